// Stand-in for PRDownloader's download task (see com/downloader/PRDownloader.java): an HTTP GET
// into a temp file, renamed when complete; progress at most once a second and at the end.
package queue;

import com.downloader.Error;
import com.downloader.Progress;

import executor.ThreadPools;
import request.DownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Each run fetches the whole body again into a fresh temp file, with no Range request. So, unlike
 * PRDownloader, it never resumes a partial download and has no paused state; a stopped download is
 * either cancelled or failed and starts over from zero.
 */
public final class DownloadRunnable implements Runnable {
    public final DownloadRecord record;

    public DownloadRunnable(DownloadRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        if (record.status == 5) {
            return;
        }
        record.status = 2;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(record.url).openConnection();
            connection.setConnectTimeout(record.connectTimeout);
            connection.setReadTimeout(record.readTimeout);
            if (record.userAgent != null) {
                connection.setRequestProperty("User-Agent", record.userAgent);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(new Error(true, "HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            new File(record.dirPath).mkdirs();
            File temp = record.tempFile();
            long done = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (record.status == 5 || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 1000) {
                        lastReport = now;
                        progress(done, total);
                    }
                }
            }
            if (record.status == 5) {
                return;
            }
            File target = new File(record.dirPath, record.fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                fail(new Error(false, "cannot rename " + temp));
                return;
            }
            progress(done, total < 0 ? done : total);
            record.status = 4;
            DownloadQueue.getInstance().requestMap.remove(record.downloadId);
            main().execute(new Runnable() {
                @Override
                public void run() {
                    if (record.downloadListener != null) {
                        record.downloadListener.onDownloadComplete();
                    }
                }
            });
        } catch (IOException e) {
            if (record.status != 5) {
                fail(new Error(false, String.valueOf(e.getMessage())));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Executor main() {
        return ThreadPools.getInstance().executorSupplier.mainThreadExecutor;
    }

    private void progress(long current, long total) {
        final Progress progress = new Progress(current, total);
        main().execute(new Runnable() {
            @Override
            public void run() {
                if (record.progressListener != null && record.status != 5) {
                    record.progressListener.onProgress(progress);
                }
            }
        });
    }

    private void fail(final Error error) {
        record.status = 6;
        record.tempFile().delete();
        DownloadQueue.getInstance().requestMap.remove(record.downloadId);
        main().execute(new Runnable() {
            @Override
            public void run() {
                if (record.downloadListener != null) {
                    record.downloadListener.onError(error);
                }
            }
        });
    }
}
