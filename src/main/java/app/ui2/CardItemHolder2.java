/*
 * Same three public view fields as CardItemHolder, left null by the constructor until the creating
 * code assigns them.
 */
package app.ui2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ThemeTextView;

public final class CardItemHolder2 extends recycler.BaseViewHolder {
    public CardView cardView;
    public View rowView;
    public ThemeTextView titleText;

    public CardItemHolder2(View view) {
        super(view);
    }
}
