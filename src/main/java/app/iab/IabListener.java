package app.iab;

import app.billing.IabResult;
import app.billing.Purchase;

import java.util.List;

/** Answers of the billing helper: setup, purchase flow and consuming a list of purchases. */
public interface IabListener {
    void onSetupFinished(IabResult result);

    void onPurchaseResult(IabResult result, Purchase purchase);

    /**
     * Raw lists: the receiver must cast the purchases and results itself.
     */
    void onConsumeMultiFinished(List purchases, List results);
}
