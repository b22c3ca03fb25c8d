package app.coroutines;

import X3.p_2;

/**
 * Immutable keyed set of elements; plus and minusKey return new contexts.
 */
public interface CoroutineContext {
    Object fold(Object obj, p_2 operation);

    CoroutineContextElement get(CoroutineContextKey key);

    CoroutineContext minusKey(CoroutineContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
