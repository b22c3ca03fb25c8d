/*
 * Process-wide singleton, created on first use, that forwards posted runnables to its
 * MainThreadExecutor.
 */
package threading;

public final class AppExecutor {
    public static volatile AppExecutor instance = null;
    public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    public static AppExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // Locking only when instance is null, and checking again inside the lock, keeps two first
        // callers from creating two instances.
        synchronized (AppExecutor.class) {
            if (instance == null) {
                instance = new AppExecutor();
            }
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        mainThreadExecutor.post(runnable);
    }
}
