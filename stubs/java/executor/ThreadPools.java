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
        /** Listeners are called here, on the main thread. */
        public final Executor mainThreadExecutor = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
