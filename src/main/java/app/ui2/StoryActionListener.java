/*
 * Handles taps on a ReadingFragment's controls, with an action code choosing the job. Code 0 goes
 * back. Code 1 opens a QuizFragment over the reading's words. Code 2 forwards the tap to a toolbar
 * item's target. Code 3 fills the activity's sheet with five settings entries. Any other code
 * plays or pauses the reading's audio. The menu entries carry the tasks that change settings and
 * redraw the reading.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import app.api.AppUtils;
import app.model.MenuItem;
import app.model.QuizItem;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import icon.IcoType;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.Collections;

public final class StoryActionListener implements View.OnClickListener {

    public final ReadingFragment storyFragment;
    public final int action;

    public StoryActionListener(ReadingFragment storyFragment, int action) {
        this.action = action;
        this.storyFragment = storyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int defaultParam = ReadingFragment.DEFAULT_POSITION;
                ((LaunchActivity) storyFragment.getActivity()).onBackPressed();
                break;
            }
            case 1: {
                // With no words there is no quiz to open, so the tap is ignored.
                if (storyFragment.words.size() == 0)
                    return;

                // autoScroll works as a one-time shuffle flag: while it is true, the words and the
                // options of each type 3 word are shuffled. It is then cleared, so later quiz
                // launches keep that order.
                if (storyFragment.autoScroll) {
                    Collections.shuffle(storyFragment.words);
                    for (int i = 0; i < storyFragment.words.size(); i++) {
                        if (((QuizItem) storyFragment.words.get(i)).type == 3) {
                            Collections.shuffle(((QuizItem) storyFragment.words.get(i)).options);
                        }
                    }
                }
                storyFragment.autoScroll = false;

                // The quiz gets category 2, both ids and the fragment's own words list object, so
                // any change the quiz makes to that list is seen by the reading.
                Bundle args = new Bundle();
                args.putInt("category", 2);
                args.putInt("lessonId", storyFragment.lessonId);
                args.putInt("readingId", storyFragment.readingId);
                ((LaunchActivity) storyFragment.getActivity()).pushFragment(new QuizFragment(args, storyFragment.words), true);
                break;
            }
            case 2: {
                View cb = storyFragment.toolbarItem.clickTarget;
                // The toolbar item may have no target view, and in that case the tap does nothing.
                if (cb != null) {
                    cb.performClick();
                }
                break;
            }
            case 3: {
                int defaultIndex = ReadingFragment.DEFAULT_POSITION;

                // The sheet lists its entries in the order they are added: English, Farsi, normal
                // size, large size, theme.
                ArrayList menuData = new ArrayList<>();
                {
                    // Both translations default to shown, so the label offers to hide them. Each
                    // task gets the current value and writes the opposite.
                    boolean translateEn = AppLoader.getSettings().getBoolean("StoryTranslateEn", true);
                    menuData.add(new MenuItem(AppUtils.getString(translateEn ? R.string.label_hide_english : R.string.label_show_english),
                            AppUtils.getDrawableResource((LaunchActivity) storyFragment.getActivity(), R.drawable.exit_app_icon),
                            new SettingToggleTask(storyFragment, translateEn, 0)));

                    boolean translateFa = AppLoader.getSettings().getBoolean("StoryTranslateFa", true);
                    menuData.add(new MenuItem(AppUtils.getString(translateFa ? R.string.label_hide_farsi : R.string.label_show_farsi),
                            AppUtils.getDrawableResource((LaunchActivity) storyFragment.getActivity(), R.drawable.like_icon),
                            new SettingToggleTask(storyFragment, translateFa, 1)));

                    // The font setting is read once and given to both size entries; they differ
                    // only in the last argument, 0 for normal and 1 for large.
                    int font = AppLoader.getSettings().getInt(18, "StoryFontSize");
                    menuData.add(new MenuItem(AppUtils.getString(R.string.label_normal_size),
                            new IconBuilder((LaunchActivity) storyFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Solid, AppUtils.getColorResource(R.color.text_subtitle)).build(),
                            new FontSizeChanger(storyFragment, font, 0)));
                    menuData.add(new MenuItem(AppUtils.getString(R.string.label_large_size),
                            new IconBuilder((LaunchActivity) storyFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Light, AppUtils.getColorResource(R.color.text_subtitle)).build(),
                            new FontSizeChanger(storyFragment, font, 1)));

                    // In dark mode the entry shows the sun icon and the dark mode label. Its task
                    // writes the inverse of the resolved theme to DarkThemeDialog.
                    boolean darkTheme = AppUtils.resolveDarkTheme((LaunchActivity) storyFragment.getActivity());
                    menuData.add(new MenuItem(AppUtils.getString(darkTheme ? R.string.label_dark_mode : R.string.label_light_mode),
                            new IconBuilder((LaunchActivity) storyFragment.getActivity(), darkTheme ? FontAwesomeIcon.ic_sun : FontAwesomeIcon.ic_moon, IcoType.Regular, AppUtils.getColorResource(R.color.text_subtitle)).build(),
                            new SettingToggleTask(storyFragment, darkTheme, 2)));
                }

                ((LaunchActivity) storyFragment.getActivity()).populateSheet(menuData);
                break;
            }
            default: {
                // The player is created on the first tap instead of when the reading opens.
                if (storyFragment.mediaPlayer == null) {
                    storyFragment.prepareAudio();
                }
                // Without its audio file the reading has no player, and the tap does nothing.
                if (storyFragment.mediaPlayer == null) {
                    break;
                }
                // The icon holds the play state, just as in the quiz player: a play icon means
                // paused, so the tap starts playback.
                if (storyFragment.speakerIcon.getIcoSrc() == FontAwesomeIcon.ic_play) {
                    storyFragment.speakerIcon.setIcoSrc(FontAwesomeIcon.ic_pause);
                    storyFragment.mediaPlayer.start();
                } else {
                    storyFragment.speakerIcon.setIcoSrc(FontAwesomeIcon.ic_play);
                    storyFragment.mediaPlayer.pause();
                }
                break;
            }
        }
    }
}
