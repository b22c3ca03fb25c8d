/*
 * Handles three kinds of click, chosen by mode and by how owner, extra and data are cast. Mode 0
 * disables the tapped button, shows the owner's wait view and hands the billing session a runnable
 * carrying the contact's name. Mode 1 reads a number from a dialog field, stores it as the global
 * Leitner size when it is at least 5, refreshes the settings cell, then dismisses the dialog and
 * posts a settings event. Any other mode opens a music item in the player or starts downloading
 * it. The three fields are cast without checks, so whoever builds the listener must pass objects
 * that match the mode.
 */
package app.ui2;

import android.os.Bundle;
import app.billing.BillingSession;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.config.AppLoader;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.dialog.AppController;
import app.dialog.ActionHost;
import app.model.ContactInfo;
import app.model.MusicItem;
import app.prefs.EventDispatcher;
import app.task.ActionHandler;
import app.task.SwitchRunnable;
import app.util.StringUtils;
import app.ui.ResultCallback;

import java.util.HashMap;

public final class ActionClickListener6 implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1, or anything else for the music row.
     */
    public final int mode;

    public final Object owner;

    public final Object extra;

    public final Object data;

    public ActionClickListener6(Object owner, Object extra, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WalletPurchaseFragment listener_ = (WalletPurchaseFragment) this.owner;
                ThemeButton button_ = (ThemeButton) this.extra;
                ContactInfo item_ = (ContactInfo) this.data;
                listener_.getClass();
                button_.setEnabledAndroid(false);
                listener_.emptyView.setVisibility(View.VISIBLE);
                BillingSession session_ = ((LaunchActivity) listener_.getActivity()).mediaSession;

                // The runnable is built with the session itself, code 12 and the contact's name;
                // this listener never re-enables the button it disabled.
                session_.A(new SwitchRunnable(session_, 12, item_.name));

                break;

            case 1:
                LeitnerSettingsFragment settings_ = (LeitnerSettingsFragment) this.owner;
                ThemeEditText input_ = (ThemeEditText) this.extra;
                ActionHost dialog_ = (ActionHost) this.data;

                int defaultState_ = LeitnerSettingsFragment.DEFAULT_MODE;
                settings_.getClass();

                String text_ = input_.getText().toString();
                // Empty text skips saving but still dismisses the dialog and posts the settings
                // event.
                if (text_.length() > 0) {
                    int size_;
                    try {
                        size_ = Integer.parseInt(text_);
                    } catch (NumberFormatException e) {
                        // Text that is not a number, or is beyond int range, returns at once, so
                        // the dialog stays open and no event is posted.
                        return;
                    }
                    int minVal_ = 5;

                    // Values below 5 are dropped silently: "3" leaves the stored size unchanged
                    // yet the dialog still closes.
                    if (size_ >= minVal_) {
                        AppLoader.getSettings().setInt(size_, "LeitnerGlobalSize");
                        int defaultVal_ = 30;
                        // The cell shows the value read back from settings, with 30 passed as the
                        // default for that key, rather than the parsed number.
                        String sizeText_ = AppLoader.getSettings().getInt(defaultVal_, "LeitnerGlobalSize") + "";
                        settings_.sizeCell.setValue(sizeText_);
                        settings_.loadDescription();
                    }
                }

                AppController g_ = (AppController) dialog_;
                g_.dismiss();

                AppLoader.getNotificationCenter().post(EventDispatcher.SETTINGS_CHANGED);
                break;

            default:
                MusicAdapter adapter_ = (MusicAdapter) this.owner;
                MusicItem music_ = (MusicItem) this.extra;
                MusicItemHolder holder_ = (MusicItemHolder) this.data;
                MusicListFragment screen_ = adapter_.screen;

                // Without the record-audio permission the click only asks for it and ends, so the
                // user must tap again after granting it.
                boolean hasRecordAudioPermission = screen_.hasRecordAudioPermission();
                if (!hasRecordAudioPermission){
                    screen_.requestRecordPermission();
                    return;
                }

                // A premium item while the screen's musicMode is off shows a toast and opens the
                // profile screen for the music plan instead of playing.
                boolean enableForFree = music_.premium && !screen_.musicMode;
                if (enableForFree) {

                    Bundle bundle3 = new Bundle();
                    bundle3.putBoolean("isSettings", false);
                    bundle3.putString("planName", "music");
                    String temp3 = "\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u0648\u0632\u06cc\u06a9 \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.";
                    AppUtils.showToast((LaunchActivity) screen_.getActivity(), temp3, false);
                    ((LaunchActivity) screen_.getActivity()).pushFragment(new ProfileFragment(bundle3), true);
                    return;
                }

                ActionHandler actionHandler = ((LaunchActivity) screen_.getActivity()).actionHandler;
                // The local file is keyed by item id, so id 7 is looked up as music7.mp3 in the
                // musics folder.
                String temp = "/data/data/com.evnoza.garvalia/musics/music" + music_.id + ".mp3";
                actionHandler.getClass();
                boolean fileExists = ActionHandler.fileExists(temp);
                int mediaId = music_.id;

                // A missing file starts a download: the row swaps its icon for a progress view,
                // and ResultCallback in mode 1 gets the same adapter, item and holder to handle
                // the reply.
                if (!fileExists){
                    String temp2 = StringUtils.buildFilePath("music", mediaId);
                    holder_.actionProgress.setVisibility(View.VISIBLE);
                    holder_.actionIcon.setVisibility(View.GONE);
                    HashMap params_ = new HashMap<>();
                    params_.put("file", temp2);
                    ApiClient apiClient_ = ((LaunchActivity) screen_.getActivity()).dataService;
                    Endpoint endpoint = Endpoint.Download;
                    ResultCallback listener = new ResultCallback(adapter_, music_, holder_, 1);
                    apiClient_.request(listener, endpoint, params_);

                }  else {
                    // The bundle only carries values across; they are copied straight into the
                    // player's fields, not passed as fragment arguments.
                    Bundle bundle = new Bundle();
                    bundle.putInt("musicId", mediaId);
                    bundle.putString("musicArtist", music_.artist);
                    bundle.putString("musicTitle", music_.title);
                    LaunchActivity activity_ = (LaunchActivity) screen_.getActivity();
                    MusicPlayerFragment player_ = new MusicPlayerFragment();
                    player_.musicId = bundle.getInt("musicId");
                    player_.musicArtist = bundle.getString("musicArtist");
                    player_.musicTitle = bundle.getString("musicTitle");
                    activity_.pushFragment(player_, true);
                }

        }
    }
}
