package coroutines;

public abstract class CoroutineStates {
    /**
     * Named marker objects, distinct from any ordinary value stored in a state slot.
     */
    public static final P1.p_2 NONE = new P1.p_2("NONE");
    public static final P1.p_2 PENDING = new P1.p_2("PENDING");
}
