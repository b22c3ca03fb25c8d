/*
 * Handles three kinds of taps on a season's story screen: code 0 plays or pauses the season's
 * audio, code 1 goes back, and any other code opens a settings sheet. Playback uses a MediaPlayer
 * kept on the fragment and created on the first tap from the downloaded file. If the file is not
 * downloaded yet, the tap requests it instead and does not start playback. The play button's icon
 * doubles as the play/pause state.
 */
package app.ui2;

import android.media.MediaPlayer;
import android.view.View;

import app.api.Endpoint;
import app.api.ResourceUtils;
import app.model.MenuItem;
import app.task.ActionHandler;
import app.util.StringUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;
import icon.IconBuilder;
import icon.FontAwesomeIcon;
import icon.IcoType;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class StoryActionClickListener implements View.OnClickListener {

    public final int action;
    public final SeasonFragment fragment;

    public StoryActionClickListener(SeasonFragment seasonFragment, int i) {
        this.action = i;
        this.fragment = seasonFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SeasonFragment seasonFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = SeasonFragment.INITIAL_INDEX;
                ActionHandler actionHandler = ((LaunchActivity) seasonFragment.getActivity()).actionHandler;
                int i3 = seasonFragment.bookId;
                int i4 = seasonFragment.seasonId;
                actionHandler.getClass();
                // Only an already downloaded season is played; otherwise the else branch requests
                // the file.
                if (ActionHandler.isDownloaded(i3, i4)) {
                    if (seasonFragment.player == null) {
                        try {
                            // The local file is named bookId_seasonId.mp3 in the books directory,
                            // so book 12 season 3 opens 12_3.mp3.
                            FileInputStream fileInputStream = new FileInputStream("/data/data/com.evnoza.garvalia/books/"
                                    + i3 + "_" + i4 + ".mp3");
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            // Stored on the fragment before setDataSource, so the catch block can
                            // release a half-initialised player.
                            seasonFragment.player = mediaPlayer;
                            mediaPlayer.setDataSource(fileInputStream.getFD());
                            seasonFragment.player.setAudioStreamType(3);
                            seasonFragment.player.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (seasonFragment.player != null) {
                                seasonFragment.player.release();
                                seasonFragment.player = null;
                            }
                            return;
                        }
                        // This runs only once the player has been prepared.
                        seasonFragment.seekBar.setMax(seasonFragment.player.getDuration());
                        // The seek bar's range is the player's duration, which MediaPlayer reports
                        // in milliseconds.
                        seasonFragment.seekBar.setProgress(0);
                        seasonFragment.seekBar.setOnSeekBarChangeListener(new SeekListener(0, seasonFragment));
                    }
                    FontAwesomeIcon ico = seasonFragment.playButton.getIcoSrc();
                    FontAwesomeIcon icon1 = FontAwesomeIcon.ic_play;
                    // The icon decides the toggle: if it shows play, it switches to pause and
                    // playback starts; any other icon pauses and shows play.
                    if (ico == icon1) {
                        seasonFragment.playButton.setIcoSrc(FontAwesomeIcon.ic_pause);
                        seasonFragment.player.start();
                    } else {
                        seasonFragment.playButton.setIcoSrc(icon1);
                        seasonFragment.player.pause();
                    }
                } else {
                    // During the download the button is hidden and the loading bar shown.
                    seasonFragment.playButton.setVisibility(View.GONE);
                    seasonFragment.loadingBar.setVisibility(View.VISIBLE);
                    HashMap map = new HashMap();
                    // The requested name is built by StringUtils.concat from book, both ids and
                    // .mp3, and the response goes to a CallbackAdapter with code 2.
                    map.put("file", StringUtils.concat("book", i3, "_", i4, ".mp3"));
                    ((LaunchActivity) seasonFragment.getActivity()).dataService.request(new CallbackAdapter(seasonFragment, 2), Endpoint.Download, map);
                }
                break;
            case 1:
                int i5 = SeasonFragment.INITIAL_INDEX;
                ((LaunchActivity) seasonFragment.getActivity()).onBackPressed();
                return;
            default:
                int i6 = SeasonFragment.INITIAL_INDEX;
                seasonFragment.getClass();
                ArrayList arrayList = new ArrayList();
                // Each label offers the opposite of the current state: with StoryTranslateEn true,
                // the default, the entry offers hide, and its runnable gets the current value and
                // toggle index 0.
                boolean zBooleanValue = AppLoader.getSettings().getBoolean("StoryTranslateEn", true);
                arrayList.add(new MenuItem(ResourceUtils.getString(zBooleanValue ? R.string.button_translation_hide : R.string.button_translation_show), ResourceUtils.getDrawableResource((LaunchActivity) seasonFragment.getActivity(), R.drawable.translate), new SettingToggleRunnable(seasonFragment, zBooleanValue, 0)));
                boolean zBooleanValue2 = AppLoader.getSettings().getBoolean("StoryTranslateFa", true);
                arrayList.add(new MenuItem(ResourceUtils.getString(zBooleanValue2 ? R.string.button_translation_hide_second : R.string.button_translation_show_second), ResourceUtils.getDrawableResource((LaunchActivity) seasonFragment.getActivity(), R.drawable.ic_translation), new SettingToggleRunnable(seasonFragment, zBooleanValue2, 1)));
                // The current font size, 18 when unset, goes to both font entries, which differ
                // only in icon style and in FontSizeRunnable mode 0 or 1.
                int i7 = AppLoader.getSettings().getInt(18, "StoryFontSize");
                arrayList.add(new MenuItem(ResourceUtils.getString(R.string.menu_font_size), new IconBuilder((LaunchActivity) seasonFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Solid, ResourceUtils.getColorResource(R.color.white)).build(), new FontSizeRunnable(seasonFragment, i7, 0)));
                arrayList.add(new MenuItem(ResourceUtils.getString(R.string.menu_font_size_light), new IconBuilder((LaunchActivity) seasonFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Light, ResourceUtils.getColorResource(R.color.white)).build(), new FontSizeRunnable(seasonFragment, i7, 1)));
                // The theme entry offers light mode with a sun icon while the dark theme is in
                // effect and dark mode with a moon otherwise, toggling through index 2.
                boolean zB = ResourceUtils.resolveDarkTheme((LaunchActivity) seasonFragment.getActivity());
                arrayList.add(new MenuItem(ResourceUtils.getString(zB ? R.string.menu_light_mode : R.string.menu_dark_mode), new IconBuilder((LaunchActivity) seasonFragment.getActivity(), zB ? FontAwesomeIcon.ic_sun : FontAwesomeIcon.ic_moon, IcoType.Regular, ResourceUtils.getColorResource(R.color.white)).build(), new SettingToggleRunnable(seasonFragment, zB, 2)));
                ((LaunchActivity) seasonFragment.getActivity()).populateSheet(arrayList);
                break;
        }
    }
}
