/*
 * Lists lessons through a LessonsAdapter. When the fragment is built with a "file" argument,
 * onCreateView also shows a dialog with the parser layout and an animation, whose listener is a
 * RefreshAndBindListener. markLoaded attaches an empty adapter and then asks the activity's action
 * handler to refresh. Lessons arrive later as an EVENT_12 whose first argument is the list, and
 * that list replaces the adapter's contents. Swipe-to-refresh goes to a RefreshAndBindListener
 * too.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AppUtils;
import app.dialog.ActionClickListener;
import app.dialog.AlertBuilder;
import app.prefs.EventDispatcher;
import app.ui.LessonsAdapter;
import icon.FontAwesomeIcon;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;

import java.util.ArrayList;

public class ItemListFragment extends BaseFragment {
    /**
     * Stays null unless the Bundle constructor finds a "file" entry; null means no dialog is
     * shown.
     */
    public String filePath = null;
    public ActionBar actionBar;
    public View emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LessonsAdapter listAdapter;
    public static final int DEFAULT_STATE = 0x0;
    public ItemListFragment() { }
    public ItemListFragment(Bundle args) {
        super(args);
        // args must not be null; a missing key yields null.
        this.filePath  = args.getString("file", null);
    }

    @Override
    public void initSession(Bundle args) {
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootLayout     = inflater.inflate(R.layout.fragment_items, container, false);
        LinearLayout layout = rootLayout.findViewById(R.id.parent_container_items);
        StatusBar statusBar = rootLayout.findViewById(R.id.status_bar_items);
        actionBar           = rootLayout.findViewById(R.id.action_bar_items);
        swipeRefresh        = rootLayout.findViewById(R.id.recycler_swipe_refresh);
        recyclerView        = rootLayout.findViewById(R.id.recycler_view_items);
        emptyView           = rootLayout.findViewById(R.id.empty_container_items);

        if (filePath != null) {
            AlertBuilder dialog = AlertBuilder.create((LaunchActivity) getActivity());
            dialog.layoutId = R.layout.parser_layout;
            dialog.setAnimation(90, 70, 60, "animations/file.json");
            dialog.listener = new RefreshAndBindListener(this);
            dialog.show(true);
        }
        actionBar.setTitle(AppUtils.getString2(R.string.lesson_condition_label));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener(4, this));
        animatePageTransition(true);
        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onEventReceived(int nid, Object... args) {
        // EVENT_11 is ignored on purpose, and ids other than EVENT_12 also fall through to
        // nothing.
        if (nid == EventDispatcher.EVENT_11)
            return;
        if (nid == EventDispatcher.EVENT_12) {
            // The sender must put the lesson list first in args.
            ArrayList tempLessons = (ArrayList) args[0];
            // listAdapter is null until markLoaded runs, so lists that arrive earlier are dropped.
            if (listAdapter != null) {
                listAdapter.reloadLessons(tempLessons);
                // Refreshes the whole list, since the count may change.
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void markLoaded() {
        isLoaded = true;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) getActivity()));
        LessonsAdapter adapter = new LessonsAdapter();
        adapter.items = new ArrayList<>();
        adapter.activity = (LaunchActivity) getActivity();
        adapter.owner = new RefreshAndBindListener(this);
        // Starts with no lessons until an EVENT_12 delivers them.
        adapter.reloadLessons(new ArrayList<>());
        listAdapter = adapter;
        recyclerView.setAdapter(listAdapter);
        ((LaunchActivity) getActivity()).actionHandler.refresh();
        swipeRefresh.setOnRefreshListener(new RefreshAndBindListener(this));
    }
}
