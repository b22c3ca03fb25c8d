/*
 * Shows one reading of a lesson: a collapsing header image with title and subtitle, the combined
 * English and Persian text, and an audio player with a seek bar. onCreateView binds the views and
 * toolbar listeners. markLoaded then loads the reading, its texts and its quiz words from the
 * local database, and either calls showContent or sends a request to the data service through
 * requestReadingData. showContent fills the text, shrinks right-to-left runs through
 * applyRelativeSizeSpans, prepares audio through prepareAudio and starts a one-second timer task.
 * onDestroyView stops the timer and releases the player.
 */
package app.ui2;

import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.api.AppUtils;
import app.api.Endpoint;
import app.database.ContentDatabase;
import app.model.GrammarLesson;
import app.model.ReadingText;
import app.playback.PlaybackTask;
import app.toolbar.ToolbarButton;
import app.ui.WordTapListener;

import icon.FontAwesomeIcon;
import icon.IconBuilder;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class ReadingFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Both ids feed the database queries, the rank lookup in onCreateView and the file paths, so
     * they must be set before the view is created.
     */
    public int readingId;
    public int lessonId;
    /**
     * Stays null when markLoaded finds no matching row, which sends the fragment to
     * requestReadingData instead of showContent.
     */
    public GrammarLesson reading;
    /**
     * ReadingText items in ascending priority; their order is the order of the paragraphs in
     * storyText.
     */
    public ArrayList readingTexts;
    /**
     * Quiz items from getQuizzes(3, readingId); an empty list also makes markLoaded request the
     * data.
     */
    public ArrayList words;
    public ToolbarButton toolbarItem;
    public int wordCount;
    public CollapsingToolbarLayout collapsingToolbar;
    public ThemeTextView titleView;
    public ThemeTextView subtitleView;
    public ImageView headerImage;
    public ThemeTextView storyText;
    public SeekBar progressSeekBar;
    public View loadingView;
    public ThemeTextView durationText;
    /**
     * Null until prepareAudio sets it, and null again after onDestroyView; showContent only builds
     * a player while this is null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Runs PlaybackTask once a second from showContent; any earlier timer is cancelled before a
     * new one is made.
     */
    public Timer progressTimer;
    public IcoView speakerIcon;
    public ThemeButton menuButton;
    public CardView cardContainer;
    public View audioPanel;
    /**
     * LetterSpan runs collected by applyRelativeSizeSpans; the last entry counts as still open
     * while its end is 0.
     */
    public ArrayList letterSpans;
    public AppBarLayout appBar;
    public boolean autoScroll;
    public CardView translationCard;
    public ShadowCardView textCard;
    public StatusBar statusBar;
    public ActionBar actionBar;
    /** Behind the action bar; shown while the header is collapsed. */
    public View actionBarBackground;

    public ReadingFragment() {
        letterSpans = new ArrayList();
        autoScroll = true;
    }

    /**
     * Both constructors set letterSpans and autoScroll the same way; this one also hands the
     * arguments to BaseFragment.
     */
    public ReadingFragment(final Bundle args) {
        super(args);
        letterSpans = new ArrayList();
        autoScroll = true;
    }

    /**
     * Formats milliseconds as whole minutes and leftover seconds, two digits each. For example,
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so 02:05. Digits follow the default
     * locale.
     */
    public static String formatTime(ReadingFragment readingFragment, final int n) {
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(n), TimeUnit.MILLISECONDS.toSeconds(n) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(n)));
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_story, viewGroup, false);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate.findViewById(R.id.story_container);
        this.cardContainer = (CardView) inflate.findViewById(R.id.story_card);
        final NestedScrollView nestedScrollView = (NestedScrollView) inflate.findViewById(R.id.nested_scrollview);
        this.statusBar = inflate.findViewById(R.id.status_bar);
        this.actionBar = inflate.findViewById(R.id.toolbar);
        this.appBar = inflate.findViewById(R.id.app_bar);
        this.collapsingToolbar = inflate.findViewById(R.id.collapsing_toolbar);
        this.titleView = inflate.findViewById(R.id.tv_title);
        this.subtitleView = inflate.findViewById(R.id.tv_subtitle);
        final CardView cardView = (CardView) inflate.findViewById(R.id.card_header);
        this.textCard = inflate.findViewById(R.id.card_story_text);
        this.translationCard = inflate.findViewById(R.id.card_translation);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.img_cover);
        this.headerImage = (ImageView) inflate.findViewById(R.id.img_header);
        this.storyText = (ThemeTextView) inflate.findViewById(R.id.tv_story_text);
        this.speakerIcon = (IcoView) inflate.findViewById(R.id.ico_speaker);
        this.progressSeekBar = (SeekBar) inflate.findViewById(R.id.seek_player_progress);
        final ProgressBar loadingView = (ProgressBar) inflate.findViewById(R.id.prg_loading);
        this.durationText = (ThemeTextView) inflate.findViewById(R.id.tv_duration);
        final CardView cardView2 = (CardView) inflate.findViewById(R.id.card_placeholder);
        this.loadingView = inflate.findViewById(R.id.layout_loading);
        this.audioPanel = inflate.findViewById(R.id.layout_player);
        this.menuButton = (ThemeButton) inflate.findViewById(R.id.btn_story_action);
        this.actionBarBackground = inflate.findViewById(R.id.actionBarBackground);
        // Reads lessonId and readingId, so both must already hold their values when the view is
        // created.
        this.wordCount = ((LaunchActivity) getActivity()).alertStore.getRank(this.lessonId, this.readingId, 0, AppUtils.lessonReadingRankKey);
        this.actionBar.setTitle("");
        this.actionBar.setActionBarColor(R.color.transparent);
        this.actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // One StoryActionListener class serves the back button, the word-quiz button, the menu
        // button, the overflow icon and later the speaker icon, told apart by the codes 0 to 4.
        this.actionBar.getBaseBtn().setOnClickListener(new StoryActionListener(this, 0));
        (this.toolbarItem = this.actionBar.getToolbar().addButton(8, AppUtils.getString(R.string.reading_story_word_quiz))).setOnClickListener(new StoryActionListener(this, 1));
        this.menuButton.setOnClickListener(new StoryActionListener(this, 2));
        this.actionBar.getToolbar().addIconButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_ellipsis_v, getResources().getColor(R.color.colorText), 20), false).setOnClickListener(new StoryActionListener(this, 3));
        final CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
        // The content scrim fades in over 400 ms once the visible header height drops below 100
        // dp.
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100.0f));
        collapsingToolbarLayout.setScrimAnimationDuration(400L);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.colorPrimaryLight));
        this.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(3, this));
        final Point screenSize = AppUtils.screenSize;
        // The header's height is the screen width in portrait and three quarters of the screen
        // height otherwise; -1 makes the width match the parent. A 1080 x 1920 screen gives 1080
        // px, and a 1920 x 1080 screen gives 1080 - 270 = 810 px.
        if (screenSize.y > screenSize.x) {
            this.headerImage.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x));
        }
        else {
            this.headerImage.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.y - AppUtils.screenSize.y / 4));
        }
        this.progressSeekBar.setOnTouchListener(new ScrollLockTouchListener(1, this));
        this.animatePageTransition(true);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // Stops the periodic PlaybackTask: purge drops cancelled tasks from the queue and cancel
        // ends the timer thread.
        if (this.progressTimer != null) {
            this.progressTimer.purge();
            this.progressTimer.cancel();
        }
        // Releasing frees the player's native resources; clearing the field lets showContent build
        // a fresh player if content is shown again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // LessonRunnable runs on a new thread, so the view teardown below does not wait for it.
        new Thread(new LessonRunnable(26, this)).start();
        super.onDestroyView();
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        final ContentDatabase database = ((LaunchActivity) getActivity()).alertStore;
        // Each query runs in its own session: an id from nextSessionId opens the database, and the
        // same id releases it after the cursor is closed.
        final long lockId = database.nextSessionId();
        database.openDatabase(lockId);
        final StringBuilder readingQuery = new StringBuilder("SELECT * FROM `data_lesson_readings` WHERE `id`='");
        final int readingId = this.readingId;
        readingQuery.append(readingId).append("' AND `lesson_id`='");
        final int lessonId = this.lessonId;
        final String readingSql = readingQuery.append(lessonId).append("'").toString();
        final Cursor cursor = database.database.rawQuery(readingSql, null);
        GrammarLesson lesson = null;
        // If several rows match, each pass replaces lesson, so the last row wins; the lesson id
        // comes from the field, not the row.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lesson = new GrammarLesson(ContentDatabase.getInt(cursor, "id"), ContentDatabase.getInt(cursor, "priority"), lessonId, ContentDatabase.getString(cursor, "en"), ContentDatabase.getString(cursor, "fa"));
            }
        }
        cursor.close();
        database.releaseSession(lockId);
        this.reading = lesson;
        final ContentDatabase textDatabase = ((LaunchActivity) getActivity()).alertStore;
        final long textLockId = textDatabase.nextSessionId();
        textDatabase.openDatabase(textLockId);
        final ArrayList texts = new ArrayList();
        final int textReadingId = this.readingId;
        // Texts are sorted by priority ascending, which fixes their order in storyText.
        final String textSql = new StringBuilder("SELECT * FROM `data_lesson_reading_texts` WHERE `reading_id`='").append(textReadingId).append("' ORDER BY `priority` ASC").toString();
        final Cursor textCursor = textDatabase.database.rawQuery(textSql, null);
        if (textCursor.getCount() > 0) {
            while (textCursor.moveToNext()) {
                texts.add(new ReadingText(ContentDatabase.getInt(textCursor, "id"), ContentDatabase.getInt(textCursor, "priority"), ContentDatabase.getInt(textCursor, "lesson_id"), textReadingId, ContentDatabase.getString(textCursor, "en"), ContentDatabase.getString(textCursor, "fa")));
            }
        }
        textCursor.close();
        textDatabase.releaseSession(textLockId);
        this.readingTexts = texts;
        this.words = ((LaunchActivity) getActivity()).alertStore.getQuizzes(3, readingId);
        // All three must be present to render from the database. For example, a found reading with
        // four texts but no quiz words still goes to requestReadingData.
        if (this.reading != null && this.readingTexts.size() != 0 && this.words.size() != 0) {
            this.showContent();
        }
        else {
            this.requestReadingData();
        }
    }

    /**
     * Shrinks right-to-left runs in storyText to 85% size. Scanning character by character, a
     * right-to-left character opens a LetterSpan when none is open. The next character matching
     * latinPattern, or the last character, closes it at that index. A run opened at index 2 and
     * closed at index 5 shrinks indices 2 to 4, since the end is exclusive.
     */
    public final void applyRelativeSizeSpans() {
        final String string = this.storyText.getText().toString();
        final SpannableString text = new SpannableString((CharSequence) string);
        for (int i = 0; i < this.storyText.getText().length(); ++i) {
            final String value = String.valueOf(this.storyText.getText().charAt(i));
            LetterSpan letterSpan;
            // An open span is the last list entry whose end is still 0. A span closed here always
            // ends after its start, so it never looks open.
            if (this.letterSpans.size() > 0 && ((LetterSpan) this.letterSpans.get(this.letterSpans.size() - 1)).end == 0) {
                letterSpan = (LetterSpan) this.letterSpans.get(this.letterSpans.size() - 1);
            }
            else {
                letterSpan = null;
            }
            final boolean containsRtl = AppUtils.containsRtl(value);
            final boolean find = AppUtils.latinPattern.matcher((CharSequence)value).find();
            // While a span is open, further right-to-left characters fall through both branches
            // and simply extend the run.
            if (letterSpan == null && containsRtl) {
                final LetterSpan letterSpan2 = new LetterSpan();
                letterSpan2.start = i;
                letterSpan2.end = 0;
                this.letterSpans.add(letterSpan2);
            }
            else if (letterSpan != null && (find || i == string.length() - 1)) {
                ((LetterSpan) this.letterSpans.get(this.letterSpans.size() - 1)).end = i;
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
                // covered by the size span.
                text.setSpan(new RelativeSizeSpan(0.85f), ((LetterSpan) this.letterSpans.get(this.letterSpans.size() - 1)).start, ((LetterSpan) this.letterSpans.get(this.letterSpans.size() - 1)).end, 33);
            }
        }
        // Replacing the text keeps the same characters and adds the size spans on top.
        this.storyText.setText(text);
    }

    /**
     * Sends lesson_id and reading_id to the DataLessonReading endpoint; ResultDispatcher with code
     * 13 receives the reply for this fragment.
     */
    public final void requestReadingData() {
        final HashMap requestParams = new HashMap();
        requestParams.put("lesson_id", this.lessonId);
        requestParams.put("reading_id", this.readingId);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(13, this), Endpoint.DataLessonReading, requestParams);
    }

    public final void prepareAudio() {
        try {
            final int lessonId = this.lessonId;
            // reading files are numbered from priority 30000
            final String fileName = "reading" + (reading.priority - 30000) + ".mp3";
            // With lessonId 4 and priority 30003, the path ends in lesson4/dialogs/reading3.mp3.
            final FileInputStream streamInfo = AppUtils.openFile("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/dialogs/" + fileName);
            // A missing file returns quietly, leaving the seek bar untouched.
            if (streamInfo == null) return;
            (mediaPlayer = new MediaPlayer()).setDataSource(streamInfo.getFD());
            // Stream type 3 is AudioManager.STREAM_MUSIC.
            mediaPlayer.setAudioStreamType(3);
            // prepare runs synchronously, so the duration is known once it returns. An IOException
            // is printed and ends the method before the seek bar is set up.
            mediaPlayer.prepare();
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when loading succeeded, so the player has been created and prepared.
        progressSeekBar.setMax(mediaPlayer.getDuration());
        // The max set above is the duration in milliseconds, the unit formatTime takes.
        progressSeekBar.setProgress(0);
        progressSeekBar.setOnSeekBarChangeListener(new SeekListener(1, this));
    }

    /**
     * Needs reading and readingTexts loaded and the views bound. It reveals the content, fills the
     * header and text, then starts audio and the progress timer.
     */
    public final void showContent() {
        loadingView.setVisibility(View.GONE);
        storyText.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        // Decoded strings are cached on the model objects, so each value is decoded once and
        // reused when content is shown again.
        String decodedEnglish = reading.decodedEnglish;
        if (decodedEnglish == null) {
            decodedEnglish = LaunchActivity.decode(reading.english);
            reading.decodedEnglish = decodedEnglish;
        }
        titleView.setText(decodedEnglish);
        String decodedPersian = reading.decodedPersian;
        if (decodedPersian == null) {
            decodedPersian = LaunchActivity.decode(reading.persian);
            reading.decodedPersian = decodedPersian;
        }
        subtitleView.setText(decodedPersian);
        titleView.setAlpha(1.0f);
        subtitleView.setAlpha(1.0f);
        // The check uses the raw Persian field; when it is empty, the subtitle becomes a label
        // with the reading's priority in local digits.
        if (reading.persian.equals("")) {
            subtitleView.setText(AppUtils.toLocalDigits("فصل " + reading.priority));
        }
        // The header image uses the same numbering as the audio file, so priority 30003 gives
        // reading3.jpg.
        final String imageName = "reading" + (reading.priority - 30000) + ".jpg";
        headerImage.setImageBitmap(AppUtils.decodeBitmap("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/dialogs/" + imageName));
        storyText.setTextColor(AppUtils.getThemedColor(R.color.colorStoryText));
        cardContainer.setCardBackgroundColor(AppUtils.getThemedColor(R.color.colorBackground));
        textCard.setCardBackgroundColor(AppUtils.getThemedColor(R.color.colorPrimaryLight));
        translationCard.setCardBackgroundColor(AppUtils.getThemedColor(R.color.colorPrimaryLight));
        // Both language settings default to true when unset.
        final boolean showEnglish = AppLoader.getSettings().getBoolean("StoryTranslateEn", true);
        final boolean showPersian = AppLoader.getSettings().getBoolean("StoryTranslateFa", true);
        final StringBuilder sb = new StringBuilder();
        // Each text adds its trimmed English, then a newline and its Persian when both are shown.
        // Texts are joined by a blank line after one that showed both languages, and by one
        // newline otherwise. Two texts with both languages give E1\nP1\n\nE2\nP2.
        for (int i = 0; i < readingTexts.size(); ++i) {
            if (showEnglish && ((ReadingText) readingTexts.get(i)).hasEnglish()) {
                final ReadingText readingText = (ReadingText) readingTexts.get(i);
                String textEnglish = readingText.decodedEnglish;
                if (textEnglish == null) {
                    textEnglish = LaunchActivity.decode(readingText.english);
                    readingText.decodedEnglish = textEnglish;
                }
                sb.append(textEnglish.trim());
            }
            if (showPersian) {
                final ReadingText readingText = (ReadingText) readingTexts.get(i);
                if (readingText.persian.length() > 0) {
                    String textPersian = readingText.decodedPersian;
                    if (textPersian == null) {
                        textPersian = LaunchActivity.decode(readingText.persian);
                        readingText.decodedPersian = textPersian;
                    }
                    if (textPersian.length() > 0) {
                        if (showEnglish && ((ReadingText) readingTexts.get(i)).hasEnglish()) {
                            sb.append("\n");
                        }
                        sb.append(textPersian.trim());
                    }
                }
            }
            // The separator is skipped for the last text, so the story ends without a trailing
            // newline.
            if (i != readingTexts.size() - 1) {
                if (showEnglish && ((ReadingText) readingTexts.get(i)).hasEnglish() && showPersian) {
                    final ReadingText readingText = (ReadingText) readingTexts.get(i);
                    if (readingText.persian.length() > 0) {
                        String textPersian = readingText.decodedPersian;
                        if (textPersian == null) {
                            textPersian = LaunchActivity.decode(readingText.persian);
                            readingText.decodedPersian = textPersian;
                        }
                        if (textPersian.length() > 0) {
                            sb.append("\n\n");
                            continue;
                        }
                    }
                }
                sb.append("\n");
            }
        }
        storyText.setText(sb);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the StoryFontSize setting is in scaled pixels.
        storyText.setTextSize(2, AppLoader.getSettings().getInt(18, "StoryFontSize"));
        // Must follow setText, because applyRelativeSizeSpans reads the text currently in
        // storyText.
        applyRelativeSizeSpans();
        storyText.setOnTouchListener(new WordTapListener(2, this));

        // An existing player is kept, so showing the content again does not reload the audio.
        if (mediaPlayer == null) {
            prepareAudio();
        }
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // Starts at once and repeats every 1000 ms on the timer's own background thread.
        progressTimer.schedule(new PlaybackTask(3, this), 0L, 1000L);
        audioPanel.setVisibility(View.VISIBLE);
        speakerIcon.setOnClickListener(new StoryActionListener(this, 4));
    }

    @Override
    public final void initSession(final Bundle bundle) {
        // The flag is set before the base initSession runs, so it already holds during that call.
        useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }
}
