/*
 * Holds a discounted amount with its percent and label; percent is mutable because CartItem.split
 * rewrites it after construction.
 */
package app.model;

import java.io.Serializable;

public final class Discount implements Serializable {
    public final double amount;
    public int percent;
    public final String label;
    /** Non-zero while the offer runs. */
    public int active;

    public Discount(double amount, int percent, String label) {
        this.amount = amount;
        this.percent = percent;
        this.label = label;
    }
}
