/*
 * Main-thread step that sets one of BaseFragment's two readiness flags: mode 0 sets
 * transitionDone, and any other value sets viewReady. Whichever runs second finds the other flag
 * set and calls markLoaded if isLoaded is still false.
 */
package app.ui2;

public final class FlagRunnable implements Runnable {
    public final int mode;
    public final BaseFragment fragment;

    public FlagRunnable(int status, BaseFragment target) {
        this.mode = status;
        this.fragment = target;
    }

    // The fragment is loaded once both its transition and its view are ready.
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.transitionDone = true;
                if (fragment.viewReady && !fragment.isLoaded) {
                    fragment.markLoaded();
                }
                break;
            // BaseFragment posts 1 here from onActivityReady, but any non-zero mode behaves the
            // same way.
            default:
                fragment.viewReady = true;
                if (fragment.transitionDone && !fragment.isLoaded) {
                    fragment.markLoaded();
                }
                break;
        }
    }
}
