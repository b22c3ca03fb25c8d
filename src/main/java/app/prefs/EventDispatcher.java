package app.prefs;

import java.util.ArrayList;

public final class EventDispatcher {
	public static int nextId;
	public final ArrayList listeners = new ArrayList();
	//Automatically incrementing values of zero and above
	public static final int EVENT_0 = nextId++;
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

	public final void dispatch(int id, Object... args) {
		for (int i = 0; i < this.listeners.size(); ++i) {
			((EventListener) this.listeners.get(i)).onEvent2(id, args);
		}
	}
}
