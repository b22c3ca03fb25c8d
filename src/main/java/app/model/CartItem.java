/*
 * Models a purchasable plan with a price, a quantity, per-level reading stats and a discount, and
 * formats its totals for display. Each price passes through AppUtils.convertPrice and is
 * multiplied by quantity. The discounted total takes discount.amount as the unit price instead of
 * price. Profiles that use full prices print the total unscaled; all others scale it down by a
 * thousand or a million. split builds a copy for one level whose discount combines the item's
 * percent with the level's count.
 */
package app.model;

import app.api.AppUtils;

import com.evnoza.garvalia.config.AppLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public final class CartItem implements Serializable {

    public final String id;
    public final String title;
    public double price;
    public final long quantity;
    public final ReadingStats stats;
    public final Discount discount;
    public final boolean priced;
    /** The plan's label and expiry (my plan), whether it is listed and may be picked, and its state. */
    public String label;
    public long endTime;
    public boolean visible = true, selectable = true, selected;
    /**
     * A new item starts out available and not current.
     */
    public Status status = new Status(true, false);
    /** The period in days (the quantity). */
    public final long duration;

    /** available: the plan can be bought now; current: it is the plan the user holds. */
    public static final class Status implements Serializable {
        public final boolean available, current;

        public Status(boolean available, boolean current) {
            this.available = available;
            this.current = current;
        }

        public final boolean isAvailable() {
            return available;
        }

        public final boolean isCurrent() {
            return current;
        }
    }

    public CartItem(String id, String title, double price, long quantity,
                    ReadingStats stats, Discount discount, boolean priced) {
        this.id = id; this.title = title; this.price = price; this.quantity = quantity;
        this.stats = stats; this.discount = discount; this.priced = priced;
        this.label = title; this.duration = quantity;
        // For an unpriced item the price is forced to 0 after assignment, but totalPrice still
        // reads discount.amount.
        if (!priced) this.price = 0;
    }

    public final double totalPrice() {
        // Uses the discount's amount, not price, as the unit value.
        return AppUtils.convertPrice(discount.amount) * quantity;
    }

    public final String formatPrice(boolean withDiscount) {
        String unit = "";
        double total = AppUtils.convertPrice(price) * quantity;
        // Full-price profiles skip all scaling and the unit suffix and add only a trailing space.
        if (AppLoader.getProfile().usesFullPrice()) {
            return withDiscount
                ? AppUtils.toLocalDigits(
                    String.format(java.util.Locale.US, AppUtils.getPriceFormat(),
                        totalPrice()) + " ")
                : AppUtils.toLocalDigits(
                    String.format(java.util.Locale.US, AppUtils.getPriceFormat(),
                        total) + " ");
        }
        // The unit suffix stays empty in English and is a single space otherwise.
        if (!AppUtils.isEnglish()) unit = " ";

        String format = AppUtils.getPriceFormat();
        int divisor = 1000;
        if (withDiscount) {
            // Example: a discounted total of 2,500,000 switches to "%,.2f" and is divided by a
            // million, printing 2.50; a total of 45,000 keeps the price format and is divided by
            // 1000, giving 45.
            if (totalPrice() >= 1_000_000) { format = "%,.2f"; divisor = 1_000_000; }
            return AppUtils.toLocalDigits(
                String.format(java.util.Locale.US, format, totalPrice() / divisor) + unit);
        }
        if (total >= 1_000_000) { format = "%,.2f"; divisor = 1_000_000; }
        return AppUtils.toLocalDigits(
            String.format(java.util.Locale.US, format, total / divisor) + unit);
    }

    /**
     * Uses the same million threshold as formatPrice, so a caller can tell which scale the
     * formatted text used.
     */
    public final boolean isLargePrice(boolean withDiscount) {
        double total = AppUtils.convertPrice(price) * quantity;
        return withDiscount ? totalPrice() >= 1_000_000 : total >= 1_000_000;
    }

    public final int colorRes() {
        // Picks one color resource when every level in the stats is reached and another otherwise.
        return stats.isAllLevelsReached()
            ? AppUtils.getColorResource(2131099704)
            : AppUtils.getColorResource(2131099714);
    }

    public static CartItem split(CartItem item, ArrayList levels, int index) {
        double price = item.price;
        // Every element read from levels is cast to ReadingLevel, and the new quantity becomes
        // that level's pages instead of the source quantity.
        long quantity = ((ReadingLevel) levels.get(index)).pages;
        // Applies the item's discount percent and then the level's count as a second percent; for
        // example, price 1000, percent 20 and count 10 give 800 * 90 / 100 = 720.
        double discountedPrice = (100 - item.discount.percent) * price / 100
            * (100 - ((ReadingLevel) levels.get(index)).count) / 100;
        Discount discount = new Discount(discountedPrice,
            ((ReadingLevel) levels.get(index)).count, "");
        ReadingStats s = item.stats;
        // Copies the stats field by field, so the new item holds its own ReadingStats instance.
        ReadingStats stats = new ReadingStats(s.level2, s.level3, s.level4, s.level5,
            s.level6, s.level7, s.level8, s.level9, s.threshold);
        CartItem result = new CartItem(item.id, item.title, price, quantity, stats,
            discount, item.priced);
        result.label = item.label; result.endTime = item.endTime; result.visible = item.visible;
        // The status object is shared with the source item, not copied.
        result.selectable = item.selectable; result.status = item.status;
        // Rewrites percent as the combined cut against the undiscounted price; with the numbers
        // above, 720 * 100 / 1000 = 72, so percent becomes 28.
        discount.percent = 100 - (int) (discountedPrice * 100 / price);
        return result;
    }
}
