/*
 * Row holder with a card and a caption. The constructor only passes the view up, so both fields
 * stay null until assigned from outside.
 */
package app.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class CardViewHolder
extends BaseViewHolder {

   public CardView card;
   public ThemeTextView caption;


   public CardViewHolder(View view) {
      super(view);
   }
}
