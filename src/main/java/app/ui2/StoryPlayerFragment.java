/*
 * Shows one lesson story: a header image, two titles, the dialog text and a player for the story's
 * recording. onCreateView looks the story up by storyId in the local content database; when it is
 * found bindStory runs at once, otherwise requestStory asks the data service for it. bindStory
 * fills the views, prepares the audio once and restarts a one-second timer that runs PlaybackTask.
 * The timer and the media player are shared fields that onDestroy cancels and releases.
 */
package app.ui2;

import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.api.AppUtils;
import app.api.Endpoint;
import app.database.ContentDatabase;
import app.model.ExerciseInfo;
import app.ui.WordTapListener;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import app.playback.PlaybackTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class StoryPlayerFragment extends BaseFragment {
    public static final int INITIAL_STATE = 0;
    public AppBarLayout appBarLayout;
    public RelativeLayout audioLayout;
    public ThemeTextView dialogText;
    public ThemeTextView durationText;
    public SeekBar seekBar;
    public CardView topCard;
    public Timer progressTimer;
    public MediaPlayer mediaPlayer;
    public StatusBar statusBar;
    public ActionBar actionBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView backgroundImage;
    public IcoView playButton;
    public ThemeTextView titleText;
    public ThemeTextView subtitleText;
    /**
     * lessonId and storyId are read in onCreateView for the database lookup, the rank and the file
     * paths.
     */
    public int lessonId;
    public int storyId;
    /**
     * Read from the store's rank for this lesson and story under lessonStoryRankKey.
     */
    public int progress;
    /**
     * Null until the story is found locally; bindStory reads it throughout, so it runs only once
     * this is set.
     */
    public ExerciseInfo currentStory;
    public ShadowCardView middleCard;
    public CardView bottomCard;
    public View loadingView;
    /** Behind the action bar; shown while the header is collapsed. */
    public View actionBarBackground;

    /**
     * Turns milliseconds into "mm:ss": 125000 gives 2 minutes and 125 - 120 = 5 seconds, so
     * "02:05". Minutes are not folded into hours, so 3725000 gives "62:05".
     */
    public static String formatDuration(StoryPlayerFragment storyFragment, int i) {
        storyFragment.getClass();
        return String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) i)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i)))});
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131492954, viewGroup, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate.findViewById(R.id.layout_story_root);
        this.topCard = (CardView) inflate.findViewById(R.id.layout_story_top_card);
        this.statusBar = (StatusBar) inflate.findViewById(R.id.status_bar_story);
        this.actionBar = (ActionBar) inflate.findViewById(R.id.action_bar_story);
        this.appBarLayout = (AppBarLayout) inflate.findViewById(R.id.layout_story_app_bar);
        this.collapsingToolbar = (CollapsingToolbarLayout) inflate.findViewById(R.id.layout_story_collapsing_toolbar);
        NestedScrollView nestedScrollView = (NestedScrollView) inflate.findViewById(R.id.layout_story_padded_content);
        this.titleText = (ThemeTextView) inflate.findViewById(R.id.view_story_title_fa);
        this.subtitleText = (ThemeTextView) inflate.findViewById(R.id.view_story_title_en);
        this.backgroundImage = (ImageView) inflate.findViewById(R.id.img_story_background);
        this.dialogText = (ThemeTextView) inflate.findViewById(R.id.txt_story_dialog);
        this.playButton = (IcoView) inflate.findViewById(R.id.icon_play_button);
        this.seekBar = (SeekBar) inflate.findViewById(R.id.seek_archive_progress);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.prog_story_loader);
        this.durationText = (ThemeTextView) inflate.findViewById(R.id.txt_story_duration);
        CardView cardView = (CardView) inflate.findViewById(R.id.btn_play_background);
        this.audioLayout = (RelativeLayout) inflate.findViewById(R.id.layout_story_audio);
        this.loadingView = inflate.findViewById(R.id.topic_load_spinner);
        this.middleCard = (ShadowCardView) inflate.findViewById(R.id.layout_story_body_card);
        this.bottomCard = (CardView) inflate.findViewById(R.id.layout_story_audio_card);
        this.actionBarBackground = inflate.findViewById(R.id.actionBarBackground);
        this.progress = ((LaunchActivity) getActivity()).alertStore.getRank(this.lessonId, this.storyId, 0, AppUtils.lessonStoryRankKey);
        this.actionBar.setTitle("");
        this.actionBar.setActionBarColor(2131099717);
        this.actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Back button; the menu item below uses the same listener class with action 1.
        this.actionBar.getBaseBtn().setOnClickListener(new StoryClickListener(this, 0));
        // The header scrim appears once the header's visible height falls to 100 dp, converted to
        // pixels.
        this.collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100.0f));
        this.collapsingToolbar.setScrimAnimationDuration(400);
        this.collapsingToolbar.setContentScrimColor(getResources().getColor(2131099722));
        this.actionBar.getToolbar().addMenuItem(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_ellipsis_v, getResources().getColor(2131099705), 20), false).setItemClickListener(new StoryClickListener(this, 1));
        ContentDatabase contentDatabase = ((LaunchActivity) getActivity()).alertStore;
        // A session id is taken and the database opened with it; the session is released only
        // after the cursor is closed.
        long nextSessionId = contentDatabase.nextSessionId();
        contentDatabase.openDatabase(nextSessionId);
        ExerciseInfo exerciseInfo = null;
        // Looks up the story row by id; storyId is an int, so the quoted value is a plain number.
        Cursor rawQuery = contentDatabase.database.rawQuery("SELECT * FROM `" + "data_lesson_stories" + "` WHERE `" + "id" + "`='" + this.storyId + "'", null);
        if (rawQuery.getCount() > 0) {
            // If more than one row matches, the last one read is kept.
            while (rawQuery.moveToNext()) {
                exerciseInfo = new ExerciseInfo(this.storyId, ContentDatabase.readInt(rawQuery, "priority"), ContentDatabase.readInt(rawQuery, "lesson_id"), ContentDatabase.readString(rawQuery, "en"), ContentDatabase.readString(rawQuery, "fa"), ContentDatabase.readString(rawQuery, "text"));
            }
        }
        rawQuery.close();
        contentDatabase.releaseSession(nextSessionId);
        this.currentStory = exerciseInfo;
        // Without a local row the story is requested from the server, and bindStory is not called
        // in this method.
        if (exerciseInfo == null) {
            requestStory();
        }
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(4, this));
        Point point = AppUtils.screenSize;
        // Portrait gives a square image as tall as the screen is wide, e.g. 1080 on a 1080 by 2340
        // screen; landscape uses three quarters of the height, 1080 - 270 = 810 on a 2340 by 1080
        // screen.
        if (point.y > point.x) {
            this.backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x));
        } else {
            int screenHeight = AppUtils.screenSize.y;
            this.backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, screenHeight - (screenHeight / 4)));
        }
        this.seekBar.setOnTouchListener(new ScrollLockTouchListener(4, this));
        if (this.currentStory != null) {
            bindStory();
        }
        animatePageTransition(true);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // Purge and cancel stop PlaybackTask from running after the fragment is destroyed.
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.purge();
            this.progressTimer.cancel();
        }
        // The player is stopped, released and set to null so that no later call uses a released
        // player.
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Started on its own thread just before super.onDestroy, which does not wait for it.
        new Thread(new TaskRunnable(8, this)).start();
        super.onDestroy();
    }

    public final void requestStory() {
        // Asks the DataLessonStory endpoint for this lesson and story; the reply goes to a
        // ResultDispatcher built with 17 and this fragment.
        HashMap hashMap = new HashMap();
        hashMap.put("lesson_id", this.lessonId);
        hashMap.put("story_id", this.storyId);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(17, this), Endpoint.DataLessonStory, hashMap);
    }

    /**
     * A missing audio file leaves mediaPlayer null; an IOException is only logged and leaves it
     * unprepared. Either way the seek bar is left as it is.
     */
    public final void prepareAudio() {
        try {
            this.currentStory.audioFileName();
            Point point = AppUtils.screenSize;
            // The recording is read through a decoded stream from lessons/lesson<lessonId>/dialogs
            // under the app's data folder, named by audioFileName.
            FileInputStream stream = AppUtils.openDecodedStream("/data/data/com.evnoza.garvalia/" + "lessons" + "/" + "lesson" + this.lessonId + "/" + "dialogs" + "/" + this.currentStory.audioFileName());
            if (stream == null) return;
            MediaPlayer player = new MediaPlayer();
            this.mediaPlayer = player;
            player.setDataSource(stream.getFD());
            // Stream type 3 is AudioManager.STREAM_MUSIC.
            this.mediaPlayer.setAudioStreamType(3);
            // prepare is synchronous: the calling thread waits until the file is ready and its
            // duration is known.
            this.mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The seek bar range is the duration in milliseconds, starting at 0.
        this.seekBar.setMax(this.mediaPlayer.getDuration());
        this.seekBar.setProgress(0);
        this.seekBar.setOnSeekBarChangeListener(new SeekListener(4, this));
    }

    public final void bindStory() {
        // The loading spinner is hidden and the text views shown once a story is present.
        this.loadingView.setVisibility(View.GONE);
        this.dialogText.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.VISIBLE);
        this.subtitleText.setVisibility(View.VISIBLE);
        TextView titleView = this.titleText;
        ExerciseInfo titleInfo = this.currentStory;
        // Titles are decoded on first use and cached back on the ExerciseInfo, so a repeat bind
        // skips decoding; the dialog text below works the same way.
        String title = titleInfo.title;
        if (title == null) {
            title = LaunchActivity.decodeValue(titleInfo.encodedTitle);
            titleInfo.title = title;
        }
        titleView.setText(title);
        TextView subtitleView = this.subtitleText;
        ExerciseInfo subtitleInfo = this.currentStory;
        String subtitle = subtitleInfo.subtitle;
        if (subtitle == null) {
            subtitle = LaunchActivity.decodeValue(subtitleInfo.encodedSubtitle);
            subtitleInfo.subtitle = subtitle;
        }
        subtitleView.setText(subtitle);
        this.titleText.setAlpha(1.0f);
        this.subtitleText.setAlpha(1.0f);
        this.dialogText.setTextColor(AppUtils.getThemedColor(2131099706));
        this.topCard.setCardBackgroundColor(AppUtils.getThemedColor(2131099694));
        this.middleCard.setCardBackgroundColor(AppUtils.getThemedColor(2131099722));
        this.bottomCard.setCardBackgroundColor(AppUtils.getThemedColor(2131099722));
        ImageView imageView = this.backgroundImage;
        int lessonId = this.lessonId;
        // The image name is the story id less 10000: id 10003 gives story3.jpg.
        String imageName = "story" + (this.currentStory.id - 10000) + ".jpg";
        imageView.setImageBitmap(AppUtils.decodeBitmapFile("/data/data/com.evnoza.garvalia/" + "lessons" + "/" + "lesson" + lessonId + "/" + "dialogs" + "/" + imageName));
        TextView dialogView = this.dialogText;
        ExerciseInfo dialogInfo = this.currentStory;
        String text = dialogInfo.text;
        if (text == null) {
            text = LaunchActivity.decodeValue(dialogInfo.encodedText);
            dialogInfo.text = text;
        }
        dialogView.setText(text);
        // Unit 2 is scaled pixels, so the stored size follows the user's font scale.
        this.dialogText.setTextSize(2, AppLoader.getSettings().getInt(18, "StoryFontSize"));
        this.dialogText.setOnTouchListener(new WordTapListener(3, this));
        // bindStory can run again, as StoryThemeListener does after a theme change; the null check
        // keeps a second player from being prepared, and "none" marks a story without audio.
        if (this.mediaPlayer == null && !"none".equals(this.currentStory.audioFileName())) {
            prepareAudio();
        }
        // Any earlier timer is cancelled first, so a rebind leaves one timer running, not two.
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.purge();
            this.progressTimer.cancel();
        }
        Timer newTimer = new Timer();
        this.progressTimer = newTimer;
        // PlaybackTask starts at once and repeats every 1000 ms.
        newTimer.schedule(new PlaybackTask(6, this), 0, 1000);
        this.playButton.setOnClickListener(new StoryClickListener(this, 2));
        // Stories without audio hide the player
        if (this.currentStory.audioFileName() != null && this.currentStory.audioFileName().equals("none")) {
            this.audioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initSession(Bundle bundle) {
        // Assigned before super.initSession, so the base initialization sees the new value.
        this.useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }

    public StoryPlayerFragment(Bundle bundle) {
        super(bundle);
    }

    public StoryPlayerFragment() {
    }
}
