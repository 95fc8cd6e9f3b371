/*
 * Stand-in for the app's backend: the trip history (orders and their tracks), invoices and traffic
 * tickets. Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * /My/orders, /Car/car_travel, /Car/invoice_money, /Car/invoice, /My/my_ticket, /My/submit_points_img,
 * /My/submit_shenhe.
 *
 * <p>Trip orders are {@link CarState}'s (seed "orders", and those /Pay/car_end adds), listed newest first,
 * {@value #ORDER_PAGE} a page. A seeded order or ticket may give its date as "days_ago" (days before the
 * server's clock) with "start_hm"/"end_hm" ("HH:mm"); its times are then set on first use, so the seed
 * stays recent. Each listed order also carries its car's is_iol (the car's is_oil), color (a code 1-6:
 * 金 灰 黑 白 红 银, "" for another colour), three_h (three hours at the minute price) and km (the km price).
 * An order's track is its "track" ({latitude, longtitude} points); an order without one has none.
 *
 * <p>Invoices: what can be invoiced is the sum paid on the user's paid orders (paycoupon) less the
 * invoices already asked for; a request must name the head (and tax number for a company), the amount
 * (at least 300 and not more than what can be invoiced), the recipient, phone, area and address.
 * Tickets ({@link TicketState}) are listed newest first, num (default 10) a page; a ticket whose points
 * are not dealt with ("punish_status" "0" or "2") is sent for review with a photo uploaded by the user.
 */
public class TripRoutes implements Routes {
    static final int ORDER_PAGE = 10;
    static final double INVOICE_LEAST = 300;
    static final String[] COLORS = {"金色", "灰色", "黑色", "白色", "红色", "银色"};

    @Override
    public void register(StubServer server) {
        server.on("/My/orders", this::orders);
        server.on("/Car/car_travel", this::travel);
        server.on("/Car/invoice_money", this::invoiceMoney);
        server.on("/Car/invoice", this::invoice);
        server.on("/My/my_ticket", this::tickets);
        server.on("/My/submit_points_img", this::pointsImg);
        server.on("/My/submit_shenhe", this::shenhe);
    }

    /** uid, token, page -> MyOrderBean: the user's orders, newest first, ten a page */
    Reply orders(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        List<JsonObject> mine = cars.ordersOf(u.uid);
        List<JsonObject> newest = new ArrayList<>();
        for (JsonObject o : mine) {
            newest.add(0, o);
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : page(newest, r.intParam("page", 1), ORDER_PAGE)) {
            place(s, o);
            JsonObject item = o.deepCopy();
            item.remove("uid");
            item.remove("track");
            item.remove("days_ago");
            item.remove("start_hm");
            item.remove("end_hm");
            JsonObject car = o.has("cid") ? cars.car(str(o, "cid")) : null;
            if (car != null) {
                item.addProperty("is_iol", str(car, "is_oil"));
                item.addProperty("color", colorCode(str(car, "color")));
                item.addProperty("three_h", money(number(str(car, "minute_price")) * 180));
                item.addProperty("km", money(number(str(car, "km_price"))));
            }
            data.add(item);
        }
        return Reply.ok(data.size() == 0 ? "暂无订单" : "获取成功").put("data", data);
    }

    /** uid, token, order_id -> TravelLineBean: travel "1" with the track, or "0" and none */
    Reply travel(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject o = CarState.of(s).order(r.param("order_id", ""));
        if (o == null || !u.uid.equals(str(o, "uid"))) {
            return Reply.fail("订单不存在");
        }
        JsonArray track = o.has("track") ? o.getAsJsonArray("track").deepCopy() : new JsonArray();
        return Reply.ok(track.size() == 0 ? "暂无行程轨迹" : "获取成功")
                .put("travel", track.size() == 0 ? "0" : "1")
                .put("data", track);
    }

    /** uid, token -> FaPaioBean: a_money paid, v_money invoiced, s_money left, money_list the invoices */
    Reply invoiceMoney(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        double paid = paid(s, u);
        double invoiced = invoiced(s, u);
        JsonArray list = new JsonArray();
        for (JsonObject i : TicketState.of(s).invoicesOf(u.uid)) {
            JsonObject item = new JsonObject();
            item.addProperty("money", str(i, "money"));
            item.addProperty("time", str(i, "time"));
            list.add(item);
        }
        return Reply.ok("获取成功")
                .put("a_money", money(paid))
                .put("v_money", money(invoiced))
                .put("s_money", money(paid - invoiced))
                .put("money_list", list);
    }

    /**
     * uid, token, head_style (1 company, 2 person), head, identify, content, invoice_money, more_info,
     * name, tel, area, address -> CommitFaPaioBean: invoice "1"
     */
    Reply invoice(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String style = r.param("head_style", "");
        if (!"1".equals(style) && !"2".equals(style)) {
            return Reply.fail("请选择发票抬头");
        }
        if ("1".equals(style) && (!r.has("head") || !r.has("identify"))) {
            return Reply.fail("请填写公司名称和纳税人识别号");
        }
        double amount = number(r.param("invoice_money", ""));
        if (Double.isNaN(amount)) {
            return Reply.fail("请输入开票金额");
        }
        if (!r.has("name") || !r.has("tel") || !r.has("area") || !r.has("address")) {
            return Reply.fail("请填写完整的收件信息");
        }
        if (amount < INVOICE_LEAST) {
            return Reply.fail("开票金额不能小于300元");
        }
        double left = paid(s, u) - invoiced(s, u);
        if (amount > left + 0.005) {
            return Reply.fail("开票金额超过可开金额" + money(left) + "元");
        }
        JsonObject i = new JsonObject();
        i.addProperty("uid", u.uid);
        i.addProperty("money", money(amount));
        i.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(s.now() * 1000L)));
        for (String key : new String[]{"head_style", "head", "identify", "content", "invoice_money",
                "more_info", "name", "tel", "area", "address"}) {
            i.addProperty(key, r.param(key, ""));
        }
        TicketState.of(s).invoices.add(i);
        return Reply.ok("提交成功").put("invoice", "1");
    }

    /** uid, token, page, num -> MyWeiZhangBean: the user's tickets, newest first, num a page */
    Reply tickets(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        int num = r.intParam("num", 10);
        JsonArray data = new JsonArray();
        for (JsonObject t : page(TicketState.of(s).ticketsOf(u.uid), r.intParam("page", 1), num < 1 ? 10 : num)) {
            if (t.has("days_ago") && !t.has("order_time")) {
                t.addProperty("order_time", at(s, t.get("days_ago").getAsInt(), t.has("hm") ? str(t, "hm") : "09:00"));
            }
            JsonObject item = t.deepCopy();
            item.remove("uid");
            item.remove("days_ago");
            item.remove("hm");
            item.addProperty("image", r.url(str(t, "image")));
            data.add(item);
        }
        return Reply.ok(data.size() == 0 ? "暂无罚单" : "获取成功").put("data", data);
    }

    /** multipart: token, imei, uid and one photo -> data.punish_deal_img, the photo's path here */
    Reply pointsImg(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        if (r.files().isEmpty()) {
            return Reply.fail("请选择图片");
        }
        Request.Part p = r.files().values().iterator().next();
        String path = "/car/img/points/" + s.newId() + "_" + p.filename;
        JsonObject up = new JsonObject();
        up.addProperty("uid", u.uid);
        up.addProperty("name", p.filename);
        up.addProperty("size", p.data.length);
        TicketState.of(s).uploads.put(path, up);
        JsonObject data = new JsonObject();
        data.addProperty("punish_deal_img", path);
        return Reply.ok("上传成功").put("data", data);
    }

    /** uid, token, tid, punish_deal_img -> CommitBean: data.success "1", the ticket under review */
    Reply shenhe(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        TicketState ts = TicketState.of(s);
        JsonObject t = ts.ticket(r.param("tid", ""));
        if (t == null || !u.uid.equals(str(t, "uid"))) {
            return Reply.fail("罚单不存在");
        }
        String status = str(t, "punish_status");
        if ("0".equals(str(t, "punish_score")) || !("0".equals(status) || "2".equals(status))) {
            return Reply.fail("该罚单无需销分");
        }
        String img = r.param("punish_deal_img", "");
        JsonObject up = ts.uploads.get(img);
        if (up == null || !u.uid.equals(str(up, "uid"))) {
            return Reply.fail("请先上传销分图片");
        }
        t.addProperty("punish_status", "1");
        t.addProperty("punish_deal_img", img);
        JsonObject data = new JsonObject();
        data.addProperty("success", "1");
        return Reply.ok("提交成功，等待审核").put("data", data);
    }

    // ------------------------------------------------------------------ helpers

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Sets a seeded order's times from its "days_ago", once. */
    static void place(State s, JsonObject o) {
        if (!o.has("days_ago") || o.has("start_time")) {
            return;
        }
        int days = o.get("days_ago").getAsInt();
        o.addProperty("start_time", at(s, days, str(o, "start_hm")));
        o.addProperty("end_time", at(s, days, str(o, "end_hm")));
        o.addProperty("time", str(o, "end_time"));
    }

    /** "yyyy-MM-dd HH:mm:ss" on the day that many days before the server's clock, at hm ("HH:mm") */
    static String at(State s, int daysAgo, String hm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.now() * 1000L);
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        String[] p = hm.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    /** what the user paid on paid orders */
    static double paid(State s, User u) {
        double sum = 0;
        for (JsonObject o : CarState.of(s).ordersOf(u.uid)) {
            if (!"0".equals(str(o, "status"))) {
                double v = number(o.has("paycoupon") ? str(o, "paycoupon") : str(o, "money"));
                sum += Double.isNaN(v) ? 0 : v;
            }
        }
        return sum;
    }

    static double invoiced(State s, User u) {
        double sum = 0;
        for (JsonObject i : TicketState.of(s).invoicesOf(u.uid)) {
            sum += number(str(i, "money"));
        }
        return sum;
    }

    static String colorCode(String name) {
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i].equals(name)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** the number, or NaN */
    static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
