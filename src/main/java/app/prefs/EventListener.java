/*
 * Callback that EventDispatcher.dispatch invokes with each event id and its arguments.
 */
package app.prefs;

public interface EventListener {
	void onEvent2(int id, Object... args);
}
