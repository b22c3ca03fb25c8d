/*
 * Handles taps on a MenuFragment's entries, with an action code choosing the target. Code 0 opens
 * a ProfileFragment in a new screen. Codes 1 to 4 close the drawer, turn the bottom margins on and
 * click bottom navigation items 1 to 4. Any other code does the same with item 5. The bottom tabs
 * are switched by clicking their views, so the tab change runs through the navigation items' own
 * listeners.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

public final class MenuClickListener implements View.OnClickListener {

    public final MenuFragment fragment;
    public final int action;

    public MenuClickListener(MenuFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int defaultParam = MenuFragment.INITIAL_ROW;
                Bundle args = new Bundle();
                // The pushed ProfileFragment gets a bundle whose only entry is isSettings set to
                // true.
                args.putBoolean("isSettings", true);
                ((LaunchActivity) fragment.getActivity()).pushFragment(new ProfileFragment(args), true);
                break;
            }

            case 1: {
                // The drawer is closed and the margins are set before the tab click, so the new
                // tab starts with the margins already on.
                int defaultParam = MenuFragment.INITIAL_ROW;
                ((LaunchActivity) fragment.getActivity()).closeDrawer();
                ((LaunchActivity) fragment.getActivity()).setBottomMargins(true);
                ((LaunchActivity) fragment.getActivity()).navItem1.performClick();
                break;
            }

            case 2: {
                int defaultParam = MenuFragment.INITIAL_ROW;
                ((LaunchActivity) fragment.getActivity()).closeDrawer();
                ((LaunchActivity) fragment.getActivity()).setBottomMargins(true);
                ((LaunchActivity) fragment.getActivity()).navItem2.performClick();
                break;
            }

            case 3: {
                int defaultParam = MenuFragment.INITIAL_ROW;
                ((LaunchActivity) fragment.getActivity()).closeDrawer();
                ((LaunchActivity) fragment.getActivity()).setBottomMargins(true);
                ((LaunchActivity) fragment.getActivity()).navItem3.performClick();
                break;
            }

            case 4: {
                int defaultParam = MenuFragment.INITIAL_ROW;
                ((LaunchActivity) fragment.getActivity()).closeDrawer();
                ((LaunchActivity) fragment.getActivity()).setBottomMargins(true);
                ((LaunchActivity) fragment.getActivity()).navItem4.performClick();
                break;
            }

            // The default covers every code outside 0 to 4 (for example 5 or -1), and each of them
            // leads to the fifth navigation item.
            default: {
                int defaultParam = MenuFragment.INITIAL_ROW;
                ((LaunchActivity) fragment.getActivity()).closeDrawer();
                ((LaunchActivity) fragment.getActivity()).setBottomMargins(true);
                ((LaunchActivity) fragment.getActivity()).navItem5.performClick();
            }
        }
    }
}
