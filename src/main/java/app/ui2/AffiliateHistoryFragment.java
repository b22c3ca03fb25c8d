/*
 * Shows the affiliate history screen. onCreateView inflates the grid layout, keeps its action bar,
 * refresh, list, empty and loading views in public fields, and sets the title and back arrow.
 * markLoaded then asks the activity's data service for the first page of the AffiliateHistory
 * endpoint, with a ResultDispatcher tagged 2 as the receiver. HistoryAdapter reaches this fragment
 * through its loader and shows loadingCard again when it asks for later pages.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AppUtils;
import app.api.Endpoint;
import app.dialog.ActionClickListener;
import app.dialog.DialogCallback;
import app.prefs.EventDispatcher;
import icon.FontAwesomeIcon;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.config.AppLoader;

import java.util.HashMap;

public class AffiliateHistoryFragment extends BaseFragment {
    public ActionBar actionBar;
    public View emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public CardView loadingCard;
    public static final int DEFAULT_STATE = 0x0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootLayout     = inflater.inflate(R.layout.fragment_gridview, container, false);
        LinearLayout layout = rootLayout.findViewById(R.id.parent_container_gridview);
        StatusBar statusBar = rootLayout.findViewById(R.id.status_bar_gridview);
        actionBar           = rootLayout.findViewById(R.id.action_bar_gridview);
        swipeRefresh        = rootLayout.findViewById(R.id.recycler_swipe_refresh);
        recyclerView        = rootLayout.findViewById(R.id.grid_recycler_view);
        emptyView           = rootLayout.findViewById(R.id.empty_container);
        loadingCard         = rootLayout.findViewById(R.id.loading_container);

        actionBar.setTitle(AppUtils.getString2(R.string.affiliate_history_label));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Clicks on the arrow go to ActionClickListener with action code 1 for this fragment.
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener(1, this));

        animatePageTransition(true);
        return rootLayout;
    }

    @Override
    public void markLoaded() {
        isLoaded = true;
        loadHistory();
        // Pull-to-refresh is switched off even though the next line sets a listener, so that
        // listener runs only once something enables the view again.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new DialogCallback(3, this));
    }

    public void loadHistory() {
        // Shown before the request goes out, so progress is visible while the request is pending.
        loadingCard.setVisibility(View.VISIBLE);

        HashMap<String, Object> params = new HashMap<>();
        // Always the first page; HistoryAdapter asks for later pages as page + 1.
        params.put("page", 1);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(2, this), Endpoint.AffiliateHistory, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is acted on; results for any other code go to the base class
        // alone.
        if (requestCode == 1001) {
            AppLoader.getNotificationCenter().post(EventDispatcher.EVENT_2);
            ((LaunchActivity) getActivity()).popTopHolder(0);
        }
    }

    @Override
    public void initSession(Bundle args) {
        // Set before calling super, so the value is already in place when the base setup runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }
}
