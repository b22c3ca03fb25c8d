/*
 * Drives the app's request layer against the replacement server and checks what its listeners and
 * screens receive for replies, refusals and failures. Requests go through activity.dataService.
 * Recorder writes each callback as a string, so order and content can be compared. Several tests
 * point ServerConfig.baseUrl at a port that was bound and then released, so connections fail; one
 * test wraps the ApiService in a dynamic proxy to capture the okhttp Requests it builds. The push
 * tests start PushService with intents shaped like Firebase messages.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.AccountJobsTest.layOut;
import static com.evnoza.garvalia.LessonJobsTest.signIn;
import static com.evnoza.garvalia.LessonJobsTest.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.AppUtils;
import app.api.Endpoint;
import app.api.ServerCallback;
import app.api.ServerConfig;
import app.callback.DialogCallback;
import app.prefs.SettingsStore;
import app.prefs.UserProfile;
import app.ui2.DocumentFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.ListItem;
import app.ui2.MenuFragment;
import app.ui2.OnboardingFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.QuizFragment;
import app.ui2.QuizSettingsFragment;
import app.toolbar.ToolbarButton;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.PushService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Session;

/**
 * The network layer: requests through LaunchActivity.dataService to the replacement server, the
 * replies and refusals the listeners get, its error paths, and push messages (PushService).
 */
public class NetworkTest extends AppTestBase {

    /**
     * The server-side account is changed after the app has loaded. The one onFinishLoading call
     * already sees the new wallet and name in the profile, which shows that the reply is stored
     * before the listener runs.
     */
    @Test
    public void connectStoresTheReplyBeforeTheListenerAndARefusalBringsItsMessage() throws Exception {
        Session session = signIn();
        LaunchActivity activity = launch();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        assertFalse(activity.alertStore.getLessonLevels().isEmpty());
        session.account.wallet = 777;
        session.account.name = "Nika";
        JSONObject versions = ReplacementServer.state().app().getJSONObject("versions");
        long data = versions.getLong("data");
        Recorder listener = new Recorder();
        try {
            // a newer data set: the cached lessons are dropped
            versions.put("data", data + 1);
            activity.dataService.request(listener, Endpoint.Connect, new HashMap<>());
            assertTrue(runUntil(() -> !listener.calls.isEmpty(), 10000));
        } finally {
            versions.put("data", data);
        }
        // The wallet of 777 arrives in the profile's lowValue and prints as 777.0.
        assertEquals(List.of("onFinishLoading 777.0 Nika"), listener.calls);
        assertTrue(activity.alertStore.getLessonLevels().isEmpty());
        assertEquals(data + 1, activity.versionInfo.dataVersion);

        Map<String, String> coupon = new HashMap<>();
        coupon.put("coupon", "NO-SUCH-CODE");
        activity.dataService.request(listener, Endpoint.Coupon, coupon);
        assertTrue(runUntil(() -> listener.calls.size() == 2, 10000));
        // The coupon refusal reaches the listener with the server's own message text.
        assertEquals("onCouponError There is no such coupon.", listener.calls.get(1));
    }

    @Test
    public void aSessionUnknownToTheServerSendsTheAppBackToPhoneLogin() {
        // A key the server does not know sends the app back to phone login and clears ProfileKey,
        // ServerUser and the profile's sessionKey.
        signIn();
        AppLoader.getSettings().putString("ProfileKey", "removed-on-another-device");
        LaunchActivity activity = launch();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof PhoneLoginFragment, 10000));
        assertEquals("", AppLoader.getSettings().getString("ProfileKey", "?"));
        assertEquals("none", AppLoader.getSettings().getString("ServerUser", "?"));
        assertEquals("", AppLoader.getProfile().sessionKey);
    }

    @Test
    public void aDevicePastTheLimitSeesTheDeviceListAndSignsOneOut() throws Exception {
        Session first = signIn();
        first.account.sessionLimit = 1;
        // With the limit at 1, a second session puts the account past it. The app launches with
        // the second session's key.
        Session second = ReplacementServer.state().openSession(first.account, "second phone");
        AppLoader.getSettings().putString("ProfileKey", second.key);
        LaunchActivity activity = launch();
        // Waits until a dialog is showing with its device list inside.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(2131299168) != null, 10000));
        assertTrue(activity.alertText.getText().toString().startsWith("This account may be signed in on 1 device(s)"));
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(2131299168);
        layOut(devices);
        assertEquals(2, devices.getChildCount());
        // the other device's row has the sign-out button; then the retry connects
        devices.getChildAt(0).findViewById(R.id.device_remove).performClick();
        assertTrue(runUntil(() -> ReplacementServer.state().session(first.key) == null, 10000));
        activity.alertButton.root.performClick();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
    }

    @Test
    public void noServerNoNetworkAndAnUnreadableReplyReachTheFailureMethod() throws Exception {
        // Binding to port 0 and closing the socket leaves a port with nothing listening, so every
        // request to it fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerConfig.baseUrl = "http://127.0.0.1:" + closedPort + "/";
        signIn();
        LaunchActivity activity = launch();
        String noReply = AppUtils.getString(2131820690);
        // the start's connect failed: its listener shows the text with the retry button
        assertTrue(runUntil(() -> noReply.contentEquals(activity.alertText.getText()), 10000));
        assertEquals(View.VISIBLE, activity.alertButton.getVisibility());

        Recorder listener = new Recorder();
        // onResponse is called directly with a null Call and a successful HTML reply. Because the
        // body cannot be read as the expected data, the listener gets the same no-reply text as a
        // failed connection.
        new ServerCallback(listener, Endpoint.Coupon, activity.dataService, new HashMap<>()).onResponse(null,
                Response.success(ResponseBody.create(MediaType.get("text/html"), "<html>a proxy's page</html>")));
        assertTrue(runUntil(() -> listener.calls.size() == 1, 5000));
        assertEquals("onCouponError " + noReply, listener.calls.get(0));

        // With no active network the request fails another way. Its message is shown in alertText,
        // which was cleared first, and must be non-empty and differ from the no-reply text.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.alertText.setText("");
        activity.dataService.request(listener, Endpoint.Coupon, new HashMap<>());
        assertTrue(runUntil(() -> listener.calls.size() == 2, 5000));
        String offline = activity.alertText.getText().toString();
        assertFalse(offline.isEmpty() || offline.equals(noReply));
        assertEquals("onCouponError " + offline, listener.calls.get(1));
    }

    @Test
    public void aDocumentOpenedWithoutTheServerLoadsOnceTheServerIsBack() throws Exception {
        LaunchActivity activity = launch();
        // The server's URL is saved so it can be restored; in between, a port with nothing
        // listening replaces it.
        String server = ServerConfig.baseUrl;
        try (ServerSocket socket = new ServerSocket(0)) {
            ServerConfig.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        ((OnboardingFragment) activity.fragmentTab3).skipView.performClick();
        assertTrue(runUntil(() -> top(activity) instanceof DocumentFragment, 5000));
        DocumentFragment document = (DocumentFragment) top(activity);
        // After 1500 ms the document has not loaded any content.
        runFor(1500);
        assertNull(shadowOf(document.webView).getLastLoadDataWithBaseURL());
        // the server is back before the retry, 3 s after the failure
        ServerConfig.baseUrl = server;
        assertTrue(runUntil(() -> shadowOf(document.webView).getLastLoadDataWithBaseURL() != null, 10000));
    }

    @Test
    public void aRefusedQuizPageShowsTheQuotaMessageAndOpensNoQuiz() {
        Session session = signIn();
        // the day's free quizzes are used up (the server's quota for users without the quiz plan)
        session.account.quizDay = System.currentTimeMillis() / 86_400_000L;
        session.account.quizzesToday = 60;
        LaunchActivity activity = launch();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        activity.navItem1.performClick();
        QuizSettingsFragment settings = (QuizSettingsFragment) activity.defaultFragment;
        assertTrue(runUntil(() -> settings.totalQuizCount > 0, 10000));
        ToolbarButton start = settings.toolbarAction;
        (start.clickTarget != null ? start.clickTarget : start.view).performClick();
        assertTrue(runUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertTrue(toast.getText().length() > 0);
        // a refusal (unlike a missing reply, which asks again in 3 s) ends the try
        runFor(4000);
        assertTrue(start.view.isEnabled());
        assertFalse(activity.getTopHolder() != null && activity.getTopHolder().fragment instanceof QuizFragment);
    }

    @Test
    public void requestsCarryTheSessionNonceAndDeviceAsTheServerReadsThem() throws Exception {
        LaunchActivity activity = launch();
        List<Request> sent = new ArrayList<>();
        ApiService service = activity.dataService.service;
        // The proxy calls the real service and records the Request of every retrofit Call it
        // returns, so each sent request can be read back.
        activity.dataService.service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[] {ApiService.class}, (proxy, method, args) -> {
                    Object result = method.invoke(service, args);
                    if (result instanceof retrofit2.Call) sent.add(((retrofit2.Call<?>) result).request());
                    return result;
                });
        Recorder listener = new Recorder();
        UserProfile profile = AppLoader.getProfile();
        // Three cases: key and nonce both set, only a nonce, then neither.
        String[][] keyAndNonce = {{"key-1", "nonce-1"}, {"", "nonce-2"}, {"", ""}};
        for (String[] pair : keyAndNonce) {
            profile.locale = pair[0];
            profile.jwt = pair[1];
            profile.syncAliases();
            activity.dataService.request(listener, Endpoint.DataLessonLevels, new HashMap<>());
            // Each request's reply is awaited before the next one, so calls and sent stay in step.
            assertTrue(runUntil(() -> listener.calls.size() == sent.size(), 10000));
        }
        assertEquals(List.of("onReady", "onReady", "onReady"), listener.calls);
        String device = AppLoader.getSettings().getString("DeviceId", "");
        assertFalse(device.isEmpty());
        for (int i = 0; i < 3; i++) {
            Request request = sent.get(i);
            assertEquals(ServerConfig.baseUrl + "api/data/lesson/levels", request.url().toString());
            // The body is JSON whose "data" member is itself a JSON string, so it is parsed twice.
            JSONObject params = new JSONObject(new JSONObject(readBody(request)).getString("data"));
            // An empty key or nonce is left out of the parameters rather than sent as an empty
            // string.
            assertEquals(i == 0, params.has("key"));
            assertEquals(keyAndNonce[i][0], params.optString("key"));
            assertEquals(i < 2, params.has("nonce"));
            assertEquals(keyAndNonce[i][1], params.optString("nonce"));
            assertEquals(device, params.getString("device"));
            assertEquals("271", params.getString("version"));
            assertEquals("bazaar", params.getString("market"));
            assertTrue(params.has("lang"));
            // The x-time header repeats the body's time, and x-device and x-version repeat the
            // body's device and version.
            assertEquals(params.getString("time"), request.header("x-time"));
            assertEquals(device, request.header("x-device"));
            assertEquals("271", request.header("x-version"));
            assertEquals("sampleapp-android-271", request.header("user-agent"));
        }
    }

    @Test
    public void aTicketPushRaisesTheMenuBadgeAndAnAlertPushPostsANotification() {
        LaunchActivity activity = launch();
        // The menu fragment is found among the activity's fragments, because the badge is read
        // from its adapter.
        MenuFragment menu = null;
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuFragment) menu = (MenuFragment) fragment;
        }
        assertNotNull(menu);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        push("ticket", "none", null);
        // runFor lets the menu pick up the new badge before its row is read.
        runFor(300);
        assertEquals(1, AppLoader.getSettings().getInt(0, "TicketBadge"));
        assertEquals(AppUtils.toLocalDigits("1"), ((ListItem) menu.menuAdapter.items.get(menu.phoneRow)).value);
        assertEquals(0, shadowOf(notifications).size());

        push("alert", "normal", null);
        assertEquals(1, shadowOf(notifications).size());
        // a push for another market is not this app's
        push("ticket", "important", "myket");
        // The push for another market changes neither the badge nor the notification count.
        assertEquals(1, AppLoader.getSettings().getInt(0, "TicketBadge"));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aNewTokenIsStoredSentFromTheLevelsScreenAndTopicsFollowTheLicence() {
        Session session = signIn();
        // every plan paid on the server
        java.util.Arrays.fill(session.account.paidUntil, System.currentTimeMillis() + 86400000L * 30);
        LaunchActivity activity = launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent tokenIntent = null;
        Intent intent;
        // All started-service intents are drained, and the last one for PushService is kept; it
        // carries the new token.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && PushService.class.getName().equals(intent.getComponent().getClassName())) tokenIntent = intent;
        }
        assertNotNull("getToken hands the new token to the app's messaging service", tokenIntent);
        Robolectric.buildService(PushService.class, tokenIntent).create().startCommand(0, 1);
        SettingsStore settings = AppLoader.getSettings();
        String token = settings.getString("ServerFirebaseToken", "");
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token);
        // The default passed is true, so reading false shows the flag was stored as not yet
        // submitted.
        assertFalse(settings.getBoolean("FirebaseTokenSubmit", true));

        // the token came after the start had built the levels screen: the next one built sends it
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        assertEquals("", session.pushToken);
        activity.loadLessonLevels();
        // Building the levels screen again sends the stored token. The test then waits for the
        // server session to hold it and for FirebaseTokenSubmit to turn true.
        assertTrue(runUntil(() -> token.equals(session.pushToken) && settings.getBoolean("FirebaseTokenSubmit", false), 10000));
        // the topics follow the licence checks, which the stand-in refuses, not the server's plans
        assertEquals(Set.of("all", "free"), FirebaseMessaging.getInstance().getTopics());
    }

    // ---- the way there ----

    /** A push as Firebase delivers it: the service started with the message's data as extras. */
    private static void push(String type, String priority, String market) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type)
                .putExtra("priority", priority).putExtra("title", "Support").putExtra("body", "A new answer");
        // The market extra is added only when one is given; when it is absent, the push counts as
        // this app's.
        if (market != null) intent.putExtra("market", market);
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    private static String readBody(Request request) throws Exception {
        Buffer body = new Buffer();
        // The request body is written into an okio Buffer and read back as UTF-8 text.
        request.body().writeTo(body);
        return body.readUtf8();
    }

    /** A reply listener that notes the calls it gets (what the profile holds at connect's). */
    static final class Recorder extends DialogCallback {
        /**
         * One entry for each callback, in the order received, each beginning with the callback's
         * name.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Besides the callback's name, the entry records the profile's lowValue and name as they
         * stand when the callback runs.
         */
        @Override
        public void onFinishLoading() {
            calls.add("onFinishLoading " + AppLoader.getProfile().lowValue + " " + AppLoader.getProfile().name);
        }

        @Override
        public void onStartLoading() {
            calls.add("onStartLoading");
        }

        @Override
        public void onCouponError(String message) {
            calls.add("onCouponError " + message);
        }

        @Override
        public void onReady() {
            calls.add("onReady");
        }
    }
}
