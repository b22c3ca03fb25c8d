/*
 * Continuation whose invokeSuspend records the resumed value, sets the sign bit of flags and
 * re-enters n0_2.q with itself; it also keeps a collector and a SuspendSetter.
 */
package coroutines;

import g3.n0_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiveContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public Y3.o_2 collector;
    public SuspendSetter setter;

    public ReceiveContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return n0_2.q(null, this);
    }
}
