package app.billing;

/** A bought SKU and its purchase token. */
public final class Purchase {
    public final String productId;
    public final String purchaseToken;

    /**
     * Both values are stored as given; null is not checked.
     */
    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
