package app.dialog;

import android.view.View;

import app.task.Dialog2;

/**
 * Fills a dialog built by AlertBuilder: finds the views of its layout, sets their texts and
 * listeners. The controller closes the dialog.
 */
public interface ViewBinder {
    /**
     * Called once per AlertBuilder.show, before the dialog appears; view is the card's root.
     */
    void bindView(Dialog2 dialog, View view, AppController controller);
}
