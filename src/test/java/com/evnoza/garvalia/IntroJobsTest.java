/*
 * Drives a freshly launched LaunchActivity through its first-run screens under Robolectric. The
 * tests page the onboarding fragment held in fragmentTab3, open document screens pushed on top of
 * it, and watch the usage timer in the settings store. Each test sets the state it depends on,
 * such as overlay permission through ShadowSettings, before launch. It then advances the main
 * looper with runFor and runUntil so clicks, page changes and loads complete. The helper top,
 * shared from LessonJobsTest, returns the fragment of the topmost pushed screen.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import app.ui2.DocumentFragment;
import app.ui2.OnboardingFragment;
import app.ui2.PhoneLoginFragment;
import com.evnoza.garvalia.config.AppLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** A new user's first run: the onboarding pages, the overlay permission, the documents and privacy, the usage timer. */
public class IntroJobsTest extends AppTestBase {

    @Test
    public void lastIntroPageWithoutOverlayPermissionAsksForItInTheSystemSettings() {
        // Overlay permission is reported missing, so finishing the intro leads to the permission
        // dialog checked below.
        ShadowSettings.setCanDrawOverlays(false);
        LaunchActivity activity = launch();
        OnboardingFragment intro = (OnboardingFragment) activity.fragmentTab3;
        // Five clicks move the pager from page 0 to page 5, one page each; runFor(300) lets each
        // change settle before the index is read.
        for (int page = 1; page <= 5; page++) {
            intro.actionButton.performClick();
            runFor(300);
            assertEquals(page, intro.viewPager.getCurrentItem());
        }
        // A sixth click, on the last page, ends the intro: ShowIntroActivity is written false and
        // a dialog is shown.
        intro.actionButton.performClick();
        runFor(300);
        assertFalse(AppLoader.getSettings().getBoolean("ShowIntroActivity", true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming the dialog starts the system overlay settings screen for a result.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void privacyDocumentLoadsAndItsAcceptLetsTheIntroFinishIntoPhoneLogin() {
        ShadowSettings.setCanDrawOverlays(true);
        AppLoader.getSettings().setBoolean("ShowIntroActivity", false);
        LaunchActivity activity = launch();
        OnboardingFragment intro = (OnboardingFragment) activity.fragmentTab3;
        // Jumps to the last page (index 5) without animation; with overlay permission granted and
        // privacy not yet accepted, the action opens the privacy document.
        intro.viewPager.setCurrentItem(5, false);
        intro.actionButton.performClick();
        // The document screen is pushed asynchronously, so this polls for up to 5 s.
        assertTrue(runUntil(() -> top(activity) instanceof DocumentFragment, 5000));
        DocumentFragment privacy = (DocumentFragment) top(activity);
        assertEquals(View.VISIBLE, privacy.acceptLayout.getVisibility());
        // The page text reaches the web view through loadDataWithBaseURL; the shadow records the
        // last such call.
        assertTrue(runUntil(() -> shadowOf(privacy.webView).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(privacy.webView).getLastLoadDataWithBaseURL().data.contains("<"));
        runFor(500);

        ((com.evnoza.garvalia.components.ThemeButton) privacy.acceptButton).root.performClick();
        runFor(1000);
        assertTrue(AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false));
        // No holders left means accepting popped the document screen.
        assertEquals(0, activity.getHolderCount());
        // Once privacy is accepted, the same action replaces fragmentTab3 with phone login.
        intro.actionButton.performClick();
        runFor(500);
        assertTrue(activity.fragmentTab3 instanceof PhoneLoginFragment);
    }

    @Test
    public void permissionDocumentFromTheIntroHasNoAcceptAndGoesBack() {
        LaunchActivity activity = launch();
        OnboardingFragment intro = (OnboardingFragment) activity.fragmentTab3;
        // The skip view opens a document screen whose accept row is gone.
        intro.skipView.performClick();
        assertTrue(runUntil(() -> top(activity) instanceof DocumentFragment, 5000));
        DocumentFragment document = (DocumentFragment) top(activity);
        assertEquals(View.GONE, document.acceptLayout.getVisibility());
        assertTrue(runUntil(() -> shadowOf(document.webView).getLastLoadDataWithBaseURL() != null, 10000));
        runFor(500);
        // The action bar's base button closes the document without accepting.
        document.actionBar.getBaseBtn().performClick();
        runFor(1000);
        assertEquals(0, activity.getHolderCount());
        assertFalse(AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false));
    }

    @Test
    public void usageTimerAddsTenSecondsToTodaysCounterWhileResumed() {
        // setup() runs create, start and resume, so the timer is running.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The counter key carries today's date in yyyy-MM-dd, formatted in the US locale.
        String key = "TimerHistory-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int before = AppLoader.getSettings().getInt(0, key);
        // One tick adds 10 to whatever the day's counter held before; polls for up to 15 s.
        assertTrue(runUntil(() -> AppLoader.getSettings().getInt(0, key) == before + 10, 15000));
        controller.pause();
        // Pausing clears the static timer.
        assertNull(LaunchActivity.historyTimer);
    }
}
