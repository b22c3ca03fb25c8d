package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A user account and the profile fields the app stores (see ServerCallback.storeProfile). */
public final class Account {
    public final int id;
    /** Sent as "token" (the app's ServerToken); "user" is the id. */
    public final String token;
    public String phone;
    public String email;
    public String name = "";
    public String family = "";
    public int sex;
    public int avatar;
    public double wallet;
    public double giftPlus;
    public boolean currencyEnable;
    public String currencyName;
    public double currencyValue;
    public int iab;
    public int gift;
    public double giftMax;
    public int renewal;
    public double renewalMax;
    /** How many devices may be signed in at once. */
    public int sessionLimit;
    public boolean affiliate;
    /** Sign-in by Google: the address of the account. */
    public String google = "";
    /**
     * Paid-until time (ms) of each module, in the order of data/account/plans.json "modules"
     * (lesson, book, leitner, dictionary, translator, music, vocabulary, quiz); 0 = never paid.
     */
    public final long[] paidUntil = new long[8];
    public final List<JSONObject> orders = new ArrayList<>();
    public final Set<String> usedCoupons = new LinkedHashSet<>();
    /** Ticket messages, oldest first. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** Commission earned by the affiliate link and not paid out yet. */
    public double affiliateBalance;
    public int affiliateInvites;
    public int affiliateBuyers;
    public final List<JSONObject> payouts = new ArrayList<>();
    public final Set<Integer> favoriteBooks = new LinkedHashSet<>();
    public final Set<Integer> startedBooks = new LinkedHashSet<>();
    /** Quizzes served today, and the day (epoch days) they count for. */
    public int quizzesToday;
    public long quizDay;

    Account(int id, String token, String phone, String email, JSONObject defaults) {
        this.id = id;
        this.token = token;
        this.phone = phone == null ? "" : phone;
        this.email = email == null ? "" : email;
        this.sex = defaults.optInt("sex", 1);
        this.currencyName = defaults.optString("currency_name", "IRR");
        this.currencyValue = defaults.optDouble("currency_value", 1);
        this.gift = defaults.optInt("gift", 0);
        this.giftMax = defaults.optDouble("gift_max", 0);
        this.renewal = defaults.optInt("renewal", 0);
        this.renewalMax = defaults.optDouble("renewal_max", 0);
        this.sessionLimit = defaults.optInt("sessions", 2);
        this.affiliate = defaults.optBoolean("aff", true);
    }

    /** The "profile" object of the replies. */
    public JSONObject profile() throws JSONException {
        JSONObject p = new JSONObject();
        p.put("phone", phone);
        p.put("email", email);
        p.put("name", name);
        p.put("family", family);
        p.put("sex", sex);
        p.put("avatar", avatar);
        p.put("wallet", wallet);
        p.put("gift_plus", giftPlus);
        p.put("currency_enable", currencyEnable);
        p.put("currency_name", currencyName);
        p.put("currency_value", currencyValue);
        p.put("iab", iab);
        p.put("gift", gift);
        p.put("gift_max", giftMax);
        p.put("renewal", renewal);
        p.put("renewal_max", renewalMax);
        p.put("sessions", sessionLimit);
        p.put("aff", affiliate);
        return p;
    }

    /** Whether the module (index in plans.json "modules") is paid until after now. */
    public boolean hasModule(int module) {
        return paidUntil[module] > System.currentTimeMillis();
    }
}
