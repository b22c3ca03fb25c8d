package app.task;

import androidx.appcompat.app.AppCompatDelegate;

/** Sets the app-wide night mode: 1 (MODE_NIGHT_NO) day, 2 (MODE_NIGHT_YES) night. */
public final class NightModeHelper {
    private NightModeHelper() {
    }

    public static void setMode(int mode) {
        // This applies to every activity, and started ones whose mode changes are recreated.
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
