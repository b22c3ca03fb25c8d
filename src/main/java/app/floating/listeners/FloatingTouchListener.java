/*
 * Turns touches on the floating bubble into taps, drags and drops. A press resets the gesture to
 * its home state and records the bubble's window position and the raw screen point. Movement of
 * more than 5 px switches to dragging, which moves the window by the raw finger offset and
 * highlights a close target in the bottom middle third of the screen. Release without a drag shows
 * the overlay, release over the target removes it, and any other drag release snaps the bubble to
 * the nearer side edge, all through the shared service's views and window parameters.
 */
package app.floating.listeners;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import app.animation.MultiAnimatorListener;
import app.api.AppUtils;
import com.evnoza.garvalia.services.FloatingDictionaryService;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * touchState carries the gesture across events: each ACTION_DOWN leaves it at STATE_HOME,
 * ACTION_MOVE may raise it to STATE_DRAG, and a release turns HOME into STATE_SHOW_ICON or returns
 * any other state to HOME.
 */
public final class FloatingTouchListener implements android.view.View.OnTouchListener {
    /**
     * Raw screen point of the press; drag offsets are measured from it rather than from view
     * coordinates, because the view moves with the window while the finger drags.
     */
    public float touchStartRawX;
    /**
     * Wall-clock time of the last ACTION_DOWN, compared during a drag to delay showing the close
     * target.
     */
    public long pressTime;
    /**
     * True while the close target is shown enlarged; animateExpansion only acts when asked for the
     * other state.
     */
    public boolean expanded;
    /**
     * Press point in view coordinates, the origin for the 5 px drag threshold.
     */
    public final TouchPoint lastPoint = new TouchPoint();
    public final TouchPoint currentPoint = new TouchPoint();
    /**
     * Bubble window position captured at ACTION_DOWN, the base to which the drag offset is added.
     */
    public int startWinY;
    public int startWinX;
    public final FloatingDictionaryService service;
    /**
     * Set when an expansion starts; while it is true animateExpansion ignores calls, and this
     * class does not clear it itself.
     */
    public boolean animating;
    public int touchState = 0;
    private static final int STATE_DRAG = 2, STATE_CLICK = 4;
    private static final int STATE_HOME = 0, STATE_SHOW_ICON = 1;
    public float touchStartRawY;
    public FloatingTouchListener(FloatingDictionaryService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View v, final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                final float x = event.getX();
                final float y = event.getY();
                currentPoint.x = x;
                currentPoint.y = y;
                if (touchState == STATE_SHOW_ICON) {
                    final float dx = lastPoint.x - x;
                    final float dy = lastPoint.y - y;
                    if ((float) Math.sqrt(dx * dx + dy * dy) < 30f) {
                        touchState = STATE_CLICK;
                    } else {
                        touchState = STATE_HOME;
                        service.overlayRoot.setVisibility(View.GONE);
                        SystemClock.uptimeMillis();
                    }
                } else {
                    SystemClock.uptimeMillis();
                }
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();
                // Each press starts the gesture in STATE_HOME with the close overlay hidden, so no
                // state from the previous gesture carries into this one.
                touchState = STATE_HOME;
                service.overlayRoot.setVisibility(View.GONE);
                startWinX = service.bubbleParams.x;
                startWinY = service.bubbleParams.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                // The backdrop stays pressed until the matching release clears it.
                service.overlayBackdrop.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger moves more than 5 px from the press point the gesture can still
                // end as a tap; a move of 3 px right and 4 px down is exactly 5 px and does not
                // start a drag.
                if (touchState == STATE_HOME || touchState == STATE_SHOW_ICON || touchState == STATE_CLICK) {
                    currentPoint.x = event.getX();
                    currentPoint.y = event.getY();
                    final float dx = lastPoint.x - currentPoint.x;
                    final float dy = lastPoint.y - currentPoint.y;
                    if ((float) Math.sqrt(dx * dx + dy * dy) > 5) {
                        touchState = STATE_DRAG;
                    }
                } else if (touchState == STATE_DRAG) {
                    // Dragging clears the -12 dp edge margin applied at the last snap, so the card
                    // sits fully inside the window while it moves.
                    CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(AppUtils.dpToPixels(66f), AppUtils.dpToPixels(66f));
                    cardParams.setMargins(0, 0, 0, 0);
                    service.bubbleCard.setLayoutParams(cardParams);
                    // Example: a window at x 100 pressed at raw x 300 and moved to raw x 340 is
                    // placed at x 140.
                    service.bubbleParams.x = startWinX + (int) (event.getRawX() - touchStartRawX);
                    service.bubbleParams.y = startWinY + (int) (event.getRawY() - touchStartRawY);
                    service.windowManager.updateViewLayout(service.bubbleView, service.bubbleParams);
                    // Show the close target once the bubble has been held for half a second
                    if (pressTime < System.currentTimeMillis() - 500L) {
                        service.overlayRoot.setVisibility(View.VISIBLE);
                    }
                    // On a 1080 px wide screen third is 360, so the target spans window x 361 to
                    // 719; the test uses the window's top-left corner, not the finger.
                    final int third = service.screenWidth / 3;
                    // Bubble is over the close target in the bottom middle third of the screen
                    if (service.bubbleParams.x > third && service.bubbleParams.x < third * 2 && service.bubbleParams.y > service.screenHeight - AppUtils.dpToPixels(128f)) {
                        // animateExpansion skips repeated calls for the same state, so calling it
                        // on every move animates only when the bubble crosses the target boundary.
                        animateExpansion(true);
                        service.panelCard.setCardBackgroundColor(Color.parseColor("#4DFF0000"));
                        service.shortcutCard.setCardBackgroundColor(Color.parseColor("#66FF0000"));
                    } else {
                        animateExpansion(false);
                        service.panelCard.setCardBackgroundColor(Color.parseColor("#4D000000"));
                        service.shortcutCard.setCardBackgroundColor(Color.parseColor("#66000000"));
                    }
                    float moveX = event.getX();
                    float moveY = event.getY();
                    currentPoint.x = moveX;
                    currentPoint.y = moveY;
                }
                break;
            // A lifted secondary pointer ends the gesture the same way as the last finger lifting.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // No drag happened since the press, so the release counts as a tap that shows the
                // overlay.
                if (touchState == STATE_HOME) {
                    touchState = STATE_SHOW_ICON;
                    service.showOverlay();
                } else {
                    if (touchState == STATE_DRAG) {
                        final int third = service.screenWidth / 3;
                        // The same target test as during the move decides removal, now on the
                        // final window position.
                        if (service.bubbleParams.x > third && service.bubbleParams.x < third * 2 && service.bubbleParams.y > service.screenHeight - AppUtils.dpToPixels(128f))
                            service.removeOverlay();
                        else {
                            // Snap the bubble to the nearer screen edge
                            if (service.bubbleParams.x + AppUtils.dpToPixels(32f) < service.screenWidth / 2) {
                                // Example at 3x density: 32 dp is 96 px, so on a 1080 px screen x
                                // 400 gives 496 < 540 and snaps left, while x 450 gives 546 and
                                // snaps right to 1080 - 198 = 882.
                                service.bubbleParams.x = 0;
                                CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(AppUtils.dpToPixels(66f), AppUtils.dpToPixels(66f));
                                // The -12 dp margin on the edge side pushes the card partly past
                                // the window edge; alignLeft records which side was chosen.
                                cardParams.setMargins(AppUtils.dpToPixels(-12f), 0, 0, 0);
                                cardParams.gravity = Gravity.LEFT;
                                service.bubbleCard.setLayoutParams(cardParams);
                                service.alignLeft = true;
                            } else {
                                service.bubbleParams.x = service.screenWidth - AppUtils.dpToPixels(66f);
                                CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(AppUtils.dpToPixels(66f), AppUtils.dpToPixels(66f));
                                cardParams.setMargins(0, 0, AppUtils.dpToPixels(-12f), 0);
                                cardParams.gravity = Gravity.RIGHT;
                                service.bubbleCard.setLayoutParams(cardParams);
                                service.alignLeft = false;
                            }
                            service.windowManager.updateViewLayout(service.bubbleView, service.bubbleParams);
                        }
                    }
                    touchState = STATE_HOME;
                    service.overlayRoot.setVisibility(View.GONE);
                }
                service.overlayBackdrop.setPressed(false);
                break;
        }
        // Every event is consumed; returning false on ACTION_DOWN would stop later move and up
        // events from reaching this listener.
        return true;
    }

    /**
     * Runs only when expand differs from expanded and no animation is running: with expanded
     * false, true animates but a second true does nothing. Over 150 ms, enlarging scales the close
     * icon to 1.2x, the shortcut card to 1.1x and the panel card to full size and opacity;
     * shrinking returns the first two to 1x and fades the panel to half size.
     */
    public final void animateExpansion(boolean expand) {
        if (!animating && (!expanded || !expand) && (expanded || expand)) {
            animating = true;
            expanded = expand;
            service.closeIcon.animate().setDuration(150).scaleX(expand ? 1.2f : 1).scaleY(expand ? 1.2f : 1);
            service.shortcutCard.animate().setDuration(150).scaleX(expand ? 1.1f : 1).scaleY(expand ? 1.1f : 1);
            service.panelCard.animate().setDuration(150).scaleX(expand ? 1 : 0.5f).scaleY(expand ? 1 : 0.5f).alpha(expand ? 1 : 0).setListener(new MultiAnimatorListener(8, this));
        }
    }
}
