package stubserver;

import com.sun.net.httpserver.Headers;

import org.json.JSONObject;

/** One API request: the server's state, the decoded parameters and the headers. */
public final class Call {
    public final State state;
    public final JSONObject params;
    public final Headers headers;

    Call(State state, JSONObject params, Headers headers) {
        this.state = state;
        this.params = params;
        this.headers = headers;
    }

    /** The session that the request's key names; a missing or unknown key is refused with 401. */
    public Session session() throws Refusal {
        Session session = state.session(params.optString("key", ""));
        if (session == null) throw new Refusal(Refusal.UNKNOWN_KEY, "Please sign in again.");
        session.lastSeen = System.currentTimeMillis();
        return session;
    }

    /** The request's session, or null when it has no known key (content that guests see too). */
    public Session sessionOrNull() {
        return state.session(params.optString("key", ""));
    }

    /** The client's app version, as sent in "version". */
    public int version() {
        return params.optInt("version", 0);
    }
}
