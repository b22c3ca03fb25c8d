/*
 * Adapts a Kotlin one-argument function to Handler2, so handle passes each Event straight to the
 * function and returns whatever it returns.
 */
package R;

import kotlin.jvm.functions.Function1;

import events.Event;
import events.Handler2;

public final class ActionAdapter implements Handler2 {
    public final Function1 action;

    public ActionAdapter(Function1 function1) {
        this.action = function1;
    }

    @Override
    public final Object handle(Event event) {
        return this.action.invoke(event);
    }
}
