package app.common;

import app.ui.PlaybackSyncTask;

/** Posted by the dialog playback sync when the line being played changes: moves the chat to it. */
public final class IndexSwitchRunnable implements Runnable {
    public final PlaybackSyncTask task;
    public final int index;
    public final int kind;

    public IndexSwitchRunnable(PlaybackSyncTask task, int index, int kind) {
        this.task = task;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind does the same thing: the task's owner plays from the line at index.
        task.owner.playAt(index);
    }
}
