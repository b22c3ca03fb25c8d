/*
 * Continuation bound to an n_2 owner that stores the resumed value and sets the sign bit of flags
 * before re-entering owner.b.
 */
package coroutines;

import g4.V_2;

import coroutines.n_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeWithContinuation extends ContinuationImpl {
    public Object result;
    public final n_2 owner;
    public int flags;
    public StateHolder holder;
    public Object value;
    public SuspendFunction function;
    public n_2 block;
    public V_2 stateFrame;

    public ResumeWithContinuation(n_2 p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        this.owner.b(null, this);
        // The value from owner.b is discarded, so the caller of invokeSuspend always sees
        // COROUTINE_SUSPENDED, whatever owner.b returned.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
