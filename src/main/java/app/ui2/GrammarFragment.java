/*
 * Shows one grammar lesson in a web view. On view creation it looks up the lesson by grammarId in
 * the local SQLite content store. If no row matches, it falls back to a network request routed
 * back through a ResultDispatcher. renderLesson turns the lesson's stored text into HTML and
 * caches it on the lesson. It wraps that HTML in a themed page through buildHtml, using the font
 * size read at creation, and loads it into the web view. markLoaded records full progress for the
 * lesson and posts two notification events. ToolbarClickListener handles the back and font
 * buttons, chosen by index.
 */
package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.api.AppUtils;
import app.api.Endpoint;
import app.database.ContentDatabase;
import app.model.GrammarLesson;
import app.prefs.EventDispatcher;
import icon.FontAwesomeIcon;
import icon.IcoType;
import icon.IconBuilder;
import app.toolbar.ToolbarButton;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Actionbar.Toolbar;
import com.evnoza.garvalia.components.AdvancedWebView;
import com.evnoza.garvalia.config.AppLoader;

import java.util.HashMap;

public class GrammarFragment extends BaseFragment {
    public static final int DEFAULT_ID = 0;

    public ProgressBar progressBar;
    public ActionBar actionBar;
    public ToolbarButton lightButton;
    public ToolbarButton solidButton;
    public AdvancedWebView webView;
    public GrammarLesson lesson;

    /**
     * onCreateView queries by grammarId and fetchGrammar sends both ids, so these fields need
     * their values before the view is created.
     */
    public int lessonId;
    public int grammarId;
    /**
     * Pixel size written into the page's body CSS. It is read once per view creation, so every
     * later buildHtml call uses the same value.
     */
    public int fontSize;

    public GrammarFragment() {}

    public GrammarFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public final void initSession(Bundle args) {
        // Assigned before super.initSession so the flag is in place if the base initialisation
        // reads it.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(2131492937, container, false);

        StatusBar statusBar = root.findViewById(R.id.status_bar);
        actionBar = root.findViewById(R.id.action_bar);
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.progressBar);

        actionBar.setTitle("Grammar");
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Index 0 of ToolbarClickListener is the back action. The two font buttons get indexes 1
        // and 2 only in renderLesson.
        actionBar.getBaseBtn().setOnClickListener(new ToolbarClickListener(this, 0));

        Toolbar actionBarToolbar = actionBar.getToolbar();
        IconBuilder solidIcon = new IconBuilder();
        solidIcon.setup((LaunchActivity) getActivity(), FontAwesomeIcon.ic_font, IcoType.Solid, 2131099709, 18);
        // Both font buttons are added without click listeners. They stay that way until
        // renderLesson attaches them, which happens only once lesson data exists.
        solidButton = actionBarToolbar.addButton(
                solidIcon,
                false
        );

        lightButton = actionBar.getToolbar().addButton(
                new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_font, IcoType.Light, 2131099722, 17),
                false
        );

        fontSize = AppLoader.getSettings().getInt(16, "GrammarFontSize");

        // Load from sqlite
        ContentDatabase alertStore = ((LaunchActivity) getActivity()).alertStore;
        // Reserving a session id and opening the database against it pairs with releaseSession
        // below. The cursor is closed first, so no open query outlives the session.
        long sessionId = alertStore.nextSessionId();
        alertStore.openDatabase(sessionId);
        // grammarId is an int, so the value placed inside the quotes is always a plain number.
        String grammarsQuery = "SELECT * FROM `data_lesson_grammars` WHERE `id`='" + grammarId + "'";
        SQLiteDatabase grammarsDB = alertStore.database;
        Cursor grammars = grammarsDB.rawQuery(grammarsQuery, null);

        GrammarLesson curGrammarLesson = null;
        // If several rows match, each one overwrites the previous, so the last row read wins. With
        // no rows the lesson stays null.
        if (grammars.getCount() > 0) {
            while (grammars.moveToNext()) {
                int priority = ContentDatabase.readInt(grammars, "priority");
                int lessonId = ContentDatabase.readInt(grammars, "lesson_id");
                String en = ContentDatabase.readString(grammars, "en");
                String fa = ContentDatabase.readString(grammars, "fa");
                String text = ContentDatabase.readString(grammars, "text");

                curGrammarLesson = new GrammarLesson(grammarId, priority, lessonId, en, fa, text);
            }
        }
        grammars.close();
        alertStore.releaseSession(sessionId);

        lesson = curGrammarLesson;
        // A null lesson triggers the remote fetch, and the progress bar stays visible until
        // renderLesson hides it. Otherwise the lesson renders at once from the local row.
        if (lesson == null) {
            fetchGrammar();
        } else {
            renderLesson();
        }

        // The transition runs on both paths, so the page animates in even while the fetch is still
        // pending.
        animatePageTransition(true);
        return root;
    }

    public final void fetchGrammar() {
        HashMap<String, Object> request = new HashMap<>();
        // The request carries both ids. The reply is routed through a ResultDispatcher tagged 9
        // that targets this fragment.
        request.put("lesson_id", lessonId);
        request.put("grammar_id", grammarId);
        ((LaunchActivity) getActivity()).dataService.request(
                new ResultDispatcher(9, this),
                Endpoint.DataLessonGrammar,
                request
        );
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        ((LaunchActivity) getActivity()).alertStore.setRank(lessonId, grammarId, 100, AppUtils.lessonGrammarRankKey);
        // The same EVENT_10 then EVENT_7 pair is posted when story progress is saved.
        AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_10);
        AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_7);
    }

    /**
     * Builds the full HTML page around the lesson text, injecting fontSize
     * and the text and table border colours for the current theme.
     */
    public final String buildHtml(String htmlContent) {
        // The theme is read on every call, so re-rendering picks up a changed DarkTheme setting
        // without recreating the view.
        boolean darkTheme = AppLoader.getSettings().getBoolean("DarkTheme", false);

        // Body text colour
        String textColor    = darkTheme ? "#999" : "#333";
        // Table border colour
        String borderColor  = darkTheme ? "#333" : "#999";

        // Tables become horizontally scrollable blocks with nowrap cells, so wide tables scroll
        // inside the page instead of overflowing the screen width.
        return "<!doctype html>"
                + "<html>"
                + "<head>"
                + "<style type=\"text/css\">"
                + "@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/ravan_sans_light.ttf\")}"
                + "body { font-family: MyFont; font-size: " + fontSize + "px !important; text-align: justify;"
                + "margin: 20px !important;"
                + "margin-top: 20px !important;"
                + "color: " + textColor + ";}"
                + "p { margin-bottom: 2px;}"
                + "table { width: 100% !important; display: block; max-width: -moz-fit-content; max-width: fit-content; margin: 0 auto; overflow-x: auto; white-space: nowrap; border-collapse: collapse; border-color: " + borderColor + "; border-style : hidden!important;}"
                + "ul { line-height: 20px; list-style-type: none; list-style-position:inside; margin:0; padding:0;}"
                + ".justify { text-align: justify; text-justify: inter-word;}"
                + ".green { color: #1e8e6f;}"
                + ".green-bg { background-color: #1e8e6f;}"
                + "</style>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                + "<title>Grammar</title>"
                + "</head>"
                + "<body>"
                + htmlContent
                + "</body>"
                + "</html>";
    }

    public final void renderLesson() {
        // The loading indicator is hidden at this point because both the local path and the fetch
        // path end here.
        this.progressBar.setVisibility(View.GONE);

        ToolbarClickListener toolbarClickListener = new ToolbarClickListener(this, 1);
        solidButton.setClickListener(toolbarClickListener);

        ToolbarClickListener toolbarClickListener2 = new ToolbarClickListener(this, 2);
        lightButton.setClickListener(toolbarClickListener2);

        // A transparent background lets the fragment's own themed background show behind the page.
        this.webView.setBackgroundColor(Color.TRANSPARENT);

        GrammarLesson grammarLesson = this.lesson;
        String str = grammarLesson.html;
        // On the first render the encoded text is decoded and its Arabic characters normalised.
        // The result is cached in html, so later renders skip the conversion.
        if (str == null) {
            str = AppUtils.normalizeArabicChars(LaunchActivity.decodeValue(grammarLesson.text));
            grammarLesson.html = str;
        }
        // The asset base URL lets relative asset references in the lesson content resolve against
        // the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", buildHtml(str), "text/html", "utf-8", "utf-8");
    }
}
