/*
 * SuspendFunction that writes each value into collector.l and then throws a k4.a_2 carrying
 * itself, so invoke never returns normally.
 */
package coroutines;

import kotlin.coroutines.Continuation;

public final class SuspendSetter implements SuspendFunction {
    public final Y3.o_2 collector;

    public SuspendSetter(Y3.o_2 collector) {
        this.collector = collector;
    }

    @Override // coroutines.SuspendFunction
    public final Object invoke(Object obj, Continuation continuation) {
        this.collector.l = obj;
        throw new k4.a_2(this);
    }
}
