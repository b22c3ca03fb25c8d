package tasks;

import app.database.ContentDatabase;
import app.database.ImportListener;

/**
 * Listener of the silent Leitner import that ContentDatabase.initLeitnerCategories starts at
 * launch: no screen shows its progress; when it ends, the session handed in is released.
 */
public final class LoadTask implements ImportListener {
    public final ContentDatabase database;
    public final long session;

    public LoadTask(ContentDatabase database, long session) {
        this.database = database;
        this.session = session;
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onFinished() {
        // The session is released only here.
        database.releaseSession(session);
    }

    @Override
    public final void onStarted() {
    }
}
