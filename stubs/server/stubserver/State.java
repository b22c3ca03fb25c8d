package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows: accounts and their sessions (made and changed by the routes), and
 * the content data set read from the data folder. Routes run one at a time (the frame
 * synchronizes on this object); tests that touch the state synchronize on it too.
 */
public final class State {
    private static final SecureRandom random = new SecureRandom();

    public final Path dataDir;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Captchas by id: the text to type, and the login nonce they were issued with. */
    public final Map<String, String[]> captchas = new HashMap<>();
    /** Login codes sent by "sms", by phone: the code and when it expires (ms). */
    public final Map<String, Object[]> smsCodes = new HashMap<>();
    /** Files uploaded to upload/... (ticket images), by path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Market purchase tokens that iab/pay has credited (each counts once). */
    public final java.util.Set<String> consumedPurchases = new java.util.HashSet<>();
    private final Map<String, Object> dataCache = new HashMap<>();
    private int nextAccountId = 1;
    private int nextSessionId = 1;

    State(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** A new account with the defaults of data/app.json "account". */
    public synchronized Account createAccount(String phone, String email) {
        JSONObject defaults = app().optJSONObject("account");
        Account account = new Account(nextAccountId++, token(8), phone, email, defaults == null ? new JSONObject() : defaults);
        accounts.put(account.id, account);
        return account;
    }

    public synchronized Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) return account;
        }
        return null;
    }

    /**
     * A new session of account for the device, in place of the device's earlier session (the app
     * logs out locally); its key is what the app sends as "key".
     */
    public synchronized Session openSession(Account account, String device) {
        sessions.values().removeIf(earlier -> earlier.device.equals(device));
        Session session = new Session(nextSessionId++, token(16), account, device);
        sessions.put(session.key, session);
        return session;
    }

    public synchronized Account accountByGoogle(String address) {
        for (Account account : accounts.values()) {
            if (account.google.equals(address)) return account;
        }
        return null;
    }

    /** The code that "sms" last sent to phone (what the SMS would carry), or null. */
    public synchronized String smsCode(String phone) {
        Object[] sent = smsCodes.get(phone);
        return sent == null ? null : (String) sent[0];
    }

    public synchronized Session session(String key) {
        return key == null ? null : sessions.get(key);
    }

    public synchronized List<Session> sessionsOf(Account account) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.account == account) list.add(session);
        }
        return list;
    }

    public synchronized void closeSession(Session session) {
        sessions.remove(session.key);
    }

    /** data/app.json: versions, the latest release, login options and account defaults. */
    public JSONObject app() {
        return (JSONObject) data("app.json");
    }

    /** A JSON file of the data set (object or array), read once. */
    public synchronized Object data(String name) {
        Object cached = dataCache.get(name);
        if (cached != null) return cached;
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
            Object value = new JSONTokener(text).nextValue();
            dataCache.put(name, value);
            return value;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data set file " + name + ": " + e.getMessage(), e);
        }
    }

    public JSONArray dataArray(String name) {
        return (JSONArray) data(name);
    }

    static final SecureRandom randomSource() {
        return random;
    }

    static String token(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
