/*
 * View holder with public card, row and title fields. The constructor only hands the view to the
 * base class, so the creating code fills the fields.
 */
package app.ui2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class CardItemHolder extends BaseViewHolder {
    public CardView cardView;
    public View rowView;
    public ThemeTextView titleText;

    public CardItemHolder(View view) {
        super(view);
    }
}
