/*
 * Runs the app's one main screen: five tab containers under a bottom bar, a side drawer, a stack
 * of FragmentHolder views that slide over the tabs, and panels for alerts, updates and loading.
 * onCreate binds the views, builds the databases, API client and helpers, fills four tabs, then
 * routeStartup puts onboarding, phone login, a files screen or the date banner in front.
 * pushFragment, replaceFragment and popHolder keep the holder stack and its slide and scale poses,
 * with transitionInProgress stopping a pop during another transition. dispatchTouchEvent turns
 * single-finger drags into swipe-back on the top holder or into dragging the drawer over the tab
 * roots. The static natives, served by the library that the static block loads, give the feature
 * checks and text encoding used here.
 */
package com.evnoza.garvalia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentContainerView;

import com.evnoza.garvalia.components.FragmentHolder;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AlertBuilder;
import ui.FontStyle;
import app.animation.TouchListener;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.AppSignatureHelper;
import app.api.AppUtils;
import app.api.Endpoint;
import app.api.ServerConfig;
import app.callbacks.ViewCallbacks;
import app.database.ContentDatabase;
import app.database.DictionaryDatabase;
import app.database.VocabularyDatabase;
import app.callback.DialogCallback;
import app.events.EventRunnable;
import app.garvalia.misc.AppController;
import app.listeners.ClickDispatcher;
import app.listeners.DeviceIdSaver;
import app.listeners.DeviceLimitHandler;
import app.listeners.HistoryTimerTask;
import app.listeners.LinkClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.NoopTask;
import app.listeners.OpenLinkClickListener;
import app.listeners.PlaceholderClickListener;
import app.listeners.PlayServicesRetryFunction;
import app.listeners.StartupCallbacks;
import app.listeners.StartupTask;
import app.listeners.TabAnimationListener;
import com.google.firebase.messaging.FirebaseMessaging;
import app.model.AlertInfo;
import app.model.AvatarUrl;
import app.model.MenuItem;
import app.model.NamePair;
import app.model.UsageStats;
import app.prefs.DisposeTask;
import app.prefs.EventDispatcher;
import app.prefs.EventListener;
import app.prefs.UserProfile;
import app.prefs.VersionStore;
import app.task.ActionHandler;
import app.task.BaseActivity;
import app.util.StringUtils;
import app.ui2.BaseFragment;
import app.ui2.CategoryFragment;
import app.ui2.ItemListFragment;
import app.ui2.OnboardingFragment;
import app.ui2.LessonListFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.MenuFragment;
import app.ui2.MusicListFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.PlanHeaderHolder;
import app.ui2.ProfileFragment;
import app.ui2.QuizSettingsFragment;

import icon.IcoType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import retrofit2.Retrofit;

/**
 * Also listens for notification-center events: onResume adds this activity to the listener list
 * once, and onEvent2 moves each event onto the UI thread.
 */
public class LaunchActivity extends BaseActivity implements EventListener {
    /**
     * Lesson levels and the `alerts` table (rows keyed by id with a `time` column) are read
     * through this store, which contentStore also points to.
     */
    public ContentDatabase alertStore;
    /**
     * Closed in onDestroy only while the "FloatingDictionaryClose" setting is true.
     */
    public AppController floatingHelper;
    /** Reads a lesson word or its meaning aloud (the lesson words screen's taps). */
    public final app.playback.SpeechPlayer audioPlayer = new app.playback.SpeechPlayer(this);
    /**
     * Disposed in onDestroy by handing a DisposeTask to its A method.
     */
    public app.billing.BillingSession mediaSession;
    /**
     * Built in onCreate with the argument 2 and also exposed as downloadQueue.
     */
    public ActionHandler actionHandler;
    public DictionaryDatabase installHelper;
    /**
     * Opened on "vocabulary.db" at schema version 1, with this activity set as its context after
     * construction.
     */
    public VocabularyDatabase vocabularyDb;

    /**
     * With drawerOpen, gates drawer dragging in dispatchTouchEvent: while false, an open drawer
     * can still be dragged closed but a closed one cannot be dragged open.
     */
    public boolean swipeEnabled = true;

    /**
     * Its service comes from a Retrofit instance on ServerConfig.apiUrl(); requests here pass a
     * StartupCallbacks, an Endpoint and a parameter map.
     */
    public ApiClient dataService;
    /**
     * Each version number defaults to 1 when its "Version..." setting has never been stored.
     */
    public VersionStore versionInfo;
    /**
     * Filled once in onCreate from the app's signature hashes.
     */
    public ArrayList startupList;
    /**
     * Full-screen update panel; while it is VISIBLE, dispatchTouchEvent runs neither swipe-back
     * nor drawer dragging.
     */
    public RelativeLayout overlay;
    public LinearLayout downloadListContainer;
    public LinearLayout downloadButtons;
    public ThemeTextView updateMessage;
    public ThemeButton downloadButton;
    public ThemeButton laterButton;
    public LinearLayout loadingLayout;
    public ThemeTextView statusText;
    public RoundCornerProgressBar progressBar;
    /**
     * Banner shown by showDateBanner and setAlertText; while VISIBLE it also blocks both touch
     * gestures.
     */
    public RelativeLayout alertLayout;
    public ThemeTextView alertText;
    public ThemeButton alertButton;
    /**
     * Only visibility says which tab is current: getVisibleContainer checks the fifth down to the
     * second container and falls back to this one.
     */
    public FragmentContainerView primaryTabContainer;
    public FragmentContainerView secondaryTabContainer;
    public FragmentContainerView thirdTabContainer;
    public FragmentContainerView fourthTabContainer;
    public FragmentContainerView fifthTabContainer;
    /**
     * Holds the MenuFragment; it starts GONE with its container shifted 280dp left and its scrim
     * transparent, which is the pose animateDrawerClose returns to.
     */
    public FragmentHolder drawerHolder;
    /**
     * Children are FragmentHolders in push order, so the last child is the top screen and the one
     * before it is the layer drawn pushed back behind it.
     */
    public RelativeLayout holderStack;
    public ImageView alertImage;
    public View sheetBackdrop;
    public ShadowCardView sheetCard;
    public LinearLayout sheetList;
    /**
     * Root content under the holders; it is scaled and shifted as the layer behind the first
     * pushed holder and when the drawer opens.
     */
    public View contentView;
    public View bottomBar;
    public View navItem1;
    public IcoView navIcon1;
    public ThemeTextView navLabel1;
    public View navItem2;
    public IcoView navIcon2;
    public ThemeTextView navLabel2;
    public View navItem3;
    public IcoView navIcon3;
    public ThemeTextView navLabel3;
    public View navItem4;
    public IcoView navIcon4;
    public ThemeTextView navLabel4;
    public View navItem5;
    public IcoView navIcon5;
    public ThemeTextView navLabel5;

    /**
     * Fragment in the tab 1 container; setTabFragment also stores here for any index other than 2
     * to 5.
     */
    public BaseFragment defaultFragment;

    public BaseFragment fragmentTab2;

    public BaseFragment fragmentTab3;

    public BaseFragment fragmentTab4;

    public BaseFragment fragmentTab5;
    /**
     * Master switch for swipe-back; the drawer gesture checks swipeEnabled instead.
     */
    public boolean gestureEnabled = true;
    /**
     * Set true when swipe-back keeps an event from the views and reset to false on every event
     * that goes on to super.dispatchTouchEvent.
     */
    public boolean gestureConsumed = false;
    /**
     * Each new holder takes the next id and uses its decimal string as the fragment tag, so the
     * first holder is tagged "1000", the next "1001", and popFragment or replaceFragment find the
     * fragment again by that tag.
     */
    public int nextHolderId = 1000;
    /**
     * popHolder returns at once while this is true; pushFragment and both drawer animations set
     * it, and replaceFragment, resetAppState and the non-animated pop clear it here.
     */
    public boolean transitionInProgress = false;
    /**
     * Flipped at the start of animateDrawerOpen and animateDrawerClose, so it tells the drawer's
     * target state even while it still moves.
     */
    public boolean drawerOpen = false;
    public boolean bottomNavEnabled = true;
    /**
     * Remembered so setNavigationBar can reapply the window flags with the same status bar choice.
     */
    public boolean lightStatusBar;
    public boolean wasPaused = false;
    /**
     * setupWindowFlags compares it with four light colors to choose dark navigation bar icons.
     */
    public int navigationBarColor;
    /**
     * Last update data passed to showUpdateDialog, kept even when the dialog is not shown again.
     */
    public UsageStats pendingUpdate;
    /**
     * After the first showUpdateDialog, later calls show the panel again only when startTime is
     * above 271.
     */
    public boolean updateRequested;
    /**
     * One timer per resumed period: onResume creates it, onPause and onDestroy cancel it and null
     * both this and the timer alias.
     */
    public static Timer historyTimer;
    public boolean pendingAction;
    /**
     * Swipe-back state: width is captured on ACTION_DOWN so one gesture uses one width; touchStart
     * is the down point, firstMove the point where the direction was locked (0,0 meaning not yet
     * locked) and swipeDistance the drag since that lock.
     */
    public float screenWidth;
    public float swipeDistance;
    public float touchStartX;
    public float firstMoveX;
    public float touchStartY;
    public float firstMoveY;
    public long touchDownTime;
    public boolean horizontalSwipe;
    /**
     * Pixels a fast flick must move right of the start point to pop; set to 5 on ACTION_DOWN.
     */
    public float swipeThreshold;
    /**
     * Drawer drag state, parallel to the swipe-back fields: dragStart is the down point,
     * dragCurrent the lock point (0,0 until locked), drawerOffset the drawer translation in
     * [-drawerWidth, 0].
     */
    public float drawerWidth = 0;
    public float drawerOffset = 0;
    public float dragStartX = 0;
    public float dragCurrentX = 0;
    public float dragStartY = 0;
    public float dragCurrentY = 0;
    public long dragDownTime = 0;
    public boolean dragHorizontal = false;
    public PlanHeaderHolder appFragment;

    /**
     * Implemented in the library loaded by the static block; hasAnyModule ORs six of these boolean
     * checks.
     */
    public static native String[] getDictionary(Context context);

    public static native String getLeitner(Context context);

    public static native boolean isLesson(Context context);

    public static native boolean isVocabulary(Context context);

    public static native boolean isDemo();

    public static native boolean isBook(Context context);

    public static native boolean isDictionary(Context context);

    public static native boolean isTranslator(Context context);

    public static native String getTranslator(Context context);

    public static native boolean isLeitner(Context context);

    public static native boolean isMusic(Context context);

    public native void setAccess(String package_path, String data_path, String cache_path, String api_path, String data_key, String data_iv, String images_key, String images_iv);

    public native boolean install();

    /**
     * A native int check on the activity, not the View method of the same name; onResume compares
     * its result with 1.
     */
    public native int getMeasuredHeight();

    public static native String send(Context context, String data);

    public static native String receive(Context context, String data);

    public native String setTime(String type);

    public static native String decode(Context context, String data);

    public static native String encode(Context context, String data);

    public static native boolean isQuiz(Context context);

    /**
     * Uses the application context from AppLoader, so callers need no Context of their own.
     */
    public static String encodeText(String text) {
        return encode(AppLoader.getAppContext(), text);
    }

    /**
     * Short-circuits, so the checks after the first one that returns true are not called;
     * isVocabulary and isQuiz are not part of this OR.
     */
    public static boolean hasAnyModule(Context context) {
        return isLesson(context) || isBook(context) || isLeitner(context) || isDictionary(context)
                || isTranslator(context) || isMusic(context);
    }

    /**
     * An empty string comes back as is without entering native code; a null text throws
     * NullPointerException on equals.
     */
    public static String decodeText(String text) {
        if (text.equals("")) {
            return text;
        }
        return decode(AppLoader.getAppContext(), text);
    }


//===================================ACTIVITY================================================


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // App context and screen metrics are set up before super.onCreate, so anything that runs
        // from there already sees AppLoader and AppUtils.screenSize.
        AppLoader.init(this);
        AppUtils.initScreenMetrics(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setupWindowFlags(true);
        UserProfile profile = AppLoader.getProfile();
        // Runs once: the first launch sets currencyEnable to true unless the country code is "ir",
        // stores it, and clears the default flag so later launches keep the stored choice.
        if (AppLoader.getSettings().getBoolean("ProfileCurrencyDefault", true)) {
            profile.currencyEnable = !AppUtils.getCountryCode(this).equals("ir");
            AppLoader.getSettings().putBoolean("ProfileCurrencyEnable", profile.currencyEnable);
            AppLoader.getSettings().putBoolean("ProfileCurrencyDefault", false);
        }

        this.overlay = (RelativeLayout) this.findViewById(R.id.overlay_layout);
        this.downloadListContainer = (LinearLayout) this.findViewById(R.id.list_layout);
        this.downloadButtons = (LinearLayout) this.findViewById(R.id.buttons_layout);
        this.updateMessage = (ThemeTextView) this.findViewById(R.id.message_text);
        this.downloadButton = (ThemeButton) this.findViewById(R.id.download_button);
        this.laterButton = (ThemeButton) this.findViewById(R.id.skip_button);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.pogress_layout);
        this.statusText = (ThemeTextView) this.findViewById(R.id.status_text);
        this.progressBar = (RoundCornerProgressBar) this.findViewById(R.id.progress_bar);
        this.alertLayout = (RelativeLayout) this.findViewById(R.id.alert_root);
        this.alertText = (ThemeTextView) this.findViewById(R.id.alert_message);
        IcoView alertIcon = (IcoView) this.findViewById(R.id.alert_icon);
        ThemeTextView alertTitle = (ThemeTextView) this.findViewById(R.id.alert_title);
        this.alertButton = (ThemeButton) this.findViewById(R.id.alert_button);
        this.primaryTabContainer = (FragmentContainerView) this.findViewById(R.id.fragment_tab1);
        this.secondaryTabContainer = (FragmentContainerView) this.findViewById(R.id.fragment_tab2);
        this.thirdTabContainer = (FragmentContainerView) this.findViewById(R.id.fragment_tab3);
        this.fourthTabContainer = (FragmentContainerView) this.findViewById(R.id.fragment_tab4);
        this.fifthTabContainer = (FragmentContainerView) this.findViewById(R.id.fragment_tab5);
        this.drawerHolder = (FragmentHolder) this.findViewById(R.id.sheet_holder);
        this.holderStack = (RelativeLayout) this.findViewById(R.id.fragment_stack);
        this.alertImage = (ImageView) this.findViewById(R.id.alert_image);
        this.sheetBackdrop = this.findViewById(R.id.sheet_backdrop);
        this.sheetCard = (ShadowCardView) this.findViewById(R.id.sheet_card);
        this.sheetList = (LinearLayout) this.findViewById(R.id.sheet_list);
        this.contentView = this.findViewById(R.id.content);
        this.bottomBar = this.findViewById(R.id.bottom_bar);
        this.navItem1 = this.findViewById(R.id.tab_1);
        this.navIcon1 = (IcoView) this.findViewById(R.id.icon_1);
        this.navLabel1 = (ThemeTextView) this.findViewById(R.id.label_1);
        this.navItem2 = this.findViewById(R.id.tab_2);
        this.navIcon2 = (IcoView) this.findViewById(R.id.icon_2);
        this.navLabel2 = (ThemeTextView) this.findViewById(R.id.label_2);
        this.navItem3 = this.findViewById(R.id.tab_3);
        this.navIcon3 = (IcoView) this.findViewById(R.id.icon_3);
        this.navLabel3 = (ThemeTextView) this.findViewById(R.id.label_3);
        this.navItem4 = this.findViewById(R.id.tab_4);
        this.navIcon4 = (IcoView) this.findViewById(R.id.icon_4);
        this.navLabel4 = (ThemeTextView) this.findViewById(R.id.label_4);
        this.navItem5 = this.findViewById(R.id.tab_5);
        this.navIcon5 = (IcoView) this.findViewById(R.id.icon_5);
        this.navLabel5 = (ThemeTextView) this.findViewById(R.id.label_5);
        this.actionHandler = new ActionHandler(this, 2);
        // Both names point to one handler, so code reading either field sees the same queue.
        this.downloadQueue = this.actionHandler;
        this.mediaSession = new app.billing.BillingSession(this);
        // Versions are read from settings once here; nothing in this activity writes them back.
        VersionStore versionStore = new VersionStore();
        versionStore.dataVersion = AppLoader.getSettings().getLong("VersionData", 1L);
        versionStore.filesVersion = AppLoader.getSettings().getLong("VersionFiles", 1L);
        versionStore.imagesVersion = AppLoader.getSettings().getLong("VersionImages", 1L);
        this.versionInfo = versionStore;
        this.floatingHelper = new AppController(this);
        this.alertStore = ContentDatabase.create(this);
        // contentStore is the same object, so code using either name shares one database.
        this.contentStore = this.alertStore;
        this.installHelper = DictionaryDatabase.create(this);
        VocabularyDatabase vocabularyDatabase = new VocabularyDatabase(this, "vocabulary.db", null, 1);
        vocabularyDatabase.context = this;
        this.vocabularyDb = vocabularyDatabase;
        ApiClient apiClient = new ApiClient();
        apiClient.activity = this;
        // The API service is built on ServerConfig.apiUrl() as base URL; the client keeps this
        // activity as its activity field.
        apiClient.service = new Retrofit.Builder().baseUrl(ServerConfig.apiUrl()).build().create(ApiService.class);
        this.dataService = apiClient;
        this.startupList = new AppSignatureHelper(this).getSignatureHashes();
        // StartupTask with 1 runs on a new background thread; with 0 and 2 it is posted later on
        // the main thread by setTabFragment, pushFragment and checkInstall.
        new Thread(new StartupTask(this, 1)).start();
        // The banner starts hidden; only routeStartup's banner path and setAlertText make it
        // visible again.
        this.hideAlert();
        this.alertButton.setOnClickListener(new NavigationClickListener(this, 1));
        this.alertLayout.setOnClickListener(new PlaceholderClickListener(0));
        this.overlay.setOnClickListener(new PlaceholderClickListener(1));
        // Runs before tabs 1, 2, 4 and 5 are filled, and onCreate itself never fills tab 3, so tab
        // 3's fragment comes from this routing or from loadLessonLevels.
        this.routeStartup();
        androidx.fragment.app.FragmentManager manager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // The drawer's MenuFragment is attached once; the holder is then hidden with its container
        // 280dp to the left, the same pose animateDrawerClose animates to.
        transaction.replace(this.drawerHolder.container.getId(), new MenuFragment(), null);
        transaction.commit();
        this.drawerHolder.setVisibility(View.GONE);
        this.drawerHolder.scrim.setAlpha(0);
        this.drawerHolder.scrim.setVisibility(View.INVISIBLE);
        this.drawerHolder.container.setTranslationX(-AppUtils.dpToPixels(280));
        // Tapping the scrim behind the open drawer is handled by NavigationClickListener with 2.
        this.drawerHolder.scrim.setOnClickListener(new NavigationClickListener(this, 2));
        // request the messaging token and hand the result to DeviceIdSaver on the main thread
        // DeviceIdSaver is called on the main executor, also for a token that arrived earlier.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(ContextCompat.getMainExecutor(this), new DeviceIdSaver());
        // Colors and styles for the bottom bar are resolved once here; titles use Bold only when
        // AppUtils.isFarsi() is true.
        this.grayColor = AppUtils.getColorResource(R.color.grayColor);
        this.grayDarkColor = AppUtils.getColorResource(R.color.grayDarkColor);
        this.iconType = IcoType.Light;
        this.iconFillType = IcoType.Solid;
        this.fontStyle = FontStyle.Normal;
        this.titleFontStyle = AppUtils.isFarsi() ? FontStyle.Bold : fontStyle;
        // Each container's animator keeps its TabAnimationListener for later fades, numbered 3 to
        // 7 for tabs 1 to 5.
        this.primaryTabContainer.animate().setListener(new TabAnimationListener(this, 3));
        this.secondaryTabContainer.animate().setListener(new TabAnimationListener(this, 4));
        this.thirdTabContainer.animate().setListener(new TabAnimationListener(this, 5));
        this.fourthTabContainer.animate().setListener(new TabAnimationListener(this, 6));
        this.fifthTabContainer.animate().setListener(new TabAnimationListener(this, 7));
        // Nav items map to NavigationClickListener numbers 3, 4, 5 and 6 for tabs 1 to 4 and 0 for
        // tab 5.
        this.navItem1.setOnClickListener(new NavigationClickListener(this, 3));
        this.navItem2.setOnClickListener(new NavigationClickListener(this, 4));
        this.navItem3.setOnClickListener(new NavigationClickListener(this, 5));
        this.navItem4.setOnClickListener(new NavigationClickListener(this, 6));
        this.navItem5.setOnClickListener(new NavigationClickListener(this, 0));
        setTabFragment(1, new QuizSettingsFragment());
        setTabFragment(2, new CategoryFragment());
        setTabFragment(4, new MusicListFragment());
        setTabFragment(5, new LessonListFragment());
        // Puts all five nav items in the gray style before a start tab is chosen.
        applyIconColors();
        // Start tab is 3 unless the profile is complete, then the stored "DefaultNavigationBottom"
        // (default 3); any value outside 1 to 5, say 7, reaches the default branch and selects tab
        // 3.
        int startTab = 3;
        if (AppLoader.getProfile().isComplete()) {
            startTab = AppLoader.getSettings().getInt(3, "DefaultNavigationBottom");
        }
        switch (startTab) {
            case 1 -> this.selectTab(1, false);
            case 2 -> this.selectTab(2, false);
            case 4 -> this.selectTab(4, false);
            case 5 -> this.selectTab(5, false);
            default -> this.selectTab(3, false);
        }
        // With an incomplete profile, the fade begun by selectTab is overridden and tab 3 is shown
        // at once at full alpha.
        if (!AppLoader.getProfile().isComplete()) {
            showDefaultTab();
        }
        new Thread(new NoopTask(0)).start();
    }

    /**
     * Switches to tab 3 at once: other containers GONE, tab 3 VISIBLE at alpha 1, with no fade.
     */
    public final void showDefaultTab() {
        this.primaryTabContainer.setVisibility(View.GONE);
        this.secondaryTabContainer.setVisibility(View.GONE);
        this.thirdTabContainer.setVisibility(View.VISIBLE);
        this.fourthTabContainer.setVisibility(View.GONE);
        this.fifthTabContainer.setVisibility(View.GONE);
        this.thirdTabContainer.setAlpha(1.0F);
    }

    /**
     * Routing order: no overlay permission, or the intro not yet done, or the privacy policy not
     * accepted gives onboarding; an incomplete profile gives phone login; otherwise a files
     * intent, a pending night-mode restart or the date banner. Onboarding and login hide the
     * bottom bar first.
     */
    public final void routeStartup() {
        if (this.hasOverlayPermission()) {
            if (!AppLoader.getSettings().getBoolean("ShowIntroActivity", true) && AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false)) {
                if (AppLoader.getProfile().isComplete()) {
                    if (!this.handleFilesIntent(this.getIntent())) {
                        // recreate() restarts the activity while this flag is true; the new
                        // instance clears it here, so the next recreate() does nothing, and
                        // reopens the profile in settings mode with a white navigation bar.
                        if (AppLoader.getSettings().getBoolean("ChangeNightMode", false)) {
                            AppLoader.getSettings().putBoolean("ChangeNightMode", false);
                            this.loadLessonLevels();
                            Bundle args = new Bundle();
                            args.putBoolean("isSettings", true);
                            this.pushFragment(new ProfileFragment(args), false);
                            this.setNavigationBar(this.getResources().getColor(R.color.whiteColor), false);
                        } else {
                            this.showDateBanner();
                        }
                    }
                } else {
                    this.setBottomMargins(false);
                    this.setTabFragment(3, new PhoneLoginFragment());
                }
            } else {
                this.setBottomMargins(false);
                this.setTabFragment(3, new OnboardingFragment());
            }
        } else {
            this.setBottomMargins(false);
            this.setTabFragment(3, new OnboardingFragment());
        }
    }

    /**
     * Returns true only for a "fragment" extra equal to "FilesFragment"; the extra is removed so
     * the same intent does not open the files screen a second time.
     */
    public final boolean handleFilesIntent(Intent intent) {
        String fragmentName = intent.getStringExtra("fragment");
        Bundle intentExtras = intent.getExtras();
        if (fragmentName != null && fragmentName.equals("FilesFragment")) {
            intent.removeExtra("fragment");
            // Loads the lesson levels only when getVisibleFragment gives null.
            if (this.getVisibleFragment() == null) {
                this.loadLessonLevels();
            }
            FragmentHolder holder = this.getTopHolder();
            // An ItemListFragment already on top is not pushed again; the intent's extras go to
            // the new fragment when present.
            if (holder == null || !(holder.fragment instanceof ItemListFragment)) {
                this.pushFragment(intentExtras != null ? new ItemListFragment(intentExtras) : new ItemListFragment(), false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * With stored levels, the bottom bar comes back and tab 3 gets a LevelPagerFragment; with
     * none, the levels are requested from Endpoint.DataLessonLevels with an empty parameter map.
     */
    public final void loadLessonLevels() {
        if (this.alertStore.getLessonLevels().size() > 0) {
            this.setBottomMargins(true);
            UserProfile profile = AppLoader.getProfile();
            // Tab 3 is selected only when the profile is incomplete or the default bottom tab is
            // 3, so a user's default of another tab keeps focus while tab 3 is still filled.
            if (!profile.isComplete() || AppLoader.getSettings().getInt(3, "DefaultNavigationBottom") == 3) {
                this.selectTab(3, false);
            }
            this.setTabFragment(3, new LevelPagerFragment());
        } else {
            HashMap<String, String> params = new HashMap<>();
            this.dataService.request(new StartupCallbacks(this, 1), Endpoint.DataLessonLevels, params);
        }
    }

//================================PUSH POP FRAGMENTS==========================================


    public final int getHolderCount() {
        // Gives 0 before holderStack is bound in onCreate, so the getters below return null then.
        return this.holderStack == null ? 0 : this.holderStack.getChildCount();
    }

    public final FragmentHolder getTopHolder() {
        if (this.getHolderCount() < 1) return null;
        return (FragmentHolder) this.holderStack.getChildAt(this.getHolderCount() - 1);
    }

    public final FragmentHolder getPreviousHolder() {
        if (this.getHolderCount() < 2) return null;
        return (FragmentHolder) this.holderStack.getChildAt(this.getHolderCount() - 2);
    }

    /**
     * When more than one container is VISIBLE, the higher-numbered tab wins, and with none of tabs
     * 2 to 5 visible, the tab 1 fragment is returned.
     */
    public final BaseFragment getVisibleFragment() {
        if (this.fifthTabContainer.getVisibility() == View.VISIBLE) return this.fragmentTab5;
        if (this.fourthTabContainer.getVisibility() == View.VISIBLE) return this.fragmentTab4;
        if (this.thirdTabContainer.getVisibility() == View.VISIBLE) return this.fragmentTab3;
        if (this.secondaryTabContainer.getVisibility() == View.VISIBLE) return this.fragmentTab2;
        return this.defaultFragment;
    }

    public final FragmentContainerView getVisibleContainer() {
        if (this.fifthTabContainer.getVisibility() == View.VISIBLE)
            return this.fifthTabContainer;
        if (this.fourthTabContainer.getVisibility() == View.VISIBLE)
            return this.fourthTabContainer;
        if (this.thirdTabContainer.getVisibility() == View.VISIBLE)
            return this.thirdTabContainer;
        if (this.secondaryTabContainer.getVisibility() == View.VISIBLE)
            return this.secondaryTabContainer;
        return this.primaryTabContainer;
    }

    /**
     * When the package name is not the expected one, an empty BaseFragment is pushed instead. The
     * new holder goes on top at full size, gets its fragment committed under its id tag, and
     * starts off-screen to the right with a clear scrim for the transition to move in.
     */
    public final void pushFragment(BaseFragment fragment, boolean replaceSame) {
        if (!this.isValidPackage()) {
            fragment = new BaseFragment();
        }
        AppLoader.refreshLocale(this);
        // Set before the holder is added, so a pop started during this push is ignored by
        // popHolder.
        this.transitionInProgress = true;
        FragmentHolder holder = new FragmentHolder(this, fragment, nextHolderId++);
        this.holderStack.addView(holder, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fragment.transitionParams = new PlayServicesRetryFunction(this, replaceSame, holder);
        androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(holder.container.getId(), holder.fragment, (holder.holderId) + "");
        transaction.commit();
        holder.scrim.setAlpha(0);
        holder.container.setTranslationX(AppUtils.screenSize.x);
        // Same 500 ms delayed StartupTask with 0 that setTabFragment posts.
        AppUtils.runOnMainThreadDelayed(this, new StartupTask(this, 0), 500);
    }

    /**
     * Finds the lowest holder whose fragment has the same canonical class name and swaps in the
     * new fragment at that index under a fresh id; when no holder matches, nothing is pushed or
     * changed.
     */
    public final void replaceFragment(BaseFragment fragment) {
        int replaceValue = 0;
        FragmentHolder existing = null;
        FragmentHolder previous = null;
        int i = 0;
        while (true) {
            if (i < this.getHolderCount()) {
                FragmentHolder current = (FragmentHolder) this.holderStack.getChildAt(i);
                String newClassName = current.fragment.getClass().getCanonicalName();
                if (newClassName.equals(fragment.getClass().getCanonicalName())) {
                    existing = current;
                    replaceValue = i;
                    if (i > 0) {
                        previous = (FragmentHolder) this.holderStack.getChildAt(i - 1);
                    }
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (existing != null) {
            existing.fragment.onDestroy();
            // One transaction removes the old fragment; a second one adds the new one below.
            androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            androidx.fragment.app.Fragment fragmentInstance = this.getSupportFragmentManager().findFragmentByTag((existing.holderId) + "");
            if (fragmentInstance != null) {
                transaction.remove(fragmentInstance);
                transaction.commit();
            }
            this.holderStack.removeViewAt(replaceValue);
            FragmentHolder holder = new FragmentHolder(this, fragment, nextHolderId++);
            this.holderStack.addView(holder, replaceValue, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The layer below the new holder takes the pushed-back pose (scale 1.1, shifted 100 px
            // left), and the new holder sits at 0 with scrim 0.7, the same pose as a finished
            // push.
            if (previous == null) {
                this.contentView.setScaleX(1.1f);
                this.contentView.setScaleY(1.1f);
                this.contentView.setTranslationX(-100);
            } else {
                previous.container.setScaleX(1.1f);
                previous.container.setScaleY(1.1f);
                previous.container.setTranslationX(-100);
            }
            holder.container.setTranslationX(0);
            holder.scrim.setAlpha(0.7f);
            holder.fragment.onActivityReady(this);
            // Duration 0 snaps the drawer shut behind the replaced screen.
            this.animateDrawerClose(0);
            this.transitionInProgress = false;
            transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(holder.container.getId(), holder.fragment, (holder.holderId) + "");
            transaction.commit();
        }
    }

    /**
     * Calls the top fragment's onDestroy directly, removes it from the fragment manager by its
     * tag, drops the top view, and then tells the new top holder's fragment, or the visible tab
     * fragment when none is left, that it is showing again.
     */
    public final void popFragment() {
        FragmentHolder topHolder = this.getTopHolder();
        if (topHolder != null) {
            topHolder.fragment.onDestroy();
            androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            androidx.fragment.app.Fragment fragmentInstance = this.getSupportFragmentManager().findFragmentByTag((topHolder.holderId) + "");
            if (fragmentInstance != null) {
                transaction.remove(fragmentInstance);
                transaction.commit();
            }
        }
        if (this.holderStack.getChildCount() > this.getHolderCount() - 1) {
            this.holderStack.removeViewAt(this.getHolderCount() - 1);
        }
        FragmentHolder newTopHolder = this.getTopHolder();
        if (newTopHolder == null) {
            this.getVisibleFragment().notifyHostReady();
        } else {
            newTopHolder.fragment.notifyHostReady();
        }
    }


    /**
     * Compares only the package name with a fixed string; pushFragment and setTabFragment swap in
     * an empty BaseFragment when it differs.
     */
    public final boolean isValidPackage() {
        String packageName = this.getPackageName();
        Point screenSize = AppUtils.screenSize;
        return packageName.equals("com.evnoza.garvalia");
    }

    /**
     * Below API 23 the overlay permission needs no runtime grant, so the result is true there;
     * otherwise Settings.canDrawOverlays decides.
     */
    public final boolean hasOverlayPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /**
     * Passes a null callback, which turns hasCallback off in showAlertDialog.
     */
    public final void showAlertList(int mode, ArrayList alerts) {
        this.showAlertDialog(alerts, mode, null);
    }

    /**
     * Builds the dialog on custom_alert3 with the alert.json animation; DeviceLimitHandler
     * receives the alerts, the callback and the mode.
     */
    public final void showAlertDialog(ArrayList alerts, int mode, DialogCallback callback) {
        AlertBuilder dialogBuilder = AlertBuilder.create(this);
        dialogBuilder.layoutRes = R.layout.custom_alert3;
        dialogBuilder.setAnimation(90, 80, 80, "animations/alert.json");
        dialogBuilder.backgroundColor = R.color.backgroundColor;
        dialogBuilder.listener = new DeviceLimitHandler(this, alerts, callback, mode);
        dialogBuilder.hasCallback = callback != null;
        dialogBuilder.show(true);
    }


    public final void openDrawer() {
        this.animateDrawerOpen(130);
    }

    public final void closeDrawer() {
        this.animateDrawerClose(130);
    }

    /**
     * The drawer slides to 0 while the content scales to 1.05 and moves 50 px right and the scrim
     * rises to 0.7, the same pose the drag code reaches at offset 0. Setting a null listener on
     * each animator clears any listener left from an earlier animation, since a
     * ViewPropertyAnimator keeps its listener; only the scrim animation gets TabAnimationListener
     * with 1.
     */
    public final void animateDrawerOpen(long duration) {
        this.drawerHolder.setVisibility(View.VISIBLE);
        this.transitionInProgress = true;
        this.drawerOpen = true;
        this.contentView.animate().scaleX(1.05f).setDuration(duration).setListener(null);
        this.contentView.animate().scaleY(1.05f).setDuration(duration).setListener(null);
        this.contentView.animate().translationX(50).setDuration(duration).setListener(null);
        this.drawerHolder.container.animate().translationX(0).setDuration(duration).setListener(null);
        this.drawerHolder.scrim.setVisibility(View.VISIBLE);
        this.drawerHolder.scrim.animate().alpha(0.7f).setDuration(duration).setListener(new TabAnimationListener(this, 1));
    }

    /**
     * Reverses animateDrawerOpen: content back to scale 1 and 0, drawer back to -280dp, scrim to
     * 0, with TabAnimationListener with 2 on the scrim; the keyboard is hidden and drawerHolder is
     * left VISIBLE here.
     */
    public final void animateDrawerClose(long duration) {
        this.transitionInProgress = true;
        this.drawerOpen = false;
        this.contentView.animate().scaleX(1.0f).setDuration(duration).setListener(null);
        this.contentView.animate().scaleY(1.0f).setDuration(duration).setListener(null);
        this.contentView.animate().translationX(0).setDuration(duration).setListener(null);
        this.drawerHolder.container.animate().translationX(-AppUtils.dpToPixels(280)).setDuration(duration).setListener(null);
        this.drawerHolder.scrim.animate().alpha(0.0f).setDuration(duration).setListener(new TabAnimationListener(this, 2));
        this.hideKeyboard();
    }

    public final void popWithAnimation() {
        this.popHolder(130, true);
    }

    /**
     * Duration 0 means an instant pop, any other value an animated one.
     */
    public final void popTopHolder(int duration) {
        this.popHolder(duration, duration != 0);
    }

    /**
     * Ignored while a transition runs; with no holder left, back finishes the activity. The
     * instant path resets the layer below to scale 1 and 0, moves the top off-screen and pops at
     * once; the animated path leaves the pop to TabAnimationListener with 0 on the top container.
     */
    public final void popHolder(int duration, boolean animate) {
        if (this.transitionInProgress) return;
        FragmentHolder topHolder = this.getTopHolder();
        if (topHolder == null) {
            this.finish();
            return;
        }
        this.transitionInProgress = true;
        FragmentHolder previousHolder = this.getPreviousHolder();
        if (!animate) {
            if (previousHolder == null) {
                this.contentView.setScaleX(1);
                this.contentView.setScaleY(1);
                this.contentView.setTranslationX(0);
            } else {
                previousHolder.container.setScaleX(1);
                previousHolder.container.setScaleY(1);
                previousHolder.container.setTranslationX(0);
            }
            topHolder.scrim.setAlpha(0);
            topHolder.container.setTranslationX(AppUtils.screenSize.x);
            this.popFragment();
            // Cleared here so loops of instant pops, as in resetAppState, can continue; the
            // animated path leaves the flag set.
            this.transitionInProgress = false;
        } else {
            if (previousHolder == null) {
                this.contentView.animate().scaleX(1.0f).setDuration(duration).setListener(null);
                this.contentView.animate().scaleY(1.0f).setDuration(duration).setListener(null);
                this.contentView.animate().translationX(0).setDuration(duration).setListener(null);
            } else {
                previousHolder.container.animate().scaleX(1.0f).setDuration(duration).setListener(null);
                previousHolder.container.animate().scaleY(1.0f).setDuration(duration).setListener(null);
                previousHolder.container.animate().translationX(0).setDuration(duration).setListener(null);
            }
            topHolder.scrim.animate().alpha(0.0f).setDuration(duration).setListener(null);
            topHolder.container.animate().translationX(AppUtils.screenSize.x).setDuration(duration).setListener(new TabAnimationListener(this, 0));
        }
        this.hideKeyboard();
    }


//=====================================NAVIGATION MODE============================================


    public final void selectTab(int tabIndex, boolean retainState) {
        // Precondition: tabIndex 1 to 5, since other values leave targetView null. The current
        // container fades out and the target fades in from alpha 0 over 200 ms; retainState on the
        // already shown tab makes it 0 ms. The old container stays VISIBLE here.
        int position = tabIndex - 1;
        View targetView = null;
        switch (position) {
            case 0:
                targetView = this.primaryTabContainer;
                break;
            case 1:
                targetView = this.secondaryTabContainer;
                break;
            case 2:
                targetView = this.thirdTabContainer;
                break;
            case 3:
                targetView = this.fourthTabContainer;
                break;
            case 4:
                targetView = this.fifthTabContainer;
                break;
            default:
                targetView = null;
                break;
        }
        View currentView = this.getVisibleContainer();
        int animationDuration = 200;
        if (retainState) {
            if (targetView == currentView) {
                animationDuration = 0;
            }
        }
        currentView.setAlpha(1.0F);
        currentView.animate().alpha(0.0F).setDuration(animationDuration);
        targetView.setAlpha(0.0F);
        targetView.setVisibility(View.VISIBLE);
        targetView.animate().alpha(1.0F).setDuration(animationDuration);
    }

    /**
     * Index 2 to 5 picks that tab; 1 and any other value fill the tab 1 container. The matching
     * fragment field is updated so getVisibleFragment returns the new fragment.
     */
    public final void setTabFragment(int tabIndex, BaseFragment fragment) {
        if (!this.isValidPackage()) {
            fragment = new BaseFragment();
        }
        androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        switch (tabIndex) {
            case 2:
                this.fragmentTab2 = fragment;
                transaction.replace(R.id.fragment_tab2, fragment, null);
                break;
            case 3:
                this.fragmentTab3 = fragment;
                transaction.replace(R.id.fragment_tab3, fragment, null);
                break;
            case 4:
                this.fragmentTab4 = fragment;
                transaction.replace(R.id.fragment_tab4, fragment, null);
                break;
            case 5:
                this.fragmentTab5 = fragment;
                transaction.replace(R.id.fragment_tab5, fragment, null);
                break;
            default:
                this.defaultFragment = fragment;
                transaction.replace(R.id.fragment_tab1, fragment, null);
                break;
        }
        transaction.commit();
        AppUtils.runOnMainThreadDelayed(this, new StartupTask(this, 0), 500);
    }

    /**
     * Puts all five nav icons and labels in the same gray, unselected style; nothing here
     * highlights the current tab.
     */
    public final void applyIconColors() {
        this.navIcon1.setIcoColor(this.grayColor);
        this.navIcon1.setIcoType(this.iconType);
        this.navIcon2.setIcoColor(this.grayColor);
        this.navIcon2.setIcoType(this.iconType);
        this.navIcon3.setIcoColor(this.grayColor);
        this.navIcon3.setIcoType(this.iconType);
        this.navIcon4.setIcoColor(this.grayColor);
        this.navIcon4.setIcoType(this.iconType);
        this.navIcon5.setIcoColor(this.grayColor);
        this.navIcon5.setIcoType(this.iconType);
        this.navLabel1.setTextColor(this.grayColor);
        this.navLabel1.setFontType(this.fontStyle);
        this.navLabel2.setTextColor(this.grayColor);
        this.navLabel2.setFontType(this.fontStyle);
        this.navLabel3.setTextColor(this.grayColor);
        this.navLabel3.setFontType(this.fontStyle);
        this.navLabel4.setTextColor(this.grayColor);
        this.navLabel4.setFontType(this.fontStyle);
        this.navLabel5.setTextColor(this.grayColor);
        this.navLabel5.setFontType(this.fontStyle);
    }


    /**
     * Logs the user out: clears server and profile settings, resets the profile object to defaults
     * and saves it, pops every holder at once, and shows phone login on tab 3 without the bottom
     * bar.
     */
    public final void resetAppState() {
        this.hideAlert();
        this.overlay.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        AppLoader.getSettings().putBoolean("FirebaseTokenSubmit", false);
        AppLoader.getSettings().putString("ServerPhone", "");
        AppLoader.getSettings().putLong("ServerCodeTime", 0L);
        AppLoader.getSettings().putString("ServerName", "");
        AppLoader.getSettings().putString("ServerFamily", "");
        // putInt and getInt take the value or default first and the key second, unlike putString
        // and putBoolean.
        AppLoader.getSettings().putInt(-1, "ServerSex");
        AppLoader.getSettings().putInt(3, "DefaultNavigationBottom");
        UserProfile profile = AppLoader.getProfile();
        // The avatar gets id 0 on the base URL, and the CDN goes back to ServerConfig.baseUrl.
        profile.cdn = ServerConfig.baseUrl;
        profile.plan = "none";
        profile.operator = "==";
        profile.nickname = "";
        profile.address = "";
        profile.name = "";
        profile.family = "";
        profile.sex = 1;
        profile.avatar = new AvatarUrl(0, ServerConfig.baseUrl);
        profile.lowValue = 0;
        profile.highValue = 0;
        profile.currencyEnable = false;
        profile.currencyValue = 0;
        profile.currencyName = "IRR";
        profile.iabTime = 0;
        profile.gift = 0;
        profile.giftMax = 0;
        profile.renewal = 0;
        profile.renewalMax = 0;
        profile.level = 0;
        profile.affiliate = false;
        profile.jwt = "";
        profile.locale = "";
        profile.syncAliases();
        // Profile fields are stored under these keys: plan as ServerUser, operator as ServerToken,
        // nickname as ServerPhone, address as ServerEmail, lowValue as ProfileWallet, highValue as
        // ProfileGiftPlus, level as ProfileSessions, jwt as ProfileNonce and locale as ProfileKey;
        // code that loads the profile must keep these pairs.
        AppLoader.getSettings().putString("ServerCdn", profile.cdn);
        AppLoader.getSettings().putString("ServerUser", profile.plan);
        AppLoader.getSettings().putString("ServerToken", profile.operator);
        AppLoader.getSettings().putString("ServerPhone", profile.nickname);
        AppLoader.getSettings().putString("ServerEmail", profile.address);
        AppLoader.getSettings().putString("ProfileName", profile.name);
        AppLoader.getSettings().putString("ProfileFamily", profile.family);
        AppLoader.getSettings().putInt(0, "ProfileSex");
        AppLoader.getSettings().putInt(profile.avatar.id, "ProfileAvatar");
        AppLoader.getSettings().putDouble("ProfileWallet", profile.lowValue);
        AppLoader.getSettings().putDouble("ProfileGiftPlus", profile.highValue);
        AppLoader.getSettings().putBoolean("ProfileCurrencyEnable", profile.currencyEnable);
        AppLoader.getSettings().putString("ProfileCurrencyName", profile.currencyName);
        AppLoader.getSettings().putDouble("ProfileCurrencyValue", profile.currencyValue);
        AppLoader.getSettings().putInt(profile.iabTime, "ProfileIab");
        AppLoader.getSettings().putInt(profile.gift, "ProfileGift");
        AppLoader.getSettings().putDouble("ProfileGiftMax", profile.giftMax);
        AppLoader.getSettings().putInt(profile.renewal, "ProfileRenewal");
        AppLoader.getSettings().putDouble("ProfileRenewalMax", profile.renewalMax);
        AppLoader.getSettings().putInt(profile.level, "ProfileSessions");
        AppLoader.getSettings().putBoolean("ProfileAff", profile.affiliate);
        AppLoader.getSettings().putString("ProfileNonce", profile.jwt);
        AppLoader.getSettings().putString("ProfileKey", profile.locale);
        // popHolder ignores calls while a transition runs, so the flag is cleared first; each
        // instant pop clears it again, letting the loop pop until the stack is empty.
        this.transitionInProgress = false;
        while (this.getHolderCount() > 0) {
            this.popTopHolder(0);
        }
        this.showDefaultTab();
        this.setBottomMargins(false);
        this.setTabFragment(3, new PhoneLoginFragment());
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size and orientation can change with the configuration, so AppLoader and the screen
        // metrics are refreshed before listeners get EVENT_20 with the new configuration.
        AppLoader.init(this);
        AppUtils.initScreenMetrics(this);
        AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_20, newConfig);
    }


    /**
     * Calendar.MONTH is zero-based; ranges are inclusive and checked in order, and the first one
     * that matches sets the image and text. Month 11, day 24 and month 0, day 4 hit the first
     * branch, while month 0, day 5 matches none and gets the default banner.
     */
    public final void showDateBanner() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        if ((month == 11 && day >= 24) || (month == 0 && day <= 4)) {
            this.alertImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_alert_logo5));
            this.alertText.setText(this.getResources().getString(R.string.s12));
        } else if (month == 1 && day >= 13 && day <= 15) {
            this.alertImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_alert_logo8));
            this.alertText.setText(this.getResources().getString(R.string.s16));
        } else if ((month == 9 && day >= 30) || (month == 10 && day == 1)) {
            this.alertImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_alert_logo6));
            this.alertText.setText(this.getResources().getString(R.string.s13));
        } else if ((month == 2 && day >= 19) || (month == 3 && day <= 2)) {
            this.alertImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_alert_logo7));
            this.alertText.setText(this.getResources().getString(R.string.s14));
        } else {
            this.alertImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_alert_logo2));
            this.alertText.setText(this.getResources().getString(R.string.s11));
        }
        this.alertLayout.setVisibility(View.VISIBLE);
        // The retry button stays hidden while the connect request to Endpoint.Connect runs;
        // setAlertText shows it again.
        this.alertButton.setVisibility(View.INVISIBLE);
        HashMap<String, String> params = new HashMap<>();
        this.dataService.request(new StartupCallbacks(this, 0), Endpoint.Connect, params);
    }

    /**
     * Returns early when no store exists or AppUtils.isDialogShown is false, and while the install
     * is younger than installDelayHours: with 24 hours, an install time less than 86,400,000 ms
     * ago returns. A missing InstallTime defaults to the current time, so any positive delay
     * returns.
     */
    public final void showAlertIfDue(AlertInfo alertInfo) {
        if (this.alertStore == null) {
            return;
        }
        if (!AppUtils.isDialogShown(this)) {
            return;
        }
        if (AppLoader.getSettings().getLong("InstallTime", System.currentTimeMillis()) > System.currentTimeMillis() - alertInfo.installDelayHours * 60.0 * 60.0 * 1000.0) {
            return;
        }
        // Each database use gets its own session id, opened before and released after, for the
        // read and for the delete.
        long readSession = this.alertStore.nextSessionId();
        this.alertStore.openDatabase(readSession);
        Cursor cursor = this.alertStore.database.rawQuery("SELECT * FROM `alerts` WHERE `id`=?", new String[]{alertInfo.id});
        long lastAlertTime = 0L;
        if (cursor.getCount() > 0) {
            // With several rows for one id, the last row's time is kept.
            while (cursor.moveToNext()) {
                lastAlertTime = Long.parseLong(ContentDatabase.readString(cursor, "time"));
            }
        }
        cursor.close();
        this.alertStore.releaseSession(readSession);
        // A record older than expiryHours is deleted and treated as never shown. Mode 2 shows even
        // after a recent record; other modes return while a record is still fresh.
        if (lastAlertTime > 0) {
            if (lastAlertTime < System.currentTimeMillis() - alertInfo.expiryHours * 60.0 * 60.0 * 1000.0) {
                long deleteSession = this.alertStore.nextSessionId();
                this.alertStore.openDatabase(deleteSession);
                this.alertStore.database.execSQL("DELETE FROM `alerts` WHERE `id`=?", new Object[]{alertInfo.id});
                this.alertStore.releaseSession(deleteSession);
                lastAlertTime = 0;
            }
            if (alertInfo.mode != 2 && lastAlertTime > 0) {
                return;
            }
        }
        // Only mode 0 records the alert here, which is what later holds back the next showing;
        // other modes leave no new record.
        if (alertInfo.mode == 0) {
            this.alertStore.addAlert(alertInfo.id);
        }
        // The alert dialog cannot be cancelled; ViewCallbacks with 2 gets the alert info.
        AlertBuilder alertBuilder = AlertBuilder.create(this);
        alertBuilder.cancelable = false;
        alertBuilder.layoutRes = R.layout.custom_alert1;
        alertBuilder.backgroundColor = R.color.backgroundColor;
        alertBuilder.listener = new ViewCallbacks(this, 2, alertInfo);
        alertBuilder.hasCallback = true;
        alertBuilder.show(false);
    }

    /**
     * Unlike showDateBanner, shows the retry button, whose click goes to NavigationClickListener
     * with 1 from onCreate.
     */
    public final void setAlertText(String text) {
        this.alertText.setText(text);
        this.alertButton.setVisibility(View.VISIBLE);
        this.alertLayout.setVisibility(View.VISIBLE);
    }

    public final void hideAlert() {
        this.alertButton.setVisibility(View.INVISIBLE);
        this.alertLayout.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the sheet each call: one full-width button per MenuItem, text gravity 3 (left) for
     * English and 5 (right) otherwise, with the icon on the same side.
     */
    public final void populateSheet(ArrayList items) {
        this.sheetList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ThemeButton button = new ThemeButton(this, item.title, R.color.transparentColor, 3);
            button.setPadding(0, AppUtils.dpToPixels(4), 0, AppUtils.dpToPixels(4));
            button.setTitleSize(15);
            button.setGravity(AppUtils.isEnglish() ? 3 : 5);
            int iconColor = AppUtils.getColorResource(R.color.grayDarkColor);
            Drawable iconDrawable = item.icon;
            // Tints item.icon itself with the dark gray, not a copy.
            DrawableCompat.setTint(iconDrawable, iconColor);
            if (AppUtils.isEnglish()) {
                button.setLeftIcoSrc(iconDrawable);
            } else {
                button.setRightIcoSrc(iconDrawable);
            }
            button.bindClick(new ClickDispatcher(this, 1, item), 2131231040);
            this.sheetList.addView(button, params);
        }
        // Backdrop fades in over 150 ms and the card over 300 ms; the backdrop's click and touch
        // listeners are set anew each time.
        this.sheetBackdrop.setAlpha(0.0F);
        this.sheetCard.setAlpha(0.0F);
        this.sheetBackdrop.setVisibility(View.VISIBLE);
        this.sheetBackdrop.animate().alpha(1.0F).setDuration(150);
        this.sheetCard.animate().alpha(1.0F).setDuration(300);
        this.sheetBackdrop.setOnClickListener(new NavigationClickListener(this, 10));
        this.sheetBackdrop.setOnTouchListener(new TouchListener(1, this));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Swipe-back needs gestures on, no banner or update panel showing, a pushed holder and a
        // single pointer; otherwise the event goes on to the drawer check.
        if (this.gestureEnabled && this.alertLayout.getVisibility() != View.VISIBLE && this.overlay.getVisibility() != View.VISIBLE) {
            FragmentHolder topHolder = this.getTopHolder();
            FragmentHolder previousHolder = this.getPreviousHolder();
            if (topHolder != null && event.getPointerCount() <= 1) {
                // ACTION_DOWN takes a fresh snapshot and then falls through to normal dispatch, so
                // views still receive the down event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.screenWidth = AppUtils.screenSize.x;
                    this.swipeDistance = 0;
                    this.touchStartX = event.getX();
                    this.firstMoveX = 0;
                    this.touchStartY = event.getY();
                    this.firstMoveY = 0;
                    this.touchDownTime = System.currentTimeMillis();
                    this.horizontalSwipe = false;
                    this.swipeThreshold = 5;
                } else {
                    // Direction locks on the first move that leaves a box: over 14dp sideways
                    // while under 10dp vertical locks horizontal, over 10dp vertical locks
                    // vertical. For example 20dp right and 3dp down gives horizontal, 2dp right
                    // and 12dp down gives vertical.
                    if (this.firstMoveX == 0 && this.firstMoveY == 0 && Math.abs(this.touchStartX - event.getX()) > AppUtils.dpToPixels(14) && Math.abs(this.touchStartY - event.getY()) < AppUtils.dpToPixels(10)) {
                        this.firstMoveX = event.getX();
                        this.firstMoveY = event.getY();
                        this.horizontalSwipe = true;
                    } else if (this.firstMoveX == 0 && this.firstMoveY == 0 && Math.abs(this.touchStartY - event.getY()) > AppUtils.dpToPixels(10)) {
                        this.firstMoveX = event.getX();
                        this.firstMoveY = event.getY();
                        this.horizontalSwipe = false;
                    }
                    if (this.horizontalSwipe) {
                        // Only a swipe whose lock point is at or right of the start is handled; a
                        // leftward one goes on to normal dispatch.
                        if (!(this.firstMoveX < this.touchStartX)) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // A flick over 5 px right within 300 ms pops at 130 ms even if
                                // short; else a drag past a third of the width pops with time for
                                // the rest, and else the holder snaps back. With width 1080 and
                                // translation 540, the pop takes 540*130/1080 = 65, raised to 75
                                // ms.
                                if (event.getX() - this.touchStartX > this.swipeThreshold && System.currentTimeMillis() - this.touchDownTime < 300) {
                                    this.popWithAnimation();
                                } else if (this.swipeDistance > this.screenWidth / 3) {
                                    int duration = (int) ((this.screenWidth - topHolder.container.getTranslationX()) * 130.0f / this.screenWidth);
                                    this.popTopHolder(Math.max(duration, 75));
                                } else {
                                    // Snap-back time is proportional to the distance already
                                    // dragged: a 216 px translation on a 1080 px screen gives 26
                                    // ms, raised to 50 ms.
                                    int duration = (int) (topHolder.container.getTranslationX() * 130.0f / this.screenWidth);
                                    int minDuration = Math.max(duration, 50);
                                    if (previousHolder == null) {
                                        this.contentView.animate().scaleX(1.1f).setDuration(minDuration).setListener(null);
                                        this.contentView.animate().scaleY(1.1f).setDuration(minDuration).setListener(null);
                                        this.contentView.animate().translationX(-100).setDuration(minDuration).setListener(null);
                                    } else {
                                        previousHolder.container.animate().scaleX(1.1f).setDuration(minDuration).setListener(null);
                                        previousHolder.container.animate().scaleY(1.1f).setDuration(minDuration).setListener(null);
                                        previousHolder.container.animate().translationX(-100).setDuration(minDuration).setListener(null);
                                    }
                                    topHolder.container.animate().translationX(0).setDuration(minDuration).setListener(null);
                                    topHolder.scrim.animate().alpha(0.7f).setDuration(minDuration).setListener(null);
                                }
                                this.swipeDistance = 0;
                                this.touchStartX = 0;
                                this.firstMoveX = 0;
                                this.touchStartY = 0;
                                this.firstMoveY = 0;
                                this.touchDownTime = 0;
                                this.swipeThreshold = 0;
                                this.horizontalSwipe = false;
                            } else if (this.firstMoveX != 0) {
                                // Measured from the lock point, not the down point, so the 14dp
                                // used to lock does not make the holder jump; leftward drags clamp
                                // to 0.
                                this.swipeDistance = event.getX() - this.firstMoveX;
                                if (this.swipeDistance < 0) {
                                    this.swipeDistance = 0;
                                }
                                // Interpolates from the pushed-back pose at distance 0 (scale 1.1,
                                // -100 px, scrim 0.7) to the resting pose at full width (scale
                                // 1.0, 0, scrim 0); on a 1000 px screen, 500 px gives scale 1.05,
                                // translation -50 and scrim 0.35.
                                if (previousHolder == null) {
                                    this.contentView.setScaleX(1.1f - ((this.swipeDistance * 0.100000024f) / this.screenWidth));
                                    this.contentView.setScaleY(1.1f - ((this.swipeDistance * 0.100000024f) / this.screenWidth));
                                    this.contentView.setTranslationX(((this.swipeDistance * 100.0f) / this.screenWidth) - 100);
                                } else {
                                    previousHolder.container.setScaleX(1.1f - ((this.swipeDistance * 0.100000024f) / this.screenWidth));
                                    previousHolder.container.setScaleY(1.1f - ((this.swipeDistance * 0.100000024f) / this.screenWidth));
                                    previousHolder.container.setTranslationX(((this.swipeDistance * 100.0f) / this.screenWidth) - 100);
                                }
                                topHolder.container.setTranslationX(this.swipeDistance);
                                topHolder.scrim.setAlpha(0.7f - ((this.swipeDistance / this.screenWidth) * 0.7f));
                            }
                            // Events of a rightward swipe stop here and never reach the views
                            // below.
                            this.gestureConsumed = true;
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        this.swipeDistance = 0;
                        this.touchStartX = 0;
                        this.firstMoveX = 0;
                        this.touchStartY = 0;
                        this.firstMoveY = 0;
                        this.touchDownTime = 0;
                        this.swipeThreshold = 0;
                        this.horizontalSwipe = false;
                    }
                }
            }
        }
        // Drawer dragging applies only over these five tab root fragments and only when no holder
        // is pushed.
        if (this.getVisibleFragment() instanceof QuizSettingsFragment || this.getVisibleFragment() instanceof LevelPagerFragment || this.getVisibleFragment() instanceof CategoryFragment || this.getVisibleFragment() instanceof LessonListFragment || this.getVisibleFragment() instanceof MusicListFragment) {
            if (!(alertLayout.getVisibility() == View.VISIBLE || overlay.getVisibility() == View.VISIBLE) && (swipeEnabled || drawerOpen) && this.getHolderCount() <= 0) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    drawerWidth = AppUtils.dpToPixels(280);
                    drawerOffset = 0;
                    dragStartX = event.getX();
                    dragCurrentX = 0;
                    dragStartY = event.getY();
                    dragCurrentY = 0;
                    dragDownTime = System.currentTimeMillis();
                    dragHorizontal = false;
                } else {
                    // Locks on over 14dp sideways within 28dp vertical; the drag counts as
                    // horizontal when the drawer is open, either way, or when it moves right while
                    // closed. A vertical move over 28dp locks it as vertical.
                    if (dragCurrentX == 0 && dragCurrentY == 0 && Math.abs(dragStartX - event.getX()) > AppUtils.dpToPixels(14) && Math.abs(dragStartY - event.getY()) < AppUtils.dpToPixels(28)) {
                        dragCurrentX = event.getX();
                        dragCurrentY = event.getY();
                        dragHorizontal = drawerOpen || dragCurrentX - dragStartX > 0;
                    } else if (dragCurrentX == 0 && dragCurrentY == 0 && Math.abs(dragStartY - event.getY()) > AppUtils.dpToPixels(28)) {
                        dragCurrentX = event.getX();
                        dragCurrentY = event.getY();
                        dragHorizontal = false;
                    }
                    if (dragHorizontal) {
                        this.drawerHolder.setVisibility(View.VISIBLE);
                        // Counts from the down event; within 150 ms, moves only track the finger
                        // and the drawer is not dragged.
                        boolean isFastSwipe = System.currentTimeMillis() - dragDownTime < 150;
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isFastSwipe) {
                                // animation time scales with swipe speed, kept between 150 and 350 ms
                                long duration = Math.min(350L, Math.max(150L, (long) (390.0F / (Math.abs(dragStartX - dragCurrentX) / Math.abs(System.currentTimeMillis() - dragDownTime)))));
                                // dragCurrentX holds the last tracked position here: 280 px in 100
                                // ms gives 390/2.8, about 139 ms, raised to 150; 100 px in 140 ms
                                // gives about 546 ms, capped at 350. A fast swipe toggles the
                                // drawer whichever way it went.
                                if (drawerOpen) {
                                    this.animateDrawerClose(duration);
                                } else {
                                    this.animateDrawerOpen(duration);
                                }
                            } else if (Math.abs(dragStartX - event.getX()) < drawerWidth / 2) {
                                if (drawerOpen) {
                                    this.openDrawer();
                                } else {
                                    this.closeDrawer();
                                }
                            } else if (drawerOpen) {
                                this.closeDrawer();
                            } else {
                                this.openDrawer();
                            }
                            drawerOffset = 0;
                            dragStartX = 0;
                            dragCurrentX = 0;
                            dragStartY = 0;
                            dragCurrentY = 0;
                            dragDownTime = 0;
                            dragHorizontal = false;
                        } else if (dragCurrentX != 0 && !isFastSwipe) {
                            // Offset is counted from the lock point, starting at -drawerWidth when
                            // closed, and clamped to [-drawerWidth, 0]. Offset 0 gives scale 1.05,
                            // 50 px and scrim 0.7; -drawerWidth gives 1.0, 0 and 0; halfway gives
                            // 1.025, 25 px and 0.35.
                            this.drawerHolder.scrim.setVisibility(View.VISIBLE);
                            if (drawerOpen) {
                                drawerOffset = event.getX() - dragCurrentX;
                            } else {
                                drawerOffset = event.getX() - dragCurrentX - drawerWidth;
                            }
                            if (drawerOffset > 0) {
                                drawerOffset = 0;
                            } else if (drawerOffset < -drawerWidth) {
                                drawerOffset = -drawerWidth;
                            }
                            this.contentView.setScaleX(1.05f + (drawerOffset * 0.049999952f / drawerWidth));
                            this.contentView.setScaleY(1.05f + (drawerOffset * 0.049999952f / drawerWidth));
                            this.contentView.setTranslationX(50 + (drawerOffset * 50 / drawerWidth));
                            this.drawerHolder.container.setTranslationX(drawerOffset);
                            this.drawerHolder.scrim.setAlpha(0.7f + (drawerOffset * 0.7f / drawerWidth));
                        } else {
                            // Keeps the latest position during the fast window for the speed
                            // formula on ACTION_UP.
                            dragCurrentX = event.getX();
                        }
                        // Locked drawer drags are kept from the views below.
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        drawerOffset = 0;
                        dragStartX = 0;
                        dragCurrentX = 0;
                        dragStartY = 0;
                        dragCurrentY = 0;
                        dragDownTime = 0;
                        dragHorizontal = false;
                    }
                }
            }
        }
        this.gestureConsumed = false;
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each tab container's bottom margin matches the 56dp bar when shown and drops to 0 when
     * hidden, so tab content fills the screen.
     */
    public final void setBottomMargins(boolean show) {
        this.bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) this.primaryTabContainer.getLayoutParams();
        params1.bottomMargin = show ? AppUtils.dpToPixels(56) : 0;
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.secondaryTabContainer.getLayoutParams();
        params2.bottomMargin = show ? AppUtils.dpToPixels(56) : 0;
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) this.thirdTabContainer.getLayoutParams();
        params3.bottomMargin = show ? AppUtils.dpToPixels(56) : 0;
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) this.fourthTabContainer.getLayoutParams();
        params4.bottomMargin = show ? AppUtils.dpToPixels(56) : 0;
        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) this.fifthTabContainer.getLayoutParams();
        params5.bottomMargin = show ? AppUtils.dpToPixels(56) : 0;
    }

    @Override
    public final void onEvent2(int eventType, Object... data) {
        // Events can be posted from any thread; EventRunnable with 2 handles them on the UI
        // thread.
        this.runOnUiThread(new EventRunnable(this, eventType, data, 2));
    }


//===================================================UPDATE APP==========================================================


    public final void showUpdateDialog(UsageStats usageStats) {
        // Entry 0 is the main download button and the other entries become small buttons; entries
        // must not be empty. A startTime above 271 shows message s45, hides the later button and
        // passes true to the click listeners. With endTime 42 the local file is "app42.apk", and
        // an ".apk" entry whose file exists is titled s4.
        this.pendingUpdate = usageStats;
        if (usageStats.startTime > 271 || !this.updateRequested) {
            this.updateRequested = true;
            String fileName = "app" + usageStats.endTime + ".apk";
            File localFile = new File(StringUtils.concat("/data/data/com.evnoza.garvalia/downloads/", fileName));
            this.overlay.setVisibility(View.VISIBLE);
            // The lesson list leaves the overlay at alpha 0 after using it as a touch guard.
            this.overlay.setAlpha(1.0F);
            this.loadingLayout.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
            if (usageStats.startTime > 271) {
                this.updateMessage.setText(AppUtils.getString2(R.string.s45));
            } else {
                this.updateMessage.setText(AppUtils.getString2(R.string.s44));
            }
            this.downloadButton.setTitle(((NamePair) usageStats.entries.get(0)).first);
            if (((NamePair) usageStats.entries.get(0)).second.endsWith(".apk") && localFile.exists()) {
                this.downloadButton.setTitle(AppUtils.getString2(R.string.s4));
            }
            this.downloadButton.setOnClickListener(new OpenLinkClickListener(this, usageStats, fileName, localFile, usageStats.startTime > 271));
            this.downloadButtons.removeAllViews();
            for (int i = 1; i < usageStats.entries.size(); i++) {
                NamePair urlPair = (NamePair) usageStats.entries.get(i);
                ThemeButton button = new ThemeButton(this, urlPair.first, R.color.colorDivider, 2);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(AppUtils.dpToPixels(4), 0, AppUtils.dpToPixels(4), 0);
                button.setOnClickListener(new LinkClickListener(this, button, urlPair, fileName, localFile, usageStats.startTime > 271));
                if (urlPair.second.endsWith(".apk") && localFile.exists()) {
                    button.setTitle(AppUtils.getString2(R.string.s4));
                }
                this.downloadButtons.addView(button, params2);
            }
            // The list of other download buttons is hidden when there is only the main entry.
            this.downloadListContainer.setVisibility(this.downloadButtons.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            this.laterButton.setVisibility(usageStats.startTime > 271 ? View.GONE : View.VISIBLE);
            this.laterButton.setOnClickListener(new NavigationClickListener(this, 8));
        }
    }

    /**
     * When the native install succeeds and the dictionary database is installed, the lesson levels
     * load; otherwise StartupTask with 2 runs again after 2000 ms on a Handler bound to the
     * calling thread's Looper.
     */
    public final void checkInstall() {
        if (this.install()) {
            DictionaryDatabase.create(this);
            if (DictionaryDatabase.isDatabaseInstalled()) {
                this.loadLessonLevels();
                return;
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new StartupTask(this, 2), 2000);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Point windowSize = AppUtils.screenSize;
        // While overlay permission is still missing after the settings screen of request 1000
        // returns, that screen is opened again with the same request code.
        if (requestCode == 1000 && !Settings.canDrawOverlays(this)) {
            this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.evnoza.garvalia")), 1000);
        }
    }

    /**
     * System bar backgrounds are drawn by the window with a transparent status bar and layout
     * under it. On API 23 and up, the light status bar flag is added for useLightIcons and cleared
     * otherwise; from API 26, dark navigation icons are chosen only outside night mode and on one
     * of the four light bar colors.
     */
    public final void setupWindowFlags(boolean useLightIcons) {
        this.lightStatusBar = useLightIcons;
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(0);
        int decorView_UI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (useLightIcons) {
                decorView_UI = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | this.getWindow().getDecorView().getSystemUiVisibility();
            } else {
                // Clears only the light status flag and keeps the layout flags already set.
                decorView_UI = ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & this.getWindow().getDecorView().getSystemUiVisibility();
            }
            window.getDecorView().setSystemUiVisibility(decorView_UI);
        } else {
            decorView_UI = this.getWindow().getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | decorView_UI);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!AppUtils.isNightMode(this) && (this.navigationBarColor == AppUtils.getColorResource(R.color.whiteColor) || this.navigationBarColor == AppUtils.getColorResource(R.color.colorDivider) || this.navigationBarColor == AppUtils.getColorResource(R.color.darkDividerColor) || this.navigationBarColor == AppUtils.getColorResource(R.color.backgroundColor)))
            {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }


//===================================NIGHT MODE==============================================


    @Override
    public final void recreate() {
        if (AppLoader.getSettings().getBoolean("ChangeNightMode", false)) {
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this.getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(this.getIntent());
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    /**
     * Uses a new unattached View when nothing has focus, so getWindowToken is never called on
     * null.
     */
    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        if (focusView == null) {
            focusView = new View(this);
        }
        manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * Below API 27 without allowLightTheme the bar is forced black, so on API 26 a white request
     * ends as black and the light navigation flag is cleared. The color must be stored before
     * setupWindowFlags, which reads it.
     */
    public final void setNavigationBar(int navColor, boolean allowLightTheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 || allowLightTheme) {
            this.navigationBarColor = navColor;
        } else {
            this.navigationBarColor = Color.parseColor("#000000");
        }
        this.getWindow().setNavigationBarColor(this.navigationBarColor);
        this.setupWindowFlags(this.lightStatusBar);
    }


    @Override
    public final void onResume() {
        super.onResume();
        AppLoader.init(this);
        // contains keeps a second resume from adding this activity to the listener list twice.
        ArrayList<EventListener> list = AppLoader.getNotificationCenter().listeners;
        if (!list.contains(this)) {
            list.add(this);
        }
        // the native check returns 1 when the app may keep running
        if (this.getMeasuredHeight() != 1) {
            this.onDestroy();
        }
        System.currentTimeMillis();
        // Locale.US keeps the date digits ASCII; the timer key changes once per calendar day.
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(new Date().getTime()));
        String timerInstance = "TimerHistory" + '-' + dateString;
        LaunchActivity.historyTimer = new Timer();
        LaunchActivity.timer = LaunchActivity.historyTimer;
        // First run after 10 seconds, then every 10 seconds, until onPause or onDestroy cancels
        // the timer.
        LaunchActivity.historyTimer.schedule(new HistoryTimerTask(this, timerInstance, 0), 10000, 10000); //10 seconds
        // Resource colors are written to settings on every resume, so stored values follow the
        // current configuration; putInt takes the value first and the key second.
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.whiteColor), "colorWhite");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorSecondary), "colorSecondary");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.grayColor), "colorGray");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.backgroundColor), "colorBackground");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.blackColor), "colorBlack");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.grayDarkColor), "colorGrayDark");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.grayLightColor), "colorGrayLight");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorDivider), "colorDivider");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorIcon), "colorIcon");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorAccent), "colorAccent");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorPrimary), "colorPrimary");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorPrimaryDark), "colorPrimaryDark");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorError), "colorError");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.colorYellow), "colorYellow");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.statusBarColor), "colorStatusBar");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.transparentColor), "colorTransparent");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.transparentBlack50), "colorTransparentBlack50");
        AppLoader.getSettings().putInt(this.getResources().getColor(R.color.transparentWhite50), "colorTransparentWhite50");
        AppUtils.scheduleAlarms(this, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both static names are nulled, so onDestroy's check skips an already cancelled timer.
        if (LaunchActivity.historyTimer != null) {
            LaunchActivity.historyTimer.cancel();
            LaunchActivity.historyTimer.purge();
            LaunchActivity.historyTimer = null;
            LaunchActivity.timer = null;
        }
    }

    static {
        // Loads libapp.so when the class initializes, before any native method here can run.
        System.loadLibrary("app");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The payment return URI is ignored; a files intent opens its screen; otherwise, when
        // onboarding and the privacy policy are done, the banner shows again and reconnects.
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null && data.getPath() != null) {
            String uri = data.toString();
            if (uri.equals("garvalia://payment")) {
                return;
            }
        }
        if (this.handleFilesIntent(intent)) {
            return;
        }
        if (this.hasOverlayPermission() && !AppLoader.getSettings().getBoolean("ShowIntroActivity", true) && AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false)) {
            this.showDateBanner();
        }
    }

    @Override
    public final void onBackPressed() {
        // A top fragment that returns false from canHandleBack makes back only hide the keyboard;
        // otherwise back closes an open drawer or pops the top holder with animation, and with no
        // holder that finishes the activity.
        FragmentHolder topHolder = this.getTopHolder();
        if (topHolder != null && !topHolder.fragment.canHandleBack()) {
            this.hideKeyboard();
        } else if (this.drawerOpen) {
            this.closeDrawer();
        } else {
            this.popWithAnimation();
        }
    }

    @Override
    public final void onDestroy() {
        // Billing disposal and audio release run before super.onDestroy.
        if (AppLoader.getSettings().getBoolean("FloatingDictionaryClose", false)) {
            this.floatingHelper.close();
        }
        if (LaunchActivity.historyTimer != null) {
            LaunchActivity.historyTimer.cancel();
            LaunchActivity.historyTimer.purge();
            LaunchActivity.historyTimer = null;
            LaunchActivity.timer = null;
        }
        this.mediaSession.A(new DisposeTask(this.mediaSession, 0));
        this.audioPlayer.release();
        super.onDestroy();
    }


    // Members other files use under other names.
    /** The same timer as historyTimer, for the listeners that read it under this name. */
    public static Timer timer;
    /** The same database as alertStore. */
    public ContentDatabase contentStore;
    public boolean profileShown;
    /** The same download manager as actionHandler. */
    public ActionHandler downloadQueue;

    /**
     * Same as decodeText, including the empty-string shortcut.
     */
    public static String decodeValue(String text) {
        return decodeText(text);
    }

    /**
     * A one-argument overload next to the native decode(Context, String); the argument count keeps
     * the calls apart.
     */
    public static String decode(String text) {
        return decodeText(text);
    }

    public static boolean hasAnyFeature(Context context) {
        return hasAnyModule(context);
    }

    /**
     * Duration 0 closes at once; other values animate.
     */
    public final void closeFragment(int duration) {
        this.popTopHolder(duration);
    }

    /**
     * Set to Light in onCreate; applyIconColors gives this style to all five nav icons.
     */
    public IcoType iconType;

    public IcoType iconFillType;

    public FontStyle fontStyle;

    /**
     * Bold when AppUtils.isFarsi() is true, otherwise the same as fontStyle.
     */
    public FontStyle titleFontStyle;

    /**
     * Resolved once in onCreate; applyIconColors uses it for every icon and label.
     */
    public int grayColor;

    public int grayDarkColor;

}
