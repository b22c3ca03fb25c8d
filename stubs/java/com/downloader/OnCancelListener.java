// Stand-in for PRDownloader's listener (see PRDownloader.java); called on the main thread.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
