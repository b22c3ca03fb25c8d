/*
 * Task that, when its mode is positive, reports 50 percent progress and deletes one category
 * through the content database. It then posts a finish notification to the activity's UI thread.
 */
package app.database;

import com.evnoza.garvalia.LaunchActivity;

public final class CategoryClearer implements Runnable {
    public final ContentDatabase db;
    public final ImportListener listener;
    public final String category;
    public final LaunchActivity activity;
    public final int mode;

    public CategoryClearer(ContentDatabase db, int mode, ImportListener importListener, String category, LaunchActivity launchActivity) {
        this.db = db;
        this.mode = mode;
        this.listener = importListener;
        this.category = category;
        this.activity = launchActivity;
    }

    public void run() {
        // A mode of zero or below skips the progress call and the deletion, but the listener is
        // still told it finished.
        if (this.mode > 0) {
            this.listener.onProgress(50);
            this.db.deleteCategory(this.category);
        }
        this.activity.runOnUiThread(new FinishNotifier(this.listener, 1));
    }
}
