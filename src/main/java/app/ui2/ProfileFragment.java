/*
 * Builds one screen that serves two roles, chosen by the bundle's isSettings flag: a dashboard
 * with a profile header, avatar and status rows, or a settings list of account and preference
 * cells. onCreateView binds the views, sets visibility for the chosen role and for demo or
 * subscription state, and wires click handlers that pass numeric codes to SettingsClickListener.
 * refreshView resets the screen to a loading state and fills profile text from AppLoader's
 * profile, and reloadProfile also requests the Profile endpoint. A cart-style selection, held in
 * items and selectedItems and mirrored in mAdapter's checked flags, is changed by selectItem,
 * unselectItem, clearSelection and selectAll; selectItem and unselectItem end by recomputing the
 * footer price and the pay-button count.
 */
package app.ui2;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.listeners.ClickDispatcher;
import app.listeners.PlaceholderClickListener;
import app.model.CartItem;
import app.prefs.NotificationIds;
import app.toolbar.ToolbarButton;
import app.ui.BookmarkRowViewHolder;
import app.ui.ItemAdapter;
import app.ui.ResultAdapter;
import app.ui.subscription.StatusRowView;
import app.ui.subscription.SubscriptionStatus;
import app.util.StringUtils;
import icon.FontAwesomeIcon;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

public class ProfileFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Created in onCreateView and purged and cancelled in onDestroy.
     */
    public Timer timer;

    /**
     * True for the settings role, false for the dashboard; read from the bundle and used by
     * onCreateView and refreshView to pick which layouts and cells show.
     */
    public boolean settingsMode;

    public ThemeTextView headerTitle;
    public ThemeTextView headerSubtitle;
    public CardView profileCard;
    public ThemeTextView planText;
    public View profileLayout;
    public View accountLayout;
    public View signInBtn;
    public IcoView editIcon;
    public NestedScrollView scrollView;
    public ThemeTextView statusText;
    public ThemeButton retryButton;
    public FrameLayout mainLoadingView;
    public FrameLayout mainView;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView titlesRecyclerView;
    public RecyclerView mainRecyclerView;
    public ItemAdapter mAdapter;

    public RecyclerView settingsRecyclerView;
    public ResultAdapter settingsAdapter;

    public RelativeLayout footerView;
    public RecyclerView listView;

    public ThemeTextView footerTotalText;
    public ThemeTextView footerUnitText;
    public ThemeTextView footerOldPriceText;
    public IcoView footerArrow;
    public View footerBackground;
    public ShadowCardView footerScrollView;
    public RecyclerView statusView2;

    public ThemeTextView versionText;
    public ThemeTextView versionDate;

    public CardView avatarCard;
    public ImageView avatarImage;
    public ProgressBar avatarProgress;

    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public StatusBar statusBar;
    public LinearLayout headerLayout;
    public ActionBar actionBar;
    public LinearLayout statusLayout;
    public LinearLayout extraLayout;

    //Settings
    public View connectedLayout;
    public SettingsCell chargeCell;
    public View logoutCell;
    public SettingsCell accountCell;
    public SettingsCell appLockCell;
    public SettingsCell languageCell;
    public SettingsCell nameCell;
    public SettingsCell emailCell;
    public SettingsCell passwordCell;
    public SettingsCell phoneCell;
    public SettingsCell birthCell;
    public SettingsCell notificationButton;
    public SettingsCell dictionaryStartButton;
    public SettingsCell dictionaryCloseButton;
    public SettingsCell dictionarySizeCell;
    public SettingsCell speechLanguageCell;
    public SettingsCell speechCell;
    public SettingsCell pointsCell;
    public SettingsCell colorCell;
    public SettingsCell helpCell;
    public SettingsCell aboutCell;
    public SettingsCell rateCell;
    public SettingsCell sscannerCell;
    public View footerLayout;
    public View disconnectedLayout;

    //toolbar buttons
    public ToolbarButton rootbutton;

    //Mode
    public String planName;

    /**
     * No-argument constructor; settingsMode stays false and planName stays null, so the fragment
     * opens in the dashboard role.
     */
    public ProfileFragment() {
    }

    public ProfileFragment(Bundle bundle) {
        super(bundle);
        // getBoolean returns false when the key is absent, so a bundle without "isSettings" gives
        // the dashboard role.
        settingsMode = bundle.getBoolean("isSettings");
        planName = bundle.getString("planName", null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Each findViewById result is kept in a field because later methods such as refreshView,
        // updateTotals and onEventReceived reach the views through those fields.
        View fragmentView = inflater.inflate(R.layout.fragment_profile, container, false);

        actionBar = fragmentView.findViewById(R.id.actionbar);
        headerLayout = fragmentView.findViewById(R.id.title_layout);
        CardView headerCard = fragmentView.findViewById(R.id.header_card);
        collapsingToolbar = fragmentView.findViewById(R.id.toolbar);
        CoordinatorLayout coordinatorLayout = fragmentView.findViewById(R.id.coordinalayout);
        appBar = fragmentView.findViewById(R.id.appbar);
        statusBar = fragmentView.findViewById(R.id.statusbar);
        scrollView = fragmentView.findViewById(R.id.scroll);
        headerTitle = fragmentView.findViewById(R.id.title);
        headerSubtitle = fragmentView.findViewById(R.id.header_subtitle);
        profileCard = fragmentView.findViewById(R.id.profilecard);
        planText = fragmentView.findViewById(R.id.header_plan);
        signInBtn = fragmentView.findViewById(R.id.sign_in);
        editIcon = fragmentView.findViewById(R.id.editaccount);
        statusText = fragmentView.findViewById(R.id.status_text);
        retryButton = fragmentView.findViewById(R.id.retry_button);
        mainLoadingView = fragmentView.findViewById(R.id.main_loader);
        mainView = fragmentView.findViewById(R.id.main_view);

        titlesRecyclerView = fragmentView.findViewById(R.id.titles_list);
        mainRecyclerView = fragmentView.findViewById(R.id.main_list);
        refreshLayout = fragmentView.findViewById(R.id.swiperefresh);
        settingsRecyclerView = fragmentView.findViewById(R.id.settingslist);
        footerScrollView = fragmentView.findViewById(R.id.footer_scroll);
        footerBackground = fragmentView.findViewById(R.id.footer_bg);
        footerView = fragmentView.findViewById(R.id.footer);
        // The pay button is stored in the field fixed, declared further down; updateSelectionCount
        // writes its title.
        fixed = fragmentView.findViewById(R.id.pay_button);
        footerTotalText = fragmentView.findViewById(R.id.footer_total_text);
        footerOldPriceText = fragmentView.findViewById(R.id.footer_old_text);
        footerUnitText = fragmentView.findViewById(R.id.footer_unit_text);
        listView = fragmentView.findViewById(R.id.list_2);
        statusView2 = fragmentView.findViewById(R.id.status_2);
        footerArrow = fragmentView.findViewById(R.id.footer_arrow);
        connectedLayout = fragmentView.findViewById(R.id.connected);
        versionText = fragmentView.findViewById(R.id.version_txt);
        versionDate = fragmentView.findViewById(R.id.date_txt);
        avatarCard = fragmentView.findViewById(R.id.avatar_card);
        avatarImage = fragmentView.findViewById(R.id.avatar);
        avatarProgress = fragmentView.findViewById(R.id.avatar_progress);
        statusLayout = fragmentView.findViewById(R.id.status_layout);
        extraLayout = fragmentView.findViewById(R.id.extra_menu);

        chargeCell = fragmentView.findViewById(R.id.cell_setting_charge);
        accountCell = fragmentView.findViewById(R.id.cell_setting_account);
        appLockCell = fragmentView.findViewById(R.id.cell_setting_applock);

        languageCell = fragmentView.findViewById(R.id.cell_setting_language);

        nameCell = fragmentView.findViewById(R.id.cell_setting_name);
        emailCell = fragmentView.findViewById(R.id.cell_setting_email);
        passwordCell = fragmentView.findViewById(R.id.cell_setting_password);
        phoneCell = fragmentView.findViewById(R.id.cell_setting_phone);
        birthCell = fragmentView.findViewById(R.id.cell_setting_birth);

        notificationButton = fragmentView.findViewById(R.id.cell_setting_notification);
        dictionaryStartButton = fragmentView.findViewById(R.id.cell_setting_popup1);
        dictionaryCloseButton = fragmentView.findViewById(R.id.cell_setting_popup2);
        dictionarySizeCell = fragmentView.findViewById(R.id.cell_setting_popup3);

        speechLanguageCell = fragmentView.findViewById(R.id.cell_setting_speech_language);
        speechCell = fragmentView.findViewById(R.id.cell_setting_speech);
        pointsCell = fragmentView.findViewById(R.id.cell_setting_credit);
        colorCell = fragmentView.findViewById(R.id.cell_setting_theme);

        logoutCell = fragmentView.findViewById(R.id.cell_setting_logout);

        helpCell = fragmentView.findViewById(R.id.cell_setting_help);

        aboutCell = fragmentView.findViewById(R.id.cell_setting_about);
        rateCell = fragmentView.findViewById(R.id.cell_setting_rate);
        sscannerCell = fragmentView.findViewById(R.id.cell_setting_feedback);

        accountLayout = fragmentView.findViewById(R.id.account_listview);
        profileLayout = fragmentView.findViewById(R.id.profilelayout);
        disconnectedLayout = fragmentView.findViewById(R.id.disconnected);
        footerLayout = fragmentView.findViewById(R.id.footer_layout);

        // Demo sessions hide the connected layout and the charge, account and password cells,
        // whichever role is shown.
        if (LaunchActivity.isDemo()) {
            connectedLayout.setVisibility(View.GONE);
            chargeCell.setVisibility(View.GONE);
            accountCell.setVisibility(View.GONE);
            passwordCell.setVisibility(View.GONE);
        }

        // A toolbar button showing the formatted price is added only for signed-in sessions
        // without a subscription; otherwise rootbutton stays null.
        if (!LaunchActivity.isDemo() && !AppLoader.getProfile().isSubscribed()) {
            rootbutton = actionBar.getToolbar().addTextButton(AppUtils.getFormattedPrice());
        }

        // Orientation 0 is LinearLayoutManager.HORIZONTAL and the true flag reverses layout, so
        // the selection strip runs horizontally from the opposite end.
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), 0, true));
        horizontalAdapter = new SectionAdapter(ProfileFragment.this, ProfileFragment.this, 2);
        listView.setAdapter(horizontalAdapter);

        // TouchDispatcher is given mode 1 and this fragment, so it can reach the fragment's state
        // while the strip is touched.
        listView.addOnItemTouchListener(new TouchDispatcher(1, this));

        LinearLayout.LayoutParams footerScrollViewParams = (LinearLayout.LayoutParams) footerScrollView.getLayoutParams();
        // The footer card gets a fixed height of 172dp, written back with setLayoutParams so the
        // new height takes effect.
        footerScrollViewParams.height = AppUtils.dpToPixels(172);
        footerScrollView.setLayoutParams(footerScrollViewParams);
        footerBackground.setVisibility(View.VISIBLE);

        footerArrow.setIcoSrc(FontAwesomeIcon.ic_chevron_down);
        int startColor2 = getResources().getColor(R.color.app_background);
        // fully transparent white
        int endColor = 0x00FFFFFF;
        // With three evenly spaced stops, the lower half stays the solid background colour and the
        // upper half fades to the transparent end colour.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor2, startColor2, endColor});
        float radius = AppUtils.dpToPixels(16);
        // setCornerRadii takes an x and a y radius for each of the four corners, hence eight equal
        // values of 16dp.
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        footerBackground.setBackground(gd);

        // One ClickDispatcher, holding the footer card's layout params, handles both footer taps
        // and clicks from the settings adapter, so both share its state.
        ClickDispatcher onClick = new ClickDispatcher(this, 23, footerScrollViewParams);

        footerScrollView.setOnClickListener(onClick);

        settingsAdapter = new ResultAdapter(this, this, onClick);
        LaunchActivity activity = (LaunchActivity) getActivity();
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        settingsRecyclerView.setAdapter(settingsAdapter);
        // suppressLayout(true) stops the settings list from running layout passes until it is
        // released.
        settingsRecyclerView.suppressLayout(true);

        // In the settings role the dashboard parts are hidden and every preference cell is shown;
        // the else branch does the reverse and hides each of those cells.
        if (settingsMode) {
            disconnectedLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
            logoutCell.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);

            appLockCell.setVisibility(View.VISIBLE);
            languageCell.setVisibility(View.VISIBLE);
            nameCell.setVisibility(View.VISIBLE);
            emailCell.setVisibility(View.VISIBLE);
            if (LaunchActivity.isDemo()) {
                passwordCell.setVisibility(View.GONE);
            } else {
                passwordCell.setVisibility(View.VISIBLE);
            }

            // Phone-login accounts hide the birth cell and email-login accounts hide the phone
            // cell; refreshView applies the same rule again after data reloads.
            birthCell.setVisibility(AppLoader.getProfile().isPhoneLogin() ? View.GONE : View.VISIBLE);
            phoneCell.setVisibility(AppLoader.getProfile().isEmailLogin() ? View.GONE : View.VISIBLE);
            notificationButton.setVisibility(View.VISIBLE);
            dictionaryStartButton.setVisibility(View.VISIBLE);
            dictionaryCloseButton.setVisibility(View.VISIBLE);
            dictionarySizeCell.setVisibility(View.VISIBLE);

            speechLanguageCell.setVisibility(View.VISIBLE);
            speechCell.setVisibility(View.VISIBLE);
            pointsCell.setVisibility(View.VISIBLE);
            colorCell.setVisibility(View.VISIBLE);
            actionBar.setTitle(AppUtils.getString2(R.string.settings));
            // The account cell draws its divider only in the settings role, where other cells
            // follow it.
            accountCell.setDivider(true);

        } else {
            disconnectedLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.VISIBLE);
            logoutCell.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);

            appLockCell.setVisibility(View.GONE);
            languageCell.setVisibility(View.GONE);
            nameCell.setVisibility(View.GONE);
            emailCell.setVisibility(View.GONE);
            passwordCell.setVisibility(View.GONE);
            phoneCell.setVisibility(View.GONE);
            birthCell.setVisibility(View.GONE);
            notificationButton.setVisibility(View.GONE);
            dictionaryStartButton.setVisibility(View.GONE);
            dictionaryCloseButton.setVisibility(View.GONE);
            dictionarySizeCell.setVisibility(View.GONE);

            speechLanguageCell.setVisibility(View.GONE);
            speechCell.setVisibility(View.GONE);
            pointsCell.setVisibility(View.GONE);
            colorCell.setVisibility(View.GONE);
            actionBar.setTitle(AppUtils.getString2(R.string.dashboard));
            accountCell.setDivider(false);
        }

        timer = new Timer();
        // SettingsClickListener takes this fragment and an integer code; the code chosen here
        // tells the listener which action a view stands for.
        disconnectedLayout.setOnClickListener(new SettingsClickListener(this, 0));

        actionBar.setActionBarColor(R.color.app_linearprogress);

        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new SettingsClickListener(this, 1));

        int color = getResources().getColor(R.color.app_bloodRed);
        // BR_TL runs the gradient from bottom-right to top-left across three shades of the same
        // red, made with AppUtils.darkenColor at factors 0.6 and 1.2 around the base colour.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BR_TL,
                new int[]{
                        AppUtils.darkenColor(color, 0.6f), color, AppUtils.darkenColor(color, 1.2f)
                });
        gradient.setCornerRadius(0);
        headerLayout.setBackground(gradient);

        // The collapsing toolbar shows its content scrim once its visible height falls to 100dp,
        // fading it in over 400 ms.
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100));
        collapsingToolbar.setScrimAnimationDuration(400);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.app_background));

        scrollView.setFillViewport(true);
        scrollView.setOnScrollChangeListener(new DialogListener(this, 0));
        long versionCode = 271;
        String versionName = "1.3.4";
        // The version string is built from the resource format, then passed through toLocalDigits
        // so its digits match the current language.
        String formattedString = AppUtils.getFormattedString(R.string.version, versionName, versionCode);
        versionText.setText(AppUtils.toLocalDigits(formattedString));
        String persianMonth = AppUtils.isEnglish() ? "20 April" : "۱ اردیبهشت";
        // The date label is followed by the price suffix in brackets.
        String pagePos = " (" + AppUtils.getPriceSuffix() + ")";
        versionDate.setText(persianMonth + pagePos);
        // Two offset listeners watch the app bar as it collapses and expands.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener3(2, this));
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener2(this));

        avatarCard.setOnClickListener(new SettingsClickListener(this, 2));
        fixed.setTitleBold(true);
        fixed.setOnClickListener(new SettingsClickListener(this, 3));
        // Adding STRIKE_THRU_TEXT_FLAG to the existing paint flags keeps the other flags and draws
        // the old price crossed out.
        footerOldPriceText.setPaintFlags(footerOldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The charge cell gets a click handler only for subscribed profiles; for others it has no
        // handler from this method.
        if (AppLoader.getProfile().isSubscribed()) {
            chargeCell.setOnClickListener(new SettingsClickListener(this, 4));
        }
        accountCell.setOnClickListener(new SettingsClickListener(this, 5));
        if (settingsMode) {
            // The second argument false sets the checked state without animation, as for the other
            // toggle cells below.
            appLockCell.setChecked(isLaunchReady(), false);
            appLockCell.setOnClickListener(new SettingsClickListener(this, 6));

            // The language cell shows the label of the language that is not active: when the app
            // is not in Farsi it shows the Persian label, and the English label otherwise.
            languageCell.setValue(AppUtils.getString2(!AppUtils.isFarsi() ? R.string.persian_language : R.string.english_language));
            languageCell.setOnClickListener(new SettingsClickListener(this, 16));

            nameCell.setValue(AppLoader.getProfile().name);
            nameCell.setOnClickListener(new SettingsClickListener(this, 17));

            emailCell.setValue(AppLoader.getProfile().email);
            emailCell.setOnClickListener(new SettingsClickListener(this, 18));

            // loginType 1 shows the restore-password label; any other login type shows the sign-in
            // label.
            String package1 = AppUtils.getString2(AppLoader.getProfile().loginType == 1 ? R.string.restore_password : R.string.signin);
            passwordCell.setValue(package1);
            passwordCell.setOnClickListener(new SettingsClickListener(this, 19));

            birthCell.setValue(AppLoader.getProfile().getPhone());
            birthCell.setOnClickListener(new PlaceholderClickListener(5));

            phoneCell.setValue(AppLoader.getProfile().getPhone());
            phoneCell.setOnClickListener(new PlaceholderClickListener(6));

            // Missing settings keys fall back to their defaults: notifications and dictionary
            // start default to on, dictionary close to off.
            boolean value = AppLoader.getSettings().getBoolean("Notification", true);
            notificationButton.setChecked(value, false);
            notificationButton.setOnClickListener(new SettingsClickListener(this, 20));

            boolean value2 = AppLoader.getSettings().getBoolean("FloatingDictionaryStart", true);
            dictionaryStartButton.setChecked(value2, false);
            dictionaryStartButton.setOnClickListener(new SettingsClickListener(this, 21));

            boolean value3 = AppLoader.getSettings().getBoolean("FloatingDictionaryClose", false);
            dictionaryCloseButton.setChecked(value3, false);
            dictionaryCloseButton.setOnClickListener(new SettingsClickListener(this, 22));

            int value4 = AppLoader.getSettings().getInt(0, "FloatingDictionarySize");
            // Size 0 maps to small and 1 to medium; any other value, such as 2 or 5, maps to
            // large.
            String value5 = AppUtils.getString2(value4 == 0 ? R.string.small : (value4 == 1 ? R.string.medium : R.string.large));
            dictionarySizeCell.setValue(value5);
            dictionarySizeCell.setOnClickListener(new SettingsClickListener(this, 7));

            String value6 = AppLoader.getSettings().getString("SpeechLanguage", "US");
            // Only the exact value "US" gives the English voice label; any other stored value
            // shows the Persian voice label.
            String value7 = AppUtils.getString2(value6.equals("US") ? R.string.english_male_voice : R.string.persian_male_voice);
            speechLanguageCell.setValue(value7);
            speechLanguageCell.setOnClickListener(new SettingsClickListener(this, 8));

            speechCell.setOnClickListener(new SettingsClickListener(this, 9));


            // Points are joined to an empty string to make text, then converted to local digits.
            pointsCell.setValue(AppUtils.toLocalDigits("" + AppLoader.getProfile().points));
            pointsCell.setOnClickListener(new SettingsClickListener(this, 10));


            colorCell.setValue("");
            colorCell.setColor(getResources().getColor(R.color.app_bottomIcon));
            colorCell.setOnClickListener(new SettingsClickListener(this, 11));

            helpCell.setOnClickListener(new SettingsClickListener(this, 12));

            aboutCell.setOnClickListener(new SettingsClickListener(this, 13));
            rateCell.setOnClickListener(new SettingsClickListener(this, 14));
            sscannerCell.setOnClickListener(new SettingsClickListener(this, 15));
        }

        // refreshView runs here so the first frame already shows placeholder rows and profile text
        // before any network data arrives.
        refreshView();
        animatePageTransition(true);
        return fragmentView;
    }

    @Override
    public final void onDestroy() {
        // The field is read into a local before the null check; the purge and cancel calls then
        // stop any scheduled tasks.
        Timer timer = this.timer;
        if (timer != null) {
            timer.purge();
            this.timer.cancel();
        }
        // Observers registered for profileUpdates are removed before the base class tears down.
        AppLoader.getNotificationCenter().removeObservers(NotificationIds.profileUpdates);
        super.onDestroy();
    }

    /**
     * Marks on the hosting activity that the profile screen is showing; the cast requires the host
     * to be a LaunchActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((LaunchActivity) getActivity()).profileShown = true;
    }

    @Override
    public final void onEventReceived(int id, Object... args) {
        // An avatar change ends the upload state: the image is shown again, the spinner hidden,
        // the avatar card re-enabled, and the image and display name reloaded from the profile.
        if (id == NotificationIds.avatarChanged) {
            avatarImage.setVisibility(View.VISIBLE);
            avatarProgress.setVisibility(View.GONE);
            avatarCard.setClickable(true);
            ApiClient.loadImage(AppLoader.getProfile().photo.url, avatarImage);
            headerTitle.setText(AppLoader.getProfile().getDisplayName());
        } else if (id == NotificationIds.tabReselected) {
            // scroll to the top
            scrollView.fullScroll(View.FOCUS_UP);
            // fullScroll moves focus to the top and scrollTo(0, 0) sets the offset directly; the
            // app bar is then expanded and the profile reloaded, so reselecting the tab gives a
            // fresh view from the top.
            scrollView.scrollTo(0, 0);
            appBar.setExpanded(true);
            reloadProfile();
        }
    }

    /**
     * Marks the fragment as loaded, starts the first profile request, and only then attaches the
     * pull-to-refresh listener, so pulling down has no handler before this is called.
     */
    @Override
    public final void markLoaded() {
        isLoaded = true;
        reloadProfile();
        refreshLayout.setOnRefreshListener(new DialogListener(this, 1));
    }

    @Override
    public final void initSession(Bundle bundle) {
        // useDarkTheme is set before calling super so the base class initialises with the light
        // theme.
        useDarkTheme = false;
        super.initSession(bundle);
    }

    /**
     * Shows the loading state first, then asks the activity's ApiClient for the Profile endpoint
     * with an empty query; the response goes to ProfileLoadCallback with code 3.
     */
    public final void reloadProfile() {
        refreshView();
        ApiClient apiClient = ((LaunchActivity) getActivity()).dataService;
        Endpoint endpoint = Endpoint.Profile;
        HashMap query = new HashMap();
        apiClient.request(new ProfileLoadCallback(this, 3), endpoint, query);
    }

    /**
     * Resets the screen to its loading state: any selection is cleared, the loader shown and the
     * main view hidden, placeholder status rows rebuilt, and header and cell text refilled from
     * AppLoader's cached profile.
     */
    public final void refreshView() {
        clearSelection();

        mainLoadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the main view's space in the layout while the loader is
        // on top.
        mainView.setVisibility(View.INVISIBLE);

        // The old rows are removed before eight new ones are added, so repeated calls never stack
        // rows; each row is tagged with its index as text, "0" to "7".
        statusLayout.removeAllViews();
        for (int i = 0; i < 8; i++) {
            String tag2 = StringUtils.concat(i, "");
            StatusRowView item = new StatusRowView((LaunchActivity) getActivity());
            item.setTimeForce(!settingsMode);
            item.setTag(tag2);
            item.setTitle("Loading");
            // Placeholder rows show "-" as their time on the dashboard and an empty time in
            // settings.
            item.setTime(settingsMode ? "" : "-");
            item.setType(SubscriptionStatus.INACTIVE);
            item.setEnable(true);
            statusLayout.addView(item);

        }
        ApiClient.loadImage(AppLoader.getProfile().photo.url, avatarImage);

        if (!settingsMode) {
            statusView2.setVisibility(View.GONE);
            titlesRecyclerView.setVisibility(View.GONE);
            mainRecyclerView.setVisibility(View.GONE);
        }

        // The sign-in button shows only when the activity reports some feature and the session is
        // not a demo; otherwise it is made invisible, keeping its space, and the retry button is
        // given the dashboard title.
        if (LaunchActivity.hasAnyFeature((LaunchActivity) getParentActivity()) && !LaunchActivity.isDemo()) {
            signInBtn.setVisibility(View.VISIBLE);
            avatarCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        } else {
            retryButton.setTitle(AppUtils.getString2(R.string.dashboard));
            signInBtn.setVisibility(View.INVISIBLE);
            avatarCard.setCardBackgroundColor(getResources().getColor(R.color.app_background));
        }

        // The credit is converted and formatted with Locale.US so the number uses ASCII digits,
        // then wrapped with the price symbol in two font tags that Html.fromHtml turns into styled
        // text for the charge cell.
        String tag2 = "<font color='" + getResources().getColor(R.color.app_shadow) + "'>" + String.format(Locale.US, AppUtils.getPriceFormat(), AppUtils.convertPrice(AppLoader.getProfile().credit)) + "</font> <font color='" + getResources().getColor(R.color.app_shadowHeart) + "'>" + AppUtils.getPriceSymbol() + "</font>";
        chargeCell.setValue(Html.fromHtml(tag2));
        headerSubtitle.setVisibility(View.VISIBLE);
        // The subtitle shows the phone number for phone-login accounts and the username for all
        // others.
        if (AppLoader.getProfile().isPhoneLogin()) {
            headerSubtitle.setText(AppLoader.getProfile().getPhone());
        } else {
            headerSubtitle.setText(AppLoader.getProfile().getUsername());
        }
        headerTitle.setText(AppLoader.getProfile().getDisplayName());
        // In the settings role the birth and phone cells are refilled and their visibility set
        // again, since the login type may have changed since onCreateView.
        if (settingsMode) {
            birthCell.setValue(AppLoader.getProfile().getUsername());
            phoneCell.setValue(AppLoader.getProfile().getPhone());
            birthCell.setVisibility(AppLoader.getProfile().isPhoneLogin() ? View.GONE : View.VISIBLE);
            phoneCell.setVisibility(AppLoader.getProfile().isEmailLogin() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Counts the selected items that are both visible and available, and shows that count in the
     * pay button's title after the payuntil label, converted to local digits.
     */
    public final void updateSelectionCount() {
        int checkCount = 0;

        for (int i = 0; i < selectedItems.size(); i++) {
            CartItem item = selectedItems.get(i);
            if (item.visible && (item.status.isAvailable()))
                checkCount++;
        }

        String string1 = AppUtils.toLocalDigits(AppUtils.getString2(R.string.payuntil) + " (" + checkCount + ")");
        fixed.setTitle(string1);

        // A count of zero, including when every selected item is hidden or unavailable, clears the
        // whole selection and hides the footer.
        if (checkCount == 0) {
            clearSelection();
        }

    }

    /**
     * Selects one item: its row in mAdapter is marked checked and rebound when its holder exists,
     * the item is appended to selectedItems, and the strip, totals and pay-button count are
     * refreshed; auto then tries selectAll.
     */
    public final void selectItem(CartItem item, boolean auto) {

        if (mAdapter != null) {

            for (int i = 0; i < mAdapter.items.size(); i++) {
                CartItem item2 = mAdapter.items.get(i);
                // Items are matched by id, not by reference, so a different CartItem object with
                // the same id marks the same row.
                if (item2.id.equals(item.id)) {
                    mAdapter.checked.set(i, true);
                    // holders can be shorter than items or hold nulls for rows never bound, so a
                    // row is redrawn only when its holder exists; its checked flag is set either
                    // way.
                    if (mAdapter.holders.size() > i) {
                        if (mAdapter.holders.get(i) != null) {
                            mAdapter.bindIcon((BookmarkRowViewHolder) mAdapter.holders.get(i), item);
                        }
                    }
                }
            }

            for (int i = 0; i < mAdapter.items.size(); i++) {
                CartItem item2 = mAdapter.items.get(i);

                // When every selection counts as checked, rows whose status is current are redrawn
                // as well.
                if (mAdapter.selections.size() == mAdapter.countChecked() && item2.status.isCurrent()) {
                    if (mAdapter.holders.size() > i) {
                        if (mAdapter.holders.get(i) != null) {
                            mAdapter.bindIcon((BookmarkRowViewHolder) mAdapter.holders.get(i), item2);
                        }
                    }
                }

            }
        }

        // add does not check for an existing entry, so selecting the same item twice lists it
        // twice until it is removed or cleared.
        selectedItems.add(item);
        horizontalAdapter.notifyDataSetChanged();
        updateTotals();
        updateSelectionCount();
        // selectAll calls back into this method with auto false, so the two calls do not repeat
        // each other.
        if (auto)
            selectAll();
    }


    /**
     * Static counterpart of selectItem acting on the given fragment: rows with the item's id are
     * unchecked and redrawn disabled, the item is removed from selectedItems, and totals and the
     * pay-button count are refreshed.
     */
    public static void unselectItem(ProfileFragment session, CartItem item, boolean auto) {

        if (session.mAdapter != null) {

            for (int i = 0; i < session.mAdapter.items.size(); i++) {
                CartItem item2 = session.mAdapter.items.get(i);
                if (item2.id.equals(item.id)) {
                    session.mAdapter.checked.set(i, false);
                    if (session.mAdapter.holders.size() > i) {
                        if (session.mAdapter.holders.get(i) != null) {
                            session.mAdapter.bindDisabled((BookmarkRowViewHolder) session.mAdapter.holders.get(i), item2);
                        }
                    }
                }
            }

            for (int i = 0; i < session.mAdapter.items.size(); i++) {
                CartItem item2 = session.mAdapter.items.get(i);
                // While selections and checked rows differ in count, rows whose status is current
                // are also redrawn disabled.
                if (session.mAdapter.selections.size() != session.mAdapter.countChecked()) {
                    if (item2.status.isCurrent()) {
                        if (session.mAdapter.holders.size() > i) {
                            if (session.mAdapter.holders.get(i) != null) {
                                session.mAdapter.bindDisabled((BookmarkRowViewHolder) session.mAdapter.holders.get(i), item2);
                            }
                        }
                    }
                }
            }

        }


        // remove drops only the first matching entry; when the list becomes empty, clearSelection
        // runs before the totals are recomputed.
        session.selectedItems.remove(item);
        session.horizontalAdapter.notifyDataSetChanged();
        if (session.selectedItems.size() == 0)
            session.clearSelection();
        session.updateTotals();
        session.updateSelectionCount();
        if (auto)
            session.selectAll();
    }

    /**
     * Drops the whole selection: every bound row is redrawn disabled, each checked flag reset,
     * selectedItems emptied, the footer hidden and the strip refreshed; refreshView calls this, so
     * each reload starts with nothing selected.
     */
    public final void clearSelection() {

        if (mAdapter != null) {

            for (int i = 0; i < mAdapter.items.size(); i++) {
                CartItem item2 = mAdapter.items.get(i);
                if (mAdapter.holders.size() > i && mAdapter.holders.get(i) != null) {
                    mAdapter.bindDisabled((BookmarkRowViewHolder) mAdapter.holders.get(i), item2);
                }
            }

            for (int i = 0; i < mAdapter.checked.size(); i++) {
                mAdapter.checked.set(i, false);
            }
        }

        selectedItems.clear();
        footerView.setVisibility(View.GONE);
        horizontalAdapter.notifyDataSetChanged();

    }

    /**
     * Acts only when every visible, available item is already selected; if any such item is
     * missing, it returns without changes.
     */
    public final void selectAll() {

        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            if (item.visible && (item.status.isAvailable()) && !selectedItems.contains(item)) {
                return;
            }
        }

        // The list is rebuilt in the order of items, taking every available item, including ones
        // not visible, through selectItem with auto false.
        selectedItems.clear();

        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            if (item.status.isAvailable())
                selectItem(item, false);
        }
    }

    /**
     * The full list of selectable items; selectAll and updateTotals read it, while selectedItems
     * holds the chosen subset.
     */
    public ArrayList<CartItem> items = new ArrayList<>();

    public ArrayList pendingItems = new ArrayList<>();

    /**
     * Passed with sortOrder to CartItem.split each time a price is computed.
     */
    public ArrayList exchangeRates = new ArrayList<>();

    public ArrayList extraItems = new ArrayList<>();

    public int sortOrder;

    /**
     * The pay button; its title shows how many selected items count as payable.
     */
    public ThemeButton fixed;

    /**
     * The total last computed by updateTotals, kept so other code can read it after the footer
     * text is set.
     */
    public double totalValue;

    /**
     * The horizontal strip's adapter; every change to selectedItems is followed by
     * notifyDataSetChanged on it.
     */
    public SectionAdapter horizontalAdapter;

    public final ArrayList<CartItem> selectedItems = new ArrayList<>();


    public CartItem selectedItem;

    /**
     * Computes the footer price: a discounted total is shown in full and, when it differs, the
     * undiscounted sum crossed out beside it. Each item is passed through CartItem.split first,
     * and a price is its discount amount when the discount percent is non-zero, otherwise its base
     * price, multiplied by duration.
     */
    public final void updateTotals() {


        double sum = 0;
        double sumOld = 0;
        boolean hasLimit = false;
        // with all items but one selected, the total is the price of the current item
        if (items.size() - 1 == selectedItems.size()) {

            // For example, with four items and three selected, if the current item has duration 3
            // and a converted price of 10, the sum is 30 whatever the other prices are; the loop
            // stops at the first current item.
            for (int i = 0; i < items.size(); i++) {
                CartItem item = CartItem.split(items.get(i), exchangeRates, sortOrder);
                if (item.status.isCurrent()) {
                    double price = item.discount.percent == 0 ? AppUtils.convertPrice(item.price) : AppUtils.convertPrice(item.discount.amount);
                    sum = item.duration * price;
                    break;
                }
            }

        } else {
            // Otherwise every selected entry is summed: a duration 2 item at 5 plus a duration 1
            // item at 8 gives 18. An empty items list never takes the branch above, since its size
            // minus one is -1.
            for (int i = 0; i < selectedItems.size(); i++) {
                CartItem item = CartItem.split(selectedItems.get(i), exchangeRates, sortOrder);
                double price = item.discount.percent == 0 ? AppUtils.convertPrice(item.price) : AppUtils.convertPrice(item.discount.amount);
                sum += item.duration * price;
            }
        }
        totalValue = sum;

        // Formatting with Locale.US keeps the decimal separator and digits the same in every app
        // language.
        footerTotalText.setText(String.format(Locale.US, AppUtils.getPriceFormat(), sum));

        String unitName = AppUtils.getPriceSymbol();
        footerUnitText.setText(unitName);

        // The old-price sum always uses the base price, ignoring discounts, and runs over
        // selectedItems even when the total above came from the current item alone.
        for (int i = 0; i < selectedItems.size(); i++) {
            CartItem item = CartItem.split(selectedItems.get(i), exchangeRates, sortOrder);
            double price = AppUtils.convertPrice(item.price);
            sumOld += item.duration * price;
            // A duration of 600 or more marks the old price for display as an infinity sign
            // instead of a number.
            hasLimit = item.duration >= 600;
        }

        // When there is no discount the two sums match and the old price is hidden and emptied;
        // with nothing selected both sums are 0, so it is hidden too.
        if (sumOld != sum) {
            footerOldPriceText.setVisibility(View.VISIBLE);
            footerOldPriceText.setText(String.format(Locale.US, AppUtils.getPriceFormat(), sumOld));
            if (hasLimit)
                footerOldPriceText.setText("∞");
        } else {
            footerOldPriceText.setVisibility(View.GONE);
            footerOldPriceText.setText("");
        }

    }

}
