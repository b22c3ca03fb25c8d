/*
 * Timer ticks drive the periodic refresh of playback and countdown screens and two services. run
 * executes on the timer's thread and branches on kind: some kinds act there directly, and the rest
 * confirm their fragment still has an activity and then post themselves to the UI thread. On the
 * UI thread, execute moves the seek bars and time labels and records the highest share of the
 * track played so far. That share comes from percent.
 */
package app.playback;

import android.app.Activity;
import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;
import com.evnoza.garvalia.services.MediaPlayerService;

import app.prefs.EventDispatcher;
import app.ui.PlaybackSyncTask;
import app.ui.ChatQuizAdapter;
import app.ui2.LessonDialogsFragment;
import app.ui2.PhoneLoginFragment;
import app.ui2.QuizFragment;
import app.ui2.ReadingFragment;
import app.ui2.SeasonFragment;
import app.ui2.StoryPlayerFragment;
import app.ui2.TaskRunnable;
import icon.FontAwesomeIcon;

import java.util.TimerTask;

/**
 * The timers' ticks, by kind: 1 book season player, 2 lesson dialog sync, 3 reading player,
 * 4 login code countdown, 5 quiz audio, 6 story player, 7 download notification, 8 music service.
 * Screen kinds run their work on the UI thread through TaskRunnable 1 (execute); a tick after the
 * screen has left cancels the timer.
 */
public final class PlaybackTask extends TimerTask {
    /**
     * kind fixes both the owner's expected type and the branch taken, so owner must match it, or
     * the casts below throw ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public PlaybackTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kinds 2, 4, 7 and 8 work directly on the timer thread; every other kind falls to default
        // and is handed to the UI thread.
        switch (kind) {
            case 2: {
                LessonDialogsFragment fragment = (LessonDialogsFragment) owner;
                // A dialogs screen detached from its activity stops the timer, so no further sync
                // ticks run.
                if (fragment.getActivity() == null) {
                    cancel();
                    return;
                }
                ChatQuizAdapter adapter = fragment.dialogAdapter;
                if (adapter != null) {
                    // A new PlaybackSyncTask is built each tick from the adapter's current items,
                    // activity and list, and runs synchronously here, not posted to the UI thread.
                    new PlaybackSyncTask(adapter, adapter.items, adapter.activity, adapter.recyclerView).run();
                }
                return;
            }
            case 4:
                ((PhoneLoginFragment) owner).tickCountdown();
                return;
            case 7:
                DownloaderService.updateNotification((DownloaderService) owner, false);
                return;
            case 8: {
                MediaPlayerService service = (MediaPlayerService) owner;
                // Only once the screen has resumed the song: before, its page and lyrics aren't there.
                if (service.prepared && service.resumed && service.primaryPlayer != null) {
                    // Receivers get both players and the primary player's current position,
                    // already formatted.
                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.MUSIC_PLAYER_UPDATE, service.primaryPlayer, service.secondaryPlayer,
                            MediaPlayerService.formatDuration(service, service.primaryPlayer.getCurrentPosition()));
                }
                return;
            }
            default: {
                // Every remaining kind's owner must be a Fragment; a null activity means the
                // screen has left, and cancelling keeps execute from touching its views.
                Activity activity = ((Fragment) owner).getActivity();
                if (activity == null) {
                    cancel();
                    return;
                }
                // execute changes views, which must happen on the UI thread, so it is posted
                // rather than called here.
                activity.runOnUiThread(new TaskRunnable(1, this));
            }
        }
    }

    /** The screen kinds' tick, on the UI thread: seek bar, time label and listened share. */
    public final void execute() {
        switch (kind) {
            case 1: {
                SeasonFragment fragment = (SeasonFragment) owner;
                MediaPlayer player = fragment.player;
                if (player != null && player.isPlaying()) {
                    fragment.seekBar.setMax(player.getDuration());
                    fragment.seekBar.setProgress(player.getCurrentPosition());
                    fragment.durationText.setText(SeasonFragment.formatTime(fragment, player.getCurrentPosition()) + '\n' + SeasonFragment.formatTime(fragment, player.getDuration()));
                    // Math.max keeps the highest share reached, so seeking back never lowers
                    // themeColor; for example, 80 followed by a seek to 30 leaves 80.
                    fragment.themeColor = Math.max(fragment.themeColor, percent(player));
                }
                return;
            }
            case 3: {
                ReadingFragment fragment = (ReadingFragment) owner;
                MediaPlayer player = fragment.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    fragment.progressSeekBar.setProgress(player.getCurrentPosition());
                    fragment.durationText.setText(ReadingFragment.formatTime(fragment, player.getCurrentPosition()) + '\n' + ReadingFragment.formatTime(fragment, player.getDuration()));
                    fragment.wordCount = Math.max(fragment.wordCount, percent(player));
                } else if (player != null && fragment.speakerIcon.getIcoSrc() == FontAwesomeIcon.ic_pause) {
                    fragment.speakerIcon.setIcoSrc(FontAwesomeIcon.ic_play);
                }
                return;
            }
            case 5: {
                QuizFragment fragment = (QuizFragment) owner;
                MediaPlayer player = fragment.mediaPlayer;
                if (player == null) {
                    return;
                }
                fragment.seekBar.setProgress(player.getCurrentPosition());
                // Kind 5 moves the seek bar even while paused, and once playback stops it restores
                // the play icon and stops its own timer through stopTimer.
                if (!player.isPlaying() && fragment.playIcon.getIcoSrc() == FontAwesomeIcon.ic_pause) {
                    fragment.playIcon.setIcoSrc(FontAwesomeIcon.ic_play);
                    fragment.stopTimer();
                }
                return;
            }
            // Handles kind 6 and any number not listed above, casting owner to
            // StoryPlayerFragment.
            default: {
                StoryPlayerFragment fragment = (StoryPlayerFragment) owner;
                MediaPlayer player = fragment.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    fragment.seekBar.setProgress(player.getCurrentPosition());
                    fragment.durationText.setText(StoryPlayerFragment.formatDuration(fragment, player.getCurrentPosition()) + '\n' + StoryPlayerFragment.formatDuration(fragment, player.getDuration()));
                    fragment.progress = Math.max(fragment.progress, percent(player));
                } else if (player != null && fragment.playButton.getIcoSrc() == FontAwesomeIcon.ic_pause) {
                    fragment.playButton.setIcoSrc(FontAwesomeIcon.ic_play);
                }
            }
        }
    }

    /** The share of the track played so far, 0 to 100. */
    private static int percent(MediaPlayer player) {
        int duration = player.getDuration();
        // The long multiply keeps position times 100 from overflowing int; a position of 45000 in
        // a 180000 ms track gives 4500000 / 180000 = 25, and a duration of zero or less gives 0
        // instead of dividing by it.
        return duration <= 0 ? 0 : (int) (player.getCurrentPosition() * 100L / duration);
    }
}
