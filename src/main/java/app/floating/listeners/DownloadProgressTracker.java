package app.floating.listeners;

import android.graphics.Point;
import android.os.StatFs;

import app.api.AppUtils;
import app.callbacks.ViewCallbacks;
import app.model.Bookmark;

import callbacks.DialogCallback;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;

import controller.AppController;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public final class DownloadProgressTracker {
    public long freeSpace;
    public long lastBytes;
    public long startTime = System.currentTimeMillis();
    public long totalSize;
    public final q1.b_2 downloadTask;
    public final AppController serviceCallback;
    public final Bookmark request;
    public int downloadId;

    public DownloadProgressTracker(Bookmark bookmark, AppController controller) {
        request = bookmark;
        serviceCallback = controller;
        File dir = new File("/data/data/com.example.dictionary/");

        Point screenSize = AppUtils.screenSize;
        StatFs statFs = new StatFs(dir.getPath());
        // Free space is measured once, here; later checks compare against this snapshot.
        freeSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();

        String url = bookmark.author;
        String fileName = bookmark.chapter;
        l1.a_2 priority = l1.a_2.MEDIUM;

        // Build the download request
        q1.b_2 task = new q1.b_2();
        task.b = url;
        task.c = "/data/data/com.example.dictionary/downloads/";
        task.d = fileName;
        task.p = null;
        task.a = priority;
        p1.a_2 settings = p1.a_2.f;
        // Falls back to 20000 when no value has been set yet
        if (settings.a == 0) {
            synchronized (p1.a_2.class) {
                if (settings.a == 0) {
                    settings.a = 20000;
                }
            }
        }
        task.i = settings.a;
        task.j = q1.b_2.c();
        task.k = null;
        this.downloadTask = task;

        downloadTask.n = new ViewCallbacks(controller, 12, bookmark);
        downloadTask.l = new DialogCallback(18, this);
    }

    /**
     * Does nothing if downloadId is not in the queue's map. Otherwise it marks the task as status
     * 5, interrupts its future and runs both follow-up jobs before removing the entry.
     */
    public final void cancel() {
        int i = downloadId;
        p1.b_2 queue = p1.b_2.e();
        q1.b_2 task = (q1.b_2) ((Map) queue.e).get(i);
        if (task != null) {
            task.q = 5;
            Future future = task.f;
            if (future != null) {
                future.cancel(true);
            }
            m1.a_2.a().a.c.execute(new q1.a_2(task, 3));
            String downloadPath = U1.a_2.z(task.c, task.d);
            int taskId = task.o;
            m1.a_2.a().a.b.execute(new z0.p_2(taskId, downloadPath, 1));
            ((Map) queue.e).remove(Integer.valueOf(task.o));
        }
    }

    public final void updateProgress(long bytes) {
        long totalSize = this.totalSize;
        Point screenSize = AppUtils.screenSize;
        // Percentage of totalSize received. For example, 4 MB of 10 MB gives 40.
        int progress = (int) ((((double) bytes) / ((double) totalSize)) * ((double) 100));
        String str = AppUtils.formatMegabytes(bytes) + "/" + AppUtils.formatMegabytes(this.totalSize) + "MB " + progress + "%";
        request.sortOrder = progress;
        request.label = str;
        // The rate is the byte change since the previous call, shown as per second. It is shown in
        // KB below 1 MB and in MB from 1 MB up.
        if ((((float) (bytes - this.lastBytes)) / 1024.0f) / 1024.0f < 1.0f) {
            request.color = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US)).format((bytes - this.lastBytes) / 1024.0f) + "KB/s";
        } else {
            request.color = AppUtils.formatMegabytes(bytes - this.lastBytes) + "MB/s";
        }
        // Skipped when no new bytes arrived, which also keeps the division below from dividing by
        // zero.
        if (bytes != this.lastBytes) {
            // Remaining time in seconds is the remaining bytes divided by the last change. For
            // example, 6 MB left at 0.5 MB per call gives 12, and 130 splits into 2 minutes and 10
            // seconds.
            int j_data = (int) ((this.totalSize - bytes) / (bytes - this.lastBytes));
            int minutes = j_data / 60;
            j_data %= 60;
            if (minutes == 1) {
                request.note = AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.download_remaining, j_data));
            } else if (minutes > 1) {
                request.note = AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.downloads_remaining, minutes, j_data));
            } else {
                request.note = AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.download_remaining_sec, j_data));
            }
            request.label = str;
            DownloaderService downloaderService = (DownloaderService) this.serviceCallback.owner;
            downloaderService.currentDownload = this.request;
            this.lastBytes = bytes;
        }
        // Warns when free space is at most twice the download size. Raising freeSpace to ten times
        // the size afterwards stops the warning from repeating.
        if (this.freeSpace <= this.totalSize * 2) {
            AppUtils.showToast(AppLoader.getAppContext(), AppUtils.getString2(2131820693), true);
            this.freeSpace = this.totalSize * 10L;
        }
    }
}
