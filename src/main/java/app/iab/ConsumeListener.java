package app.iab;

import app.billing.IabResult;
import app.billing.Purchase;

/** Answer for one consumed purchase. */
public interface ConsumeListener {
    /**
     * Called for one purchase, with the outcome of consuming it.
     */
    void onConsumeFinished(Purchase purchase, IabResult result);
}
