/*
 * Shared singleton Callback that declares no members of its own.
 */
package app.analytics;

import callbacks.Callback;

public final class EmptyCallback implements Callback {
    public static final EmptyCallback instance = new EmptyCallback();
}
