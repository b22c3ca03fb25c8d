/*
 * Closes a dialog when clicked. The listener holds an ActionHost and a type, and every branch,
 * including the default for values outside 0 to 13, casts the host to AppController and calls
 * dismiss. The host passed in must therefore be an AppController, or the cast throws
 * ClassCastException. DialogViewBinder uses type 0 for the cancel button of the removal
 * confirmation.
 */
package app.ui;

import android.view.View;

import app.ui2.BookDetailFragment;
import app.ui2.ItemListFragment;
import app.ui2.LeitnerSettingsFragment;
import app.ui2.LessonDetailFragment;
import app.ui2.LessonListFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.MusicListFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.ProfileFragment;
import app.ui2.SettingsFragment;

import app.dialog.AppController;
import app.dialog.ActionHost;

public final class DismissClickListener implements View.OnClickListener {

    public final int type;
    /**
     * Declared as ActionHost, but each branch needs it to be an AppController at click time.
     */
    public final ActionHost dialog;

    public DismissClickListener(ActionHost dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in the same dismiss call, so the dialog closes whatever the type value
        // is.
        switch (type) {
            case 0:
                ((AppController) dialog).dismiss();
                return;
            case 1:
                int i = SettingsFragment.DEFAULT_STATE;
                ((AppController) dialog).dismiss();
                return;
            case 2:
                int i2 = SettingsFragment.DEFAULT_STATE;
                ((AppController) dialog).dismiss();
                return;
            case 3:
                int i3 = BookDetailFragment.DEFAULT_STATE;
                ((AppController) dialog).dismiss();
                return;
            case 4:
                int i4 = ItemListFragment.DEFAULT_STATE;
                ((AppController) dialog).dismiss();
                return;
            case 5:
                int i5 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            case 6:
                int i6 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            case 7:
                int i7 = LessonDetailFragment.DEFAULT_INDEX;
                ((AppController) dialog).dismiss();
                return;
            case 8:
                int i8 = LevelPagerFragment.DEFAULT_TAB;
                ((AppController) dialog).dismiss();
                return;
            case 9:
                int i9 = PhoneLoginFragment.DEFAULT_STATE;
                ((AppController) dialog).dismiss();
                return;
            case 10:
                int i10 = MusicListFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            case 11:
                int i11 = ProfileFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            case 12:
                int i12 = ProfileFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            case 13:
                int i13 = ProfileFragment.DEFAULT_MODE;
                ((AppController) dialog).dismiss();
                return;
            // Reached for negative types and for any type above 13, and still dismisses.
            default:
                int defaultMode = LessonListFragment.defaultMode;
                ((AppController) dialog).dismiss();
                return;
        }
    }
}
