/*
 * A runnable that reloads a level's lesson list at the stored index through the fragment held by
 * the callback. It does nothing once that fragment is detached from its activity.
 */
package tasks;

import app.ui2.LessonListCallback;
import app.ui2.LevelPagerFragment;

/** Retries a level's lesson list load after a failed reply (kind 2). */
public final class DeferredAction implements Runnable {
    public final Object callback;
    public final int index;
    public final int kind;

    public DeferredAction(Object callback, int index, int kind) {
        this.callback = callback;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The callback must be a LessonListCallback; any other object makes this cast throw.
        LevelPagerFragment fragment = ((LessonListCallback) callback).fragment;
        if (fragment.getActivity() != null) {
            LevelPagerFragment.loadLessons(fragment, index);
        }
    }
}
