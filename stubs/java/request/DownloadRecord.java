// Stand-in for PRDownloader's download request (see com/downloader/PRDownloader.java): one file
// to fetch from url into dirPath/fileName. Status: 1 queued, 2 running, 4 completed,
// 5 cancelled, 6 failed.
package request;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import java.io.File;
import java.util.concurrent.Future;

public final class DownloadRecord {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public final int readTimeout;
    public final int connectTimeout;
    public final String userAgent;
    public OnProgressListener progressListener;
    public OnDownloadListener downloadListener;
    public OnCancelListener cancelListener;
    public int downloadId;
    public volatile int status;
    public int sequenceNumber;
    public Future future;

    public DownloadRecord(String url, String dirPath, String fileName) {
        PRDownloaderConfig config = PRDownloader.getConfig();
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // Always the global config's values; PRDownloader lets each request set its own.
        this.readTimeout = config.readTimeout;
        this.connectTimeout = config.connectTimeout;
        this.userAgent = config.userAgent;
    }

    /** The partial file; renamed to fileName once the whole body has arrived. */
    public File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }
}
