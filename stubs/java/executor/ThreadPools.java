// Stand-in for PRDownloader's executors (see com/downloader/PRDownloader.java).
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();
    public final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public static final class ExecutorSupplier {
        public final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2);
        public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        /** Listeners are called here, on the main thread (a handler per call: a test host may renew the looper). */
        public final Executor mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }
}
