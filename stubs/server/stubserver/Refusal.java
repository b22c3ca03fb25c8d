/*
 * Holds a refusal's code, message and extra fields; toReply merges them into one reply object.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** An {"ok": false, "message", "code"} reply. */
public final class Refusal extends Exception {
    public static final int UNKNOWN_KEY = 401;
    public static final int WRONG_CAPTCHA = 2;
    public static final int EXPIRED = 3;
    public static final int DEVICE_LIMIT = 4;

    public final int code;
    /** Further fields of the reply. */
    final JSONObject fields;

    public Refusal(int code, String message) {
        this(code, message, new JSONObject());
    }

    public Refusal(int code, String message, JSONObject fields) {
        super(message);
        this.code = code;
        this.fields = fields;
    }

    JSONObject toReply() {
        try {
            JSONObject reply = fields;
            reply.put("ok", false);
            reply.put("message", getMessage());
            reply.put("code", code);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
