/*
 * Supplies the six onboarding slides to a ViewPager2, building every slide fragment up front with
 * its index stored under "slider-position", which SlideFragment reads back to pick its content.
 */
package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class IntroPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public IntroPagerAdapter(OnboardingFragment fragment) {
        super(fragment);
        this.fragments.clear();
        // The count 6 must match getItemCount and the length of SlideFragment's resource arrays.
        for (int i = 0; i < 6; i++) {
            OnboardingFragment.SlideFragment slideFragment = new OnboardingFragment.SlideFragment();
            Bundle args = new Bundle();
            args.putInt("slider-position", i);
            slideFragment.setArguments(args);
            this.fragments.add(slideFragment);
        }
    }

    @Override
    public final int getItemCount() {
        return 6;
    }

    @Override
    public final Fragment createFragment(int i) {
        // Returns the prebuilt instance instead of creating a new one, so each position always
        // maps to the same fragment object.
        return this.fragments.get(i);
    }
}
