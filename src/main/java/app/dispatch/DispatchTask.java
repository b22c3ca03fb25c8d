/*
 * Finishes a billing request once the work is run: the PurchaseCallback held as the source picks a
 * branch by its mode. In mode 1, a successful query's purchases go to the billing session. In any
 * other mode, the wallet screen's buttons are restored. Callers must put an IabResult in the
 * target field and a PurchaseQuery in the payload field, or the casts in run throw
 * ClassCastException.
 */
package app.dispatch;



import android.graphics.Point;
import android.os.Parcelable;


import com.evnoza.garvalia.components.ThemeButton;





import app.billing.BillingSession;
import app.api.AppUtils;
import app.wallet.WalletController;
import app.billing.PurchaseQuery;
import app.prefs.PurchaseCallback;
import app.model.ContactInfo;
import app.ui2.WalletPurchaseFragment;
import app.billing.IabResult;
import app.task.SwitchRunnable;

import java.util.ArrayList;
import java.util.Map;

public final class DispatchTask implements Runnable {

    public int type;
    public final Object target;
    public final Object payload;
    public final Object source;



    /**
     * When the third argument's static type is Parcelable, this overload is the more specific one
     * and is chosen; it stores the arguments as target, payload, source.
     */
    public DispatchTask(Object target, Object payload, Parcelable source, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.source = source;
    }

    /**
     * The source comes first here, so the same three values land in different fields than with the
     * Parcelable overload.
     */
    public DispatchTask(Object o, Object o2, Object o3, int n) {
        this.type = n;
        this.source = o;
        this.target = o2;
        this.payload = o3;
    }

    @Override
    public final void run() {
        // There is only a default label, so every type value, zero included, runs the same
        // completion code.
        switch (this.type) {
            default: {
                final Object listener = this.source;
                final IabResult result = (IabResult) this.target;
                final PurchaseQuery query = (PurchaseQuery) this.payload;
                final PurchaseCallback callback = (PurchaseCallback) listener;
                final int mode = callback.mode;
                final BillingSession controller = callback.target;
                controller.getClass();
                // Mode 1 reads the purchases map; every other mode reads the products map.
                switch (mode) {
                    case 1: {
                        // A nonzero response counts as failure: the session's view object is cast
                        // to WalletController and shown a fixed error text, and no list is built.
                        if (result.response != 0) {
                            result.toString();
                            final Point point = AppUtils.displaySize;
                            ((WalletController) controller.f)
                                    .showError("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634 \u0646\u0627\u0642\u0635 \u0628\u0648\u062f");
                            break;
                        }
                        query.getClass();
                        // Copies the map's values, so the SwitchRunnable gets its own list instead
                        // of a live view of the map.
                        final ArrayList list = new ArrayList<>(((Map) query.purchases).values());
                        // The purchase list reaches the session wrapped in a SwitchRunnable tagged
                        // 13.
                        controller.A(new SwitchRunnable(controller, 13, list));
                        break;
                    }
                    default: {
                        // On failure this branch leaves the buttons untouched, so they stay in
                        // their current loading state.
                        if (result.response != 0) {
                            result.toString();
                            final Point point = AppUtils.displaySize;
                            break;
                        }
                        query.getClass();
                        new ArrayList<>(((Map) query.products).values());
                        final WalletController handler = (WalletController) controller.f;
                        // With no view attached there are no buttons to reset.
                        if (handler != null) {
                            // Clear the loading state of every plan button
                            for (int i = 0; i < ((WalletPurchaseFragment) handler.fragment).planButtons.size(); i++) {
                                final ThemeButton button = (ThemeButton) ((WalletPurchaseFragment) handler.fragment).planButtons.get(i);
                                final ContactInfo extra = (ContactInfo) button.getExtra();
                                button.setLoading(false);
                                // Each plan button gets back the enabled flag from its ContactInfo
                                // extra, while the primary and secondary buttons below are always
                                // re-enabled.
                                button.setEnabled(extra.enabled);
                                button.setEnabledAndroid(extra.enabled);
                            }
                            ((WalletPurchaseFragment) handler.fragment).primaryButton.setLoading(false);
                            ((WalletPurchaseFragment) handler.fragment).primaryButton.setEnabled(true);
                            ((WalletPurchaseFragment) handler.fragment).primaryButton.setEnabledAndroid(true);
                            ((WalletPurchaseFragment) handler.fragment).secondaryButton.setLoading(false);
                            ((WalletPurchaseFragment) handler.fragment).secondaryButton.setEnabled(true);
                            ((WalletPurchaseFragment) handler.fragment).secondaryButton.setEnabledAndroid(true);
                        }
                        break;
                    }
                }
                return;
            }
        }
    }
}
