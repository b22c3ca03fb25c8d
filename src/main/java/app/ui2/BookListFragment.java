/*
 * Shows books in a three-column grid and pages through them from the server. onCreateView wires
 * the views and the adapter. markLoaded sends the first request and only then attaches the
 * pull-to-refresh listener. loadBooks sends each page request with the last loaded book's id as a
 * cursor, and the refresh layout's enabled flag doubles as the in-flight guard. In favorites mode
 * a favorites-changed event resets the grid to placeholders and reloads; search is offered only
 * when there is neither a category nor favorites mode.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.Endpoint;
import app.api.ResourceUtils;
import app.prefs.NotificationIds;
import app.dialog.DialogCallback;
import app.model.BookItem;
import app.toolbar.ToolbarButton;
import app.util.StringUtils;
import app.dialog.ActionClickListener;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays a paginated grid of books.
 * Supports both a regular book listing mode and a favorites-only mode.
 * Includes an integrated search bar (toolbar button) and supports pull-to-refresh.
 */
public class BookListFragment extends BaseFragment {
    public static final int DEFAULT_MODE = 0;

    /**
     * Zero when no category was given; together with favorite being false it turns the search
     * button on, and it is sent as category_id with every request.
     */
    public final int categoryId;
    public final String categoryTitle;
    /**
     * Chooses the favorites title, is sent as 1 or 0 in the favorite parameter, and makes
     * FAVORITES_UPDATED events trigger a reload.
     */
    public boolean favorite;

    // UI components
    public ActionBar actionBar;
    /**
     * Assigned only when search is offered, meaning no category and not favorites; otherwise it
     * stays null.
     */
    public ToolbarButton searchBar;
    public RecyclerView recyclerView;
    public View emptyView;
    public View toolbarView;
    public SwipeRefreshLayout refreshLayout;

    // Default constructor
    public BookListFragment() {
        super();
        this.categoryId = 0;
        this.categoryTitle = "";
    }

    // Constructor with bundle parameters
    public BookListFragment(Bundle args) {
        super(args);
        // Missing keys fall back to a regular listing: not favorites, category 0 and an empty
        // title.
        favorite = args.getBoolean("favorite", false);
        categoryId = args.getInt("category_id", 0);
        categoryTitle = args.getString("category_title", "");
    }

    // Loaded books, used to page further requests
    public final ArrayList<BookItem> items = new ArrayList<>();

    public PagedItemAdapter adapter;
    public String query = "";
    /** SearchWatcher runs the search once this time has passed. */
    public long searchDeadline = 0;

    // ==================== Lifecycle ====================

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View fragmentView = inflater.inflate(R.layout.fragment_books, parent, false);

        // Set up action bar
        actionBar = fragmentView.findViewById(R.id.action_bar);
        toolbarView = fragmentView.findViewById(R.id.toolbar_divider);
        refreshLayout = fragmentView.findViewById(R.id.refresh_layout);
        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        emptyView = fragmentView.findViewById(R.id.empty_view);
        actionBar.setTitle(favorite ? ResourceUtils.getString(R.string.title_favorite_books) : categoryTitle);
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener(2, this));
        // Search is offered only outside categories and favorites
        if (categoryId == 0 && !favorite) {
            // The button's action clears the text, and because setText notifies text watchers, the
            // cleared query also reaches the SearchWatcher added on the next line.
            searchBar = actionBar.getToolbar().addButton(() -> searchBar.editText.setText(""), 0);
            searchBar.editText.addTextChangedListener(new SearchWatcher(0, this));
            // Open search immediately upon entry
            if (searchBar.actionView != null) searchBar.actionView.performClick();
        }

        // Configure RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(((LaunchActivity) getActivity()), 3));
        adapter = new PagedItemAdapter(this, ((LaunchActivity) getActivity()));
        recyclerView.setAdapter(adapter);

        // Initial animation
        animatePageTransition(true);

        return fragmentView;
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        loadBooks();

        // Attached after the first loadBooks call, so a pull gesture cannot start a request before
        // the initial one is sent.
        refreshLayout.setOnRefreshListener(new DialogCallback(5, this));
    }

    // ==================== Event Handling ====================

    @Override
    public final void onEventReceived(int eventId, Object... args) {
        if (eventId == NotificationIds.FAVORITES_UPDATED && favorite) {
            // Placeholders replace the current entries before the reload, so stale favorites are
            // not shown while the new page loads.
            adapter.initPlaceholders();
            adapter.notifyDataSetChanged();
            loadBooks();
        }
    }

    // ==================== Data Loading ====================

    /** Load books from server */
    public final void loadBooks() {
        // Returns while a request is outstanding: the layout is disabled below before each
        // request, so repeat calls are ignored until something enables it again.
        if (!refreshLayout.isEnabled()) return;

        // Reset adapter if no books are loaded yet
        if (items.size() == 0) {
            adapter.initPlaceholders();
            adapter.notifyDataSetChanged();
        }

        refreshLayout.setEnabled(false);

        // Build query parameters
        HashMap params = new HashMap<>();
        int lastId = 0;
        // While placeholders are shown the cursor stays 0, as on the first page; otherwise it is
        // the bookId of what StringUtils.safeGet returns from the source fragment's items for
        // argument 1, or 0 when that is null.
        if (!adapter.isPlaceholderShown()) {
            BookItem lastItem = (BookItem) StringUtils.safeGet(((BookListFragment) adapter.source).items, 1);
            if (lastItem != null) lastId = lastItem.bookId;
        }
        params.put("book_id", lastId);
        params.put("favorite", favorite ? 1 : 0);
        params.put("query", query);
        params.put("category_id", categoryId);

        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(4, this),
                Endpoint.DataBookBooks, params);
    }

    // ==================== UI Updates ====================

    /** Adjusts the list padding and toggles the bottom view */
    public final void updatePadding(boolean hasData) {
        // Example: with data the list gets 6dp top and 60dp bottom padding and emptyView is shown;
        // without data it gets 6dp and 10dp and emptyView is gone.
        float bottomDp = hasData ? 60f : 10f;
        recyclerView.setPadding(0, ResourceUtils.dpToPixels(6f),
                0, ResourceUtils.dpToPixels(bottomDp));
        emptyView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Configure fragment settings.
     */
    @Override
    public final void initSession(Bundle args) {
        // Assigned before the base call, so the value is already set when the base initSession
        // runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }
}
