// Stand-in for PRDownloader's error value (see PRDownloader.java).
package com.downloader;

public final class Error {
    public final boolean serverError;
    public final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }
}
