/*
 * One state slot changed atomically through the shared stateUpdater.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");

    /**
     * newUpdater finds this field by the name _state and requires it to be volatile, so neither
     * the name nor the modifier can change.
     */
    private volatile Object _state;
}
