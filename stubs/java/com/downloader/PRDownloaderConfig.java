// Stand-in for PRDownloader's configuration (see PRDownloader.java).
package com.downloader;

/**
 * Unlike PRDownloader's builder, this one has no user-agent setter, so every config keeps
 * "PRDownloader".
 */
public final class PRDownloaderConfig {
    public final int readTimeout;
    public final int connectTimeout;
    public final String userAgent;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        userAgent = builder.userAgent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        int readTimeout = 20000;
        int connectTimeout = 20000;
        String userAgent = "PRDownloader";

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
