/*
 * Launches LaunchActivity under Robolectric and checks how start-up routes from the stored
 * settings. With nothing stored, the intro fills tab 3 and the bottom bar is hidden. Clicking
 * through the intro and accepting the privacy document sets ShowIntroActivity false and
 * AcceptPrivacyPolicy true, then leads to the phone login. With both flags set and login keys for
 * a replacement-server account stored, the app reaches the level pager and shows all five tabs.
 */
package com.evnoza.garvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.prefs.SettingsStore;
import app.ui2.LessonListFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.MusicListFragment;
import app.ui2.OnboardingFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.QuizSettingsFragment;
import app.ui2.CategoryFragment;
import app.ui2.DocumentFragment;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.config.AppLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Session;

/** The app starts and routes: intro, phone login, and with a complete profile connect and the tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void newUserLandsOnTheIntro() {
        LaunchActivity activity = launch();
        assertTrue(activity.fragmentTab3 instanceof OnboardingFragment);
        // The bottom bar stays gone while the intro is showing.
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.onboarding_word_title)));
    }

    @Test
    public void introThenPrivacyThenPhoneLogin() {
        // Makes Robolectric report the draw-over-other-apps permission as granted for this launch.
        ShadowSettings.setCanDrawOverlays(true);
        LaunchActivity activity = launch();
        OnboardingFragment intro = (OnboardingFragment) activity.fragmentTab3;
        // Six clicks of the intro's action button, with 500 ms run after each, take it past its
        // last page. That clears ShowIntroActivity and opens the privacy document on top.
        for (int page = 0; page < 6; page++) {
            intro.actionButton.performClick();
            runFor(500);
        }
        assertFalse(AppLoader.getSettings().getBoolean("ShowIntroActivity", true));
        assertTrue(activity.getTopHolder().fragment instanceof DocumentFragment);
        ((ThemeButton) ((DocumentFragment) activity.getTopHolder().fragment).acceptButton).root.performClick();
        runFor(1000);
        // Accepting stores the flag and closes the document, so no holder is left open.
        assertTrue(AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false));
        assertEquals(0, activity.getHolderCount());
        // Once privacy is accepted, the same intro button opens the phone login instead of the
        // document.
        intro.actionButton.performClick();
        runFor(1000);
        assertTrue(activity.fragmentTab3 instanceof PhoneLoginFragment);
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }

    @Test
    public void completeProfileConnectsLoadsTheLevelsAndShowsTheFiveTabs() {
        ShadowSettings.setCanDrawOverlays(true);
        introDoneAndPrivacyAccepted();
        // A stub-server account for this phone number; its id and token, plus the session key,
        // become the stored login below.
        Account account = ReplacementServer.state().createAccount("09120000000", "");
        account.name = "Sara";
        account.family = "Karimi";
        account.wallet = 1234;
        Session session = ReplacementServer.state().openSession(account, "robolectric");
        // what a login (ServerCallback.storeLogin) leaves in the settings
        SettingsStore settings = AppLoader.getSettings();
        settings.putString("ServerUser", String.valueOf(account.id));
        settings.putString("ServerToken", account.token);
        settings.putString("ProfileKey", session.key);
        settings.putString2("ProfileName", account.name);
        settings.putString2("ProfileFamily", account.family);

        LaunchActivity activity = launch();
        // The level pager appears only after connecting, so the test polls for it for up to 20000
        // ms instead of checking once.
        assertTrue("levels shown", runUntil(() -> activity.fragmentTab3 instanceof LevelPagerFragment, 20000));
        // The account's wallet of 1234 must reach the profile's lowValue exactly (delta 0).
        assertEquals(1234, AppLoader.getProfile().lowValue, 0);
        assertFalse(activity.alertStore.getLessonLevels().isEmpty());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        assertTrue(activity.defaultFragment instanceof QuizSettingsFragment);
        assertTrue(activity.fragmentTab2 instanceof CategoryFragment);
        assertTrue(activity.fragmentTab4 instanceof MusicListFragment);
        assertTrue(activity.fragmentTab5 instanceof LessonListFragment);
        // isShown needs each tab view and all of its ancestors to be visible, so this also checks
        // the bar holding them.
        for (int id : new int[] {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    /** What the intro's last page and the privacy document's accept button write. */
    private static void introDoneAndPrivacyAccepted() {
        // Writing the two flags directly skips the clicks that the second test makes.
        AppLoader.getSettings().setBoolean("ShowIntroActivity", false);
        AppLoader.getSettings().setBoolean("AcceptPrivacyPolicy", true);
    }
}
