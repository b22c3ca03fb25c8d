package app.ui2;

/**
 * Runs one of the search watcher's actions.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final SearchWatcher target;

    /**
     * Creates a new ActionRunnable.
     *
     * @param target search watcher to act on.
     * @param action 0 runs the pending search, any other value triggers a search.
     */
    public ActionRunnable(SearchWatcher target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        // Only action 0 runs the pending search; every other value triggers a fresh one.
        switch (action) {
            default:
                target.triggerSearch();
                break;
            case 0:
                target.runPendingSearch();
                break;
        }
    }

}
