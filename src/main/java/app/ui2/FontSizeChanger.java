/*
 * Steps the stored story font size by one and redraws the owning reading screen. Mode 0 saves
 * fontSize + 1, and any other mode saves fontSize - 1, under the StoryFontSize setting; then
 * owner.showContent() runs.
 */
package app.ui2;

import com.evnoza.garvalia.config.AppLoader;

public final class FontSizeChanger implements Runnable {

    public final int fontSize, mode;
    public final ReadingFragment owner;

    public FontSizeChanger(ReadingFragment fragment, int fontSize, int mode) {

        this.mode = mode;
        this.owner = fragment;
        this.fontSize = fontSize;

    }

    @Override
    public final void run() {

        // The new value comes from the size captured at construction, so with fontSize 14, mode 0
        // stores 15 however often run is called.
        switch (mode) {

            case 0 : {
                AppLoader.getSettings()
                        .putInt(fontSize + 1, "StoryFontSize");
                owner.showContent();
                break;
            }
            default : {
                AppLoader.getSettings()
                        .putInt(fontSize - 1, "StoryFontSize");
                owner.showContent();
                break;
            }
        }

    }
}
