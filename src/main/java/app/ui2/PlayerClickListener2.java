/*
 * Handles the clicks of a LessonDialogsFragment, with the action code picking the behaviour. Code
 * 0 pops the screen, and code 1 opens a sheet of five settings items. Code 2 handles the
 * microphone with a permission check, code 3 steps back one item, and code 4 toggles play and
 * pause. Any other code steps forward with wrap-around. The sheet items capture the current
 * setting values when the sheet is built and hand them to SettingToggleRunnable2 or
 * FontSizeStepper, which act when an item is chosen. Playback actions work through the fragment's
 * ChatQuizAdapter and do nothing while its player is null.
 */
package app.ui2;

import android.view.View;

import app.api.AppUtils;
import app.model.MenuItem;
import app.ui.ChatQuizAdapter;
import app.dialog.DialogCallback;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import app.compat.PermissionRequester;
import app.toolbar.ToolbarButton;
import app.dialog.AlertBuilder;
import icon.FontAwesomeIcon;
import icon.IcoType;
import icon.IconBuilder;
import app.compat.PermissionChecker;

import java.util.ArrayList;

public final class PlayerClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch; any value other than 0 to 4 is treated as "next item".
     */
    public final int action;
    public final LessonDialogsFragment fragment;

    public PlayerClickListener2(LessonDialogsFragment lessonDialogsFragment, int i) {
        this.action = i;
        this.fragment = lessonDialogsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LessonDialogsFragment lessonDialogsFragment = this.fragment;
        switch (i) {
            case 0: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                ((LaunchActivity) lessonDialogsFragment.getActivity()).popWithAnimation();
                return;
            }
            case 1: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                lessonDialogsFragment.getClass();
                ArrayList arrayList = new ArrayList();
                // Each translation item's label reflects the current flag, default true, and its
                // runnable receives that value so it can store the opposite.
                boolean showEnglish = AppLoader.getSettings().getBoolean("DialogTranslateEn", true);
                arrayList.add(new MenuItem(AppUtils.getString(showEnglish ? 2131820733 : 2131820875), AppUtils.getDrawableResource((LaunchActivity) lessonDialogsFragment.getActivity(), 2131230922), new SettingToggleRunnable2(lessonDialogsFragment, showEnglish, 0)));
                boolean showPersian = AppLoader.getSettings().getBoolean("DialogTranslateFa", true);
                arrayList.add(new MenuItem(AppUtils.getString(showPersian ? 2131820734 : 2131820876), AppUtils.getDrawableResource((LaunchActivity) lessonDialogsFragment.getActivity(), 2131230923), new SettingToggleRunnable2(lessonDialogsFragment, showPersian, 1)));
                // The font size is read once and handed to both FontSizeStepper items, which
                // differ only in mode 0 or 1 and in their solid or light icon, so both start from
                // the size in effect when the sheet opened.
                int fontSize = AppLoader.getSettings().getInt(15, "DialogFontSize");
                arrayList.add(new MenuItem(AppUtils.getString(2131820748), new IconBuilder((LaunchActivity) lessonDialogsFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Solid, AppUtils.getColorResource(2131099706)).build(), new FontSizeStepper(lessonDialogsFragment, fontSize, 0)));
                arrayList.add(new MenuItem(AppUtils.getString(2131820855), new IconBuilder((LaunchActivity) lessonDialogsFragment.getActivity(), FontAwesomeIcon.ic_font, IcoType.Light, AppUtils.getColorResource(2131099706)).build(), new FontSizeStepper(lessonDialogsFragment, fontSize, 1)));
                // Label, sun or moon icon and the value handed on all follow the resolved
                // dark-theme state; index 2 sends the runnable to its default branch, which writes
                // "DarkThemeDialog".
                boolean resolveDarkTheme = AppUtils.resolveDarkTheme((LaunchActivity) lessonDialogsFragment.getActivity());
                arrayList.add(new MenuItem(AppUtils.getString(resolveDarkTheme ? 2131820661 : 2131820677), new IconBuilder((LaunchActivity) lessonDialogsFragment.getActivity(), resolveDarkTheme ? FontAwesomeIcon.ic_sun : FontAwesomeIcon.ic_moon, IcoType.Regular, AppUtils.getColorResource(2131099706)).build(), new SettingToggleRunnable2(lessonDialogsFragment, resolveDarkTheme, 2)));
                ((LaunchActivity) lessonDialogsFragment.getActivity()).populateSheet(arrayList);
                return;
            }
            case 2: {
                int defaultIndex = LessonDialogsFragment.DEFAULT_INDEX;
                // A non-zero result means the permission is not granted, since PERMISSION_GRANTED
                // is 0; the request uses code 1 and the button is set inactive until the user
                // answers.
                if (PermissionChecker.check((LaunchActivity) lessonDialogsFragment.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                    PermissionRequester.request((LaunchActivity) lessonDialogsFragment.getActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 1);
                    lessonDialogsFragment.micButton.setActive(false);
                } else {
                    ToolbarButton micButton = lessonDialogsFragment.micButton;
                    View customView = micButton.customView;
                    // The button counts as enabled when its customView is enabled, or, without a
                    // customView, when the icon alpha is exactly 1.0; enabled opens the microphone
                    // alert, otherwise selectSpeaker(-1) is called.
                    if (customView != null ? customView.isEnabled() : micButton.iconView.getAlpha() == 1.0F) {
                        AlertBuilder alertBuilder = AlertBuilder.create((LaunchActivity) lessonDialogsFragment.getActivity());
                        alertBuilder.layoutRes = 2131492919;
                        alertBuilder.setAnimation(100, 80, 60, "animations/microphone.json");
                        alertBuilder.colorRes = 2131099700;
                        alertBuilder.onClose = new DialogCallback(8, lessonDialogsFragment);
                        alertBuilder.show(true);
                    } else {
                        lessonDialogsFragment.dialogAdapter.selectSpeaker(-1);
                    }
                }
                return;
            }
            case 3: {
                ChatQuizAdapter chatQuizAdapter2 = lessonDialogsFragment.dialogAdapter;
                if (chatQuizAdapter2.player != null) {
                    int currentIndex = chatQuizAdapter2.currentIndex;
                    // At index 0 the first item is sought again, so "previous" there restarts it;
                    // at index 3 it moves to 2.
                    if (currentIndex == 0) {
                        chatQuizAdapter2.seekToItem(0);
                    } else {
                        chatQuizAdapter2.seekToItem(currentIndex - 1);
                    }
                }
                return;
            }
            case 4:
                // The play icon means playback is stopped, so the click starts the current item;
                // any other icon pauses.
                if (lessonDialogsFragment.playButton.getIcoSrc() == FontAwesomeIcon.ic_play) {
                    lessonDialogsFragment.dialogAdapter.playCurrent(true);
                } else {
                    lessonDialogsFragment.dialogAdapter.pausePlayback();
                }
                return;
            default: {
                ChatQuizAdapter chatQuizAdapter3 = lessonDialogsFragment.dialogAdapter;
                // Without a player the click is ignored. For example, with 5 items index 4 goes to
                // 0 and index 2 goes to 3.
                if (chatQuizAdapter3.player != null) {
                    // Wraps to the first item only when currentIndex is the last item; any
                    // other index simply moves forward by one.
                    if (chatQuizAdapter3.currentIndex == chatQuizAdapter3.items.size() - 1) {
                        chatQuizAdapter3.seekToItem(0);
                    } else {
                        chatQuizAdapter3.seekToItem(chatQuizAdapter3.currentIndex + 1);
                    }
                }
                return;
            }
        }
    }
}
