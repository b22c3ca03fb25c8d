/*
 * Each call starts its own thread that fetches and decodes the image, and only the finished bitmap
 * crosses back through the view's message queue, since Android lets a view be changed only on the
 * thread that owns it.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image from a URL off the main thread and shows it in the view; a failure leaves the view as it was. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(final String url, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are in milliseconds, so a stalled connect or read gives up
                    // after 15 seconds and ends in the empty catch below.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream returns null for bytes it cannot read as an image; that
                        // case is skipped below, so the view keeps its old picture.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
