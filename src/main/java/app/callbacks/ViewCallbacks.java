/*
 * Serves as one callback object for four interfaces: dialog view binding, a load trigger, purchase
 * consumption and an audio-play task. Each instance carries a kind and two untyped payloads whose
 * real types depend on which callback is invoked and, for bindView and playAudio, on kind.
 * bindView fills a dialog's views and wires click listeners, and playAudio replaces a fragment's
 * MediaPlayer with one playing a decoded file if its token still matches. fire finishes a page
 * load in a history list, and onConsumeFinished turns a consumed purchase into a server request. A
 * kind paired with the wrong payload types fails with ClassCastException at the first cast.
 */
package app.callbacks;





import app.dialog.ViewBinder;





import app.dialog.AppController;

import app.api.ApiClient;
import app.api.AppUtils;

import app.listeners.ActivityRefreshTask;
import app.listeners.ClickDispatcher;
import app.listeners.DictionaryButtonListener;
import app.listeners.DismissListener;
import app.listeners.QueryResultMapper;
import app.listeners.StoreLinkClickListener;

import app.model.AlertInfo;
import app.model.AudioTrack;

import app.task.Dialog2;

import app.ui.DismissClickListener;
import app.ui.HistoryAdapter;
import app.ui.LoadCallback;
import app.ui.Trigger;

import app.ui2.CartFragment;
import app.ui2.DialogChoiceClickListener;
import app.ui2.LessonModel;
import app.ui2.VocabularyFragment;
import app.ui2.VocabularyFragment2;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoza.garvalia.AlertDictionaryActivity;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class ViewCallbacks implements ViewBinder, Trigger, app.iab.ConsumeListener, app.tasks.TaskSource.Task {
    // Selects which callback body runs for this instance
    public final int kind;

    /**
     * Holds a billing session, a load callback, an activity, a fragment or a string, depending on
     * the callback and kind.
     */
    public final Object primary;

    /**
     * Holds a product, a result list, a controller, alert data, a click listener, a lesson model,
     * an audio track or a path, depending on the callback and kind.
     */
    public final Object secondary;

    /**
     * The argument order is primary, kind, secondary, which differs from the field order.
     */
    public ViewCallbacks(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** Kind 4: a consumed Bazaar purchase (secondary) goes to the server to charge the wallet. */
    @Override
    public final void onConsumeFinished(app.billing.Purchase purchase, app.billing.IabResult result) {
        app.billing.BillingSession session = (app.billing.BillingSession) this.primary;
        // A nonzero response is treated as failure. The error is shown only when session.f is set,
        // and no server request is made.
        if (result.response != 0) {
            if (session.f != null)
                ((app.wallet.WalletController) session.f).showError(result.message);
            return;
        }
        app.model.BazaarProduct product = (app.model.BazaarProduct) this.secondary;
        // The request body carries the product id and token. The reply goes to a kind-0
        // ResponseCallback that holds the same session and product.
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("product_id", product.productId);
        params.put("product_token", product.productToken);
        ((com.evnoza.garvalia.LaunchActivity) session.e_3).dataService.request(new app.prefs.ResponseCallback(session, 0, product), app.api.Endpoint.IabPay, params);
    }

    @Override
    public final void fire() {
        // fire ignores kind and always treats primary as a LoadCallback and secondary as the
        // loaded batch.
        LoadCallback callb = (LoadCallback) this.primary;
        ArrayList trs = (ArrayList) this.secondary;
        HistoryAdapter adapter = (HistoryAdapter) callb.owner;
        // The page advances for a batch of any size. An empty batch also sets hasMore to false.
        adapter.loading = false;
        adapter.page++;

        if (trs.size() == 0)
            adapter.hasMore = false;

        adapter.notifyDataSetChanged();

        // The fragment is reached through the adapter's loader chain, and its header card is
        // hidden after every finished page.
        CartFragment cartFragment = (CartFragment) adapter.loader.handler.target;
        cartFragment.headerCard.setVisibility(View.GONE);
    }



    @Override
    public final void bindView(Dialog2 dialogWrapper, View inflation, app.dialog.AppController app) {
        int kind = this.kind;

        Object primary = this.primary;
        Object secondary = this.secondary;

        switch (kind) {
            case 1: {
                // The second payload is cast to a different AppController type than the bindView
                // parameter.
                AlertDictionaryActivity alertActivity = (AlertDictionaryActivity) primary;
                final app.garvalia.misc.AppController app2 = (app.garvalia.misc.AppController) secondary;
                // getClass() throws NullPointerException right away if the activity is null.
                alertActivity.getClass();
                dialogWrapper.setOnDismissListener(new DismissListener(0, alertActivity));
                View findViewById = inflation.findViewById(R.id.save);
                View findViewById2 = inflation.findViewById(R.id.notms);
                View findViewById3 = inflation.findViewById(R.id.repl);

                // The save, notms and repl buttons share one listener class and are told apart by
                // actions 0, 1 and 2.
                findViewById.setOnClickListener(new DictionaryButtonListener(app2, dialogWrapper, 0));
                findViewById2.setOnClickListener(new DictionaryButtonListener(app2, dialogWrapper, 1));
                findViewById3.setOnClickListener(new DictionaryButtonListener(app2, dialogWrapper, 2));
                return;
            }
            case 2: {
                LaunchActivity launchActivity = (LaunchActivity) primary;
                final AlertInfo alertInfo = (AlertInfo) secondary;
                launchActivity.getClass();
                ThemeTextView themeTextView = (ThemeTextView) inflation.findViewById(R.id.title);
                ImageView imageView = (ImageView) inflation.findViewById(R.id.icon);
                JustifiedTextView justifiedTextView = (JustifiedTextView) inflation.findViewById(R.id.content);
                ThemeTextView themeTextView2 = (ThemeTextView) inflation.findViewById(R.id.ok);
                final ThemeTextView themeTextView3 = (ThemeTextView) inflation.findViewById(R.id.later);
                themeTextView.setText(alertInfo.title);
                justifiedTextView.setText(alertInfo.content);
                themeTextView2.setText(alertInfo.buttonText);
                themeTextView2.setOnClickListener(new StoreLinkClickListener(launchActivity, app, alertInfo, 0));
                // Mode 1 labels the second button as exit; any other mode labels it as show later.
                themeTextView3.setText(AppUtils.getString(alertInfo.mode == 1 ? R.string.exit : R.string.show_message_later));
                themeTextView3.setOnClickListener(new StoreLinkClickListener(launchActivity, app, alertInfo, 1));
                // Without an icon the dialog is refreshed after the given delay; otherwise the icon is loaded first
                if (alertInfo.iconUrl.equals("")) {
                    // equals is called on iconUrl, so a null URL throws instead of taking this
                    // branch.
                    imageView.setVisibility(View.GONE);
                    // The delay is converted to milliseconds and truncated to long, so 2.5 seconds
                    // becomes 2500 ms.
                    AppUtils.runOnMainThreadDelayed(launchActivity, new ActivityRefreshTask(launchActivity, dialogWrapper, app, 0), (long) (alertInfo.delaySeconds * 1000.0d));
                    return;
                }
                // The mapper receives the same activity, dialog, controller and alert, so the
                // later work can continue once the image load reports back.
                ApiClient.loadImage(alertInfo.iconUrl, imageView, new QueryResultMapper(launchActivity, dialogWrapper, app, alertInfo));
                return;
            }
            case 5: {
                final String str6 = (String) primary;
                final View.OnClickListener onClickListener = (View.OnClickListener) secondary;
                JustifiedTextView justifiedTextView2 = (JustifiedTextView) inflation.findViewById(R.id.content);
                ThemeTextView themeTextView4 = (ThemeTextView) inflation.findViewById(R.id.ok);
                ThemeTextView themeTextView5 = (ThemeTextView) inflation.findViewById(R.id.later);
                themeTextView4.setText(AppUtils.getString(R.string.remove));
                themeTextView5.setText(AppUtils.getString(R.string.cancel));
                // The fixed message text embeds the category name str6 between quotes.
                justifiedTextView2.setText("در صورت حذف دسته بندی \"" + str6 + "\" کلیه لغات در این دسته بندی پس از نصب دوباره به جعبه ۱ منتقل خواهند شد. در صورت تمایل روی دکمه حذف بزنید.");
                // The remove button routes through ClickDispatcher with the caller's listener, and
                // cancel uses DismissClickListener with action 6.
                themeTextView4.setOnClickListener(new ClickDispatcher(app, onClickListener));
                themeTextView5.setOnClickListener(new DismissClickListener(app, 6));
                return;
            }
            default: {
                String str8 = (String) primary;
                LessonModel lessonModel = (LessonModel) secondary;
                TextView textView3 = (TextView) inflation.findViewById(R.id.name);
                TextView textView4 = (TextView) inflation.findViewById(R.id.clicks);
                ThemeButton themeButton = (ThemeButton) inflation.findViewById(R.id.shortCut);
                ThemeButton themeButton2 = (ThemeButton) inflation.findViewById(R.id.loop);
                ThemeButton themeButton3 = (ThemeButton) inflation.findViewById(R.id.normal);
                ThemeButton themeButton4 = (ThemeButton) inflation.findViewById(R.id.repair);
                ThemeButton themeButton5 = (ThemeButton) inflation.findViewById(R.id.downloadIssue);
                ThemeButton themeButton6 = (ThemeButton) inflation.findViewById(R.id.done);
                // The name is shown after AppUtils converts its digits to local digits.
                textView3.setText(AppUtils.toLocalDigits(str8));
                textView4.setText(AppUtils.getString(R.string.topic));
                // Six buttons get actions 0 to 5 in this order: shortCut, loop, normal, repair,
                // downloadIssue, done.
                themeButton.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 0));
                themeButton2.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 1));
                themeButton3.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 2));
                themeButton4.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 3));
                themeButton5.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 4));
                themeButton6.setOnClickListener(new DialogChoiceClickListener(app, lessonModel, 5));
                // done is hidden right after wiring, so its listener stays attached to a button
                // that is not shown.
                themeButton6.setVisibility(View.GONE);
                return;
            }
        }
    }


    @Override
    public final void playAudio(int token) {
        int kind = this.kind;

        Object primary = this.primary;
        Object secondary = this.secondary;

        switch (kind) {
            case 7: {
                VocabularyFragment2 vocabularyFragment = (VocabularyFragment2) primary;
                AudioTrack audioTrack = (AudioTrack) secondary;
                // The token passed in is compared with the fragment's current counter. A request
                // that has since been superseded only clears animating.
                int token2 = vocabularyFragment.requestCounter;

                // Only the latest request plays
                if (token2 != token) {
                    vocabularyFragment.animating = false;
                    return;
                }

                try {
                    MediaPlayer mediaPlayer = vocabularyFragment.mediaPlayer;
                    // Any previous player is stopped and released before the new one replaces it,
                    // so only one player stays referenced.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        vocabularyFragment.mediaPlayer.release();
                        vocabularyFragment.mediaPlayer = null;
                    }
                    vocabularyFragment.mediaPlayer = new MediaPlayer();
                    // For example, lessonId 3 and audio file a.mp3 give the path
                    // /data/data/com.evnoza.garvalia/lessons/lesson3/vocabulary/a.mp3.
                    FileInputStream pathToRead = AppUtils.openDecodedStream(
                            "/data/data/com.evnoza.garvalia/lessons/lesson" +
                            vocabularyFragment.lessonId + "/vocabulary/" + audioTrack.audioFileName()
                    );
                    // If no stream is returned, the new player stays unprepared and nothing plays,
                    // but the flag is still cleared.
                    if (pathToRead != null) {
                        vocabularyFragment.mediaPlayer.setDataSource(pathToRead.getFD());
                        // Stream type 3 is Android's music stream. prepare runs synchronously
                        // before start.
                        vocabularyFragment.mediaPlayer.setAudioStreamType(3);
                        vocabularyFragment.mediaPlayer.prepare();
                        vocabularyFragment.mediaPlayer.start();
                    }
                    vocabularyFragment.animating = false;
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    Objects.toString(e.getCause());
                    e.printStackTrace();
                    vocabularyFragment.animating = false;
                    return;
                }
            }
            default: {
                VocabularyFragment vocabularyFragment2 = (VocabularyFragment) primary;
                String audioPath = (String) secondary;
                // This branch uses updateCount and isScheduled, where the kind-7 branch uses
                // requestCounter and animating.
                int token3 = vocabularyFragment2.updateCount;

                // Only the latest request plays
                if (token3 != token) {
                    vocabularyFragment2.isScheduled = false;
                    return;
                }

                try {
                    MediaPlayer mediaPlayer = vocabularyFragment2.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        vocabularyFragment2.mediaPlayer.release();
                        vocabularyFragment2.mediaPlayer = null;
                    }
                    vocabularyFragment2.mediaPlayer = new MediaPlayer();
                    // For example, lessonId 5 and audioPath w.mp3 give the path
                    // /data/data/com.evnoza.garvalia/vocabulary/vocabulary5/w.mp3.
                    FileInputStream pathToRead = AppUtils.openDecodedStream(
                        "/data/data/com.evnoza.garvalia/vocabulary/vocabulary" +
                        vocabularyFragment2.lessonId + "/" + audioPath
                    );
                    // A null stream leaves the player unprepared, and isScheduled is still cleared
                    // below.
                    if (pathToRead != null) {
                        vocabularyFragment2.mediaPlayer.setDataSource(pathToRead.getFD());
                        vocabularyFragment2.mediaPlayer.setAudioStreamType(3);
                        vocabularyFragment2.mediaPlayer.prepare();
                        vocabularyFragment2.mediaPlayer.start();
                    }
                    vocabularyFragment2.isScheduled = false;
                    return;
                } catch (Exception e2) {
                    e2.getMessage();
                    Objects.toString(e2.getCause());
                    e2.printStackTrace();
                    vocabularyFragment2.isScheduled = false;
                    return;
                }
            }
        }
    }
}
