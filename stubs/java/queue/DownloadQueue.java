// Stand-in for PRDownloader's request queue (see com/downloader/PRDownloader.java): the records
// submitted and not yet finished, by download id.
package queue;

import executor.ThreadPools;
import request.DownloadRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike PRDownloader's queue, this one can only cancel by id and adds no request itself: callers
 * fill requestMap and sequenceGenerator.
 */
public final class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();
    public final Map<Integer, DownloadRecord> requestMap = new ConcurrentHashMap<>();
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    /** Stops the download, deletes its partial file and tells its cancel listener. */
    public void cancel(int downloadId) {
        final DownloadRecord record = requestMap.remove(downloadId);
        if (record == null) {
            return;
        }
        record.status = 5;
        if (record.future != null) {
            record.future.cancel(true);
        }
        ThreadPools.ExecutorSupplier executors = ThreadPools.getInstance().executorSupplier;
        executors.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                record.tempFile().delete();
            }
        });
        executors.mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (record.cancelListener != null) {
                    record.cancelListener.onCancel();
                }
            }
        });
    }
}
