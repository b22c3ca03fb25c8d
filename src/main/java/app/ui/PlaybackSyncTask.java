/*
 * Keeps a ChatQuizAdapter's current entry in step with its MediaPlayer from a TimerTask. Each run
 * reads the playback position, finds the entry with the smallest getIndex() value still ahead of
 * it, and posts UI work through the activity. SwitchRunnable code 6 is posted near the end of the
 * list, DialogEndRunnable once the last entry is passed, and IndexSwitchRunnable to move to the
 * found entry. The work goes through runOnUiThread because the timer calls run on its own thread.
 */
package app.ui;

import android.app.Activity;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;

import app.common.IndexSwitchRunnable;
import app.model.ShelfItem;
import app.task.SwitchRunnable;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.TimerTask;

public final class PlaybackSyncTask extends TimerTask {
    public static final int ZERO = 0;
    public final ChatQuizAdapter owner;
    public final ArrayList entries;
    public final LaunchActivity activity;
    public final RecyclerView listView;

    public PlaybackSyncTask(ChatQuizAdapter owner, ArrayList entries, LaunchActivity activity, RecyclerView view) {
        this.owner = owner;
        this.entries = entries;
        this.activity = activity;
        this.listView = view;
    }

    @Override
    public final void run() {
        ChatQuizAdapter chatQuizAdapter = owner;
        MediaPlayer mediaPlayer = chatQuizAdapter.player;
        // Until the adapter has a player there is nothing to sync, so the tick does nothing.
        if (mediaPlayer == null) {
            return;
        }
        // When the adapter still counts as playing but the player has stopped, it is seeked to 5
        // ms before its duration, so the end-of-list checks below see a position at the end.
        if (chatQuizAdapter.playing && !mediaPlayer.isPlaying()) {
            MediaPlayer mediaPlayer2 = chatQuizAdapter.player;
            mediaPlayer2.seekTo(mediaPlayer2.getDuration() - 5);
        }
        int i = chatQuizAdapter.player.getCurrentPosition();
        int i2 = -1;
        int intValue = -1;
        int i3 = 0;
        // Find the nearest entry that starts after the current playback position
        while (true) {
            ArrayList arrayList = entries;
            if (arrayList.size() <= i3) {
                break;
            }
            int index = ((ShelfItem) arrayList.get(i3)).getIndex();
            // With the position at 4000 and entries at 1000, 5000 and 9000, the entry at 5000 is
            // picked and i2 becomes 1; when no entry lies ahead, i2 stays -1.
            if (index > i && (intValue == -1 || index < intValue)) {
                intValue = index;
                i2 = i3;
            }
            i3++;
        }
        ArrayList arrayList2 = entries;
        int size = arrayList2.size();
        Activity activity = this.activity;
        // On the second-to-last entry with no entry ahead, SwitchRunnable code 6 is posted with
        // the entries.
        if (chatQuizAdapter.currentIndex == size - 2 && i2 == -1) {
            activity.runOnUiThread(new SwitchRunnable(this, 6, arrayList2));
        }
        if (chatQuizAdapter.currentIndex == arrayList2.size() - 1) {
            ShelfItem LearningCardEntry = (ShelfItem) StringUtils.getFromEnd(arrayList2, 2);
            int index2 = LearningCardEntry.getIndex();
            int currentPosition = chatQuizAdapter.player.getCurrentPosition();
            // On the last entry, once playback reaches the entry returned by
            // StringUtils.getFromEnd(entries, 2) and the position is not exactly duration - 1, the
            // end runnable is posted and this tick stops.
            if (currentPosition >= index2) {
                MediaPlayer mediaPlayer3 = chatQuizAdapter.player;
                if (mediaPlayer3.getCurrentPosition() != mediaPlayer3.getDuration() - 1) {
                    activity.runOnUiThread(new DialogEndRunnable(this, arrayList2, listView));
                    return;
                }
            }
        }
        if (i2 == -1) {
            return;
        }
        // The switch is posted only when it changes the current entry, so a steady position posts
        // no UI work.
        if (chatQuizAdapter.currentIndex != i2) {
            activity.runOnUiThread(new IndexSwitchRunnable(this, i2, 1));
        }
    }
}
