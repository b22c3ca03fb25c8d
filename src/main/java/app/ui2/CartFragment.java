/*
 * Shows the cart screen: onCreateView inflates the layout, binds the action bar, swipe layout,
 * list, empty view and header card, and wires the back button. Data loading waits until
 * markLoaded, which requests page 1 of the Carts endpoint and hands the response to
 * ResultDispatcher code 7. When the activity result with request code 1001 comes back, a
 * CART_UPDATED notification is posted and the activity pops its top holder, so other screens can
 * react before this one leaves.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.Point;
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
import app.prefs.EventDispatcher;
import app.ui.HistoryAdapter;
import app.dialog.DialogCallback;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.config.AppLoader;
import app.dialog.ActionClickListener;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * items starts empty in the no-argument constructor; the Bundle constructor only calls super.
 */
public class CartFragment extends BaseFragment {
    public static final int DEFAULT_STATE;
    public ActionBar actionBar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View emptyView;
    public CardView headerCard;
    public HistoryAdapter adapter;
    public ArrayList items;

    static {
        DEFAULT_STATE = 0;
    }

    public CartFragment() {
        this.items = new ArrayList();
    }

    @Override // BaseFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false; the returned view is handed back to the caller instead of being
        // added to viewGroup here.
        View inflate = layoutInflater.inflate(2131492933, viewGroup, false);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131299409);
        StatusBar statusBar = (StatusBar) inflate.findViewById(2131299300);
        this.actionBar = (ActionBar) inflate.findViewById(2131296318);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(2131299336);
        this.recyclerView = (RecyclerView) inflate.findViewById(2131296480);
        this.emptyView = inflate.findViewById(2131296685);
        this.headerCard = (CardView) inflate.findViewById(2131298853);
        this.actionBar.setTitle(AppUtils.getString(2131820593));
        this.actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The back arrow gets the shared dialog listener with code 3 and this fragment as its
        // target.
        this.actionBar.getBaseBtn().setOnClickListener(new ActionClickListener(3, this));
        animatePageTransition(true);
        return inflate;
    }

    @Override // BaseFragment
    public final void markLoaded() {
        // isLoaded is set before the request so the flag is already true while the response is
        // pending.
        this.isLoaded = true;
        fetchCarts();
        // The refresh gesture is turned off, yet a DialogCallback with code 7 is still registered,
        // so re-enabling the layout is enough to make pulls reach it.
        this.swipeRefresh.setEnabled(false);
        this.swipeRefresh.setOnRefreshListener(new DialogCallback(7, this));
    }

    public final void fetchCarts() {
        // The header card is made visible before the request goes out, so it shows while the
        // result is pending.
        this.headerCard.setVisibility(View.VISIBLE);
        HashMap hashMap = new HashMap();
        // Only the first page is ever requested; there is no page counter.
        hashMap.put("page", 1);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(7, this), Endpoint.Carts, hashMap);
    }

    @Override // BaseFragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Point point = AppUtils.screenSize;
        // Only request code 1001 triggers the notification and pop; every other code is passed to
        // super and otherwise ignored.
        if (i == 1001) {
            AppLoader.getNotificationCenter().postNotification(EventDispatcher.CART_UPDATED);
            ((LaunchActivity) getActivity()).popTopHolder(0);
        }
    }

    @Override // BaseFragment
    public final void initSession(Bundle bundle) {
        // The theme flag is the inverse of isLaunchReady and is assigned before super.initSession,
        // so it is already set when the base implementation runs.
        this.useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }

    public CartFragment(Bundle bundle) {
        super(bundle);
    }
}
