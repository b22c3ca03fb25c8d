/*
 * Holds the views of an image preview row. The constructor only passes the view up, so all fields
 * are assigned elsewhere.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class PreviewViewHolder
extends BaseViewHolder {

   public FrameLayout card;
   public FrameLayout overlay;
   /**
    * Shown while a download runs; ActionClickListener and ImageLoadCallback switch it against
    * contentView.
    */
   public View loadingView;
   public LinearLayout contentView;
   public ImageView image;
   public ThemeTextView title;


   public PreviewViewHolder(View view) {
      super(view);
   }
}
