/*
 * Reflects one category install or removal onto one of six cells of a Leitner settings screen. The
 * index picks the cell: 0 is fourthCell, 1 fifthCell, 2 sixthCell, 3 firstCell, 4 secondCell, and
 * anything else thirdCell. Each callback switches on the index in the same way. onStarted marks
 * the cell busy and calls disableCells, onProgress moves its bar, and onFinished updates the
 * fragment's shared selectedCategories. onFinished then saves that set as a comma-joined string,
 * calls enableCells and broadcasts the change, so the callbacks are expected in that order.
 */
package app.ui2;

import android.text.TextUtils;

import com.evnoza.garvalia.config.AppLoader;

import app.database.ImportListener;
import app.prefs.EventDispatcher;

public final class InstallProgressListener implements ImportListener {
    /**
     * Chooses which cell this listener drives; every value outside 0 to 4 falls through to
     * thirdCell.
     */
    public final int index;
    public final LeitnerSettingsFragment fragment;

    public InstallProgressListener(LeitnerSettingsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Moves the chosen cell's progress bar to the reported progress.
     */
    @Override
    public final void onProgress(int progress) {
        switch (index) {
            case 0:
                fragment.fourthCell.setProgress(progress);
                break;
            case 1:
                fragment.fifthCell.setProgress(progress);
                break;
            case 2:
                fragment.sixthCell.setProgress(progress);
                break;
            case 3:
                fragment.firstCell.setProgress(progress);
                break;
            case 4:
                fragment.secondCell.setProgress(progress);
                break;
            default:
                fragment.thirdCell.setProgress(progress);
                break;
        }
    }

    /**
     * Puts the chosen cell into its installing state and locks the cells through disableCells
     * until onFinished calls enableCells.
     */
    @Override
    public final void onStarted() {
        switch (index) {
            case 0:
                fragment.fourthCell.setInstalled(false);
                fragment.fourthCell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
            case 1:
                fragment.fifthCell.setInstalled(false);
                fragment.fifthCell.setInstalling(true);
                // Only indices 1 and 2 prime the bar at 1 here; for the other cells the shown code
                // sets no progress until onProgress arrives.
                fragment.fifthCell.setProgress(1);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
            case 2:
                fragment.sixthCell.setInstalled(false);
                fragment.sixthCell.setInstalling(true);
                fragment.sixthCell.setProgress(1);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
            case 3:
                fragment.firstCell.setInstalled(false);
                fragment.firstCell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
            case 4:
                fragment.secondCell.setInstalled(false);
                fragment.secondCell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
            default:
                fragment.thirdCell.setInstalled(false);
                fragment.thirdCell.setInstalling(true);
                LeitnerSettingsFragment.disableCells(fragment);
                break;
        }
    }

    /**
     * Indices 0, 2 and 4 finish as an install: the category joins selectedCategories and the cell
     * turns enabled and installed. Indices 1, 3 and the default finish as a removal: the category
     * leaves the set and the cell turns disabled and not installed. Every branch then saves the
     * set and broadcasts.
     */
    @Override
    public final void onFinished() {
        switch (index) {
            case 0:
                fragment.selectedCategories.add(fragment.fourthCell.getCategory());
                fragment.fourthCell.setEnabled(true);
                fragment.fourthCell.setInstalled(true);
                fragment.fourthCell.setInstalling(false);
                // Written only after the set has changed, so the stored string matches it; for
                // example, categories a and b are saved as "a,b".
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                // Undoes the disableCells call made in onStarted.
                LeitnerSettingsFragment.enableCells(fragment);
                // Dispatched last, after the setting is written, so handlers of
                // LEITNER_CATEGORIES_CHANGED can read the new list.
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
            case 1:
                fragment.fifthCell.setEnabled(false);
                fragment.fifthCell.setInstalled(false);
                fragment.fifthCell.setInstalling(false);
                fragment.selectedCategories.remove(fragment.fifthCell.getCategory());
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(fragment);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
            case 2:
                fragment.sixthCell.setEnabled(true);
                fragment.sixthCell.setInstalled(true);
                fragment.sixthCell.setInstalling(false);
                fragment.selectedCategories.add(fragment.sixthCell.getCategory());
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(fragment);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
            case 3:
                fragment.selectedCategories.remove(fragment.firstCell.getCategory());
                fragment.firstCell.setEnabled(false);
                fragment.firstCell.setInstalled(false);
                fragment.firstCell.setInstalling(false);
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(fragment);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
            case 4:
                fragment.selectedCategories.add(fragment.secondCell.getCategory());
                fragment.secondCell.setEnabled(true);
                fragment.secondCell.setInstalled(true);
                fragment.secondCell.setInstalling(false);
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(fragment);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
            default:
                fragment.selectedCategories.remove(fragment.thirdCell.getCategory());
                fragment.thirdCell.setEnabled(false);
                fragment.thirdCell.setInstalled(false);
                fragment.thirdCell.setInstalling(false);
                AppLoader.getSettings().putString2("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
                LeitnerSettingsFragment.enableCells(fragment);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.LEITNER_CATEGORIES_CHANGED);
                break;
        }
    }
}
