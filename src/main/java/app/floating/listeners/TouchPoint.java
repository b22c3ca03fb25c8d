package app.floating.listeners;

/** Simple pair of float values used to capture a touch position. */
public final class TouchPoint {

    /**
     * Both fields start at 0.
     */
    public float x;

    public float y;

    public TouchPoint() {
        this.x = 0.0f;
        this.y = 0.0f;
    }
}
