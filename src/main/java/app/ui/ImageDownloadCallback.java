package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import p4.k_2;
import p4.l_2;
import p4.V_2;

/**
 * HTTP callback for an image download. Every result is posted to the main looper, because the
 * views are touched there.
 */
public final class ImageDownloadCallback
implements l_2 {

   public final MessageAdapter owner;
   public final boolean roundCorners;
   public final BitmapCallback callback;


   public ImageDownloadCallback(MessageAdapter owner, boolean roundCorners, ImageLoadCallback callback) {
      this.owner = owner;
      this.roundCorners = roundCorners;
      this.callback = callback;
   }

   @Override
   public final void onFailure(k_2 call, IOException exception) {
      (new Handler(Looper.getMainLooper())).post(new CallbackRunner(1, this.callback));
   }

   @Override
   public final void onResponse(k_2 call, V_2 response) {
      BitmapCallback callback = this.callback;
      // A failed status, an undecodable body or a null rounding result all end in the failure
      // path.
      if(response.g()) {
         Bitmap bitmap = BitmapFactory.decodeStream(response.s.byteStream());
         Bitmap rounded = MessageAdapter.roundCorners(bitmap, this.roundCorners);
         if(rounded != null) {
            (new Handler(Looper.getMainLooper())).post(new app.task.P_2(callback, 8, rounded));
            return;
         }
      }

      (new Handler(Looper.getMainLooper())).post(new CallbackRunner(0, callback));
   }
}
