/*
 * Pages through lesson levels with a ViewPager2 under a collapsing app bar, showing a level's
 * name, description and previous, current and next images. onCreateView reads the levels from the
 * activity's alertStore, fills the header from level 0, installs LessonPagerAdapter, a page-change
 * callback and NavClickListener2 with codes 0 to 3, then submits a pending push token and starts
 * the floating dictionary. loadLessons fetches one level's lessons on demand, guarded against
 * duplicate requests by the adapter's pendingRefresh flag. onEventReceived refreshes the adapter's
 * lesson state for several dispatcher events, and pageIndex decides whether the activity allows
 * swiping.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.model.Bookmark;
import app.model.LocalizedPair;
import app.prefs.EventDispatcher;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.FloatingDictionaryService;
import com.evnoza.garvalia.services.PushService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.garvalia.misc.AppController;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelPagerFragment extends BaseFragment {
    public static final int DEFAULT_TAB = 0;

    public IcoView forwardIcon;
    public IcoView backIcon;

    public ThemeTextView primaryTitle;
    public ThemeTextView primarySubtitle;
    public ThemeTextView secondaryTitle;
    public ThemeTextView secondarySubtitle;
    public StatusBar statusBar;
    public ActionBar actionBar;
    public AppBarLayout appBar;
    public View backgroundView;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView centerImage;
    public ImageView nextImage;
    public ImageView prevImage;

    /**
     * Filled in onCreateView; index 0 is read unconditionally, so the list must not be empty.
     */
    public ArrayList levels;
    /**
     * Replaced by the payload of EVENT_12.
     */
    public ArrayList lessons;

    public LessonPagerAdapter pagerAdapter;
    /**
     * Read by ensureStarted: activity swiping is enabled only while this is 0.
     */
    public int pageIndex;
    public ViewPager2 levelPager;

    @Override
    public final void onEventReceived(int status, Object... args) {
        if (status == EventDispatcher.EVENT_11) {
            pagerAdapter.refreshLessonState();
        } else if (status == EventDispatcher.EVENT_12) {
            // args[0] must be an ArrayList of Bookmark; bookmarks whose bookUrl is lesson are
            // collected, and the adapter refreshes only when there are none, e.g. three bookmarks
            // that all have other bookUrl values trigger a refresh.
            lessons = (ArrayList) args[0];
            ArrayList testLessons = new ArrayList();
            for (Object recentLink : lessons) {
                if (((Bookmark) recentLink).bookUrl.equals("lesson")) {
                    testLessons.add(recentLink);
                }
            }
            /* Refresh lessons if it's empty */
            if (testLessons.size() == 0) {
                pagerAdapter.refreshLessonState();
            }

        } else if (status == EventDispatcher.EVENT_1) {
            pagerAdapter.refreshLessonState();
        } else if (status == EventDispatcher.EVENT_7) {
            pagerAdapter.refreshLessonState();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.take_level_page, container, false);
        statusBar = view.findViewById(R.id.statusbarView);
        actionBar = view.findViewById(R.id.actionbarView);
        appBar = view.findViewById(R.id.appBarContainer);
        collapsingToolbar = view.findViewById(R.id.collapsingToolBar);
        backgroundView = view.findViewById(R.id.collapsingBackground);
        primaryTitle = (ThemeTextView) view.findViewById(R.id.primaryTitleTV);
        primarySubtitle = (ThemeTextView) view.findViewById(R.id.primarySubtitleTV);
        secondaryTitle = (ThemeTextView) view.findViewById(R.id.secondaryTitleTV);
        secondarySubtitle = (ThemeTextView) view.findViewById(R.id.secondarySubtitleTV);
        forwardIcon = (IcoView) view.findViewById(R.id.forwardIcon);
        backIcon = (IcoView) view.findViewById(R.id.nextIcon);
        centerImage = (ImageView) view.findViewById(R.id.centerIcon);
        nextImage = (ImageView) view.findViewById(R.id.nextIcon3);
        prevImage = (ImageView) view.findViewById(R.id.prevIcon);
        levelPager = (ViewPager2) view.findViewById(R.id.levelPager);

        IconBuilder filterIcon = new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_eraser, getResources().getColor(R.color.white));
        actionBar.getToolbar().addIcon(filterIcon, false).setClickListener(new NavClickListener2(this, 0));

        levels = ((LaunchActivity) getActivity()).alertStore.getLessonLevels();
        primaryTitle.setText(((LocalizedPair) levels.get(0)).getName());
        primarySubtitle.setText(((LocalizedPair) levels.get(0)).getDescription());
        secondaryTitle.setText(((LocalizedPair) levels.get(0)).getName());
        secondarySubtitle.setText(((LocalizedPair) levels.get(0)).getDescription());
        secondaryTitle.setAlpha(1f);
        secondarySubtitle.setAlpha(1f);
        // With saving off, the view system does not restore the pager's page state; an offscreen
        // limit equal to the level count keeps every level page alive instead of recreating it
        // when swiped away.
        levelPager.setSaveEnabled(false);
        levelPager.setOffscreenPageLimit(levels.size());
        pagerAdapter = new LessonPagerAdapter(this);
        levelPager.setAdapter(pagerAdapter);
        levelPager.registerOnPageChangeCallback(new app.listeners.PageChangeCallback(3, this));
        // Offsets -1 and 1 are clamped by levelImageUrl, so at the first level the previous image
        // also shows level 0, and with a single level all three show the same image.
        ApiClient.loadImage(levelImageUrl(0), centerImage);
        ApiClient.loadImage(levelImageUrl(1), nextImage);
        ApiClient.loadImage(levelImageUrl(-1), prevImage);
        // Image height is 60% of screen width in integer math: a 1080 px width gives 648 px.
        prevImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x * 600 / 1000));
        centerImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x * 600 / 1000));
        nextImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.x * 600 / 1000));
        // Only the center image is visible at start; the side images begin fully transparent.
        prevImage.setAlpha(0);
        centerImage.setAlpha(1f);
        nextImage.setAlpha(0);

        forwardIcon.setOnClickListener(new NavClickListener2(this, 1));
        backIcon.setOnClickListener(new NavClickListener2(this, 2));
        actionBar.setActionBarColor(R.color.transparent);
        actionBar.setTitle("");
        actionBar.getBaseBtn().setOnClickListener(new NavClickListener2(this, 3));
        // The white content scrim fades in over 400 ms once the toolbar's visible height drops to
        // 100dp.
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100.0F));
        collapsingToolbar.setScrimAnimationDuration(400L);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener3(0, this));

        /* register firebase push notification */
        PushService.scribe((LaunchActivity) getActivity());
        // A token is sent only when it has not been marked submitted and a non-empty token is
        // stored; ResultDispatcher with code 12 handles the reply.
        boolean isTokenSubmit = AppLoader.getSettings().getBoolean("FirebaseTokenSubmit", false);
        String notificationToken = AppLoader.getSettings().getString("ServerFirebaseToken", "");
        if (!isTokenSubmit && !notificationToken.equals("")) {
            HashMap firebaseToken = new HashMap();
            firebaseToken.put("firebase", notificationToken);
            ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(12, this), Endpoint.Token, firebaseToken);
        }
        /* Load floating dictionary */
        if (AppLoader.getSettings().getBoolean("FloatingDictionaryStart", true)) {
            ((LaunchActivity) getActivity()).floatingHelper.startFloatingDictionary();
        }
        // Reads the same setting as the block above and, when it holds (default true), sends the
        // init action to FloatingDictionaryService through the helper's context.
        if (AppLoader.getSettings().getBoolean("FloatingDictionaryStart", true)) {
            AppController helper = ((LaunchActivity) getActivity()).floatingHelper;
            helper.getClass();
            Intent intent = new Intent((Context) helper.context, FloatingDictionaryService.class);
            intent.setAction("com.evnoza.garvalia.action.INIT_DICTIONARY");
            ((Context) helper.context).startService(intent);
        }

        // In landscape the image height becomes three quarters of screen height instead, e.g. a
        // 720 px height gives 720 - 180 = 540 px.
        if (AppUtils.screenSize.x > AppUtils.screenSize.y) {
            prevImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.y - AppUtils.screenSize.y / 4));
            centerImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.y - AppUtils.screenSize.y / 4));
            nextImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.screenSize.y - AppUtils.screenSize.y / 4));
        }

        ((LaunchActivity) getActivity()).hideAlert();
        animatePageTransition(true);
        return view;
    }

    @Override
    public final void ensureStarted(LaunchActivity activity) {
        // A null activity skips the swipe update but still reaches the base method.
        if (activity != null)
            activity.swipeEnabled = pageIndex == 0;
        super.ensureStarted(activity);
    }

    /**
     * levelIndex indexes both the pager's fragments and levels, and that fragment must be an
     * AdapterListFragment. A list that is empty or starts with null counts as not loaded;
     * pendingRefresh is set before the request, so repeated calls send nothing while the flag
     * stays true.
     */
    public static void loadLessons(LevelPagerFragment fragment, int levelIndex) {
        ArrayList lessons = ((AdapterListFragment) fragment.pagerAdapter.fragments.get(levelIndex)).adapter.lessons;
        if (lessons.size() == 0 || lessons.get(0) == null) {
            if (!((AdapterListFragment) fragment.pagerAdapter.fragments.get(levelIndex)).adapter.pendingRefresh) {
                ((AdapterListFragment) fragment.pagerAdapter.fragments.get(levelIndex)).adapter.pendingRefresh = true;
                HashMap requestMap = new HashMap();
                // The request carries the level's id as level_id, and LessonListCallback receives
                // the fragment and the index to route the result.
                requestMap.put("level_id", ((LocalizedPair) fragment.levels.get(levelIndex)).id);
                ((LaunchActivity) fragment.getActivity()).dataService.request(new LessonListCallback(fragment, levelIndex), Endpoint.DataLessonLessons, requestMap);
            }
        }
    }

    /**
     * Clamps the index into 0 to size-1, e.g. with 4 levels 5 becomes 3 and -1 becomes 0, then
     * combines the profile base URL, image/level/, the level id and .jpg.
     */
    public final String levelImageUrl(int levelIndex) {
        if (levelIndex < 0)
            levelIndex = 0;
        if (levelIndex > levels.size() - 1)
            levelIndex = levels.size() - 1;
        LocalizedPair leel = (LocalizedPair) levels.get(levelIndex);
        return StringUtils.concat(new StringBuilder().append(AppLoader.getProfile().baseUrl).append("image/level/"), leel.id, ".jpg");
    }

    @Override
    public final void initSession(Bundle savedInstanceState) {
        // Set before calling super so the base session setup already sees useDarkTheme as false.
        useDarkTheme = false;
        super.initSession(savedInstanceState);
    }
}
