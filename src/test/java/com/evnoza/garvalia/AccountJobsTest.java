package com.evnoza.garvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.prefs.SettingsStore;
import app.ui2.LevelPagerFragment;
import app.ui2.PhoneLoginFragment;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import signin.GoogleSignInHelper;
import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.State;

/** Phone login (captcha, SMS code, register) and Google sign-in against the replacement server. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void phoneLoginTakesTheSmsCodeFromTheBroadcastThenRegistersAndConnects() {
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        String phone = newPhone();
        askForCode(login, phone, captchaText(login));
        assertTrue(runUntil(() -> login.codeLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(phone, AppLoader.getSettings().getString("ServerPhone", ""));

        // the SMS as the retriever hands it on; the receiver fills the digits and submits them
        String message = "\u0648\u06cc\u06a9\u06cc \u0632\u0628\u0627\u0646\n\u0634\u0645\u0627 "
                + ReplacementServer.state().smsCode(phone) + " \u0645\u06cc \u0628\u0627\u0634\u062f";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        // a new account has no name yet: the name step
        assertTrue(runUntil(() -> login.nameLayout.getVisibility() == View.VISIBLE, 10000));
        Account account = ReplacementServer.state().accountByPhone(phone);
        assertNotNull(account);

        login.nameInput.setText("Sara");
        login.familyInput.setText("Karimi");
        login.getView().findViewById(R.id.female_frame).performClick();
        login.submitFrame.performClick();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        assertEquals("Karimi", account.family);
        assertEquals(0, account.sex);
    }

    @Test
    public void googleSignInLogsInTheAccountOfThePickedAddress() {
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        login.resendFrame.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInHelper.ACTION_SIGN_IN, picker.getAction());
        String address = "sara" + System.nanoTime() + "@example.com";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInHelper.EXTRA_EMAIL, address));
        assertTrue(runUntil(() -> login.nameLayout.getVisibility() == View.VISIBLE, 10000));
        Account account = ReplacementServer.state().accountByGoogle(address);
        assertNotNull(account);
        assertEquals(account.token, AppLoader.getSettings().getString("ServerToken", ""));
    }

    @Test
    public void wrongCaptchaBringsANewOneAndAWrongOrExpiredCodeIsRefused() {
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        String phone = newPhone();
        String first = captchaText(login);
        String firstId = login.savedText;
        askForCode(login, phone, first.equals("000000") ? "111111" : "000000");
        assertTrue(runUntil(() -> login.savedText != null && !login.savedText.equals(firstId), 10000));
        assertEquals(View.VISIBLE, login.phoneLayout.getVisibility());
        assertEquals(null, ReplacementServer.state().smsCode(phone));

        askForCode(login, phone, captchaText(login));
        assertTrue(runUntil(() -> login.codeLayout.getVisibility() == View.VISIBLE, 10000));
        String code = ReplacementServer.state().smsCode(phone);
        typeCode(login, code.equals("00000") ? "11111" : "00000");
        runFor(1500);
        // a wrong code keeps the code step and the code
        assertEquals(View.VISIBLE, login.codeLayout.getVisibility());
        assertEquals(code, ReplacementServer.state().smsCode(phone));

        State state = ReplacementServer.state();
        synchronized (state) {
            state.smsCodes.get(phone)[1] = System.currentTimeMillis() - 1;
        }
        typeCode(login, code);
        // an expired code: back to the phone step with a new captcha
        assertTrue(runUntil(() -> login.phoneLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(0L, AppLoader.getSettings().getLong("ServerCodeTime", 0L));
        assertEquals(null, state.accountByPhone(phone));
    }

    // ---- the way there ----

    /** The intro done and the privacy accepted, no account: the phone login screen. */
    static LaunchActivity startLoggedOut() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore settings = AppLoader.getSettings();
        settings.setBoolean("ShowIntroActivity", false);
        settings.setBoolean("AcceptPrivacyPolicy", true);
        settings.setBoolean("FloatingDictionaryStart", false);
        LaunchActivity activity = launch();
        assertTrue(activity.fragmentTab3 instanceof PhoneLoginFragment);
        assertEquals(View.VISIBLE, ((PhoneLoginFragment) activity.fragmentTab3).phoneLayout.getVisibility());
        return activity;
    }

    static String newPhone() {
        return String.format("0912%07d", System.nanoTime() % 10000000);
    }

    /** The text of the captcha the screen shows (what the user reads off the picture). */
    static String captchaText(PhoneLoginFragment login) {
        assertTrue(runUntil(() -> login.savedText != null && login.submitFrame.getVisibility() == View.VISIBLE, 10000));
        State state = ReplacementServer.state();
        synchronized (state) {
            return state.captchas.get(login.savedText)[0];
        }
    }

    /** Types the phone and the captcha, submits and confirms the number in the sheet. */
    static void askForCode(PhoneLoginFragment login, String phone, String captcha) {
        login.phoneInput.setText(phone.substring(1));
        android.widget.EditText[] chars = {login.captchaChar1, login.captchaChar2, login.captchaChar3,
                login.captchaChar4, login.captchaChar5, login.captchaChar6};
        for (int i = 0; i < 6; i++) chars[i].setText(captcha.substring(i, i + 1));
        login.submitFrame.performClick();
        runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.actionBTN).performClick();
    }

    static void typeCode(PhoneLoginFragment login, String code) {
        android.widget.EditText[] digits = {login.codeDigit1, login.codeDigit2, login.codeDigit3, login.codeDigit4, login.codeDigit5};
        for (int i = 0; i < 5; i++) digits[i].setText(code.substring(i, i + 1));
        login.submitFrame.performClick();
    }
}
