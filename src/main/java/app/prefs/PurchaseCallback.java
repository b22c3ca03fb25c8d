/*
 * Handles results from the IabHelper kept by a BillingSession: setup completion, a finished
 * purchase, and a batch of consumed purchases. A successful setup queries eight fixed SKUs with a
 * new callback; a successful purchase is recorded once in the iabs table and passed on as a
 * SwitchRunnable of mode 14; consumed purchases are each handed to a ViewCallbacks of mode 4.
 * Failures are reported through the session's WalletController.
 */
package app.prefs;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Point;
import app.billing.BillingSession;


import app.api.AppUtils;
import app.billing.IabHelper;
import app.billing.IabResult;
import app.billing.Purchase;
import app.database.ContentDatabase;
import app.iab.IabListener;
import app.callbacks.ViewCallbacks;
import app.model.BazaarProduct;
import app.task.SwitchRunnable;
import app.wallet.WalletController;

import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseCallback implements IabListener {
	public final int mode;
	public final BillingSession target;

	public PurchaseCallback(BillingSession target, int mode) {
		this.mode = mode;
		this.target = target;
	}
    @Override public final void onPurchaseResult(IabResult result, Purchase purchase) {
		BillingSession activity = this.target;
        // Any nonzero response is treated as failure; only 0 takes the success branch.
        if (result.response != 0) {
            // error
            result.toString();
            Point size = AppUtils.displaySize;
            ((WalletController) activity.f).showError("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u067e\u0631\u062f\u0627\u062e\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f");
        }
        else {
            // success: remember the purchase once, then hand it over
            result.toString();
            Point size = AppUtils.displaySize;
            ContentDatabase database = ((LaunchActivity) activity.e_3).alertStore;
            String productId = purchase.productId;
            // The database is used only between openDatabase and releaseSession with the same
            // session id; the lookup and insert both happen inside that window.
            long session = database.nextSessionId();
            database.openDatabase(session);
            String token = purchase.purchaseToken;
            Cursor cursor = database.database.rawQuery("SELECT * FROM `iabs` WHERE `market`='bazaar' AND `product_id`=? AND `product_token`=?",
                    new String[]{productId, token});
            ContentValues values = new ContentValues();
            // Inserts only when no row has this market, product id and token, so a repeated
            // callback for the same purchase leaves one row; ResponseCallback.onVerifySuccess
            // deletes by the same three columns.
            if (cursor.getCount() == 0) {
                cursor.close();
                values.put("market", "bazaar");
                values.put("product_id", productId);
                values.put("product_token", token);
                database.database.insert("iabs", null, values);
            }
            cursor.close();
            database.releaseSession(session);
            // The purchase is handed on only after its row is written and the database session
            // released.
            activity.A(new SwitchRunnable(activity, 14, purchase));
        }

    }
    @Override public final void onSetupFinished(IabResult result) {
		BillingSession activity = this.target;
        if (result.response == 0) {
            // success
			ArrayList<String> skus = new ArrayList<>();
            skus.add("p1");
            skus.add("p2");
            skus.add("p3");
            skus.add("p4");
            skus.add("p5");
            skus.add("p6");
            skus.add("p7");
            skus.add("p8");
            ((IabHelper) activity.g).m(true, skus, new PurchaseCallback(activity, 3));
        }
        else {
            // error
            result.toString();
            Point size = AppUtils.displaySize;
            WalletController controller = (WalletController) activity.f;
            if (controller != null) {
                // Shown only when a WalletController is present; the resource string is formatted
                // with the market name in two places.
                controller.showError(AppUtils.getFormattedString(2131820784, AppUtils.getMarketName(), AppUtils.getMarketName()));
            }
        }
    }
    /** Pending purchases consumed from the inventory go to the server like a new one. */
    @Override public final void onConsumeMultiFinished(List purchases, List results) {
        // purchases and results are paired by index, so results must hold at least as many entries
        // as purchases.
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = (Purchase) purchases.get(i);
            new ViewCallbacks(target, 4, new BazaarProduct(purchase.productId, purchase.purchaseToken))
                    .onConsumeFinished(purchase, (IabResult) results.get(i));
        }
        // With an empty batch nothing is handed on, so the WalletController is reset here when one
        // is present.
        if (purchases.isEmpty() && target.f != null)
            ((WalletController) target.f).reset();
    }
}
