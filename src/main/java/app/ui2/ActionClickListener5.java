/*
 * Routes clicks for a WalletPurchaseFragment using an index fixed at construction. Index 0
 * navigates back through the hosting LaunchActivity. Index 1 and every other index put one of two
 * buttons into a loading, disabled state, then pass a DisposeTask built with argument 1 to the
 * activity's BillingSession through its A method.
 */
package app.ui2;

import app.billing.BillingSession;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import app.prefs.DisposeTask;

public final class ActionClickListener5 implements View.OnClickListener {
    public final int index;
    public final WalletPurchaseFragment fragment;

    public ActionClickListener5(WalletPurchaseFragment walletPurchaseFragment, int i) {
        this.index = i;
        this.fragment = walletPurchaseFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        WalletPurchaseFragment fragment = this.fragment;
        switch (i) {
            case 0:
                ((LaunchActivity) fragment.getActivity()).onBackPressed();
                return;
            case 1:
                WalletPurchaseFragment walletPurchaseFragment2 = fragment;
                // The button is disabled while it shows loading, so further taps cannot queue a
                // second task. Nothing in this listener turns it back on.
                walletPurchaseFragment2.purchaseButton.setLoading(true);
                walletPurchaseFragment2.purchaseButton.setEnabledAndroid(false);
                BillingSession wallet2 = ((LaunchActivity) walletPurchaseFragment2.getActivity()).mediaSession;
                // getClass() throws NullPointerException on a null session, so a missing session
                // fails here, before any task is created.
                wallet2.getClass();
                wallet2.A(new DisposeTask(wallet2, 1));
                return;
            default:
                WalletPurchaseFragment walletPurchaseFragment = fragment;
                // Same sequence as case 1, but applied to the confirm button instead of the
                // purchase button.
                walletPurchaseFragment.confirmButton.setLoading(true);
                walletPurchaseFragment.confirmButton.setEnabledAndroid(false);
                BillingSession wallet = ((LaunchActivity) walletPurchaseFragment.getActivity()).mediaSession;
                wallet.getClass();
                wallet.A(new DisposeTask(wallet, 1));
                return;
        }
    }
}
