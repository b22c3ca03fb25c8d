/*
 * Starts an asynchronous category load in the activity's alertStore for one of four settings
 * cells, chosen by the action code given at construction. Each code pairs a cell with its own
 * completion callback. Code 0 uses word1100Cell with InstallProgressListener code 1, and code 1
 * uses level1Cell with InstallProgressListener code 3. Code 2 uses level2Cell with
 * CategoryInstallCallback code 3, and any other value uses level3Cell with
 * CategoryUninstallCallback code 4.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

public final class CategoryPickerClickListener implements View.OnClickListener {

    public final int action;
    public final LeitnerSettingsFragment fragment;

    public CategoryPickerClickListener(LeitnerSettingsFragment leitnerSettingsFragment, int i) {
        this.action = i;
        this.fragment = leitnerSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LeitnerSettingsFragment leitnerSettingsFragment = this.fragment;
        // The category is read from the cell at click time, and the host activity is passed both
        // as the store's owner and as the first argument.
        switch (i) {
            case 0:
                int i2 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) leitnerSettingsFragment.getActivity()).alertStore.loadCategoryAsync((LaunchActivity) leitnerSettingsFragment.getActivity(), leitnerSettingsFragment.word1100Cell.getCategory(), new InstallProgressListener(leitnerSettingsFragment, 1));
                return;
            case 1:
                int i3 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) leitnerSettingsFragment.getActivity()).alertStore.loadCategoryAsync((LaunchActivity) leitnerSettingsFragment.getActivity(), leitnerSettingsFragment.level1Cell.getCategory(), new InstallProgressListener(leitnerSettingsFragment, 3));
                return;
            case 2:
                int i4 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) leitnerSettingsFragment.getActivity()).alertStore.loadCategoryAsync((LaunchActivity) leitnerSettingsFragment.getActivity(), leitnerSettingsFragment.level2Cell.getCategory(), new CategoryInstallCallback(leitnerSettingsFragment, 3));
                return;
            default:
                int i5 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) leitnerSettingsFragment.getActivity()).alertStore.loadCategoryAsync((LaunchActivity) leitnerSettingsFragment.getActivity(), leitnerSettingsFragment.level3Cell.getCategory(), new CategoryUninstallCallback(leitnerSettingsFragment, 4));
                return;
        }
    }
}
