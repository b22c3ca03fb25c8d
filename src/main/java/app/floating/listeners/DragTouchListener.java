/*
 * Drags the collapsed floating window by tracking the finger in screen coordinates. ACTION_DOWN
 * records the window's layout position and the raw touch point. Each ACTION_MOVE sets the window
 * to that start position plus the finger's travel, then pushes the new params to the window
 * manager. ACTION_UP only consumes the event, and any other action returns false.
 */
package app.floating.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evnoza.garvalia.services.FloatingDictionaryService;

/** Moves the floating window when the handle is dragged. */
public final class DragTouchListener implements View.OnTouchListener {

    public int startWindowX;

    public int startWindowY;

    public float startRawX;

    public float startRawY;

    public final FloatingDictionaryService service;

    public DragTouchListener(FloatingDictionaryService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        FloatingDictionaryService service = this.service;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                // Raw coordinates are used because the view moves with the window. For example, a
                // start x of 100 with a down at raw 300 and a move to raw 350 gives x 150.
                service.collapsedParams.x = startWindowX + (int) (event.getRawX() - startRawX);
                service.collapsedParams.y = startWindowY + (int) (event.getRawY() - startRawY);
                service.windowManager.updateViewLayout(service.panelLayout, service.collapsedParams);
                return true;
            }
            event.getRawX();
            event.getRawY();
            return true;
        }
        WindowManager.LayoutParams layoutParams = service.collapsedParams;
        startWindowX = layoutParams.x;
        startWindowY = layoutParams.y;
        startRawX = event.getRawX();
        startRawY = event.getRawY();
        return true;
    }
}
