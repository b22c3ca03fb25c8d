/*
 * Robolectric tests for the main activity's shell as a signed-in user: remembered bottom tabs, the
 * stack of pushed screens and back, drawer rows, the bottom sheet, deep-link intents, logout and
 * night mode from settings, server alerts and update prompts, and a daily reminder. Tests start
 * through startSignedIn or startNamed, act through the activity's fields and methods, and check
 * results in AppLoader settings, the holder count, ShadowDialog and the shadowed system services.
 * Tests that change the shared ReplacementServer state (alerts, release) put it back in finally
 * blocks, and the night-mode test resets the process-wide default night mode, since later tests
 * read the same state.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.click;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.model.MenuItem;
import app.ui2.AlarmSettingsFragment;
import app.ui2.CategoryFragment;
import app.ui2.ItemListFragment;
import app.ui2.LeitnerFragment;
import app.ui2.MenuFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.ProfileFragment;
import app.ui2.QuizSettingsFragment;
import app.ui2.TicketFragment;
import app.ui2.TranslatorFragment;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The shell's jobs for a signed-in user: tabs, screen stack, drawer, sheet, deep link, logout, night mode, server dialogs. */
public class ShellJobsTest extends AppTestBase {

    @Test
    public void aTappedTabIsStoredAndTheNextStartOpensIt() {
        // A named account is used here because the test launches a second time and needs the
        // profile still complete then.
        LaunchActivity activity = startNamed();
        activity.navItem2.performClick();
        runFor(500);
        // The tapped tab is written to DefaultNavigationBottom as soon as it is selected, before
        // any restart.
        assertEquals(2, AppLoader.getSettings().getInt(3, "DefaultNavigationBottom"));
        assertTrue(activity.getVisibleFragment() instanceof CategoryFragment);
        assertEquals(1f, activity.secondaryTabContainer.getAlpha(), 0);

        // The second launch reads the same settings; after the bottom bar shows, extra time lets
        // the stored tab get selected.
        LaunchActivity again = launch();
        assertTrue(runUntil(() -> again.bottomBar.getVisibility() == View.VISIBLE, 20000));
        runFor(1000);
        assertTrue(again.getVisibleFragment() instanceof CategoryFragment);
    }

    @Test
    public void pushedScreensStackAndBackPopsThemThenLeaves() {
        LaunchActivity activity = startSignedIn();
        activity.pushFragment(new AlarmSettingsFragment(), false);
        runFor(1000);
        activity.pushFragment(new ItemListFragment(), false);
        runFor(1000);
        // The holder count covers pushed screens only, so two pushes give 2 whatever tab is
        // showing.
        assertEquals(2, activity.getHolderCount());
        assertTrue(top(activity) instanceof ItemListFragment);

        activity.onBackPressed();
        runFor(1000);
        // One back press removes only the top holder, leaving the alarm settings screen.
        assertEquals(1, activity.getHolderCount());
        assertTrue(top(activity) instanceof AlarmSettingsFragment);
        // The screen left on top must be back at scale 1 and translation 0, with nothing left over
        // from the pop.
        assertEquals(1f, activity.getTopHolder().container.getScaleX(), 0);
        assertEquals(0f, activity.getTopHolder().container.getTranslationX(), 0);

        // popTopHolder(0) takes the last screen off at once, with no run before the checks; with
        // no holders and no transition running, back finishes the activity.
        activity.popTopHolder(0);
        assertEquals(0, activity.getHolderCount());
        assertFalse(activity.transitionInProgress);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheQuizRowSelectsTabOne() {
        LaunchActivity activity = startSignedIn();
        activity.openDrawer();
        runFor(500);
        assertTrue(activity.drawerOpen);
        // The drawer's MenuFragment is found by the id of the drawer holder's container.
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(activity.drawerHolder.container.getId());
        // the list is as high as all its rows, so the drawer scrolls to the last one
        assertEquals(menu.menuAdapter.getCount() - 1, menu.menuList.getLastVisiblePosition());
        // Row positions are read at each tap: a profile load rebuilds the menu (the discount row may join).
        Object[][] rows = {
            {(IntSupplier) () -> menu.firstRow, TranslatorFragment.class}, {(IntSupplier) () -> menu.secondRow, LeitnerFragment.class},
            {(IntSupplier) () -> menu.countRow, ItemListFragment.class}, {(IntSupplier) () -> menu.alarmsRow, AlarmSettingsFragment.class},
            {(IntSupplier) () -> menu.shoppingRow, Boolean.FALSE}, {(IntSupplier) () -> menu.settingsRow, Boolean.TRUE},
            {(IntSupplier) () -> menu.phoneRow, TicketFragment.class},
        };
        // Each row is tapped and must bring its screen to the top; a Boolean entry means a
        // ProfileFragment whose settingsMode equals it, so the shopping row opens it with false
        // and the settings row with true.
        for (Object[] row : rows) {
            tapRow(menu, ((IntSupplier) row[0]).getAsInt());
            Class<?> screen = row[1] instanceof Class ? (Class<?>) row[1] : ProfileFragment.class;
            assertTrue(screen.getSimpleName(), runUntil(() -> screen.isInstance(top(activity)), 5000));
            if (row[1] instanceof Boolean) assertEquals(row[1], ((ProfileFragment) top(activity)).settingsMode);
            runFor(500);
            // Popping after each row keeps the stack empty, so the next row's screen is the top
            // one.
            activity.popTopHolder(0);
        }
        // The trophy row pushes no screen: it closes and hides the drawer, shows quiz settings and
        // stores tab 1 as the default.
        tapRow(menu, menu.trophyRow);
        runFor(500);
        assertFalse(activity.drawerOpen);
        assertEquals(View.GONE, activity.drawerHolder.getVisibility());
        assertTrue(activity.getVisibleFragment() instanceof QuizSettingsFragment);
        assertEquals(1, AppLoader.getSettings().getInt(3, "DefaultNavigationBottom"));
    }

    @Test
    public void bottomSheetRunsTheTappedItemAndItsBackdropClosesIt() {
        LaunchActivity activity = startSignedIn();
        List<String> ran = new ArrayList<>();
        ArrayList<MenuItem> items = new ArrayList<>();
        // The ColorDrawable icons only fill the constructor; each action records its item's name
        // in ran, so the test can see which one ran.
        items.add(new MenuItem("Copy", new ColorDrawable(0xFF000000), () -> ran.add("copy")));
        items.add(new MenuItem("Share", new ColorDrawable(0xFF000000), () -> ran.add("share")));
        activity.populateSheet(items);
        runFor(500);
        assertEquals(2, activity.sheetList.getChildCount());
        assertTrue(visibleTexts(activity.sheetList).containsAll(List.of("Copy", "Share")));
        // Tapping Share runs only its action, then hides the backdrop and empties the list.
        click(activity.sheetList, "Share");
        assertEquals(List.of("share"), ran);
        assertEquals(View.GONE, activity.sheetBackdrop.getVisibility());
        assertEquals(0, activity.sheetList.getChildCount());

        activity.populateSheet(items);
        // A backdrop tap closes the sheet without running any item, so ran still holds only
        // "share".
        activity.sheetBackdrop.performClick();
        assertEquals(View.GONE, activity.sheetBackdrop.getVisibility());
        assertEquals(List.of("share"), ran);
    }

    @Test
    public void filesDeepLinkOpensTheFilesListOnceAndThePaymentLinkIsIgnored() {
        LaunchActivity activity = startSignedIn();
        Intent files = new Intent(activity, LaunchActivity.class).putExtra("fragment", "FilesFragment");
        // The "fragment" extra opens the files list and is removed from the same intent object,
        // which the null check shows.
        activity.onNewIntent(files);
        runFor(1000);
        assertTrue(top(activity) instanceof ItemListFragment);
        assertNull(files.getStringExtra("fragment"));
        activity.onNewIntent(new Intent(activity, LaunchActivity.class).putExtra("fragment", "FilesFragment"));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garvalia://payment")));
        runFor(1000);
        // A second files intent and a payment-scheme VIEW intent leave a single holder: neither
        // adds a screen.
        assertEquals(1, activity.getHolderCount());
    }

    @Test
    public void logoutFromTheSettingsResetsTheAccountAndShowsPhoneLogin() {
        LaunchActivity activity = startSignedIn();
        // Tab 4 is stored first, so the reset to 3 after logout can be seen.
        AppLoader.getSettings().putInt(4, "DefaultNavigationBottom");
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("isSettings", true);
        activity.pushFragment(new ProfileFragment(args), true);
        runFor(1500);
        ((ProfileFragment) top(activity)).colorCell.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_ok).performClick();
        runFor(1000);
        assertFalse(dialog.isShowing());
        // After logout the stack is empty, tab 3 holds the phone login, and the bottom bar is
        // hidden.
        assertEquals(0, activity.getHolderCount());
        assertTrue(activity.fragmentTab3 instanceof PhoneLoginFragment);
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        // The default "x" shows that ProfileKey is stored as an empty string, not removed.
        assertEquals("", AppLoader.getSettings().getString("ProfileKey", "x"));
        assertEquals(3, AppLoader.getSettings().getInt(0, "DefaultNavigationBottom"));
        assertFalse(AppLoader.getProfile().isComplete());
    }

    @Test
    public void nightModeSwitchRestartsIntoTheSettingsScreenOnce() {
        LaunchActivity activity = startNamed();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("isSettings", true);
        activity.pushFragment(new ProfileFragment(args), true);
        runFor(1500);
        try {
            ((ProfileFragment) top(activity)).appLockCell.performClick();
            runFor(500);
            assertTrue(AppLoader.getSettings().getBoolean("DarkTheme", false));
            assertTrue(activity.isFinishing());
            assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // The restarted activity opens straight into settings, and ChangeNightMode then reads
            // false against a default of true, so a later start does not reopen settings.
            LaunchActivity restarted = launch();
            assertTrue(runUntil(() -> top(restarted) instanceof ProfileFragment, 10000));
            assertTrue(((ProfileFragment) top(restarted)).settingsMode);
            assertFalse(AppLoader.getSettings().getBoolean("ChangeNightMode", true));
        } finally {
            // The default night mode is set for the whole process, so it is reset even when an
            // assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void serverAlertShowsOnceUntilItExpiresAndModeTwoRepeats() throws Exception {
        JSONObject app = ReplacementServer.state().app();
        JSONArray saved = app.getJSONArray("alerts");
        // The id includes nanoTime, so no record left from an earlier test counts this alert as
        // already shown.
        JSONObject alert = new JSONObject().put("id", "news-" + System.nanoTime()).put("title", "Hello").put("content", "New lessons")
                .put("button", "Open").put("link", "").put("icon", "").put("mode", 0).put("type", 0).put("delay", 0)
                .put("install_delay", 0).put("expiry", 24);
        app.put("alerts", new JSONArray().put(alert));
        try {
            LaunchActivity activity = startSignedIn();
            assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(visibleTexts(dialog.getWindow().getDecorView()).containsAll(List.of("Hello", "New lessons", "Open")));
            // Clicking "show later" closes the start-up alert, which counts as one showing of this
            // id.
            click(dialog.getWindow().getDecorView(), activity.getString(R.string.show_message_later));
            assertFalse(dialog.isShowing());

            int shown = ShadowDialog.getShownDialogs().size();
            // Tracing showAlertIfDue from the shown count: the same id in mode 0 with a 24-hour
            // expiry adds nothing, mode 2 adds one, an expiry of 0 adds one more, and a new id
            // with an install delay of 1000 hours adds none, ending at shown + 2.
            app.model.AlertInfo info = alertInfo(alert.getString("id"), 0, 0, 24);
            activity.showAlertIfDue(info);
            runFor(300);
            assertEquals("a shown mode-0 alert waits for its expiry", shown, ShadowDialog.getShownDialogs().size());
            activity.showAlertIfDue(alertInfo(info.id, 2, 0, 24));
            runFor(300);
            assertEquals("mode 2 shows again", shown + 1, ShadowDialog.getShownDialogs().size());
            activity.showAlertIfDue(alertInfo(info.id, 0, 0, 0));
            runFor(300);
            assertEquals("an expired record no longer counts", shown + 2, ShadowDialog.getShownDialogs().size());
            activity.showAlertIfDue(alertInfo("other", 0, 1000, 24));
            runFor(300);
            assertEquals("too soon after install", shown + 2, ShadowDialog.getShownDialogs().size());
        } finally {
            app.put("alerts", saved);
        }
    }

    @Test
    public void offeredUpdateShowsItsLinkAndLaterHidesItButAForcedOneHasNoLater() throws Exception {
        JSONObject release = ReplacementServer.state().app().getJSONObject("release");
        try {
            // With release version 272 the start shows the update overlay with the offered-update
            // message (s44) and a working Later button.
            release.put("version", 272);
            LaunchActivity activity = startSignedIn();
            assertEquals(View.VISIBLE, activity.overlay.getVisibility());
            assertEquals(activity.getString(R.string.s44), String.valueOf(activity.updateMessage.getText()));
            assertTrue(visibleTexts(activity.overlay).contains("Download"));
            activity.laterButton.root.performClick();
            assertEquals(View.GONE, activity.overlay.getVisibility());

            // An update with startTime and endTime both 272, holding the first entry of the
            // pending update, is shown as forced: the message is s45 and the Later button is gone.
            app.model.UsageStats forced = new app.model.UsageStats();
            forced.startTime = 272;
            forced.endTime = 272;
            forced.entries = new ArrayList(List.of(activity.pendingUpdate.entries.get(0)));
            activity.showUpdateDialog(forced);
            assertEquals(View.VISIBLE, activity.overlay.getVisibility());
            assertEquals(activity.getString(R.string.s45), String.valueOf(activity.updateMessage.getText()));
            assertEquals(View.GONE, activity.laterButton.getVisibility());
        } finally {
            // Both release fields are put back, including min_version, which the test never set.
            release.put("version", 271).put("min_version", 200);
        }
    }

    /** startSignedIn with a named account: Connect then keeps the profile complete for a second start. */
    private static LaunchActivity startNamed() {
        // The phone number is "0913" plus nanoTime modulo 10,000,000, at most seven more digits,
        // so each call in practice gets a new account.
        stubserver.Account account = ReplacementServer.state().createAccount("0913" + System.nanoTime() % 10000000, "");
        account.name = "Sara";
        account.family = "Karimi";
        stubserver.Session session = ReplacementServer.state().openSession(account, "robolectric");
        // Overlay drawing is allowed, and the intro and privacy flags are set, before launch.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        app.prefs.SettingsStore settings = AppLoader.getSettings();
        settings.setBoolean("ShowIntroActivity", false);
        settings.setBoolean("AcceptPrivacyPolicy", true);
        settings.putString("ServerUser", String.valueOf(account.id));
        settings.putString("ServerToken", account.token);
        settings.putString("ProfileKey", session.key);
        settings.putString2("ProfileName", account.name);
        settings.putString2("ProfileFamily", account.family);
        LaunchActivity activity = launch();
        // Tab 3 holding LevelPagerFragment marks a signed-in start, against PhoneLoginFragment
        // after logout.
        assertTrue(runUntil(() -> activity.fragmentTab3 instanceof app.ui2.LevelPagerFragment, 20000));
        return activity;
    }

    /** Taps a drawer row as its list shows it (ItemAdapter binds the row's click). */
    private static void tapRow(MenuFragment menu, int position) {
        // The row is built fresh through getView with a null convertView, so its click is bound
        // the same way the list binds it, and then its backgroundHost is clicked.
        menu.menuAdapter.getView(position, null, menu.menuList).findViewById(R.id.backgroundHost).performClick();
        runFor(700);
    }

    private static app.model.AlertInfo alertInfo(String id, int mode, double installDelayHours, double expiryHours) {
        // Only the id, mode and the two hour values change between calls; the texts stay fixed.
        app.model.AlertInfo info = new app.model.AlertInfo();
        info.id = id;
        info.title = "Hello";
        info.content = "Again";
        info.buttonText = "Open";
        info.link = "";
        info.iconUrl = "";
        info.mode = mode;
        info.installDelayHours = installDelayHours;
        info.expiryHours = expiryHours;
        return info;
    }

    @Test
    public void reminderIsSetForTheChosenLocalTimeAndPostsAnEmptyMessage() {
        LaunchActivity activity = startSignedIn();
        // Exact alarms are allowed in the shadow alarm manager before the reminder is set.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmSettingsFragment alarms = new AlarmSettingsFragment();
        activity.pushFragment(alarms, false);
        runFor(1000);
        alarms.timePicker.setCurrentHour(7);
        alarms.timePicker.setCurrentMinute(30);
        // An empty message is set on purpose: the reminder must still post a notification.
        alarms.messageEditText.setText("");
        alarms.alarmSwitch.performClick();
        // The alarms are checked only after back leaves the screen, where the chosen time is
        // applied.
        activity.onBackPressed();
        runFor(1000);
        android.app.AlarmManager manager = (android.app.AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        java.util.List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(manager).getScheduledAlarms();
        assertFalse(scheduled.isEmpty());
        java.util.Calendar time = java.util.Calendar.getInstance();
        // Each scheduled alarm must trigger at 7:30 local time, read through a Calendar in the
        // default time zone.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            time.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(7, time.get(java.util.Calendar.HOUR_OF_DAY));
            assertEquals(30, time.get(java.util.Calendar.MINUTE));
        }
        // Broadcasting the first alarm's saved intent stands in for it firing, and exactly one
        // notification must follow.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(scheduled.get(0).operation).getSavedIntent());
        runFor(500);
        android.app.NotificationManager notifications = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
