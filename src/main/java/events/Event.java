package events;

/**
 * What a Handler2 is given to handle.
 */
public interface Event {
}
