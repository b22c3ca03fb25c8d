/*
 * Receives the HTTP result of an image download on OkHttp's worker thread and moves the outcome to
 * the main thread, where views may be touched. A decoded bitmap with its corners processed is
 * posted in a SwitchRunnable. Any failure is posted through a CallbackRunner that calls
 * onLoadFailed.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ImageDownloadCallback
implements Callback {

   public final MessageAdapter owner;
   /**
    * Passed to MessageAdapter.roundCorners together with the decoded bitmap.
    */
   public final boolean roundCorners;
   public final BitmapCallback callback;


   public ImageDownloadCallback(MessageAdapter owner, boolean roundCorners, ImageLoadCallback callback) {
      this.owner = owner;
      this.roundCorners = roundCorners;
      this.callback = callback;
   }

   @Override
   public final void onFailure(Call call, IOException exception) {
      (new Handler(Looper.getMainLooper())).post(new CallbackRunner(1, this.callback));
   }

   @Override
   public final void onResponse(Call call, Response response) {
      BitmapCallback callback = this.callback;
      if(response.isSuccessful()) {
         // decodeStream returns null when the bytes cannot be decoded as an image.
         Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
         Bitmap rounded = MessageAdapter.roundCorners(bitmap, this.roundCorners);
         // Only a non-null result of the rounding step is delivered; an unsuccessful response or a
         // null result falls through to the failure post below.
         if(rounded != null) {
            (new Handler(Looper.getMainLooper())).post(new app.task.SwitchRunnable(callback, 8, rounded));
            return;
         }
      }

      (new Handler(Looper.getMainLooper())).post(new CallbackRunner(0, callback));
   }
}
