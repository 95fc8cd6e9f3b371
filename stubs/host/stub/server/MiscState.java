/*
 * Stand-in for the app's backend: what it remembers of daily sign-ins and the scratch card, prizes,
 * coupons and redeem codes, the rankings and users' feedback. Not the real server.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The area of {@link MiscRoutes}, seeded from the sections "coupons" (each user's coupons: status 0
 * unused, 1 used; satrtime, end_time and time in unix seconds, time "" for a coupon without end),
 * "redeem_codes" (coupon_number, the coupon it gives: money, rule, fullmoney, days; end_time, the code's
 * own last day; used_by, the uid that redeemed it or ""), "prizes" (the scratch card's prize pool, drawn
 * in turn: money makes the prize a coupon, blank a miss, anything else a card for the card bag),
 * "prizes_won" (prizes won before: uid, name, content, image, time, end_time, used), "suggests" (users'
 * feedback with the replies) and "rankings" (the ranking board's other players, and the totals of seed
 * users' trips before the seed's orders: uid or username/headimg, pay_money, minutes, distance, singtimes).
 *
 * <p>Sign-ins: the count is {@link User#sign_in_num}; it goes up on a user's first /my/singIn_list of a
 * day (the server's clock, China time). Every third sign-in gives one scratch; a user starts with one
 * scratch for every three sign-ins of the seed.
 */
public final class MiscState {
    /** rows in one page of the paged lists */
    public static final int PAGE = 10;
    public static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /** every user's coupons, newest first */
    public final List<JsonObject> coupons = new ArrayList<>();
    public final List<JsonObject> codes = new ArrayList<>();
    public final List<JsonObject> pool = new ArrayList<>();
    /** prizes won (the blanks not kept), newest first; "coupon" is the id of the coupon a money prize gave */
    public final List<JsonObject> won = new ArrayList<>();
    /** feedback, newest first: uid, usercontent, usertime, status (0 open, 1 answered), revertcontent, admintime */
    public final List<JsonObject> suggests = new ArrayList<>();
    public final List<JsonObject> rankings = new ArrayList<>();
    /** uid -> the day (yyyy-MM-dd) of the user's last sign-in */
    public final Map<String, String> signedOn = new HashMap<>();
    private final Map<String, Integer> scratches = new HashMap<>();
    private final Map<String, Integer> scratched = new HashMap<>();
    private int draws;

    private MiscState(State s) {
        add(coupons, s, "coupons");
        add(codes, s, "redeem_codes");
        add(pool, s, "prizes");
        add(won, s, "prizes_won");
        add(suggests, s, "suggests");
        add(rankings, s, "rankings");
    }

    private static void add(List<JsonObject> to, State s, String section) {
        for (JsonElement e : s.seed(section)) {
            to.add(e.getAsJsonObject());
        }
    }

    public static MiscState of(State s) {
        return s.area(MiscState.class, () -> new MiscState(s));
    }

    /** An unused coupon of the user's, or null. */
    public JsonObject unusedCoupon(String uid, String id) {
        for (JsonObject c : coupons) {
            if (str(c, "id").equals(id) && str(c, "uid").equals(uid) && "0".equals(str(c, "status"))) {
                return c;
            }
        }
        return null;
    }

    /** The user's coupons, unused (status "0") or used ("1"), newest first. */
    public List<JsonObject> couponsOf(String uid, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : coupons) {
            if (str(c, "uid").equals(uid) && status.equals(str(c, "status"))) {
                l.add(c);
            }
        }
        return l;
    }

    /** Gives the user a coupon of that value, valid for the days from now (0: without end). */
    public JsonObject addCoupon(State s, String uid, String money, String rule, String fullmoney, int days) {
        long now = s.now();
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("uid", uid);
        c.addProperty("money", money);
        c.addProperty("cou_type", "用车券");
        c.addProperty("rule", rule);
        c.addProperty("fullmoney", fullmoney.isEmpty() ? "0" : fullmoney);
        c.addProperty("satrtime", String.valueOf(now));
        c.addProperty("end_time", String.valueOf(days > 0 ? now + days * 86400L : now));
        c.addProperty("time", days > 0 ? String.valueOf(now) : "");
        c.addProperty("status", 0);
        coupons.add(0, c);
        return c;
    }

    public int scratchesLeft(User u) {
        Integer n = scratches.get(u.uid);
        return n == null ? u.sign_in_num / 3 : n;
    }

    public int scratchesMade(User u) {
        Integer n = scratched.get(u.uid);
        return n == null ? 0 : n;
    }

    /** Signs the user in for today; false when they had already signed in today. */
    public boolean signIn(User u, long now) {
        String today = day(now);
        if (today.equals(signedOn.get(u.uid))) {
            return false;
        }
        int left = scratchesLeft(u);
        signedOn.put(u.uid, today);
        u.sign_in_num++;
        if (u.sign_in_num % 3 == 0) {
            left++;
        }
        scratches.put(u.uid, left);
        return true;
    }

    /**
     * One scratch: takes one of the user's scratches and the next prize of the pool; a money prize becomes
     * a coupon, a blank is not kept. Null when the user has none left.
     */
    public JsonObject draw(State s, User u) {
        int left = scratchesLeft(u);
        if (left <= 0) {
            return null;
        }
        scratches.put(u.uid, left - 1);
        scratched.put(u.uid, scratchesMade(u) + 1);
        JsonObject p = pool.get(draws++ % pool.size());
        if (p.has("blank") && p.get("blank").getAsBoolean()) {
            return p;
        }
        long now = s.now();
        JsonObject w = new JsonObject();
        w.addProperty("id", s.newId());
        w.addProperty("uid", u.uid);
        w.addProperty("name", str(p, "name"));
        w.addProperty("content", str(p, "content"));
        w.addProperty("image", str(p, "image"));
        w.addProperty("time", String.valueOf(now));
        int days = p.has("days") ? p.get("days").getAsInt() : 30;
        w.addProperty("end_time", String.valueOf(now + days * 86400L));
        w.addProperty("used", 0);
        if (p.has("money")) {
            JsonObject c = addCoupon(s, u.uid, str(p, "money"), str(p, "rule"), str(p, "fullmoney"), days);
            w.addProperty("coupon", str(c, "id"));
        }
        won.add(0, w);
        return w;
    }

    /** The user's prizes that are cards (not coupons) and not yet used, newest first. */
    public List<JsonObject> cardsOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : won) {
            if (str(w, "uid").equals(uid) && !w.has("coupon") && !isUsed(w)) {
                l.add(w);
            }
        }
        return l;
    }

    public static boolean isUsed(JsonObject o) {
        return o.has("used") && o.get("used").getAsInt() != 0;
    }

    /** yyyy-MM-dd of the server-clock second, China time */
    public static String day(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String format(String pattern, long seconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(seconds * 1000L));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
