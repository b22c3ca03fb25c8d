/*
 * Tests the rules underneath the media screens directly, without going through their screens. They
 * cover the lyric index the player fragment picks for a play position, how DownloaderService's
 * queue responds to start and stop intents, the progress tracker's text and space warning, and
 * UnzipTask's results for a good zip and for one with an entry outside the lesson folder. Services
 * are built with Robolectric and given intents by hand, and the download helper builds each
 * Bookmark they work on.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import app.api.AppUtils;
import app.floating.listeners.DownloadProgressTracker;
import app.floating.listeners.UnzipTask;
import app.model.Bookmark;
import app.model.LyricItem;
import app.prefs.EventDispatcher;
import app.task.ActionHandler;
import app.ui2.MusicPlayerFragment;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The rules the media jobs rest on: the lyric line at a play time, the download queue, unpacking. */
public class MediaRulesTest extends AppTestBase {

    /**
     * A separate MediaPlayer, prepared on the 20000 ms source the provider describes, is seeked to
     * each position, and MUSIC_PLAYER_UPDATE is dispatched with it. Working through the table: at
     * 4950 the first line's 4900 has passed, giving 1; at 15000 every line has passed, giving the
     * last, 2; at 4000, after 15000, the index goes back to 0.
     */
    @Test
    public void lyricLineIsTheFirstWhoseTimeIsStillAheadAndTheLastOnceAllHavePassed() throws Exception {
        LaunchActivity activity = startSignedIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        MusicPlayerFragment player = new MusicPlayerFragment();
        player.musicId = 1;
        activity.pushFragment(player, true);
        // lines of music 1 at 5000, 9500 and 14000 ms, each taken 100 ms early
        assertTrue(runUntil(() -> player.lyricItems != null && player.lyricItems.size() == 3, 10000));
        MediaPlayer playing = new MediaPlayer();
        playing.setDataSource("/music.mp3");
        playing.prepare();
        int[][] positionAndLine = {{0, 0}, {4950, 1}, {9450, 2}, {15000, 2}, {4000, 0}};
        for (int[] expected : positionAndLine) {
            playing.seekTo(expected[0]);
            // runFor before and after the dispatch lets the seek and then the fragment's handling
            // of the update run on the looper before the index is read.
            runFor(100);
            AppLoader.getNotificationCenter().dispatch(EventDispatcher.MUSIC_PLAYER_UPDATE, playing, playing, "00:00");
            runFor(200);
            assertEquals("line at " + expected[0], expected[1], player.currentLyricIndex);
            // Exactly one lyric item has active set to 1, the one at the expected index; every
            // other item stays 0.
            for (int i = 0; i < 3; i++) assertEquals(i == expected[1] ? 1 : 0, ((LyricItem) player.lyricItems.get(i)).active);
        }
    }

    @Test
    public void queueDropsARepeatedUrlStopsAWaitingItemAndMovesOnWhenTheRunningOneIsCancelled() throws Exception {
        startSignedIn();
        // Port 0 picks a free port. The socket is bound but never accepts, so the download at the
        // head of the queue stays in progress until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a server that never answers keeps the head's download running until it is cancelled
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            Bookmark first = download(url, "first.zip"), second = download(url, "second.zip"), third = download(url, "third.zip");
            ServiceController<DownloaderService> controller = Robolectric.buildService(DownloaderService.class, start(first)).create().startCommand(0, 1);
            DownloaderService service = controller.get();
            // A new Bookmark with first's URL is a different object that repeats a URL. It is not
            // queued, which leaves three entries after four starts.
            controller.withIntent(start(download(url, "first.zip"))).startCommand(0, 2);
            controller.withIntent(start(second)).startCommand(0, 3);
            controller.withIntent(start(third)).startCommand(0, 4);
            assertEquals(3, service.queue.size());
            assertEquals(first.author, service.currentDownload.author);

            // Stopping a waiting entry removes only that entry; the head keeps running, and third
            // moves up to index 1.
            controller.withIntent(stop(second)).startCommand(0, 5);
            assertEquals(2, service.queue.size());
            assertEquals(third.author, ((Bookmark) service.queue.get(1)).author);

            // Stopping the running head cancels its download, and the service moves on. The queue
            // is polled until it holds one entry, with third as currentDownload.
            controller.withIntent(stop(first)).startCommand(0, 6);
            assertTrue(runUntil(() -> service.queue.size() == 1, 5000));
            assertEquals(third.author, service.currentDownload.author);
            assertEquals(4, service.currentDownload.syncState);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The failure notice for the cancelled download is posted under notificationId + 1.
            assertEquals("Download first failed.", String.valueOf(shadowOf(manager).getNotification(service.notificationId + 1)
                    .extras.getCharSequence("android.text")));
            // The service is destroyed while the socket is still open, inside the try block.
            controller.destroy();
        }
    }

    @Test
    public void progressShowsSizesPercentAndTimeLeftAndWarnsOnceWhenSpaceIsShort() {
        // Feeds a DownloadProgressTracker two progress steps and checks what it writes into the
        // bookmark: percent, size label, time left, and how often the space warning appears.
        launch();
        ServiceController<DownloaderService> controller = Robolectric.buildService(DownloaderService.class).create();
        Bookmark bookmark = download("http://127.0.0.1/", "lesson79.zip");
        DownloadProgressTracker tracker = new DownloadProgressTracker(bookmark, controller.get());
        // 15L << 20 is 15 MB, that is 15 × 1048576 bytes; the Progress sizes below use the same
        // units.
        tracker.freeSpace = 15L << 20;
        tracker.onProgress(new Progress(4L << 20, 10L << 20));
        // 4 MB of 10 MB gives 40 in sortOrder, and the label shows both sizes to one decimal place
        // followed by the percent.
        assertEquals(40, bookmark.sortOrder);
        assertEquals("4.0/10.0MB 40%", bookmark.label);
        assertEquals(AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.download_remaining_sec, 1)), bookmark.note);
        // 2 MB came in this step: 2 s left; the space warning is not repeated
        tracker.onProgress(new Progress(6L << 20, 10L << 20));
        assertEquals(60, bookmark.sortOrder);
        assertEquals(AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.download_remaining_sec, 2)), bookmark.note);
        // Only one toast over both calls: the warning raised by the first call is not shown again
        // at the second.
        assertEquals(1, ShadowToast.shownToastCount());
        controller.destroy();
    }

    @Test
    public void unzipFillsTheLessonFolderAndRefusesAnEntryOutsideIt() throws Exception {
        launch();
        // The lesson folder is removed first, so only this zip can make lesson 77 count as
        // downloaded.
        AppUtils.deleteRecursively(new File("/data/data/com.evnoza.garvalia/lessons/lesson77"));
        ServiceController<DownloaderService> controller = Robolectric.buildService(DownloaderService.class).create();
        DownloaderService service = controller.get();
        Bookmark lesson = download("http://127.0.0.1/", "lesson77.zip");
        // currentDownload is set by hand because no start intent ran. The task is called
        // synchronously through doInBackground.
        service.currentDownload = lesson;
        zip("lesson77.zip", "lesson77/", "lesson77/cover.jpg");
        assertEquals("OK", new UnzipTask(service, lesson).doInBackground());
        assertTrue(ActionHandler.isDownloaded(77));
        // After a successful unpack the zip under downloads is deleted.
        assertFalse(new File("/data/data/com.evnoza.garvalia/downloads/lesson77.zip").exists());

        Bookmark bad = download("http://127.0.0.1/", "lesson78.zip");
        service.currentDownload = bad;
        // From the lessons folder, "../escaped.txt" resolves to the app's data folder itself. The
        // task must return "ERROR", write no file there, and leave lesson 78 not downloaded.
        zip("lesson78.zip", "lesson78/", "lesson78/cover.jpg", "../escaped.txt");
        assertEquals("ERROR", new UnzipTask(service, bad).doInBackground());
        assertFalse(ActionHandler.isDownloaded(78));
        assertFalse(new File("/data/data/com.evnoza.garvalia/escaped.txt").exists());
        controller.destroy();
    }

    private static Bookmark download(String url, String name) {
        // The file name serves as both of the first two fields, and the URL is the base plus the
        // name. The target folder is lessons/; the remaining arguments are fixed values shared by
        // every test here.
        return new Bookmark(name, name, url + name, "/data/data/com.evnoza.garvalia/lessons/", "lesson", 0, 0, 0, 0L, 4);
    }

    private static Intent start(Bookmark bookmark) {
        return intent("START_DOWNLOADER").putExtra("download", bookmark);
    }

    private static Intent stop(Bookmark bookmark) {
        return intent("STOP_DOWNLOAD_ACTION").putExtra("download", bookmark);
    }

    private static Intent intent(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class).setAction("com.evnoza.garvalia.action." + action);
    }

    /** Writes downloads/name as a zip of the entries (a name ending in / is a folder, as zip tools write them). */
    private static void zip(String name, String... entries) throws Exception {
        // Folder entries carry no data. Each file entry holds the bytes of its own name, so every
        // entry is non-empty and distinct.
        new File("/data/data/com.evnoza.garvalia/downloads").mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream("/data/data/com.evnoza.garvalia/downloads/" + name))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) out.write(entry.getBytes());
                out.closeEntry();
            }
        }
    }

    /**
     * Checks that a playback update arriving while the lyrics are still loading leaves the player
     * screen open, and that the lyrics then arrive in full.
     */
    @Test
    public void playbackUpdateWhileTheLyricsAreStillLoadingKeepsThePlayerOpen() throws Exception {
        LaunchActivity activity = startSignedIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        MediaPlayer playing = new MediaPlayer();
        playing.setDataSource("/music.mp3");
        playing.prepare();
        MusicPlayerFragment player = new MusicPlayerFragment();
        player.musicId = 1;
        // the server holds the lyrics back until the first update has come
        synchronized (ReplacementServer.state()) {
            activity.pushFragment(player, true);
            // lyricItems becomes non-null before the lines arrive, so the update below meets an
            // empty or partial list.
            assertTrue(runUntil(() -> player.lyricItems != null, 10000));
            AppLoader.getNotificationCenter().dispatch(EventDispatcher.MUSIC_PLAYER_UPDATE, playing, playing, "");
            runFor(200);
        }
        // After the lock is released, all three lines of music 1 load.
        assertTrue(runUntil(() -> player.lyricItems.size() == 3, 10000));
    }
}
