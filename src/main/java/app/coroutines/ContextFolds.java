/*
 * Two fold operations over context elements, chosen by kind. Kind 0 joins element strings, and any
 * other kind merges an element into an accumulated context.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.core.util.Preconditions;

public final class ContextFolds extends Lambda implements Function2 {
    public static final ContextFolds plusFold = new ContextFolds(1);
    public static final ContextFolds toStringFold = new ContextFolds(0);
    public final int kind;

    public ContextFolds(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // String fold: "" and A give "A"; then "A" and B give "A, B". Only an empty
                // accumulator avoids the separator.
                String acc = (String) obj;
                CoroutineContextElement element = (CoroutineContextElement) obj2;
                Preconditions.checkNotNull(acc, "acc");
                Preconditions.checkNotNull(element, "element");
                if (acc.length() == 0) {
                    return element.toString();
                }
                return acc + ", " + element;
            default:
                CoroutineContext acc2 = (CoroutineContext) obj;
                CoroutineContextElement element2 = (CoroutineContextElement) obj2;
                Preconditions.checkNotNull(acc2, "acc");
                Preconditions.checkNotNull(element2, "element");
                // Removes any element with the same key first, so the new element replaces an old
                // one rather than sitting beside it.
                CoroutineContext minusKey = acc2.minusKey(element2.getKey());
                EmptyCoroutineContext context = EmptyCoroutineContext.instance;
                // This is an identity check against the singleton: if nothing else is left, the
                // element alone is the result and no CombinedContext is made.
                if (minusKey == context) {
                    return element2;
                }
                ContextKey marker = ContextKey.instance;
                // An element stored under ContextKey.instance is pulled out so it can be placed in
                // the first argument of the outer CombinedContext, ahead of the new element and
                // the rest.
                CoroutineElementMarker markerElement = (CoroutineElementMarker) minusKey.get(marker);
                if (markerElement == null) {
                    return new CombinedContext(element2, minusKey);
                }
                CoroutineContext others = minusKey.minusKey(marker);
                // If the marker was the only other element, the result pairs the marker with the
                // new element and nests nothing further.
                if (others == context) {
                    return new CombinedContext(markerElement, element2);
                }
                return new CombinedContext(markerElement, new CombinedContext(element2, others));
        }
    }
}
