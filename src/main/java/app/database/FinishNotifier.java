/*
 * Runnable that the importer and clearer post to the UI thread; when run, it calls the listener's
 * onFinished.
 */
package app.database;

public final class FinishNotifier implements Runnable {
    public final int mode;
    public final ImportListener listener;

    public FinishNotifier(ImportListener importListener, int mode) {
        this.mode = mode;
        this.listener = importListener;
    }

    public void run() {
        this.listener.onFinished();
    }
}
