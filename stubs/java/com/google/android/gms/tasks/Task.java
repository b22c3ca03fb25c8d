package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, not served
 * by Maven Central): the members the app calls. The stand-ins complete their tasks at once, so a
 * listener is handed to its executor as soon as it is added.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
