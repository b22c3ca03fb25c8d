package util;

import app.coroutines.ContextFolds;
import app.coroutines.CoroutineContext;
import app.coroutines.CoroutineContextElement;
import app.coroutines.CoroutineContextKey;
import app.coroutines.EmptyCoroutineContext;

/**
 * The lookups that a single-element context and a combined one share.
 */
public final class Tasks {
    /** The element itself where it has the key, else null. */
    public static CoroutineContextElement get(CoroutineContextElement element, CoroutineContextKey key) {
        // Keys are compared by identity, so each key must be a single shared instance.
        return element.getKey() == key ? element : null;
    }

    /** The empty context where the element has the key, else the element unchanged. */
    public static CoroutineContext minusKey(CoroutineContextElement element, CoroutineContextKey key) {
        // Removing the only element leaves the empty context.
        return element.getKey() == key ? EmptyCoroutineContext.instance : element;
    }

    /** Adds the other context's elements; an element of the other replaces one with the same key. */
    public static CoroutineContext plus(CoroutineContext context, CoroutineContext other) {
        // Adding the empty context returns this one as it is. Otherwise the fold starts from this
        // context and adds each element of the other.
        return other == EmptyCoroutineContext.instance ? context : (CoroutineContext) other.fold(context, ContextFolds.plusFold);
    }
}
