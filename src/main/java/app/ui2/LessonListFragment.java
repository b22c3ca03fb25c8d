/*
 * Shows the vocabulary lessons as numbered round cards laid along a scrolling map and opens a
 * lesson when its card is tapped. refreshScores reads the scores from the content database into
 * lessonScores and picks currentLesson. buildCards then makes one card per map point, bindCard
 * styles and places each card, and cardStates keeps each card with its number, position and last
 * score so that later events rebind only what changed. Cards past currentLesson are faded and
 * refuse to open. An unlocked lesson opens directly when its file is on disk, or after a download
 * when it is not. refreshScores must run before any binding, because bindCard reads lessonScores
 * by index.
 */
package app.ui2;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.database.ContentDatabase;
import app.model.DownloadState;
import app.prefs.EventDispatcher;
import app.task.ActionHandler;
import app.ui.subscription.LoadingCardView;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import app.api.AppUtils;
import app.api.Endpoint;

import java.util.ArrayList;
import java.util.HashMap;

public class LessonListFragment extends BaseFragment {
    public ActionBar actionBar;
    public StatusBar statusBar;
    public FrameLayout cardContainer;
    public ScrollView scrollView;

    /**
     * Holds one entry per card in map order, so entry i lines up with lessonScores index i and
     * points row i.
     */
    public final ArrayList<DownloadState> cardStates = new ArrayList();
    public ArrayList<Integer> lessonScores = new ArrayList();
    /**
     * Index of the first lesson scoring under 75; cards after it are locked. It is 0 until a
     * refresh finds such a lesson.
     */
    public int currentLesson;
    /**
     * Set to the old currentLesson by each refreshScores that finds a lesson under 75, even when
     * the index stays the same. The value -1 means there is nothing to rebind.
     */
    public int previousLesson = -1;

    public static final int defaultMode = 0;
    public static final int DEFAULT_VALUE = 0;
    // card positions on a map 500 units wide
    public final int[][] points = new int[][]{
            {241, 6152},
            {313, 6063},
            {385, 6017},
            {305, 5982},
            {227, 5947},
            {140, 5908},
            {83, 5848},
            {97, 5780},
            {171, 5737},
            {261, 5719},
            {338, 5715},
            {408, 5674},
            {373, 5604},
            {282, 5572},
            {202, 5572},
            {121, 5559},
            {54, 5483},
            {73, 5402},
            {134, 5356},
            {218, 5366},
            {300, 5371},
            {367, 5337},
            {378, 5249},
            {314, 5209},
            {226, 5178},
            {148, 5156},
            {103, 5106},
            {95, 5038},
            {93, 4971},
            {149, 4924},
            {267, 4828},
            {224, 4743},
            {96, 4642},
            {93, 4569},
            {126, 4506},
            {203, 4439},
            {309, 4333},
            {336, 4217},
            {247, 4175},
            {148, 4162},
            {70, 4109},
            {111, 4013},
            {214, 4010},
            {296, 4094},
            {391, 4123},
            {464, 4075},
            {431, 4010},
            {355, 3966},
            {418, 3887},
            {408, 3821},
            {319, 3843},
            {235, 3875},
            {152, 3881},
            {80, 3841},
            {55, 3762},
            {101, 3682},
            {185, 3655},
            {261, 3624},
            {337, 3596},
            {412, 3562},
            {447, 3490},
            {368, 3446},
            {238, 3475},
            {120, 3491},
            {98, 3423},
            {172, 3391},
            {258, 3375},
            {322, 3344},
            {275, 3218},
            {282, 3137},
            {263, 3051},
            {106, 2918},
            {130, 2846},
            {171, 2774},
            {252, 2728},
            {348, 2711},
            {447, 2679},
            {458, 2594},
            {401, 2532},
            {275, 2519},
            {156, 2522},
            {113, 2456},
            {186, 2391},
            {232, 2330},
            {267, 2230},
            {339, 2183},
            {419, 2128},
            {402, 2039},
            {297, 2037},
            {191, 2048},
            {114, 2010},
            {103, 1927},
            {177, 1863},
            {265, 1817},
            {347, 1779},
            {427, 1712},
            {415, 1630},
            {359, 1563},
            {304, 1514},
            {255, 1467},
            {167, 1342},
            {109, 1300},
            {103, 1223},
            {184, 1187},
            {329, 1225},
            {408, 1139},
            {323, 1008},
            {375, 902},
            {267, 857},
            {195, 820},
            {124, 768},
            {74, 711},
            {245, 638},
            {406, 578},
            {307, 480},
            {332, 410},
            {339, 345},
            {276, 292},
            {212, 347},
            {130, 385}
    };

    public LessonListFragment() {
        new ArrayList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View fragmentView = inflater.inflate(R.layout.vocabulary, parent, false);
        this.actionBar = fragmentView.findViewById(R.id.action_bar);
        this.statusBar = fragmentView.findViewById(R.id.status_bar);
        RelativeLayout headerContainer = fragmentView.findViewById(R.id.header);
        FrameLayout backgroundLayout = fragmentView.findViewById(R.id.background_view);
        this.cardContainer = fragmentView.findViewById(R.id.container);
        ImageView iconImageView = fragmentView.findViewById(R.id.root_header);
        this.scrollView = fragmentView.findViewById(R.id.scroll_root);
        this.actionBar.setTitle("");
        this.actionBar.setTitleColor(AppUtils.getColorResource(R.color.white));
        this.actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_stream);
        this.actionBar.getBaseBtn().setIcoColor(AppUtils.getColorResource(R.color.white));
        this.actionBar.setActionBarColor(R.color.vocabulary_action_bar);
        this.statusBar.setAlpha(0.0F);
        this.actionBar.getBaseBtn().setOnClickListener(new DialogClickListener(this, 0));
        this.actionBar.getToolbar().addItem((new IconBuilder((LaunchActivity) this.getActivity(), FontAwesomeIcon.ic_eraser, this.getResources().getColor(R.color.white))), false).setOnClickListener(new DialogClickListener(this, 1));
        this.buildCards();
        this.animatePageTransition(true);
        return fragmentView;
    }

    @Override
    public final void onEventReceived(int notificationId, Object... args) {
        if (notificationId == EventDispatcher.EVENT_20) {
            Configuration newConfig = (Configuration) args[0];
            // Only an orientation change rebuilds the map, because card positions are scaled from
            // the screen width in pixels. The old states and views are dropped first so that
            // buildCards does not append a second set.
            if (this.orientation != newConfig.orientation) {
                this.orientation = this.getResources().getConfiguration().orientation;
                this.cardStates.clear();
                if (this.cardContainer.getChildCount() > 0) {
                    this.cardContainer.removeAllViews();
                }
                this.buildCards();
            }
        } else if (notificationId == EventDispatcher.EVENT_21) {
            this.refreshScores();
            int i;

            for (i = 0; i < this.cardStates.size(); ++i) {
                // A card is rebound when it was or is now the current lesson, or when its saved
                // score differs from the fresh one. When currentLesson moves from 4 to 5, cards 4
                // and 5 are redrawn even if their scores did not change.
                if (this.previousLesson == this.cardStates.get(i).index || this.currentLesson == this.cardStates.get(i).index || this.cardStates.get(i).score != this.lessonScores.get(i)) {
                    DownloadState state = this.cardStates.get(i);
                    DownloadState oldState = this.cardStates.get(i);
                    LoadingCardView card = oldState.card;
                    int oldX = oldState.x;
                    int oldY = oldState.y;
                    this.bindCard(card, oldState.number, oldState.index, oldX, oldY);
                    state.card = card;
                }
            }

            // Reset after use; the next refreshScores that finds a lesson under 75 sets it again.
            this.previousLesson = -1;
        } else if (notificationId != EventDispatcher.EVENT_12 && notificationId == EventDispatcher.EVENT_11) {
            // Each card still showing its loading state is cleared and passed back to openLesson.
            // openLesson opens the lesson if its file now exists and requests it again otherwise.
            for (int i = 0; i < this.cardStates.size(); ++i) {
                if (this.cardStates.get(i).card.loading) {
                    this.cardStates.get(i).card.setLoading(false);
                    this.openLesson(this.cardStates.get(i).number, this.cardStates.get(i).index, this.cardStates.get(i).card);
                }
            }
        }

    }

    @Override
    public final void markLoaded() {
        this.isLoaded = true;
        this.scrollToCurrent();
    }

    public final void buildCards() {
        // Scores are refreshed first so that each bindCard below reads current values and the
        // current lesson.
        this.refreshScores();

        int i;
        FrameLayout.LayoutParams params;
        for (i = 0; i < this.points.length; ++i) {
            // Each card wraps its content (-2 is WRAP_CONTENT) and is positioned by bindCard
            // through setX and setY, not through layout params.
            params = new FrameLayout.LayoutParams(-2, -2);
            ArrayList<DownloadState> newStates = this.cardStates;
            // The number shown on the card starts at 1, while indices start at 0.
            int nodeId = i + 1;
            int x = this.points[i][0];
            int y = this.points[i][1];
            LaunchActivity parentActivity = (LaunchActivity) this.getActivity();

            LoadingCardView card = new LoadingCardView(parentActivity);
            View outlineView = LayoutInflater.from(card.getContext()).inflate(com.evnoza.garvalia.R.layout.loading_card_outline, null);
            card.shadowCard = outlineView.findViewById(R.id.shadow_card_view);
            card.cardView = outlineView.findViewById(R.id.card_view);
            card.content = outlineView.findViewById(R.id.score_circle);
            card.titleView = outlineView.findViewById(R.id.title_text);
            card.progressRing = outlineView.findViewById(R.id.progressBar);
            card.loadingBar = outlineView.findViewById(R.id.indeterminateBar);
            card.addView(outlineView, new FrameLayout.LayoutParams(-1, -1));

            this.bindCard(card, nodeId, i, x, y);
            // Inserted at index i so that the container's child order matches map order.
            this.cardContainer.addView(card, i, params);
            int rank = this.lessonScores.get(i);
            DownloadState state = new DownloadState();
            state.number = nodeId;
            state.index = i;
            state.card = card;
            state.x = x;
            state.y = y;
            state.score = rank;
            newStates.add(state);
        }

        // A hidden overlay is made visible but fully transparent. Whether it was already visible
        // is handed to StoryThemeListener, which is posted to run after this method returns.
        boolean blurVisible = ((LaunchActivity) this.getActivity()).overlay.getVisibility() == 0;
        if (!blurVisible) {
            ((LaunchActivity) this.getActivity()).overlay.setAlpha(0.0F);
            ((LaunchActivity) this.getActivity()).overlay.setVisibility(View.VISIBLE);
        }

        this.scrollView.post(new StoryThemeListener(1, this, blurVisible));
    }

    /**
     * Complete lessons (score 100) are filled with the main color and a white title. Other cards
     * are white, and their title color shows their state: main color once started and unlocked,
     * the current-lesson color for the current lesson at score 0, and the lock color otherwise.
     * For example, with currentLesson 5, card 5 at score 40 gets the main color and card 6 gets
     * the lock color.
     */
    public final void bindCard(LoadingCardView card, int number, int index, int x, int y) {
        int cardBg;
        int scoreState;

        int cardSize = AppUtils.dpToPixels(75.0F);

        int scoreValue = lessonScores.get(index);
        if (scoreValue == 100) {
            cardBg = R.color.new_main_color;
            scoreState = R.color.new_main_color;
            card.shadowCard.setCardBackgroundColor(AppUtils.getThemeColor(cardBg, false));
            card.cardView.setCardBackgroundColor(AppUtils.getThemeColor(scoreState, false));
            card.setTitleColor(AppUtils.getThemeColor(R.color.white, false));
        } else {
            cardBg = R.color.card_view_shadow;
            scoreState = R.color.white;
            card.shadowCard.setCardBackgroundColor(AppUtils.getThemeColor(cardBg, false));
            card.cardView.setCardBackgroundColor(AppUtils.getThemeColor(scoreState, false));
            int primaryColor;
            if (index <= this.currentLesson && scoreValue > 0) {
                primaryColor = R.color.new_main_color;
            } else if (index == this.currentLesson) {
                primaryColor = R.color.new_current_lesson_color;
            } else {
                primaryColor = R.color.new_lock_number_color;
            }

            card.setTitleColor(AppUtils.getThemeColor(primaryColor, false));
        }

        // Locked cards always show an empty ring, even when they have a stored score.
        card.setProgress(index > this.currentLesson ? 0 : scoreValue);
        card.setTitle("" + number);
        int topPadding = AppUtils.dpToPixels(2.5F);
        int rightPadding = AppUtils.dpToPixels(0.0F);
        card.titleView.setPadding(0, topPadding, rightPadding, 0);
        // Three-digit numbers get a smaller title, 15 instead of 16.
        card.setTitleSize(number >= 100 ? 15 : 16);
        card.setTitleBold(true);
        card.setRadius(cardSize / 2);
        // unlocked cards get a thinner inner card and a larger progress ring
        boolean cardState = index <= this.currentLesson;
        // With the 75dp card, an unlocked card is 75dp outside with a 30dp inner card and a 38dp
        // ring. A locked card is 71dp outside with a 67dp inner card and a 63dp ring.
        int outerSize = cardState ? cardSize : cardSize - AppUtils.dpToPixels(4.0F);
        int innerCardSize = cardSize - AppUtils.dpToPixels(cardState ? 45.0F : 8.0F);
        int progressSize = cardSize - AppUtils.dpToPixels(cardState ? 37.0F : 12.0F);
        RelativeLayout.LayoutParams cardParams1 = new RelativeLayout.LayoutParams(outerSize, outerSize);
        card.content.setLayoutParams(cardParams1);
        RelativeLayout.LayoutParams progressParams1 = new RelativeLayout.LayoutParams(outerSize, outerSize);
        card.shadowCard.setLayoutParams(progressParams1);
        RelativeLayout.LayoutParams progressRingParams = new RelativeLayout.LayoutParams(innerCardSize, innerCardSize);
        // Rules 15 and 14 are RelativeLayout's CENTER_VERTICAL and CENTER_HORIZONTAL, which center
        // the inner card and the ring in their parent.
        progressRingParams.addRule(15);
        progressRingParams.addRule(14);
        card.cardView.setLayoutParams(progressRingParams);
        RelativeLayout.LayoutParams innnerCardParams1 = new RelativeLayout.LayoutParams(progressSize, progressSize);
        innnerCardParams1.addRule(15);
        innnerCardParams1.addRule(14);
        card.progressRing.setLayoutParams(innnerCardParams1);
        card.setAlpha(index > this.currentLesson ? 0.8F : 1.0F);
        card.setOnClickListener(new FilterClickListener(this, number, index, card));
        // Map units are scaled by the screen width over 500 on both axes, and half the card size
        // is subtracted so that the point marks the card's center. On a 1000px-wide screen, x 250
        // maps to 500px before the shift.
        float scaledX = x * this.getResources().getDisplayMetrics().widthPixels / 500.0F;
        float halfSize = cardSize / 2.0F;
        card.setX(scaledX - halfSize);
        card.setY(y * this.getResources().getDisplayMetrics().widthPixels / 500.0F - halfSize);
    }

    /**
     * Locked lessons only show a toast. An unlocked lesson opens VocabularyFragment with lesson_id
     * set to the card number when the file for that number exists under the app's data directory.
     * Otherwise the card shows its loading state and a Download request is sent, with
     * LessonDownloadCallback handling the reply.
     */
    public final void openLesson(int lessonNumber, int lessonIndex, LoadingCardView card) {
        if (lessonIndex > this.currentLesson) {
            this.showErrorToast(AppUtils.getString2(R.string.lesson_upcoming_locked));
        } else {
            ((LaunchActivity) this.getActivity()).actionHandler.getClass();
            boolean alreadyOpened = ActionHandler.fileExists("/data/data/com.evnoza.garvalia/vocabulary/vocabulary" + lessonNumber);
            if (!alreadyOpened) {
                card.setLoading(true);
                HashMap<String, String> map = new HashMap();
                map.put("file", String.format("vocabulary%s", lessonNumber));
                ((LaunchActivity) this.getActivity()).dataService.request(new LessonDownloadCallback(this, lessonNumber, card, 1), Endpoint.Download, map);
            } else {
                Bundle b = new Bundle();
                b.putInt("lesson_id", lessonNumber);
                ((LaunchActivity) this.getActivity()).pushFragment(new VocabularyFragment(b), true);
            }
        }

    }

    public final void scrollToCurrent() {
        this.refreshScores();
        int windowHeightPx = this.getResources().getDisplayMetrics().heightPixels;
        // Puts the current card two thirds of a screen height below the top. On a 1080px-wide,
        // 2340px-tall screen, map y 6152 gives 13288px minus 1560, so the view scrolls to 11728.
        float targetY = this.cardStates.get(this.currentLesson).y * this.getResources().getDisplayMetrics().widthPixels / 500.0F - windowHeightPx / 1.5F;
        this.scrollView.scrollTo(0, (int) targetY);
    }

    // a lesson's score is the mean of its vocabulary and quiz ranks; the first lesson under 75 is the current one
    public final void refreshScores() {
        Cursor cursor1 = null;
        Cursor cursor2 = null;

        int i;
        ContentDatabase contentDatabase = ((LaunchActivity) this.getActivity()).alertStore;
        Point point = AppUtils.screenSize;
        // The database is opened under a fresh session id, and that same id is released after all
        // queries.
        long threadId = contentDatabase.nextSessionId();
        contentDatabase.openDatabase(threadId);

        ArrayList<Integer> newScores = new ArrayList();

        int totalVocab;
        // Queries lessons 1 to 120 by id. A missing row counts as 0, and when several rows match,
        // the last one read wins.
        for (i = 0; i < 120; ++i) {
            totalVocab = 0;
            cursor1 = contentDatabase.database.rawQuery("SELECT * FROM `ranks2` WHERE `id_1`='" + (i + 1) + "' AND `id_2`='0' AND `type`='" + AppUtils.vocabularyRankKey + "'", (String[]) null);
            if (cursor1.getCount() > 0) {
                while (cursor1.moveToNext()) {
                    totalVocab = ContentDatabase.readInt(cursor1, "value");
                }
            }

            cursor1.close();
            int totalQuiz = 0;
            cursor2 = contentDatabase.database.rawQuery("SELECT * FROM `ranks2` WHERE `id_1`='" + (i + 1) + "' AND `id_2`='0' AND `type`='" + AppUtils.vocabularyQuizRankKey + "'", (String[]) null);
            if (cursor2.getCount() > 0) {
                while (cursor2.moveToNext()) {
                    totalQuiz = ContentDatabase.readInt(cursor2, "value");
                }
            }

            cursor2.close();
            // The mean is an integer and is rounded down, so vocabulary 90 and quiz 75 give 82.
            newScores.add((totalVocab + totalQuiz) / 2);
        }

        contentDatabase.releaseSession(threadId);
        this.lessonScores = newScores;

        // When every lesson scores at least 75, currentLesson and previousLesson both keep their
        // old values.
        for (i = 0; i < this.lessonScores.size(); ++i) {
            if (this.lessonScores.get(i) < 75) {
                this.previousLesson = this.currentLesson;
                this.currentLesson = i;
                break;
            }
        }

    }

    @Override
    public final void initSession(Bundle args) {
        // Set before the base class sets up the session.
        this.useDarkTheme = false;
        super.initSession(args);
    }

}
