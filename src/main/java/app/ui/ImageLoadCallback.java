/*
 * Finishes an image load on the main thread for one preview row. Either way it removes the item's
 * key from the host fragment's in-flight set and hides the spinner. On failure it shows the row's
 * content view again so the user can tap to retry. On success it stores the bitmap in the
 * adapter's list at the row position, saves it under the item's text, puts it in the image view
 * and lays out the row again.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.model.RecentItem;

public final class ImageLoadCallback
implements BitmapCallback {

   public final int kind;
   public final MessageAdapter owner;
   public final RecentItem item;
   public final PreviewViewHolder holder;
   /**
    * Position captured when the row was tapped; the bitmap is written to the list entry at this
    * index, whatever entry sits there now.
    */
   public final int position;


   public ImageLoadCallback(MessageAdapter owner, RecentItem item, PreviewViewHolder holder, int position, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
      this.holder = holder;
      this.position = position;
   }

   public final void onLoadFailed() {
      switch(this.kind) {
      case 0:
         this.owner.host.items.remove(this.item.key);
         this.holder.loadingView.setVisibility(View.GONE);
         this.holder.contentView.setVisibility(View.VISIBLE);
         return;
      default:
         this.owner.host.items.remove(this.item.key);
         this.holder.loadingView.setVisibility(View.GONE);
         this.holder.contentView.setVisibility(View.VISIBLE);
         return;
      }
   }

   public final void onBitmapLoaded(Bitmap bitmap) {
      switch(this.kind) {
      case 0:
         this.owner.host.items.remove(this.item.key);
         this.holder.loadingView.setVisibility(View.GONE);
         // Both overlay views are hidden, so only the loaded image stays visible.
         this.holder.contentView.setVisibility(View.GONE);
         this.owner.items.get(this.position).bitmap = bitmap;
         MessageAdapter.saveImage(bitmap, this.item.text);
         this.holder.image.setImageBitmap(bitmap);
         this.owner.layoutImage(this.holder, this.position);
         return;
      default:
         this.owner.host.items.remove(this.item.key);
         this.holder.loadingView.setVisibility(View.GONE);
         this.holder.contentView.setVisibility(View.GONE);
         this.owner.items.get(this.position).bitmap = bitmap;
         MessageAdapter.saveImage(bitmap, this.item.text);
         this.holder.image.setImageBitmap(bitmap);
         this.owner.layoutImage(this.holder, this.position);
         return;
      }
   }
}
