/*
 * Stand-in for the app's backend: the daily sign-in and scratch card, prizes, rankings, coupons and redeem
 * codes, events, help pages, feedback, and the update package download. Not the real server.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * /my/singIn_list, /my/makeScrap, /my/loopPrizes, /my/prizeList, /my/myPrizes, /my/usePrizes, /Car/useRanking,
 * /My/coupon, /My/unusedCoupon, /My/usedCoupon, /My/changeCoupon, /my/my_advert, /System/help,
 * /user/addSuggest, /user/suggest, and /car/apk/app.apk (the package the version check links to: a small
 * archive, not an installable app).
 *
 * <p>The state is {@link MiscState}'s. The events are the seed section "adverts" (shared with the home's
 * /My/advert_list; end_time in unix seconds; an event whose end_time has passed is answered overdue_info
 * "0", expired, else "1"); the help pages are the seed section "helps".
 */
public class MiscRoutes implements Routes {
    static final String NO_SCRATCH = "您的抽奖次数已用完";

    @Override
    public void register(StubServer server) {
        server.on("/my/singIn_list", this::signIn);
        server.on("/my/makeScrap", this::scratch);
        server.on("/my/loopPrizes", this::winners);
        server.on("/my/prizeList", this::prizeList);
        server.on("/my/myPrizes", this::cards);
        server.on("/my/usePrizes", this::useCard);
        server.on("/Car/useRanking", this::ranking);
        server.on("/My/coupon", (r, s) -> coupons(r, s, r.param("type", "1")));
        server.on("/My/unusedCoupon", (r, s) -> coupons(r, s, "1"));
        server.on("/My/usedCoupon", (r, s) -> coupons(r, s, "2"));
        server.on("/My/changeCoupon", this::redeem);
        server.on("/my/my_advert", this::events);
        server.on("/System/help", this::help);
        server.on("/user/addSuggest", this::addSuggest);
        server.on("/user/suggest", this::suggests);
        server.on("/car/apk/app.apk", this::apk);
    }

    /**
     * uid, token -> SignInBean: signs the user in on their first call of the day; data.status 0 when this
     * call signed them in, 1 when they had already signed in today.
     */
    Reply signIn(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        MiscState m = MiscState.of(s);
        long now = s.now();
        boolean signed = m.signIn(u, now);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("signstatus", "1");
        data.put("signdatetime", MiscState.day(now));
        data.put("signtimes", String.valueOf(u.sign_in_num));
        data.put("scrapnumber", m.scratchesLeft(u));
        data.put("status", signed ? 0 : 1);
        data.put("makescrapnum", m.scratchesMade(u));
        return Reply.ok(signed ? "签到成功" : "今天已签到").put("data", data);
    }

    /** uid, token -> ScratchBean: info the prize, scrapnumber the scratches left; refused when none are left */
    Reply scratch(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        MiscState m = MiscState.of(s);
        JsonObject prize = m.draw(s, u);
        if (prize == null) {
            return Reply.fail(NO_SCRATCH);
        }
        String info = prize.has("blank") ? "谢谢参与，下次好运" : "恭喜您获得" + str(prize, "name");
        return Reply.ok(info).put("scrapnumber", m.scratchesLeft(u));
    }

    /** -> WinningInfoBean: the latest winners, one line each */
    Reply winners(Request r, State s) {
        List<String> lines = new ArrayList<>();
        for (JsonObject w : MiscState.of(s).won) {
            User u = s.userById(str(w, "uid"));
            String who = u == null ? "用户" : mask(u.phone);
            lines.add("恭喜" + who + "获得" + str(w, "name"));
            if (lines.size() == 20) {
                break;
            }
        }
        return Reply.ok("获取成功").put("data", lines);
    }

    /** uid, token -> PrizeBean: the user's prizes, newest first */
    Reply prizeList(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject w : MiscState.of(s).won) {
            if (u.uid.equals(str(w, "uid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", str(w, "name"));
                m.put("content", str(w, "content"));
                m.put("time", MiscState.format("yyyy-MM-dd HH:mm", Long.parseLong(str(w, "time"))));
                data.add(m);
            }
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, page -> MyCardBagBean: one page of the user's unused cards */
    Reply cards(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject w : page(MiscState.of(s).cardsOf(u.uid), r)) {
            data.add(card(r, w));
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, prid -> MyCardBagBean: the card is used */
    Reply useCard(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String prid = r.param("prid", "");
        for (JsonObject w : MiscState.of(s).cardsOf(u.uid)) {
            if (prid.equals(str(w, "id"))) {
                w.addProperty("used", 1);
                return Reply.ok("使用成功").put("data", new ArrayList<>());
            }
        }
        return Reply.fail("该卡券不存在或已使用");
    }

    private static Map<String, Object> card(Request r, JsonObject w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(w, "id"));
        m.put("name", str(w, "name"));
        m.put("content", str(w, "content"));
        m.put("image", r.url(str(w, "image")));
        m.put("end_time", MiscState.day(Long.parseLong(str(w, "end_time"))));
        return m;
    }

    /**
     * uid, token -> PaiHangBean: the boards by money paid, time and distance driven (paid trip orders plus
     * the seed's totals) and sign-ins, with the user's own place on each.
     */
    Reply ranking(Request r, State s) {
        User me = s.session(r);
        if (me == null) {
            return Reply.notSignedIn();
        }
        List<Player> players = players(r, s);
        Map<String, Object> data = new LinkedHashMap<>();
        board(data, players, me, "money", "pay_money", p -> p.money, p -> String.format(Locale.US, "%.2f元", p.money));
        board(data, players, me, "times", "sum_time", p -> p.minutes, p -> duration((long) p.minutes));
        board(data, players, me, "totaldistance", "distance", p -> p.distance, p -> String.format(Locale.US, "%.1f公里", p.distance));
        board(data, players, me, "singintimes", "singtimes", p -> p.signs, p -> (long) p.signs + "次");
        return Reply.ok("获取成功").put("data", data);
    }

    private static final class Player {
        String uid = "";
        String username = "";
        String headimg = "";
        double money;
        double minutes;
        double distance;
        double signs;
    }

    private interface Value {
        double of(Player p);
    }

    private interface Text {
        String of(Player p);
    }

    private static void board(Map<String, Object> data, List<Player> players, User me, String list, String key,
                              Value value, Text text) {
        List<Player> sorted = new ArrayList<>(players);
        sorted.sort((a, b) -> Double.compare(value.of(b), value.of(a)));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < sorted.size(); i++) {
            Player p = sorted.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("headimg", p.headimg);
            m.put("username", p.username);
            m.put(key, text.of(p));
            m.put("paiming", i + 1);
            rows.add(m);
            if (me.uid.equals(p.uid)) {
                mine = new LinkedHashMap<>();
                mine.put("myheadimg", p.headimg);
                mine.put("myusername", p.username);
                mine.put("my" + key, text.of(p));
                mine.put("mypaiming", i + 1);
            }
        }
        data.put(list, rows);
        List<Map<String, Object>> my = new ArrayList<>();
        my.add(mine);
        data.put("my" + list, my);
    }

    private static List<Player> players(Request r, State s) {
        MiscState m = MiscState.of(s);
        List<Player> l = new ArrayList<>();
        for (User u : s.users) {
            Player p = new Player();
            p.uid = u.uid;
            p.username = u.name.isEmpty() ? mask(u.phone) : u.name;
            p.headimg = r.url(u.img);
            p.signs = u.sign_in_num;
            for (JsonObject o : m.rankings) {
                if (u.uid.equals(str(o, "uid"))) {
                    p.money = number(str(o, "pay_money"));
                    p.minutes = number(str(o, "minutes"));
                    p.distance = number(str(o, "distance"));
                }
            }
            for (JsonObject o : CarState.of(s).ordersOf(u.uid)) {
                if ("1".equals(str(o, "status"))) {
                    p.money += number(str(o, "money"));
                    p.minutes += minutes(str(o, "sum_time"));
                    p.distance += number(str(o, "long"));
                }
            }
            l.add(p);
        }
        for (JsonObject o : m.rankings) {
            if (str(o, "uid").isEmpty()) {
                Player p = new Player();
                p.username = str(o, "username");
                p.headimg = r.url(str(o, "headimg"));
                p.money = number(str(o, "pay_money"));
                p.minutes = number(str(o, "minutes"));
                p.distance = number(str(o, "distance"));
                p.signs = number(str(o, "singtimes"));
                l.add(p);
            }
        }
        return l;
    }

    /** minutes in an order's sum_time ("1小时5分钟", "25分钟") */
    static double minutes(String sumTime) {
        double total = 0;
        Matcher h = Pattern.compile("(\\d+)小时").matcher(sumTime);
        if (h.find()) {
            total += Integer.parseInt(h.group(1)) * 60;
        }
        Matcher min = Pattern.compile("(\\d+)分钟").matcher(sumTime);
        if (min.find()) {
            total += Integer.parseInt(min.group(1));
        }
        return total;
    }

    static String duration(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** uid, token, page[, type] -> MyCouPonBean: one page of the user's coupons, unused ("1") or used ("2") */
    Reply coupons(Request r, State s, String type) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        List<JsonObject> list = MiscState.of(s).couponsOf(u.uid, "2".equals(type) ? "1" : "0");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject c : page(list, r)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "money", "cou_type", "rule", "satrtime", "end_time", "time", "fullmoney"}) {
                m.put(k, str(c, k));
            }
            data.add(m);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /**
     * uid, token, coupon_number -> ChangeCoupeBean: data.status 0 redeemed (a coupon added), 1 the code has
     * expired, 2 no such code, 3 the code was used; the envelope is status 1 either way.
     */
    Reply redeem(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String number = r.param("coupon_number", "").trim();
        JsonObject code = null;
        for (JsonObject c : MiscState.of(s).codes) {
            if (str(c, "coupon_number").equalsIgnoreCase(number)) {
                code = c;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (code == null) {
            result(data, 2, "兑换失败", "兑换码不存在，请核对后重新输入");
        } else if (!str(code, "used_by").isEmpty()) {
            result(data, 3, "兑换失败", "该兑换码已被使用");
        } else if (!str(code, "end_time").isEmpty() && number(str(code, "end_time")) < s.now()) {
            result(data, 1, "很遗憾", "该兑换码已过期");
        } else {
            code.addProperty("used_by", u.uid);
            int days = code.has("days") ? code.get("days").getAsInt() : 30;
            MiscState.of(s).addCoupon(s, u.uid, str(code, "money"), str(code, "rule"), str(code, "fullmoney"), days);
            result(data, 0, "兑换成功", "恭喜您获得" + str(code, "money") + "元用车券，已放入您的优惠券");
        }
        return Reply.ok("获取成功").put("data", data);
    }

    private static void result(Map<String, Object> data, int status, String title, String info) {
        data.put("status", status);
        data.put("title", title);
        data.put("info", info);
    }

    /** type, page -> AdvertisementBean: one page of the events of that type, an ended one overdue_info "0" */
    Reply events(Request r, State s) {
        String type = r.param("type", "2");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed("adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("type") || type.equals(str(a, "type"))) {
                list.add(a);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : page(list, r)) {
            long end = (long) number(str(a, "end_time"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", str(a, "title"));
            m.put("describe", str(a, "describe"));
            m.put("link", r.url(str(a, "link")));
            m.put("image", r.url(str(a, "image")));
            m.put("overdue_info", end < s.now() ? "0" : "1");
            m.put("end_time", MiscState.day(end));
            data.add(m);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** -> HelpCenterBean: the help pages */
    Reply help(Request r, State s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement e : s.seed("helps")) {
            JsonObject h = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", str(h, "title"));
            m.put("url", r.url(str(h, "url")));
            data.add(m);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, usercontent: the feedback is kept, unanswered; an empty one is refused */
    Reply addSuggest(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String content = r.param("usercontent", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("请输入您的意见或建议");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", u.uid);
        f.addProperty("usercontent", content);
        f.addProperty("usertime", MiscState.format("yyyy-MM-dd HH:mm", s.now()));
        f.addProperty("status", 0);
        f.addProperty("revertcontent", "");
        f.addProperty("admintime", "");
        MiscState.of(s).suggests.add(0, f);
        return Reply.ok("提交成功");
    }

    /** uid, token -> SuggestBean: the user's feedback with the replies, newest first */
    Reply suggests(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject f : MiscState.of(s).suggests) {
            if (u.uid.equals(str(f, "uid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", f.has("status") ? f.get("status").getAsInt() : 0);
                m.put("usercontent", str(f, "usercontent"));
                m.put("usertime", str(f, "usertime"));
                m.put("revertcontent", str(f, "revertcontent"));
                m.put("admintime", str(f, "admintime"));
                data.add(m);
            }
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** the update package: a small zip archive (it is not signed, so the app will not install it) */
    Reply apk(Request r, State s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in update package of the test server.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.file("application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** the rows of the page asked for (param "page", from 1) */
    static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int from = (page - 1) * MiscState.PAGE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + MiscState.PAGE)));
    }

    /** 138****0001 */
    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "用户";
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        return MiscState.str(o, key);
    }
}
