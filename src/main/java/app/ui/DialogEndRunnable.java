package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Posted by the dialog playback sync once the last line has been played: the audio stops and the
 * chat shows its last row, the score summary.
 */
public final class DialogEndRunnable implements Runnable {
    public final PlaybackSyncTask task;
    public final ArrayList entries;
    public final RecyclerView listView;

    public DialogEndRunnable(PlaybackSyncTask task, ArrayList entries, RecyclerView listView) {
        this.task = task;
        this.entries = entries;
        this.listView = listView;
    }

    @Override
    public final void run() {
        // The pause goes through the sync task's owner, the same one the sync drives.
        task.owner.pausePlayback();
        // size() - 1 is the score summary row, so entries must not be empty here.
        listView.scrollToPosition(entries.size() - 1);
    }
}
