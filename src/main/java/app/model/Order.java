package app.model;

import java.util.ArrayList;

/**
 * A row of the order history (pay/history): status 1 paid, 2 waiting for payment at paymentUrl,
 * 4 refunded, other cancelled; the amounts are in the server's currency; date in milliseconds.
 */
public final class Order {
    public final String id;
    public final int status;
    public final String paymentUrl;
    public final double price, amount, total, discount, bonus, credit;
    /**
     * date counts milliseconds since the epoch.
     */
    public final long date;
    /** The plan titles the order bought. */
    public final ArrayList plans;

    /**
     * Statuses other than 1, 2 and 4 all mean cancelled; paymentUrl is used only with status 2.
     */
    public Order(String id, int status, String paymentUrl, double price, double amount, double total, double discount,
                 double bonus, double credit, long date, ArrayList plans) {
        this.id = id;
        this.status = status;
        this.paymentUrl = paymentUrl;
        this.price = price;
        this.amount = amount;
        this.total = total;
        this.discount = discount;
        this.bonus = bonus;
        this.credit = credit;
        this.date = date;
        this.plans = plans;
    }
}
