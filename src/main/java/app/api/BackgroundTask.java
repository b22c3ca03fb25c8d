/*
 * Sends an API request once a connectivity check passes. It merges common parameters into the
 * caller's map, passes that map's JSON through LaunchActivity.send, wraps the result under a
 * single "data" field and posts it to the endpoint's path with headers built from the same
 * parameters. ApiClient supplies the activity, parameters and Retrofit service, and ServerCallback
 * receives the response along with the merged map. Any kind other than 0 does nothing.
 */
package app.api;

import app.callback.DialogCallback;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Runnable whose kind picks the job: 0 sends an API request. The four slots are cast per kind, so
 * callers must pass matching types.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BackgroundTask(final Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ApiClient instance = (ApiClient) this.first;
                final Endpoint key = (Endpoint) this.second;
                final DialogCallback callback = (DialogCallback) this.third;
                // The map is changed in place and later handed to ServerCallback, so callers must
                // pass a mutable map that they do not reuse.
                final Map<String, String> content = (Map<String, String>) this.fourth;
                boolean isConnect = false;
                // One timestamp feeds both the body parameters and the headers, so the two sets
                // agree on time.
                final long inTimestamp = System.currentTimeMillis();
                final LaunchActivity launchActivity = instance.activity;

                final ConnectivityManager conMgr = (ConnectivityManager) launchActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr != null) {
                    NetworkInfo nwInfo = conMgr.getActiveNetworkInfo();
                    if (nwInfo != null) {
                        // Only Wi-Fi or mobile data counts as connected; any other active network
                        // type, or no network at all, takes the error path below.
                        if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI || nwInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                            isConnect = true;
                    }
                }

                if (!isConnect) {
                    final String err = "\u0644\u0637\u0641\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f";
                    launchActivity.setAlertText(err);
                    // The listener learns of the failure here because no request is sent and
                    // ServerCallback will never run.
                    ApiClient.notifyError(key, err, callback);
                    return;
                }
                content.putAll(instance.buildParams(false, inTimestamp));
                // This check runs after putAll so that its removals override whatever buildParams
                // added: with no session key, nonce is sent only when the profile has one, and key
                // is always dropped.
                if (AppLoader.getProfile().sessionKey.equals("")) {
                    if (AppLoader.getProfile().nonce.equals("")) content.remove("nonce");
                    else content.put("nonce", AppLoader.getProfile().nonce);
                    content.remove("key");
                }
                final String body = new JSONObject(content).toString();
                final Point displaySize = AppUtils.displaySize;

                // The JSON text goes through send, and its result, not the plain parameters,
                // becomes the body's only field.
                final String decrypted = LaunchActivity.send(launchActivity, body);

                final Map<String, String> data = new HashMap<>();
                data.put("data", decrypted);
                final String json = new JSONObject(data).toString();
                final RequestBody pcody = RequestBody.create(MediaType.get("application/json"), json);

                final Map<String, String> headers = new HashMap<>();
                headers.put("user-agent", "sampleapp-android-271");
                // The true flag yields the header set, distinct from the body set built with
                // false.
                headers.putAll(instance.buildParams(true, inTimestamp));

                // The endpoint path is appended to the base URL with no separator added.
                final String url = ServerConfig.apiUrl() + key.path;
                final ApiService apiService = instance.service;
                final Call<ResponseBody> apiRequest = apiService.post(url, headers, pcody);
                apiRequest.enqueue(new ServerCallback(callback, key, instance, content));
                break;
            }
        }
    }
}
