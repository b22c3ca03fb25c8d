/*
 * Touch handler whose kind picks the target. Kind 0 opens the image dialog for a RecentItem's
 * text, and any other kind toggles expansion in a LeitnerSettingsFragment using the given layout
 * params. Both act only on ACTION_UP and return false, so the touch is not consumed and the view's
 * own handling still runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.model.RecentItem;
import app.ui2.LeitnerSettingsFragment;

public final class TouchListener
implements View.OnTouchListener {

   public final int kind;
   public final Object owner;
   public final Object target;


   public TouchListener(Object owner, int kind, Object target) {
      this.kind = kind;
      this.owner = owner;
      this.target = target;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch(this.kind) {
      case 0: {
         MessageAdapter adapter = (MessageAdapter)this.owner;
         RecentItem recent = (RecentItem)this.target;
         // 1 is ACTION_UP
         if(event.getAction() == 1) {
            adapter.showImageDialog(recent.text);
         }

         return false;
      }
      default: {
         LeitnerSettingsFragment fragment = (LeitnerSettingsFragment)this.owner;
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.target;
         if(event.getAction() == 1) {
            fragment.toggleExpand(params);
         }

         return false;
      }
      }
   }
}
