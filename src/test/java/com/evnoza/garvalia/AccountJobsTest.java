/*
 * Runs the app under Robolectric against a replacement server that holds the accounts, codes,
 * sessions, orders and uploads. The tests assert on both the screens' widgets and the server's
 * state. Each test starts signed out or signed in, reaches screens through the drawer menu's row
 * listener, and waits for replies by polling with runUntil or by a fixed runFor. Several tests
 * edit the server state directly (balances, expiry slots, extra sessions) to reach a case. The
 * helpers at the end type captchas and codes into the login fields, lay out lists so their rows
 * exist, and find the connected account from the "ServerUser" setting.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.click;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.top;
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
import app.ui.ActionClickListener2;
import app.ui2.AffiliateHistoryFragment;
import app.ui2.AlarmSettingsFragment;
import app.ui2.BaseFragment;
import app.ui2.CartFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.MenuFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.PlanPurchaseFragment;
import app.ui2.ProfileFragment;
import app.ui2.SettingsFragment;
import app.ui2.TicketFragment;
import app.ui2.WalletPurchaseFragment;
import bazaar.BazaarBilling;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import signin.GoogleSignInHelper;
import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.State;

/**
 * The account jobs against the replacement server: phone login (captcha, SMS code, register),
 * Google sign-in, plans with coupons, the wallet, orders, settings, sessions, tickets, the
 * affiliate payout and the study reminders; with the rules they rest on.
 */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void phoneLoginTakesTheSmsCodeFromTheBroadcastThenRegistersAndConnects() {
        // The signed-out start leaves the phone login as the third tab's fragment, which the
        // helper has already asserted.
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        String phone = newPhone();
        // The captcha text comes from the server's record of the one on screen, so the request is
        // accepted and a code is generated for this phone.
        askForCode(login, phone, captchaText(login));
        assertTrue(runUntil(() -> login.codeLayout.getVisibility() == View.VISIBLE, 10000));
        // The requested number is saved in the settings as soon as the code step shows.
        assertEquals(phone, AppLoader.getSettings().getString("ServerPhone", ""));

        // the SMS as the retriever hands it on; the receiver fills the digits and submits them
        String message = "\u0648\u06cc\u06a9\u06cc \u0632\u0628\u0627\u0646\n\u0634\u0645\u0627 "
                + ReplacementServer.state().smsCode(phone) + " \u0645\u06cc \u0628\u0627\u0634\u062f";
        // The message is sent through the application, so the login screen's receiver for the
        // retrieved-SMS action gets it. The receiver must pick the server's code out of the words
        // around it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        // a new account has no name yet: the name step
        assertTrue(runUntil(() -> login.nameLayout.getVisibility() == View.VISIBLE, 10000));
        // The server creates the account when the code is verified, before any name is given.
        Account account = ReplacementServer.state().accountByPhone(phone);
        assertNotNull(account);

        login.nameInput.setText("Sara");
        login.familyInput.setText("Karimi");
        // The female choice is what the check on sex 0 below rests on.
        login.getView().findViewById(R.id.female_frame).performClick();
        login.submitFrame.performClick();
        // Submitting the name step connects the account and replaces the login tab with the level
        // pager.
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        assertEquals("Karimi", account.family);
        assertEquals(0, account.sex);

        // a logout (local) and a login again on this phone: the new session replaces the old one
        openSettings(activity).colorCell.performClick();
        // The fixed wait gives the confirmation dialog time to show before getLatestDialog reads
        // it. The same wait follows the other cells that open dialogs.
        runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof PhoneLoginFragment, 10000));
        PhoneLoginFragment again = (PhoneLoginFragment) activity.fragmentTab3;
        askForCode(again, phone, captchaText(again));
        assertTrue(runUntil(() -> again.codeLayout.getVisibility() == View.VISIBLE, 10000));
        // The second login types the code into the fields instead of using the broadcast.
        typeCode(again, ReplacementServer.state().smsCode(phone));
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        // Exactly one session is left, so the new login replaced the old session instead of adding
        // a second one.
        assertEquals(1, ReplacementServer.state().sessionsOf(account).size());
    }

    @Test
    public void googleSignInLogsInTheAccountOfThePickedAddress() {
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        // a new user is offered Google sign-in
        assertTrue(runUntil(() -> login.googleLoginView.getVisibility() == View.VISIBLE, 10000));
        // This frame starts the sign-in picker for a result, and the test answers that request
        // itself.
        login.resendFrame.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInHelper.ACTION_SIGN_IN, picker.getAction());
        // The nanosecond suffix makes the address new on every run, so the server always creates a
        // fresh account for it.
        String address = "sara" + System.nanoTime() + "@example.com";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInHelper.EXTRA_EMAIL, address));
        // A fresh account has no name, so the name step follows, just as it does after a phone
        // login.
        assertTrue(runUntil(() -> login.nameLayout.getVisibility() == View.VISIBLE, 10000));
        Account account = ReplacementServer.state().accountByGoogle(address);
        assertNotNull(account);
        // The token the server issued to the account is the one saved as "ServerToken", which
        // shows the app is connected as this account.
        assertEquals(account.token, AppLoader.getSettings().getString("ServerToken", ""));
    }

    @Test
    public void wrongCaptchaBringsANewOneAndAWrongOrExpiredCodeIsRefused() {
        LaunchActivity activity = startLoggedOut();
        PhoneLoginFragment login = (PhoneLoginFragment) activity.fragmentTab3;
        String phone = newPhone();
        String first = captchaText(login);
        String firstId = login.savedText;
        // The captcha sent is always different from the real one: "111111" when the real one is
        // "000000", otherwise "000000".
        askForCode(login, phone, first.equals("000000") ? "111111" : "000000");
        // savedText holds the id of the captcha shown. A new id shows that the refusal brought a
        // new captcha.
        assertTrue(runUntil(() -> login.savedText != null && !login.savedText.equals(firstId), 10000));
        assertEquals(View.VISIBLE, login.phoneLayout.getVisibility());
        // No SMS code exists for the phone, so a refused captcha never triggers a message.
        assertEquals(null, ReplacementServer.state().smsCode(phone));

        askForCode(login, phone, captchaText(login));
        assertTrue(runUntil(() -> login.codeLayout.getVisibility() == View.VISIBLE, 10000));
        String code = ReplacementServer.state().smsCode(phone);
        // The same trick produces a five-digit code that is always wrong.
        typeCode(login, code.equals("00000") ? "11111" : "00000");
        // A refused code changes nothing the test can poll for, so a fixed wait is used.
        runFor(1500);
        // a wrong code keeps the code step and the code
        assertEquals(View.VISIBLE, login.codeLayout.getVisibility());
        assertEquals(code, ReplacementServer.state().smsCode(phone));

        State state = ReplacementServer.state();
        synchronized (state) {
            // This moves the second slot of the phone's code record one millisecond into the past
            // so the real code counts as expired. The change is made under the state's monitor,
            // the same one captchaText takes.
            state.smsCodes.get(phone)[1] = System.currentTimeMillis() - 1;
        }
        typeCode(login, code);
        // an expired code: back to the phone step with a new captcha
        assertTrue(runUntil(() -> login.phoneLayout.getVisibility() == View.VISIBLE, 10000));
        // The saved code time is reset to 0 when the app falls back to the phone step.
        assertEquals(0L, AppLoader.getSettings().getLong("ServerCodeTime", 0L));
        // No account is created for an expired code, even though the code itself was correct.
        assertEquals(null, state.accountByPhone(phone));
    }

    @Test
    public void planPurchaseWithACouponIsPaidFromTheWalletAndListedInTheOrders() {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        // The credit is set above the plan's price so that the wallet pays without the gateway.
        account.wallet = 500000;
        PlanPurchaseFragment plan = openPlanPurchase(activity);
        // a refused coupon (expired) is not applied
        plan.couponInput.setText("OLD2020");
        tap(plan.applyButton);
        runFor(1500);
        // A refused coupon leaves the apply button visible and the field editable, so another code
        // can be tried.
        assertEquals(View.VISIBLE, plan.applyButton.getVisibility());
        assertTrue(plan.couponInput.isEnabled());
        // Lower-case input is accepted and recorded upper-case, as the usedCoupons check below
        // shows.
        plan.couponInput.setText("welcome");
        tap(plan.applyButton);
        // An applied coupon hides the apply button and locks the field.
        assertTrue(runUntil(() -> plan.applyButton.getVisibility() == View.GONE, 10000));
        assertFalse(plan.couponInput.isEnabled());
        tap(plan.payButton);
        // The first paidUntil slot moves into the future once the plan is paid.
        assertTrue(runUntil(() -> account.paidUntil[0] > System.currentTimeMillis(), 10000));
        // 120,000 for a month of lessons, less 20 % of the coupon
        assertEquals(500000 - 96000, account.wallet, 0);
        assertTrue(account.usedCoupons.contains("WELCOME"));

        runFor(1000);
        // After paying, the shop screen is on top again.
        ProfileFragment shop = (ProfileFragment) top(activity);
        // The account cell opens the order list.
        shop.accountCell.performClick();
        runFor(700);
        BaseFragment orders = top(activity);
        assertTrue(orders instanceof CartFragment);
        CartFragment list = (CartFragment) orders;
        // The adapter is checked first because the list is filled from a server reply.
        assertTrue(runUntil(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0, 10000));
        // the screen's own layout gives the list its rows
        assertTrue(runUntil(() -> list.recyclerView.getChildCount() > 0, 5000));
        // The paid plan's title appears among the texts of the visible rows.
        assertTrue(visibleTexts(list.recyclerView).toString().contains("Lessons (1 month)"));
    }

    @Test
    public void anOrderTheWalletCannotPayGoesToTheGatewayAndStaysUnpaid() {
        LaunchActivity activity = startSignedIn();
        // This account keeps its starting wallet and the test adds no credit, so the wallet cannot
        // cover the plan.
        Account account = accountOf(activity);
        PlanPurchaseFragment plan = openPlanPurchase(activity);
        tap(plan.payButton);
        // The order goes out as an activity start, so the test waits until one is recorded.
        assertTrue(runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("pay/gateway"));
        // A gateway order does not activate the plan until the payment is confirmed.
        assertEquals(0, account.paidUntil[0]);
        assertEquals(2, account.orders.get(0).optInt("status"));
    }

    @Test
    public void walletTopUpIsCreditedOnlyForAPurchaseTheMarketConfirms() {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        // With iab set to -1, paying is expected to open the wallet purchase screen instead of the
        // gateway.
        account.iab = -1;
        PlanPurchaseFragment plan = openPlanPurchase(activity);
        tap(plan.payButton);
        assertTrue(runUntil(() -> top(activity) instanceof WalletPurchaseFragment, 10000));
        WalletPurchaseFragment wallet = (WalletPurchaseFragment) top(activity);
        // a month of lessons costs 120,000, all of it missing from the wallet
        assertTrue(wallet.requiredText.getText().toString().contains("120,000"));
        // The wallet screen is ready once its layout holds two children, which is the point where
        // the packs can be bought.
        assertTrue(runUntil(() -> wallet.loadingLayout.getChildCount() == 2, 10000));
        runFor(1000);
        // unpaid by default: the market answers cancelled
        buyPackage(wallet, "50,000 wallet credit");
        // After a cancelled purchase the test waits, then checks that the wallet is unchanged.
        runFor(2000);
        assertEquals(0, account.wallet, 0);
        // a purchase that the test itself makes in the market
        BazaarBilling.setPurchase("wallet_50000", "token-" + account.id);
        buyPackage(wallet, "50,000 wallet credit");
        // Only the confirmed purchase credits the wallet, and it credits exactly the pack's
        // amount.
        assertTrue(runUntil(() -> account.wallet == 50000, 10000));
        // The profile's lowValue follows the server's wallet once it reloads.
        assertTrue(runUntil(() -> AppLoader.getProfile().lowValue == 50000, 5000));
    }

    @Test
    public void settingsSaveTheNameAndAvatarAndFlipASwitch() {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        ProfileFragment settings = openSettings(activity);
        settings.nameCell.performClick();
        runFor(300);
        // The name cell opens a dialog with a text field and an OK button.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).setText("Mina");
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(runUntil(() -> "Mina".equals(account.name), 10000));
        // The cell's value label shows the new name once the server has saved it.
        assertTrue(runUntil(() -> "Mina".contentEquals(settings.nameCell.valueView.getText()), 5000));

        settings.avatarCard.performClick();
        runFor(500);
        androidx.recyclerview.widget.RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The grid in the dialog has no rows until it is laid out, so getChildAt would return null
        // without this call.
        layOut(grid);
        // The third avatar is picked, and any non-zero avatar counts as saved.
        grid.getChildAt(2).performClick();
        assertTrue(runUntil(() -> account.avatar != 0, 10000));

        // true is the default, matching the value the switch assumes when the setting was never
        // saved.
        boolean notify = AppLoader.getSettings().getBoolean("Notification", true);
        settings.notificationButton.performClick();
        // The switch writes the setting synchronously, so no wait is needed.
        assertEquals(!notify, AppLoader.getSettings().getBoolean("Notification", true));
    }

    @Test
    public void sessionsListRemovesAnotherDeviceAndLogoutReturnsToTheLogin() {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        // A second session for the account means the device list has two rows.
        ReplacementServer.state().openSession(account, "old phone");
        ProfileFragment settings = openSettings(activity);
        settings.pointsCell.performClick();
        runFor(1500);
        androidx.recyclerview.widget.RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(2131299168);
        layOut(devices);
        assertEquals(2, devices.getChildCount());
        View remove = null;
        // Only one row shows the remove button, and the loop keeps that one. The remove button is
        // expected on the other device's row, not on the current session's row.
        for (int i = 0; i < 2; i++) {
            View button = devices.getChildAt(i).findViewById(R.id.device_remove);
            if (button.getVisibility() == View.VISIBLE) remove = button;
        }
        remove.performClick();
        assertTrue(runUntil(() -> ReplacementServer.state().sessionsOf(account).size() == 1, 10000));
        // The cell's value is the number of sessions, and it drops to 1.
        assertTrue(runUntil(() -> "1".contentEquals(settings.pointsCell.valueView.getText()), 5000));

        settings.colorCell.performClick();
        runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof PhoneLoginFragment, 10000));
        // After a logout the local profile no longer has a plan.
        assertFalse(AppLoader.getProfile().hasPlan());
    }

    @Test
    public void ticketIsSentWithAnImageAndAShortTextIsRefused() throws Exception {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        TicketFragment ticket = (TicketFragment) openMenuRow(activity, menu(activity).phoneRow);
        runFor(1500);
        // The input field has to be on screen, not hidden below the keyboard or the list.
        assertTrue(ticket.inputField.getGlobalVisibleRect(new android.graphics.Rect()));
        // Two characters are too short, so no message reaches the server.
        ticket.inputField.setText("Hi");
        ticket.getView().findViewById(R.id.btnSend).performClick();
        runFor(1000);
        assertTrue(account.messages.isEmpty());
        ticket.inputField.setText("The lesson audio does not play.");
        ticket.getView().findViewById(R.id.btnSend).performClick();
        assertTrue(runUntil(() -> account.messages.size() == 1, 10000));

        // With the permission granted up front, the attach button opens the picker without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ticket.getView().findViewById(R.id.btnRight).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small 40 x 30 JPEG is written to the cache so the app can read it from a file URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(runUntil(() -> account.messages.size() == 2, 10000));
        String image = account.messages.get(1).optString("image");
        assertFalse(image.isEmpty());
        // The image name is turned into an upload path under upload/chats with a .jpg extension,
        // and the server holds a file at that path.
        assertTrue(ReplacementServer.state().uploads.containsKey("upload/chats/" + image + ".jpg"));
        // the reloaded chat downloads the sent image into its row
        assertTrue(runUntil(() -> ((app.ui.MessageAdapter) ticket.listView.getAdapter()).items.stream()
                .anyMatch(row -> row.caption != null && row.bitmap != null), 10000));
    }

    @Test
    public void affiliatePayoutGoesIntoTheWalletOnlyFromTheLeastPayoutUp() {
        // an account in the affiliate program (what the last connect left in the settings)
        AppLoader.getSettings().putBoolean("ProfileAff", true);
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        account.affiliateBalance = 5000;
        SettingsFragment affiliate = (SettingsFragment) openMenuRow(activity, menu(activity).badgePercentRow);
        // The header shows "REF" followed by the account id as the referral code once the
        // affiliate data arrives.
        assertTrue(runUntil(() -> ("REF" + account.id).contentEquals(affiliate.headerText.getText()), 10000));
        // below the least payout (10,000): no payout sheet
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        affiliate.privacyCell.performClick();
        runFor(500);
        assertTrue(before == ShadowDialog.getLatestDialog());

        account.affiliateBalance = 20000;
        // The screen reloads its data to pick up the balance changed on the server.
        affiliate.loadAffiliateData();
        assertTrue(runUntil(() -> affiliate.profile.balance == 20000, 10000));
        affiliate.privacyCell.performClick();
        runFor(300);
        // This confirms the payout in the sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.actionBTN).performClick();
        assertTrue(runUntil(() -> account.payouts.size() == 1, 10000));
        // The whole balance moves into the wallet and the affiliate balance goes to zero.
        assertEquals(20000, account.wallet, 0);
        assertEquals(0, account.affiliateBalance, 0);
        // the payout history labels it as paid into the wallet
        affiliate.logoutCell.performClick();
        runFor(700);
        AffiliateHistoryFragment history = (AffiliateHistoryFragment) top(activity);
        assertTrue(runUntil(() -> history.recyclerView.getAdapter() != null && history.recyclerView.getAdapter().getItemCount() == 1, 10000));
        layOut(history.recyclerView);
        assertTrue(visibleTexts(history.recyclerView).contains("Paid"));
    }

    @Test
    public void studyReminderNeedsTheAlarmGrantThenPostsTheMessageOnTheChosenDays() {
        LaunchActivity activity = startSignedIn();
        AlarmSettingsFragment alarms = (AlarmSettingsFragment) openMenuRow(activity, menu(activity).alarmsRow);
        runFor(1000);
        android.app.AlarmManager manager = (android.app.AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        // With exact alarms disallowed, turning the switch on is refused. The app opens the system
        // request for exact alarms and leaves "Alarm" false.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        alarms.alarmSwitch.performClick();
        assertFalse(AppLoader.getSettings().getBoolean("Alarm", false));
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms.alarmSwitch.performClick();
        assertTrue(AppLoader.getSettings().getBoolean("Alarm", false));
        // the day toggles have their height on the screen
        assertTrue(alarms.dayLayout1.getHeight() > 0);
        alarms.messageEditText.setText("Time for English");
        // Saturday off (the first day toggle)
        alarms.dayLayout1.performClick();
        // Leaving the screen saves the message and days and schedules the alarms.
        activity.onBackPressed();
        runFor(1000);
        java.util.List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(manager).getScheduledAlarms();
        assertFalse(scheduled.isEmpty());
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Every scheduled alarm is checked in the default time zone: none may fall on a Saturday
        // and all must be in the future.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            day.setTimeInMillis(alarm.triggerAtTime);
            assertNotEquals(java.util.Calendar.SATURDAY, day.get(java.util.Calendar.DAY_OF_WEEK));
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        }
        // The first alarm's intent is fired by hand, and it is expected to post exactly one
        // notification.
        RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(scheduled.get(0).operation).getSavedIntent());
        runFor(500);
        android.app.NotificationManager notifications = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    // ---- the way there ----

    static MenuFragment menu(LaunchActivity activity) {
        // The menu is found among the activity's fragments, and the test fails if none is a
        // MenuFragment.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) return (MenuFragment) f;
        }
        throw new AssertionError("no menu");
    }

    /** Taps a row of the drawer menu (the row's own listener) and returns the screen it pushed. */
    static BaseFragment openMenuRow(LaunchActivity activity, int row) {
        // The listener is built with kind 4 and given a null view, so the row's action must not
        // need the clicked view.
        new ActionClickListener2(menu(activity).menuAdapter, row, 4).onClick(null);
        // The wait lets the fragment transaction finish before the top screen is read.
        runFor(700);
        return top(activity);
    }

    static ProfileFragment openSettings(LaunchActivity activity) {
        ProfileFragment settings = (ProfileFragment) openMenuRow(activity, menu(activity).settingsRow);
        assertTrue(runUntil(() -> settings.mainView.getVisibility() == View.VISIBLE, 10000));
        return settings;
    }

    /** The shop (menu), the lessons plan ticked, then the purchase screen. */
    static PlanPurchaseFragment openPlanPurchase(LaunchActivity activity) {
        ProfileFragment shop = (ProfileFragment) openMenuRow(activity, menu(activity).shoppingRow);
        assertTrue(runUntil(() -> shop.mainView.getVisibility() == View.VISIBLE, 10000));
        // the plan rows below the header (the screen scrolls)
        assertTrue(runUntil(() -> shop.mainRecyclerView.getChildCount() > 0, 5000));
        // The shared click helper finds the plan row by its text.
        click(shop.mainRecyclerView, "Lessons");
        // The fixed button moves on to the purchase screen with the ticked plan.
        tap(shop.fixed);
        runFor(700);
        PlanPurchaseFragment plan = (PlanPurchaseFragment) top(activity);
        return plan;
    }

    /** A tap on a ThemeButton (its inner row holds the listener). */
    static void tap(ThemeButton button) {
        button.root.performClick();
        // The short wait lets the click's work run before the caller checks its result.
        runFor(300);
    }

    /** Measures and lays out a list at 1000 x up to 2000 px, so that its rows exist. */
    static void layOut(View list) {
        // The width is exact at 1000 and the height at most 2000, so the list takes its content
        // height up to that limit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    static void buyPackage(WalletPurchaseFragment wallet, String title) {
        // The loop continues after a match, so every row whose name equals the title gets a tap.
        for (int i = 0; i < wallet.loadingLayout.getChildCount(); i++) {
            View row = wallet.loadingLayout.getChildAt(i);
            android.widget.TextView name = row.findViewById(R.id.txtName);
            if (name == null || !title.contentEquals(name.getText())) continue;
            // the pack's Buy button scrolls into sight on the page
            ThemeButton buy = row.findViewById(R.id.btnPurchase);
            // The immediate flag scrolls without animation. The assert then fails if the button
            // still cannot be brought into sight.
            buy.requestRectangleOnScreen(new android.graphics.Rect(0, 0, buy.getWidth(), buy.getHeight()), true);
            assertTrue(buy.getGlobalVisibleRect(new android.graphics.Rect()));
            tap(buy);
        }
    }

    static Account accountOf(LaunchActivity activity) {
        // "ServerUser" holds the account id as a decimal string. When it is empty (signed out),
        // parseInt throws.
        return ReplacementServer.state().accounts.get(Integer.parseInt(AppLoader.getSettings().getString("ServerUser", "")));
    }

    /** The intro done and the privacy accepted, no account: the phone login screen. */
    static LaunchActivity startLoggedOut() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore settings = AppLoader.getSettings();
        settings.setBoolean("ShowIntroActivity", false);
        settings.setBoolean("AcceptPrivacyPolicy", true);
        settings.setBoolean("FloatingDictionaryStart", false);
        // Launching happens after the flags are set, so the app skips the intro and privacy steps.
        LaunchActivity activity = launch();
        assertTrue(activity.fragmentTab3 instanceof PhoneLoginFragment);
        assertEquals(View.VISIBLE, ((PhoneLoginFragment) activity.fragmentTab3).phoneLayout.getVisibility());
        // the phone field shows on the screen, not below it
        assertTrue(((PhoneLoginFragment) activity.fragmentTab3).phoneInput.getGlobalVisibleRect(new android.graphics.Rect()));
        return activity;
    }

    static String newPhone() {
        // The result is "0912" followed by the last seven digits of nanoTime, zero-padded. For
        // example, nanoTime ending in 0001234 gives 09120001234.
        return String.format("0912%07d", System.nanoTime() % 10000000);
    }

    /** The text of the captcha the screen shows (what the user reads off the picture). */
    static String captchaText(PhoneLoginFragment login) {
        // The captcha shown is tied to savedText, its id. The server's record for that id keeps
        // the text in its first slot.
        assertTrue(runUntil(() -> login.savedText != null && login.submitFrame.getVisibility() == View.VISIBLE, 10000));
        State state = ReplacementServer.state();
        synchronized (state) {
            return state.captchas.get(login.savedText)[0];
        }
    }

    /** Types the phone and the captcha, submits and confirms the number in the sheet. */
    static void askForCode(PhoneLoginFragment login, String phone, String captcha) {
        // The field gets the number without its leading 0. For example, 09120001234 is typed as
        // 9120001234.
        login.phoneInput.setText(phone.substring(1));
        android.widget.EditText[] chars = {login.captchaChar1, login.captchaChar2, login.captchaChar3,
                login.captchaChar4, login.captchaChar5, login.captchaChar6};
        // Each box takes one character, so the captcha must have at least six characters or
        // substring throws.
        for (int i = 0; i < 6; i++) chars[i].setText(captcha.substring(i, i + 1));
        login.submitFrame.performClick();
        runFor(300);
        // The sheet that opens asks to confirm the number, and its action button does that.
        ShadowDialog.getLatestDialog().findViewById(R.id.actionBTN).performClick();
    }

    static void typeCode(PhoneLoginFragment login, String code) {
        android.widget.EditText[] digits = {login.codeDigit1, login.codeDigit2, login.codeDigit3, login.codeDigit4, login.codeDigit5};
        // The five digit boxes each take one character, so a code shorter than five digits makes
        // substring throw.
        for (int i = 0; i < 5; i++) digits[i].setText(code.substring(i, i + 1));
        login.submitFrame.performClick();
    }

    @Test
    public void aTicketImageTheGalleryHandsOverWithoutAFilePathIsSent() throws Exception {
        LaunchActivity activity = startSignedIn();
        Account account = accountOf(activity);
        TicketFragment ticket = (TicketFragment) openMenuRow(activity, menu(activity).phoneRow);
        runFor(1500);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ticket.getView().findViewById(R.id.btnRight).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // a picture as content only, with no file path behind it
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The shadow resolver serves these JPEG bytes for the URI, which is the only way the image
        // can be read.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(runUntil(() -> account.messages.size() == 1, 10000));
        // The message carries an image name, so the picture was uploaded without a file path.
        assertFalse(account.messages.get(0).optString("image").isEmpty());
    }
}
