/*
 * Image-loading callbacks for MusicPlayerFragment. onLoaded copies the background image's drawable
 * to the cover, tints the navigation bar from one sampled pixel, then schedules a
 * LessonActivityTask with code 1 after 10 ms. onBitmapLoaded only wraps the bitmap and shows it as
 * the cover.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.api.AppUtils;
import app.api.LoadListener;
import app.images.BitmapListener;
import com.evnoza.garvalia.LaunchActivity;

public final class ImageLoadCallback implements LoadListener, BitmapListener {
	private final MusicPlayerFragment owner;

	public ImageLoadCallback(MusicPlayerFragment activity) {
		owner = activity;
	}

	@Override
	public void onLoaded() {
		owner.coverImage.setImageDrawable(owner.backgroundImage.getDrawable());
		// read bottom‑center pixel color and set nav bar
		Bitmap bmp = ((BitmapDrawable) owner.backgroundImage.getDrawable()).getBitmap();
		if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
			// For a 200x100 bitmap this samples (100, 99), the middle of the bottom row.
			int x = bmp.getWidth()/2, y = bmp.getHeight()-1;
			int color = bmp.getPixel(x, y);
			((LaunchActivity) owner.getActivity()).setNavigationBar(color, false);
		}
		// run the follow-up step after a short delay
		AppUtils.runOnMainThreadDelayed((LaunchActivity) owner.getActivity(), new LessonActivityTask(owner, 1), 10);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		owner.coverImage.setImageDrawable(new BitmapDrawable(owner.getResources(), bitmap));
	}
}
