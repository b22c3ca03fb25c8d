package callbacks;

/**
 * A callback that its holder is handed; the shared EmptyCallback adds no behaviour.
 */
public interface Callback {
}
