/*
 * Shows a lesson's words one per page in an infinite cycling pager, read from the local
 * lesson-words table for the lesson id in the arguments (1 when absent). onCreateView reads the
 * words, builds the adapter and calls setupPager, which wires the listeners, shows the first word
 * and sizes the layout from the screen size. showWord refreshes the texts, toggle and progress for
 * the current page and advances the stored lesson position when the user reaches it. Each resume
 * turns that position into a percentage on a background thread, and an empty adapter makes
 * loadWords ask the server for the words.
 */
package app.ui2;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.callbacks.ViewCallbacks;
import app.database.ContentDatabase;
import app.listeners.PageListener;
import app.model.AudioTrack;
import app.prefs.EventDispatcher;
import app.tasks.TaskSource;
import app.toolbar.ToolbarButton;
import app.ui.ImagePagerAdapter;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.ImageViewPager.HorizontalInfiniteCycleViewPager;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ThemeTextView;

import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;

public class VocabularyFragment2 extends BaseFragment
{
    public static final int DEFAULT_STATE = 0;
    /** Read by the listeners of this screen; hold no state of their own. */
    public static final int INITIAL_STATE = 0;
    public static final int BACK_ACTION = 0;

    /**
     * Incremented for each page callback scheduled and passed as that schedule's index.
     */
    public int requestCounter = 0;
    public int loadCounter = 0;

    public ActionBar actionBar;
    public ToolbarButton toolbarButton;
    public TaskSource loadTasks;
    public TaskSource pageTasks;
    public int pageIndex;
    public ArrayList wordList;
    public ImagePagerAdapter wordAdapter;
    public MediaPlayer mediaPlayer;
    public int lessonId;

    public View wordContainer;
    public HorizontalInfiniteCycleViewPager wordPager;
    public ThemeTextView wordText;
    public ThemeTextView phoneticsText;
    public ThemeTextView meaningText;
    public ThemeTextView progressText;
    public RoundCornerProgressBar progressBar;
    public View loadingView;
    public View emptyView;

    /**
     * Set by showWord before it schedules the page callback; while true, no further callback is
     * scheduled.
     */
    public boolean animating;

    public VocabularyFragment2()
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater_, ViewGroup viewGroup_)
    {
        View group_ = inflater_.inflate(R.layout.fragment_music_player_, viewGroup_, false);
        CardView cardView_ = (CardView) group_.findViewById(2131296555);
        StatusBar statusBar_ = (StatusBar) group_.findViewById(R.id.B1_StatusBar);

        actionBar = (ActionBar) group_.findViewById(R.id.A1_ActionBar);

        wordContainer = group_.findViewById(R.id.X1_NoInternet);
        wordPager = (HorizontalInfiniteCycleViewPager) group_.findViewById(R.id.T1_HorizontalPager);
        wordText = (ThemeTextView) group_.findViewById(R.id.Q1_TextButton);
        phoneticsText = (ThemeTextView) group_.findViewById(R.id.O1_PlayerPlayBtn);
        meaningText = (ThemeTextView) group_.findViewById(R.id.Q1_ImageButton);
        progressText = (ThemeTextView) group_.findViewById(R.id.D1_QuizBoxContainer);
        progressBar = (RoundCornerProgressBar) group_.findViewById(R.id.P1_PlayerProgress);
        loadingView = group_.findViewById(R.id.C1_LoadingLayout);
        emptyView = group_.findViewById(R.id.a3_EmptyLayout);

        // The player and both task sources are created anew each time the view is built.
        mediaPlayer = new MediaPlayer();
        loadTasks = new TaskSource();
        pageTasks = new TaskSource();
        ((LaunchActivity) getActivity()).gestureEnabled = true;

        actionBar.setTitle("Vocabulary");
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener4(this, 0));

        toolbarButton = actionBar.getToolbar().getToggleButton();

        ContentDatabase contentDb_ = ((LaunchActivity) getActivity()).alertStore;

        // The session id opens the database and is released only after the cursor is closed; the
        // two calls must stay paired.
        long sessionId_ = contentDb_.nextSessionId();
        contentDb_.openDatabase(sessionId_);

        ArrayList list_ = new ArrayList();
        // Ascending priority fixes the page order and so the positions stored as progress.
        Cursor cursor_ = contentDb_.database.rawQuery("SELECT * FROM `data_lesson_words` WHERE `lesson_id`='" + this.lessonId + "' ORDER BY `priority` ASC", null);

        if (cursor_.getCount() > 0) {
            while (cursor_.moveToNext()) {
                int id_ = ContentDatabase.readInt(cursor_, "id");
                int priority_ = ContentDatabase.readInt(cursor_, "priority");
                int lessonId_ = this.lessonId;
                String en_ = ContentDatabase.readString(cursor_, "en");
                String phonetics_ = ContentDatabase.readString(cursor_, "phonetics");
                String fa_ = ContentDatabase.readString(cursor_, "fa");
                String image_ = ContentDatabase.readString(cursor_, "image");
                String audio_ = ContentDatabase.readString(cursor_, "audio");

                AudioTrack audioTrack_ = new AudioTrack(id_, priority_, lessonId_, en_, phonetics_, fa_, image_, audio_);
                list_.add(audioTrack_);
            }
        }

        cursor_.close();
        contentDb_.releaseSession(sessionId_);

        // wordList and the adapter share one list, so saveProgress divides by the same count the
        // pager shows.
        this.wordList = list_;
        LaunchActivity activity_ = (LaunchActivity) this.getActivity();
        this.wordAdapter = new ImagePagerAdapter(list_, this.lessonId, activity_);
        setupPager();
        animatePageTransition(true);

        return group_;
    }

    @Override
    public final void onResume()
    {
        // saveProgress runs on a new thread at each resume and does its store reads and writes
        // there.
        Thread thread_ = new Thread(this::saveProgress);
        thread_.start();

        super.onResume();
    }

    /**
     * Saves how far the lesson's words have been seen, the stored position as a percentage of the
     * words, as the lesson's word rank, and tells the lesson screens. Skipped without the store
     * or while only the placeholder page is shown.
     */
    public final void saveProgress() {
        LaunchActivity activity_ = (LaunchActivity) getActivity();
        // Returns when detached, since getActivity is null then, or when the adapter holds no
        // words.
        if (activity_ == null || activity_.alertStore == null || wordAdapter.isEmpty()) return;
        // E.g. stored position 6 of 20 words gives 6 * 100 / 20 = 30; integer division truncates 7
        // of 20 to 35 and 1 of 3 to 33.
        int percentage_ = activity_.alertStore.getRank(lessonId, 0, 0, AppUtils.LESSON_WORDS_KEY) * 100 / wordList.size();
        activity_.alertStore.setRank(lessonId, 0, percentage_, AppUtils.lessonWordsRankKey);
        AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_10);
        AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_7);
    }

    @Override
    public final void onEventReceived(int eventId_, Object... objects_)
    {
        if (eventId_ == EventDispatcher.CONFIGURATION_CHANGED) {
            Configuration newConfig_ = (Configuration) objects_[0];

            // Only a real orientation change rebuilds the screen, replacing this fragment with a
            // new one on the same arguments.
            if (this.orientation != newConfig_.orientation) {
                this.orientation = getResources().getConfiguration().orientation;
                ((LaunchActivity) this.getActivity()).replaceFragment(new VocabularyFragment2(this.savedArgs));
            }
        }
    }

    @Override
    public final void markLoaded()
    {
        isLoaded = true;
        loadWords();
    }

    /**
     * Called once the screen counts as loaded; an empty adapter shows the empty view and asks the
     * server for this lesson's words, and ResultDispatcher with code 14 handles the reply.
     */
    public final void loadWords() {
        if (wordAdapter.isEmpty()) {
            progressBar.setProgress(0);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            HashMap temp = new HashMap<>();
            temp.put("lesson_id", lessonId);
            ApiClient apiClient = ((LaunchActivity) getActivity()).dataService;
            Endpoint endpoint = Endpoint.DataLessonWords;
            ResultDispatcher listener = new ResultDispatcher(14, this);
            apiClient.request(listener, endpoint, temp);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Refreshes the screen for the given word; called for the first word in setupPager and with
     * each page the pager shows.
     */
    public final void showWord(AudioTrack item) {
        var activity_ = (LaunchActivity) getActivity();
        // Activity gestures stay enabled only on the first page.
        boolean isFirst = wordPager.getRealItem() == 0;
        activity_.gestureEnabled = isFirst;

        // The page callback is scheduled only once
        if (!animating) {
            animating = true;
            int index_ = ++requestCounter;
            pageTasks.schedule(new ViewCallbacks(this, 7, item), index_);
        }

        var isCustom_ = ((LaunchActivity) getActivity()).alertStore.hasCustomWord(item.getFileBase());
        toolbarButton.toggle.setChecked(isCustom_);

        wordText.setText(item.getFileBase());
        phoneticsText.setText(item.getBracketedName());
        meaningText.setText(item.getVoice());

        wordText.setAlpha(1.0F);
        meaningText.setOnClickListener(new ItemClickListener(this, item, 0));
        wordText.setOnClickListener(new ItemClickListener(this, item, 1));
        phoneticsText.setAlpha(1.0F);
        meaningText.setAlpha(1.0F);

        // The bar counts pages from 1; setupPager sets its maximum to the adapter count.
        if (wordAdapter.isEmpty()) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(wordPager.getRealItem() + 1);
        }

        // Advance the stored lesson position when the user reaches it
        int category_ = 0;
        var contentDb_ = ((LaunchActivity) this.getActivity()).alertStore;
        var val1_ = lessonId;
        var val2_ = 0;
        var key_ = AppUtils.LESSON_WORDS_KEY;

        int savedPos = contentDb_.getRank(val1_, val2_, category_, key_);

        // The position moves on only when the shown page equals the stored one: stored 3 on page 3
        // becomes 4, while going back or skipping ahead leaves it.
        if (savedPos == wordPager.getRealItem()) {
            var store_ = ((LaunchActivity) this.getActivity()).alertStore;
            var pagePos = wordPager.getRealItem();
            store_.setRank(val1_, val2_, pagePos + 1, key_);
        }

        int realPos = wordPager.getRealItem();
        // E.g. page index 4 of 12 shows "5/12".
        String temp = realPos + 1 + "/" + wordPager.getAdapter().getCount();
        progressText.setText(temp);
    }

    public final void setupPager() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        wordPager.setAdapter(wordAdapter);
        wordPager.setInterpolator(new DecelerateInterpolator());
        wordPager.addOnPageChangeListener(new PageListener(1, this));
        wordPager.setOnTouchListener(new TouchSelectListener(0, this));
        if (wordPager.getAdapter() != null) {
            progressBar.setMax(wordPager.getAdapter().getCount());
        }
        if (wordList.size() > 0 && wordList.get(0) != null) {
            showWord((AudioTrack) wordList.get(0));
            // Sets the same toggle state showWord just set for the first word.
            toolbarButton.toggle.setChecked(((LaunchActivity) this.getActivity()).alertStore.hasCustomWord(((AudioTrack) wordList.get(0)).getFileBase()));
        }
        // The toggle's click goes to ActionClickListener4 in mode 1; mode 0 handles the back
        // button.
        this.toolbarButton.toggle.setOnClickListener(new ActionClickListener4(this, 1));

        // Size the pager and place the word card according to the screen size
        Point screenSize_ = AppUtils.screenSize;
        int x = screenSize_.x;
        int y = screenSize_.y;
        // The image takes 270/400 of the screen width: a 1080 px width gives 729 px.
        int imageHeight_ = x * 270 / 400;
        // The pager's bottom padding is what remains of the height after 92 dp, the image and 50
        // dp, so pages stop above the word card.
        int bottomPadding_ = y - AppUtils.dpToPixels(92.0F) - imageHeight_ - AppUtils.dpToPixels(50.0F);
        this.wordPager.setPadding(0, 0, 0, bottomPadding_);
        ViewGroup.MarginLayoutParams objectR = new RelativeLayout.LayoutParams(-1, -2);
        // The word card sits 20 dp below the image.
        objectR.setMargins(0, AppUtils.dpToPixels(20.0F) + imageHeight_, 0, 0);
        this.wordContainer.setLayoutParams(objectR);
        // When the image takes more than two thirds of the height (y / 3 * 2 in integer math, 1280
        // for y = 1920), fixed fractions are used instead: padding of y / 2.5 and the card pinned
        // to the parent's bottom (rule 12, ALIGN_PARENT_BOTTOM) with a y / 8 margin.
        if (imageHeight_ > y / 3 * 2) {
            this.wordPager.setPadding(0, 0, 0, (int) (y / 2.5));
            RelativeLayout.LayoutParams relativePlacement = new RelativeLayout.LayoutParams(-1, -2);
            relativePlacement.addRule(12);
            relativePlacement.setMargins(0, 0, 0, y / 8);
            this.wordContainer.setLayoutParams(relativePlacement);
        }
    }

    @Override
    public final void initSession(Bundle bundle_)
    {
        // The dark theme is used exactly when isLaunchReady returns false, and the flag is set
        // before the superclass runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(bundle_);
    }

    public VocabularyFragment2(Bundle bundle_)
    {
        super(bundle_);

        String key_ = "lesson_id";
        // Without a lesson_id argument, lesson 1 is shown.
        this.lessonId = bundle_.getInt(key_, 1);
    }
}
