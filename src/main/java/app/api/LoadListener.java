package app.api;

/**
 * Told on the main thread when ApiClient.loadImage has put the loaded image into its view.
 */
public interface LoadListener {
    /**
     * Not called when the download or decoding fails.
     */
    void onLoaded();
}
