/*
 * Slides the top bar of an ActionBarOverlayLayout into or out of view when run, with the direction
 * chosen by a mode code, and stores the started animator on the layout.
 */
package app.animation;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarAnimRunnable implements Runnable {
    public final int mode;
    public final ActionBarOverlayLayout layout;

    public ActionBarAnimRunnable(ActionBarOverlayLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }
    @Override
    public final void run() {
        ActionBarOverlayLayout layout = this.layout;
        // Mode 0 shows the bar at offset 0. Any other mode shifts it up by its full height, so a
        // 56 px bar ends at -56.
        switch (mode) {
            case 0:
                layout.haltActionBarHideOffsetAnimations();
                layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate().translationY(0.0f).setListener(layout.mTopAnimatorListener);
                return;
            default:
                layout.haltActionBarHideOffsetAnimations();
                layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate().translationY(-layout.mActionBarTop.getHeight()).setListener(layout.mTopAnimatorListener);
                return;
        }
    }
}
