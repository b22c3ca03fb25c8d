/*
 * Shows order history as a paged list. Each bind colors the row by order status, writes the prices
 * and the order date, and moves that position's prebuilt detail layout into the row. Rows are
 * filled only once visibleItems has one entry per order; until then they stay in the reset state.
 * Binding one of the last three positions requests the next page through the activity's
 * dataService, guarded by loading and hasMore. LoadCallback mode 0 receives the result, appends
 * the orders to items and builds further rows on a background thread.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.ui2.CartFragment;
import app.model.Order;
import app.api.AppUtils;
import app.api.Endpoint;
import app.listeners.ClickDispatcher;
import app.util.PersianDate;
import androidx.core.graphics.ColorUtils;
import app.util.StringUtils;
import app.cart.CartListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public final class HistoryAdapter extends BaseRecyclerAdapter {
    /**
     * Supplies resources for the status colors and the dataService used for paging.
     */
    public LaunchActivity activity;
    /**
     * Order objects in display order. Its size is the item count.
     */
    public ArrayList items;
    /**
     * When false, binding near the end requests nothing more.
     */
    public boolean hasMore;
    public ArrayList itemViews;
    /**
     * One LinearLayout per order at the same index, moved into the row's detailContainer on bind.
     */
    public ArrayList visibleItems;
    /**
     * Set while a page request is in flight so repeated binds near the end don't send duplicates.
     * LoadCallback clears it on error.
     */
    public boolean loading;
    /**
     * Its dispatcher's target is cast to CartFragment, whose headerCard is shown while a page
     * request runs.
     */
    public CartListener loader;
    /**
     * The next request asks for page + 1.
     */
    public int page;

    /**
     * Calendar field 1 is YEAR, 2 is the zero-based MONTH and 5 is DAY_OF_MONTH, so the month gets
     * +1 before conversion: March arrives as 2 and is passed as 3. The calendar uses the device's
     * default time zone.
     */
    public static PersianDate toPersianDate(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return PersianDate.fromGregorian(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        CartViewHolder cartHolder =  (CartViewHolder) baseViewHolder;
        // Every bind resets these so a recycled row does not keep an earlier state.
        cartHolder.hiddenRow.setVisibility(View.GONE);
        cartHolder.cardContainer.setVisibility(View.GONE);
        cartHolder.overlay.setVisibility(View.VISIBLE);
        cartHolder.trendRow.setVisibility(View.VISIBLE);
        cartHolder.statsRow.setVisibility(View.VISIBLE);
        ArrayList arrayList = this.visibleItems;
        // A row is filled only when every order has its detail layout ready. Otherwise it keeps
        // the reset state set above.
        if (arrayList.size() == this.items.size()) {
            Order cartItem =  (Order) this.items.get(position);
            int colorResource;
            // Status 1, status 4 and any other unlisted status hide the action button. Status 2
            // shows it only when paymentUrl is non-empty. Each status picks its own color, which
            // is reused for the card tint, the badge and the icon.
            if (cartItem.status == 1) {
                cartHolder.statusText.setText(AppUtils.getString(2131820891));
                cartHolder.actionButton.setVisibility(View.GONE);
                colorResource = this.activity.getResources().getColor(2131099714);
            } else if (cartItem.status == 2) {
                cartHolder.statusText.setText(AppUtils.getString(2131820933));
                ThemeButton button3 = cartHolder.actionButton;
                button3.setVisibility(!cartItem.paymentUrl.equals("") ? View.VISIBLE : View.GONE);
                colorResource = this.activity.getResources().getColor(2131099724);
            } else if (cartItem.status == 4) {
                cartHolder.statusText.setText(AppUtils.getString(2131820905));
                cartHolder.actionButton.setVisibility(View.GONE);
                colorResource = this.activity.getResources().getColor(2131099696);
            } else {
                cartHolder.statusText.setText(AppUtils.getString(2131820704));
                cartHolder.actionButton.setVisibility(View.GONE);
                colorResource = this.activity.getResources().getColor(2131099703);
            }
            // Alpha 20 of 255, about 8% opacity, gives the whole row a faint tint of the status
            // color.
            cartHolder.shadowCard.setCardBackgroundColor(ColorUtils.setAlphaComponent(colorResource, 20));
            CardView colorCard = cartHolder.colorCard;
            colorCard.setCardBackgroundColor(colorResource);
            cartHolder.icon.setIcoColor(colorResource);
            cartHolder.colorCard.setCardBackgroundColor(colorResource);
            // The old price is struck through only when the discount converts to more than zero.
            // Otherwise the flag is cleared, because the holder may be recycled from a discounted
            // order.
            if (AppUtils.convertPrice(cartItem.discount) > 0.0) {
                cartHolder.oldPriceText.setPaintFlags(cartHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                cartHolder.oldPriceText.setPaintFlags(cartHolder.oldPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            ThemeTextView oldPriceText = cartHolder.oldPriceText;
            // Each price line wraps the app's price format in bold and appends the currency
            // symbol. Locale.US keeps the decimal point and Latin digits whatever the device
            // locale is. oldPriceText shows price, amountText shows amount and discountText shows
            // total.
            oldPriceText.setText(Html.fromHtml(String.format( Locale.US, "<b>" + AppUtils.getPriceFormat() + "</b> " + AppUtils.getPriceSymbol(), AppUtils.convertPrice(cartItem.price))));
            cartHolder.amountText.setText(Html.fromHtml(String.format( Locale.US, "<b>" + AppUtils.getPriceFormat() + "</b> " + AppUtils.getPriceSymbol(), AppUtils.convertPrice(cartItem.amount))));
            cartHolder.discountText.setText(Html.fromHtml(String.format( Locale.US, "<b>" + AppUtils.getPriceFormat() + "</b> " + AppUtils.getPriceSymbol(), AppUtils.convertPrice(cartItem.total))));
            ThemeTextView textView4 = cartHolder.taxText;
            Locale locale = Locale.US;
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='");
            // The color int is written into the font tag as decimal text. A positive discount
            // picks one color; zero or less picks another.
            sb.append(AppUtils.convertPrice(cartItem.discount) > 0.0 ? this.activity.getResources().getColor(2131099714) : this.activity.getResources().getColor(2131099706));
            sb.append("'><b>");
            sb.append(AppUtils.getPriceFormat());
            sb.append("</b> ");
            sb.append(AppUtils.getPriceSymbol());
            sb.append("</font>");
            textView4.setText(Html.fromHtml(String.format( locale, sb.toString(), AppUtils.convertPrice(cartItem.discount))));
            ThemeTextView feeText = cartHolder.feeText;
            Locale locale2 = Locale.US;
            StringBuilder sb4 = new StringBuilder();
            sb4.append("<font color='");
            // Bonus follows the same rule: the color changes only when the converted bonus is
            // above zero.
            sb4.append(this.activity.getResources().getColor(AppUtils.convertPrice(cartItem.bonus) > 0.0 ? 2131099714 : 2131099706));
            sb4.append("'><b>");
            sb4.append(AppUtils.getPriceFormat());
            sb4.append("</b> ");
            sb4.append(AppUtils.getPriceSymbol());
            sb4.append("</font>");
            feeText.setText(Html.fromHtml(String.format( locale2, sb4.toString(), AppUtils.convertPrice(cartItem.bonus))));
            ThemeTextView totalText = cartHolder.totalText;
            // The credit line uses a fixed color parsed from a hex literal, not a theme resource.
            int color = Color.parseColor("#9c27b0");
            Locale locale3 = Locale.US;
            StringBuilder sb6 = new StringBuilder();
            sb6.append("<font color='");
            sb6.append(color);
            sb6.append("'><b>");
            sb6.append(AppUtils.getPriceFormat());
            sb6.append("</b> ");
            sb6.append(AppUtils.getPriceSymbol());
            sb6.append("</font>");
            // Negative credit is shown as zero, so a credit that converts to -3.5 is formatted as
            // 0.0.
            String format = String.format( locale3, sb6.toString(), AppUtils.convertPrice(cartItem.credit) > 0.0 ? AppUtils.convertPrice(cartItem.credit) : 0.0);
            totalText.setText(Html.fromHtml(format));
            ThemeTextView dateText = cartHolder.dateText;
            Locale locale4 = Locale.US;
            long j = cartItem.date;
            // Both dates go through the same conversion, so the year comparison uses PersianDate
            // years, not Gregorian ones.
            PersianDate today = toPersianDate(new Date());
            PersianDate date2 = toPersianDate(new Date(j));
            // In the current year the text is day, month name, a localized word, then time. Other
            // years lead with the year. The month name follows AppUtils.isFarsi, and toLocalDigits
            // is applied to the finished string.
            if (today.year == date2.year) {
                StringBuilder sb7 =  new StringBuilder();
                sb7.append(date2.day);
                sb7.append(" ");
                sb7.append(AppUtils.isFarsi() ? date2.month.getFarsiName() : date2.month.getEnglishName());
                sb7.append(" ");
                sb7.append(AppUtils.getString(2131820741));
                sb7.append(" ");
                // HH is the 24-hour clock, so 2:05 pm prints as 14:05. The Long is read as epoch
                // milliseconds.
                sb7.append(new SimpleDateFormat( "HH:mm", locale4).format(Long.valueOf(j)));
                dateText.setText(AppUtils.toLocalDigits(sb7.toString()));
            } else {
                StringBuilder sb8 =  new StringBuilder();
                sb8.append(date2.year);
                sb8.append(" ");
                sb8.append(AppUtils.isFarsi() ? date2.month.getFarsiName() : date2.month.getEnglishName());
                sb8.append(" ");
                sb8.append(date2.day);
                sb8.append(" ");
                sb8.append(AppUtils.getString(2131820741));
                sb8.append(" ");
                sb8.append(new SimpleDateFormat( "HH:mm", locale4).format(Long.valueOf(j)));
                dateText.setText(AppUtils.toLocalDigits(sb8.toString()));
            }
            // A tap sends code 4 with this order through ClickDispatcher. The listener is replaced
            // on every bind, so a recycled row never acts on an earlier order.
            cartHolder.actionButton.setOnClickListener(new ClickDispatcher(this, 4, cartItem));
            // A View can have only one parent, and addView throws if it already has one. So the
            // detail layout is detached from whichever row held it before, and the container is
            // emptied of the previous order's layout.
            LinearLayout linearLayout = (LinearLayout) arrayList.get(position);
            if (linearLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) ((LinearLayout) visibleItems.get(position)).getParent();
                parent.removeView((View) visibleItems.get(position));
            }
            LinearLayout detailContainer = cartHolder.detailContainer;
            detailContainer.removeAllViews();
            LinearLayout detailContainer2 = cartHolder.detailContainer;
            detailContainer2.addView((View) visibleItems.get(position));
            // Request the next page when the list is near its end
            if (position < this.items.size() - 3 || this.loading || !this.hasMore) {
                return;
            }
            // Set before the request so the next bind near the end returns early.
            this.loading = true;
            ((CartFragment) this.loader.dispatcher.target).headerCard.setVisibility(View.VISIBLE);
            HashMap params =  new HashMap();
            // The params carry only the page number, one past the current page.
            params.put("page", Integer.valueOf(this.page + 1));
            this.activity.dataService.request(new LoadCallback(this, 0), Endpoint.Carts, params);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView viewGroup, int i) {
        // Every CartViewHolder field is assigned here, so the holder is complete before its first
        // bind. Field names and view ids differ; for example, statusText comes from txtTime and
        // dateText from num1.
        View inflate = StringUtils.inflate(viewGroup, 2131493049, viewGroup, false);
        CartViewHolder cartHolder  =  new CartViewHolder(inflate);
        cartHolder.cardContainer =  (FrameLayout) inflate.findViewById(R.id.container);
        cartHolder.overlay =  (FrameLayout) inflate.findViewById(R.id.overlay);
        cartHolder.shadowCard =  (ShadowCardView) inflate.findViewById(R.id.resultLayout);
        inflate.findViewById(R.id.number);
        cartHolder.colorCard =  (CardView) inflate.findViewById(R.id.icon);
        cartHolder.icon =  (IcoView) inflate.findViewById(R.id.icoIcon);
        cartHolder.statusText =  (ThemeTextView) inflate.findViewById(R.id.txtTime);
        ThemeTextView dash =  (ThemeTextView) inflate.findViewById(R.id.dash);
        ThemeButton checkButton =  (ThemeButton) inflate.findViewById(R.id.checkButton);
        LinearLayout floatWrapper =  (LinearLayout) inflate.findViewById(R.id.floatWrapper);
        ThemeTextView txtFloat1 =  (ThemeTextView) inflate.findViewById(R.id.txtFloat1);
        ThemeTextView txtFloat2 =  (ThemeTextView) inflate.findViewById(R.id.txtFloat2);
        IcoView txtIcoFloat1 =  (IcoView) inflate.findViewById(R.id.txtIcoFloat1);
        IcoView txtIcoFloat2 =  (IcoView) inflate.findViewById(R.id.txtIcoFloat2);
        ThemeButton btnTitle2_right =  (ThemeButton) inflate.findViewById(R.id.btnTitle2_right);
        cartHolder.detailContainer  =  (LinearLayout) inflate.findViewById(R.id.detailContainer);
        cartHolder.hiddenRow =  (LinearLayout) inflate.findViewById(R.id.hiddenRow);
        cartHolder.trendRow  =  (LinearLayout) inflate.findViewById(R.id.trendRow);
        cartHolder.statsRow  =  (LinearLayout) inflate.findViewById(R.id.statsRow);
        cartHolder.amountText  =  (ThemeTextView) inflate.findViewById(R.id.toll);
        cartHolder.discountText  =  (ThemeTextView) inflate.findViewById(R.id.totals);
        cartHolder.oldPriceText  =  (ThemeTextView) inflate.findViewById(R.id.num5);
        cartHolder.taxText  =  (ThemeTextView) inflate.findViewById(R.id.num4);
        cartHolder.feeText  =  (ThemeTextView) inflate.findViewById(R.id.txt_msg);
        cartHolder.totalText  =  (ThemeTextView) inflate.findViewById(R.id.num2);
        cartHolder.dateText  =  (ThemeTextView)  inflate.findViewById(R.id.num1);
        cartHolder.actionButton  = (ThemeButton) inflate.findViewById(R.id.reply);
        return cartHolder;
    }
}
