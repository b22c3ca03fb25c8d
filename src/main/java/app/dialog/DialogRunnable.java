package app.dialog;

/**
 * Work on an open dialog, posted to the UI thread: 0 plays the header animation, 1 pauses it, 2
 * closes the dialog.
 */
public final class DialogRunnable implements Runnable {
    public final AppController controller;
    public final int kind;

    public DialogRunnable(AppController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        AlertBuilder alert = controller.host;
        switch (kind) {
            case 0:
                // A dialog without a header has no animation, so null is checked.
                if (alert.callback != null) alert.callback.resumeAnimation();
                return;
            case 1:
                if (alert.callback != null) alert.callback.pauseAnimation();
                return;
            // Any kind other than 0 and 1 closes the dialog.
            default:
                controller.dismiss();
        }
    }
}
