/*
 * Runnable that defers a call on a SearchWatcher: kind 0 runs its pending search, and every other
 * kind triggers a new search.
 */
package app.ui2;

public final class DeferredAction2 implements Runnable {

    public final int kind;
    public final SearchWatcher owner;

    public DeferredAction2(SearchWatcher owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.runPendingSearch();
                return;
            default:
                owner.triggerSearch();
                return;
        }
    }
}
