/*
 * Base class for a coroutine context element that is keyed by the CoroutineContextKey it was built
 * with.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

import util.Tasks;

public abstract class AbstractCoroutineContextElement implements CoroutineContextElement {
    public final CoroutineContextKey key;

    public AbstractCoroutineContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextKey key) {
        return Tasks.minusKey(this, key);
    }

    @Override
    public final CoroutineContextKey getKey() {
        return key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Tasks.plus(this, context);
    }

    @Override
    public CoroutineContextElement get(CoroutineContextKey key) {
        return Tasks.get(this, key);
    }
}
