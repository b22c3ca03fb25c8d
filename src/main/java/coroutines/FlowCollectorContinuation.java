/*
 * Continuation whose invokeSuspend records the resumed value, sets the sign bit of flags and
 * re-enters the static n0_2.m with itself and two null arguments.
 */
package coroutines;

import g3.n0_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectorContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public Y3.o_2 collector;

    public FlowCollectorContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return n0_2.m(this, null, null);
    }
}
