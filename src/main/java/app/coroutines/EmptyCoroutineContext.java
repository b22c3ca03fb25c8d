/*
 * Context holding no elements, shared as one singleton. Lookups find nothing, removal and folding
 * return their input unchanged, and adding a context returns that context. Because the plus fold
 * compares against this instance by identity, the singleton is what a context becomes once its
 * last element is removed.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

import androidx.core.util.Preconditions;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // No elements, so the operation is never called and the initial value comes back
        // unchanged.
        return initial;
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        Preconditions.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        Preconditions.checkNotNull(key, "key");
        // Non-null keys are accepted, but nothing is removed, so the same instance is returned.
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Preconditions.checkNotNull(context, "context");
        return context;
    }
}
