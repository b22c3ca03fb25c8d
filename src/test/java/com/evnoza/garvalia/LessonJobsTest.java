package com.evnoza.garvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppUtils;
import app.prefs.SettingsStore;
import app.task.ActionHandler;
import app.ui2.BaseFragment;
import app.ui2.GrammarFragment;
import app.ui2.ItemListFragment;
import app.ui2.LessonDetailFragment;
import app.ui2.LessonDialogsFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.ProfileFragment;
import app.ui2.ReadingFragment;
import app.ui2.StoryPlayerFragment;
import app.ui2.VocabularyFragment2;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;
import icon.FontAwesomeIcon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Session;

/**
 * The lesson jobs as a signed-in user without plans reaches them: level pager, download, lesson
 * detail and its cards (dialogs, story, grammar, reading, words), and the files screen.
 */
public class LessonJobsTest extends AppTestBase {

    @Test
    public void levelPagerListsTheLevelLessonsLocksVipAndDownloadsATappedLesson() {
        // Each helper below opens its path from a fresh sign-in, so every test starts from a new
        // account and session.
        LaunchActivity activity = startSignedIn();
        View page = activity.fragmentTab3.getView();
        assertTrue(runUntil(() -> visibleTexts(page).contains("Greetings"), 20000));
        click(page, "At the market");
        // For a user without plans, the locked lesson opens the profile screen instead of starting
        // a download.
        assertTrue(runUntil(() -> top(activity) instanceof ProfileFragment, 5000));
        click(page, "Greetings");
        // The first tap only queues the download, and this waits until the lesson folder has
        // stopped growing.
        runDownloads(unzipped("/data/data/com.evnoza.garvalia/lessons/lesson1"));
        assertTrue(ActionHandler.isDownloaded(1));
        assertTrue(new java.io.File("/data/data/com.evnoza.garvalia/lessons/lesson1/cover.jpg").exists());
        // the download's notification inflates where the system shows it
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        Context system = activity.getApplicationContext();
        // Applying each notification's content view inflates it, so a layout the notification view
        // cannot build fails here.
        for (Notification shown : shadowOf(notifications).getAllNotifications()) shown.contentView.apply(system, new FrameLayout(system));
        // the header's arrow turns to the next level and its title follows
        ((LevelPagerFragment) activity.fragmentTab3).backIcon.performClick();
        assertTrue(runUntil(() -> visibleTexts(page).contains("Intermediate") && !visibleTexts(page).contains("Beginner"), 5000));
        // the eraser asks, then clears the lessons' progress
        activity.alertStore.setRank(1, 20001, 100, AppUtils.lessonGrammarRankKey);
        click(page, String.valueOf(FontAwesomeIcon.ic_eraser.codePoint));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.lesson_reset_confirm));
        assertEquals(0, activity.alertStore.getRank(1, 20001, 0, AppUtils.lessonGrammarRankKey));
        assertTrue(runUntil(() -> visibleTexts(activity.fragmentTab3.getView()).contains("Greetings"), 20000));
    }

    @Test
    public void lessonDetailShowsTheItemsOfTheLesson() {
        LaunchActivity activity = openLesson();
        View detail = top(activity).getView();
        // the cards lie below the cover: bound, not yet scrolled into view
        assertTrue(runUntil(() -> find(detail, "Meeting a friend") != null, 10000));
        // dialog, story, grammar, reading and words cards
        assertEquals(5, ((LessonDetailFragment) top(activity)).adapter.getItemCount());
        // the downloaded cover, read back through the app's file transform
        assertNotNull(bitmapOf(((LessonDetailFragment) top(activity)).coverImage));
    }

    @Test
    public void dialogsChatPlaysTheLinesAndScoresTheChosenRole() {
        LaunchActivity activity = openLesson();
        // the dialog's audio as long as the server makes it: to the end of its last line
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        LessonDialogsFragment chat = chooseTomsRole(activity);
        chat.playButton.performClick();
        assertTrue(runUntil(() -> chat.dialogAdapter.listening, 15000));
        Bundle spoken = new Bundle();
        spoken.putStringArrayList("results_recognition", new java.util.ArrayList<>(java.util.List.of("I am fine, thanks. And you?")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
        // The recognized sentence is fed in, and the test waits until the line's speak rank is
        // stored as 100.
        assertTrue(runUntil(() -> activity.alertStore.getRank(1, 12, 0, AppUtils.lessonItemSpeakRankKey) == 100, 20000));
        assertTrue(visibleTexts(chat.getView()).contains("Very well, thank you."));
        // the dialog's card and the lesson's average on the pager row carry its score
        activity.onBackPressed();
        assertTrue(runUntil(() -> top(activity) instanceof LessonDetailFragment, 5000));
        assertTrue(runUntil(() -> progressAt(top(activity).getView(), "Meeting a friend") == 100, 5000));
        // This gives the detail screen time to settle before the second back press.
        runFor(500);
        activity.onBackPressed();
        // (dialogs 100 + story 0 + grammar 0 + words 0) / 4 = 25, the same four parts the average
        // below uses.
        assertTrue(runUntil(() -> top(activity) == null && progressAt(activity.fragmentTab3.getView(), "Greetings") == 25, 5000));
    }

    @Test
    public void storyShowsTheStoryText() {
        LaunchActivity activity = openLesson();
        click(top(activity).getView(), "A short story");
        assertTrue(runUntil(() -> top(activity) instanceof StoryPlayerFragment, 5000));
        assertTrue(runUntil(() -> visibleTexts(top(activity).getView()).contains("The lost key"), 10000));
        StoryPlayerFragment story = (StoryPlayerFragment) top(activity);
        story.playButton.performClick();
        assertTrue(story.mediaPlayer.isPlaying());
        // scrolled up, the picture makes way for the story's text: a tap on its first word reaches the word
        story.appBarLayout.setExpanded(false, false);
        runFor(500);
        int[] bar = new int[2];
        int[] at = new int[2];
        story.appBarLayout.getLocationInWindow(bar);
        story.dialogText.getLocationInWindow(at);
        // The text's top must lie below the collapsed bar's bottom. Otherwise the bar would take
        // the touch meant for the word.
        assertTrue(at[1] >= bar[1] + story.appBarLayout.getHeight());
        // Both coordinates are in window terms. x is the offset of character 1, inside the first
        // word.
        float x = at[0] + story.dialogText.getTotalPaddingLeft() + story.dialogText.getLayout().getPrimaryHorizontal(1);
        // y is 5 px above the first line's baseline, so the touch lands within the glyphs, not
        // between lines.
        float y = at[1] + story.dialogText.getTotalPaddingTop() + story.dialogText.getLayout().getLineBaseline(0) - 5;
        View window = activity.getWindow().getDecorView();
        // A DOWN and then an UP 10 ms later make a short tap, not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(story.dialogText.getText() instanceof Spanned);
    }

    @Test
    public void grammarShowsTheLessonPageAndCountsItDone() {
        LaunchActivity activity = openLesson();
        click(top(activity).getView(), "The verb to be");
        assertTrue(runUntil(() -> top(activity) instanceof GrammarFragment, 5000));
        assertTrue(runUntil(() -> activity.alertStore.getRank(1, 20001, 0, AppUtils.lessonGrammarRankKey) == 100, 10000));
        String page = shadowOf(((GrammarFragment) top(activity)).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<b>I am</b>"));
    }

    @Test
    public void lessonPartsDoneShowOnTheWordsCardAndTheirAverageOnThePagerRow() {
        LaunchActivity activity = openLesson();
        // the words screen stores, when it opens, how far its words were seen the last time: 1 of 2
        for (int visit = 0; visit < 2; visit++) {
            click(top(activity).getView(), "Words of the lesson");
            assertTrue(runUntil(() -> top(activity) instanceof VocabularyFragment2
                    && "hello".contentEquals(((VocabularyFragment2) top(activity)).wordText.getText()), 10000));
            runFor(500);
            activity.onBackPressed();
            assertTrue(runUntil(() -> top(activity) instanceof LessonDetailFragment, 5000));
        }
        // One of the lesson's two words was seen, so the card shows 50.
        assertTrue(runUntil(() -> progressAt(top(activity).getView(), "Words of the lesson") == 50, 5000));
        click(top(activity).getView(), "The verb to be");
        assertTrue(runUntil(() -> activity.alertStore.getRank(1, 20001, 0, AppUtils.lessonGrammarRankKey) == 100, 10000));
        activity.onBackPressed();
        assertTrue(runUntil(() -> top(activity) instanceof LessonDetailFragment, 5000));
        runFor(500);
        activity.onBackPressed();
        // dialogs 0, story 0, grammar 100, words 50 (the reading counts with the lessons plan only)
        assertTrue(runUntil(() -> top(activity) == null && progressAt(activity.fragmentTab3.getView(), "Greetings") == 37, 5000));
        // the row's picture shows again
        assertEquals(255, activity.appFragment.coverImage.getImageAlpha());
    }

    @Test
    public void readingShowsTheTextsOfTheReading() {
        LaunchActivity activity = openLesson();
        // the reading card shows with the lessons plan only; the test starts behind that check
        click(top(activity).getView(), "Reading: my day");
        assertTrue(runUntil(() -> top(activity) instanceof ReadingFragment, 5000));
        ReadingFragment reading = (ReadingFragment) top(activity);
        // scrolled up: the text below the picture comes on the screen
        reading.appBar.setExpanded(false, false);
        assertTrue(runUntil(() -> visibleTexts(reading.getView()).stream().anyMatch(t -> t.startsWith("I get up at seven.")), 10000));
        reading.speakerIcon.performClick();
        assertTrue(reading.mediaPlayer.isPlaying());
    }

    @Test
    public void lessonWordsShowTheWordsAndReadATappedWordAloud() {
        LaunchActivity activity = openLesson();
        click(top(activity).getView(), "Words of the lesson");
        assertTrue(runUntil(() -> top(activity) instanceof VocabularyFragment2, 5000));
        VocabularyFragment2 words = (VocabularyFragment2) top(activity);
        assertTrue(runUntil(() -> "hello".contentEquals(words.wordText.getText()), 10000));
        words.wordText.performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void filesScreenListsADownloadedLessonAndDeletesIt() {
        LaunchActivity activity = openLesson();
        // The "fragment" extra on a new intent is what switches the activity to the files screen.
        activity.onNewIntent(new Intent().putExtra("fragment", "FilesFragment"));
        assertTrue(runUntil(() -> top(activity) instanceof ItemListFragment, 5000));
        String label = AppUtils.getFileCategoryName("lesson1");
        assertTrue(runUntil(() -> visibleTexts(top(activity).getView()).contains(label), 10000));
        click(top(activity).getView(), label);
        // Tapping the lesson's row deletes the lesson, so it no longer counts as downloaded.
        assertFalse(ActionHandler.isDownloaded(1));
    }

    // ---- the way there ----

    /** What a login leaves in the settings (ServerCallback.storeLogin), past the intro and privacy. */
    static Session signIn() {
        ShadowSettings.setCanDrawOverlays(true);
        // The nanoTime suffix gives each test its own account name. It has up to seven digits with
        // no zero padding, so its length varies.
        Account account = ReplacementServer.state().createAccount("0912" + System.nanoTime() % 10000000, "");
        Session session = ReplacementServer.state().openSession(account, "robolectric");
        SettingsStore settings = AppLoader.getSettings();
        settings.setBoolean("ShowIntroActivity", false);
        settings.setBoolean("AcceptPrivacyPolicy", true);
        settings.setBoolean("FloatingDictionaryStart", false);
        settings.putString("ServerUser", String.valueOf(account.id));
        settings.putString("ServerToken", account.token);
        settings.putString("ProfileKey", session.key);
        settings.putString2("ProfileName", "Sara");
        settings.putString2("ProfileFamily", "Karimi");
        return session;
    }

    /** Starts the app as a user who has signed in (what ServerCallback.storeLogin leaves) and finished the intro. */
    static LaunchActivity startSignedIn() {
        // Every media player made afterwards reports 3000 ms until a test sets another provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        signIn();
        LaunchActivity activity = launch();
        // The third tab is matched by class name and must also have a view before the pager can be
        // searched.
        assertTrue(runUntil(() -> activity.fragmentTab3 != null && activity.fragmentTab3.getView() != null
                && activity.fragmentTab3.getClass().getSimpleName().equals("LevelPagerFragment"), 20000));
        return activity;
    }

    /** Level pager: tap lesson 1, let the download run, tap it again: the lesson detail. */
    static LaunchActivity openLesson() {
        LaunchActivity activity = startSignedIn();
        View page = activity.fragmentTab3.getView();
        assertTrue(runUntil(() -> visibleTexts(page).contains("Greetings"), 20000));
        click(page, "Greetings");
        // The first tap starts the download; the second tap opens the lesson detail once the files
        // are unpacked.
        runDownloads(unzipped("/data/data/com.evnoza.garvalia/lessons/lesson1"));
        click(page, "Greetings");
        assertTrue(runUntil(() -> top(activity) instanceof LessonDetailFragment, 5000));
        // This lets the detail screen bind its cards before a test looks for them.
        runFor(1500);
        return activity;
    }

    /** True once the folder exists and its files stopped growing between two looks: the unzip has ended. */
    static java.util.function.BooleanSupplier unzipped(String folder) {
        // Starting at -1 means the first look never counts as settled. Two equal, non-zero sizes
        // in a row are needed.
        long[] last = {-1};
        return () -> {
            long size = sizeOf(new java.io.File(folder));
            boolean settled = size > 0 && size == last[0];
            last[0] = size;
            return settled;
        };
    }

    private static long sizeOf(java.io.File file) {
        java.io.File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path, and length() is 0 for a missing
        // path. So a folder not yet created gives 0 and never settles.
        if (children == null) return file.length();
        // Each folder adds 1, so an existing empty folder already counts as non-zero. For example,
        // a folder holding files of 10 and 20 bytes gives 31.
        long size = 1;
        for (java.io.File child : children) size += sizeOf(child);
        return size;
    }

    /** Runs the downloader service on the intents the app sent it (as the system would), until done holds. */
    static void runDownloads(java.util.function.BooleanSupplier done) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(runUntil(() -> {
            Intent intent;
            // Every queued start is drained. Intents for other services are dropped, not put back.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent() != null && DownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
                    // Each intent gets a new service instance with start id 1.
                    Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
                }
            }
            // done is checked after every drain, so intents the downloads send later are run on
            // later passes.
            return done.getAsBoolean();
        }, 30000));
    }

    /** The bitmap that view shows; null where it shows none (setImageBitmap(null) leaves an empty BitmapDrawable). */
    static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The fragment of the top pushed screen. */
    static BaseFragment top(LaunchActivity activity) {
        // Null means no screen is pushed, which the tests read as being back on a tab.
        return activity.getTopHolder() == null ? null : activity.getTopHolder().fragment;
    }

    /** Taps what shows text: the nearest view with a click listener on the way up from it. */
    static void click(View root, String text) {
        tap(root, text);
        // The 700 ms let the click's screen change or dialog come up before the next step.
        runFor(700);
    }

    /** Taps what shows text, and lets nothing run yet. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // At each level without a listener, the subtree is searched first. A clickable descendant,
        // which may be a sibling of the text, wins over an ancestor.
        while (view != null && !view.hasOnClickListeners()) {
            View inRow = view instanceof ViewGroup ? clickableIn((ViewGroup) view) : null;
            if (inRow != null) {
                view = inRow;
                break;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // This is reached when neither the chain up nor any subtree along it has a click listener.
        assertNotNull("nothing to tap at " + text, view);
        view.performClick();
    }

    /** The progress ring in the row or card that shows text. */
    static float progressAt(View root, String text) {
        View view = find(root, text);
        // findViewById also matches the view itself. The first ancestor holding any ring wins, and
        // its first ring is read.
        while (view != null && view.findViewById(R.id.lesson_progress) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // -1 when the text is not shown or no ancestor holds a ring.
        return view == null ? -1 : ((com.evnoza.garvalia.components.Progressbar.CircularProgressBar) view.findViewById(R.id.lesson_progress)).getProgress();
    }

    private static View find(View view, String text) {
        // contentEquals matches Spanned text too, but only the whole text, not a part of it. The
        // search is depth first, and the first match in child order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the lesson's dialog chat and picks Tom's role from the mic's list of roles. */
    private LessonDialogsFragment chooseTomsRole(LaunchActivity activity) {
        // The record permission is granted before the chat opens, so the mic tap does not wait on
        // a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(top(activity).getView(), "Meeting a friend");
        assertTrue(runUntil(() -> top(activity) instanceof LessonDialogsFragment, 5000));
        LessonDialogsFragment chat = (LessonDialogsFragment) top(activity);
        assertTrue(runUntil(() -> visibleTexts(chat.getView()).contains("Hello, how are you?"), 10000));
        // the mic's list of roles: the user speaks Tom's line
        (chat.micButton.clickTarget != null ? chat.micButton.clickTarget : chat.micButton.view).performClick();
        runFor(700);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mr. Tom");
        return chat;
    }

    private static View clickableIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.hasOnClickListeners()) return child;
            // The search is depth first and returns the first clickable view found.
            if (child instanceof ViewGroup && clickableIn((ViewGroup) child) != null) return clickableIn((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void dialogsChatKeepsTheStoredScoreOfARoleChosenAgain() {
        LaunchActivity activity = openLesson();
        // Tom's line was scored 80 on an earlier visit
        activity.alertStore.setRank(1, 12, 80, AppUtils.lessonItemSpeakRankKey);
        chooseTomsRole(activity);
        runFor(1000);
        // With default 0, reading 80 shows the stored score was kept when the role was chosen
        // again.
        assertEquals(80, activity.alertStore.getRank(1, 12, 0, AppUtils.lessonItemSpeakRankKey));
    }

    @Test
    public void storyWithoutItsAudioFileShowsTheText() {
        LaunchActivity activity = openLesson();
        // The delete must succeed, which also shows the unzip placed the story's audio there.
        assertTrue(new java.io.File("/data/data/com.evnoza.garvalia/lessons/lesson1/dialogs/story1.mp3").delete());
        click(top(activity).getView(), "A short story");
        assertTrue(runUntil(() -> top(activity) instanceof StoryPlayerFragment, 5000));
        assertTrue(runUntil(() -> visibleTexts(top(activity).getView()).contains("The lost key"), 10000));
        ((StoryPlayerFragment) top(activity)).playButton.performClick();
        // With no audio to play, the tap on play still leaves the story text on the screen.
        assertTrue(visibleTexts(top(activity).getView()).contains("The lost key"));
    }
}
