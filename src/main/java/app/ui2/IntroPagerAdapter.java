package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.t_2;
import androidx.viewpager2.adapter.d_2;

import java.util.ArrayList;

/**
 * Pager adapter that builds all six slides up front and hands back the same instances.
 */
public final class IntroPagerAdapter extends d_2 {
    public final ArrayList<t_2> fragments = new ArrayList<>();

    public IntroPagerAdapter(OnboardingFragment fragment) {
        super(fragment);
        this.fragments.clear();
        // Six slides must match a() and SlideFragment's tables; each slide learns its index
        // through the "slider-position" argument.
        for (int i = 0; i < 6; i++) {
            OnboardingFragment.SlideFragment slideFragment = new OnboardingFragment.SlideFragment();
            Bundle args = new Bundle();
            args.putInt("slider-position", i);
            slideFragment.R(args);
            this.fragments.add(slideFragment);
        }
    }

    @Override
    public final int a() {
        // Fixed count; it must equal the number of fragments built in the constructor, or o() goes
        // past the end of the list.
        return 6;
    }

    @Override
    public final t_2 o(int i) {
        return (t_2) this.fragments.get(i);
    }
}
