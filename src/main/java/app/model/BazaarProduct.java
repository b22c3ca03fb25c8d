package app.model;

/** A Bazaar purchase waiting for the server's check (a row of the `iabs` table). */
public final class BazaarProduct {
    public final String productId;
    public final String productToken;

    /**
     * The token stays paired with its product id until the server checks the purchase.
     */
    public BazaarProduct(String productId, String productToken) {
        this.productId = productId;
        this.productToken = productToken;
    }
}
