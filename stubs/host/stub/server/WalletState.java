/*
 * Stand-in for the app's backend: what it remembers of each user's wallet (deposit, balance,
 * commission), its records, and the requests made from it. Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The wallet area. Each user's account values live in the user's own seed entry ({@link User#raw}), so
 * that every area reads the same ones: {@code money} (the deposit balance), {@code servant} (the commission
 * balance) and {@code cash_type} ("0" no deposit, "1" low deposit, "2" high deposit, "3" a deposit refund
 * under review). The rest comes from the seed section "wallet": records of the wallet ("records", type "1"
 * money in, "2" money out), commission entries ("commissions", type "1" earned, "2" withdrawn, with
 * "state" "1" paid out or "0" pending), the members each user invited ("members", besides the users who
 * registered with the user's code), the invitation offer ("gifts"), the top-up options ("changerule"),
 * points per user ("integral") and the commission page ("recommend_url").
 */
public final class WalletState {
    /** rows in one page of /My/money_deail and /My/member */
    public static final int PAGE = 10;

    private final State state;
    /** wallet records, newest first; each has "uid" and the MoneyDetailBean item's keys */
    public final List<JsonObject> records = new ArrayList<>();
    /** commission entries, newest first; each has "uid", "time", "change", "type", "state" */
    public final List<JsonObject> commissions = new ArrayList<>();
    /** members invited, seeded; each has "uid" (who invited them) and the member item's keys */
    public final List<JsonObject> members = new ArrayList<>();
    /** deposit refunds and withdrawals asked for (/My/upmoney), oldest first */
    public final List<JsonObject> requests = new ArrayList<>();
    /** top-up orders issued by /My/money, oldest first; "status" stays "0" (unpaid) */
    public final List<JsonObject> orders = new ArrayList<>();
    public final JsonArray gifts;
    public final JsonArray changerule;
    private final JsonObject integral;
    public final String recommendUrl;

    private WalletState(State state) {
        this.state = state;
        JsonObject seed = state.seedObject("wallet");
        add(records, seed.getAsJsonArray("records"));
        add(commissions, seed.getAsJsonArray("commissions"));
        add(members, seed.getAsJsonArray("members"));
        gifts = seed.has("gifts") ? seed.getAsJsonArray("gifts") : new JsonArray();
        changerule = seed.has("changerule") ? seed.getAsJsonArray("changerule") : new JsonArray();
        integral = seed.has("integral") ? seed.getAsJsonObject("integral") : new JsonObject();
        recommendUrl = seed.has("recommend_url") ? seed.get("recommend_url").getAsString() : "";
    }

    private static void add(List<JsonObject> to, JsonArray from) {
        if (from != null) {
            for (JsonElement e : from) {
                to.add(e.getAsJsonObject());
            }
        }
    }

    public static WalletState of(State state) {
        return state.area(WalletState.class, () -> new WalletState(state));
    }

    // ------------------------------------------------------------------ a user's account

    /** a wallet key of the user's entry, or def */
    public static String get(User u, String key, String def) {
        JsonElement e = u.raw.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public static void set(User u, String key, String value) {
        u.raw.addProperty(key, value);
    }

    /** the deposit state: "0" none, "1" low, "2" high, "3" refund under review */
    public static String cashType(User u) {
        return get(u, "cash_type", "0");
    }

    /** the deposit balance */
    public static BigDecimal money(User u) {
        return amount(get(u, "money", "0"));
    }

    /** the commission balance that may be withdrawn */
    public static BigDecimal servant(User u) {
        return amount(get(u, "servant", "0"));
    }

    public String integral(User u) {
        return integral.has(u.uid) ? integral.get(u.uid).getAsString() : "0";
    }

    // ------------------------------------------------------------------ lists of a user

    public List<JsonObject> recordsOf(String uid) {
        return of(records, uid);
    }

    public List<JsonObject> commissionsOf(String uid) {
        return of(commissions, uid);
    }

    public List<JsonObject> requestsOf(String uid) {
        return of(requests, uid);
    }

    /** the members the user invited: the seeded ones, then the users who registered with the user's code */
    public List<JsonObject> membersOf(User u, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : of(members, u.uid)) {
            JsonObject o = m.deepCopy();
            o.remove("uid");
            o.addProperty("headimg", r.url(o.has("headimg") ? o.get("headimg").getAsString() : ""));
            list.add(o);
        }
        for (User other : state.users) {
            if (u.uid.equals(other.referrer)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", other.uid);
                o.addProperty("headimg", r.url(other.img));
                o.addProperty("username", other.name);
                o.addProperty("commissions", "0.00");
                o.addProperty("pay_moneys", "0.00");
                list.add(o);
            }
        }
        return list;
    }

    private static List<JsonObject> of(List<JsonObject> all, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (uid.equals(o.get("uid").getAsString())) {
                list.add(o);
            }
        }
        return list;
    }

    /** commission earned in all */
    public BigDecimal income(String uid) {
        return sum(commissionsOf(uid), "1", null);
    }

    /** commission paid out */
    public BigDecimal pulled(String uid) {
        return sum(commissionsOf(uid), "2", "1");
    }

    /** commission asked for and not yet paid out */
    public BigDecimal pulling(String uid) {
        return sum(commissionsOf(uid), "2", "0");
    }

    private static BigDecimal sum(List<JsonObject> list, String type, String st) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : list) {
            if (type.equals(o.get("type").getAsString())
                    && (st == null || (o.has("state") && st.equals(o.get("state").getAsString())))) {
                total = total.add(amount(o.get("change").getAsString()).abs());
            }
        }
        return total;
    }

    // ------------------------------------------------------------------ helpers

    /** a money string as a number ("+12.50" -> 12.50); 0 when it is none */
    public static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim().replace("+", ""));
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** two decimals: "235.50" */
    public static String format(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** the server's time as the wallet lists show it: "2024-03-01 10:20" */
    public String time() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(state.now() * 1000L));
    }

    /** a record or order number: "W" and the time and a fresh id */
    public String code(String prefix) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return prefix + f.format(new Date(state.now() * 1000L)) + state.newId();
    }
}
