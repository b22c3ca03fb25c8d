/*
 * Key that keeps a cast function and the root of its key chain.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;

import androidx.core.util.Preconditions;

public abstract class AbstractCoroutineContextKey implements CoroutineContextKey {
    public final Function1 safeCast;
    public final CoroutineContextKey topKey;

    public AbstractCoroutineContextKey(CoroutineContextKey baseKey, Function1 tryCast) {
        Preconditions.checkNotNull(baseKey, "baseKey");
        this.safeCast = tryCast;
        // Flattens the chain: when the base key is itself an AbstractCoroutineContextKey, its
        // topKey is reused, so keys derived from keys all point to one root key and never to an
        // intermediate key.
        this.topKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).topKey : baseKey;
    }

    /**
     * Throws on a null element; otherwise it returns the cast function's result, cast to
     * CoroutineContextElement.
     */
    public final CoroutineContextElement tryCast(CoroutineContextElement ctx) {
        Preconditions.checkNotNull(ctx, "element");
        return (CoroutineContextElement) this.safeCast.invoke(ctx);
    }
}
