/*
 * Turns the refresh layout of the owning ProfileFragment on only while the app bar offset is zero,
 * meaning fully expanded, and off otherwise.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {

    public final ProfileFragment owner;

    public AppBarOffsetListener2(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int i) {
        owner.refreshLayout.setEnabled(i == 0);
    }
}
