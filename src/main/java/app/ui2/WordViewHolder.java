/*
 * Holds the views of one quiz option row; its fields stay null after construction until
 * LetterAdapter.onCreateViewHolder looks them up and assigns them.
 */
package app.ui2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class WordViewHolder extends BaseViewHolder {

    public CardView strokeCard, tintCard, letterCard;
    public ShadowCardView shadowCard;
    public View rowView;
    public ThemeTextView letterView, wordView;

    public WordViewHolder(View itemView) {
        super(itemView);
    }
}
