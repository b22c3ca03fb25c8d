/*
 * Switches one reading display setting and redraws the reading. Action 0 targets StoryTranslateEn,
 * 1 targets StoryTranslateFa, and any other code targets DarkThemeDialog.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class SettingToggleTask implements Runnable {

    public final int action;
    public final ReadingFragment storyFragment;
    public final boolean enabled;

    public SettingToggleTask(ReadingFragment storyFragment, boolean enabled, int action) {
        this.action = action;
        this.storyFragment = storyFragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                int defaultParam = ReadingFragment.DEFAULT_POSITION;
                // enabled is the value captured when the menu was built, and the task stores its
                // inverse. Running the same task twice therefore writes false twice instead of
                // switching back.
                AppLoader.getSettings().putBoolean("StoryTranslateEn", !enabled);
                storyFragment.showContent();
                break;
            }

            case 1: {
                int defaultParam = ReadingFragment.DEFAULT_POSITION;
                AppLoader.getSettings().putBoolean("StoryTranslateFa", !enabled);
                storyFragment.showContent();
                break;
            }

            default: {
                int defaultParam = ReadingFragment.DEFAULT_POSITION;
                AppLoader.getSettings().putBoolean("DarkThemeDialog", !enabled);
                storyFragment.showContent();
            }
        }
    }
}
