/*
 * Callback interface that takes a SuspendFunction and a Continuation and returns an Object.
 */
package coroutines;

import kotlin.coroutines.Continuation;

public interface SuspendBlock {
    Object invoke(SuspendFunction suspendFunction, Continuation continuation);
}
