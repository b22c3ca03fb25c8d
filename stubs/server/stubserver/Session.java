package stubserver;

/** A signed-in device of an account. */
public final class Session {
    public final int id;
    public final String key;
    public final Account account;
    public final String device;
    public final long created;
    public long lastSeen;
    /** The device's push token, sent by the app's "token" request. */
    public String pushToken = "";
    /** The app version and market the device signed in with. */
    public String version = "";
    public String market = "";

    Session(int id, String key, Account account, String device) {
        this.id = id;
        this.key = key;
        this.account = account;
        this.device = device;
        this.created = System.currentTimeMillis();
        this.lastSeen = created;
    }
}
