/*
 * Each instance handles one fixed action. Action 0 opens a DocumentFragment for "permission". Any
 * other action moves the pager forward until index 5, where onboarding is finished and the user is
 * sent to the overlay-permission dialog, the privacy acceptance screen or the host's startup
 * route, in that priority.
 */
package app.ui2;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AlertBuilder;
import app.dialog.DialogCallback;

/**
 * Click handlers for the onboarding intro screen: permission deep-link and
 * next / finish-onboarding navigation.
 */
public final class OnboardingClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final OnboardingFragment host;

    public OnboardingClickListener(OnboardingFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0:
                Bundle docArgs = new Bundle();
                docArgs.putString("document", "permission");
                ((LaunchActivity) host.getActivity()).pushFragment(new DocumentFragment(docArgs), true);
                break;
            default:
                int position = host.viewPager.getCurrentItem();
                // Indices 0 to 4 advance by one; for example, a tap at 4 shows 5. A tap at index 5
                // or beyond finishes onboarding instead.
                if (position < 5) {
                    ViewPager2 pager = host.viewPager;
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    // Written before the checks below, so the intro counts as done even when a
                    // dialog or the privacy screen comes next.
                    AppLoader.getSettings().setBoolean("ShowIntroActivity", false);
                    // Overlay permission is checked first, privacy acceptance second, and
                    // routeStartup is reached only when both are satisfied.
                    if (!((LaunchActivity) host.getActivity()).hasOverlayPermission()) {
                        AlertBuilder dialog = AlertBuilder.create((LaunchActivity) host.getActivity());
                        dialog.layoutRes = 2131492918;
                        dialog.setLottie(90, 70, 60, "animations/settings.json");
                        dialog.textColor = 2131099706;
                        // When the dialog closes, control passes to a DialogCallback built with
                        // selector 10 and the onboarding fragment.
                        dialog.closeListener = new DialogCallback(10, host);
                        dialog.show(true);
                    } else if (!AppLoader.getSettings().getBoolean("AcceptPrivacyPolicy", false)) {
                        Bundle docArgs2 = new Bundle();
                        // The accept flag opens the privacy document in its accept mode rather
                        // than plain reading.
                        docArgs2.putBoolean("accept", true);
                        docArgs2.putString("document", "privacy");
                        ((LaunchActivity) host.getActivity()).pushFragment(new DocumentFragment(docArgs2), true);
                    } else {
                        ((LaunchActivity) host.getActivity()).routeStartup();
                    }
                }
                break;
        }
    }
}
