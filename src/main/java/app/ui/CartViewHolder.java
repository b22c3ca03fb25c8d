/*
 * Holds one order row's views for HistoryAdapter, which looks each one up once in
 * onCreateViewHolder and then rewrites them on every bind. All eighteen fields are public and
 * mutable, and the adapter assigns every one right after construction.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class CartViewHolder extends BaseViewHolder {
    public ThemeButton actionButton;
    public ThemeTextView amountText;
    public FrameLayout cardContainer;
    public CardView colorCard;
    public ThemeTextView dateText;
    public LinearLayout detailContainer;
    public ThemeTextView discountText;
    public ThemeTextView feeText;
    public LinearLayout hiddenRow;
    public IcoView icon;
    public FrameLayout overlay;
    public ShadowCardView shadowCard;
    public LinearLayout statsRow;
    public ThemeTextView statusText;
    public ThemeTextView totalText;
    public LinearLayout trendRow;
    public ThemeTextView taxText;
    public ThemeTextView oldPriceText;

    /**
     * Leaves every view field null, so they must all be assigned before the holder is bound.
     */
    public CartViewHolder(View itemView) {
        super(itemView);
    }
}
