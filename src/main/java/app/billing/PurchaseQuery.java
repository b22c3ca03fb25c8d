package app.billing;

import java.util.HashMap;
import java.util.Map;

/** Inventory answer: owned purchases by SKU, and the queried SKUs (products) by SKU. */
public final class PurchaseQuery {
    /**
     * Raw maps keyed by SKU: purchases hold Purchase values, products hold the SKU itself.
     */
    public final Map purchases = new HashMap();
    public final Map products = new HashMap();
}
