package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** An {"ok": false, "message", "code"} reply. */
public final class Refusal extends Exception {
    public static final int UNKNOWN_KEY = 401;
    public static final int WRONG_CAPTCHA = 2;
    public static final int EXPIRED = 3;

    public final int code;

    public Refusal(int code, String message) {
        super(message);
        this.code = code;
    }

    JSONObject toReply() {
        JSONObject reply = new JSONObject();
        try {
            reply.put("ok", false);
            reply.put("message", getMessage());
            reply.put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }
}
