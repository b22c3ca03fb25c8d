/*
 * Writes debug messages to the Android log under one fixed tag; debug and log behave identically.
 */
package app.log;

import android.util.Log;

/** Debug log of the billing helper. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public final void debug(String message) {
        Log.d(tag, message);
    }

    public final void log(String message) {
        Log.d(tag, message);
    }
}
