/*
 * Continuation bound to one y_2 owner: on resumption it stores the value, sets the sign bit of
 * resultFlags while leaving the other bits unchanged, and re-enters owner.b with itself.
 */
package coroutines;

import Q.y_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public final y_2 owner;
    public k4.h_2 state;

    public ResumeContinuation(y_2 p, Continuation continuation) {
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
