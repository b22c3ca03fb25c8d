/*
 * Shows one Leitner box level on a list screen whose title depends on boxLevel, read from the
 * "box" argument with a default of 1. onCreateView reads the comma-separated LeitnerGlobalCategory
 * setting into categoryNames and creates a single-thread executor. It also attaches a
 * SearchWatcher with code 2 to the input of the toolbar button fetched with index 0. markLoaded
 * starts a SetupTask on a new plain thread and then installs an EmptyStateListener for
 * pull-to-refresh. When the view is destroyed, the fragment broadcasts LEITNER_CHANGED and closes
 * the activity's alertStore if there is one.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.SearchWatcher;
import app.api.AppUtils;
import app.dialog.ActionClickListener;
import app.prefs.EventDispatcher;
import app.toolbar.ToolbarButton;
import app.ui.BookmarkAdapter;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.config.AppLoader;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LeitnerFragment2 extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;

    public int boxLevel;
    public ArrayList boxes;
    public ActionBar actionBar;
    public SwipeRefreshLayout refreshLayout;
    public BookmarkAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    public View emptyView;
    public ArrayList categoryNames;
    public ExecutorService executor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131492942, parent, false);
        LinearLayout decorView = (LinearLayout) rootView.findViewById(2131299409);
        StatusBar statusBar = (StatusBar) rootView.findViewById(2131299300);
        actionBar = (ActionBar) rootView.findViewById(2131296318);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(2131299336);
        recyclerView = (RecyclerView) rootView.findViewById(2131299461);
        progressView = rootView.findViewById(2131298857);
        emptyView = rootView.findViewById(2131296685);

        // The default "level1" gives a one-element list, while "level1,level3" splits into two
        // names. String.split drops trailing empty strings, so a trailing comma adds no entry.
        String savedCategories = AppLoader.getSettings().getString("LeitnerGlobalCategory", "level1");
        categoryNames = new ArrayList<>(Arrays.asList(savedCategories.split(",")));
        executor = Executors.newSingleThreadExecutor();

        // Levels 6 and 7 each get their own fixed title. Every other value, including the default
        // 1 and the 0 left by the no-argument constructor, is formatted into a numbered title, and
        // all three results pass through toLocalDigits.
        if (boxLevel == 6) {
            actionBar.setTitle(AppUtils.toLocalDigits(AppUtils.getString2(2131820768)));
        } else if (boxLevel == 7) {
            actionBar.setTitle(AppUtils.toLocalDigits(AppUtils.getString2(2131820657)));
        } else {
            actionBar.setTitle(AppUtils.toLocalDigits(AppUtils.getFormattedString(2131820581, boxLevel)));
        }
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener(5, this));
        ToolbarButton searchBtn = actionBar.getToolbar().getButton(null, 0);
        searchBtn.input.addTextChangedListener(new SearchWatcher(2, this));

        animatePageTransition(true);
        return rootView;
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        // Setup runs on a fresh Thread, not on executor. The refresh listener is attached only
        // after that thread has been started.
        new Thread(new SetupTask(this, 0)).start();
        refreshLayout.setOnRefreshListener(new EmptyStateListener(this));
    }

    @Override
    public final void initSession(Bundle args) {
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }

    @Override
    public final void onDestroyView() {
        // The change event goes out with true on every view teardown, before alertStore is closed
        // and before super.onDestroyView.
        AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CHANGED, true);
        if (getActivity() != null && ((LaunchActivity) getActivity()).alertStore != null)
            ((LaunchActivity) getActivity()).alertStore.close();
        super.onDestroyView();
    }

    public LeitnerFragment2(Bundle args) {
        super(args);
        // Without a "box" key, boxLevel is 1.
        boxLevel = args.getInt("box", 1);
    }

    public LeitnerFragment2() {

    }
}
