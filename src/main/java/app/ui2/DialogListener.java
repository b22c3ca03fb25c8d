/*
 * Acts for a ProfileFragment in three roles: it reloads the profile on pull-to-refresh, shows the
 * version labels only near the end of the scrolled page, and, as a ViewBinder, fills in the
 * buttons and text of an alert dialog. The kind field picks which dialog bindView builds.
 * SettingsClickListener in this document creates it with kind 2 for the first-name editor, kind 3
 * for a confirm dialog, and kind 4, which falls to the default branch, for the last-name editor.
 * Each dialog's cancel button gets a DismissClickListener on the same controller, with its own
 * code.
 */
package app.ui2;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.api.AppUtils;
import app.listeners.ClickDispatcher;
import app.task.Dialog2;
import app.ui.DismissClickListener;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AppController;
import app.dialog.ViewBinder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class DialogListener implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, ViewBinder {
    /**
     * Chooses the bindView branch and is fixed at construction; any value other than 2 or 3 builds
     * the last-name editor.
     */
    public final int kind;
    /**
     * Fragment whose refresh layout, version labels and profile reload this listener drives.
     */
    public final ProfileFragment owner;

    public DialogListener(ProfileFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // Stop the refresh spinner, disable it, and reload the profile
        owner.refreshLayout.setRefreshing(false);
        // Disabling keeps further pulls from calling onRefresh again until the layout is enabled
        // once more.
        owner.refreshLayout.setEnabled(false);
        owner.reloadProfile();
    }

    @Override
    public final void bindView(Dialog2 dialog, View dialogView, AppController controller) {
        int i = ProfileFragment.DEFAULT_MODE;
        int kind = this.kind;
        ProfileFragment owner = this.owner;

        switch (kind) {
            case 2:
            {
                // Set up the first-name edit dialog with confirm/cancel buttons
                final ThemeEditText editText = dialogView.findViewById(R.id.edit_text);
                final View progressBar = dialogView.findViewById(R.id.progress_bar);
                final ThemeTextView okButton = dialogView.findViewById(R.id.button_ok);
                final ThemeTextView cancelButton = dialogView.findViewById(R.id.button_cancel);

                okButton.setText(AppUtils.getString2(2131820818));
                cancelButton.setText(AppUtils.getString2(2131820584));
                editText.setHint(AppUtils.getString2(2131820797));
                // Starts the editor with the profile's current first name.
                editText.setText(AppLoader.getProfile().firstName);

                // The trailing 0 is the only argument that differs from the last-name branch's
                // ActionClickListener, which gets 1; the editor, controller, OK button and
                // progress bar are handed over with it.
                okButton.setOnClickListener(new ActionClickListener(owner, editText, controller, okButton, progressBar, 0));
                cancelButton.setOnClickListener(new DismissClickListener(controller, 11));
                return;
            }
            case 3:
            {
                // Set up confirm/cancel buttons for the dialog
                final ThemeTextView okButton = dialogView.findViewById(R.id.button_ok);
                final ThemeTextView cancelButton = dialogView.findViewById(R.id.button_cancel);

                okButton.setText(AppUtils.getString2(2131820818));
                cancelButton.setText(AppUtils.getString2(2131820584));

                // This dialog has no input field: OK hands off to ClickDispatcher with code 24 and
                // the controller, and cancel dismisses with code 13.
                okButton.setOnClickListener(new ClickDispatcher(owner, 24, controller));
                cancelButton.setOnClickListener(new DismissClickListener(controller, 13));
                return;
            }
            // Reached for kind 4 and any other kind. It mirrors the first-name branch but reads
            // lastName, shows a different hint, passes 1 to ActionClickListener and dismisses with
            // code 12.
            default:
            {
                final ThemeEditText editText = dialogView.findViewById(R.id.edit_text);
                final View progressBar = dialogView.findViewById(R.id.progress_bar);
                final ThemeTextView okButton = dialogView.findViewById(R.id.button_ok);
                final ThemeTextView cancelButton = dialogView.findViewById(R.id.button_cancel);

                okButton.setText(AppUtils.getString2(2131820818));
                cancelButton.setText(AppUtils.getString2(2131820584));
                editText.setHint(AppUtils.getString2(2131820705));
                editText.setText(AppLoader.getProfile().lastName);

                okButton.setOnClickListener(new ActionClickListener(owner, editText, controller, okButton, progressBar, 1));
                cancelButton.setOnClickListener(new DismissClickListener(controller, 12));
            }
        }
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Hide/show the version and date label at the bottom depending on scroll position
        int i = ProfileFragment.DEFAULT_MODE;

        final ProfileFragment fragment = owner;
        View child = scrollView.getChildAt(0);
        // Largest scrollY the view can reach; for example, a 1500 px child in a 1000 px view gives
        // 500.
        int maxScroll = child.getMeasuredHeight() - scrollView.getMeasuredHeight();

        // If there's nothing to scroll — hide labels straight away
        if (maxScroll == 0) {
            fragment.versionText.setVisibility(View.GONE);
            fragment.versionDate.setVisibility(View.GONE);
        } else {
            // Scroll fraction (0–100%)
            int percent = scrollY * 100 / maxScroll;

            // Show labels only when near the bottom (within 200 px)
            int remaining = maxScroll - scrollY;
            // With maxScroll at 500, scrollY 350 leaves 150 and shows both labels, while scrollY
            // 200 leaves 300 and hides them. Testing for zero first also keeps the percentage
            // division above from dividing by zero.
            if (remaining < 200) {
                fragment.versionText.setVisibility(View.VISIBLE);
                fragment.versionDate.setVisibility(View.VISIBLE);
            } else {
                fragment.versionText.setVisibility(View.GONE);
                fragment.versionDate.setVisibility(View.GONE);
            }
        }
    }
}
