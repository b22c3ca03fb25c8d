package app.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.model.Bookmark;
import app.prefs.EventDispatcher;

import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's client of the DownloaderService: queues and stops downloads, asks for the queue
 * (answered with EventDispatcher.QUEUE_CHANGED), and tells what is already stored.
 */
public final class ActionHandler {
    public final Context context;
    public final int kind;

    public ActionHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Queues the download; the service drops a second request for the same URL. */
    public final void startDownload(Bookmark bookmark) {
        send("com.evnoza.garvalia.action.START_DOWNLOADER", bookmark);
    }

    public final void openBookmark(Bookmark bookmark) {
        startDownload(bookmark);
    }

    public final void open(Bookmark bookmark) {
        startDownload(bookmark);
    }

    public final void enqueue(Bookmark bookmark) {
        startDownload(bookmark);
    }

    /** Stops the download of this item, whether it runs or waits. */
    public final void remove(Bookmark bookmark) {
        // Without this check, startService would launch the service only to stop nothing.
        if (isServiceRunning()) {
            send("com.evnoza.garvalia.action.STOP_DOWNLOAD_ACTION", bookmark);
        }
    }

    /** Stops every download and empties the queue. */
    public final void clear() {
        if (isServiceRunning()) {
            // As in remove, the check keeps a stopped service from being started.
            context.stopService(new Intent(context, DownloaderService.class));
        }
    }

    /** Has the queue sent as QUEUE_CHANGED: by the service if it runs, else an empty one. */
    public final void refresh() {
        if (isServiceRunning()) {
            send("com.evnoza.garvalia.action.GET_DATA_DOWNLOADER_ACTION", null);
        } else {
            // With no service there is no queue, so listeners get an empty list at once and the
            // service is not started.
            AppLoader.getNotificationCenter().dispatch(EventDispatcher.QUEUE_CHANGED, new ArrayList());
        }
    }

    public final void reset() {
        refresh();
    }

    /** Whether the season's audio is stored. */
    public final boolean isAvailable(int bookId, int seasonId) {
        return isDownloaded(bookId, seasonId);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** A lesson zip is unpacked into lessons/lesson&lt;id&gt;. */
    public static boolean isDownloaded(int lessonId) {
        // Only the folder's existence is checked, so a folder that is there counts as downloaded
        // whatever it holds.
        return fileExists("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId);
    }

    /** A season's audio is stored as books/&lt;bookId&gt;_&lt;seasonId&gt;.mp3. */
    public static boolean isDownloaded(int bookId, int seasonId) {
        // For example, book 3, season 12 is books/3_12.mp3.
        return fileExists("/data/data/com.evnoza.garvalia/books/" + bookId + "_" + seasonId + ".mp3");
    }

    private void send(String action, Bookmark bookmark) {
        Intent intent = new Intent(context, DownloaderService.class);
        intent.setAction(action);
        if (bookmark != null) {
            // The item travels as the "download" extra. Actions without an item, such as the queue
            // request, carry no extra.
            intent.putExtra("download", bookmark);
        }
        context.startService(intent);
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The match is made by class name. On newer Android this list holds only the app's own
        // services, which is all this check needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloaderService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
