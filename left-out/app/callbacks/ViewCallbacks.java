// Left out of the build: the library-only branches of ViewCallbacks, moved here word for word
// from src/main/java/app/callbacks/ViewCallbacks.java. They reach library internals that the app does not use.
import upload.EventController;
import eventstore.EventDatabase;
import payload.PayloadType;
import deferred.DeferredEvent;
import continuation.Result;
import com.google.firebase.messaging.t_2;
import java.util.Map;
import java.util.Set;

    @Override
    public final void forwardEvent(DeferredEvent deferred) {
        // Both listeners get the same event, primary first; if the primary throws, the secondary
        // is never reached.
        DeferredListener first = (DeferredListener) this.primary;
        DeferredListener second = (DeferredListener) this.secondary;

        first.forwardEvent(deferred);
        second.forwardEvent(deferred);
    }

    @Override
    public final Object execute() {
        // Kind 13 deletes stored events by id, and every other kind records drop counts from a
        // map; both paths return null.
        int kind = this.kind;

        Object secondary = this.secondary;
        EventController ecLi = (EventController) this.primary;

        switch (kind) {
            default: {
                Map map = (Map) secondary;
                ecLi.getClass();
                // Each entry pairs a key string with an Integer count that is recorded as dropped
                // with INVALID_PAYLOD; an empty map records nothing, and a null count fails in
                // intValue().
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Integer value = (Integer) entry.getValue();
                    ((EventDatabase) ecLi.dropCounter).recordDropped(value.intValue(), PayloadType.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
            case 13: {
                Iterable it = (Iterable) secondary;
                EventDatabase eventDatabase = (EventDatabase) ecLi.eventStore;
                eventDatabase.getClass();
                // The DELETE runs only when at least one id is present, so an empty iterable
                // issues no statement; toIdList builds the IN list from the ids.
                if (it.iterator().hasNext())
                    eventDatabase.getDatabase().compileStatement(
                            "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(it)
                        ).execute();

                return null;
            }
        }
    }

    @Override
    public final Object removeFromCache(Result netResult) {
        t_2 loaderCache = (t_2) this.primary;
        String cacheKey = (String) this.secondary;

        // The key is removed while holding the cache object's monitor, and the result is returned
        // unchanged whether or not the key was present.
        synchronized (loaderCache) {
            loaderCache.b.remove(cacheKey);
        }

        return netResult;
    }
import sync.SyncTask;
import dialogs.DialogViewBinder;
import hooks.ResultCallback;
import deferred.DeferredListener;
import continuation.Listener;
