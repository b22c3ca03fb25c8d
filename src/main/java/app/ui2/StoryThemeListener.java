package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

/**
 * Runs one of two deferred actions chosen by mode; target must be of the type that mode casts
 * to, or the cast throws ClassCastException.
 */
public final class StoryThemeListener implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public StoryThemeListener(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0:
                StoryPlayerFragment storyFragment = (StoryPlayerFragment) target;
                int state = StoryPlayerFragment.INITIAL_STATE;
                storyFragment.getClass();
                // The stored setting is the inverse of flag, so a true flag saves false under
                // "DarkThemeDialog" before the story is rebound with it.
                AppLoader.getSettings().putBoolean("DarkThemeDialog", !flag);
                // Rebinding after the write lets bindStory pick up colours for the theme just
                // stored.
                storyFragment.bindStory();
                return;
            case 1:
                LessonListFragment lessonListFragment = (LessonListFragment) target;
                int listMode = LessonListFragment.defaultMode;
                // The list scrolls to the current entry whether or not the overlay is hidden
                // afterwards.
                lessonListFragment.scrollToCurrent();
                // Left alone when the update prompt has shown the overlay (alpha 1) meanwhile.
                if (!flag && ((LaunchActivity) lessonListFragment.getActivity()).overlay.getAlpha() == 0.0F) {
                    ((LaunchActivity) lessonListFragment.getActivity()).overlay.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
