/*
 * Keyed set of elements that supports folding, lookup, removal by key and merging with another
 * context.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Object fold(Object obj, Function2 operation);

    CoroutineContextElement get(CoroutineContextKey key);

    CoroutineContext minusKey(CoroutineContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
