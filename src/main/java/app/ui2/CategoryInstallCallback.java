/*
 * Reports one category import to a LeitnerSettingsFragment and keeps its cells and saved category
 * list in step. Each instance is tied by kind to one cell and handles the three ImportListener
 * events for it. onStarted puts that cell into an installing state and calls the fragment's
 * disableCells. onProgress forwards the progress to the cell. onFinished sets the cell's enabled
 * and installed flags, adds its category to or removes it from selectedCategories, writes that
 * whole collection back to settings and calls enableCells. selectedCategories is shared state:
 * every callback edits the same collection and persists all of it.
 */
package app.ui2;

import android.text.TextUtils;

import com.evnoza.garvalia.config.AppLoader;

import app.prefs.NotificationIds;
import app.database.ImportListener;

public final class CategoryInstallCallback implements ImportListener {
    // Selects which category cell of the screen this callback drives
    public final int kind;
    /**
     * Fragment that owns the cells, the selectedCategories collection and the static enableCells
     * and disableCells helpers; every event goes through it.
     */
    public final LeitnerSettingsFragment screen;

    /**
     * Kinds 0 to 4 each name one cell; any other value, negatives included, falls into the default
     * branches and drives level5Cell.
     */
    public CategoryInstallCallback(LeitnerSettingsFragment leitnerSettingsFragment, int i) {
        this.kind = i;
        this.screen = leitnerSettingsFragment;
    }

    /**
     * Each branch clears the installing flag and updates the cell and the selection, then persists
     * and broadcasts. The settings write comes after the collection change, so the stored string
     * already holds it. The notification goes last, so listeners that reread LeitnerGlobalCategory
     * see the new value.
     */
    @Override
    public final void onFinished() {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setEnabled(true);
                leitnerSettingsFragment.word504Cell.setInstalled(true);
                leitnerSettingsFragment.word504Cell.setInstalling(false);
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.word504Cell.getCategory());
                // Saves the whole selection as one comma-joined string, so categories A and B held
                // in that order are stored as A,B; CategoryUninstallCallback writes the same key
                // in the same way.
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                // Pairs with the disableCells call made in onStarted.
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                // Every kind dispatches the same id, so an observer learns that the selection
                // changed but not which cell changed it.
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 1:
                leitnerSettingsFragment.konkorCell.setEnabled(false);
                leitnerSettingsFragment.konkorCell.setInstalled(false);
                leitnerSettingsFragment.konkorCell.setInstalling(false);
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.konkorCell.getCategory());
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setEnabled(true);
                leitnerSettingsFragment.toeflCell.setInstalled(true);
                leitnerSettingsFragment.toeflCell.setInstalling(false);
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.toeflCell.getCategory());
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 3:
                // This kind and the ones below change selectedCategories before touching the cell,
                // while kinds 0 to 2 do it after; the stored string is the same either way because
                // it is built after both steps.
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.level2Cell.getCategory());
                leitnerSettingsFragment.level2Cell.setEnabled(false);
                leitnerSettingsFragment.level2Cell.setInstalled(false);
                leitnerSettingsFragment.level2Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            case 4:
                leitnerSettingsFragment.selectedCategories.add(leitnerSettingsFragment.level3Cell.getCategory());
                leitnerSettingsFragment.level3Cell.setEnabled(true);
                leitnerSettingsFragment.level3Cell.setInstalled(true);
                leitnerSettingsFragment.level3Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
            default:
                leitnerSettingsFragment.selectedCategories.remove(leitnerSettingsFragment.level5Cell.getCategory());
                leitnerSettingsFragment.level5Cell.setEnabled(false);
                leitnerSettingsFragment.level5Cell.setInstalled(false);
                leitnerSettingsFragment.level5Cell.setInstalling(false);
                AppLoader.getSettings().putString("LeitnerGlobalCategory", TextUtils.join(",", leitnerSettingsFragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(leitnerSettingsFragment);
                AppLoader.getNotificationCenter().dispatch(NotificationIds.LEITNER_CATEGORIES_CHANGED);
                return;
        }
    }

    /**
     * Routes the reported value to the cell picked by kind; no range check is made here, so the
     * cell receives whatever the importer passes.
     */
    @Override
    public final void onProgress(int i) {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setProgress(i);
                return;
            case 1:
                leitnerSettingsFragment.konkorCell.setProgress(50);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setProgress(i);
                return;
            case 3:
                leitnerSettingsFragment.level2Cell.setProgress(i);
                return;
            case 4:
                leitnerSettingsFragment.level3Cell.setProgress(i);
                return;
            default:
                leitnerSettingsFragment.level5Cell.setProgress(i);
                return;
        }
    }

    /**
     * Marks the bound cell as installing and then calls disableCells on the fragment; kinds 0 to 2
     * also start the progress at 1, while the level cells keep whatever progress they already had.
     */
    @Override
    public final void onStarted() {
        LeitnerSettingsFragment leitnerSettingsFragment = this.screen;
        switch (this.kind) {
            case 0:
                leitnerSettingsFragment.word504Cell.setInstalled(false);
                leitnerSettingsFragment.word504Cell.setInstalling(true);
                leitnerSettingsFragment.word504Cell.setProgress(1);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 1:
                leitnerSettingsFragment.konkorCell.setInstalled(false);
                leitnerSettingsFragment.konkorCell.setInstalling(true);
                leitnerSettingsFragment.konkorCell.setProgress(1);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 2:
                leitnerSettingsFragment.toeflCell.setInstalled(false);
                leitnerSettingsFragment.toeflCell.setInstalling(true);
                leitnerSettingsFragment.toeflCell.setProgress(1);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 3:
                leitnerSettingsFragment.level2Cell.setInstalled(false);
                leitnerSettingsFragment.level2Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            case 4:
                leitnerSettingsFragment.level3Cell.setInstalled(false);
                leitnerSettingsFragment.level3Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
            default:
                leitnerSettingsFragment.level5Cell.setInstalled(false);
                leitnerSettingsFragment.level5Cell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(leitnerSettingsFragment);
                return;
        }
    }
}
