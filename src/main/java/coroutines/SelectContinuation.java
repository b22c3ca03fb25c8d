/*
 * Continuation bound to a j_2 owner; resuming stores the value in result, sets the sign bit of
 * flags and re-enters owner.a with a null first argument and itself.
 */
package coroutines;

import coroutines.j_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectContinuation extends ContinuationImpl {
    public Object pending;
    public Object result;
    public int flags;
    public final j_2 owner;
    public j_2 select;

    public SelectContinuation(j_2 p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
