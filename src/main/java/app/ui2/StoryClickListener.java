/*
 * Click handler for the story player, selected by action. Action 0 goes back through the host.
 * Action 1 fills the host's bottom sheet with two font-size items and a theme toggle. Any other
 * value prepares audio on first use and switches between play and pause.
 */
package app.ui2;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;
import app.model.MenuItem;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import icon.IcoType;

import java.util.ArrayList;

public final class StoryClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final StoryPlayerFragment host;

    public StoryClickListener(StoryPlayerFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0:
                ((LaunchActivity) host.getActivity()).onBackPressed();
                break;

            case 1:
                ArrayList menuItems = new ArrayList();
                // Defaults to 18. Both font items get the same current size and differ only by
                // mode 0 or 1 in their listener.
                int fontSize = AppLoader.getSettings().getInt(18, "StoryFontSize");

                menuItems.add(new MenuItem(
                        AppUtils.getString2(2131820748),
                        new IconBuilder(
                                (LaunchActivity) host.getActivity(),
                                FontAwesomeIcon.ic_font,
                                IcoType.Solid,
                                AppUtils.getColorResource(2131099706)
                        ).build(),
                        new StoryFontSizeListener(host, fontSize, 0)
                ));

                menuItems.add(new MenuItem(
                        AppUtils.getString2(2131820855),
                        new IconBuilder(
                                (LaunchActivity) host.getActivity(),
                                FontAwesomeIcon.ic_font,
                                IcoType.Light,
                                AppUtils.getColorResource(2131099706)
                        ).build(),
                        new StoryFontSizeListener(host, fontSize, 1)
                ));

                // The current theme picks the label and icon: a sun when dark, a moon otherwise.
                // The listener also receives the current value so it can switch to the other
                // theme.
                boolean darkMode = AppUtils.resolveDarkTheme((LaunchActivity) host.getActivity());

                // Theme toggle
                menuItems.add(new MenuItem(
                        AppUtils.getString2(darkMode ? 2131820661 : 2131820677),
                        new IconBuilder(
                                (LaunchActivity) host.getActivity(),
                                darkMode ? FontAwesomeIcon.ic_sun : FontAwesomeIcon.ic_moon,
                                IcoType.Regular,
                                AppUtils.getColorResource(2131099706)
                        ).build(),
                        new StoryThemeListener(0, host, darkMode)
                ));

                ((LaunchActivity) host.getActivity()).populateSheet(menuItems);
                break;

            default:
                // The player is created lazily on the first play tap.
                if (host.mediaPlayer == null) {
                    host.prepareAudio();
                }
                // Without its audio file the story has no player, and the tap does nothing.
                if (host.mediaPlayer == null) {
                    break;
                }

                // The icon shown is the playback state: while it shows play, a tap starts the
                // player and swaps to pause, and otherwise it pauses and swaps back.
                if (host.playButton.getIcoSrc() == FontAwesomeIcon.ic_play) {
                    host.playButton.setIcoSrc(FontAwesomeIcon.ic_pause);
                    host.mediaPlayer.start();
                } else {
                    host.playButton.setIcoSrc(FontAwesomeIcon.ic_play);
                    host.mediaPlayer.pause();
                }
                break;
        }
    }
}
