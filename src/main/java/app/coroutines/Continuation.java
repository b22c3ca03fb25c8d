/*
 * Exposes a context and accepts one result value through resumeWith.
 */
package app.coroutines;

public interface Continuation {
    public CoroutineContext getContext();

    void resumeWith(Object obj);
}
