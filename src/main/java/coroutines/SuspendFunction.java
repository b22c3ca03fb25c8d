/*
 * Callback interface taking any value and a Continuation and returning an Object.
 */
package coroutines;

import kotlin.coroutines.Continuation;

public interface SuspendFunction {
    Object invoke(Object obj, Continuation continuation);
}
