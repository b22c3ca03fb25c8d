/*
 * Shows one season of a book: its English and Persian titles, its text lines joined into one
 * scrolling body, and an audio player panel. onCreateView binds the views and sets up the header
 * behaviour. markLoaded reads the season and its lines from the local database, then either
 * renders them through populateViews or requests them through loadSeasonTexts. populateViews
 * builds the body from the language settings, shrinks right-to-left runs in highlightText and
 * starts a once-a-second PlaybackTask timer, and onEventReceived later switches the play control
 * between a button and a spinner.
 */
package app.ui2;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import app.database.ContentDatabase;
import app.model.Bookmark;
import app.model.BookSeasonText;
import app.model.LocalizedEntry;
import app.prefs.EventDispatcher;
import app.task.ActionHandler;
import app.ui.WordTapListener;
import app.dialog.DialogCallback;
import app.util.StringUtils;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import app.playback.PlaybackTask;
import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class SeasonFragment extends BaseFragment {

    /**
     * These identify the season row and its book, and both are used in queries and requests, so
     * they must hold valid values before onCreateView and markLoaded run.
     */
    public int seasonId;
    public int bookId;
    public ActionBar actionBar;
    /**
     * Holds the season row read in markLoaded, which stays null when no row matched; populateViews
     * needs it to be non-null.
     */
    public LocalizedEntry season;
    public int themeColor;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ThemeTextView englishTitle;
    public ThemeTextView persianTitle;
    public CardView contentCard;
    public CardView headerCard;
    public NestedScrollView scrollView;
    public ShadowCardView shadowCard;
    public CardView playerCard;
    public ImageView coverImage;
    public ImageView bannerImage;
    public ThemeTextView textBody;
    public StatusBar statusBar;
    /**
     * Holds the season's BookSeasonText lines in ascending priority order, filled in markLoaded.
     */
    public ArrayList seasonTexts;
    /**
     * Holds the IntRange runs found by highlightText, where a run whose end is 0 is still open.
     * Both constructors create the list, so highlightText never meets a null list.
     */
    public ArrayList highlights;
    public IcoView playButton;
    public SeekBar seekBar;
    public ProgressBar loadingBar;
    public MediaPlayer player;
    public ThemeTextView durationText;
    public View placeholderView;
    public View audioPanel;
    /**
     * Drives PlaybackTask once a second; populateViews creates it and onDestroyView cancels it.
     */
    public Timer progressTimer;
    public View actionBarBackground;

    public SeasonFragment() {
        highlights = new ArrayList();
    }

    public SeasonFragment(Bundle bundle) {
        super(bundle);
        highlights = new ArrayList();
    }

    /**
     * Formats a length in milliseconds as zero-padded minutes and seconds, where the seconds are
     * what remains after whole minutes. For example, 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, so 02:05. Minutes never roll over into hours, so 3725000 ms gives 62:05.
     */
    public static String formatTime(SeasonFragment fragment, int length) {
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(length), TimeUnit.MILLISECONDS.toSeconds(length) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(length)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflator, ViewGroup container) {
        View view = inflator.inflate(R.layout.story_layout, container, false);
        CoordinatorLayout layout = view.findViewById(R.id.layout);
        headerCard = view.findViewById(R.id.header_layout);
        scrollView = view.findViewById(R.id.scrollview);
        statusBar = view.findViewById(R.id.status_bar);
        actionBar = view.findViewById(R.id.action_bar);
        appBar = view.findViewById(R.id.toolbar);
        collapsingToolbar = view.findViewById(R.id.collapse_toolbar);
        englishTitle = view.findViewById(R.id.english_title);
        persianTitle = view.findViewById(R.id.persian_title);
        contentCard = view.findViewById(R.id.courrent_card);
        shadowCard = view.findViewById(R.id.shadow);
        playerCard = view.findViewById(R.id.player_card);
        coverImage = view.findViewById(R.id.cover_image);
        bannerImage = view.findViewById(R.id.banner_image);
        textBody = view.findViewById(R.id.text_body);
        playButton = view.findViewById(R.id.play_button);
        seekBar = view.findViewById(R.id.progressBar);
        loadingBar = view.findViewById(R.id.loading_spinner);
        durationText = view.findViewById(R.id.duration_label);
        CardView cardView = view.findViewById(R.id.header_container);
        placeholderView = view.findViewById(R.id.placeholder_view);
        audioPanel = view.findViewById(R.id.audiobox);
        actionBarBackground = view.findViewById(R.id.actionBarBackground);
        themeColor = ((LaunchActivity) getActivity()).alertStore.getRank(bookId, seasonId, 0, AppUtils.bookSeasonRankKey);
        actionBar.setTitle("");
        actionBar.setActionBarColor(R.color.ab_actionbar);
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The back button uses StoryActionClickListener action 1 and the overflow icon uses action
        // 2; action 0 is the play button, wired in populateViews.
        actionBar.getBaseBtn().setOnClickListener(new StoryActionClickListener(this, 1));
        IconBuilder iconBuilder = new IconBuilder(((LaunchActivity) getActivity()), FontAwesomeIcon.ic_ellipsis_v, getResources().getColor(R.color.ab_icon_normal), 20);
        actionBar.getToolbar().addIcon(iconBuilder, false).setOnClickListener(new StoryActionClickListener(this,  2));
        // The collapsing toolbar fades in its ab_background scrim over 400 ms once its visible
        // height falls below 100 dp.
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100.0f));
        collapsingToolbar.setScrimAnimationDuration(400);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.ab_background));
        // The cover loads from the book's image path, with DialogCallback action 6 as this
        // fragment's load callback.
        ApiClient.loadImage(AppUtils.getBookImagePath(bookId), coverImage, new DialogCallback(6, this));
        contentCard.setVisibility(View.VISIBLE);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(0, this));
        // In portrait the banner is as tall as the screen is wide. Otherwise it takes three
        // quarters of the screen height by integer division, for example 1080 - 1080 / 4 = 810
        // pixels.
        if (AppUtils.screenSize.y > AppUtils.screenSize.x)
            bannerImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x));
        else
            bannerImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.y - AppUtils.screenSize.y / 4));
        seekBar.setOnTouchListener(new ScrollLockTouchListener(0, this));
        animatePageTransition(true);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The timer is purged and cancelled first, so PlaybackTask stops being scheduled before
        // the player is released.
        if (progressTimer != null)
        {
            progressTimer.purge();
            progressTimer.cancel();
        }
        if (player != null)
        {
            player.stop();
            player.release();
            // Nulling the field lets later checks see that no player exists.
            player = null;
        }
        // PlaybackRunnable action 0 runs on its own thread, and onDestroyView does not wait for it
        // to finish.
        Thread thread = new Thread(new PlaybackRunnable(this, 0));
        thread.start();
        super.onDestroyView();
    }

    @Override
    public final void onEventReceived(int id, Object... args) {
        // Only EVENT_12 is handled, and args[0] must then be a list of Bookmark.
        if (id != EventDispatcher.EVENT_11 && id == EventDispatcher.EVENT_12)
        {
            ArrayList<Bookmark> bookmarks = (ArrayList<Bookmark>) args[0];
            ArrayList<Bookmark> fav = new ArrayList<>();
            // Entries whose bookUrl is exactly "book" are collected, and any such entry switches
            // the play control to the loading spinner.
            for (Bookmark bookmark : bookmarks)
            {
                if (bookmark.bookUrl.equals("book"))
                    fav.add(bookmark);
            }
            if (fav.size() == 0)
            {
                ActionHandler actionHandler = ((LaunchActivity) getActivity()).actionHandler;
                // With no such entries, the play control follows the action handler's availability
                // check for this season. It shows either a download icon with a greyed, disabled
                // seek bar, or a play icon with the normal seek drawables. populateViews repeats
                // the same logic, so the two must change together.
                if (!actionHandler.isAvailable(bookId, seasonId))
                {
                    playButton.setIcoSrc(FontAwesomeIcon.ic_arrow_to_bottom);
                    seekBar.setEnabled(false);
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.player_seekbar_disable));
                    seekBar.setProgressDrawable(colorDrawable);
                    seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.player_seekbar_disable), android.graphics.PorterDuff.Mode.SRC_IN);
                    seekBar.getThumb().setColorFilter(getResources().getColor(R.color.player_seekbar_disable), android.graphics.PorterDuff.Mode.SRC_IN);
                }
                else
                {
                    playButton.setIcoSrc(FontAwesomeIcon.ic_play);
                    seekBar.setEnabled(true);
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek));
                    seekBar.setThumb(getResources().getDrawable(R.drawable.progress));
                }
                playButton.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
            else
            {
                playButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        ContentDatabase db = ((LaunchActivity) getActivity()).alertStore;
        // Each query runs inside its own database session, opened with a fresh id and released
        // after its cursor is closed.
        long session = db.nextSessionId();
        db.openDatabase(session);
        LocalizedEntry season_ = null;
        String query = "SELECT * FROM `data_book_seasons` WHERE `id`='" + seasonId + "' AND `book_id`='" + bookId + "'";
        Cursor cursor = db.database.rawQuery(query, null);
        if (cursor.getCount() > 0)
        {
            // If several rows match, the last row read wins; if none match, season stays null.
            while (cursor.moveToNext()) {
                int id = db.readInt(cursor, "id");
                int priority = db.readInt(cursor, "priority");
                String en = db.readString(cursor, "en");
                String fa = db.readString(cursor, "fa");
                String audio = db.readString(cursor, "audio");
                boolean premium = db.readInt(cursor, "vip") == 1;
                season_ = new LocalizedEntry(id, priority, bookId, en, fa, audio, premium);
            }
        }
        cursor.close();
        db.releaseSession(session);
        season = season_;
        ContentDatabase db2 = ((LaunchActivity) getActivity()).alertStore;
        long session2 = db2.nextSessionId();
        db2.openDatabase(session2);
        ArrayList<BookSeasonText> items = new ArrayList<>();
        // Lines come back sorted by priority, and that order fixes their order in the body text.
        String query2 = "SELECT * FROM `data_book_season_texts` WHERE `season_id`='" + seasonId + "' ORDER BY `priority` ASC";
        Cursor cursor2 = db2.database.rawQuery(query2, null);
        if (cursor2.getCount() > 0)
        {
            while (cursor2.moveToNext()) {
                int id = db2.readInt(cursor2, "id");
                int priority = db2.readInt(cursor2, "priority");
                String en = db2.readString(cursor2, "en");
                String fa = db2.readString(cursor2, "fa");
                BookSeasonText item = new BookSeasonText(id, priority, seasonId, en, fa);
                items.add(item);
            }
        }
        cursor2.close();
        db2.releaseSession(session2);
        seasonTexts = items;
        // An empty local result sends a request through dataService with CallbackAdapter action 1
        // instead of rendering now.
        if (seasonTexts.size() == 0)
            loadSeasonTexts();
        else
            populateViews();
        // Whichever way the text was sourced, a folder 0 request with enable 1 is sent for the
        // book, and CallbackAdapter action 0 handles the answer.
        HashMap hashMap = new HashMap();
        hashMap.put("book_id", bookId);
        hashMap.put("folder", 0);
        hashMap.put("enable", 1);
        ((LaunchActivity) getActivity()).dataService.request(new CallbackAdapter(this, 0), Endpoint.DataBookFolder, hashMap);
    }

    /**
     * Asks the data service for this season's text lines by book id and season id; CallbackAdapter
     * action 1 receives the reply.
     */
    public final void loadSeasonTexts() {
        HashMap hashMap = new HashMap();
        hashMap.put("book_id", bookId);
        hashMap.put("season_id", seasonId);
        ((LaunchActivity) getActivity()).dataService.request(new CallbackAdapter(this, 1), Endpoint.DataBookSeasonTexts, hashMap);
    }

    /**
     * Scans the body one character at a time and shrinks to 85% size each run that starts at a
     * right-to-left character. A run opens at the first such character and closes at the next
     * character matching latinPattern or at the final character. The span covers the start up to
     * but not including the end. For example, in "ab سلام c" a run opens at index 3 and closes at
     * the c at index 8, so indices 3 to 7 are shrunk.
     */
    public final void highlightText() {
        String body = textBody.getText().toString();
        SpannableString word = new SpannableString(body);
        for (int i = 0; i < textBody.getText().length(); i++) {
            String ch = "" + textBody.getText().charAt(i);
            boolean isHighlighting = false;
            // A run counts as open while the range read back through
            // StringUtils.getItemAt(highlights, 1) still has end 0, the value it was given when it
            // opened.
            if (highlights.size() > 0 && ((IntRange) StringUtils.getItemAt(highlights, 1)).end == 0) {
                isHighlighting = true;
            }
            boolean isRtl = AppUtils.containsRtl(ch);
            boolean isLtr = AppUtils.latinPattern.matcher(ch).find();
            if (!isHighlighting && isRtl) {
                IntRange word_ = new IntRange();
                word_.start = i;
                word_.end = 0;
                highlights.add(word_);
            } else if (isHighlighting && (isLtr || i == body.length() - 1)) {
                ((IntRange) StringUtils.getItemAt(highlights, 1)).end = i;
                word.setSpan(new RelativeSizeSpan(0.85f), ((IntRange) StringUtils.getItemAt(highlights, 1)).start, ((IntRange) StringUtils.getItemAt(highlights, 1)).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The spanned copy replaces the plain text so that the size spans are shown.
        textBody.setText(word);
    }

    /**
     * Fills the header and the body from season and seasonTexts, so both must be set first. It
     * then sets up the play control, the progress timer and the audio panel.
     */
    public final void populateViews() {
        placeholderView.setVisibility(View.GONE);
        textBody.setVisibility(View.VISIBLE);
        englishTitle.setVisibility(View.VISIBLE);
        persianTitle.setVisibility(View.VISIBLE);
        englishTitle.setText(season.getName());
        persianTitle.setText(season.getDescription());
        englishTitle.setAlpha(1 * 1.0f);
        persianTitle.setAlpha(1 * 1.0f);
        // A title that is empty, either raw or decoded, falls back to a numbered label built from
        // season.number with localised digits.
        if (season.nameEncoded.length() == 0 || season.getName().length() == 0)
            englishTitle.setText(AppUtils.toLocalDigits("Season " + season.number));
        if (season.descEncoded.length() == 0 || season.getDescription().length() == 0)
            persianTitle.setText(AppUtils.toLocalDigits("فصل " + season.number));
        textBody.setTextColor(AppUtils.getThemedColor(R.color.ab_text_normal));
        headerCard.setCardBackgroundColor(AppUtils.getThemedColor(R.color.ab_shadow));
        shadowCard.setCardBackgroundColor(AppUtils.getThemedColor(R.color.ab_background));
        playerCard.setCardBackgroundColor(AppUtils.getThemedColor(R.color.ab_background));
        boolean displayEnglish = AppLoader.getSettings().getBoolean("StoryTranslateEn", true);
        boolean displayPersian = AppLoader.getSettings().getBoolean("StoryTranslateFa", true);
        // Each line adds its English text if that language is shown and the line is enabled, then
        // its Persian text on the next line. Lines are separated by a blank line when both
        // languages were written for the line, and by a single newline otherwise. For example, two
        // enabled lines with both languages give En1, newline, Fa1, two newlines, En2, newline,
        // Fa2; with English off they give Fa1, newline, Fa2.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seasonTexts.size(); i++) {
            if (displayEnglish && ((BookSeasonText) seasonTexts.get(i)).isEnabled()) {
                BookSeasonText text = (BookSeasonText) seasonTexts.get(i);
                // decoded text is cached on the item after the first use
                String textEn = text.cachedTextEn;
                if (textEn == null) {
                    textEn = LaunchActivity.decodeValue(text.textEn);
                    text.cachedTextEn = textEn;
                }
                sb.append(textEn.trim());
            }
            if (displayPersian) {
                BookSeasonText text = (BookSeasonText) seasonTexts.get(i);
                // The raw Persian value is tested before decoding, so empty entries are skipped
                // without calling decodeValue.
                if (text.textFa.length() > 0) {
                    String textFa = text.cachedTextFa;
                    if (textFa == null) {
                        textFa = LaunchActivity.decodeValue(text.textFa);
                        text.cachedTextFa = textFa;
                    }
                    if (textFa.length() > 0) {
                        if (displayEnglish && ((BookSeasonText) seasonTexts.get(i)).isEnabled())
                            sb.append('\n');
                        sb.append(textFa.trim());
                    }
                }
            }
            if (i != seasonTexts.size() - 1) {
                // cachedTextFa is non-null here, because the same conditions made the Persian
                // branch above fill it.
                if ((displayEnglish && ((BookSeasonText) seasonTexts.get(i)).isEnabled() && displayPersian) && ((BookSeasonText) seasonTexts.get(i)).textFa.length() > 0 && ((BookSeasonText) seasonTexts.get(i)).cachedTextFa.length() > 0)
                    sb.append('\n').append('\n');
                else
                    sb.append('\n');
            }
        }
        textBody.setText(sb);
        // Size unit 2 is scaled pixels (TypedValue.COMPLEX_UNIT_SP), and the size is read from the
        // StoryFontSize setting.
        textBody.setTextSize(2, AppLoader.getSettings().getInt(18, "StoryFontSize"));
        // This must run after the text is set, because it reads the body back from textBody.
        highlightText();
        textBody.setOnTouchListener(new WordTapListener(1, this));
        ActionHandler actionHandler = ((LaunchActivity) getActivity()).actionHandler;
        if (!actionHandler.isAvailable(bookId, seasonId))
        {
            playButton.setIcoSrc(FontAwesomeIcon.ic_arrow_to_bottom);
            seekBar.setEnabled(false);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.player_seekbar_disable));
            seekBar.setProgressDrawable(colorDrawable);
            seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.player_seekbar_disable), android.graphics.PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.player_seekbar_disable), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        else
        {
            playButton.setIcoSrc(FontAwesomeIcon.ic_play);
            seekBar.setEnabled(true);
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek));
            seekBar.setThumb(getResources().getDrawable(R.drawable.progress));
        }
        // PlaybackTask action 1 runs at once and then every second, on the timer's own thread.
        progressTimer = new Timer();
        progressTimer.schedule(new PlaybackTask(1, this), 0L, 1000L);
        // An extra value of "none" or empty hides the panel and removes the scroll view's bottom
        // padding. Any other value shows the panel, adds 50 dp of bottom padding to the scroll
        // view and wires the play button to StoryActionClickListener action 0.
        if (season.extra.equals("none") || season.extra.equals("")) {
            audioPanel.setVisibility(View.GONE);
            scrollView.setPadding(0, 0, 0, 0);
        } else {
            audioPanel.setVisibility(View.VISIBLE);
            scrollView.setPadding(0, 0, 0, AppUtils.dpToPixels(50.0f));
            playButton.setOnClickListener(new StoryActionClickListener(this, 0));
        }
    }

    @Override
    public final void initSession(Bundle bundle) {
        // The flag is the inverse of isLaunchReady and is set before the base class runs, so the
        // base setup already sees the new value.
        useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }


    public static final int INITIAL_INDEX = 0;
}
