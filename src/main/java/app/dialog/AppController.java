package app.dialog;

import app.api.AppUtils;

/**
 * The handle of one dialog built by AlertBuilder (host). The dialog's views close it through the
 * names their callers use (dismiss, close, checkAccess, showPurchaseDialog).
 */
public class AppController implements ActionHost {
    public final AlertBuilder host;

    public AppController(AlertBuilder host) {
        this.host = host;
    }

    /** Shows a dialog built with show(false), if its activity is still there. */
    public void show() {
        // Showing on an activity that is gone would fail, so that case is skipped.
        if (host.dialog != null && AppUtils.isActivityAlive(host.activity) && !host.dialog.isShowing())
            host.dialog.show();
    }

    public void dismiss() {
        // Once the dialog is closed, further calls do nothing.
        if (host.dialog != null && host.dialog.isShowing()) {
            try {
                host.dialog.dismiss();
            } catch (IllegalArgumentException detached) {
                // the activity's window is already gone
            }
        }
    }

    public void close() {
        dismiss();
    }

    public void checkAccess() {
        // checkAccess and showPurchaseDialog only close the dialog.
        dismiss();
    }

    public void showPurchaseDialog() {
        dismiss();
    }

    /** Shows the dialog and plays its header animation (speech input has started). */
    public void startListening() {
        show();
        // The animation is touched on the UI thread through DialogRunnable kind 0, which resumes
        // it.
        if (AppUtils.isDialogShown(host.activity) && host.callback != null)
            host.activity.runOnUiThread(new DialogRunnable(this, 0));
    }

    /** Pauses the header animation while the dialog is shown. */
    public void stopListening() {
        // Kind 1 pauses it; without a header animation nothing is posted.
        if (AppUtils.isDialogShown(host.activity) && host.callback != null)
            host.activity.runOnUiThread(new DialogRunnable(this, 1));
    }

    public boolean isShowing() {
        return host.dialog != null && host.dialog.isShowing();
    }
}
