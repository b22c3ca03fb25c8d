// Stand-in for PRDownloader's progress value (see PRDownloader.java).
package com.downloader;

public final class Progress {
    public final long currentBytes;
    /** -1 when the server sends no length. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
