/*
 * Robolectric tests that drive a signed-in user through the music tab and the book category tab,
 * with the replacement server answering every request. Robolectric does not run the downloader or
 * the player service by itself. The tests pop the intents the app started from the shadow
 * application and hand them to ServiceControllers in the order they were sent, through
 * runDownloader and runPlayerService. openMusic and openBook reach the starting screens. songIds
 * reads the music list's rows, and playerIntent builds the action intents the player service
 * receives.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.click;
import static com.evnoza.garvalia.LessonJobsTest.runDownloads;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.tap;
import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.api.AppUtils;
import app.model.LyricItem;
import app.model.MusicItem;
import app.task.ActionHandler;
import app.ui2.BookDetailFragment;
import app.ui2.BookListFragment;
import app.ui2.CategoryFragment;
import app.ui2.ItemListFragment;
import app.ui2.MusicListFragment;
import app.ui2.MusicPlayerFragment;
import app.ui2.SeasonFragment;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;
import com.evnoza.garvalia.services.MediaPlayerService;
import executor.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ReplacementServer;

/** The music and book jobs of a signed-in user without plans: music list, player, books, seasons. */
public class MediaJobsTest extends AppTestBase {

    /**
     * The list first holds rows 0 to 3. Clicking the "Beginner" filter narrows it to rows 0 and 1,
     * so "Morning Song" stays and "Rainy Road" goes. The new list comes in asynchronously, so it
     * is polled for up to 10 s instead of read at once.
     */
    @Test
    public void musicListShowsTheSongsAndTheLevelFilterKeepsOnlyThatLevel() {
        LaunchActivity activity = openMusic();
        MusicListFragment list = (MusicListFragment) activity.fragmentTab4;
        assertEquals(List.of(0, 1, 2, 3), songIds(list));
        click(list.getView(), "Beginner");
        assertTrue(runUntil(() -> songIds(list).equals(List.of(0, 1)), 10000));
        assertTrue(visibleTexts(list.getView()).contains("Morning Song"));
        assertFalse(visibleTexts(list.getView()).contains("Rainy Road"));
    }

    /**
     * Covers the whole path from list to player: duplicate taps and a second song reach the
     * downloader, the files screen cancels the waiting song, and the first song downloads, opens
     * in the player service and moves the lyric highlight when it seeks.
     */
    @Test
    public void aTappedSongDownloadsThenPlaysInTheServiceWithItsLyricsFollowing() {
        LaunchActivity activity = openMusic();
        // Each MediaPlayer the shadow prepares reports a 20000 ms length and no preparation delay,
        // so the later seek to 6000 ms falls inside the song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MusicListFragment list = (MusicListFragment) activity.fragmentTab4;
        // two taps before the download ran: the downloader, one service as the system runs it,
        // gets the song's one URL twice and downloads it once; then a second song, which waits
        click(list.getView(), "Morning Song");
        click(list.getView(), "Morning Song");
        // Row 3 has to be laid out before it can be clicked by its text, so the list is scrolled
        // there and given 300 ms.
        list.recyclerView.scrollToPosition(3);
        runFor(300);
        click(list.getView(), "City Lights");
        List<Intent> starts = new ArrayList<>();
        // Drains every started-service intent and keeps only the START_DOWNLOADER ones: two for
        // Morning Song and one for City Lights. Intents for other services are consumed here and
        // dropped.
        assertTrue(runUntil(() -> {
            Intent intent;
            while ((intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if ("com.evnoza.garvalia.action.START_DOWNLOADER".equals(intent.getAction())) starts.add(intent);
            }
            return starts.size() == 3;
        }, 10000));
        // the download threads busy for a while: the first song is still downloading meanwhile
        CountDownLatch busy = new CountDownLatch(1);
        // Both tasks wait on the latch for at most 10 s each, holding the download executor. The
        // first song's download therefore cannot finish while the queue and the files screen are
        // checked; countDown releases them later.
        for (int i = 0; i < 2; i++) ThreadPools.getInstance().executorSupplier.downloadExecutor.submit(() -> busy.await(10, TimeUnit.SECONDS));
        // create() alone does not deliver a command, so the loop hands over all three intents with
        // start ids 1, 2 and 3.
        ServiceController<DownloaderService> downloader = Robolectric.buildService(DownloaderService.class, starts.get(0)).create();
        for (int i = 0; i < starts.size(); i++) downloader.withIntent(starts.get(i)).startCommand(0, i + 1);
        // The queue is copied before anything changes it. Three start intents leave only two
        // entries because the repeated URL is taken once: Morning Song at the head and City Lights
        // waiting.
        List<?> queue = new ArrayList<>(downloader.get().queue);
        assertEquals(2, queue.size());
        // the files screen (drawer) draws the second song as waiting; its control drops it alone
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, DownloaderService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        ItemListFragment files = (ItemListFragment) AccountJobsTest.openMenuRow(activity, AccountJobsTest.menu(activity).countRow);
        // runDownloader always returns true. It sits in the condition only so that each poll
        // forwards any intents the screen has just sent.
        assertTrue(runUntil(() -> runDownloader(downloader) && files.listAdapter.items.contains(queue.get(1)), 5000));
        // The waiting entry's index is looked up in the adapter's own items because rows may sit
        // above it. The two view-type checks tell the waiting row apart from the row before it.
        int waiting = files.listAdapter.items.indexOf(queue.get(1));
        assertEquals(3, files.listAdapter.getItemViewType(waiting));
        assertEquals(1, files.listAdapter.getItemViewType(waiting - 1));
        // The waiting row's control sends a stop for City Lights alone. The wait that follows
        // expects the queue to shrink to just its first entry, Morning Song.
        files.recyclerView.findViewHolderForAdapterPosition(waiting).itemView.findViewById(R.id.action_button).performClick();
        assertTrue(runUntil(() -> runDownloader(downloader) && downloader.get().queue.equals(queue.subList(0, 1)), 5000));
        // Releasing the latch frees the executor so the head download can finish. The wait for the
        // file allows up to 30 s.
        busy.countDown();
        assertTrue(runUntil(() -> ActionHandler.fileExists("/data/data/com.evnoza.garvalia/musics/music1.mp3"), 30000));
        activity.onBackPressed();
        tap(list.getView(), "Morning Song");
        // the system runs the player service as soon as the screen asks for it, its page still loading
        List<ServiceController<MediaPlayerService>> started = new ArrayList<>();
        // On each poll the player-service intents are forwarded. The first poll that finds one
        // builds the controller, which is kept in started, and later polls reuse it. Polling ends
        // once the player screen is on top and shows the first lyric line.
        assertTrue(runUntil(() -> {
            ServiceController<MediaPlayerService> next = runPlayerService(started.isEmpty() ? null : started.get(0));
            if (started.isEmpty() && next != null) started.add(next);
            return top(activity) instanceof MusicPlayerFragment && visibleTexts(top(activity).getView()).contains("Wake up, the sun is high");
        }, 10000));
        MusicPlayerFragment player = (MusicPlayerFragment) top(activity);
        ServiceController<MediaPlayerService> controller = started.get(0);
        MediaPlayerService service = controller.get();
        assertTrue(runUntil(() -> service.prepared && service.primaryPlayer.isPlaying(), 5000));
        assertEquals("Morning Song", service.title);
        // The lyric lines start at 5000, 9500 and 14000 ms, each taken 100 ms early. At 6000 ms
        // the first line's 4900 has passed and the second's 9400 is still ahead, so the index
        // becomes 1 and that item alone is marked active.
        service.primaryPlayer.seekTo(6000);
        assertTrue(runUntil(() -> player.currentLyricIndex == 1, 5000));
        assertEquals(1, ((LyricItem) player.lyricItems.get(1)).active);
        // STOP ends playback at the close of the test, so the service does not keep playing
        // afterwards.
        controller.withIntent(playerIntent("MUSIC_PLAYER_STOP")).startCommand(0, 9);
    }

    /**
     * Feeds the player service its action intents one after another with start ids 1 to 6. After
     * each one it checks the player state, the progress timer and the foreground notification.
     */
    @Test
    public void playerServiceTogglesPausesSeeksAndStopsOnItsActions() throws Exception {
        startSignedIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Puts a 4096-byte file at the path where the downloaded song 1 is kept in the test above,
        // so no download is needed first.
        new File("/data/data/com.evnoza.garvalia/musics/music1.mp3").getParentFile().mkdirs();
        java.nio.file.Files.write(new File("/data/data/com.evnoza.garvalia/musics/music1.mp3").toPath(), new byte[4096]);
        Intent start = playerIntent("MUSIC_PLAYER_START").putExtra("musicId", 1).putExtra("musicArtist", "The Learners")
                .putExtra("musicTitle", "Morning Song").putExtra("cdn", ReplacementServer.baseUrl());
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        MediaPlayerService service = controller.get();
        assertTrue(runUntil(() -> service.prepared && service.primaryPlayer.isPlaying(), 5000));

        // TOGGLE on a playing song pauses it. The foreground notification is rebuilt, and its
        // first action then offers "PLAY".
        controller.withIntent(playerIntent("MUSIC_PLAYER_TOGGLE")).startCommand(0, 2);
        assertFalse(service.primaryPlayer.isPlaying());
        Notification paused = shadowOf(service).getLastForegroundNotification();
        assertEquals("PLAY", String.valueOf(paused.actions[0].title));
        controller.withIntent(playerIntent("MUSIC_PLAYER_RESUME")).startCommand(0, 3);
        assertTrue(service.primaryPlayer.isPlaying() && service.progressTimer != null);
        // The position is read from secondaryPlayer and cut to whole seconds by /1000*1000; for
        // example, 7040 ms reads as 7000.
        controller.withIntent(playerIntent("MUSIC_PLAYER_SEEK").putExtra("progress", 7000)).startCommand(0, 4);
        assertEquals(7000, service.secondaryPlayer.getCurrentPosition() / 1000 * 1000);
        // PAUSE stops playback and also clears progressTimer, which RESUME had set.
        controller.withIntent(playerIntent("MUSIC_PLAYER_PAUSE")).startCommand(0, 5);
        assertFalse(service.primaryPlayer.isPlaying());
        assertNull(service.progressTimer);
        // STOP releases primaryPlayer, leaving it null, and takes the service out of the
        // foreground.
        controller.withIntent(playerIntent("MUSIC_PLAYER_STOP")).startCommand(0, 6);
        assertNull(service.primaryPlayer);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * Opening the "Short stories" category lists its two books but not "The Old Clock". Each tile
     * shows its page count, formatted through R.string.page_num and then converted to local
     * digits.
     */
    @Test
    public void categoryShowsItsBooksAndItsListHasOnlyThem() {
        LaunchActivity activity = startSignedIn();
        activity.navItem2.performClick();
        CategoryFragment categories = (CategoryFragment) activity.fragmentTab2;
        assertTrue(runUntil(() -> categories.getView() != null && visibleTexts(categories.getView()).contains("The Little Garden"), 15000));
        click(categories.getView(), "Short stories");
        assertTrue(runUntil(() -> top(activity) instanceof BookListFragment, 5000));
        BookListFragment books = (BookListFragment) top(activity);
        assertTrue(runUntil(() -> visibleTexts(books.getView()).containsAll(List.of("The Little Garden", "A Day at Sea")), 10000));
        assertFalse(visibleTexts(books.getView()).contains("The Old Clock"));
        // each tile with the book's page count
        assertTrue(visibleTexts(books.getView()).contains(AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.page_num, 24))));
    }

    /**
     * The detail screen lists both parts and mentions the book's level in its description. The
     * heart click is checked on the server side: the account's favoriteBooks must come to contain
     * book 1, and then the book is marked favourite and the button is enabled again.
     */
    @Test
    public void bookDetailListsThePartsAndItsHeartKeepsTheBookAmongTheFavourites() {
        LaunchActivity activity = openBook();
        BookDetailFragment detail = (BookDetailFragment) top(activity);
        assertTrue(visibleTexts(detail.getView()).containsAll(List.of("Part 1", "Part 2")));
        // the book's level in its description
        assertTrue(String.valueOf(detail.descriptionText.getText()).contains(activity.getString(R.string.book_kind_slow)));
        detail.toolbarButton.sparkButton.performClick();
        // The key stored under ProfileKey finds this user's session in the replacement server's
        // state.
        String key = AppLoader.getSettings().getString("ProfileKey", "");
        assertTrue(runUntil(() -> ReplacementServer.state().session(key).account.favoriteBooks.contains(1), 10000));
        assertTrue(detail.book.favorite && detail.toolbarButton.sparkButton.isEnabled());
    }

    /**
     * Deleting part 1's audio first makes the first press of play start a download rather than
     * play a file already on disk.
     */
    @Test
    public void seasonShowsItsTextDownloadsItsAudioAndPlaysIt() {
        new File("/data/data/com.evnoza.garvalia/books/1_1.mp3").delete();
        LaunchActivity activity = openBook();
        click(top(activity).getView(), "Part 1");
        assertTrue(runUntil(() -> top(activity) instanceof SeasonFragment, 5000));
        SeasonFragment season = (SeasonFragment) top(activity);
        assertTrue(runUntil(() -> String.valueOf(season.textBody.getText()).contains("The garden woke up after the long winter."), 10000));
        season.playButton.performClick();
        // runDownloads runs until part 1 of book 1 counts as downloaded. The runFor(500) after it
        // lets the screen take that in before the second press, which starts playback.
        runDownloads(() -> ActionHandler.isDownloaded(1, 1));
        runFor(500);
        season.playButton.performClick();
        assertNotNull(season.player);
        assertTrue(season.player.isPlaying());
    }

    // ---- the way there ----


    /** Tab 4, the music list, once the songs of the first page are shown. */
    static LaunchActivity openMusic() {
        // Song 1's file is removed so that each test starting here sees the song as not yet
        // downloaded.
        new File("/data/data/com.evnoza.garvalia/musics/music1.mp3").delete();
        LaunchActivity activity = startSignedIn();
        // Sets FilterMusicLevel to 0 before the tab builds; this is the setting under which the
        // first test sees all rows 0 to 3.
        AppLoader.getSettings().putInt(0, "FilterMusicLevel");
        activity.navItem4.performClick();
        MusicListFragment list = (MusicListFragment) activity.fragmentTab4;
        // The tab loads its songs from the server, so the list is polled for up to 15 s until
        // "Morning Song" is shown.
        assertTrue(runUntil(() -> list.getView() != null && visibleTexts(list.getView()).contains("Morning Song"), 15000));
        return activity;
    }

    /** Tab 2, the first category's list, the first book. */
    static LaunchActivity openBook() {
        LaunchActivity activity = startSignedIn();
        activity.navItem2.performClick();
        CategoryFragment categories = (CategoryFragment) activity.fragmentTab2;
        assertTrue(runUntil(() -> categories.getView() != null && visibleTexts(categories.getView()).contains("The Little Garden"), 15000));
        click(categories.getView(), "The Little Garden");
        // Waits for both parts of the book to be loaded, not just for the screen to open. The
        // first part must also be non-null, so its row can be clicked by its text.
        assertTrue(runUntil(() -> top(activity) instanceof BookDetailFragment && ((BookDetailFragment) top(activity)).seasons.size() == 2
                && ((BookDetailFragment) top(activity)).seasons.get(0) != null, 10000));
        // scrolled up: the parts under the cover come on the screen
        ((BookDetailFragment) top(activity)).appBar.setExpanded(false, false);
        runFor(500);
        return activity;
    }

    /** The ids of the rows of the music list (0: the filter row). */
    static List<Integer> songIds(MusicListFragment list) {
        List<Integer> ids = new ArrayList<>();
        // A null row is recorded as -1, so the returned list keeps one entry for each row.
        for (Object song : list.songs) ids.add(song == null ? -1 : ((MusicItem) song).id);
        return ids;
    }

    static Intent playerIntent(String action) {
        // Every player action is this prefix plus the short name, such as MUSIC_PLAYER_STOP, aimed
        // explicitly at MediaPlayerService.
        return new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class).setAction("com.evnoza.garvalia.action." + action);
    }

    /** Hands the downloader the intents the app sent it, in order, as the system would; true. */
    static boolean runDownloader(ServiceController<DownloaderService> controller) {
        Intent intent;
        // Intents for other components are consumed and dropped. Each downloader intent is given
        // start id 1, so start ids do not tell these commands apart.
        while ((intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloaderService.class.getName().equals(intent.getComponent().getClassName())) controller.withIntent(intent).startCommand(0, 1);
        }
        return true;
    }

    /** Runs the player service on the intents the app sent it, in order, as the system would. */
    static ServiceController<MediaPlayerService> runPlayerService(ServiceController<MediaPlayerService> controller) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = new ArrayList<>();
        Intent intent;
        // Every pending intent is drained first, and only those for the player service are kept,
        // in the order they were sent.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MediaPlayerService.class.getName().equals(intent.getComponent().getClassName())) sent.add(intent);
        }
        for (int i = 0; i < sent.size(); i++) {
            // With no controller yet, one is built from the first intent; later intents go to the
            // same service. Start ids count from 1 on each call. The result is null only when no
            // controller was passed in and no intent arrived.
            controller = controller == null ? Robolectric.buildService(MediaPlayerService.class, sent.get(i)).create() : controller.withIntent(sent.get(i));
            controller.startCommand(0, i + 1);
        }
        return controller;
    }

    /**
     * RESUME and SEEK arrive after STOP. The test passes only if these late commands neither throw
     * nor bring back a player or a progress timer.
     */
    @Test
    public void playerServiceStaysUpWhenPlayOrSeekComesAfterClose() throws Exception {
        startSignedIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        new File("/data/data/com.evnoza.garvalia/musics").mkdirs();
        java.nio.file.Files.write(new File("/data/data/com.evnoza.garvalia/musics/music1.mp3").toPath(), new byte[4096]);
        Intent start = playerIntent("MUSIC_PLAYER_START").putExtra("musicId", 1).putExtra("cdn", ReplacementServer.baseUrl());
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        controller.withIntent(playerIntent("MUSIC_PLAYER_STOP")).startCommand(0, 2);
        // the headset's play and a seek reach the session after Close in the notification
        controller.withIntent(playerIntent("MUSIC_PLAYER_RESUME")).startCommand(0, 3);
        controller.withIntent(playerIntent("MUSIC_PLAYER_SEEK").putExtra("progress", 1000)).startCommand(0, 4);
        assertNull(controller.get().primaryPlayer);
        assertNull(controller.get().progressTimer);
    }
}
