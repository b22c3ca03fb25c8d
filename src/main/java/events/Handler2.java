package events;

/**
 * Handles an event and returns what its handling gives.
 */
public interface Handler2 {
    /**
     * What the returned object is, if anything, is up to each implementation.
     */
    Object handle(Event event);
}
