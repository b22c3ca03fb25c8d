package com.evnoza.garvalia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ServerConfig;
import app.database.DictionaryDatabase;
import com.evnoza.garvalia.config.AppLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/**
 * Shared set-up of the app's tests: the replacement server (started once, on a free port that the
 * app's server setting then names), the app's static state reset before each test, and the
 * launch of LaunchActivity under the manifest's AppLoader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This stays null until the first test starts the server, and later tests reuse its URL.
     */
    private static String serverUrl;

    @Before
    public final void startServerAndResetApp() throws Exception {
        // The lock makes the null check and the start one step, so only one server is started.
        synchronized (AppTestBase.class) {
            if (serverUrl == null) serverUrl = ReplacementServer.start(0);
        }
        // This is set before every test, not just when the server starts, so each test's app names
        // the same server.
        ServerConfig.baseUrl = serverUrl;
        // AppLoader.onCreate ran again for this test; what it never rebuilds is reset here.
        setStatic(AppLoader.class, "profile", null);
        setStatic(AppLoader.class, "notificationCenter", null);
        setStatic(AppLoader.class, "firstTime", true);
        // A handle of the last test's database, which Robolectric has closed.
        DictionaryDatabase.db = null;
        // The app writes its data folder by path, /data/data/com.evnoza.garvalia, where a device
        // keeps it: link that path to this test's own data folder, so a fresh install per test
        // and one folder for the path and the Context's databases (the tests run as root, as CI).
        File own = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        // The folder is made before the link, so "lessons" already exists under the linked path.
        new File(own, "lessons").mkdirs(); // as AppLoader.onCreate makes it
        // A link is not recursed into: following it would empty the previous test's folder. Only a
        // real folder is cleared.
        if (!Files.isSymbolicLink(DATA_FOLDER.toPath())) deleteRecursively(DATA_FOLDER);
        // createSymbolicLink fails if the path exists, so the old link has to go first.
        Files.deleteIfExists(DATA_FOLDER.toPath());
        // The parent /data/data may not exist on the machine running the tests.
        DATA_FOLDER.getParentFile().mkdirs();
        Files.createSymbolicLink(DATA_FOLDER.toPath(), own.toPath());
    }

    /** Lets the replies still on their way from the server land in the test that asked for them. */
    @After
    public final void letRepliesLand() {
        // This is five 100 ms steps of looper clock.
        runFor(500);
    }

    /** The app's data folder, the path its code writes (the tests run as root, as CI does). */
    protected static final File DATA_FOLDER = new File("/data/data/com.evnoza.garvalia");

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, which is then just
        // deleted; a failed delete is ignored.
        if (children != null) for (File child : children) deleteRecursively(child);
        file.delete();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        // The fields are private statics, so access is opened and the owner argument is null.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Creates, starts and resumes LaunchActivity, then lets the main looper run for a moment. */
    protected static LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        runFor(1000);
        return activity;
    }

    /** Runs the main looper for ms of its clock, letting background threads post to it. */
    protected static void runFor(long ms) {
        // The clock moves in 100 ms steps, and ms rounds up: 250 gives three steps, 300 ms. Each
        // step sleeps 10 ms of real time so background threads can post.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /** Runs the main looper until condition holds or timeoutMs of real time pass; true if it held. */
    protected static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall-clock time, unlike runFor; each round also moves the looper clock
        // 100 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            sleep(20);
        }
        // This last check counts a condition that turned true during the final sleep.
        return condition.getAsBoolean();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored; later sleeps then return at once.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the TextViews (buttons included) that show on the screen, in tree order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or fully transparent view is skipped along with all its children.
        if (!view.isShown() || view.getAlpha() == 0f) return;
        // Buttons are TextViews; false from getGlobalVisibleRect means the view is clipped off the
        // screen.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Draws the window of the activity into a PNG file. */
    protected static File screenshot(LaunchActivity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
