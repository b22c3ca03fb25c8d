package app.coroutines;

import kotlin.jvm.functions.Function2;

import util.Tasks;

/**
 * A context of two or more elements: one element over the rest; the element is searched first.
 */
public final class CombinedContext implements CoroutineContext {
    public final CoroutineContextElement element;
    public final CoroutineContext left;

    public CombinedContext(CoroutineContextElement element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // Folds the left part first, so this element reaches the operation last.
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        CoroutineContextElement found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        if (element.get(key) != null) {
            // Removing this element's key leaves just the left part.
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        // An unchanged left keeps the same instance, so callers can compare by identity.
        if (newLeft == left) {
            return this;
        }
        // When only this element remains, it is returned on its own rather than joined to an empty
        // context.
        return newLeft == EmptyCoroutineContext.instance ? element : new CombinedContext(element, newLeft);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Tasks.plus(this, context);
    }

    @Override
    public final String toString() {
        return "[" + fold("", ContextFolds.toStringFold) + "]";
    }
}
