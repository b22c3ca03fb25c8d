/*
 * Quiz options screen backed by AppLoader settings: the level, six quiz types, random or fixed
 * pagination, the quiz count and the page. Each control writes its setting on change and repaints
 * its buttons in selected or unselected colours. When BaseFragment's readiness handshake calls
 * markLoaded, the screen sends a DataQuizSearch request with the level and type filters. loadQuiz
 * sends DataQuizQuizzes with those filters plus random, page and count, disabling the toolbar
 * button first. Page numbers are clamped against pageCount, which is derived from totalQuizCount
 * and the per-page count.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.toolbar.ToolbarButton;
import app.api.AppUtils;
import app.api.Endpoint;
import icon.FontAwesomeIcon;

import java.util.HashMap;

public class QuizSettingsFragment extends BaseFragment {

    public ActionBar actionBar;
    public ThemeButton countMinusButton;
    public ThemeButton pageMinusButton;
    public ThemeButton countPlusButton;
    public ThemeButton pagePlusButton;
    public ThemeEditText countInput;
    public ThemeEditText pageInput;
    public ThemeButton level0Button;
    public ThemeButton level1Button;
    public ThemeButton level2Button;
    public ThemeButton level3Button;
    public ThemeButton testTypeButton;
    public ThemeButton orderTypeButton;
    public ThemeButton relatedTypeButton;
    public ThemeButton writeTypeButton;
    public ThemeButton audioTypeButton;
    public ThemeButton imageTypeButton;
    public ThemeButton paginationOffButton;
    public ThemeButton paginationOnButton;
    public ThemeTextView totalCountText;
    public ThemeTextView pageCountText;
    public View pageSelectorView;
    public ToolbarButton toolbarAction;

    /**
     * loadQuiz sends nothing while this is 0, and updatePageCount divides it by the quiz count.
     */
    public int totalQuizCount;
    /**
     * Derived only by updatePageCount. While it is 0, clampAndSavePage returns 0 and saves
     * nothing.
     */
    public int pageCount;

    public boolean firstLoad = true;

    /** Read by the listeners of this screen; holds no state of its own. */
    public static final int INITIAL_STATE = 0;
    public static final int DEFAULT_STATE = 0;

    /**
     * Defaults to 20. In these settings calls the default comes first and the key second.
     */
    public static int loadQuizCount() {
        return AppLoader.getSettings().getInt(20, "QuizCount");
    }

    /**
     * Shared by searchQuizzes and loadQuiz. The level defaults to 0, and each type defaults to
     * enabled and is sent as 1 or 0.
     */
    public static HashMap buildQuizParams() {
        HashMap params = new HashMap();
        params.put("level", AppLoader.getSettings().getInt(0, "QuizLevel"));
        params.put("test", AppLoader.getSettings().getBoolean("QuizTypeTest", true) ? 1 : 0);
        params.put("order", AppLoader.getSettings().getBoolean("QuizTypeOrder", true) ? 1 : 0);
        params.put("related", AppLoader.getSettings().getBoolean("QuizTypeRelated", true) ? 1 : 0);
        params.put("write", AppLoader.getSettings().getBoolean("QuizTypeWrite", true) ? 1 : 0);
        params.put("audio", AppLoader.getSettings().getBoolean("QuizTypeAudio", true) ? 1 : 0);
        params.put("image", AppLoader.getSettings().getBoolean("QuizTypeImage", true) ? 1 : 0);
        return params;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(2131492953, container, false);

        actionBar = root.findViewById(R.id.action_bar);
        countMinusButton = root.findViewById(R.id.btnin0);
        pageMinusButton = root.findViewById(R.id.btnin1);
        countPlusButton = root.findViewById(R.id.btnin2);
        pagePlusButton = root.findViewById(R.id.btnin3);
        countInput = root.findViewById(R.id.btnin00);
        pageInput = root.findViewById(R.id.btnin11);
        level0Button = root.findViewById(R.id.btn0);
        level1Button = root.findViewById(R.id.btn1);
        level2Button = root.findViewById(R.id.btn2);
        level3Button = root.findViewById(R.id.btn3);
        testTypeButton = root.findViewById(R.id.btn10);
        orderTypeButton = root.findViewById(R.id.btn11);
        relatedTypeButton = root.findViewById(R.id.btn12);
        writeTypeButton = root.findViewById(R.id.btn13);
        audioTypeButton = root.findViewById(R.id.btn14);
        imageTypeButton = root.findViewById(R.id.btn15);
        totalCountText = root.findViewById(R.id.btnin01);
        pageCountText = root.findViewById(R.id.btnin12);
        paginationOffButton = root.findViewById(R.id.btn04);
        paginationOnButton = root.findViewById(2131299160);
        pageSelectorView = root.findViewById(R.id.container);

        actionBar.setTitle(AppUtils.getString2(2131820852));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_stream);
        actionBar.getBaseBtn().setOnClickListener(new QuizClickListener(this, 0));
        // The base button uses selector 0 and this toolbar button uses 9; loadQuiz disables this
        // button before sending its request.
        toolbarAction = actionBar.getToolbar().addButton(0, AppUtils.getString2(2131820885));
        toolbarAction.setOnClickListener(new QuizClickListener(this, 9));

        // With toggle false these calls only paint each type button from its stored value and
        // change no setting.
        applyQuizType("QuizTypeTest", false);
        applyQuizType("QuizTypeOrder", false);
        applyQuizType("QuizTypeRelated", false);
        applyQuizType("QuizTypeWrite", false);
        applyQuizType("QuizTypeAudio", false);
        applyQuizType("QuizTypeImage", false);
        // Both calls also write the value just read back to settings, which leaves it unchanged.
        applyQuizLevel(AppLoader.getSettings().getInt(0, "QuizLevel"));
        applyPaginationRandom(AppLoader.getSettings().getBoolean("QuizPaginationRandom", true));

        countInput.setText("" + loadQuizCount());
        pageInput.setText("" + AppLoader.getSettings().getInt(1, "QuizPage"));
        // Shows the fields' current values, which are 0 on a new instance.
        totalCountText.setText(AppUtils.getFormattedString(2131820906, totalQuizCount));
        pageCountText.setText(AppUtils.getFormattedString(2131820906, pageCount));

        // Listener selectors: 10 and 11 step the count, 12 and 13 the page, 14 to 17 pick levels 0
        // to 3, 1 to 6 toggle the types, 7 turns random pagination on and 8 turns it off.
        countMinusButton.bindClick(new QuizClickListener(this, 10), 2131231039);
        countPlusButton.bindClick(new QuizClickListener(this, 11), 2131231039);
        // Watcher mode 0 serves the count field and mode 1 the page field.
        countInput.addTextChangedListener(new RangeTextWatcher(this, 0));

        pageMinusButton.bindClick(new QuizClickListener(this, 12), 2131231039);
        pagePlusButton.bindClick(new QuizClickListener(this, 13), 2131231039);
        pageInput.addTextChangedListener(new RangeTextWatcher(this, 1));

        level0Button.setOnClickListener(new QuizClickListener(this, 14));
        level1Button.setOnClickListener(new QuizClickListener(this, 15));
        level2Button.setOnClickListener(new QuizClickListener(this, 16));
        level3Button.setOnClickListener(new QuizClickListener(this, 17));

        testTypeButton.setOnClickListener(new QuizClickListener(this, 1));
        orderTypeButton.setOnClickListener(new QuizClickListener(this, 2));
        relatedTypeButton.setOnClickListener(new QuizClickListener(this, 3));
        writeTypeButton.setOnClickListener(new QuizClickListener(this, 4));
        audioTypeButton.setOnClickListener(new QuizClickListener(this, 5));
        imageTypeButton.setOnClickListener(new QuizClickListener(this, 6));

        paginationOnButton.setOnClickListener(new QuizClickListener(this, 7));
        paginationOffButton.setOnClickListener(new QuizClickListener(this, 8));

        // Starts the readiness handshake; transitionDone is set 250 ms later, and markLoaded then
        // sends the search once the view is also ready.
        animatePageTransition(true);
        return root;
    }

    @Override
    public final void onDestroy() {
        // Delegates to BaseFragment, which removes this screen from the notification listeners.
        super.onDestroy();
    }

    @Override
    public final void ensureStarted(LaunchActivity host) {
        // Swipe is enabled on every call, even after startedOnce has made the base call a no-op.
        if (host != null) host.swipeEnabled = true;
        super.ensureStarted(host);
    }

    @Override
    public final void markLoaded() {
        // Sets the flag itself instead of calling super, then starts the search.
        isLoaded = true;
        searchQuizzes();
    }

    public final int clampAndSaveCount(int count) {
        // Clamps to 1 to 100: for example, 150 gives 100, 0 gives 1 and 37 stays 37. The page
        // count is then recomputed because the number per page changed.
        int total = count > 100 ? 100 : count < 1 ? 1 : count;
        AppLoader.getSettings().setInt(total, "QuizCount");
        updatePageCount();
        return total;
    }

    public final int clampAndSavePage(int page) {
        // With pageCount 3, a request for page 7 saves 3, and page 0 saves 1.
        if (pageCount == 0) return 0;
        int result = page > pageCount ? pageCount : page < 1 ? 1 : page;
        AppLoader.getSettings().setInt(result, "QuizPage");
        return result;
    }

    public final void loadQuiz() {
        // With no quizzes found, nothing is requested and the toolbar button stays enabled.
        if (totalQuizCount == 0) return;

        HashMap params = new HashMap<>(buildQuizParams());
        // Unlike the type flags, random is sent as a boolean, not as 1 or 0.
        params.put("random", AppLoader.getSettings().getBoolean("QuizPaginationRandom", true));
        params.put("page", AppLoader.getSettings().getInt(1, "QuizPage"));
        params.put("count", loadQuizCount());

        toolbarAction.setEnabled(false);
        ((LaunchActivity) getActivity()).dataService.request(new QuizCallback(this, 1), Endpoint.DataQuizQuizzes, params);
    }

    public final void searchQuizzes() {
        HashMap params = new HashMap<>(buildQuizParams());
        ((LaunchActivity) getActivity()).dataService.request(new QuizCallback(this, 0), Endpoint.DataQuizSearch, params);
    }

    /**
     * The raw level is saved as given. Levels outside 1 to 3 highlight the level 0 button; for
     * example, 7 is stored as 7 while button 0 is shown as selected.
     */
    public final void applyQuizLevel(int level) {
        AppLoader.getSettings().setInt(level, "QuizLevel");
        // All four buttons are first reset to the unselected colours, so exactly one ends up
        // highlighted.
        level0Button.setTitleColor(AppUtils.getColorResource(2131099706));
        level0Button.setButtonColor(AppUtils.getColorResource(2131099701));
        level1Button.setTitleColor(AppUtils.getColorResource(2131099706));
        level1Button.setButtonColor(AppUtils.getColorResource(2131099701));
        level2Button.setTitleColor(AppUtils.getColorResource(2131099706));
        level2Button.setButtonColor(AppUtils.getColorResource(2131099701));
        level3Button.setTitleColor(AppUtils.getColorResource(2131099706));
        level3Button.setButtonColor(AppUtils.getColorResource(2131099701));

        switch (level) {
            case 1:
                level1Button.setTitleColor(AppUtils.getColorResource(2131099722));
                level1Button.setButtonColor(AppUtils.getColorResource(2131099714));
                break;
            case 2:
                level2Button.setTitleColor(AppUtils.getColorResource(2131099722));
                level2Button.setButtonColor(AppUtils.getColorResource(2131099714));
                break;
            case 3:
                level3Button.setTitleColor(AppUtils.getColorResource(2131099722));
                level3Button.setButtonColor(AppUtils.getColorResource(2131099714));
                break;
            default:
                level0Button.setTitleColor(AppUtils.getColorResource(2131099722));
                level0Button.setButtonColor(AppUtils.getColorResource(2131099714));
                break;
        }
    }

    public final void applyPaginationRandom(boolean random) {
        paginationOnButton.setTitleColor(AppUtils.getColorResource(2131099706));
        paginationOnButton.setButtonColor(AppUtils.getColorResource(2131099701));
        paginationOffButton.setTitleColor(AppUtils.getColorResource(2131099706));
        paginationOffButton.setButtonColor(AppUtils.getColorResource(2131099701));

        if (random) {
            paginationOnButton.setTitleColor(AppUtils.getColorResource(2131099722));
            paginationOnButton.setButtonColor(AppUtils.getColorResource(2131099714));
            // In random mode the page selector is hidden; the stored page is still sent by
            // loadQuiz.
            pageSelectorView.setVisibility(View.GONE);
        } else {
            paginationOffButton.setTitleColor(AppUtils.getColorResource(2131099722));
            paginationOffButton.setButtonColor(AppUtils.getColorResource(2131099714));
            pageSelectorView.setVisibility(View.VISIBLE);
        }

        AppLoader.getSettings().setBoolean("QuizPaginationRandom", random);
    }

    public final void applyQuizType(String type, boolean toggle) {
        // Types default to enabled. With toggle set, the flipped value is saved before painting.
        boolean active = AppLoader.getSettings().getBoolean(type, true);
        if (toggle) {
            active = !active;
            AppLoader.getSettings().setBoolean(type, active);
        }

        // A key not listed here paints no button, although a toggle still saves the flipped value.
        switch (type) {
            case "QuizTypeTest":
                testTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                testTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
            case "QuizTypeOrder":
                orderTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                orderTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
            case "QuizTypeRelated":
                relatedTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                relatedTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
            case "QuizTypeWrite":
                writeTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                writeTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
            case "QuizTypeAudio":
                audioTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                audioTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
            case "QuizTypeImage":
                imageTypeButton.setTitleColor(AppUtils.getColorResource(active ? 2131099722 : 2131099706));
                imageTypeButton.setButtonColor(AppUtils.getColorResource(active ? 2131099714 : 2131099701));
                break;
        }
    }

    public final void updatePageCount() {
        // Rounds up to a whole page. For example 45 quizzes at 20 per page give 2.25, so 3 pages,
        // and 5 quizzes at 20 give 0.25, so 1 page. With no quizzes there are 0 pages, which
        // makes clampAndSavePage return 0.
        int total = (int) Math.ceil((float) totalQuizCount / (float) loadQuizCount());
        pageCount = total;
        pageCountText.setText(AppUtils.getFormattedString(2131820906, total));
    }

    @Override
    public final void initSession(Bundle args) {
        // Set before the base initSession so that notifyHostReady applies the inverse of the
        // host's night-mode state.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }
}
