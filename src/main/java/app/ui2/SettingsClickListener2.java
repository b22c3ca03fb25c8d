/*
 * Handles two profile actions: mode 0 opens a new ProfileFragment with isSettings false, and any
 * other mode flips the currency setting and refreshes the profile and the toolbar price label.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.prefs.UserProfile;
import app.api.AppUtils;
import app.toolbar.ToolbarButton;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ProfileLoadCallback fragment;

    public SettingsClickListener2(ProfileLoadCallback profileFragment, int mode) {
        this.mode = mode;
        fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment profileFragment = fragment.fragment;
        switch (mode) {
            case 0: {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("isSettings", false);
                final ProfileFragment fragment1 = new ProfileFragment(bundle);
                ((LaunchActivity) profileFragment.getActivity()).pushFragment(fragment1, true);
                return;
            }
            default: {
                final UserProfile profile = AppLoader.getProfile();
                // The new value is the inverse of isEligible, so an eligible profile stores false.
                // It is saved under "ProfileCurrencyEnable" and also written to the profile's
                // verified field.
                final boolean enable4 = !AppLoader.getProfile().isEligible();
                AppLoader.getSettings().setBoolean("ProfileCurrencyEnable", enable4);
                profile.verified = enable4;
                int i = ProfileFragment.DEFAULT_MODE;
                profileFragment.reloadProfile();
                ToolbarButton toolbarMenu = profileFragment.rootbutton;
                // After reloadProfile, the toolbar label, when present, is set to the freshly
                // formatted price; a null label is skipped.
                String str = AppUtils.getFormattedPrice();
                TextView label = toolbarMenu.label;
                if (label != null) {
                    label.setText(str);
                }
                return;
            }
                
        }
    }
}
