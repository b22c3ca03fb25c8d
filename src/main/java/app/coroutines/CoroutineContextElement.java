/*
 * Context made of one element, which reports its own key.
 */
package app.coroutines;

public interface CoroutineContextElement extends CoroutineContext {
    CoroutineContextKey getKey();
}
