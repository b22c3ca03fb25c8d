/*
 * A callback with one no-argument method, so lambdas and method references fit it.
 */
package app.ui;

public interface Trigger {
    void fire();
}
