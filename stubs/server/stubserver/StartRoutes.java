package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: connect (session check, device limit, profile, cdn, content versions, offered
 * update and the alerts of data/app.json) and token (the device's push token).
 */
final class StartRoutes {
    private StartRoutes() {
    }

    static void register(Routes routes) {
        routes.post("connect", call -> {
            Session session = call.session();
            // Past the account's device limit (the oldest sessions count first): the devices to sign one out.
            int limit = session.account.sessionLimit;
            if (call.state.sessionsOf(session.account).indexOf(session) >= limit) {
                throw new Refusal(Refusal.DEVICE_LIMIT, "This account may be signed in on " + limit + " device(s) at once; sign one of them out.",
                        new JSONObject().put("limit", limit).put("sessions", AccountRoutes.sessionRows(call.state, session)));
            }
            JSONObject app = call.state.app();
            JSONObject reply = new JSONObject();
            reply.put("profile", session.account.profile());
            reply.put("cdn", ReplacementServer.cdnUrl());
            reply.put("google_login", app.getBoolean("google_login"));
            reply.put("versions", app.getJSONObject("versions"));
            JSONObject release = app.getJSONObject("release");
            if (release.getInt("version") > call.version()) reply.put("update", withServerLinks(release));
            reply.put("alerts", app.getJSONArray("alerts"));
            return reply;
        });
        // The push token of the device (FirebaseMessaging.getToken), kept on its session.
        routes.post("token", call -> {
            Session session = call.session();
            session.pushToken = call.params.getString("firebase");
            return new JSONObject();
        });
    }

    /** The release with its relative link URLs made absolute on this server. */
    static JSONObject withServerLinks(JSONObject release) throws org.json.JSONException {
        JSONObject copy = new JSONObject(release.toString());
        JSONArray links = copy.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            String url = link.getString("url");
            if (!url.contains("://")) link.put("url", ReplacementServer.baseUrl() + url);
        }
        return copy;
    }
}
