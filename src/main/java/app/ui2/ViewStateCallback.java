/*
 * Finishes an edit of one profile text field: mode 0 is the name, any other mode the email. Both
 * outcomes swap the progress view back for the text view. On failure it shows the error. On
 * success it writes pendingValue into the matching cell, shows a confirmation, posts
 * PROFILE_UPDATED and closes the dialog through the host.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.api.ResourceUtils;
import app.callback.DialogCallback;
import app.dialog.AppController;
import app.dialog.ActionHost;
import app.prefs.NotificationIds;

public final class ViewStateCallback extends DialogCallback {
    public final View progressView;
    public final ActionHost callback;
    public final ProfileFragment fragment;
    /**
     * The value the user submitted; it is written into the cell only after the request succeeds.
     */
    public final String pendingValue;
    public final int mode;
    /**
     * Held as a View in the handlers since only visibility and enabled state are changed.
     */
    public final ThemeTextView textView;

    public ViewStateCallback(ProfileFragment profileFragment, ThemeTextView themeTextView, View view, String str, ActionHost actionHost, int i) {
        this.mode = i;
        this.fragment = profileFragment;
        this.textView = themeTextView;
        this.progressView = view;
        this.pendingValue = str;
        this.callback = actionHost;
    }

    @Override
    public final void onFailure(String str) {
        int i = this.mode;
        BaseFragment baseFragment = this.fragment;
        View view = this.progressView;
        View view2 = this.textView;
        // Both branches do the same thing: show the text again, hide the progress and report the
        // error.
        switch (i) {
            case 0:
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                baseFragment.showErrorToast(str);
                return;
            default:
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                baseFragment.showErrorToast(str);
                return;
        }
    }

    @Override
    public final void onSuccess() {
        int i = this.mode;
        ActionHost actionHost = this.callback;
        String str = this.pendingValue;
        ProfileFragment profileFragment = this.fragment;
        View view = this.progressView;
        View view2 = this.textView;
        switch (i) {
            case 0:
                // Only the name branch re-enables the text view; the email branch leaves its
                // enabled state as it is.
                view2.setEnabled(true);
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                profileFragment.nameCell.setValue(str);
                profileFragment.showErrorToast(ResourceUtils.getString(2131820798));
                AppLoader.getNotificationCenter().post(NotificationIds.PROFILE_UPDATED);
                ((AppController) actionHost).close();
                return;
            default:
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                // The email branch posts the update before showing its message, the reverse of the
                // name branch.
                profileFragment.emailCell.setValue(str);
                AppLoader.getNotificationCenter().post(NotificationIds.PROFILE_UPDATED);
                profileFragment.showErrorToast(ResourceUtils.getString(2131820706));
                ((AppController) actionHost).close();
                return;
        }
    }
}
