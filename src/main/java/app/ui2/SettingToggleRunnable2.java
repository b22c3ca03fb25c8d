/*
 * Runs one toggle chosen from the LessonDialogsFragment settings sheet. Index 0 writes
 * DialogTranslateEn, index 1 writes DialogTranslateFa, and any other index writes DarkThemeDialog.
 * Each writes the opposite of the value captured when the item was built, rather than reading the
 * current setting, so running the same instance twice stores the same value twice. After writing,
 * the dialog list is rebound; the theme branch reapplies the background first.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class SettingToggleRunnable2 implements Runnable {
    public final int index;
    public final LessonDialogsFragment fragment;
    /**
     * The setting's value when the sheet was built; run stores its negation.
     */
    public final boolean enabled;

    public SettingToggleRunnable2(LessonDialogsFragment lessonDialogsFragment, boolean z, int i) {
        this.index = i;
        this.fragment = lessonDialogsFragment;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.index;
        boolean z = this.enabled;
        LessonDialogsFragment lessonDialogsFragment = this.fragment;
        switch (i) {
            case 0: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                lessonDialogsFragment.getClass();
                AppLoader.getSettings().putBoolean("DialogTranslateEn", !z);
                // Rebinding all rows lets them read the new translation flag.
                lessonDialogsFragment.dialogList.getAdapter().notifyDataSetChanged();
                return;
            }
            case 1: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                lessonDialogsFragment.getClass();
                AppLoader.getSettings().putBoolean("DialogTranslateFa", !z);
                lessonDialogsFragment.dialogList.getAdapter().notifyDataSetChanged();
                return;
            }
            default: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                lessonDialogsFragment.getClass();
                AppLoader.getSettings().putBoolean("DarkThemeDialog", !z);
                // The background is reapplied before the rows rebind, so both follow the new theme
                // value.
                lessonDialogsFragment.applyBackgroundTheme();
                lessonDialogsFragment.dialogList.getAdapter().notifyDataSetChanged();
                return;
            }
        }
    }
}
