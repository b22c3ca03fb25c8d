/*
 * Runnable that stores one size above or below the captured fontSize under the DialogFontSize
 * setting, then notifies the dialog list's adapter so its rows rebind.
 */
package app.ui2;

import app.prefs.SettingsStore;

import com.evnoza.garvalia.config.AppLoader;

public final class FontSizeStepper implements Runnable {
    public final int mode;
    public final LessonDialogsFragment dialog;
    public final int fontSize;

    public FontSizeStepper(LessonDialogsFragment dialog, int fontSize, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.fontSize = fontSize;
    }

    // mode 0 increases the dialog font size by one step, any other mode decreases it
    @Override
    public final void run() {
        LessonDialogsFragment $this = dialog;
        // The new value comes from the size captured at construction, not the stored one: with
        // fontSize 14, mode 0 writes 15 however often this instance runs.
        int $int = fontSize;
        switch (mode) {
            case 0: {
                $this.getClass();
                SettingsStore pref = AppLoader.getSettings();
                pref.putInt($int + 1, "DialogFontSize");
                $this.dialogList.getAdapter().notifyDataSetChanged();
                break;
            }
            default: {
                $this.getClass();
                SettingsStore pref = AppLoader.getSettings();
                pref.putInt($int - 1, "DialogFontSize");
                $this.dialogList.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }
}
