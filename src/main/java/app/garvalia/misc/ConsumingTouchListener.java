package app.garvalia.misc;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that consumes all touch events to prevent propagation. */
public final class ConsumingTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Returning true also keeps the view's own onTouchEvent from running.
        return true;
    }
}
