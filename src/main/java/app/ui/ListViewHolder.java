/*
 * Row holder with header and body layouts and five text views. The constructor only passes the
 * view up, so every field stays null until assigned elsewhere.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class ListViewHolder
extends BaseViewHolder {

   public LinearLayout header;
   public LinearLayout body;
   public ThemeTextView titleText;
   public ThemeTextView subtitle;
   public ThemeTextView countText;
   public ThemeTextView detailText;
   public ThemeTextView statusText;


   public ListViewHolder(View view) {
      super(view);
   }
}
