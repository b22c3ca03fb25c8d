/*
 * Runnable that steps the story font size by one and redraws. Kind 0 stores size + 1 and any other
 * kind stores size - 1 under the "StoryFontSize" setting, then calls bindStory on the fragment.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class StoryFontSizeListener implements Runnable {
    public final int kind;
    public final StoryPlayerFragment fragment;
    public final int size;

    public StoryFontSizeListener(StoryPlayerFragment fragment, int size, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.size = size;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                var size = this.size;
                var fragment = this.fragment;
                var defaultState = StoryPlayerFragment.INITIAL_STATE;
                // The new value comes from the size captured at construction, not from a fresh
                // read of the settings. For size 14, kind 0 saves 15 and the other kind saves 13,
                // with no bounds applied.
                int value = size + 1;
                AppLoader.getSettings().putInt(value, "StoryFontSize");
                // bindStory runs after the write, so any read of the setting inside it sees the
                // new size.
                fragment.bindStory();
                break;
            }
            default: {
                var size = this.size;
                var fragment = this.fragment;
                var defaultState = StoryPlayerFragment.INITIAL_STATE;
                int value = size - 1;
                AppLoader.getSettings().putInt(value, "StoryFontSize");
                fragment.bindStory();
                break;
            }
        }
    }
}
