/*
 * Restores the wallet purchase screen after a billing error. reset clears every loading state and
 * re-enables the buttons, then showError shows the message as a toast if the fragment is still
 * attached.
 */
package app.wallet;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;

import app.api.AppUtils;
import app.model.ContactInfo;
import app.ui2.WalletPurchaseFragment;

/** The open wallet screen as the billing session sees it: errors reset its buttons. */
public final class WalletController {
    public final WalletPurchaseFragment fragment;

    public WalletController(WalletPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void showError(String message) {
        reset();
        if (fragment.getActivity() != null)
            AppUtils.showToast((LaunchActivity) fragment.getActivity(), message, false);
    }

    /** Ends the loading state of the package and action buttons. */
    public final void reset() {
        // Each package button carries a ContactInfo as its extra, and that object's enabled flag
        // decides whether the button comes back enabled.
        for (Object b : fragment.buttons) {
            ThemeButton button = (ThemeButton) b;
            button.setLoading(false);
            button.setEnabled(((ContactInfo) button.getExtra()).enabled);
            button.setEnabledAndroid(((ContactInfo) button.getExtra()).enabled);
        }
        fragment.progressView.setVisibility(View.GONE);
        // The primary and secondary buttons are always re-enabled.
        fragment.primaryButton.setLoading(false);
        fragment.primaryButton.setEnabledAndroid(true);
        fragment.secondaryButton.setLoading(false);
        fragment.secondaryButton.setEnabledAndroid(true);
    }
}
