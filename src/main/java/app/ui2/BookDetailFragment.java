/*
 * Shows one book's detail screen: a collapsing header with cover, background image, titles and a
 * description line, a favorite toggle and menu in the action bar, and a RecyclerView of the book's
 * seasons fed by PartsAdapter. The constructor fixes the book and the screen size, and
 * onCreateView builds and fills the views. markLoaded then reads the cached seasons from the
 * activity's alertStore and attaches the adapter. When the adapter reports its first page missing,
 * markLoaded calls loadSeasons to request the seasons from the server. onEventReceived redraws the
 * list once the adapter exists, and updatePadding toggles the bottom panel.
 */
package app.ui2;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BookItem;
import app.model.LocalizedEntry;
import app.prefs.EventDispatcher;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.util.StringUtils;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import app.toolbar.ToolbarButton;
import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookDetailFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_ID = 0;
    public static final int DEFAULT_STATE = 0;

    /**
     * Captured once from AppUtils.screenSize when the fragment is built; onCreateView compares
     * them to choose the background image height.
     */
    public final int screenWidth;
    public final int screenHeight;
    public final BookItem bookItem;
    /** The same book, under the name the listeners use. */
    public final BookItem book;
    /**
     * Raw list of seasons; it starts empty and markLoaded replaces it with what the activity's
     * alertStore holds for this book.
     */
    public ArrayList seasons = new ArrayList<>();

    /**
     * Null until markLoaded runs, which is why onEventReceived checks it and why loadSeasons must
     * not run earlier.
     */
    public PartsAdapter adapter;
    public RecyclerView recyclerView;

    public ToolbarButton toolbarButton;

    public boolean isLoadingSeasons;
    /**
     * Set by loadSeasons on its first call so that later calls return at once; this class never
     * clears it.
     */
    public boolean seasonsRequested;

    public BookDetailFragment(BookItem bookItem) {
        Point screenSize = AppUtils.screenSize;
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        this.bookItem = bookItem;
        this.book = bookItem;
    }

    public ActionBar actionBar;
    public AppBarLayout appBar;
    public StatusBar statusBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public CardView card;
    public View bottomPanel;
    public ImageView coverImage, backgroundImage;
    public View actionBarBackground;

    public ThemeTextView titleText;
    public ThemeTextView subtitleText;
    public JustifiedTextView descriptionText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.fragment_parts, container, false);
        actionBar = result.findViewById(R.id.fragmentActionBar);
        statusBar = result.findViewById(R.id.statusBar);
        appBar = result.findViewById(R.id.appBarLayout);
        CoordinatorLayout coordinatorLayout = result.findViewById(R.id.coordinatorLayout);
        collapsingToolbar = result.findViewById(R.id.collapsingToolbar);
        card = result.findViewById(R.id.card);
        recyclerView = result.findViewById(R.id.partsRecyclerView);
        bottomPanel = result.findViewById(R.id.bottomPanel);
        coverImage = result.findViewById(R.id.coverImage);
        backgroundImage = result.findViewById(R.id.backgroundImage);
        titleText = result.findViewById(R.id.titleText);
        subtitleText = result.findViewById(R.id.subtitleText);
        descriptionText = result.findViewById(R.id.descriptionText);
        actionBarBackground = result.findViewById(R.id.actionBarBackground);
        actionBar.setTitle("");
        actionBar.setActionBarColor(R.color.white);

        actionBar.getBaseBtn().setIcoSrc(icon.FontAwesomeIcon.ic_arrow_left);
        // Listener codes: 0 for the back button here, 1 for the favorite toggle and 2 for the
        // overflow menu item below.
        actionBar.getBaseBtn().setOnClickListener(new OptionsClickListener(this, 0));
        appBar.setBackgroundColor(getResources().getColor(R.color.background_light));
        card.setCardBackgroundColor(getResources().getColor(R.color.background_light));
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100f));
        collapsingToolbar.setScrimAnimationDuration(400);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorPrimary));
        toolbarButton = actionBar.getToolbar().addSparkButton();
        // The toggle starts from the book's stored favorite flag.
        toolbarButton.sparkButton.setChecked(bookItem.favorite);
        toolbarButton.sparkButton.setActiveImage(R.drawable.ic_favorite);
        toolbarButton.sparkButton.setInactiveImage(R.drawable.ic_not_favorite);
        toolbarButton.sparkButton.setOnClickListener(new OptionsClickListener(this, 1));
        actionBar.getToolbar().addMenuItem(new IconBuilder((LaunchActivity) getActivity(), icon.FontAwesomeIcon.ic_ellipsis_v, getResources().getColor(R.color.content_icon), 20), false).setOnItemClick(new OptionsClickListener(this, 2));
        titleText.setText(bookItem.titleEn);
        // An empty title hides its view; both title strings must be non-null, since equals is
        // called on them.
        titleText.setVisibility(bookItem.titleEn.equals("") ? View.GONE : View.VISIBLE);
        subtitleText.setText(bookItem.titleFa);
        subtitleText.setVisibility(bookItem.titleFa.equals("") ? View.GONE : View.VISIBLE);

        // When both flags agree, the four-argument format gets one label (2131820728 when free and
        // finished, 2131820729 when neither). When they differ, the five-argument format gets both
        // labels, with free-but-unfinished passing 2131820728 first and the other case passing
        // 2131820729 first. In every case the part count has its digits localized first.
        boolean isFinished = bookItem.isFinished;
        int partCount = bookItem.partCount;
        String author = bookItem.author;
        boolean isFree = bookItem.isFree;
        // The format and the order of the two labels depend on both flags.
        descriptionText.setText(isFree && isFinished ? AppUtils.getFormattedString(2131820573, author, AppUtils.localizeDigits("" + partCount), bookItem.formattedHeader(), AppUtils.getString2(2131820728))
                : !isFree && !isFinished ? AppUtils.getFormattedString(2131820573, author, AppUtils.localizeDigits("" + partCount), bookItem.formattedHeader(), AppUtils.getString2(2131820729))
                : isFree && !isFinished
                ? AppUtils.getFormattedString(2131820572, author, AppUtils.localizeDigits("" + partCount), bookItem.formattedHeader(), AppUtils.getString2(2131820728), AppUtils.getString2(2131820729))
                : AppUtils.getFormattedString(2131820572, author, AppUtils.localizeDigits("" + partCount), bookItem.formattedHeader(), AppUtils.getString2(2131820729), AppUtils.getString2(2131820728)));
        // The cover loads asynchronously by book id, and ItemBindCallback receives the result.
        ApiClient.loadImage(AppUtils.getBookImagePath(bookItem.bookId), coverImage, new ItemBindCallback(this));

        // Portrait screens (taller than wide) get a square background, e.g. 1080x1920 gives a
        // 1080-pixel-high image; a square or landscape screen goes to the else branch.
        if (screenHeight > screenWidth) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);
            backgroundImage.setLayoutParams(params);
        } else {
            int height = AppUtils.screenSize.y;
            // Three quarters of the current screen height, using integer division, e.g. 1080 -
            // 1080/4 = 1080 - 270 = 810 pixels.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height - (height / 4));
            backgroundImage.setLayoutParams(params);
        }
        // Collapsing-offset changes go to AppBarOffsetListener with code 1.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(1, this));
        animatePageTransition(true);
        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onEventReceived(int event, Object... args) {
        // Both events only redraw the list; events that arrive before markLoaded are ignored
        // because adapter is still null.
        if (event == EventDispatcher.EVENT_8) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else if (event == EventDispatcher.EVENT_1) {
            if (adapter != null) {
                // EVENT_1 also recomputes the adapter's isBook flag from the activity before
                // redrawing.
                adapter.isBook = LaunchActivity.isBook(adapter.activity);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        seasons = ((LaunchActivity) getActivity()).alertStore.getBookSeasons(bookItem);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager((LaunchActivity) getActivity()));
        adapter = new PartsAdapter(this, (LaunchActivity) getActivity());
        recyclerView.setAdapter(adapter);
        // From here loadSeasons always sends season_id 0, since it picks a later season only when
        // the first page is present.
        if (adapter.isFirstPageMissing())
            loadSeasons();
    }

    /**
     * Requests the book's seasons at most once per fragment and needs the adapter that markLoaded
     * sets. season_id is 0 while the first page is missing. Otherwise it is the code of the entry
     * that StringUtils.getFromEnd returns at offset 1 from the adapter's seasons, or 0 if that
     * entry is null. ListCallback with code 1 handles the reply.
     */
    public final void loadSeasons() {
        if (seasonsRequested)
            return;
        seasonsRequested = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bookItem.bookId);
        int seasonId = 0;
        if (!adapter.isFirstPageMissing()) {
            LocalizedEntry season = (LocalizedEntry) StringUtils.getFromEnd(adapter.source.seasons, 1);
            if (season != null) {
                seasonId = season.code;
            }
        }
        params.put("season_id", seasonId);
        ((LaunchActivity) getActivity()).dataService.request(new ListCallback(this, 1), Endpoint.DataBookSeasons, params);
    }

    public final void updatePadding(boolean isDownloaded) {
        // Top padding is always 20dp. The 40dp bottom padding appears exactly when the bottom
        // panel is made visible, and both go away together when isDownloaded is false.
        recyclerView.setPadding(0, AppUtils.dpToPixels(20), 0, AppUtils.dpToPixels(isDownloaded ? 40 : 0));
        bottomPanel.setVisibility(!isDownloaded ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void initSession(final Bundle savedInstanceState) {
        // useDarkTheme is the inverse of isLaunchReady and is set before super.initSession, so the
        // base setup runs with it in place.
        useDarkTheme = !isLaunchReady();
        super.initSession(savedInstanceState);
    }
}
