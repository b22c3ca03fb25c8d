/*
 * Card for one subscription plan. It shows the title with a literal prefix removed, the original
 * price struck through, the current price, the currency symbol and a whole-number discount
 * percent. A period of 600 or more replaces the title with a fixed string and sets orgPrice equal
 * to price, which hides the struck-through price. The background tint follows the enabled flag and
 * is rebuilt whenever that flag changes.
 */
package app.ui.subscription;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.listeners.ClickDispatcher;

import java.util.Locale;

public final class SubscriptionPlanView extends FrameLayout {
    public final FrameLayout clickArea;
    public final CardView card;
    public final LinearLayout iconBox;
    public final IcoView icon;
    public final ThemeTextView orgPriceText;
    public final ThemeTextView percentText;
    public final ThemeTextView priceText;
    public final ThemeTextView renewalText;
    public final LinearLayout root;
    public final ThemeTextView titleText;

    public final int id;
    public final String title;
    /**
     * setPeriod changes only this field; the title and prices shown were fixed by the
     * constructor's period.
     */
    public int period;
    /**
     * Not final because the constructor may overwrite it with the price, which also changes
     * getOffer and getOrgPrice.
     */
    public double orgPrice;
    public final double price;
    public final double renewal;
    public boolean enabled;
    public final int discount;

    public SubscriptionPlanView(LaunchActivity context, int id_res, String title_res, int period_res, double org, double price_res, double renewal_res, boolean enable) {
        super(context);
        this.id = id_res;
        this.title = title_res;
        this.period = period_res;
        this.orgPrice = org;
        this.price = price_res;
        this.renewal = renewal_res;
        this.enabled = enable;
        View inflated = LayoutInflater.from(getContext()).inflate(2131493050, null);

        this.root = (LinearLayout) inflated.findViewById(2131296555);
        this.iconBox = (LinearLayout) inflated.findViewById(2131296412);
        this.clickArea = (FrameLayout) inflated.findViewById(2131296506);
        this.percentText = (ThemeTextView) inflated.findViewById(2131299011);
        this.card = (CardView) inflated.findViewById(2131299005);
        this.icon = (IcoView) inflated.findViewById(2131299010);
        this.titleText = (ThemeTextView) inflated.findViewById(2131299403);
        this.orgPriceText = (ThemeTextView) inflated.findViewById(2131299050);
        this.priceText = (ThemeTextView) inflated.findViewById(2131299136);
        this.renewalText = (ThemeTextView) inflated.findViewById(2131299435);

        this.root.setBackground(getBackgroundDrawable());
        this.iconBox.setBackground(getResources().getDrawable(2131230857));
        // replace removes every occurrence of the literal, including its trailing space, not just
        // a leading one.
        this.titleText.setText(AppUtils.toLocalDigits(title_res.replace("\u0627\u0634\u062a\u0631\u0627\u06a9 ", "")));
        // Locale.US keeps ASCII digits and a '.' decimal separator whatever the device locale is.
        this.orgPriceText.setText(String.format(Locale.US, AppUtils.getPriceFormat(), this.orgPrice));
        this.priceText.setText(String.format(Locale.US, AppUtils.getPriceFormat(), this.price));
        // The strike-through is added with OR, so the existing paint flags are kept.
        this.orgPriceText.setPaintFlags(this.orgPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The renewal field shows the currency symbol, not the renewal amount.
        this.renewalText.setText(AppUtils.getPriceSymbol());
        // Truncated toward zero: price 75 against 100 gives 25; price 70.5 gives 29.5, which
        // becomes 29. A price above the original gives a negative number.
        this.discount = (int) (100.0d - ((this.price * 100.0d) / this.orgPrice));

        // Any discount that truncates to 0 gets these neutral colours, for example price 99.5
        // against 100.
        if (this.discount == 0) {
            this.card.setCardBackgroundColor(this.getResources().getColor(2131099700));
            this.percentText.setTextColor(this.getResources().getColor(2131099706));
            this.icon.setIcoColor(this.getResources().getColor(2131099706));
        }

        this.percentText.setText("" + this.discount);

        // The discount was already computed, so the percent text still shows the original discount
        // after orgPrice is set to the price; getOffer then returns 0.
        if (this.period >= 600) {
            this.orgPrice = this.price;
            this.titleText.setText(AppUtils.getString2(2131820922));
        }

        // This is an exact double comparison: the struck-through price is hidden only when the two
        // values are equal.
        if (this.price == this.orgPrice) {
            this.orgPriceText.setVisibility(GONE);
        }

        this.addView(inflated, new LayoutParams(-1, -2));
    }

    /**
     * Shape 0 is GradientDrawable.RECTANGLE. Alpha 20 of 255 is about 8% opacity, and a new
     * drawable is made on every call.
     */
    private Drawable getBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(this.enabled ? androidx.core.graphics.ColorUtils.setAlphaComponent(getResources().getColor(2131099714), 20) : getResources().getColor(2131099722));
        gradientDrawable.setShape(0);
        return gradientDrawable;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * For example, orgPrice 100 and price 75 give 25.
     */
    public double getOffer() {
        return this.orgPrice - this.price;
    }

    public double getOrgPrice() {
        return this.orgPrice;
    }

    public int getPeriod() {
        return this.period;
    }

    public double getPrice() {
        return this.price;
    }

    public double getRenewal() {
        return this.renewal;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean b) {
        this.enabled = b;
        this.root.setBackground(getBackgroundDrawable());
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Clicks are caught on the inner clickArea, not on this frame.
        this.clickArea.setOnClickListener(new ClickDispatcher(this, 9, clickListener));
    }

    public void setPeriod(int i) {
        this.period = i;
    }
}
