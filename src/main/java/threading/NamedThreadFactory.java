/*
 * One ThreadFactory with three behaviours picked by type, which the chosen constructor fixes;
 * delegate and nameSource are cast according to the type, so each constructor's pairing of values
 * must stay matched to its case in newThread.
 */
package threading;

import android.os.Process;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final int type;
    public final Object delegate;
    /**
     * Serializable because it holds either an AtomicInteger counter or a String name, and both
     * implement it.
     */
    public final Serializable nameSource;

    public NamedThreadFactory(MainThreadExecutor mainThreadExecutor) {
        this.type = 0;
        this.nameSource = new AtomicInteger(0);
        this.delegate = mainThreadExecutor;
    }

    /**
     * Type 1 gives every thread the same fixed name and wraps each runnable at the default priority before handing
     * it to the default factory.
     */
    public NamedThreadFactory(String str) {
        this.type = 1;
        this.delegate = Executors.defaultThreadFactory();
        this.nameSource = str;
    }

    public NamedThreadFactory(String str, AtomicLong atomicLong) {
        this.type = 2;
        this.nameSource = str;
        this.delegate = atomicLong;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int i = this.type;
        Object obj = this.delegate;
        Serializable serializable = this.nameSource;
        switch (i) {
            case 0:
                Thread thread2 = new Thread(runnable);
                // Names run arch_disk_io_0, arch_disk_io_1 and so on, one number per thread from
                // the shared counter.
                thread2.setName("arch_disk_io_" + ((AtomicInteger) serializable).getAndIncrement());
                return thread2;
            case 1:
                Runnable wrapped = () -> { Process.setThreadPriority(0); runnable.run(); };
                Thread newThread = ((ThreadFactory) obj).newThread(wrapped);
                newThread.setName((String) serializable);
                return newThread;
            default:
                // The priority is set inside the wrapped runnable because
                // Process.setThreadPriority with no thread id changes the calling thread, here the
                // new one.
                Thread thread3 = Executors.defaultThreadFactory().newThread(() -> { Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND); runnable.run(); });
                // The name is the prefix plus the supplied counter, e.g. prefix worker- with the
                // counter at 5 gives worker-5 and moves the counter to 6.
                thread3.setName((String) serializable + ((AtomicLong) obj).getAndIncrement());
                return thread3;
        }
    }
}
