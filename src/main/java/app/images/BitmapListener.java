package app.images;

import android.graphics.Bitmap;

/** Gets a bitmap made off the view it was taken from, e.g. a blurred copy of the cover. */
public interface BitmapListener {
    /**
     * Receives only the finished bitmap; the source view is not passed.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
