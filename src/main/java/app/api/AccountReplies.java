/*
 * Turns parsed account replies into app models and hands them to the listener methods of each
 * endpoint. succeed switches on the endpoint, builds each list with ServerCallback.rows and a
 * per-row lambda, and returns false for any endpoint outside its cases. device and plan are shared
 * row readers, and plan also reads the profile's own plan. A required field that is missing makes
 * org.json throw JSONException out of succeed, so no listener method of that reply runs, though
 * the Profile case has already stored the profile by then.
 */
package app.api;

import app.callback.DialogCallback;
import app.model.Banner;
import app.model.BookRecord;
import app.model.CapitalizedNames;
import app.model.CartItem;
import app.model.ContactInfo;
import app.model.Discount;
import app.model.Order;
import app.model.PlanHeader;
import app.model.ProgressSummary;
import app.model.ReadingLevel;
import app.model.ReadingStats;
import app.model.RecentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply readers of the account endpoints (profile, plans, sessions, tickets, wallet packages,
 * orders, affiliate): each makes the models its screen reads and calls the listener's success
 * method(s). Field names are those of stubs/server's account routes.
 */
final class AccountReplies {
    /**
     * The private constructor stops code outside this class from making instances; every member is
     * static.
     */
    private AccountReplies() {
    }

    /** Reads reply for endpoint; false when the endpoint is not an account one. */
    static boolean succeed(Endpoint endpoint, JSONObject reply, DialogCallback listener) throws JSONException {
        switch (endpoint) {
            case Profile: {
                // The profile is stored before any list is read, so a JSONException in a later
                // field leaves it stored while no listener method is called.
                ServerCallback.storeProfile(reply.getJSONObject("profile"));
                // now is read once and passed to every plan, including my_plan, so all plans of
                // one reply are read against the same server time.
                long now = reply.getLong("now");
                ArrayList headers = ServerCallback.rows(reply, "headers", r ->
                        new PlanHeader(r.getString("key"), r.getString("title"), r.optString("subtitle", ""), r.getInt("type"), r.getBoolean("enabled")));
                ArrayList plans = ServerCallback.rows(reply, "plans", r -> plan(r, now));
                ArrayList periods = ServerCallback.rows(reply, "periods", r -> {
                    ReadingLevel period = new ReadingLevel();
                    // Each period row reuses ReadingLevel: days goes into pages and percent into
                    // count.
                    period.pages = r.getInt("days");
                    period.count = r.getInt("percent");
                    return period;
                });
                ArrayList banners = ServerCallback.rows(reply, "banners", r -> {
                    JSONArray m = r.getJSONArray("modules");
                    // modules needs at least 8 entries, because getBoolean throws JSONException on
                    // a shorter array; entries past the eighth are ignored.
                    boolean[] modules = new boolean[8];
                    for (int i = 0; i < 8; i++) modules[i] = m.getBoolean(i);
                    return new Banner(r.getString("image"), modules, r.getInt("period"), r.optString("coupon", ""));
                });
                listener.onProfileLoaded(headers, plans, periods, banners, plan(reply.getJSONObject("my_plan"), now));
                return true;
            }
            case Sessions:
                listener.onListLoaded(ServerCallback.rows(reply, "sessions", AccountReplies::device));
                return true;
            case Tickets: {
                ArrayList items = ServerCallback.rows(reply, "items", r -> {
                    RecentItem item = new RecentItem();
                    item.key = r.getString("id");
                    item.text = r.getString("message");
                    item.detail = r.getString("name");
                    // fromSupport is set to the inverse of me. A missing or empty image gives a
                    // null caption, and every item starts with visible false.
                    item.outgoing = r.getBoolean("me");
                    item.fromSupport = !item.outgoing;
                    String image = r.optString("image", "");
                    item.caption = image.equals("") ? null : image;
                    item.timestamp = r.getLong("time");
                    item.visible = false;
                    return item;
                });
                // The same list and avatar go first to onLoaded and then to onPageLoaded.
                listener.onLoaded(items, reply.getString("avatar"));
                listener.onPageLoaded(items, reply.getString("avatar"));
                return true;
            }
            case Iab:
                listener.onPackagesLoaded(ServerCallback.rows(reply, "items", r -> {
                    ContactInfo item = new ContactInfo();
                    item.name = r.getString("sku");
                    item.title = r.getString("title");
                    item.price = r.getString("price");
                    item.originalPrice = r.getString("old_price");
                    item.priceLabel = r.getString("price_label");
                    // enabled defaults to true when it is absent; every other field of the row is
                    // required.
                    item.enabled = r.optBoolean("enabled", true);
                    return item;
                }));
                return true;
            case Carts: {
                ArrayList orders = ServerCallback.rows(reply, "items", r -> {
                    ArrayList plans = new ArrayList();
                    JSONArray p = r.getJSONArray("plans");
                    // Plan ids are read as strings in array order; an empty plans array gives an
                    // empty list.
                    for (int i = 0; i < p.length(); i++) plans.add(p.getString(i));
                    return new Order(r.getString("id"), r.getInt("status"), r.getString("url"), r.getDouble("price"), r.getDouble("amount"),
                            r.getDouble("total"), r.getDouble("discount"), r.getDouble("bonus"), r.getDouble("credit"), r.getLong("time"), plans);
                });
                // The same orders list goes to onOrdersLoaded first, then to onSuccess.
                listener.onOrdersLoaded(orders);
                listener.onSuccess(orders);
                return true;
            }
            case Affiliate: {
                ProgressSummary summary = new ProgressSummary();
                summary.title = reply.getString("code");
                summary.link = reply.getString("link");
                summary.count = reply.getInt("count");
                summary.subCount = reply.getInt("sub_count");
                summary.balance = reply.getDouble("balance");
                // balance is also copied into e and ratio, and minimum fills both maximum and
                // minimumWithdraw. The int cast cuts total toward zero, so 12.9 becomes 12.
                summary.e = summary.balance;
                summary.ratio = summary.balance;
                summary.total = (int) reply.getDouble("total");
                summary.maximum = reply.getDouble("minimum");
                summary.minimumWithdraw = reply.getDouble("minimum");
                listener.onProgressLoaded(summary);
                return true;
            }
            case AffiliateHistory:
                listener.onSourcesLoaded(ServerCallback.rows(reply, "items", r -> {
                    BookRecord payout = new BookRecord();
                    // pageCount is 1 only when into equals bank, and 0 for any other value; the
                    // optional text fields default to empty strings.
                    payout.pageCount = r.getString("into").equals("bank") ? 1 : 0;
                    payout.title = r.optString("owner", "");
                    payout.author = r.optString("card", "");
                    payout.publisher = r.optString("sheba", "");
                    payout.rating = r.getDouble("amount");
                    payout.coverName = r.optString("description", "");
                    payout.summary = r.optString("answer", "");
                    payout.volume = r.getInt("status");
                    payout.timestamp = r.getLong("time");
                    return payout;
                }));
                return true;
            default:
                return false;
        }
    }

    /** A signed-in device of the account (sessions, and connect past the device limit). */
    static CapitalizedNames device(JSONObject r) throws JSONException {
        // The row must carry id, name, brand, model, os, time and current; the two middle
        // arguments are passed as 0.
        return new CapitalizedNames(r.getString("id"), r.getString("name"), r.getString("brand"), r.getString("model"),
                r.getString("os"), 0, 0, r.getLong("time"), r.getBoolean("current"));
    }

    /**
     * A plan: modules holds, for modules 2..9, 1 when the plan includes it (my_plan: its expiry
     * time), read against the server's now.
     */
    static CartItem plan(JSONObject r, long now) throws JSONException {
        JSONObject m = r.getJSONObject("modules");
        long[] v = new long[8];
        // Module keys are the strings 2 to 9, mapped to slots 0 to 7, and a missing key gives 0.
        // For example, a modules object of {"3": 5000} sets v[1] to 5000 and leaves the other
        // slots 0.
        for (int i = 0; i < 8; i++) v[i] = m.optLong(String.valueOf(i + 2), 0);
        ReadingStats stats = new ReadingStats(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], now);
        JSONObject d = r.optJSONObject("discount");
        // With no discount object the Discount holds the plan price, percent 0 and an empty label,
        // and active keeps its default. With one, amount and percent are required, the label
        // defaults to empty and active defaults to 0.
        Discount discount = d == null ? new Discount(r.getDouble("price"), 0, "")
                : new Discount(d.getDouble("amount"), d.getInt("percent"), d.optString("label", ""));
        if (d != null) discount.active = d.optInt("active", 0);
        // Quantity is passed as 1 and priced defaults to true. The label falls back to the title
        // and end falls back to 0; visible, selectable and available default to true, and current
        // defaults to false.
        CartItem item = new CartItem(r.getString("id"), r.getString("title"), r.getDouble("price"), 1, stats, discount, r.optBoolean("priced", true));
        item.label = r.optString("label", item.title);
        item.endTime = r.optLong("end", 0);
        item.visible = r.optBoolean("visible", true);
        item.selectable = r.optBoolean("selectable", true);
        item.status = new CartItem.Status(r.optBoolean("available", true), r.optBoolean("current", false));
        return item;
    }
}
