/*
 * Keeps the state of a suspended call into owner: invokeSuspend stores the resumed result, sets
 * the sign bit of resultFlags and calls owner.b again with this continuation.
 */
package coroutines;

import coroutines.e_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelResumeContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public e_2 continuation;
    public final e_2 owner;
    public SuspendFunction function;

    public ChannelResumeContinuation(e_2 p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.b(null, this);
    }
}
