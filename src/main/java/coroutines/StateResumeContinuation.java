/*
 * Continuation bound to an h_2 holder; resuming stores the value, sets the sign bit of flags and
 * re-enters holder.a with a null first argument and itself.
 */
package coroutines;

import coroutines.h_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateResumeContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final h_2 holder;
    public h_2 state;

    public StateResumeContinuation(h_2 p, Continuation continuation) {
        super(continuation);
        this.holder = p;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.holder.a(null, this);
    }
}
