/*
 * Stand-in for the app's backend: the renting paths (photos before use, taking the car, locking and
 * unlocking it, fault reports, returning it at a service point, settling the trip and the payment
 * order info). Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * /car/SubmitUse_img, /Car/check_submit_img, /Car/usecar, /Car/save_usercarid, /Car/lock, /Car/offlock,
 * /Car/debug, /Car/repairs, /car/serve, /Car/check_need, /car/SubmitBack_img, /car/serve_list,
 * /Pay/car_end, /Pay/Index, /My/add_commission.
 *
 * <p>The cars, trips and trip orders are {@link CarState}'s. A car is taken only when free and by a user
 * without a car; the trip notes whether its photos before use were sent (the car card sends them first,
 * the nearest-car prompt does not). It is returned only where it stands inside a service point (seed
 * "points", each with its radius in metres) and after the photos at return were sent; the trip then
 * becomes an unpaid order: its minutes times the car's minute_price plus its kilometres times the
 * km_price, plus the car's "starting" (insurance). A trip under a minute makes no order. /Pay/Index
 * answers the order info the payment SDKs take, for an unpaid trip order of the user (less a coupon of
 * theirs, when one is used) or an unpaid traffic ticket of theirs; it never marks anything paid.
 */
public class RentRoutes implements Routes {
    static final String NO_CAR = "您当前没有正在使用的车辆";
    static final String OUTSIDE = "请将车停靠在服务网点内";

    @Override
    public void register(StubServer server) {
        server.on("/car/SubmitUse_img", this::submitUseImg);
        server.on("/Car/check_submit_img", this::checkSubmitImg);
        server.on("/Car/usecar", this::useCar);
        server.on("/Car/save_usercarid", this::saveUserCarId);
        server.on("/Car/lock", (r, s) -> lock(r, s, true));
        server.on("/Car/offlock", (r, s) -> lock(r, s, false));
        server.on("/Car/debug", this::debug);
        server.on("/Car/repairs", this::repairs);
        server.on("/car/serve", this::serve);
        server.on("/Car/check_need", this::checkNeed);
        server.on("/car/SubmitBack_img", this::submitBackImg);
        server.on("/car/serve_list", this::serveList);
        server.on("/Pay/car_end", this::carEnd);
        server.on("/Pay/Index", this::payIndex);
        server.on("/My/add_commission", this::addCommission);
    }

    /** multipart: uid, token, cid + picname0..3 -> ResponseBean */
    Reply submitUseImg(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        JsonObject car = cars.car(r.param("cid", ""));
        if (car == null) {
            return Reply.fail("车辆不存在");
        }
        if (r.files().isEmpty()) {
            return Reply.fail("请上传用车照片");
        }
        cars.usePhotos.put(u.uid, car.get("id").getAsString());
        return Reply.ok("上传成功");
    }

    /** uid, token, cid -> IsUploadUsePicBean: data {is_upload "1" sent / "0" not yet, rid} */
    Reply checkSubmitImg(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        String cid = r.param("cid", "");
        JsonObject data = new JsonObject();
        data.addProperty("is_upload", cid.equals(cars.usePhotos.get(u.uid)) ? "1" : "0");
        CarState.Trip t = cars.trips.get(u.uid);
        data.addProperty("rid", t == null ? "" : rid(t));
        return Reply.ok("ok").put("data", data);
    }

    /** uid, token, cid, code, type, color -> ResponseBean; the car is the user's from now on, unless the gate refuses */
    Reply useCar(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        JsonObject car = cars.car(r.param("cid", ""));
        if (car == null) {
            return Reply.fail("车辆不存在");
        }
        String refused = CarRoutes.gateRefusal(s, u);
        if (refused != null) {
            return Reply.fail(refused);
        }
        if (car.get("status").getAsInt() != 0) {
            return Reply.fail("该车辆已被使用");
        }
        CarState.Trip t = cars.take(u, car, s.now());
        t.usePhotos = t.cid.equals(cars.usePhotos.remove(u.uid));
        t.startAddress = address(s, car);
        return Reply.ok("用车成功");
    }

    /** uid, token, cid -> JiaoYanBean: add_id "1" when the user's trip is on that car */
    Reply saveUserCarId(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState.Trip t = CarState.of(s).trips.get(u.uid);
        boolean on = t != null && t.cid.equals(r.param("cid", ""));
        return Reply.ok("ok")
                .put("add_id", on ? "1" : "0")
                .put("rent_img", on && t.usePhotos ? "1" : "0")
                .put("use_car", on ? "1" : "0");
    }

    /** uid, token, cid, code -> ResponseBean; the car of the user's trip is unlocked / locked */
    Reply lock(Request r, State s, boolean open) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState.Trip t = tripOn(s, u, r.param("cid", ""));
        if (t == null) {
            return Reply.fail(NO_CAR);
        }
        t.unlocked = open;
        return Reply.ok(open ? "开锁成功" : "关锁成功");
    }

    /** uid, token, debugInfo: a note the app sends with each unlock */
    Reply debug(Request r, State s) {
        return Reply.ok("ok");
    }

    /** multipart: uid, token, cid, address, cause + picname0..8 -> ResponseBean */
    Reply repairs(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        if (cars.car(r.param("cid", "")) == null) {
            return Reply.fail("车辆不存在");
        }
        if (!r.has("address") || !r.has("cause")) {
            return Reply.fail("请填写车辆位置和故障原因");
        }
        if (r.files().isEmpty()) {
            return Reply.fail("请至少上传一张图片");
        }
        JsonObject report = new JsonObject();
        report.addProperty("uid", u.uid);
        report.addProperty("cid", r.param("cid"));
        report.addProperty("address", r.param("address"));
        report.addProperty("cause", r.param("cause"));
        JsonArray photos = new JsonArray();
        for (Request.Part p : r.files().values()) {
            photos.add(p.filename);
        }
        report.add("photos", photos);
        cars.repairs.add(report);
        return Reply.ok("报修成功");
    }

    /** uid, token -> CarServerNetBean: data {enter: the user's car stands inside a service point} */
    Reply serve(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        CarState.Trip t = cars.trips.get(u.uid);
        if (t == null) {
            return Reply.fail(NO_CAR);
        }
        JsonObject data = new JsonObject();
        data.addProperty("enter", pointAt(s, cars.car(t.cid)) != null);
        return Reply.ok("ok").put("data", data);
    }

    /** uid, token, cid -> BackCarBean: data {is_need "1" photos at return still to send / "0", rid} */
    Reply checkNeed(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState.Trip t = tripOn(s, u, r.param("cid", ""));
        if (t == null) {
            return Reply.fail(NO_CAR);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_need", t.backPhotos ? "0" : "1");
        data.addProperty("rid", rid(t));
        return Reply.ok("ok").put("data", data);
    }

    /** multipart: uid, token, cid, rid + picname0..3 -> ResponseBean */
    Reply submitBackImg(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState.Trip t = tripOn(s, u, r.param("cid", ""));
        if (t == null) {
            return Reply.fail(NO_CAR);
        }
        if (r.files().isEmpty()) {
            return Reply.fail("请上传还车照片");
        }
        t.backPhotos = true;
        return Reply.ok("上传成功");
    }

    /** uid, token, type (1 service points, 2 parking places) -> ServiceAndParkLocationBean */
    Reply serveList(Request r, State s) {
        JsonArray data = new JsonArray();
        if ("2".equals(r.param("type"))) {
            for (JsonElement e : s.seed("parks")) {
                data.add(e);
            }
        } else {
            for (JsonElement e : s.seed("points")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", p.get("id").getAsString());
                o.addProperty("title", p.get("servename").getAsString());
                o.addProperty("address", p.get("address").getAsString());
                o.addProperty("latitude", p.get("latitude").getAsString());
                o.addProperty("longtitude", p.get("longtitude").getAsString());
                data.add(o);
            }
        }
        return Reply.ok("ok").put("data", data);
    }

    /** uid, token, cid, number -> CarEndBean; the trip ends and becomes an unpaid order */
    Reply carEnd(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        CarState.Trip t = tripOn(s, u, r.param("cid", ""));
        if (t == null) {
            return Reply.fail(NO_CAR);
        }
        JsonObject car = cars.car(t.cid);
        if (pointAt(s, car) == null) {
            return Reply.fail(OUTSIDE);
        }
        if (!t.backPhotos) {
            return Reply.fail("请先上传还车照片");
        }
        long now = s.now();
        if (now - t.start < 60) {
            cars.end(u);
            return Reply.ok("用车时间太短，无法生成订单").put("id", "");
        }
        long minutes = CarState.minutes(t, now);
        double cost = cars.cost(t, now);
        double stopCost = 0;
        double starting = car.get("starting").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("id", s.newId());
        o.addProperty("cid", t.cid);
        o.addProperty("code", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now * 1000L))
                + o.get("id").getAsString());
        o.addProperty("time", time(now));
        o.addProperty("status", "0");
        o.addProperty("start_address", t.startAddress);
        o.addProperty("end_address", address(s, car));
        o.addProperty("sum_time", minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟");
        o.addProperty("long", money(t.distance));
        o.addProperty("money", money(cost + stopCost + starting));
        o.addProperty("car_number", car.get("number").getAsString());
        o.addProperty("starting", money(starting));
        o.addProperty("cost", money(cost));
        o.addProperty("stop_cost", money(stopCost));
        o.addProperty("start_time", time(t.start));
        o.addProperty("end_time", time(now));
        o.addProperty("paycoupon", o.get("money").getAsString());
        o.addProperty("coupon", "0");
        cars.orders.add(o);
        cars.end(u);
        return Reply.ok("还车成功")
                .put("id", o.get("id").getAsString())
                .put("code", o.get("car_number").getAsString())
                .put("start_address", o.get("start_address").getAsString())
                .put("end_address", o.get("end_address").getAsString())
                .put("long", o.get("long").getAsString())
                .put("sum_time", o.get("sum_time").getAsString())
                .put("sum_cost", o.get("money").getAsString())
                .put("cost", o.get("cost").getAsString())
                .put("time_cost", o.get("stop_cost").getAsString())
                .put("starting", o.get("starting").getAsString())
                .put("start_time", o.get("start_time").getAsString())
                .put("end_time", o.get("end_time").getAsString());
    }

    /**
     * uid, token, oid, money, type (1 Alipay, 2 WeChat), iscoupon (1 with coupon_id and coupon, 2 none)
     * -> AlipayOrderInfoResponse {url} / WPayOrderInfoReponse {config}: the order info, never a payment.
     */
    Reply payIndex(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String type = r.param("type", "");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail("请先选择支付方式");
        }
        String oid = r.param("oid", "");
        double due;
        JsonObject order = CarState.of(s).order(oid);
        if (order != null && u.uid.equals(order.get("uid").getAsString())) {
            if (!"0".equals(order.get("status").getAsString())) {
                return Reply.fail("该订单已支付");
            }
            due = order.get("money").getAsDouble();
            if ("1".equals(r.param("iscoupon"))) {
                JsonObject coupon = coupon(s, u, r.param("coupon_id", ""));
                if (coupon == null) {
                    return Reply.fail("优惠券不可用");
                }
                double off = coupon.get("money").getAsDouble();
                if (!(Math.abs(off - number(r.param("coupon"))) <= 0.005) || !(due > number(str(coupon, "fullmoney")))) {
                    return Reply.fail("优惠券不可用");
                }
                due -= off;
            }
        } else {
            JsonObject ticket = ticket(s, u, oid);
            if (ticket == null) {
                return Reply.fail("订单不存在");
            }
            if ("1".equals(str(ticket, "pay_status"))) {
                return Reply.fail("该罚单已支付");
            }
            due = number(str(ticket, "pay_money"));
        }
        if (!(Math.abs(number(r.param("money")) - due) <= 0.005)) {
            return Reply.fail("支付金额有误");
        }
        String amount = money(due);
        String nonce = s.newToken();
        if ("1".equals(type)) {
            return Reply.ok("ok").put("url", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + oid + "&total_amount=" + amount + "&subject=EuropCar&sign=" + nonce);
        }
        JsonObject config = new JsonObject();
        config.addProperty("appid", "wx0000000000000000");
        config.addProperty("mch_id", "1000000000");
        config.addProperty("prepay_id", "wx" + oid + nonce.substring(0, 8));
        config.addProperty("nonce_str", nonce.substring(0, 16));
        config.addProperty("timestamp", String.valueOf(s.now()));
        config.addProperty("wxpackage", "Sign=WXPay");
        config.addProperty("sign", nonce.substring(16));
        return Reply.ok("ok").put("config", config);
    }

    /**
     * uid, token, money -> GetCommisstionMoneyBean. The app sends it after its payment SDK said paid;
     * the stand-in confirms no payment, so nothing is credited.
     */
    Reply addCommission(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        return Reply.ok("支付未确认，暂无佣金").put("add_commission", "0").put("commission", "0");
    }

    // ------------------------------------------------------------------ helpers

    /** The user's trip when it is on that car, else null. */
    static CarState.Trip tripOn(State s, User u, String cid) {
        CarState.Trip t = CarState.of(s).trips.get(u.uid);
        return t != null && t.cid.equals(cid) ? t : null;
    }

    static String rid(CarState.Trip t) {
        return t.uid + "_" + t.start;
    }

    /** The service point whose radius the car stands in, or null. */
    static JsonObject pointAt(State s, JsonObject car) {
        double lat = car.get("latitude").getAsDouble();
        double lng = car.get("longtitude").getAsDouble();
        for (JsonElement e : s.seed("points")) {
            JsonObject p = e.getAsJsonObject();
            if (metres(lat, lng, p.get("latitude").getAsDouble(), p.get("longtitude").getAsDouble())
                    <= p.get("radius").getAsDouble()) {
                return p;
            }
        }
        return null;
    }

    /** Where the car stands: the service point's address, else its coordinates. */
    static String address(State s, JsonObject car) {
        JsonObject p = pointAt(s, car);
        if (p != null) {
            return p.get("address").getAsString();
        }
        return String.format(Locale.US, "北纬%.6f°, 东经%.6f°",
                car.get("latitude").getAsDouble(), car.get("longtitude").getAsDouble());
    }

    /** great-circle distance in metres */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** An unused coupon of the user's ({@link MiscState}), or null. */
    static JsonObject coupon(State s, User u, String id) {
        return MiscState.of(s).unusedCoupon(u.uid, id);
    }

    /** A traffic ticket of the user's ({@link TicketState}), or null. */
    static JsonObject ticket(State s, User u, String id) {
        JsonObject t = TicketState.of(s).ticket(id);
        return t != null && u.uid.equals(str(t, "uid")) ? t : null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
