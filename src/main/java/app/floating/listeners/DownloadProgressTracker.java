/*
 * Follows progress callbacks for one download and turns each byte count into percent, size, speed
 * and time-left texts stored on the shared Bookmark, which is then published as the service's
 * current download. Completion hands the file to UnzipTask, while an error or a cancel shows a
 * failure notification and advances the queue.
 */
package app.floating.listeners;

import android.graphics.Point;
import android.os.StatFs;

import app.api.AppUtils;
import app.model.Bookmark;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;

import queue.DownloadQueue;
import request.DownloadRecord;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Follows one download of the DownloaderService: progress texts, then unzip or failure. */
public final class DownloadProgressTracker implements OnProgressListener, OnDownloadListener, OnCancelListener {
    public long freeSpace;
    /**
     * Byte count at the last update that changed it; speed and time left are both measured from
     * it.
     */
    public long lastBytes;
    public long startTime = System.currentTimeMillis();
    public long totalSize;
    public final DownloadRecord downloadTask;
    public final DownloaderService service;
    public final Bookmark request;
    public int downloadId;

    public DownloadProgressTracker(Bookmark bookmark, DownloaderService service) {
        request = bookmark;
        this.service = service;
        File dir = new File("/data/data/com.evnoza.garvalia/");

        Point screenSize = AppUtils.screenSize;
        StatFs statFs = new StatFs(dir.getPath());
        // Free bytes are block size times available blocks, measured once here and not refreshed
        // by later progress.
        freeSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();

        // The URL is in author and the file name in chapter
        this.downloadTask = new DownloadRecord(bookmark.author, "/data/data/com.evnoza.garvalia/downloads/", bookmark.chapter);
        downloadTask.progressListener = this;
        downloadTask.cancelListener = this;
    }

    /** Cancelling ends in onCancel, which reports the failure and moves the queue on. */
    public final void cancel() {
        DownloadQueue.getInstance().cancel(downloadId);
    }

    @Override
    public final void onProgress(Progress progress) {
        // Stored first because updateProgress divides by it and compares free space against it.
        totalSize = progress.totalBytes;
        updateProgress(progress.currentBytes);
    }

    @Override
    public final void onDownloadComplete() {
        // UnzipTask.onPostExecute reports the result and advances the queue, so nothing is
        // notified here.
        new UnzipTask(service, request).execute();
    }

    @Override
    public final void onError(Error error) {
        DownloaderService.showCompletionNotification(service, false);
        DownloaderService.advanceQueue(service);
    }

    @Override
    public final void onCancel() {
        onError(null);
    }

    public final void updateProgress(long bytes) {
        long totalSize = this.totalSize;
        Point screenSize = AppUtils.screenSize;
        // Truncating percent: 5,242,880 of 20,971,520 bytes gives 25.
        int progress = (int) ((((double) bytes) / ((double) totalSize)) * ((double) 100));
        String str = AppUtils.formatMegabytes(bytes) + "/" + AppUtils.formatMegabytes(this.totalSize) + "MB " + progress + "%";
        request.sortOrder = progress;
        request.label = str;
        // The byte step since the last update is labelled per second; under one megabyte it shows
        // whole kilobytes, e.g. a step of 512,000 bytes gives 500KB/s.
        if ((((float) (bytes - this.lastBytes)) / 1024.0f) / 1024.0f < 1.0f) {
            request.color = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US)).format((bytes - this.lastBytes) / 1024.0f) + "KB/s";
        } else {
            request.color = AppUtils.formatMegabytes(bytes - this.lastBytes) + "MB/s";
        }
        // Equal counts are skipped, which also keeps the next division off zero.
        if (bytes != this.lastBytes) {
            // Remaining bytes over the last step give the number of steps left, split into minutes
            // and seconds: 90 gives 1 and 30 and picks the one-minute text, which takes only the
            // seconds; 15 gives 0 and the seconds-only text.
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
            service.currentDownload = this.request;
            this.lastBytes = bytes;
        }
        // Warns when free space is at most twice the download size; raising it to ten times the
        // total keeps later updates from repeating the toast while the total is positive.
        if (this.freeSpace <= this.totalSize * 2) {
            AppUtils.showToast(AppLoader.getAppContext(), AppUtils.getString2(2131820693), true);
            this.freeSpace = this.totalSize * 10L;
        }
    }
}
