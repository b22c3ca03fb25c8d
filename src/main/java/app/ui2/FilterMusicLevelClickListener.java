/*
 * Three level-filter buttons toggle the persisted FilterMusicLevel setting and reload the music
 * list: action 0 stands for level 1, action 1 for level 2, and any other action for level 3.
 * Tapping the level already stored clears the filter back to 0, while tapping another level
 * selects it. The adapter is then told the new level through applyFilterLevel, its items are
 * reset, and its screen loads music again.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.config.AppLoader;

public final class FilterMusicLevelClickListener implements View.OnClickListener {

    public final int action;
    public final MusicAdapter adapter;
    public final TranslatorCardHolder holder;

    public FilterMusicLevelClickListener(MusicAdapter musicAdapter, TranslatorCardHolder translatorCardHolder, int i) {
        this.action = i;
        this.adapter = musicAdapter;
        this.holder = translatorCardHolder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TranslatorCardHolder translatorCardHolder = this.holder;
        MusicAdapter musicAdapter = this.adapter;
        switch (i) {
            case 0:
                // Taps are ignored while the adapter is empty, so the setting does not change.
                if (musicAdapter.isEmpty()) {
                    return;
                }
                // The stored value defaults to 0 when unset; putInt takes the value first and the
                // key second. Example: if 1 is stored and this button is tapped, 0 is saved; if 2
                // or 0 is stored, 1 is saved.
                if (AppLoader.getSettings().getInt(0, "FilterMusicLevel") == 1) {
                    AppLoader.getSettings().putInt(0, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 0);
                } else {
                    AppLoader.getSettings().putInt(1, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 1);
                }
                // The reset comes before loadMusic, so the reload starts from an empty list under
                // the new filter.
                musicAdapter.resetItems();
                musicAdapter.screen.loadMusic();
                return;
            case 1:
                if (musicAdapter.isEmpty()) {
                    return;
                }
                if (AppLoader.getSettings().getInt(0, "FilterMusicLevel") == 2) {
                    AppLoader.getSettings().putInt(0, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 0);
                } else {
                    AppLoader.getSettings().putInt(2, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 2);
                }
                musicAdapter.resetItems();
                musicAdapter.screen.loadMusic();
                return;
            default:
                if (musicAdapter.isEmpty()) {
                    return;
                }
                if (AppLoader.getSettings().getInt(0, "FilterMusicLevel") == 3) {
                    AppLoader.getSettings().putInt(0, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 0);
                } else {
                    AppLoader.getSettings().putInt(3, "FilterMusicLevel");
                    musicAdapter.applyFilterLevel(translatorCardHolder, 3);
                }
                musicAdapter.resetItems();
                musicAdapter.screen.loadMusic();
                return;
        }
    }
}
