package app.coroutines;

/**
 * Identifies an element of a context; an element is found by the key it returns from getKey.
 */
public interface CoroutineContextKey {
}
