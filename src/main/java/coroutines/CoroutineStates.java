/*
 * Two shared Symbol sentinels, NONE and PENDING, each a single instance.
 */
package coroutines;

import kotlinx.coroutines.internal.Symbol;

public abstract class CoroutineStates {
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");
}
