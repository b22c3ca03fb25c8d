/*
 * Lists SectionGroup categories in a RecyclerView and fetches them from the DataBookCategories
 * endpoint. onCreateView inflates the layout and wires the action bar's base button and two
 * toolbar icon buttons to NavigationClickListener with codes 0, 1 and 2. It also attaches a
 * PagedItemAdapter that holds this fragment as its source. markLoaded then starts the first
 * loadCategories call, and only after that installs the pull-to-refresh listener. loadCategories
 * treats the refresh layout's enabled flag as an in-flight guard and sends its reply to a
 * ResultDispatcher with code 3 bound to this fragment.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AppUtils;
import app.api.Endpoint;
import app.dialog.DialogCallback;
import app.model.SectionGroup;
import app.util.StringUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFragment extends BaseFragment {

    public static final int DEFAULT_POSITION = 0;

    public PagedItemAdapter adapter;
    public ActionBar actionBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Final, so one list lives as long as the fragment. loadCategories reads its last element
     * through the adapter's source to pick the next category_id, and it shows placeholders while
     * the list is empty.
     */
    public final ArrayList<SectionGroup> categories = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131492927, parent, false);
        actionBar = (ActionBar) rootView.findViewById(2131296318);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(2131299336);
        recyclerView = (RecyclerView) rootView.findViewById(2131296482);
        emptyView = rootView.findViewById(2131298855);

        actionBar.setTitle(AppUtils.getString2(2131820775));
        actionBar.getBaseBtn().setOnClickListener(new NavigationClickListener(this, 0));
        // Both toolbar buttons draw their icons in the same color resource; only the listener
        // code, 1 or 2, tells them apart.
        actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_search, getResources().getColor(2131099705)), false)
                .setClickListener(new NavigationClickListener(this, 1));
        actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_heart, getResources().getColor(2131099705)), false)
                .setClickListener(new NavigationClickListener(this, 2));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager((LaunchActivity) getActivity()));
        adapter = new PagedItemAdapter(this, (LaunchActivity) getActivity());
        recyclerView.setAdapter(adapter);

        animatePageTransition(true);
        return rootView;
    }

    @Override
    public final void ensureStarted(LaunchActivity context) {
        // A null context only skips the swipe flag; super.ensureStarted is still called in both
        // cases.
        if (context != null)
            context.swipeEnabled = true;
        super.ensureStarted(context);
    }

    @Override
    public final void markLoaded() {
        // The refresh listener is attached only after the first load has started, so a pull cannot
        // send a request before markLoaded has run.
        isLoaded = true;
        loadCategories();
        refreshLayout.setOnRefreshListener(new DialogCallback(4, this));
    }

    public final void loadCategories() {
        // The layout is disabled below before each request is sent, so a call made while it stays
        // disabled returns at once instead of sending a second request.
        if (!refreshLayout.isEnabled())
            return;
        // Placeholders appear only while no categories are held; once some are loaded, later
        // requests leave them on screen.
        if (categories.size() == 0) {
            adapter.initPlaceholders();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setEnabled(false);

        HashMap req = new HashMap();
        PagedItemAdapter itemAdapter = adapter;
        Integer categoryId = 0;
        // With placeholders shown the request uses category 0; otherwise it uses the index of the
        // last SectionGroup of categories.
        if (!itemAdapter.isPlaceholderShown()) {
            // The cast relies on the adapter's source being this fragment, as set in onCreateView.
            // A null result, as with no last group, leaves categoryId at 0.
            SectionGroup group = (SectionGroup) StringUtils.getFromEnd(((CategoryFragment) itemAdapter.source).categories, 1);
            if (group != null)
                categoryId = group.index;
        }
        req.put("category_id", categoryId);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(3, this), Endpoint.DataBookCategories, req);
    }

    public final void setLoading(boolean progressVisible) {
        // Top padding stays at 2dp, and bottom padding is 60dp while progressVisible is true or
        // 10dp otherwise. emptyView is visible only in the first case.
        int margin = AppUtils.dpToPixels(2.0f);
        int adBottom = AppUtils.dpToPixels((progressVisible) ? 60.0f : 10.0f);
        recyclerView.setPadding(0, margin, 0, adBottom);
        emptyView.setVisibility((progressVisible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void initSession(Bundle args) {
        // useDarkTheme is true exactly when isLaunchReady() returns false, and it is assigned
        // before super.initSession runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }
}
