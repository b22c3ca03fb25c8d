package app.animation;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

/**
 * Kind 1: the bottom-sheet backdrop of LaunchActivity. A touch that goes down outside the sheet
 * card closes the sheet at once (the backdrop's click); a touch on the card passes on.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        LaunchActivity activity = (LaunchActivity) this.owner;
        // Only the touch down decides. Moves and ups are never consumed here.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Rect card = new Rect();
        activity.sheetCard.getGlobalVisibleRect(card);
        // Raw coordinates are screen-wide, as is the card's global rect. A touch inside the card
        // returns false so the card gets it.
        if (card.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        // The click's result is returned, so a handled click consumes the touch.
        return view.performClick();
    }
}
