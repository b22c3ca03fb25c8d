/*
 * Runnable that moves the saved story font size by one step and redraws the SeasonFragment; kind 0
 * makes it one larger and any other kind makes it one smaller.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class FontSizeRunnable implements Runnable {
    // Selects whether the font size is increased or decreased
    public final int kind;
    public final int size;
    public final SeasonFragment screen;

    public FontSizeRunnable(SeasonFragment seasonFragment, int i, int i2) {
        this.kind = i2;
        this.screen = seasonFragment;
        this.size = i;
    }

    @Override
    public final void run() {
        SeasonFragment seasonFragment = this.screen;
        switch (this.kind) {
            case 0:
                int i = SeasonFragment.INITIAL_INDEX;
                // size is the value given to the constructor, not a fresh read, so size 14 with
                // kind 0 stores 15. putInt takes the value before the key, and no bounds are
                // applied.
                AppLoader.getSettings().putInt(this.size + 1, "StoryFontSize");
                seasonFragment.populateViews();
                return;
            default:
                int i2 = SeasonFragment.INITIAL_INDEX;
                AppLoader.getSettings().putInt(this.size - 1, "StoryFontSize");
                seasonFragment.populateViews();
                return;
        }
    }
}
