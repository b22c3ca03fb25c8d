/*
 * Runs a Leitner flashcard review screen: it inflates the layout, binds five box buttons and the
 * card views, and passes every click to QuizClickListener2 with a numeric action code.
 * QuizLoadTask fills the card lists on a background thread; markLoaded starts it through
 * loadLeitnerData, and the EVENT_5 handler redisplays the result. cards, boxCounts and
 * currentIndex are the state shared by showCard, animateToBox and updateBoxButtons. showCard
 * either flips the current card or moves to a new one, and it schedules CardUpdater halfway
 * through the animation. Text-to-speech is created on load and shut down when the view is
 * destroyed.
 */
package app.ui2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.toolbar.ToolbarButton;
import app.api.AppUtils;
import app.model.BookmarkItem;
import app.prefs.EventDispatcher;
import app.floating.listeners.ServiceLongClickListener;
import app.ui.TtsInitListener;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class LeitnerFragment extends BaseFragment {

    /**
     * Besides serving as index 0 and action code 0, this constant is passed as the float 0 for
     * scale, rotation and translation below, so changing it changes those animations too.
     */
    public static final int DEFAULT_INDEX = 0;

    public ActionBar actionBar;
    public RoundCornerProgressBar progressBar;
    public ToolbarButton bookButton;

    public ThemeTextView cardTitle, cardWord, cardHint, exampleText, exampleMeaning;

    public View flipCard, backButton, speakButton, helpButton, emptyView;

    public CardView statsCard;

    public ThemeButton box1Button, box2Button, box3Button, box4Button, box5Button;

    public TableLayout buttonTable;

    public IcoView searchIcon;

    /**
     * levelData is the comma-separated category list stored under the key leitnerName.
     * currentIndex starts at -1, so the first showCard call always counts as a new card.
     */
    public String levelData, leitnerName, speechLanguage;
    public boolean isEmpty, speechReady, frontFirst, flipBackwards;
    public int batchSize, currentIndex = -1;

    public TextToSpeech tts;
    /**
     * Animation length in milliseconds. Shrink and grow moves and the CardUpdater delay use half
     * of it (200 ms), while a flip uses the full 400 ms.
     */
    public final int animationDuration = 400;
    public String pendingText = "";
    /**
     * Raw lists: categories holds the split level names, cards holds BookmarkItem entries, and
     * boxCounts holds one Integer per box at indexes 0 to 4.
     */
    public ArrayList categories, cards, boxCounts;
    public boolean ttsEnabled = true, autoPlay = true;

    @Override
    public final void initSession(Bundle savedInstance) {
        // The dark theme is used when isLaunchReady() is false, and the flag is set before the
        // base setup runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(savedInstance);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {

        final View rootView = inflater.inflate(R.layout.fragment_leitner, container, false);

        LinearLayout rootLayout = rootView.findViewById(R.id.rootView);
        StatusBar statusBar = rootView.findViewById(R.id.status_bar);
        actionBar = rootView.findViewById(R.id.action_bar);

        cardTitle = rootView.findViewById(R.id.txtLeitnerTitle);
        cardWord = rootView.findViewById(R.id.txtLeitnerWord);
        cardHint = rootView.findViewById(R.id.txtLeitnerHint);
        exampleText = rootView.findViewById(R.id.txtLeitnerExample);
        exampleMeaning = rootView.findViewById(R.id.txtLeitnerExampleMeaning);

        progressBar = rootView.findViewById(R.id.progressBar);
        flipCard = rootView.findViewById(R.id.btnLeitnerFlip);
        backButton = rootView.findViewById(R.id.btnLeitnerBackward);
        speakButton = rootView.findViewById(R.id.btnSpeak);
        helpButton = rootView.findViewById(R.id.btnLeitnerHelp);

        box1Button = rootView.findViewById(R.id.btnLeitnerLevel1);
        box2Button = rootView.findViewById(R.id.btnLeitnerLevel2);
        box3Button = rootView.findViewById(R.id.btnLeitnerLevel3);
        box4Button = rootView.findViewById(R.id.btnLeitnerLevel4);
        box5Button = rootView.findViewById(R.id.btnLeitnerLevel5);

        buttonTable = rootView.findViewById(R.id.buttons);
        searchIcon = rootView.findViewById(R.id.btnSearch);
        statsCard = rootView.findViewById(R.id.cardStats);
        emptyView = rootView.findViewById(R.id.outOfCards);

        // Titles start with a count of 0 because boxCounts is not loaded yet; updateBoxButtons
        // later rewrites them with real counts. Each title is a small count line over a bold box
        // label, with digits converted by toLocalDigits.
        box1Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, 0) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box1) + "</strong>"));
        box2Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, 0) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box2) + "</strong>"));
        box3Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, 0) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box3) + "</strong>"));
        box4Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, 0) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box4) + "</strong>"));
        box5Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, 0) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box5) + "</strong>"));

        speechLanguage = AppLoader.getSettings().getString("SpeechLanguage", "US");
        leitnerName = LaunchActivity.getLeitner((LaunchActivity) l());

        // The flag is written only when it is not already true, so afterwards the setting is true
        // either way.
        if (!AppLoader.getSettings().getBoolean("LeitnerCustom", false))
            AppLoader.getSettings().putBoolean("LeitnerCustom", true);

        // With no Leitner name stored, the global category is reset to level1 and QuizLoadTask is
        // started on its own thread with code 0, separately from loadLeitnerData.
        if (leitnerName.length() == 0) {
            AppLoader.getSettings().putString("LeitnerGlobalCategory", "level1");
            new Thread(new QuizLoadTask(this, this.DEFAULT_INDEX)).start();
        }

        actionBar.setTitle(AppUtils.getString2(R.string.seed_cpp_throw));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Every control goes to QuizClickListener2 with its own code: 4 is the action bar's base
        // button, 5 the cog icon, 6 the book icon, 7 to 11 the five box buttons, 12 the card, 0
        // the backward button, 1 search, 2 speak and 3 help.
        actionBar.getBaseBtn().setOnClickListener(new QuizClickListener2(this, 4));

        // Only the book button is kept in a field; the cog button is wired inline and never
        // referenced again.
        bookButton = actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_book, getResources().getColor(R.color.background_color), 20), false);
        (actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_cog, getResources().getColor(R.color.background_color), 20), false)).setClickListener(new QuizClickListener2(this, 5));
        bookButton.setClickListener(new QuizClickListener2(this, 6));

        box1Button.setOnClickListener(new QuizClickListener2(this, 7));
        box2Button.setOnClickListener(new QuizClickListener2(this, 8));
        box3Button.setOnClickListener(new QuizClickListener2(this, 9));
        box4Button.setOnClickListener(new QuizClickListener2(this, 10));
        box5Button.setOnClickListener(new QuizClickListener2(this, 11));
        flipCard.setOnClickListener(new QuizClickListener2(this, 12));

        backButton.setOnClickListener(new QuizClickListener2(this, this.DEFAULT_INDEX));
        searchIcon.setOnClickListener(new QuizClickListener2(this, 1));
        speakButton.setOnClickListener(new QuizClickListener2(this, 2));
        // A long press on speak goes to ServiceLongClickListener with code 3, which is a different
        // listener from the help button's click code 3.
        speakButton.setOnLongClickListener(new ServiceLongClickListener(this, 3));
        helpButton.setOnClickListener(new QuizClickListener2(this, 3));

        animatePageTransition(true);

        return rootView;
    }

    @Override
    public final void onEventReceived(int eventCode, Object... extras) {

        if (eventCode == EventDispatcher.EVENT_5) {

            leitnerName = LaunchActivity.getLeitner((LaunchActivity) l());
            loadLeitnerData();

            // loadLeitnerData only starts the loader, which hands over the new cards and boxCounts
            // whole and then shows them; until then the lists of the last load are shown, and
            // before the first load has landed there are none. The first card's level picks the
            // highlighted box button.
            if (cards == null) {
                return;
            }
            // In both branches, updateBoxButtons needs boxCounts to hold five entries. For an
            // empty list, level 6 matches no box, so none is highlighted, and the card and example
            // texts are cleared behind the out-of-cards view.
            if (cards.size() > 0) {
                isEmpty = false;
                updateBoxButtons(((BookmarkItem) cards.get(this.DEFAULT_INDEX)).box);
                emptyView.setVisibility(View.GONE);
            } else {
                isEmpty = true;
                updateBoxButtons(6);
                cardWord.setText("");
                cardTitle.setText("");
                cardHint.setText("");
                // Colour 0 is fully transparent ARGB.
                flipCard.setBackgroundColor(0);
                emptyView.setVisibility(View.VISIBLE);
                exampleText.setVisibility(View.GONE);
                exampleMeaning.setVisibility(View.GONE);
            }

        } else if (eventCode == EventDispatcher.EVENT_20) {
            // extras[0] must be a Configuration. The stored orientation is updated before the
            // replacement, so a repeated event with the same orientation does not recreate the
            // fragment again.
            Configuration configuration = (Configuration) extras[0];
            if (orientation != configuration.orientation) {
                orientation = getResources().getConfiguration().orientation;
                // Recreate the fragment for the new orientation
                ((LaunchActivity) getActivity()).replaceFragment(new LeitnerFragment());
            }
        } else if (eventCode == EventDispatcher.EVENT_6) {
            // extras[0] must be a non-null Boolean, or the cast or the unboxing throws.
            this.ttsEnabled = ((Boolean) extras[0]).booleanValue();
        }
    }

    @Override
    public final void onDestroyView() {
        // getActivity() can be null once the fragment is detached, so it is checked before the alert store
        // is closed.
        if (getActivity() != null && ((LaunchActivity) getActivity()).alertStore != null)
            ((LaunchActivity) getActivity()).alertStore.close();

        // tts stays null until initTextToSpeech has run; shutdown releases the speech engine.
        if (this.tts != null)
            this.tts.shutdown();

        super.onDestroyView();
    }

    @Override
    public final void markLoaded() {
        // The speech engine is created before the load starts. loadLeitnerData uses statsCard from
        // onCreateView, so this must run after the view exists.
        isLoaded = true;

        initTextToSpeech();
        loadLeitnerData();
    }

    public final void initTextToSpeech() {

        // The engine starts up asynchronously and reports to TtsInitListener with code 1.
        this.tts = new TextToSpeech((LaunchActivity) getActivity(), new TtsInitListener(1, this));

        try {
            // System settings store pitch and rate in hundredths, so 150 gives 1.5F. If the pitch
            // setting is missing, the exception also skips the rate line, and neither value is set
            // here.
            float pitch = (float) Settings.Secure.getInt(((LaunchActivity) getActivity()).getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH) / 100.0F;
            this.tts.setPitch(pitch);
            float rate = (float) Settings.Secure.getInt(((LaunchActivity) getActivity()).getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE) / 100.0F;
            this.tts.setSpeechRate(rate);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites all five titles from boxCounts indexes 0 to 4, resets every button to brand colour
     * with background-coloured text, then highlights only the button for leitnerLevel 1 to 5 in
     * white with foreground text. For example, 3 highlights box3Button, while 0 or 6 highlights
     * none.
     */
    public final void updateBoxButtons(int leitnerLevel) {

        box1Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, ((Integer) boxCounts.get(this.DEFAULT_INDEX)).intValue()) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box1) + "</strong>"));
        box2Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, ((Integer) boxCounts.get(1)).intValue()) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box2) + "</strong>"));
        box3Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, ((Integer) boxCounts.get(2)).intValue()) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box3) + "</strong>"));
        box4Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, ((Integer) boxCounts.get(3)).intValue()) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box4) + "</strong>"));
        box5Button.setTitleHtml(AppUtils.toLocalDigits("<small>" + AppUtils.getFormattedString(R.string.seed_num_demon, ((Integer) boxCounts.get(4)).intValue()) + "</small>" + "<br><strong>" + AppUtils.getString2(R.string.box5) + "</strong>"));

        box1Button.setButtonColor(getResources().getColor(R.color.brand_color));
        box2Button.setButtonColor(getResources().getColor(R.color.brand_color));
        box3Button.setButtonColor(getResources().getColor(R.color.brand_color));
        box4Button.setButtonColor(getResources().getColor(R.color.brand_color));
        box5Button.setButtonColor(getResources().getColor(R.color.brand_color));

        box1Button.setTitleColor(getResources().getColor(R.color.background_color));
        box2Button.setTitleColor(getResources().getColor(R.color.background_color));
        box3Button.setTitleColor(getResources().getColor(R.color.background_color));
        box4Button.setTitleColor(getResources().getColor(R.color.background_color));
        box5Button.setTitleColor(getResources().getColor(R.color.background_color));

        switch (leitnerLevel) {
            case 1:
                box1Button.setButtonColor(getResources().getColor(R.color.white_color));
                box1Button.setTitleColor(getResources().getColor(R.color.foreground_color));
                return;
            case 2:
                box2Button.setButtonColor(getResources().getColor(R.color.white_color));
                box2Button.setTitleColor(getResources().getColor(R.color.foreground_color));
                return;
            case 3:
                box3Button.setButtonColor(getResources().getColor(R.color.white_color));
                box3Button.setTitleColor(getResources().getColor(R.color.foreground_color));
                return;
            case 4:
                box4Button.setButtonColor(getResources().getColor(R.color.white_color));
                box4Button.setTitleColor(getResources().getColor(R.color.foreground_color));
                return;
            case 5:
                box5Button.setButtonColor(getResources().getColor(R.color.white_color));
                box5Button.setTitleColor(getResources().getColor(R.color.foreground_color));
                return;
            default:
        }
    }

    public final void animateToBox(int leitnerLevel, boolean scale) {
        // The button row is split into five equal slots. ySpace is negative by half the card
        // height plus one button height: a 400 px card and 60 px buttons give -260.
        float translationSpace = buttonTable.getMeasuredWidth() / 5.0F;
        float xSpace = 0.0F;
        float ySpace = -flipCard.getMeasuredHeight() / 2.0F - box1Button.getMeasuredHeight();
        // Horizontal offset from the card towards the button of the given box
        switch (leitnerLevel) {
            case 1:
                // With a 500 px row each slot is 100 px, so box 1 shifts 200 px and box 5 shifts
                // -200 px; box 3 stays at 0.
                xSpace = translationSpace * 2.0F;
                break;
            case 3:
                break;
            case 4:
                xSpace = -translationSpace;
                break;
            case 5:
                xSpace = -translationSpace * 2.0F;
                break;
            // Box 2 and any other level, including out-of-range ones, land here one slot over.
            default:
                xSpace = translationSpace;
                break;
        }
        // With scale true, the card shrinks to zero while moving to the box offset over 200 ms.
        // With false, the card is first highlighted for its box, then placed at that offset at
        // zero size, and grows back to full size at its home position.
        if (scale) {
            flipCard.animate().setDuration((animationDuration / 2)).
                    scaleX(this.DEFAULT_INDEX).scaleY(this.DEFAULT_INDEX).
                    translationY(ySpace).translationX(xSpace);
        } else {
            // currentIndex must point at a loaded card here.
            updateBoxButtons(((BookmarkItem) cards.get(currentIndex)).box);
            flipCard.setTranslationY(ySpace);
            flipCard.setTranslationX(xSpace);
            flipCard.setScaleX(this.DEFAULT_INDEX);
            flipCard.setScaleY(this.DEFAULT_INDEX);
            flipCard.animate().setDuration((animationDuration / 2)).
                    scaleX(1.0F).scaleY(1.0F).translationY(this.DEFAULT_INDEX).translationX(this.DEFAULT_INDEX);
        }
    }

    public final void incrementBoxCount(int box) {
        // Boxes are numbered 1 to 5 and stored at box - 1, so box 2 changes index 1; box 0 or 6
        // throws IndexOutOfBoundsException.
        boxCounts.set(box - 1, Integer.valueOf(((Integer) boxCounts.get(box - 1)).intValue() + 1));
    }

    public final void decrementBoxCount(int box) {
        boxCounts.set(box - 1, Integer.valueOf(((Integer) boxCounts.get(box - 1)).intValue() - 1));
    }

    public final void loadLeitnerData() {

        // All settings are read again on every call, so each reload picks up their current values.
        frontFirst = AppLoader.getSettings().getBoolean("LeitnerGlobalFront", true);

        batchSize = AppLoader.getSettings().getInt(30, "LeitnerGlobalSize");
        levelData = AppLoader.getSettings().getString(leitnerName, "level1");

        // For example, "level1,level3" becomes [level1, level3], and a string with no comma gives
        // a one-element list.
        categories = new ArrayList(Arrays.asList(levelData.split(",")));
        statsCard.setVisibility(View.VISIBLE);

        // Returns before any data is loaded; QuizLoadTask runs on its own thread with code 1.
        new Thread(new QuizLoadTask(this, 1)).start();
    }

    public final void showCard(int index, boolean flip) {
        // latest marks a move to a different card; calling again with the same index flips the
        // card instead.
        boolean latest = false;
        if (currentIndex != index)
            latest = true;
        currentIndex = index;
        flipBackwards = flip;
        // Only indexes above cards.size() stop here. An index equal to the size passes, and only
        // the example block below checks the bound again.
        if (index > cards.size())
            return;

        if (latest) {
            // A new card is reset to its starting face: rotation 0 when the front is shown first,
            // 180 when the back is.
            cardWord.setRotationY(frontFirst ? this.DEFAULT_INDEX : 180.0F);
            cardHint.setRotationY(frontFirst ? this.DEFAULT_INDEX : 180.0F);

            if (currentIndex <= cards.size() - 1)
                if (!frontFirst && !((BookmarkItem) cards.get(currentIndex)).example.equals("")) {
                    exampleText.setVisibility(View.VISIBLE);
                    exampleMeaning.setVisibility(View.VISIBLE);
                    exampleText.setText(((BookmarkItem) cards.get(currentIndex)).example);
                    exampleMeaning.setText(((BookmarkItem) cards.get(currentIndex)).exampleMeaning);
                } else {
                    exampleText.setVisibility(View.GONE);
                    exampleMeaning.setVisibility(View.GONE);
                }
            cardTitle.setRotationY(frontFirst ? this.DEFAULT_INDEX : 180.0F);
            flipCard.setRotationY(frontFirst ? this.DEFAULT_INDEX : 180.0F);
            // From the second card on, the card shrinks toward the box of the card just left; the
            // first card only highlights its own box.
            if (currentIndex != 0)
                animateToBox(((BookmarkItem) cards.get(currentIndex - 1)).box, true);
            else
                updateBoxButtons(((BookmarkItem) cards.get(currentIndex)).box);
        } else {
            // For the same card, flip true turns it to rotation 0 and false to 180, over the full
            // 400 ms.
            flipCard.animate().rotationY(flip ? this.DEFAULT_INDEX : 180.0F).setDuration(animationDuration);
        }
        (new Handler()).postDelayed(new CardUpdater(this, index, flip, latest), (animationDuration / 2));
    }

}
