package app.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs token tasks one after another on its own background thread, a short moment after they are
 * posted. Each task gets the token it was posted with; the vocabulary screens post a counter they
 * raise on every request, so a task that finds a newer value knows it is stale and does nothing.
 */
public final class TaskSource {
    /** A task that receives the token it was posted with (a word to play, a tap to answer). */
    public interface Task {
        void playAudio(int token);
    }

    /** The pause before a posted task runs, in milliseconds. */
    public static final long DELAY_MS = 300L;

    /**
     * A single thread means tasks never overlap and run in the order posted. As a daemon, it does
     * not keep the process alive.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskSource");
        thread.setDaemon(true);
        return thread;
    });

    public final void post(Task task, int token) {
        // Nothing here is cancelled and every post runs. The token it carries is what lets a stale
        // task skip its own work.
        executor.schedule(() -> task.playAudio(token), DELAY_MS, TimeUnit.MILLISECONDS);
    }

    public final void schedule(Task task, int token) {
        post(task, token);
    }
}
