package app.tasks;

import app.ui2.MusicPlayerFragment;

/**
 * Runs on the main thread when the music player's sung line changes: redraws the previous and
 * the new line and scrolls the lyrics to the new one.
 */
public final class IndexUpdater implements Runnable {
    public final MusicPlayerFragment fragment;
    public final int previousIndex;
    public final int kind;

    public IndexUpdater(MusicPlayerFragment fragment, int previousIndex, int kind) {
        this.fragment = fragment;
        this.previousIndex = previousIndex;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // If the lyrics are not set up yet, nothing is redrawn.
        if (fragment.lyricsAdapter == null) {
            return;
        }
        int count = fragment.lyricsAdapter.getItemCount();
        // Both indexes are bounds-checked, since either may be -1 or past the end of the list.
        if (previousIndex >= 0 && previousIndex < count) {
            fragment.lyricsAdapter.notifyItemChanged(previousIndex);
        }
        // The new line is read when this runs, not when it is posted, so quick changes scroll to
        // the latest one.
        int current = fragment.currentLyricIndex;
        if (current >= 0 && current < count) {
            fragment.lyricsAdapter.notifyItemChanged(current);
            fragment.lyricsList.smoothScrollToPosition(current);
        }
    }
}
