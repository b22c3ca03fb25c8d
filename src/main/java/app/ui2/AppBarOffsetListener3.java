/*
 * Switches one of three fragments between an expanded and a collapsed app-bar look as the
 * AppBarLayout scrolls; mode picks the fragment: 0 is LevelPagerFragment, 1 is PhoneLoginFragment
 * and any other value is ProfileFragment. On the first offset callback it works out a threshold
 * and caches it in scrollRange. The collapsed flag makes each branch run once per crossing of that
 * threshold, not on every offset event. Collapsing fades views in over 200 ms, while expanding
 * hides them at once. Both directions set the fragment's useDarkTheme and then call
 * notifyHostReady.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;

import app.api.ResourceUtils;
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;

public final class AppBarOffsetListener3 implements OnOffsetChangedListener {
    /**
     * Decides which fragment type the shared field is cast to, so it must match the fragment
     * passed in or the cast throws ClassCastException.
     */
    public final int mode;
    public final BaseFragment fragment;
    /**
     * Starts as true so that the first callback with the bar expanded (offset 0, below the
     * threshold) runs the expanded branch and applies the expanded styling at once.
     */
    public boolean collapsed;
    /**
     * -1 means "not yet measured"; once set it is never recomputed, so later changes to the bar's
     * total scroll range are not picked up.
     */
    public int scrollRange;

    public AppBarOffsetListener3(int i, BaseFragment baseFragment) {
        this.mode = i;
        this.fragment = baseFragment;
        this.scrollRange = -1;
        this.collapsed = true;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i2 = this.mode;
        BaseFragment baseFragment = this.fragment;
        switch (i2) {
            case 0:
                int i3 = this.scrollRange;
                if (i3 == -1) {
                    // The threshold sits 20dp short of full collapse; e.g. a total range of 300px
                    // with 20dp = 40px gives 260, so the collapsed look starts once the bar has
                    // scrolled 260px.
                    this.scrollRange = appBarLayout.getTotalScrollRange() - ResourceUtils.dpToPixels(20.0f);
                }
                // The offset is 0 when fully expanded and negative when scrolled up, so -i is the
                // distance scrolled; the collapsed flag keeps this from repeating on every further
                // scroll event.
                if (!this.collapsed && this.scrollRange <= -i) {
                    this.collapsed = true;
                    LevelPagerFragment levelPagerFragment = (LevelPagerFragment) baseFragment;
                    levelPagerFragment.actionBar.setTitleColor(levelPagerFragment.getResources().getColor(2131099706));
                    levelPagerFragment.statusBar.animate().alpha(1.0f).setDuration(200L);
                    levelPagerFragment.backgroundView.animate().alpha(1.0f).setDuration(200L);
                    // useDarkTheme is assigned before notifyHostReady is called, so the call runs
                    // with the new value.
                    levelPagerFragment.useDarkTheme = !levelPagerFragment.isLaunchReady();
                    levelPagerFragment.notifyHostReady();
                    return;
                }
                if (this.collapsed && this.scrollRange > -i) {
                    this.collapsed = false;
                    LevelPagerFragment levelPagerFragment2 = (LevelPagerFragment) baseFragment;
                    levelPagerFragment2.actionBar.setTitleColor(levelPagerFragment2.getResources().getColor(android.R.color.white));
                    // Zero duration hides the status bar and background at once on expand, unlike
                    // the 200 ms fade-in on collapse.
                    levelPagerFragment2.statusBar.animate().alpha(0.0f).setDuration(0L);
                    levelPagerFragment2.backgroundView.animate().alpha(0.0f).setDuration(0L);
                    levelPagerFragment2.useDarkTheme = false;
                    levelPagerFragment2.notifyHostReady();
                    return;
                }
                return;
            // Same threshold logic; for this fragment only the theme flag and the divider change.
            case 1:
                int i4 = this.scrollRange;
                if (i4 == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange() - ResourceUtils.dpToPixels(20.0f);
                }
                if (!this.collapsed && this.scrollRange <= -i) {
                    this.collapsed = true;
                    PhoneLoginFragment phoneLoginFragment = (PhoneLoginFragment) baseFragment;
                    phoneLoginFragment.useDarkTheme = !phoneLoginFragment.isLaunchReady();
                    phoneLoginFragment.notifyHostReady();
                    phoneLoginFragment.dividerView.animate().alpha(1.0f).setDuration(200L);
                    return;
                }
                if (this.collapsed && this.scrollRange > -i) {
                    this.collapsed = false;
                    PhoneLoginFragment phoneLoginFragment2 = (PhoneLoginFragment) baseFragment;
                    phoneLoginFragment2.useDarkTheme = false;
                    phoneLoginFragment2.notifyHostReady();
                    phoneLoginFragment2.dividerView.animate().alpha(0.0f).setDuration(0L);
                    return;
                }
                return;
            // Every mode other than 0 and 1 lands here and casts to ProfileFragment.
            default:
                int i5 = this.scrollRange;
                if (i5 == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange() - ResourceUtils.dpToPixels(20.0f);
                }
                if (!this.collapsed && this.scrollRange <= -i) {
                    this.collapsed = true;
                    ProfileFragment profileFragment = (ProfileFragment) baseFragment;
                    profileFragment.useDarkTheme = !profileFragment.isLaunchReady();
                    profileFragment.notifyHostReady();
                    profileFragment.actionBar.setTitleColor(profileFragment.getResources().getColor(2131099706));
                    profileFragment.statusBar.animate().alpha(1.0f).setDuration(200L);
                    return;
                }
                if (this.collapsed && this.scrollRange > -i) {
                    this.collapsed = false;
                    ProfileFragment profileFragment2 = (ProfileFragment) baseFragment;
                    profileFragment2.useDarkTheme = false;
                    profileFragment2.notifyHostReady();
                    profileFragment2.actionBar.setTitleColor(profileFragment2.getResources().getColor(android.R.color.white));
                    profileFragment2.statusBar.animate().alpha(0.0f).setDuration(0L);
                    return;
                }
                return;
        }
    }
}
