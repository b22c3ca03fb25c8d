/*
 * Reports a category import to a LeitnerSettingsFragment, in the same way as
 * CategoryInstallCallback but with a different set of cells. Each instance is tied by kind to one
 * cell and handles the ImportListener events for it. onStarted flags that cell as installing and
 * calls disableCells. onProgress forwards progress to the cell. onFinished resets the cell's
 * flags, adds or removes its category in the shared selectedCategories collection, saves the
 * joined collection under LeitnerGlobalCategory, calls enableCells and fires
 * LEITNER_CATEGORIES_CHANGED. Both callback classes write the same key from the same collection,
 * so the last one to finish decides what is stored.
 */
package app.ui2;

import android.text.TextUtils;

import com.evnoza.garvalia.config.AppLoader;

import app.prefs.NotificationIds;
import app.database.ImportListener;

public final class CategoryUninstallCallback implements ImportListener {
    // Selects which category cell of the screen this callback drives
    public final int kind;
    /**
     * Screen whose cells and selectedCategories this callback updates; it is also passed to the
     * static enableCells and disableCells helpers.
     */
    public final LeitnerSettingsFragment screen;

    /**
     * Kind 0 is word504Cell, 1 word1100Cell, 2 toeflCell, 3 level1Cell and 4 level3Cell; any other
     * value drives level4Cell.
     */
    public CategoryUninstallCallback(LeitnerSettingsFragment leitnerSettingsFragment, int i) {
        this.kind = i;
        this.screen = leitnerSettingsFragment;
    }

    /**
     * Each branch ends with the same three steps: persist the selection, re-enable the cells,
     * notify. A new kind should keep that order, so the saved string reflects the change before
     * any observer is told.
     */
    @Override
    public final void onFinished() {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setEnabled(false);
                leitnerSettingsFragment.word504Cell.setInstalled(false);
                leitnerSettingsFragment.word504Cell.setInstalling(false);
                // Removing a category that is not in the collection leaves the collection
                // unchanged, so a repeated finish for this kind only rewrites the same string.
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.word504Cell.getCategory());
                // The stored value is the selection joined by commas with no spaces, so categories
                // A and B in that order give A,B.
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                // The same id is dispatched for every kind, so observers cannot tell from the
                // notification alone which cell changed.
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 1:
                leitnerSettingsFragment.word1100Cell.setEnabled(true);
                leitnerSettingsFragment.word1100Cell.setInstalled(true);
                leitnerSettingsFragment.word1100Cell.setInstalling(false);
                // Kinds 1, 3 and the default add their category and mark the cell installed and
                // enabled; kinds 0, 2 and 4 remove it and clear both flags.
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.word1100Cell.getCategory());
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setEnabled(false);
                leitnerSettingsFragment.toeflCell.setInstalled(false);
                leitnerSettingsFragment.toeflCell.setInstalling(false);
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.toeflCell.getCategory());
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 3:
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.level1Cell.getCategory());
                leitnerSettingsFragment.level1Cell.setEnabled(true);
                leitnerSettingsFragment.level1Cell.setInstalled(true);
                leitnerSettingsFragment.level1Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 4:
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.level3Cell.getCategory());
                leitnerSettingsFragment.level3Cell.setEnabled(false);
                leitnerSettingsFragment.level3Cell.setInstalled(false);
                leitnerSettingsFragment.level3Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            default:
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.level4Cell.getCategory());
                leitnerSettingsFragment.level4Cell.setEnabled(true);
                leitnerSettingsFragment.level4Cell.setInstalled(true);
                leitnerSettingsFragment.level4Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
        }
    }

    /**
     * Kinds 0 and 2 set a fixed 50 instead of i; the other kinds pass the reported value straight
     * to their cell.
     */
    @Override
    public final void onProgress(int i) {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setProgress(50);
                return;
            case 1:
                leitnerSettingsFragment.word1100Cell.setProgress(i);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setProgress(50);
                return;
            case 3:
                leitnerSettingsFragment.level1Cell.setProgress(i);
                return;
            case 4:
                leitnerSettingsFragment.level3Cell.setProgress(i);
                return;
            default:
                leitnerSettingsFragment.level4Cell.setProgress(i);
                return;
        }
    }

    /**
     * Only kinds 0 to 2 reset the progress to 1; the level cells keep their previous progress
     * until the first onProgress call.
     */
    @Override
    public final void onStarted() {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setInstalled(false);
                leitnerSettingsFragment.word504Cell.setInstalling(true);
                leitnerSettingsFragment.word504Cell.setProgress(1);
                // The cells are locked only after the bound cell is flagged, and in this class
                // only onFinished unlocks them again through enableCells.
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 1:
                leitnerSettingsFragment.word1100Cell.setInstalled(false);
                leitnerSettingsFragment.word1100Cell.setInstalling(true);
                leitnerSettingsFragment.word1100Cell.setProgress(1);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setInstalled(false);
                leitnerSettingsFragment.toeflCell.setInstalling(true);
                leitnerSettingsFragment.toeflCell.setProgress(1);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 3:
                leitnerSettingsFragment.level1Cell.setInstalled(false);
                leitnerSettingsFragment.level1Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 4:
                leitnerSettingsFragment.level3Cell.setInstalled(false);
                leitnerSettingsFragment.level3Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            default:
                leitnerSettingsFragment.level4Cell.setInstalled(false);
                leitnerSettingsFragment.level4Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
        }
    }
}
