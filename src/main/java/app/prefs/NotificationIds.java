package app.prefs;

/**
 * The event ids of EventDispatcher under the name some senders and receivers use. It adds nothing
 * of its own.
 */
public final class NotificationIds extends EventDispatcher {
	/**
	 * The constructor is private because the class only holds the ids it inherits.
	 */
	private NotificationIds() {
	}
}
