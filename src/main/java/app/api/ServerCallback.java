package app.api;

import app.callback.DialogCallback;
import app.model.AlertInfo;
import app.model.AvatarUrl;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;
import app.model.LocalizedPair;
import app.model.NamePair;
import app.model.UsageStats;
import app.prefs.SettingsStore;
import app.prefs.UserProfile;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the reply of one request sent by BackgroundTask and calls the listener's method of the
 * endpoint, on the main thread.
 *
 * The reply format (the replacement server in stubs/server writes it):
 * <pre>
 *   HTTP 200, body {"data": s}; LaunchActivity.receive(s) is a JSON object:
 *     {"ok": true, ...the endpoint's fields}
 *     {"ok": false, "message": "text for the user", "code": n}
 *   code 401: the session key is unknown (the app logs out, no listener call);
 *   2: wrong captcha (sms); 3: the code has expired (code); 4: past the device limit (connect,
 *   with "limit" and "sessions", the account's devices to sign one out); 0: any other refusal.
 * </pre>
 * Any other HTTP status, an unreachable server or an unreadable body is a failure without a
 * message, and the listener gets the default text.
 */
public final class ServerCallback implements Callback<ResponseBody> {
    /**
     * 401 is checked before any endpoint-specific code and applies to every endpoint.
     */
    public static final int CODE_UNKNOWN_KEY = 401;
    public static final int CODE_WRONG_CAPTCHA = 2;
    public static final int CODE_EXPIRED = 3;
    public static final int CODE_DEVICE_LIMIT = 4;

    public final DialogCallback listener;
    public final Endpoint endpoint;
    public final ApiClient client;
    public final Map params;

    public ServerCallback(DialogCallback listener, Endpoint endpoint, ApiClient client, Map params) {
        this.listener = listener;
        this.endpoint = endpoint;
        this.client = client;
        this.params = params;
    }

    /**
     * Reads the reply on the calling thread and hands it to the main thread (Retrofit calls back
     * on the main thread only on a device; elsewhere it calls back on OkHttp's thread).
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject reply;
        try {
            // A non-2xx status or a missing body becomes the same null reply as an unreadable one.
            if (!response.isSuccessful() || response.body() == null) throw new JSONException("HTTP " + response.code());
            // The body's "data" string goes through LaunchActivity.receive before parsing. Any
            // exception on the way yields null rather than escaping.
            String data = new JSONObject(response.body().string()).getString("data");
            reply = new JSONObject(LaunchActivity.receive(client.activity, data));
        } catch (Exception e) {
            reply = null;
        }
        final JSONObject read = reply;
        // Reading may happen off the main thread; only delivery is posted to it.
        ApiClient.mainHandler().post(() -> deliver(read));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // No reply at all: a null message, so the listener gets the default text and refused is
        // false.
        ApiClient.mainHandler().post(() -> fail(endpoint, null, listener));
    }

    /** Calls the listener with the reply; null stands for an unreadable or missing reply. */
    void deliver(JSONObject reply) {
        // A request whose sender wants no answer (a device signed out from the device-limit list).
        if (listener == null) return;
        if (reply == null) {
            fail(endpoint, null, listener);
            return;
        }
        // A reply without "ok" counts as a refusal, with code 0 when none is given.
        if (!reply.optBoolean("ok", false)) {
            int code = reply.optInt("code", 0);
            // No listener method is called for an unknown key.
            if (code == CODE_UNKNOWN_KEY) {
                // The session is gone (removed from another device): back to the login screen,
                // which replaces the screens that were waiting for this reply.
                client.activity.resetAppState();
                return;
            }
            String message = reply.optString("message", "");
            // Only these three cases have their own calls. Code gets onServerCodeResult for any
            // code, and expired is true only for 3. Every other refusal, including Sms with
            // another code and Connect with another code, goes to fail with the server's message.
            if (endpoint == Endpoint.Sms && code == CODE_WRONG_CAPTCHA) listener.onCodeError(orDefault(message));
            else if (endpoint == Endpoint.Code) listener.onServerCodeResult(code == CODE_EXPIRED, orDefault(message));
            else if (endpoint == Endpoint.Connect && code == CODE_DEVICE_LIMIT) refuseDevice(reply, message);
            else fail(endpoint, message, listener);
            return;
        }
        try {
            // A missing or mistyped field in an accepted reply fails the endpoint with the default
            // text. Whatever was stored before the bad field stays stored.
            succeed(reply);
        } catch (JSONException e) {
            fail(endpoint, null, listener);
        }
    }

    /** connect past the device limit: the server's message, and the devices to sign one out. */
    void refuseDevice(JSONObject reply, String message) {
        // Set before the list is read, so the message stays even when the list is unreadable.
        client.activity.setAlertText(message);
        try {
            client.activity.showAlertList(reply.getInt("limit"), rows(reply, "sessions", AccountReplies::device));
        } catch (JSONException e) {
            fail(endpoint, message, listener);
        }
    }

    static String orDefault(String message) {
        // A null or empty message is replaced by the app's default text.
        return message == null || message.equals("") ? AppUtils.getString2(2131820690) : message;
    }

    /**
     * The failure method(s) of each endpoint. Where listeners of one endpoint name their failure
     * method differently, each name is called; a listener overrides only its own.
     */
    public static void fail(Endpoint endpoint, String message, DialogCallback listener) {
        // With no listener, nothing is called.
        if (listener == null) return;
        String text = orDefault(message);
        // A refusal of the server (it sent a message) rather than no reply.
        boolean refused = message != null && !message.equals("");
        // An endpoint with no case here reaches default and gets only onFeedUpdated.
        switch (endpoint) {
            case Captcha: listener.onLoginError(text); break;
            case Sms: listener.onSendError(text); break;
            case Code: listener.onServerCodeResult(false, text); break;
            // Google and Connect failures pass no text.
            case Google: listener.onCodeRequestFailed(); break;
            case Register: listener.onServerCodeSent(text); listener.onFailure(text); break;
            case Connect: listener.onStartLoading(); break;
            case Profile: listener.onLoadFailed(text); break;
            case Sessions: case Logout: listener.onNetworkError(); break;
            case Token: listener.onExitRequested(); break;
            case Tickets: listener.onLoadFailed(); listener.onEmpty(); break;
            case Ticket: listener.onSendFailed(); break;
            case Pay: listener.onPurchaseFailed(text); break;
            case Iab: listener.onPaymentStatus(text); break;
            case IabPay: listener.onVerifyError(text); break;
            case Carts: listener.onCompletion(text); listener.onError(text); break;
            case Coupon: listener.onCouponError(text); break;
            case Affiliate: listener.onResourcesUpdated(); break;
            case AffiliatePayment: listener.onResult(text); break;
            case AffiliateHistory: listener.onProductsLoaded(); break;
            case Download: listener.onError(text); listener.onFailure(text); break;
            case DataLessonLevels: listener.scheduleLater(); break;
            case DataLessonLessons: listener.onDownloadFailed(); break;
            case DataLessonItems: listener.onEmitRequested(); break;
            case DataLessonDialogs: listener.onRefreshReady(); break;
            case DataLessonWords: listener.onCacheCleared(); break;
            case DataLessonGrammar: listener.onLoadError(); break;
            case DataLessonStory: listener.onQuestionAccepted(); break;
            case DataLessonReading: listener.onQuestionFailed(); break;
            case DataVocabularyWords: listener.onAuthenticated(refused); break;
            case DataMusicMusics: listener.onTickRequested(); break;
            case DataMusicLyrics: listener.onDraftSaved(); break;
            case DataBookCategories: listener.onRetryScheduled(); break;
            case DataBookBooks: listener.onBookListError(); break;
            case DataBookSeasons: listener.onDelayedResume(); break;
            case DataBookFolder: listener.onSwitchToggled(); listener.onCleared(); break;
            case DataBookSeasonTexts: listener.onTimeout(); break;
            case DataQuizSearch: listener.onFailed(); break;
            case DataQuizQuizzes: listener.onResult(refused); break;
            default: listener.onFeedUpdated(); break;
        }
    }

    /** Stores what the reply carries for the app and calls the endpoint's success method(s). */
    void succeed(JSONObject reply) throws JSONException {
        LaunchActivity activity = client.activity;
        switch (endpoint) {
            case Captcha:
                // The nonce is stored before the captcha reaches the screen.
                storeNonce(reply.getString("nonce"));
                // the login screen's first reply: a new user has had no connect yet
                AppLoader.getSettings().putBoolean("GoogleLoginForm", reply.getBoolean("google_login"));
                listener.onCaptchaReceived(reply.getString("cap"));
                break;
            case Sms:
                // Stored as an absolute deadline: the device clock plus the reply's time. E.g. a
                // time of 120000 at clock 1000 stores 121000.
                AppLoader.getSettings().putLong("ServerCodeTime", System.currentTimeMillis() + reply.getLong("time"));
                listener.onCodeSent(reply.getLong("time"));
                break;
            case Code:
            case Google:
                // Code and Google share one path: the login is stored, then both success methods
                // are called.
                storeLogin(reply);
                listener.onLoginSucceeded();
                listener.onPhoneVerified();
                break;
            case Register:
                storeProfile(reply.getJSONObject("profile"));
                listener.onSessionRestored();
                listener.onSuccess();
                break;
            case Connect:
                storeConnect(activity, reply);
                listener.onFinishLoading();
                break;
            case Logout:
                listener.onCountLoaded(reply.getInt("count"));
                break;
            case Token:
                listener.onDeclineRequested();
                break;
            case Ticket:
                // An empty or absent message means onSendDone; otherwise the message goes to
                // onSendResult.
                if (reply.optString("message", "").equals("")) listener.onSendDone();
                else listener.onSendResult(reply.getString("message"));
                break;
            case Pay:
                // An absent "paid" counts as unpaid, and then "url" must be present.
                if (reply.optBoolean("paid", false)) listener.onPaymentConfirmed();
                else listener.onLinkReceived(reply.getString("url"));
                break;
            case IabPay:
                // The wallet changes only when the reply carries one.
                if (reply.has("wallet")) storeWallet(reply.getDouble("wallet"));
                listener.onVerifySuccess();
                break;
            case Coupon:
                listener.onCouponResult(reply.getInt("percent"), reply.getLong("max"), reply.getLong("min"));
                break;
            case AffiliatePayment:
                listener.onNoResults();
                break;
            case Download:
                // All three methods get the same path and name.
                listener.onSuccess(reply.getString("path"), reply.getString("name"));
                listener.onLessonReady(reply.getString("path"), reply.getString("name"));
                listener.onFileDownloaded(reply.getString("path"), reply.getString("name"));
                break;
            case DataLessonLevels:
                // Stored before the listener is told.
                activity.alertStore.saveLessonLevels(rows(reply, "levels", row ->
                        new LocalizedPair(row.getInt("id"), row.getInt("priority"), row.getString("en"), row.getString("fa"))));
                listener.onReady();
                break;
            case DataBookFolder:
                listener.onStart();
                listener.onStarted();
                break;
            case DataQuizSearch:
                listener.onValueSet(reply.getInt("count"));
                break;
            // Content is kept in the app's tables (which the screens read first) before the
            // listener gets it.
            case DataLessonLessons: {
                // In these cases all rows are read before anything is saved, so one bad row saves
                // nothing.
                ArrayList lessons = rows(reply, "lessons", ReplyReaders::lesson);
                activity.alertStore.saveLessonLessons(lessons);
                listener.onSeasonsLoaded(lessons);
                break;
            }
            case DataLessonItems: {
                ArrayList items = rows(reply, "items", ReplyReaders::lessonItem);
                activity.alertStore.saveLessonItems(items);
                listener.onSummaryReady(items);
                break;
            }
            case DataLessonDialogs: {
                ArrayList dialogs = rows(reply, "dialogs", ReplyReaders::dialog);
                ArrayList speakers = rows(reply, "speakers", ReplyReaders::speaker);
                // Both arrays are read above before either is saved. A bad row in either leaves
                // both tables unchanged.
                activity.alertStore.saveLessonDialogs(dialogs);
                activity.alertStore.saveLessonSpeakers(speakers);
                listener.onDialogsLoaded(dialogs, speakers);
                break;
            }
            case DataLessonWords: {
                ArrayList words = rows(reply, "words", ReplyReaders::word);
                activity.alertStore.saveLessonWords(words);
                listener.onResourceResolved(words);
                break;
            }
            case DataLessonGrammar: {
                GrammarLesson grammar = ReplyReaders.grammar(reply.getJSONObject("grammar"));
                activity.alertStore.saveLessonGrammar(grammar);
                listener.onLessonLoaded(grammar);
                break;
            }
            case DataLessonStory: {
                ExerciseInfo story = ReplyReaders.story(reply.getJSONObject("story"));
                activity.alertStore.saveLessonStory(story);
                listener.onStoryLoaded(story);
                break;
            }
            case DataLessonReading: {
                GrammarLesson reading = ReplyReaders.reading(reply.getJSONObject("reading"));
                ArrayList texts = rows(reply, "texts", ReplyReaders::readingText);
                ArrayList questions = rows(reply, "questions", ReplyReaders::quiz);
                // Reading, texts and questions are all read before any of them is saved.
                activity.alertStore.saveLessonReading(reading);
                activity.alertStore.saveReadingTexts(texts);
                activity.alertStore.saveQuizzes(questions);
                listener.onQuestionsReceived(reading, texts, questions);
                break;
            }
            case DataVocabularyWords: {
                ArrayList words = rows(reply, "words", ReplyReaders::vocabularyWord);
                ArrayList quizzes = rows(reply, "quizzes", ReplyReaders::quiz);
                activity.alertStore.saveVocabularyWords(words);
                activity.alertStore.saveQuizzes(quizzes);
                listener.onSelectionChanged(words, quizzes);
                break;
            }
            case DataQuizQuizzes:
                listener.onQuizLoaded(rows(reply, "quizzes", ReplyReaders::quiz));
                break;
            case DataMusicMusics:
                listener.onMusicListUpdated(rows(reply, "musics", ReplyReaders::music), reply.getInt("status"));
                break;
            case DataMusicLyrics:
                // ResultDispatcher keeps the lyrics in data_music_dialogs itself.
                listener.onSubtitlesLoaded(rows(reply, "lyrics", ReplyReaders::lyric));
                break;
            case DataBookCategories:
                listener.onContentReady(rows(reply, "categories", ReplyReaders::category), reply.getInt("status"));
                break;
            case DataBookBooks:
                listener.onDataError(rows(reply, "books", ReplyReaders::book), reply.getInt("status"));
                break;
            case DataBookSeasons: {
                ArrayList seasons = rows(reply, "seasons", ReplyReaders::season);
                activity.alertStore.saveBookSeasons(seasons);
                listener.onItemsLoaded(seasons, reply.getInt("status"));
                break;
            }
            case DataBookSeasonTexts: {
                ArrayList texts = rows(reply, "texts", ReplyReaders::seasonText);
                activity.alertStore.saveSeasonTexts(texts);
                listener.onListLoaded(texts);
                break;
            }
            default:
                // Account endpoints are read there; it returns false for any other.
                if (AccountReplies.succeed(endpoint, reply, listener)) break;
                // Endpoints whose reply reader is not written yet count as failed.
                fail(endpoint, null, listener);
                break;
        }
    }

    /** Makes one model object of a reply row. */
    public interface RowReader {
        Object read(JSONObject row) throws JSONException;
    }

    /** The rows of the reply's array key, each made into a model by reader. */
    public static ArrayList rows(JSONObject reply, String key, RowReader reader) throws JSONException {
        // A missing key throws and fails the reply. An empty array gives an empty list.
        JSONArray array = reply.getJSONArray(key);
        ArrayList list = new ArrayList();
        // A non-object element throws and fails the whole reply.
        for (int i = 0; i < array.length(); i++) list.add(reader.read(array.getJSONObject(i)));
        return list;
    }

    /** The login nonce ties captcha, sms and code together before a session key exists. */
    static void storeNonce(String nonce) {
        UserProfile profile = AppLoader.getProfile();
        // The nonce is kept both in memory and in settings.
        profile.jwt = nonce;
        AppLoader.getSettings().putString("ProfileNonce", nonce);
        profile.syncAliases();
    }

    /** code and google: the account, its session key and its profile. */
    static void storeLogin(JSONObject reply) throws JSONException {
        UserProfile profile = AppLoader.getProfile();
        SettingsStore settings = AppLoader.getSettings();
        profile.plan = reply.getString("user");
        profile.operator = reply.getString("token");
        profile.locale = reply.getString("key");
        // Saved in settings as well as in memory.
        settings.putString("ServerUser", profile.plan);
        settings.putString("ServerToken", profile.operator);
        settings.putString("ProfileKey", profile.locale);
        storeProfile(reply.getJSONObject("profile"));
    }

    /** The profile fields, under the settings keys that AppLoader reads back at start. */
    static void storeProfile(JSONObject p) throws JSONException {
        UserProfile profile = AppLoader.getProfile();
        SettingsStore settings = AppLoader.getSettings();
        profile.nickname = p.getString("phone");
        profile.address = p.getString("email");
        profile.highValue = p.getDouble("gift_plus");
        profile.currencyEnable = p.getBoolean("currency_enable");
        profile.level = p.getInt("sessions");
        settings.putString("ServerPhone", profile.nickname);
        settings.putString("ServerEmail", profile.address);
        settings.putDouble("ProfileGiftPlus", profile.highValue);
        settings.putBoolean("ProfileCurrencyEnable", profile.currencyEnable);
        // This putInt takes the value first and the key second, unlike the other puts.
        settings.putInt(profile.level, "ProfileSessions");
        // storeWallet keeps the memory value, the setting and the aliases in step.
        storeWallet(p.getDouble("wallet"));
        profile.setName(p.getString("name"));
        profile.setFamily(p.getString("family"));
        profile.setSex(p.getInt("sex"));
        // The avatar is built from the profile's current cdn. Connect sets the cdn before calling
        // this.
        profile.setAvatar(new AvatarUrl(p.getInt("avatar"), profile.cdn));
        profile.setCurrencyName(p.getString("currency_name"));
        profile.setCurrencyValue(p.getDouble("currency_value"));
        profile.setIabTime(p.getInt("iab"));
        profile.setGift(p.getInt("gift"));
        profile.setGiftMax(p.getDouble("gift_max"));
        profile.setRenewal(p.getInt("renewal"));
        profile.setRenewalMax(p.getDouble("renewal_max"));
        profile.setAffiliate(p.getBoolean("aff"));
    }

    static void storeWallet(double wallet) {
        AppLoader.getProfile().lowValue = wallet;
        AppLoader.getSettings().putDouble("ProfileWallet", wallet);
        AppLoader.getProfile().syncAliases();
    }

    /**
     * connect: the profile, the cdn for images and files, whether Google sign-in is offered, the
     * content versions (a newer data version drops the cached lessons), and an offered update.
     */
    static void storeConnect(LaunchActivity activity, JSONObject reply) throws JSONException {
        // Set before storeProfile, which builds the avatar from the cdn.
        AppLoader.getProfile().setCdn(reply.getString("cdn"));
        storeProfile(reply.getJSONObject("profile"));
        AppLoader.getSettings().putBoolean("GoogleLoginForm", reply.getBoolean("google_login"));
        JSONObject versions = reply.getJSONObject("versions");
        // Compared before the new version is stored. An equal or older version keeps the cached
        // lessons.
        if (versions.getLong("data") > activity.versionInfo.dataVersion) activity.alertStore.clearLessons(false);
        activity.versionInfo.setDataVersion(versions.getLong("data"));
        activity.versionInfo.setFilesVersion(versions.getLong("files"));
        activity.versionInfo.setImagesVersion(versions.getLong("images"));
        JSONObject update = reply.optJSONObject("update");
        // Offered only when the server's version is above VERSION. E.g. 272 is offered against
        // 271, and 271 is not.
        if (update != null && update.getLong("version") > Long.parseLong(ApiClient.VERSION)) {
            UsageStats stats = new UsageStats();
            stats.startTime = update.getLong("min_version");
            stats.endTime = update.getLong("version");
            stats.entries = rows(update, "links", r -> {
                NamePair link = new NamePair();
                link.first = r.getString("title");
                link.second = r.getString("url");
                return link;
            });
            // An update with no links shows no dialog.
            if (!stats.entries.isEmpty()) activity.showUpdateDialog(stats);
        }
        JSONArray alerts = reply.optJSONArray("alerts");
        // The alerts array is optional; without it, no alert is handled.
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            JSONObject row = alerts.getJSONObject(i);
            AlertInfo alert = new AlertInfo();
            alert.id = row.getString("id");
            alert.title = row.getString("title");
            alert.content = row.getString("content");
            alert.buttonText = row.getString("button");
            alert.link = row.getString("link");
            alert.iconUrl = row.getString("icon");
            alert.mode = row.getInt("mode");
            alert.type = row.getInt("type");
            alert.delaySeconds = row.getDouble("delay");
            alert.installDelayHours = row.getDouble("install_delay");
            alert.expiryHours = row.getDouble("expiry");
            // Each alert is handed on in reply order.
            activity.showAlertIfDue(alert);
        }
    }
}
