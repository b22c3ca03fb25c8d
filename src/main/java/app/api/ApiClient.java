package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.callback.DialogCallback;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's side of the server API (LaunchActivity.dataService). request() builds and sends a POST
 * (BackgroundTask kind 0); ServerCallback reads the reply and calls the listener's method of the
 * endpoint on the main thread.
 */
public final class ApiClient {
    public static final String VERSION = "271";
    public static final String MARKET = "bazaar";

    /**
     * A cached pool: image downloads run side by side and idle threads are reused.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool();
    /** A handler of the main looper, made per use (a test host may replace the main looper). */
    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
    /**
     * Made on first use by imageClient(); one client serves all image loads.
     */
    static OkHttpClient imageClient;

    public LaunchActivity activity;
    public ApiService service;
    /** Installation id (setting "DeviceId", stored by DeviceIdSaver). */
    public String deviceId = "";

    /**
     * Sends params to endpoint; the listener gets the endpoint's success or failure call. The
     * request is built on the UI thread (offline, BackgroundTask writes the alert text) and sent
     * asynchronously.
     */
    public void request(DialogCallback listener, Endpoint endpoint, Map params) {
        // A null params becomes an empty map, so BackgroundTask never gets null.
        activity.runOnUiThread(new BackgroundTask(this, endpoint, listener, params == null ? new HashMap<>() : params, 0));
    }

    /**
     * The parameters every request carries: in the body (header false) the session key, the login
     * nonce, device, app version, language, market and time; in the headers (header true) device,
     * time and version.
     */
    public HashMap<String, String> buildParams(boolean header, long time) {
        // The stored id is read on first use. An empty setting leaves it empty, and it is read
        // again on the next call.
        if (deviceId.equals("")) deviceId = AppLoader.getSettings().getString("DeviceId", "");
        HashMap<String, String> params = new HashMap<>();
        // The header set is separate and smaller; the method returns before any body field is
        // added.
        if (header) {
            params.put("x-device", deviceId);
            params.put("x-time", String.valueOf(time));
            params.put("x-version", VERSION);
            return params;
        }
        params.put("key", AppLoader.getProfile().sessionKey);
        params.put("nonce", AppLoader.getProfile().nonce);
        params.put("device", deviceId);
        params.put("version", VERSION);
        // When no language is set, AppUtils.defaultLanguage is used.
        params.put("lang", AppLoader.getSettings().getString("Language", AppUtils.defaultLanguage));
        params.put("market", MARKET);
        params.put("time", String.valueOf(time));
        return params;
    }

    /** Reports a request that could not be sent: the endpoint's failure method, on the main thread. */
    public static void notifyError(Endpoint endpoint, String message, DialogCallback listener) {
        // Posted so the failure method always runs on the main thread, whatever thread reports it.
        mainHandler().post(() -> ServerCallback.fail(endpoint, message, listener));
    }

    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, null);
    }

    /**
     * Downloads the image at url on a worker thread and shows it in view; then tells listener.
     * A failed download leaves the view as it was and tells nobody.
     */
    public static void loadImage(String url, ImageView view, LoadListener listener) {
        // A null or empty url, or no view, does nothing, and the listener is not called.
        if (url == null || url.equals("") || view == null) return;
        executor.execute(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the response and its body on every path.
            try (Response response = imageClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    // decodeByteArray gives null for bytes that are not an image; that is handled
                    // like a failed download.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception ignored) {
                // unreachable host or bad URL: the view keeps its image
            }
            if (bitmap == null) return;
            final Bitmap loaded = bitmap;
            // The view is touched only on the main thread. The listener is told after the image is
            // set.
            mainHandler().post(() -> {
                view.setImageBitmap(loaded);
                if (listener != null) listener.onLoaded();
            });
        });
    }

    /**
     * synchronized so that first loads racing on several threads make a single client.
     */
    static synchronized OkHttpClient imageClient() {
        if (imageClient == null) imageClient = new OkHttpClient();
        return imageClient;
    }
}
