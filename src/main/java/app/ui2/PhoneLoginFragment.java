/*
 * Drives a three-step sign-in screen: a phone number with a captcha, a five-digit SMS code, and a
 * profile form with name, family name and sex. onCreateView binds the views, picks the step from
 * stored settings (profile completion first, then a pending unexpired code, else the phone form),
 * wires the input listeners, and starts a captcha request and the SMS retriever. The settings keys
 * ServerPhone, ServerCodeTime, ServerName, ServerFamily and ServerSex carry the flow across
 * recreations; hasValidPendingCode reads them and resetLoginState clears them. While a code is
 * pending, a Timer drives tickCountdown once a second until the code runs out. An SMS code that
 * arrives as an event fills the digit boxes and submits on its own.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.api.AppUtils;
import app.api.Endpoint;
import app.prefs.EventDispatcher;
import signin.GoogleSignInHelper;
import app.playback.PlaybackTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

/**
 * Holds every view of the three steps as public fields, so the listener and callback classes built
 * with a reference to this fragment can reach them and the loading and countdown helpers.
 */
public class PhoneLoginFragment extends BaseFragment {

    public static final int DEFAULT_STATE = 0;

    // Captcha View
    public ImageView captchaImage;
    public ThemeEditText captchaChar1, captchaChar2, captchaChar3, captchaChar4, captchaChar5, captchaChar6;

    // Pin View
    public ThemeEditText codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5;

    // Phone View
    public ThemeEditText phoneInput;

    // Profile View
    public LinearLayout phoneLayout, codeLayout, nameLayout;
    public ThemeEditText nameInput, familyInput;

    // Sex View
    public CardView maleCard, femaleCard;
    public ThemeTextView maleText, femaleText;
    public IcoView maleIcon, femaleIcon;

    public CardView nameCard;
    public ThemeTextView nameLabel, phoneHint, codeHint;
    public ImageView headerImage;
    public ThemeTextView versionText, dateText;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public NestedScrollView scrollView;
    public ThemeTextView titleText;
    public ShadowCardView submitCard, resendCard;
    public ProgressBar submitProgress, resendProgress;
    public FrameLayout submitFrame, resendFrame;
    public View googleLoginView, dividerView;
    public ShadowCardView optionCard1, optionCard2, optionCard3, optionCard4, optionCard5, optionCard6, optionCard7, optionCard8, optionCard9, optionCard10, optionCard11, optionCard12;

    public boolean isSubmitting, isResending;
    public Timer countdownTimer;
    /**
     * phoneNumber is filled from ServerPhone only when the screen opens on a pending code; in that
     * case it holds the 11-character stored number.
     */
    public String savedText, phoneNumber;
    /**
     * Milliseconds left before the pending code expires; it is lowered by 1000 on each tick, on
     * the timer's thread, and read on the UI thread.
     */
    public long remainingMillis;
    public GoogleSignInHelper googleSignInHelper;
    /**
     * -1 means no sex chosen, 1 male and 0 female; setGenderSelected only ever writes 1 or 0.
     */
    public int sexSelection = -1;

    // LifeCycle Methods
    @Override
    public void initSession(Bundle savedInstanceState) {
        // Set before calling super, so the flag is already in place when the base setup runs.
        useDarkTheme = true;
        super.initSession(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_phone_login, container, false);

        // The two locals below (the app bar border and the separator label) are looked up but not
        // used further here.
        headerImage = root.findViewById(R.id.header_image);
        CardView appBarBorder = root.findViewById(R.id.app_bar_border);
        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        appBar = root.findViewById(R.id.app_bar_layout);
        scrollView = root.findViewById(R.id.phone_login_scroll);
        titleText = root.findViewById(R.id.login_title);
        submitFrame = root.findViewById(R.id.frame_submit_button);
        submitProgress = root.findViewById(R.id.submit_progress);
        submitCard = root.findViewById(R.id.submit_card);
        resendFrame = root.findViewById(R.id.frame_resend);
        resendProgress = root.findViewById(R.id.resend_progress);
        resendCard = root.findViewById(R.id.resend_card);
        googleLoginView = root.findViewById(R.id.google_login);

        // Captcha
        captchaImage = root.findViewById(R.id.captcha_pic);
        captchaChar1 = root.findViewById(R.id.captcha_char_1);
        captchaChar2 = root.findViewById(R.id.captcha_char_2);
        captchaChar3 = root.findViewById(R.id.captcha_char_3);
        captchaChar4 = root.findViewById(R.id.captcha_char_4);
        captchaChar5 = root.findViewById(R.id.captcha_char_5);
        captchaChar6 = root.findViewById(R.id.captcha_char_6);

        // Pin
        codeDigit1 = root.findViewById(R.id.code_digit_1);
        codeDigit2 = root.findViewById(R.id.code_digit_2);
        codeDigit3 = root.findViewById(R.id.code_digit_3);
        codeDigit4 = root.findViewById(R.id.code_digit_4);
        codeDigit5 = root.findViewById(R.id.code_digit_5);

        // Phone
        phoneInput = root.findViewById(R.id.phone_input);

        // Profile
        phoneLayout = root.findViewById(R.id.phone_layout);
        codeLayout = root.findViewById(R.id.code_layout);
        nameLayout = root.findViewById(R.id.name_layout);
        nameInput = root.findViewById(R.id.name_input);
        familyInput = root.findViewById(R.id.family_input);

        // Sex
        maleCard = root.findViewById(R.id.male_card);
        maleText = root.findViewById(R.id.male_text);
        maleIcon = root.findViewById(R.id.male_icon);
        femaleCard = root.findViewById(R.id.female_card);
        femaleText = root.findViewById(R.id.female_text);
        femaleIcon = root.findViewById(R.id.female_icon);

        nameCard = root.findViewById(R.id.name_card);
        nameLabel = root.findViewById(R.id.name_label);
        phoneHint = root.findViewById(R.id.phone_hint);
        codeHint = root.findViewById(R.id.code_hint);
        versionText = root.findViewById(R.id.version_text);
        dateText = root.findViewById(R.id.date_text);
        dividerView = root.findViewById(R.id.divider_view);
        ThemeTextView separatorLabel = root.findViewById(R.id.separator_label);
        optionCard1 = root.findViewById(R.id.option_card_1);
        optionCard2 = root.findViewById(R.id.option_card_2);
        optionCard3 = root.findViewById(R.id.option_card_3);
        optionCard4 = root.findViewById(R.id.option_card_4);
        optionCard5 = root.findViewById(R.id.option_card_5);
        optionCard6 = root.findViewById(R.id.option_card_6);
        optionCard7 = root.findViewById(R.id.option_card_7);
        optionCard8 = root.findViewById(R.id.option_card_8);
        optionCard9 = root.findViewById(R.id.option_card_9);
        optionCard10 = root.findViewById(R.id.option_card_10);
        optionCard11 = root.findViewById(R.id.option_card_11);
        optionCard12 = root.findViewById(R.id.option_card_12);

        // The theme_dark colour is passed with false to the base class's activity flag call before
        // any step is shown.
        setActivityFlag(getResources().getColor(R.color.theme_dark), false);

        // Show complete profile form
        if (AppLoader.getProfile().needsProfileCompletion()) {
            // The profile step wins over a pending code: name, family name and sex are prefilled
            // from the values stored earlier.
            titleText.setText(AppUtils.getString2(R.string.i_complete_profile));
            googleLoginView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);

            nameInput.setText(AppLoader.getSettings().getString("ServerName", ""));
            familyInput.setText(AppLoader.getSettings().getString("ServerFamily", ""));
            // Stored sex 1 selects male, and any other value except -1 selects female, so a stored
            // 0 or 2 both end with sexSelection 0.
            int sex = AppLoader.getSettings().getInt(-1, "ServerSex");
            sexSelection = sex;
            if (sex != -1) {
                setGenderSelected(sex == 1);
            }
        }

        // Show pin code form for a code the server sent earlier
        else if (hasValidPendingCode()) {
            // Reached only when hasValidPendingCode saw an expiry time in the future, no more than
            // ten minutes ahead, and an 11-character ServerPhone.
            titleText.setText(AppUtils.getString2(R.string.i_login));
            long requestTime = AppLoader.getSettings().getLong("ServerCodeTime", 0L);
            phoneNumber = AppLoader.getSettings().getString("ServerPhone", "");
            // The 11-character length check makes substring(1) safe; it drops the first character
            // and shows the remaining ten.
            phoneInput.setText(phoneNumber.substring(1));
            // ServerCodeTime is stored as the moment the code expires, so this difference is the
            // time left; for example an expiry 90 seconds away gives 90000.
            long timeTarget = requestTime - System.currentTimeMillis();
            googleLoginView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            codeHint.setVisibility(View.VISIBLE);
            phoneHint.setText(AppUtils.getFormattedString(R.string.code_send_alert_formatted, phoneNumber));
            remainingMillis = timeTarget;
            countdownTimer = new Timer();
            // The first tick runs at once and then every 1000 ms; with 90000 left, the first tick
            // lowers it to 89000 and shows 1:29.
            countdownTimer.schedule(new PlaybackTask(4, this), 0L, 1L * 1000L);
        }

        // Show phone form
        else {
            titleText.setText(AppUtils.getString2(R.string.i_login));
            // This checks phoneLayout's visibility as left by the layout, before the line below
            // makes it visible, so the Google button appears only if the layout already showed the
            // phone form and GoogleLoginForm is true.
            if (phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false)) {
                googleLoginView.setVisibility(View.VISIBLE);
            } else {
                googleLoginView.setVisibility(View.GONE);
            }
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
        }

        // Click kinds 0 and 1 on the male and female frames sit in the same AuthClickListener
        // numbering as the captcha refresh (2), submit (3) and resend (4).
        root.findViewById(R.id.male_frame).setOnClickListener(new AuthClickListener(this, 0));
        root.findViewById(R.id.female_frame).setOnClickListener(new AuthClickListener(this, 1));
        // The header height is the shorter screen side divided by 1.3; a 1080x2340 portrait screen
        // gives 1080 / 1.3 = 830.7, truncated to 830 px.
        if (AppUtils.screenSize.y > AppUtils.screenSize.x) {
            headerImage.getLayoutParams().height = (int) (AppUtils.screenSize.x / 1.3f);
        } else {
            headerImage.getLayoutParams().height = (int) (AppUtils.screenSize.y / 1.3f);
        }

        // AppBar Gradient
        int headerColor = getResources().getColor(R.color.theme_ghost);
        int[] headerColors = new int[]{
                AppUtils.darkenColor(headerColor, 0.6f),
                headerColor,
                AppUtils.darkenColor(headerColor, 1.2f)
        };
        GradientDrawable headerGradient = new GradientDrawable(
                GradientDrawable.Orientation.BR_TL,
                headerColors
        );
        headerGradient.setCornerRadius(0f);
        collapsingToolbar.setBackgroundDrawable(headerGradient);
        // Once the visible toolbar height drops below 100 dp, the theme_dark content scrim fades
        // in over 400 ms.
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100f));
        collapsingToolbar.setScrimAnimationDuration(400);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.theme_dark));

        // Fill viewport
        scrollView.setFillViewport(true);

        // version - date
        versionText.setText(AppUtils.toLocalDigits(
                AppUtils.getFormattedString(R.string.versionName_formatted, "1.3.4", (long) 271)));
        // The label text is chosen by AppUtils.isEnglish, and AppUtils.getPriceSuffix is appended
        // in parentheses.
        dateText.setText((AppUtils.isEnglish() ? "20 April" : "۱ اردیبهشت") + " (" + AppUtils.getPriceSuffix() + ")");
        // A captcha is requested on every view creation, even on the code and profile steps;
        // loadCaptcha also shows the submit button as loading until the callback answers.
        loadCaptcha();

        // Captcha listeners
        captchaImage.setOnClickListener(new AuthClickListener(this, 2));
        // All twelve option cards get the same shadow, the theme_white colour that
        // getThemeColor(false) returns.
        optionCard1.setDarkShadow(getThemeColor(false), false);
        optionCard2.setDarkShadow(getThemeColor(false), false);
        optionCard3.setDarkShadow(getThemeColor(false), false);
        optionCard4.setDarkShadow(getThemeColor(false), false);
        optionCard5.setDarkShadow(getThemeColor(false), false);
        optionCard6.setDarkShadow(getThemeColor(false), false);
        optionCard7.setDarkShadow(getThemeColor(false), false);
        optionCard8.setDarkShadow(getThemeColor(false), false);
        optionCard9.setDarkShadow(getThemeColor(false), false);
        optionCard10.setDarkShadow(getThemeColor(false), false);
        optionCard11.setDarkShadow(getThemeColor(false), false);
        optionCard12.setDarkShadow(getThemeColor(false), false);
        // Focus listener ids keep the rows apart: 0 for the phone field, 1 to 6 for the captcha
        // boxes and 11 to 15 for the code digits.
        phoneInput.setOnFocusChangeListener(new FocusListener(this, 0));
        captchaChar1.setOnFocusChangeListener(new FocusListener(this, 1));
        captchaChar2.setOnFocusChangeListener(new FocusListener(this, 2));
        captchaChar3.setOnFocusChangeListener(new FocusListener(this, 3));
        captchaChar4.setOnFocusChangeListener(new FocusListener(this, 4));
        captchaChar5.setOnFocusChangeListener(new FocusListener(this, 5));
        captchaChar6.setOnFocusChangeListener(new FocusListener(this, 6));
        codeDigit1.setOnFocusChangeListener(new FocusListener(this, 11));
        codeDigit2.setOnFocusChangeListener(new FocusListener(this, 12));
        codeDigit3.setOnFocusChangeListener(new FocusListener(this, 13));
        codeDigit4.setOnFocusChangeListener(new FocusListener(this, 14));
        codeDigit5.setOnFocusChangeListener(new FocusListener(this, 15));
        codeDigit1.addTextChangedListener(new FocusTextWatcher(this, 1));
        codeDigit2.addTextChangedListener(new FocusTextWatcher(this, 2));
        codeDigit3.addTextChangedListener(new FocusTextWatcher(this, 3));
        codeDigit4.addTextChangedListener(new FocusTextWatcher(this, 4));
        codeDigit5.addTextChangedListener(new FocusTextWatcher(this, 5));
        // The second argument to BackspaceKeyListener picks the row (0 code digits, 1 captcha);
        // the first box of each row gets no key listener.
        codeDigit2.setOnKeyListener(new BackspaceKeyListener(this, 2, 0));
        codeDigit3.setOnKeyListener(new BackspaceKeyListener(this, 3, 0));
        codeDigit4.setOnKeyListener(new BackspaceKeyListener(this, 4, 0));
        codeDigit5.setOnKeyListener(new BackspaceKeyListener(this, 5, 0));
        captchaChar1.addTextChangedListener(new SearchTextWatcher(this, 1));
        captchaChar2.addTextChangedListener(new SearchTextWatcher(this, 2));
        captchaChar3.addTextChangedListener(new SearchTextWatcher(this, 3));
        captchaChar4.addTextChangedListener(new SearchTextWatcher(this, 4));
        captchaChar5.addTextChangedListener(new SearchTextWatcher(this, 5));
        captchaChar6.addTextChangedListener(new SearchTextWatcher(this, 6));
        captchaChar2.setOnKeyListener(new BackspaceKeyListener(this, 2, 1));
        captchaChar3.setOnKeyListener(new BackspaceKeyListener(this, 3, 1));
        captchaChar4.setOnKeyListener(new BackspaceKeyListener(this, 4, 1));
        captchaChar5.setOnKeyListener(new BackspaceKeyListener(this, 5, 1));
        captchaChar6.setOnKeyListener(new BackspaceKeyListener(this, 6, 1));
        phoneInput.addTextChangedListener(new CardNumberWatcher(this));
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(1, this));
        // Submit uses click kind 3; onEventReceived also triggers it through performClick once an
        // SMS code fills the boxes.
        submitFrame.setOnClickListener(new AuthClickListener(this, 3));

        // Google sign-in goes through the sign-in stand-in with the server client id.
        googleSignInHelper = new GoogleSignInHelper((LaunchActivity) getActivity(), "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        // Both buttons start in their idle state, progress hidden and frame shown.
        setSubmitLoading(false);
        setResendLoading(false);
        resendFrame.setOnClickListener(new AuthClickListener(this, 4));

        // Start the SMS retriever, so the code message reaches SmsBroadcastReceiver.
        SmsRetriever.getClient(getActivity()).startSmsRetriever().addOnSuccessListener(new VoidResultCallback()).addOnFailureListener(new ExceptionLogCallback());
        return root;
    }

    @Override
    public void onEventReceived(int id, Object... objects) {
        // Only a non-null code of exactly five characters is used; any other length is ignored and
        // the boxes stay as they are.
        if (id == EventDispatcher.smsCodeReceived) {
            String value = (String) objects[0];
            if (value != null) {
                if (value.length() == 5) {
                    String text1 = "" + (value.toCharArray()[0]),
                            text2 = "" + (value.toCharArray()[1]),
                            text3 = "" + (value.toCharArray()[2]),
                            text4 = "" + (value.toCharArray()[3]),
                            text5 = "" + (value.toCharArray()[4]);
                    codeDigit1.setText(text1);
                    codeDigit2.setText(text2);
                    codeDigit3.setText(text3);
                    codeDigit4.setText(text4);
                    codeDigit5.setText(text5);
                    // Focus moves from the last digit to the submit frame before the code step is
                    // forced visible and submitted, so no box keeps the keyboard focus.
                    codeDigit5.clearFocus();
                    submitFrame.requestFocus();
                    phoneLayout.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.GONE);
                    codeHint.setVisibility(View.VISIBLE);
                    submitFrame.performClick();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; a resolved account goes to SignInCallback kind 0, and
        // a null account shows an error toast and puts the resend button back in its idle state.
        if (requestCode == 12521) {
            GoogleSignInAccount account = GoogleSignInHelper.getSignedInAccountFromIntent(data);
            if (account != null) {
                new SignInCallback(0, this).onResult(account);
            } else {
                showErrorToast("\u062e\u0637\u0627\u06cc \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647 \u0627\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a.");
                setResendLoading(false);
            }
        }
    }

    // Static Utils
    public static void resetLoginState(PhoneLoginFragment fragment) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                ((LaunchActivity) fragment.getActivity()).getSystemService(Activity.INPUT_METHOD_SERVICE);
        android.view.View currentView = ((LaunchActivity) fragment.getActivity()).getCurrentFocus();
        // With no focused view, a new detached View stands in so hideSoftInputFromWindow still
        // receives a window token from a non-null object.
        if (currentView == null) {
            currentView = new android.view.View((LaunchActivity) fragment.getActivity());
        }
        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        fragment.setSubmitLoading(false);
        ((LaunchActivity) fragment.getActivity()).showDateBanner();
        fragment.showErrorToast(AppUtils.getString2(R.string.retry_login));
        AppLoader.getSettings().putString2("ServerPhone", "");
        // Zeroing ServerCodeTime makes hasValidPendingCode false, so the next onCreateView skips
        // the code step; ServerSex goes back to -1, meaning no selection.
        AppLoader.getSettings().putLong("ServerCodeTime", 0);
        AppLoader.getSettings().putString2("ServerName", "");
        AppLoader.getSettings().putString2("ServerFamily", "");
        AppLoader.getSettings().putInt(-1, "ServerSex");
    }

    /**
     * countdownTimer is created only on the pending-code path, so on other paths it is null; the
     * catch then absorbs the resulting NullPointerException, and a timer already cancelled is
     * harmless too.
     */
    public static void cancelCountdown(PhoneLoginFragment fragment) {
        try {
            fragment.countdownTimer.purge();
            fragment.countdownTimer.cancel();
        } catch (Exception ex) {
            // nothing
        }
    }

    /**
     * true maps to theme_dark and false to theme_white.
     */
    public static int getThemeColor(boolean dark) {
        return AppUtils.getColorResource(dark ? R.color.theme_dark : R.color.theme_white);
    }

    public static boolean hasValidPendingCode() {
        // A missing value reads as 0, which is never ahead of the current time, so the result is
        // false.
        long serverCodeTime = AppLoader.getSettings().getLong("ServerCodeTime", 0L);
        // A stored time more than ten minutes ahead is treated as invalid
        if (serverCodeTime - System.currentTimeMillis() > 10 * 60000) {
            AppLoader.getSettings().putString2("ServerPhone", "");
            serverCodeTime = 0;
        }
        // Both parts must hold: the expiry is still in the future and ServerPhone is exactly 11
        // characters long.
        return serverCodeTime > System.currentTimeMillis() &&
                AppLoader.getSettings().getString("ServerPhone", "").length() == 11;
    }

    /**
     * One countdown second (PlaybackTask kind 4, on the timer's thread): shows the time left on
     * the code; once it runs out the code is void and the phone step returns with a new captcha.
     */
    public void tickCountdown() {
        // The decrement happens before the activity check, so even a tick that only cancels the
        // timer uses up one second.
        remainingMillis -= 1000;
        // A detached fragment has no activity to post to, so the timer stops itself here instead
        // of touching views.
        if (getActivity() == null) {
            cancelCountdown(this);
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (remainingMillis > 0) {
                // Minutes are the whole part of millis / 60000 and seconds are (millis / 1000) mod
                // 60; 65000 shows 1:05 and 9000 shows 0:09.
                codeHint.setText(String.format(java.util.Locale.US, "%d:%02d", remainingMillis / 60000, remainingMillis / 1000 % 60));
                return;
            }
            // On expiry the timer stops and the stored expiry is zeroed so a recreated screen
            // opens on the phone form, then a fresh captcha is requested.
            cancelCountdown(this);
            AppLoader.getSettings().putLong("ServerCodeTime", 0L);
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            codeHint.setVisibility(View.GONE);
            loadCaptcha();
        });
    }

    // Support Methods
    public void loadCaptcha() {
        // A null appContext means the fragment has no context, so neither views nor the data
        // service are touched.
        if (appContext == null) {
            return;
        }
        // The submit button shows its spinner until the captcha callback (LoginCallback kind 3)
        // handles the reply.
        setSubmitLoading(true);
        // All five code digits and all six captcha boxes are emptied, each row from its last box
        // back to its first.
        codeDigit5.setText("");
        codeDigit4.setText("");
        codeDigit3.setText("");
        codeDigit2.setText("");
        codeDigit1.setText("");
        captchaChar6.setText("");
        captchaChar5.setText("");
        captchaChar4.setText("");
        captchaChar3.setText("");
        captchaChar2.setText("");
        captchaChar1.setText("");
        // The gray placeholder stays until the callback sets the new captcha image.
        captchaImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray));
        // The captcha request is sent with an empty parameter map to Endpoint.Captcha through the
        // activity's data service.
        HashMap<String, String> parameters = new HashMap<>();
        ((LaunchActivity) getActivity()).dataService.request(new LoginCallback(this, 3), Endpoint.Captcha, parameters);
    }

    public void setGenderSelected(boolean isMale) {
        // The chosen card turns theme_ghost with dark text and icon, while the other turns
        // theme_dark with light text and icon, so exactly one card looks selected.
        if (isMale) {
            sexSelection = 1;
            maleCard.setCardBackgroundColor(getResources().getColor(R.color.theme_ghost));
            maleText.setTextColor(getResources().getColor(R.color.theme_dark));
            maleIcon.setIcoColor(getResources().getColor(R.color.theme_dark));
            femaleCard.setCardBackgroundColor(getResources().getColor(R.color.theme_dark));
            femaleText.setTextColor(getResources().getColor(R.color.theme_light));
            femaleIcon.setIcoColor(getResources().getColor(R.color.theme_light));
        } else {
            sexSelection = 0;
            femaleCard.setCardBackgroundColor(getResources().getColor(R.color.theme_ghost));
            femaleText.setTextColor(getResources().getColor(R.color.theme_dark));
            femaleIcon.setIcoColor(getResources().getColor(R.color.theme_dark));
            maleCard.setCardBackgroundColor(getResources().getColor(R.color.theme_dark));
            maleText.setTextColor(getResources().getColor(R.color.theme_light));
            maleIcon.setIcoColor(getResources().getColor(R.color.theme_light));
        }
    }

    public void setResendLoading(boolean isLoading) {
        // Skipped without a context, since the colour lookup below needs resources.
        if (appContext == null) {
            return;
        }
        // While loading, the resend card's shadow turns dark gray and the progress bar replaces
        // the clickable frame; when idle, the shadow turns white and the frame returns.
        resendCard.setShadowStyle(
                getResources().getColor(isLoading ? R.color.theme_darkGray : R.color.theme_white), 1);
        resendProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        resendFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    public void setSubmitLoading(boolean isLoading) {
        // Skipped without a context; tickCountdown's expiry path and the callbacks can reach here
        // after the fragment has gone.
        if (appContext == null) {
            return;
        }
        // Hiding submitFrame while loading also takes the click target away, so submit cannot be
        // pressed again until this is called with false.
        submitCard.setCardBackgroundColor(getResources().getColor(isLoading ? R.color.theme_gray : R.color.theme_ghost));
        submitProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        submitFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
