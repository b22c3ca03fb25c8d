/*
 * Handles clicks for a SettingsFragment, with the integer chosen at construction picking one of
 * six behaviours when the click arrives. Codes 0 and 2 copy the header text to the clipboard and
 * show a toast. Code 1 shares the header and footer text through a chooser. Code 3 compares the
 * profile balance with minimumWithdraw, and code 4 opens an alert directly. Code 5 pushes
 * AffiliateHistoryFragment, and any other code goes back. Every branch reads the fragment's views
 * and profile at click time, so the values copied or compared are the current ones, not those from
 * construction.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.model.ProgressSummary;
import com.evnoza.garvalia.LaunchActivity;
import app.dialog.AlertBuilder;

import java.util.Locale;

/**
 * One instance is created per button, so several listeners can share one fragment with different
 * action codes.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Branch selector read on every click; codes 0 and 2 run identical code, and every value
     * outside 0 to 5, negatives included, reaches the default branch.
     */
    public final int action;
    public final SettingsFragment fragment;

    public ActionClickListener2(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 0: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                ((ClipboardManager) ((LaunchActivity) settingsFragment.getActivity()).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy", settingsFragment.headerText.getText()));
                // The toast follows the copy, so it only appears if setPrimaryClip returned
                // without throwing.
                AppUtils.showToast((LaunchActivity) settingsFragment.getActivity(), AppUtils.getString(2131820602), false);
                return;
            }
            case 1: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                settingsFragment.getClass();
                // A plain-text ACTION_SEND intent whose body is a formatted resource string filled
                // with header text first and footer text second.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", AppUtils.getFormattedString(2131820870, settingsFragment.headerText.getText(), settingsFragment.footerText.getText()));
                ((LaunchActivity) settingsFragment.getActivity()).startActivity(Intent.createChooser(intent, AppUtils.getString(2131820871)));
                return;
            }
            case 2: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                ((ClipboardManager) ((LaunchActivity) settingsFragment.getActivity()).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy", settingsFragment.headerText.getText()));
                AppUtils.showToast((LaunchActivity) settingsFragment.getActivity(), AppUtils.getString(2131820602), false);
                return;
            }
            case 3: {
                ProgressSummary progressSummary = settingsFragment.profile;
                double balance = progressSummary.balance;
                double minimum = progressSummary.minimumWithdraw;
                // The alert opens only when balance is at least minimumWithdraw, and equality
                // counts as enough; for example balance 100000 and minimum 100000 opens the alert.
                if (balance >= minimum) {
                    AlertBuilder alertBuilder = AlertBuilder.create((LaunchActivity) settingsFragment.getActivity());
                    alertBuilder.layoutRes = 2131492913;
                    alertBuilder.setAnimation(90, 80, 80, "animations/alert.json");
                    alertBuilder.colorRes = 2131099694;
                    // The WalletSheetBinder with code 2 runs when the alert closes; case 4 uses
                    // the same builder setup with code 1 and a different layout.
                    alertBuilder.onClose = new WalletSheetBinder(settingsFragment, 2);
                    alertBuilder.show(true);
                } else {
                    // Below the minimum, for example balance 40000 against 100000, the message is
                    // built from the minimum formatted with Locale.US and "%,.0f", giving
                    // "100,000": grouping commas and no decimals, whatever the device locale.
                    settingsFragment.showSuccessToast(AppUtils.getFormattedString(2131820838, String.format(Locale.US, "%,.0f", Double.valueOf(minimum))));
                }
                return;
            }
            case 4: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                AlertBuilder alertBuilder = AlertBuilder.create((LaunchActivity) settingsFragment.getActivity());
                alertBuilder.layoutRes = 2131492917;
                alertBuilder.setAnimation(90, 80, 80, "animations/alert.json");
                alertBuilder.colorRes = 2131099694;
                alertBuilder.onClose = new WalletSheetBinder(settingsFragment, 1);
                alertBuilder.show(true);
                return;
            }
            case 5: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                ((LaunchActivity) settingsFragment.getActivity()).pushFragment(new AffiliateHistoryFragment(), true);
                return;
            }
            default: {
                int defaultState = SettingsFragment.DEFAULT_STATE;
                ((LaunchActivity) settingsFragment.getActivity()).onBackPressed();
                return;
            }
        }
    }
}
