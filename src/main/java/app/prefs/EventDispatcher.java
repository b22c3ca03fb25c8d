/*
 * Broadcasts integer event ids with optional arguments to every object in listeners, in list
 * order. Ids are handed out during class initialisation from the static nextId counter, and the
 * named constants are aliases, several of which share one id. Senders call dispatch or one of its
 * other names, and each listener's onEvent2 gets the id and the argument array and must pick out
 * the events it handles.
 */
package app.prefs;

import java.util.ArrayList;

public class EventDispatcher {
	/**
	 * Counter behind id allocation; after class initialisation it stands at 26, so a later
	 * nextId++ yields 26 and upward.
	 */
	public static int nextId;
	public final ArrayList listeners = new ArrayList();
	//Automatically incrementing values of zero and above
	public static final int EVENT_0 = nextId++;
	/**
	 * Static initialisers run in source order, so EVENT_0 is 0 and each following EVENT_ is one
	 * more, up to EVENT_21 at 21; inserting a nextId++ field above any of them shifts every later
	 * id.
	 */
	public static final int EVENT_1 = nextId++;
	public static final int EVENT_2 = nextId++;
	public static final int EVENT_3 = nextId++;
	public static final int EVENT_4 = nextId++;
	public static final int EVENT_5 = nextId++;
	public static final int EVENT_6 = nextId++;
	public static final int EVENT_7 = nextId++;
	public static final int EVENT_8 = nextId++;
	public static final int EVENT_9 = nextId++;
	public static final int EVENT_10 = nextId++;
	public static final int EVENT_11 = nextId++;
	public static final int EVENT_12 = nextId++;
	public static final int EVENT_13 = nextId++;
	public static final int EVENT_14 = nextId++;
	public static final int EVENT_15 = nextId++;
	public static final int EVENT_16 = nextId++;
	public static final int EVENT_17 = nextId++;
	public static final int EVENT_18 = nextId++;
	public static final int EVENT_19 = nextId++;
	public static final int EVENT_20 = nextId++;
	public static final int EVENT_21 = nextId++;

	// The names the senders and receivers use for the same ids.
	public static final int PLAN_PURCHASED = EVENT_1;
	/**
	 * PLAN_PURCHASED, PAYMENT_COMPLETED and EVENT_MODE_CHANGED all equal 1, so a listener cannot
	 * tell them apart by id alone; the same holds for each group below that shares an EVENT_
	 * value.
	 */
	public static final int PAYMENT_COMPLETED = EVENT_1;
	public static final int EVENT_MODE_CHANGED = EVENT_1;
	public static final int PROFILE_LOADED = EVENT_3;
	public static final int PROFILE_UPDATED = EVENT_4;
	public static final int LEITNER_SETTINGS_CHANGED = EVENT_5;
	public static final int LEITNER_CATEGORIES_CHANGED = EVENT_5;
	public static final int LEITNER_CHANGED = EVENT_6;
	public static final int LESSONS_CHANGED = EVENT_7;
	public static final int LESSON_PROGRESS_RESET = EVENT_7;
	public static final int readingProgressChanged = EVENT_7;
	public static final int SEASON_PROGRESS_UPDATED = EVENT_8;
	public static final int FAVORITES_UPDATED = EVENT_9;
	public static final int readingQuizSaved = EVENT_10;
	public static final int DOWNLOAD_FINISHED = EVENT_11;
	public static final int EVENT_LIST_REFRESH = EVENT_11;
	public static final int QUEUE_CHANGED = EVENT_12;
	public static final int EVENT_DOWNLOADS_LOADED = EVENT_12;
	public static final int TICKET_BADGE_CHANGED = EVENT_13;
	public static final int TICKETS_UPDATED = EVENT_14;
	public static final int EVENT_DATA_CHANGED = EVENT_15;
	public static final int MUSIC_PLAYER_UPDATE = EVENT_16;
	public static final int MUSIC_PLAYER_STOPPED = EVENT_17;
	public static final int SMS_CODE_RECEIVED = EVENT_19;
	public static final int smsCodeReceived = EVENT_19;
	public static final int CONFIGURATION_CHANGED = EVENT_20;
	public static final int EVENT_CONFIGURATION_CHANGED = EVENT_20;
	public static final int vocabularyQuizSaved = EVENT_21;
	/**
	 * These continue the counter after EVENT_21, so SETTINGS_CHANGED is 22 and CART_UPDATED is 23.
	 */
	public static final int SETTINGS_CHANGED = nextId++;
	public static final int CART_UPDATED = nextId++;
	// ProfileFragment: the avatar saved (ProfileLoadCallback posts PROFILE_UPDATED), its tab
	// chosen again, and the id it clears when it closes.
	public static final int avatarChanged = PROFILE_UPDATED;
	/**
	 * tabReselected is 24 and profileUpdates 25; avatarChanged above takes no new id and equals 4.
	 */
	public static final int tabReselected = nextId++;
	public static final int profileUpdates = nextId++;

	/**
	 * Calls onEvent2 on each listener by index, re-reading size on every pass: a listener added
	 * during dispatch is called in the same pass, and removing one at or before the current index
	 * makes the following listener be skipped. An element that is not an EventListener throws
	 * ClassCastException. With no varargs the listeners get an empty array, not null.
	 */
	public final void dispatch(int id, Object... args) {
		for (int i = 0; i < this.listeners.size(); ++i) {
			((EventListener) this.listeners.get(i)).onEvent2(id, args);
		}
	}

	// Other names of dispatch used by the senders.
	public final void post(int id, Object... args) {
		dispatch(id, args);
	}

	public final void postEvent(int id, Object... args) {
		dispatch(id, args);
	}

	public final void postNotification(int id, Object... args) {
		dispatch(id, args);
	}

	public final void postNotificationName(int id, Object... args) {
		dispatch(id, args);
	}

	public final void addObserver(int id, Object... args) {
		dispatch(id, args);
	}

	/** Tells the listeners that the state behind the id was reset, e.g. the ticket badge. */
	public final void clear(int id) {
		dispatch(id);
	}

	public final void removeObservers(int id) {
		clear(id);
	}
}
