/*
 * Singleton key object, used by the plus fold to find the marker element.
 */
package app.coroutines;

public final class ContextKey implements CoroutineContextKey {
    public static final ContextKey instance = new ContextKey();
}
