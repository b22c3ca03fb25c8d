/*
 * Runnable that flips one saved boolean setting and repopulates the SeasonFragment: kind 0 flips
 * StoryTranslateEn, kind 1 StoryTranslateFa and any other kind DarkThemeDialog.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class SettingToggleRunnable implements Runnable {
    // Selects which setting this runnable toggles
    public final int kind;
    /**
     * The setting's value as given to the constructor; run writes its opposite and does not reread
     * the stored value.
     */
    public final boolean value;
    public final SeasonFragment screen;

    public SettingToggleRunnable(SeasonFragment seasonFragment, boolean z, int i) {
        this.kind = i;
        this.screen = seasonFragment;
        this.value = z;
    }

    @Override
    public final void run() {
        boolean z = this.value;
        SeasonFragment seasonFragment = this.screen;
        switch (this.kind) {
            case 0:
                int i2 = SeasonFragment.INITIAL_INDEX;
                // A runnable built with true therefore stores false every time it runs, however
                // often that is.
                AppLoader.getSettings().putBoolean("StoryTranslateEn", !z);
                seasonFragment.populateViews();
                return;
            case 1:
                int i3 = SeasonFragment.INITIAL_INDEX;
                AppLoader.getSettings().putBoolean("StoryTranslateFa", !z);
                seasonFragment.populateViews();
                return;
            default:
                int i4 = SeasonFragment.INITIAL_INDEX;
                AppLoader.getSettings().putBoolean("DarkThemeDialog", !z);
                seasonFragment.populateViews();
                return;
        }
    }
}
