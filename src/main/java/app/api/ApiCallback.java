/*
 * Retrofit callback that hands each network outcome to a result listener on the activity's UI
 * thread. A failure calls the listener's onFeedUpdated directly, while a response is wrapped with
 * kind 10 in a SwitchRunnable together with the listener.
 */
package app.api;

import app.callback.DialogCallback;

import app.task.SwitchRunnable;
import app.ui2.ResultDispatcher;

import com.evnoza.garvalia.LaunchActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiCallback implements Callback {
    /**
     * Supplies the activity whose UI thread receives both outcomes.
     */
    public final ApiClient host;
    public final DialogCallback listener;

    public ApiCallback(final ApiClient client, final ResultDispatcher callback) {
        this.host = client;
        this.listener = callback;
    }
    @Override
    public final void onFailure(final Call call, final Throwable throwable) {
        AppUtils.getString2(2131820689);
        // The listener runs on the UI thread, as a response's does (its retry posts a handler there).
        host.activity.runOnUiThread(listener::onFeedUpdated);
    }
    @Override
    public final void onResponse(final Call call, final Response response) {
        final LaunchActivity activity = host.activity;
        activity.runOnUiThread(new SwitchRunnable(response, 10, listener));
    }
}
