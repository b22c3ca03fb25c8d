package app.billing;

import android.app.Activity;
import android.content.Context;

import app.iab.IabListener;
import app.log.Logger;

import bazaar.BazaarBilling;

import java.util.Map;

/** The app's connection to the market's billing service (bazaar.BazaarBilling). */
public final class BillingClientImpl {
    public final Logger logger;
    public boolean connected;

    public BillingClientImpl(Logger logger) {
        this.logger = logger;
    }

    public final void startSetup(IabListener listener) {
        logger.log("Starting in-app billing setup.");
        // Set before the listener runs, so IabHelper.b() already passes inside onSetupFinished.
        connected = true;
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    /** Buys sku for the user in payload; the listener gets the purchase or the failure. */
    public final void launchPurchaseFlow(Context context, Activity activity, String sku, IabListener listener, String payload) {
        // One-element array that BazaarBilling.purchase fills with the purchase token.
        String[] token = new String[1];
        int response = BazaarBilling.purchase(sku, token);
        // Any response but RESULT_OK reaches the listener with a null purchase.
        if (response != BazaarBilling.RESULT_OK) {
            listener.onPurchaseResult(new IabResult(response, "Purchase of " + sku + " failed"), null);
            return;
        }
        listener.onPurchaseResult(new IabResult(0, "Success"), new Purchase(sku, token[0]));
    }

    /** Owned purchases, and the SKU list when querySkus is set. */
    public final PurchaseQuery queryInventory(boolean querySkus, java.util.List skus) {
        PurchaseQuery query = new PurchaseQuery();
        // The inventory map holds the purchase token for each SKU.
        for (Map.Entry<String, String> e : BazaarBilling.inventory().entrySet())
            query.purchases.put(e.getKey(), new Purchase(e.getKey(), e.getValue()));
        if (querySkus && skus != null)
            for (Object sku : skus)
                query.products.put(sku, sku);
        return query;
    }

    public final IabResult consume(Purchase purchase) {
        int response = BazaarBilling.consume(purchase.productId, purchase.purchaseToken);
        // Here response 0 is the only success, as in IabResult.
        return new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.productId : "Error consuming sku " + purchase.productId);
    }

    public final void dispose(Context context) {
        logger.log("Unbinding from service.");
        connected = false;
    }
}
