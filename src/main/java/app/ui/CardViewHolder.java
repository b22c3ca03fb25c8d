package app.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ThemeTextView;

import o0.g0_2;

/**
 * Holder for a card that has a caption.
 */
public final class CardViewHolder
extends g0_2 {

   public CardView card;
   public ThemeTextView caption;


   public CardViewHolder(View view) {
      super(view);
   }
}
