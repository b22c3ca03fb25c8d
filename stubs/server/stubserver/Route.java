package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One POST endpoint. handle returns the reply's fields ("ok": true is added by the frame), or
 * throws a Refusal for an {"ok": false} reply. Routes run one at a time on the server's state.
 */
public interface Route {
    JSONObject handle(Call call) throws Refusal, JSONException;
}
