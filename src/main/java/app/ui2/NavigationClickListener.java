/*
 * Handles three navigation taps on the category screen, chosen by the kind given at construction.
 * Kind 0 opens the host activity's drawer, kind 1 pushes a plain book list, and kind 2 pushes a
 * book list marked as favorites. Every branch casts the fragment's activity to LaunchActivity, so
 * the fragment must be attached to that activity when the click arrives.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryFragment fragment;

    public NavigationClickListener(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                var defaultPosition = CategoryFragment.DEFAULT_POSITION;
                LaunchActivity context = (LaunchActivity) fragment.getActivity();
                context.openDrawer();
                break;
            }
            case 1: {
                var defaultPosition = CategoryFragment.DEFAULT_POSITION;
                LaunchActivity context = (LaunchActivity) fragment.getActivity();
                context.pushFragment(new BookListFragment(), false);
                break;
            }
            // Unknown kinds fall through to the favorites branch, the same as kind 2.
            default:
            case 2: {
                var defaultPosition = CategoryFragment.DEFAULT_POSITION;
                var fragment = this.fragment;
                var args = new Bundle();
                // The favorites list is requested through the "favorite" flag in the
                // BookListFragment argument bundle.
                args.putBoolean("favorite", true);
                LaunchActivity context = (LaunchActivity) fragment.getActivity();
                context.pushFragment(new BookListFragment(args), true);
                break;
            }
        }
    }
}
