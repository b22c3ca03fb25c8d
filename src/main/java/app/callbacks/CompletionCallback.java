/*
 * Runs when a deferred finishes: kind 0 settles the future held by a FutureCompleter from the
 * deferred's outcome, and every other kind sends a stored value to a Channel. The Function1 entry
 * point casts its argument to Throwable and hands it to the typed invoke, then returns Unit. Each
 * settle path marks the completer as attempted before checking its future. Only when the delegate
 * accepts the settle call are the completer's tag, future and cancelFuture references cleared.
 */
package app.callbacks;

import runtime.Unit;

import functions.Function1;

import lambdas.Lambda;

import coroutines.Deferred;

import java.util.concurrent.CancellationException;

import channels.Channel;

import futures.CompleterFuture;
import futures.FutureCompleter;

/**
 * The payload fields are untyped, and kind decides how target and value are cast: a
 * FutureCompleter and a Deferred for kind 0, or a Channel and the message for any other kind.
 */
public final class CompletionCallback extends Lambda implements Function1 {

    /**
     * 0 selects future settlement; any other value selects the channel send.
     */
    public final int kind;

    public final Object target;

    public final Object value;

    public CompletionCallback(Object target, int kind, Object value) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke(Object e) {
        // There is only a default branch, so every kind reaches the typed invoke below.
        switch (this.kind) {
            default:
                // A null argument passes the cast and means success; a non-null argument that is
                // not a Throwable throws ClassCastException here.
                invoke((Throwable) e);
                Unit unit = Unit.INSTANCE;
                return unit;
        }
    }

    public final void invoke(Throwable e) {
        int kind = this.kind;

        Object value = this.value;
        Object primaryCompleter = this.target;

        CompleterFuture future;

        switch (kind) {
            default: {
                // Any kind other than 0 ignores the throwable and just sends the stored value.
                Channel channel = (Channel) primaryCompleter;
                channel.send(value);
                return;
            }
            case 0: {
                // Settle the future with the deferred's result, its cancellation or its failure
                if (e == null) {
                    FutureCompleter futureCompleter = (FutureCompleter) primaryCompleter;
                    Object newResult = ((Deferred) value).getCompleted();

                    // attempted is set even when the future has already been cleared, so it
                    // records that an outcome arrived, not that it was delivered.
                    futureCompleter.attempted = true;
                    future = futureCompleter.future;

                    if (future != null) {
                        // The references are dropped only if complete returns true; if the
                        // delegate was already settled elsewhere, they stay in place.
                        if (future.delegate.complete(newResult)) {
                            futureCompleter.tag = null;
                            futureCompleter.future = null;
                            futureCompleter.cancelFuture = null;
                        }
                    }

                    return;
                }
                // Cancellation maps to cancel(true) on the delegate rather than to an exceptional
                // completion.
                if (e instanceof CancellationException) {
                    FutureCompleter futureCompleter = (FutureCompleter) primaryCompleter;

                    futureCompleter.attempted = true;
                    future = futureCompleter.future;

                    if (future != null) {
                        if (future.delegate.cancel(true)) {
                            futureCompleter.tag = null;
                            futureCompleter.future = null;
                            futureCompleter.cancelFuture = null;
                        }
                    }

                    return;
                }
                // Any other throwable completes the delegate exceptionally with that same
                // throwable.
                FutureCompleter futureCompleter = (FutureCompleter) primaryCompleter;

                futureCompleter.attempted = true;
                future = futureCompleter.future;

                if (future != null) {
                    if (future.delegate.completeExceptionally(e)) {
                        futureCompleter.tag = null;
                        futureCompleter.future = null;
                        futureCompleter.cancelFuture = null;
                    }
                }

                return;
            }
        }
    }
}
