/*
 * Posts runnables to the main looper through one handler made on the first post, and tells whether
 * the caller runs on the main thread.
 */
package threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class MainThreadExecutor {
    public volatile Handler mainHandler;
    public final Object lock = new Object();

    public MainThreadExecutor() {
        // The disk I/O pool is created here but not kept
        Executors.newFixedThreadPool(4, new NamedThreadFactory(this));
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Makes an asynchronous handler: Handler.createAsync on API 28 and later, otherwise the
     * three-argument constructor found by reflection with async set to true, falling back to an
     * ordinary Handler if that constructor cannot be found or called.
     */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    public final void post(Runnable runnable) {
        // Double-checked creation under lock; the volatile field makes the created handler visible
        // to other posting threads.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }
}
