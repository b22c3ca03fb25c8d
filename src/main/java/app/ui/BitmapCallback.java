package app.ui;

import android.graphics.Bitmap;

/** The result of an image download: the decoded bitmap, or a failure. */
public interface BitmapCallback {
   void onBitmapLoaded(Bitmap bitmap);

   /**
    * Called instead of onBitmapLoaded, with no error detail.
    */
   void onLoadFailed();
}
