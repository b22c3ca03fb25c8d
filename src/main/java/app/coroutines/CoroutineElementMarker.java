/*
 * Context element type that the plus fold keeps ahead of the others.
 */
package app.coroutines;

public interface CoroutineElementMarker extends CoroutineContextElement {
    int FLAG = 0;
}
