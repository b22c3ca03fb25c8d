/*
 * Builds the Leitner settings screen. onCreateView fills the front, size and box 6 and 7 cells
 * from stored settings, and renders an HTML description inside a card that collapses and expands.
 * markLoaded then creates ten CategoryCell rows and appends them to the container. Each click goes
 * to a LeitnerClickListener that carries a numeric action code. State is shared through
 * selectedCategories, which mirrors the comma-separated "LeitnerGlobalCategory" setting, the
 * isLeitner flag, and the alertStore on LaunchActivity, which onDestroy closes. onCreateView must
 * run before markLoaded, because markLoaded adds rows to the container that onCreateView looks up.
 */
package app.ui2;

import static app.api.AppUtils.dpToPixels;
import static app.api.AppUtils.getFormattedString;
import static app.api.AppUtils.getString2;
import static app.api.AppUtils.toLocalDigits;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.callbacks.ViewCallbacks;
import app.ui.subscription.CategoryCell;
import app.dialog.AlertBuilder;
import app.prefs.EventDispatcher;
import icon.FontAwesomeIcon;
import app.helper.HtmlBuilder;
import app.ui.TouchListener;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.AdvancedWebView;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.config.AppLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LeitnerSettingsFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    public ActionBar actionBar;
    public LinearLayout container;
    public CardView infoCard;
    /**
     * Cells from the inflated layout: frontCell shows a boolean setting, sizeCell the
     * words-per-session setting, and the two count cells the sizes of boxes 6 and 7.
     */
    public SettingsCell frontCell, sizeCell, wordCount6Cell, wordCount7Cell;

    /**
     * The description card, its gradient overlay and its chevron icon; toggleExpand switches all
     * three together.
     */
    public ShadowCardView expandableCard;
    public View expandContent;
    public IcoView expandIcon;

    public AdvancedWebView webView;
    /**
     * Category keys such as "level1" or "toefl", split from the stored setting; markLoaded uses
     * them to decide each cell's selected state.
     */
    public ArrayList selectedCategories;

    /**
     * Read from LaunchActivity.isLeitner in onCreateView and again on PLAN_PURCHASED. When it is
     * false, checkDatabaseReady redirects away and markLoaded resets the selection to level1.
     */
    public boolean isLeitner;

    /**
     * These cells are null until markLoaded creates them, so every method that touches them must
     * run after it.
     */
    public CategoryCell customCell, level1Cell, level2Cell, level3Cell, level4Cell, level5Cell, word504Cell, word1100Cell, konkorCell, toeflCell;
    /** The same cells under the names InstallProgressListener reads. */
    public CategoryCell firstCell, secondCell, thirdCell, fourthCell, fifthCell, sixthCell;

    /**
     * Delegates to enableCategoryClicks; disableCells mirrors it. Both need markLoaded to have run
     * first.
     */
    public static void enableCells(LeitnerSettingsFragment fragment) {
        enableCategoryClicks(fragment);
    }

    public static void disableCells(LeitnerSettingsFragment fragment) {
        disableCategoryClicks(fragment);
    }

    // Blocks clicks on all category cells.
    public static void disableCategoryClicks(LeitnerSettingsFragment fragment) {
        // Each cell is set one by one, so a new category cell must be added both here and in
        // enableCategoryClicks, or it stays clickable while the others are blocked.
        fragment.customCell.setEnableClick(false);
        fragment.level1Cell.setEnableClick(false);
        fragment.level2Cell.setEnableClick(false);
        fragment.level3Cell.setEnableClick(false);
        fragment.level4Cell.setEnableClick(false);
        fragment.level5Cell.setEnableClick(false);
        fragment.word504Cell.setEnableClick(false);
        fragment.word1100Cell.setEnableClick(false);
        fragment.konkorCell.setEnableClick(false);
        fragment.toeflCell.setEnableClick(false);
    }

    // Allows clicks on all category cells again.
    public static void enableCategoryClicks(LeitnerSettingsFragment fragment) {
        fragment.customCell.setEnableClick(true);
        fragment.level1Cell.setEnableClick(true);
        fragment.level2Cell.setEnableClick(true);
        fragment.level3Cell.setEnableClick(true);
        fragment.level4Cell.setEnableClick(true);
        fragment.level5Cell.setEnableClick(true);
        fragment.word504Cell.setEnableClick(true);
        fragment.word1100Cell.setEnableClick(true);
        fragment.konkorCell.setEnableClick(true);
        fragment.toeflCell.setEnableClick(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // 30 is the value passed with the "LeitnerGlobalSize" key, the same value loadDescription
        // uses. 6 and 7 are the box numbers whose counts fill the two count cells.
        final int size = 30;
        final int size2 = 6;
        final int size3 = 7;

        View fragmentView = inflater.inflate(R.layout.fragment_leitner_settings, container, false);

        final LinearLayout rootView = fragmentView.findViewById(R.id.root_view);
        final StatusBar statusBar = fragmentView.findViewById(R.id.status_bar_view);
        actionBar = fragmentView.findViewById(R.id.action_bar);
        this.container = fragmentView.findViewById(R.id.container);
        webView = fragmentView.findViewById(R.id.btn_word_info);
        expandableCard = fragmentView.findViewById(R.id.card_description);
        expandContent = fragmentView.findViewById(R.id.layout_expand_content);
        expandIcon = fragmentView.findViewById(R.id.expand_icon);
        infoCard = fragmentView.findViewById(R.id.info_banner);
        frontCell = fragmentView.findViewById(R.id.cell_front);
        sizeCell = fragmentView.findViewById(R.id.cell_size);
        wordCount6Cell = fragmentView.findViewById(R.id.cell_alert_6);
        wordCount7Cell = fragmentView.findViewById(R.id.cell_alert_7);

        // The parent activity is cast to LaunchActivity here and throughout, so this fragment only
        // works when hosted by it.
        isLeitner = LaunchActivity.isLeitner((LaunchActivity) getParentActivity());

        String selectedStoreDomain = AppLoader.getSettings().getString("LeitnerGlobalCategory", "level1");
        // The stored string is split on commas: "level1,toefl" becomes [level1, toefl]. An empty
        // stored string gives [""], which matches no category.
        selectedCategories = new ArrayList<>(Arrays.asList(selectedStoreDomain.split(",")));

        actionBar.setTitle(getString2(R.string.ui_leitner_cell_1));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The numbers passed to LeitnerClickListener select the action: 0 is back, 1 is
        // front, 2 is size, and 3 and 4 are boxes 6 and 7.
        actionBar.getBaseBtn().setOnClickListener(new LeitnerClickListener(this, 0));

        // The second argument is false; the same call shape is used for every checked state set
        // here.
        frontCell.setChecked(AppLoader.getSettings().getBoolean("LeitnerGlobalFront", true), false);
        frontCell.setOnClickListener(new LeitnerClickListener(this, 1));

        sizeCell.setValue(getFormattedString(R.string.ui_settings_words_count_desc, AppLoader.getSettings().getInt(size, "LeitnerGlobalSize")));
        sizeCell.setOnClickListener(new LeitnerClickListener(this, 2));

        // getActivity() and getParentActivity() are both cast to LaunchActivity and used to reach
        // alertStore; the count is passed to a formatted string resource.
        wordCount6Cell.setValue(getFormattedString(R.string.ui_settings_words_count_desc, ((LaunchActivity) getActivity()).alertStore.getBoxCount(size2)));
        wordCount6Cell.setOnClickListener(new LeitnerClickListener(this, 3));

        wordCount7Cell.setValue(getFormattedString(R.string.ui_settings_words_count_desc, ((LaunchActivity) getActivity()).alertStore.getBoxCount(size3)));
        wordCount7Cell.setOnClickListener(new LeitnerClickListener(this, 4));

        loadDescription();

        // The card starts collapsed at 172dp with the overlay visible and a down chevron, which is
        // the state toggleExpand's WRAP_CONTENT branch also produces. cardParams is the same
        // object that toggleExpand later edits.
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) expandableCard.getLayoutParams();
        cardParams.height = dpToPixels(172.0f);
        expandableCard.setLayoutParams(cardParams);
        expandContent.setVisibility(View.VISIBLE);
        expandIcon.setIcoSrc(FontAwesomeIcon.ic_chevron_down);
        // Bottom-to-top gradient: solid tertiary colour over the lower part, fading to transparent
        // white at the top. It is set as the background of expandContent, which is visible only
        // while the card is clipped.
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {
                        getResources().getColor(R.color.tertiary_color),
                        getResources().getColor(R.color.tertiary_color),
                        0x00FFFFFF,
                }
        );
        float radius = dpToPixels(16.0f);
        // setCornerRadii takes eight values, an x and y radius for each of the four corners, so
        // all corners get 16dp.
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = radius;
        }
        background.setCornerRadii(radii);
        expandContent.setBackground(background);

        // Both the card and the WebView toggle on click, and both listeners capture the same
        // cardParams. The WebView also receives a TouchListener with that object.
        expandableCard.setOnClickListener(v -> toggleExpand(cardParams));
        webView.setOnClickListener(v -> toggleExpand(cardParams));
        webView.setOnTouchListener(new TouchListener(this, 1, cardParams));

        animatePageTransition(true);

        return fragmentView;
    }

    @Override
    public final void onDestroy() {
        // The settings-changed event is posted before alertStore is closed and before
        // super.onDestroy runs.
        AppLoader.getNotificationCenter().postNotificationName(EventDispatcher.LEITNER_SETTINGS_CHANGED, true);
        ((LaunchActivity) getActivity()).alertStore.close();
        super.onDestroy();
    }

    @Override
    public final void onEventReceived(int id, Object... args) {
        // On purchase the flag is re-read, and customCell is marked installed only when the flag
        // is now true; nothing is unset when it is false.
        if (id == EventDispatcher.PLAN_PURCHASED) {
            isLeitner = LaunchActivity.isLeitner((LaunchActivity) getParentActivity());
            if (isLeitner) {
                customCell.setInstalled(true);
            }
        } else if (id == EventDispatcher.LEITNER_CHANGED) {
            // Refreshes the box 6 and box 7 counts with literal box numbers, the same values as
            // size2 and size3 in onCreateView.
            wordCount6Cell.setValue(getFormattedString(R.string.ui_settings_words_count_desc, ((LaunchActivity) getActivity()).alertStore.getBoxCount(6)));
            wordCount7Cell.setValue(getFormattedString(R.string.ui_settings_words_count_desc, ((LaunchActivity) getActivity()).alertStore.getBoxCount(7)));
        }
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        // Hides the info banner once loading finishes.
        infoCard.setVisibility(View.GONE);

        // Without Leitner access the selection is forced to level1 in memory and in settings
        // before the cells are built, so only level1Cell starts selected.
        if (!isLeitner) {
            selectedCategories.clear();
            selectedCategories.add("level1");
            AppLoader.getSettings().putString("LeitnerGlobalCategory", "level1");
        }

        // Each cell receives the activity, its category key, a Persian label, a word count and
        // whether its key is in selectedCategories. The custom cell takes its count from
        // alertStore and passes isLeitner last; the others take counts from vocabularyDb and pass
        // false.
        customCell = new CategoryCell((LaunchActivity) getActivity(), "custom", "لایتنر من",
                ((LaunchActivity) getParentActivity()).alertStore.getCategoryCount("custom"), selectedCategories.contains("custom"), isLeitner);
        level1Cell = new CategoryCell((LaunchActivity) getActivity(), "level1", "لغات سطح ۱",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("level1"), selectedCategories.contains("level1"), false);
        level2Cell = new CategoryCell((LaunchActivity) getActivity(), "level2", "لغات سطح ۲",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("level2"), selectedCategories.contains("level2"), false);
        level3Cell = new CategoryCell((LaunchActivity) getActivity(), "level3", "لغات سطح ۳",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("level3"), selectedCategories.contains("level3"), false);
        level4Cell = new CategoryCell((LaunchActivity) getActivity(), "level4", "لغات سطح ۴",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("level4"), selectedCategories.contains("level4"), false);
        level5Cell = new CategoryCell((LaunchActivity) getActivity(), "level5", "لغات سطح ۵",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("level5"), selectedCategories.contains("level5"), false);
        word504Cell = new CategoryCell((LaunchActivity) getActivity(), "word504", "لغات کتاب ۵۰۴",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("word504"), selectedCategories.contains("word504"), false);
        word1100Cell = new CategoryCell((LaunchActivity) getActivity(), "word1100", "لغات کتاب ۱۱۰۰",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("word1100"), selectedCategories.contains("word1100"), false);
        konkorCell = new CategoryCell((LaunchActivity) getActivity(), "konkor", "لغات کنکور",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("konkor"), selectedCategories.contains("konkor"), false);
        toeflCell = new CategoryCell((LaunchActivity) getActivity(), "toefl", "لغات تافل",
                ((LaunchActivity) getActivity()).vocabularyDb.getWordCount("toefl"), selectedCategories.contains("toefl"), false);
        // These alias existing cells: level1, level2, level4, level5, word1100 and konkor, in that
        // order.
        firstCell = level1Cell;
        secondCell = level2Cell;
        thirdCell = level4Cell;
        fourthCell = level5Cell;
        fifthCell = word1100Cell;
        sixthCell = konkorCell;
        // Runs alertStore.save with vocabularyDb on a background thread, so the UI thread is not
        // blocked. Nothing here waits for it to finish.
        if (!isLeitner) new Thread(() -> ((LaunchActivity) getParentActivity()).alertStore.save(((LaunchActivity) getParentActivity()).vocabularyDb)).start();

        // A cell counts as installed when alertStore's count for its category equals the cell's
        // word count. For example, 400 of 400 is installed and 399 of 400 is not. level1 uses
        // getCategoryCount and ignores isLeitner. The other categories use getInstalledCount and
        // also require isLeitner.
        level1Cell.setInstalled(((LaunchActivity) getActivity()).alertStore.getCategoryCount(level1Cell.getCategory()) == level1Cell.getCount());
        level2Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(level2Cell.getCategory()) == level2Cell.getCount());
        level3Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(level3Cell.getCategory()) == level3Cell.getCount());
        level4Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(level4Cell.getCategory()) == level4Cell.getCount());
        level5Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(level5Cell.getCategory()) == level5Cell.getCount());
        word504Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(word504Cell.getCategory()) == word504Cell.getCount());
        word1100Cell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(word1100Cell.getCategory()) == word1100Cell.getCount());
        konkorCell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(konkorCell.getCategory()) == konkorCell.getCount());
        toeflCell.setInstalled(isLeitner && ((LaunchActivity) getParentActivity()).alertStore.getInstalledCount(toeflCell.getCategory()) == toeflCell.getCount());

        // Codes 5 to 24 are for category cells, one for the row and one for its action button.
        // Each code is unique, but codes do not run in cell order; for example, toefl uses 14 and
        // 16.
        customCell.setOnClickListener(new LeitnerClickListener(this, 15));
        customCell.setOnActionClickListener(new LeitnerClickListener(this, 17));
        level1Cell.setOnClickListener(new LeitnerClickListener(this, 18));
        level1Cell.setOnActionClickListener(new LeitnerClickListener(this, 19));
        level2Cell.setOnClickListener(new LeitnerClickListener(this, 20));
        level2Cell.setOnActionClickListener(new LeitnerClickListener(this, 21));
        level3Cell.setOnClickListener(new LeitnerClickListener(this, 22));
        level3Cell.setOnActionClickListener(new LeitnerClickListener(this, 23));
        level4Cell.setOnClickListener(new LeitnerClickListener(this, 24));
        level4Cell.setOnActionClickListener(new LeitnerClickListener(this, 5));
        level5Cell.setOnClickListener(new LeitnerClickListener(this, 6));
        level5Cell.setOnActionClickListener(new LeitnerClickListener(this, 7));
        word504Cell.setOnClickListener(new LeitnerClickListener(this, 8));
        word504Cell.setOnActionClickListener(new LeitnerClickListener(this, 9));
        word1100Cell.setOnClickListener(new LeitnerClickListener(this, 10));
        word1100Cell.setOnActionClickListener(new LeitnerClickListener(this, 11));
        konkorCell.setOnClickListener(new LeitnerClickListener(this, 12));
        konkorCell.setOnActionClickListener(new LeitnerClickListener(this, 13));
        toeflCell.setOnClickListener(new LeitnerClickListener(this, 14));
        toeflCell.setOnActionClickListener(new LeitnerClickListener(this, 16));

        // Cells are appended after the views already in the container, in the same order as the
        // setup above.
        this.container.addView(customCell);
        this.container.addView(level1Cell);
        this.container.addView(level2Cell);
        this.container.addView(level3Cell);
        this.container.addView(level4Cell);
        this.container.addView(level5Cell);
        this.container.addView(word504Cell);
        this.container.addView(word1100Cell);
        this.container.addView(konkorCell);
        this.container.addView(toeflCell);
    }

    // Returns false and opens the subscription or download page when Leitner cannot be used yet.
    public final boolean checkDatabaseReady(boolean useBundle) {
        // Without access, the method always returns false, whatever useBundle is. It shows an
        // error toast, pops this fragment and pushes ProfileFragment with planName "leitner".
        if (!isLeitner) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSettings", false);
            bundle.putString("planName", "leitner");
            showErrorToast("لطفا اشتراک جعبه لایتنر را تهیه کنید.");

            ((LaunchActivity) getActivity()).popWithAnimation();
            ((LaunchActivity) getActivity()).pushFragment(new ProfileFragment(bundle), true);
            return false;
        }
        String licensePath = "/data/data/com.evnoza.garvalia/databases/vocabulary.db";
        File dbFile = new File(licensePath);
        // File.length() returns 0 for a missing file, so the size test alone covers that case. A
        // file under 50000 bytes redirects to ItemListFragment only when useBundle is true. For
        // example, a 40000-byte file gives false with useBundle true and true with useBundle
        // false.
        if ((dbFile.length() < 50000L || !dbFile.exists()) && useBundle) {
            Bundle bundle = new Bundle();
            bundle.putString("file", "leitner");

            ((LaunchActivity) getActivity()).popWithAnimation();
            ((LaunchActivity) getActivity()).pushFragment(new ItemListFragment(bundle), true);
            return false;
        }
        return true;
    }

    /**
     * This uses ViewCallbacks kind 6 (the box choice) with a dialog callback. showAlertDialog
     * uses kind 5 with a plain click listener and the alert animation.
     */
    public final void showLoadingDialog(String plan, DialogBinder dialogBinder) {
        // Same builder sequence as showAlertDialog, but with a different layout, animation and
        // callback kind.
        String animSrc = "animations/file.json";
        AlertBuilder builder = AlertBuilder.create((LaunchActivity) getActivity());
        builder.layoutRes = R.layout.layout_custom_dialog;
        builder.setAnimation(90, 80, 80, animSrc);
        builder.colorRes = R.color.value;
        builder.contentBinder = new ViewCallbacks(plan, 6, dialogBinder);
        builder.show(true);
    }

    public final void toggleExpand(LinearLayout.LayoutParams cardParams) {
        // WRAP_CONTENT means expanded. Collapsing restores the 172dp height and shows the fade
        // overlay; expanding hides the overlay. setLayoutParams must be called afterwards to apply
        // the changed height.
        if (cardParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            cardParams.height = dpToPixels(172.0f);

            expandContent.setVisibility(View.VISIBLE);
            expandIcon.setIcoSrc(FontAwesomeIcon.ic_chevron_down);
        } else {
            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            expandContent.setVisibility(View.GONE);
            expandIcon.setIcoSrc(FontAwesomeIcon.ic_chevron_up);
        }
        expandableCard.setLayoutParams(cardParams);
    }

    public final void showAlertDialog(String plan, View.OnClickListener onClickListener) {
        String animSrc = "animations/alert.json";
        AlertBuilder builder = AlertBuilder.create((LaunchActivity) getActivity());
        builder.layoutRes = R.layout.layout_alert_dialog;
        builder.setAnimation(90, 80, 80, animSrc);
        builder.colorRes = R.color.value;
        builder.contentBinder = new ViewCallbacks(plan, 5, onClickListener);
        builder.show(true);
    }

    public final void loadDescription() {
        // Five justified paragraphs. The first inserts the current words-per-session setting, read
        // with the same 30 as onCreateView. Each paragraph's text passes through toLocalDigits
        // before the closing tag is added.
        String message =
                "<p class=justify>" +
                        toLocalDigits(
                                "طبق قوانین لایتنر برنامه به صورت خودکار و تصادفی در هر بار تمرین از <font color='#green'>"
                                        + AppLoader.getSettings().getInt(30, "LeitnerGlobalSize") + " عدد</font> لغت حدود <font color='#green'>۵۲ درصد</font> لغات را از جعبه اول (جعبه ای که بلد نیستید) و <font color='#green'>۲۶ درصد</font> لغات را از جعبه دوم و <font color='#green'>۱۳ درصد</font> لغات را از جعبه سوم و <font color='#green'>۶ درصد</font> لغات را از جعبه چهارم و در نهایت <font color='#green'>۳ درصد</font> لغات را از جعبه پنجم (جعبه ای که بیشتر بلد هستید) انتخاب میکند تا لغاتی که بلد نیستید بیشتر و بیشتر مرور شود."
                        ) +
                        "</p>" +
                        "<p class=justify>" +
                        toLocalDigits("در صورت بلد نبودن یک لغت روی دکمه <font color='#green'>بلد نیستم</font> بزنید و لغت در هر جعبه ای که باشد به جعبه اول منتقل می شود تا بیشتر و بیشتر مرور شود.") +
                        "</p>" +
                        "<p class=justify>" +
                        toLocalDigits("همچنین در صورت بلد بودن یک لغت روی دکمه <font color='#green'>بلد هستم</font> بزنید که لغت به جعبه بعدی خودش منتقل شود تا لغاتی که بلد هستید کمتر مرور شوند و وقت و انرژی شما هدر نرود.") +
                        "</p>" +
                        "<p class=justify>" +
                        toLocalDigits("حتما بین هر بار تمرین باید حداقل <font color='#green'>۱۲ ساعت</font> فاصله وجود داشته باشد تا لغات وارد حافظه بلند مدت شما شوند.") +
                        "</p>" +
                        "<p class=justify>" +
                        toLocalDigits("با این روش لغاتی که از جعبه پنجم خارج می شوند و به جعبه ششم می روند برای همیشه در حافظه شما باقی خواهند ماند.") +
                        "</p>";

        // "#green" is a placeholder in the markup. replaceAll treats it as a regex, but it has no
        // special characters, so every occurrence becomes #25ae88.
        message = message.replaceAll("#green","#25ae88");

        WebView webView = this.webView;
        // When isLaunchReady() is true, the page uses the dark background and text colours;
        // otherwise it uses the light ones.
        boolean dark = isLaunchReady();
        // The head with its font-face, RTL direction and colour CSS, then the message, then the
        // closing tags are passed to HtmlBuilder.join in that order.
        String htmlString = HtmlBuilder.join(
                new StringBuilder()
                        .append("<!doctype html><html><head>")
                        .append("<style type=\"text/css\">")
                        .append("@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/ravan_sans_light.ttf\")}body { font-family: MyFont; font-size: 15px !important; direction: rtl; text-align: justify; background-color: ")
                        .append(dark ? "#1A2327" : "#ffffff")
                        .append(" ; color: ")
                        .append(dark ? "#BDBDBD" : "#474747")
                        .append(";} p { margin-bottom: 8px;} .justify { text-align: justify; text-justify: inter-word;}")
                        .append("</style>")
                        .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                        .append("<title>Grammar</title></head><body>"),
                message,
                "</body></html>");

        // The asset base URL gives the page the asset directory as its origin, alongside the
        // absolute file URL of the font.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "utf-8", "utf-8");
    }

    @Override
    public final void initSession(Bundle args) {
        // useDarkTheme is set to the negation of isLaunchReady() before super.initSession runs, so
        // it is already assigned during the base call.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }
}
