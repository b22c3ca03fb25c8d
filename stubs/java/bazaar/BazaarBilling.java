/*
 * Stand-in for the Bazaar market's in-app billing service (the market app that the app's
 * BillingClientImpl binds to on a device). It answers unpaid: setup succeeds, the inventory holds
 * no purchase and a purchase flow ends as cancelled by the user, unless a test's own call to
 * setPurchase made the next purchase of that SKU succeed. Consuming removes an owned purchase; the
 * market's record of each purchase (token to SKU) stays, for the app's server to check it.
 */
package bazaar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BazaarBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static final Map<String, String> next = new HashMap<>();
    private static final Map<String, String> purchases = new HashMap<>();

    private BazaarBilling() {
    }

    /** Test hook: the next purchase of sku succeeds with token. */
    public static synchronized void setPurchase(String sku, String token) {
        next.put(sku, token);
    }

    /** Buys sku; the token goes into token[0] on success. */
    public static synchronized int purchase(String sku, String[] token) {
        String t = next.remove(sku);
        if (t == null)
            return RESULT_USER_CANCELED;
        owned.put(sku, t);
        purchases.put(t, sku);
        token[0] = t;
        return RESULT_OK;
    }

    /** Owned, not yet consumed purchases: SKU to token. */
    public static synchronized Map<String, String> inventory() {
        return new LinkedHashMap<>(owned);
    }

    /** The market's check of a purchase token (as its server API answers): the SKU bought, or null. */
    public static synchronized String purchased(String token) {
        return purchases.get(token);
    }

    public static synchronized int consume(String sku, String token) {
        if (token == null || !token.equals(owned.get(sku)))
            return RESULT_ITEM_NOT_OWNED;
        owned.remove(sku);
        return RESULT_OK;
    }
}
