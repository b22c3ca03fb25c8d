/*
 * Executor that runs each task synchronously on the calling thread, so the task has finished, or
 * its exception has reached the caller, before execute returns.
 */
package app.analytics;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor instance = new DirectExecutor();

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
