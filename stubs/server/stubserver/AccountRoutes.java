/*
 * Handles the account side of the replacement server: register binds each path to a handler. Most
 * handlers read the request's params, get the caller's account through call.session(), change that
 * Account or the shared State, and answer with a JSONObject or throw a Refusal. Phone login needs
 * captcha, then sms, then code; code and google both end in login, which opens the session that
 * later calls rely on. Plans, coupons and wallet packages come from data/account/ through the
 * state. A paid order extends Account.paidUntil through markPaid.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Accounts: login (captcha, sms code, code, google), profile and its changes (register), plans
 * (profile), sessions and their removal (logout), coupons, orders (pay, pay/history), the wallet
 * (iab, iab/pay), support tickets with image upload, and the affiliate payouts. The plans, coupons
 * and wallet packages are in data/account/.
 */
final class AccountRoutes {
    static final long CODE_LIFETIME = TimeUnit.MINUTES.toMillis(2);
    static final int MAX_CODE_TRIES = 5;
    static final int PAGE = 10;

    private AccountRoutes() {
    }

    static void register(Routes routes) {
        routes.post("captcha", AccountRoutes::captcha);
        routes.get("api/captcha", (state, path, query) -> {
            String[] captcha;
            synchronized (state) {
                captcha = state.captchas.get(query.getOrDefault("cap", ""));
            }
            return captcha == null ? null : new Routes.Content("image/png", textImage(captcha[0]));
        });
        routes.post("sms", AccountRoutes::sms);
        routes.post("code", AccountRoutes::code);
        routes.post("google", call -> {
            String token = call.params.getString("google_token");
            // The sign-in stand-in's id token is "standin:<address>" (Google can't be asked here).
            if (!token.startsWith("standin:") || !token.contains("@")) throw new Refusal(0, "Google sign-in failed.");
            String address = token.substring("standin:".length());
            Account account = call.state.accountByGoogle(address);
            if (account == null) {
                account = call.state.createAccount("", address);
                account.google = address;
            }
            return login(call, account);
        });
        routes.post("register", AccountRoutes::register);
        routes.post("profile", AccountRoutes::profile);
        routes.post("sessions", call -> new JSONObject().put("sessions", sessionRows(call.state, call.session())));
        // Signs out one device of the account (the device list's remove button).
        routes.post("logout", call -> {
            Session current = call.session();
            String id = call.params.getString("id");
            for (Session s : call.state.sessionsOf(current.account)) {
                if (String.valueOf(s.id).equals(id)) {
                    call.state.closeSession(s);
                    return new JSONObject().put("count", call.state.sessionsOf(current.account).size());
                }
            }
            throw new Refusal(0, "This device is not signed in.");
        });
        routes.post("coupon", call -> {
            Account account = call.session().account;
            JSONObject coupon = checkCoupon(call, account, selectedModules(call));
            return new JSONObject().put("percent", coupon.getInt("percent")).put("max", coupon.getLong("max")).put("min", coupon.getLong("min"));
        });
        routes.post("pay", AccountRoutes::pay);
        routes.get("pay/gateway", (state, path, query) -> new Routes.Content("text/html; charset=utf-8",
                ("<html><body><p>Order " + escape(query.getOrDefault("order", "")) + ": there is no bank gateway on the "
                        + "replacement server, so the order stays unpaid.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        routes.post("pay/history", call -> {
            Account account = call.session().account;
            return new JSONObject().put("items", newestPage(account.orders, call.params.optInt("page", 1)));
        });
        routes.post("iab", call -> {
            call.session();
            return new JSONObject().put("items", call.state.dataArray("account/iab.json"));
        });
        routes.post("iab/pay", AccountRoutes::iabPay);
        routes.post("tickets", call -> {
            Account account = call.session().account;
            JSONArray rows = newestPage(account.messages, call.params.optInt("page", 1));
            // a row's image goes out as the URL the chat loads it from
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
                String image = row.optString("image", "");
                if (!image.isEmpty()) row.put("image", ReplacementServer.baseUrl() + "upload/chats/" + image + ".jpg");
                rows.put(i, row);
            }
            return new JSONObject().put("items", rows).put("avatar", ReplacementServer.baseUrl() + "image/avatar/support.png");
        });
        routes.post("ticket", call -> {
            Account account = call.session().account;
            String text = call.params.optString("message", "").trim();
            String image = call.params.optString("image", "").trim();
            if (text.isEmpty() && image.isEmpty()) throw new Refusal(0, "Write a message first.");
            if (!image.isEmpty() && !call.state.uploads.containsKey("upload/chats/" + image + ".jpg")) {
                throw new Refusal(0, "The image was not uploaded.");
            }
            JSONObject message = new JSONObject();
            message.put("id", String.valueOf(account.messages.size() + 1));
            message.put("message", text);
            message.put("image", image);
            message.put("me", true);
            message.put("name", account.name);
            message.put("time", System.currentTimeMillis());
            account.messages.add(message);
            return new JSONObject();
        });
        // Ticket images: the storage stand-in posts the bytes here; the chat loads them back.
        routes.get("upload/", (state, path, query) -> {
            byte[] bytes;
            synchronized (state) {
                bytes = state.uploads.get(path);
            }
            return bytes == null ? null : new Routes.Content("image/jpeg", bytes);
        });
        routes.post("affiliate", call -> {
            Account account = call.session().account;
            if (!account.affiliate) throw new Refusal(0, "The affiliate program is not open to this account.");
            double paid = 0;
            for (JSONObject payout : account.payouts) paid += payout.getDouble("amount");
            JSONObject rules = ((JSONObject) call.state.data("account/plans.json")).getJSONObject("affiliate");
            JSONObject reply = new JSONObject();
            reply.put("code", "REF" + account.id);
            reply.put("link", ReplacementServer.baseUrl() + "invite/REF" + account.id);
            reply.put("count", account.affiliateInvites);
            reply.put("sub_count", account.affiliateBuyers);
            reply.put("balance", account.affiliateBalance);
            reply.put("total", paid);
            reply.put("minimum", rules.getDouble("least_payout"));
            return reply;
        });
        routes.post("affiliate/payment", AccountRoutes::affiliatePayment);
        routes.post("affiliate/payment/history", call -> {
            Account account = call.session().account;
            return new JSONObject().put("items", newestPage(account.payouts, call.params.optInt("page", 1)));
        });
    }

    /** The devices signed in to the account of current, oldest first. */
    static JSONArray sessionRows(State state, Session current) throws JSONException {
        JSONArray list = new JSONArray();
        for (Session s : state.sessionsOf(current.account)) {
            JSONObject row = new JSONObject();
            row.put("id", String.valueOf(s.id));
            row.put("name", s.device.isEmpty() ? "unknown" : s.device);
            row.put("brand", "android");
            row.put("model", s.version.isEmpty() ? "unknown" : s.version);
            row.put("os", s.market.isEmpty() ? "unknown" : s.market);
            row.put("time", s.lastSeen);
            row.put("current", s == current);
            list.put(row);
        }
        return list;
    }

    /** A new captcha of six digits, tied to a new login nonce; and whether Google sign-in is offered. */
    static JSONObject captcha(Call call) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) text.append(State.randomSource().nextInt(10));
        String id = State.token(8);
        String nonce = State.token(8);
        call.state.captchas.put(id, new String[] {text.toString(), nonce});
        return new JSONObject().put("nonce", nonce).put("cap", id).put("google_login", call.state.app().getBoolean("google_login"));
    }

    /**
     * Checks the captcha ("caphash" = captcha id + typed text; one try each) and sends a login code
     * to the phone; the code is printed to the server's log in place of an SMS.
     */
    static JSONObject sms(Call call) throws JSONException, Refusal {
        String phone = call.params.getString("phone");
        String caphash = call.params.getString("caphash");
        String[] captcha = caphash.length() < 16 ? null : call.state.captchas.remove(caphash.substring(0, 16));
        if (captcha == null || !captcha[0].equals(caphash.substring(16))
                || (call.params.has("nonce") && !call.params.getString("nonce").equals(captcha[1]))) {
            throw new Refusal(Refusal.WRONG_CAPTCHA, "The captcha is wrong; try the new one.");
        }
        if (!phone.matches("09[0-9]{9}")) throw new Refusal(0, "The phone number is not valid.");
        String code = String.format("%05d", State.randomSource().nextInt(100000));
        call.state.smsCodes.put(phone, new Object[] {code, System.currentTimeMillis() + CODE_LIFETIME, 0});
        System.err.println("[replacement server] login code for " + phone + ": " + code);
        return new JSONObject().put("time", CODE_LIFETIME);
    }

    static JSONObject code(Call call) throws JSONException, Refusal {
        String phone = call.params.getString("phone");
        Object[] sent = call.state.smsCodes.get(phone);
        if (sent == null || (long) sent[1] < System.currentTimeMillis()) {
            call.state.smsCodes.remove(phone);
            throw new Refusal(Refusal.EXPIRED, "The code has expired; ask for a new one.");
        }
        if (!sent[0].equals(call.params.getString("code").trim())) {
            sent[2] = (int) sent[2] + 1;
            if ((int) sent[2] >= MAX_CODE_TRIES) {
                call.state.smsCodes.remove(phone);
                throw new Refusal(Refusal.EXPIRED, "Too many wrong codes; ask for a new one.");
            }
            throw new Refusal(0, "The code is wrong.");
        }
        call.state.smsCodes.remove(phone);
        Account account = call.state.accountByPhone(phone);
        if (account == null) account = call.state.createAccount(phone, "");
        return login(call, account);
    }

    /** Opens a session of account for the calling device: user, token, key and profile. */
    static JSONObject login(Call call, Account account) throws JSONException {
        Session session = call.state.openSession(account, call.params.optString("device", ""));
        session.version = call.params.optString("version", "");
        session.market = call.params.optString("market", "");
        JSONObject reply = new JSONObject();
        reply.put("user", String.valueOf(account.id));
        reply.put("token", account.token);
        reply.put("key", session.key);
        reply.put("profile", account.profile());
        return reply;
    }

    /** Changes the profile fields that the request holds (name, family, sex, avatar). */
    static JSONObject register(Call call) throws JSONException, Refusal {
        Account account = call.session().account;
        String name = call.params.has("name") ? call.params.getString("name").trim() : null;
        String family = call.params.has("family") ? call.params.getString("family").trim() : null;
        if (name != null && (name.isEmpty() || name.length() > 50)) throw new Refusal(0, "Enter a name of up to 50 letters.");
        if (family != null && (family.isEmpty() || family.length() > 50)) throw new Refusal(0, "Enter a family name of up to 50 letters.");
        int sex = call.params.has("sex") ? Integer.parseInt(call.params.getString("sex")) : account.sex;
        if (sex < 0 || sex > 2) throw new Refusal(0, "Choose a sex.");
        int avatar = call.params.has("avatar") ? Integer.parseInt(call.params.getString("avatar")) : account.avatar;
        if (avatar < 0) throw new Refusal(0, "Choose an avatar.");
        if (name != null) account.name = name;
        if (family != null) account.family = family;
        account.sex = sex;
        account.avatar = avatar;
        return new JSONObject().put("profile", account.profile());
    }

    /**
     * The profile with the plans: one plan per module (its "modules" marks module 2..9 with 1),
     * the periods (days and discount percent), the banners, and the account's plan (its "modules"
     * holds each module's paid-until time), read against "now".
     */
    static JSONObject profile(Call call) throws JSONException, Refusal {
        Account account = call.session().account;
        JSONObject plans = (JSONObject) call.state.data("account/plans.json");
        JSONArray modules = plans.getJSONArray("modules");
        long now = System.currentTimeMillis();
        JSONArray headers = new JSONArray();
        JSONArray items = new JSONArray();
        JSONObject paid = new JSONObject();
        long end = 0;
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            headers.put(new JSONObject().put("key", module.getString("key")).put("title", module.getString("title"))
                    .put("subtitle", module.getString("subtitle")).put("type", i + 2).put("enabled", true));
            // the app prices a period as the plan's price times its days: the price of one day
            items.put(new JSONObject().put("id", module.getString("key")).put("title", module.getString("title"))
                    .put("price", module.getDouble("price") / 30.0).put("modules", new JSONObject().put(String.valueOf(i + 2), 1))
                    .put("current", account.hasModule(i)));
            paid.put(String.valueOf(i + 2), account.paidUntil[i]);
            end = Math.max(end, account.paidUntil[i]);
        }
        JSONArray banners = new JSONArray();
        for (int i = 0; i < plans.getJSONArray("banners").length(); i++) {
            JSONObject banner = new JSONObject(plans.getJSONArray("banners").getJSONObject(i).toString());
            banner.put("image", ReplacementServer.baseUrl() + banner.getString("image"));
            banners.put(banner);
        }
        JSONObject myPlan = new JSONObject();
        myPlan.put("id", "plan");
        myPlan.put("title", end > now ? "Subscribed" : "No subscription");
        myPlan.put("price", 0);
        myPlan.put("priced", false);
        myPlan.put("modules", paid);
        myPlan.put("end", end);
        JSONObject reply = new JSONObject();
        reply.put("profile", account.profile());
        reply.put("now", now);
        reply.put("headers", headers);
        reply.put("plans", items);
        reply.put("periods", plans.getJSONArray("periods"));
        reply.put("banners", banners);
        reply.put("my_plan", myPlan);
        return reply;
    }

    /** The indexes (in plans.json "modules") of the modules that the request sets to true. */
    static List<Integer> selectedModules(Call call) throws JSONException {
        JSONArray modules = ((JSONObject) call.state.data("account/plans.json")).getJSONArray("modules");
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < modules.length(); i++) {
            if (call.params.optBoolean(modules.getJSONObject(i).getString("key"), false)) selected.add(i);
        }
        return selected;
    }

    /**
     * The coupon of the request's "coupon" if its rule lets this account use it for these modules:
     * a known code, not expired, not used by the account before, and for one of the modules.
     */
    static JSONObject checkCoupon(Call call, Account account, List<Integer> modules) throws JSONException, Refusal {
        String code = call.params.getString("coupon").trim().toUpperCase();
        JSONArray coupons = call.state.dataArray("account/coupons.json");
        JSONArray moduleList = ((JSONObject) call.state.data("account/plans.json")).getJSONArray("modules");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (!coupon.getString("code").equals(code)) continue;
            if (LocalDate.parse(coupon.getString("expires")).isBefore(LocalDate.now())) throw new Refusal(0, "This coupon has expired.");
            if (account.usedCoupons.contains(code)) throw new Refusal(0, "You have used this coupon already.");
            JSONArray valid = coupon.getJSONArray("modules");
            for (int m : modules) {
                for (int j = 0; j < valid.length(); j++) {
                    if (valid.getString(j).equals(moduleList.getJSONObject(m).getString("key"))) return coupon;
                }
            }
            throw new Refusal(0, "This coupon is not for the plans you chose.");
        }
        throw new Refusal(0, "There is no such coupon.");
    }

    /**
     * Makes an order of the chosen modules for the chosen period (days), less the period's and
     * the coupon's discount. The wallet pays it when it holds the amount; otherwise the reply is
     * the gateway page and the order stays unpaid.
     */
    static JSONObject pay(Call call) throws JSONException, Refusal {
        Account account = call.session().account;
        JSONObject plans = (JSONObject) call.state.data("account/plans.json");
        List<Integer> modules = selectedModules(call);
        if (modules.isEmpty()) throw new Refusal(0, "Choose at least one plan.");
        int days = call.params.getInt("period");
        JSONObject period = null;
        for (int i = 0; i < plans.getJSONArray("periods").length(); i++) {
            if (plans.getJSONArray("periods").getJSONObject(i).getInt("days") == days) period = plans.getJSONArray("periods").getJSONObject(i);
        }
        if (period == null) throw new Refusal(0, "Choose a period.");
        // Module prices are monthly; a period of d days costs d / 30 months.
        double price = 0;
        JSONArray titles = new JSONArray();
        for (int m : modules) {
            JSONObject module = plans.getJSONArray("modules").getJSONObject(m);
            price += Math.round(module.getDouble("price") * days / 30.0);
            titles.put(module.getString("title") + " (" + period.getString("title") + ")");
        }
        double discount = Math.floor(price * period.getInt("percent") / 100.0);
        String couponCode = call.params.optString("coupon", "").trim();
        if (!couponCode.isEmpty()) {
            JSONObject coupon = checkCoupon(call, account, modules);
            if (price - discount < coupon.getLong("min")) throw new Refusal(0, "This coupon needs a larger order.");
            discount += Math.min(coupon.getLong("max"), Math.floor((price - discount) * coupon.getInt("percent") / 100.0));
        }
        double amount = price - discount;
        JSONObject order = new JSONObject();
        int id = account.orders.size() + 1;
        order.put("id", String.valueOf(id));
        order.put("plans", titles);
        order.put("price", price);
        order.put("discount", discount);
        order.put("amount", amount);
        order.put("credit", 0);
        order.put("bonus", 0);
        order.put("total", amount);
        order.put("time", System.currentTimeMillis());
        order.put("modules", new JSONArray(modules));
        order.put("days", days);
        order.put("coupon", couponCode.toUpperCase());
        account.orders.add(order);
        if (account.wallet >= amount) {
            account.wallet -= amount;
            order.put("credit", amount);
            order.put("total", 0);
            markPaid(account, order);
            return new JSONObject().put("paid", true);
        }
        order.put("status", 2);
        order.put("url", ReplacementServer.baseUrl() + "pay/gateway?order=" + id);
        return new JSONObject().put("paid", false).put("url", order.getString("url"));
    }

    /** A paid order extends each of its modules by its days and uses up its coupon. */
    static void markPaid(Account account, JSONObject order) throws JSONException {
        order.put("status", 1);
        order.put("url", "");
        long months = TimeUnit.DAYS.toMillis(order.getInt("days"));
        JSONArray modules = order.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            int m = modules.getInt(i);
            account.paidUntil[m] = Math.max(account.paidUntil[m], System.currentTimeMillis()) + months;
        }
        if (!order.getString("coupon").isEmpty()) account.usedCoupons.add(order.getString("coupon"));
    }

    /**
     * Credits a wallet package bought in the market: a purchase counts only when the market's
     * stand-in (bazaar.BazaarBilling) holds it for its token, and each token counts once.
     */
    static JSONObject iabPay(Call call) throws JSONException, Refusal {
        Account account = call.session().account;
        String sku = call.params.getString("product_id");
        String token = call.params.getString("product_token");
        if (!sku.equals(bazaar.BazaarBilling.purchased(token))) throw new Refusal(0, "The market has not confirmed this purchase.");
        if (!call.state.consumedPurchases.add(token)) throw new Refusal(0, "This purchase was credited already.");
        JSONArray packages = call.state.dataArray("account/iab.json");
        for (int i = 0; i < packages.length(); i++) {
            if (packages.getJSONObject(i).getString("sku").equals(sku)) {
                account.wallet += packages.getJSONObject(i).getDouble("amount");
                return new JSONObject().put("wallet", account.wallet);
            }
        }
        throw new Refusal(0, "There is no such package.");
    }

    /**
     * Pays the affiliate balance into the wallet at once, or to a bank account (pending). Status
     * as the app's history labels it (ui2/HistoryAdapter): 0 paid, 1 pending, 2 rejected.
     */
    static JSONObject affiliatePayment(Call call) throws JSONException, Refusal {
        Account account = call.session().account;
        JSONObject rules = ((JSONObject) call.state.data("account/plans.json")).getJSONObject("affiliate");
        if (account.affiliateBalance <= 0 || account.affiliateBalance < rules.getDouble("least_payout")) {
            throw new Refusal(0, "The balance is below the least payout.");
        }
        JSONObject payout = new JSONObject();
        String into = call.params.getString("into");
        if (into.equals("bank")) {
            String owner = call.params.getString("owner").trim();
            String card = call.params.getString("card").replace("-", "").replace(" ", "");
            String sheba = call.params.getString("sheba").replace(" ", "").toUpperCase();
            if (owner.isEmpty()) throw new Refusal(0, "Enter the account owner's name.");
            if (!card.matches("[0-9]{16}")) throw new Refusal(0, "The card number must have 16 digits.");
            if (!sheba.matches("(IR)?[0-9]{24}")) throw new Refusal(0, "The IBAN must have 24 digits.");
            payout.put("into", "bank").put("owner", owner).put("card", card).put("sheba", sheba).put("status", 1);
        } else if (into.equals("wallet")) {
            account.wallet += account.affiliateBalance;
            payout.put("into", "wallet").put("owner", "").put("card", "").put("sheba", "").put("status", 0);
        } else {
            throw new Refusal(0, "Choose where to pay.");
        }
        payout.put("id", String.valueOf(account.payouts.size() + 1));
        payout.put("amount", account.affiliateBalance);
        payout.put("time", System.currentTimeMillis());
        payout.put("description", into.equals("wallet") ? "Paid into the wallet" : "Bank transfer");
        payout.put("answer", "");
        account.payouts.add(payout);
        account.affiliateBalance = 0;
        return new JSONObject();
    }

    /** Page page (from 1) of PAGE rows, newest first. */
    static JSONArray newestPage(List<JSONObject> rows, int page) {
        JSONArray out = new JSONArray();
        for (int i = rows.size() - 1 - (page - 1) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) out.put(rows.get(i));
        return out;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG of text in dark letters on a light box (the captcha image). */
    static byte[] textImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(180, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 180, 60);
        g.setColor(new Color(0x222244));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(text, 24, 42);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
