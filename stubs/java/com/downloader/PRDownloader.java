// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves:
// the app's own small HTTP downloader (request.DownloadRecord, queue.DownloadQueue,
// queue.DownloadRunnable, executor.ThreadPools), with only the members the app calls.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    /** Sets the timeouts and user agent that new download records take. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }
}
