/*
 * Stand-in for the app's backend: the profile (identity check), car delivery, driving school,
 * practice coach and service point paths. Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * /User/User, /User/user_submit, /Car/send_list, /Car/car_arrive, /user/sendCar, /Car/send_car,
 * /StudyCar/index, /StudyCar/buyOrder, /studyCar/drivingOrder, /Pay/details, /studyCar/orderDetail,
 * /StudyCar/refund, /Car/coach_list, /car/serveinfo.
 *
 * <p>A profile sent with /User/user_submit is under review (user_state 1) until a reviewer (a test)
 * sets the user's state. Delivery request status: "1" waiting for the service, "2" accepted, "3" car
 * on its way, "4" arrival confirmed by the user, "5" finished; is_show "1" = cancelled. The list's
 * status filter is the tab: 1 all, 2 waiting, 3 accepted (2, 3), 4 done (4, 5), 5 cancelled.
 * Driving-school order_type: 1 unpaid, 2 booked (paid), 3 done, 4 refund (stuatuse 1 asked, 2 granted,
 * 3 refused). Payments are never answered as paid: /Pay/details only gives the order string.
 */
public class ProfileRoutes implements Routes {
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.on("/User/User", this::profile);
        server.on("/User/user_submit", this::submitProfile);
        server.on("/Car/send_list", this::deliveries);
        server.on("/Car/car_arrive", this::arrive);
        server.on("/user/sendCar", this::models);
        server.on("/Car/send_car", this::askDelivery);
        server.on("/StudyCar/index", this::schools);
        server.on("/StudyCar/buyOrder", this::enrol);
        server.on("/studyCar/drivingOrder", this::schoolOrders);
        server.on("/Pay/details", this::payDetails);
        server.on("/studyCar/orderDetail", this::schoolOrder);
        server.on("/StudyCar/refund", this::refund);
        server.on("/Car/coach_list", this::coaches);
        server.on("/car/serveinfo", this::servicePoint);
    }

    // ------------------------------------------------------------------ profile

    static final String[] PROFILE_KEYS = {"img", "car_card", "card", "id_card", "username", "friend_phone",
            "driver_number", "paynumber"};

    /** uid, token -> PersonInfobeans: the profile as sent (empty strings before one is sent) */
    Reply profile(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = ProfileState.of(s).profiles.get(u.uid);
        JsonObject data = new JsonObject();
        for (String k : PROFILE_KEYS) {
            String v = p != null && p.has(k) ? p.get(k).getAsString() : "";
            if (k.equals("img") || k.equals("car_card")) {
                v = r.url(v);
            } else if (k.equals("card") && !v.isEmpty()) {
                String[] two = v.split(",");
                v = r.url(two[0]) + (two.length > 1 ? "," + r.url(two[1]) : "");
            }
            data.addProperty(k, v);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /**
     * multipart: uid, token, name, friend_phone, paynumber, driver_number, card_number and four photos
     * whose part names end in 1 (head), 2 (driving licence), 3 (ID front), 4 (ID back).
     * The profile goes under review: user_state 1.
     */
    Reply submitProfile(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String[][] fields = {{"name", "请填写姓名"}, {"friend_phone", "请填写亲友手机号"}, {"paynumber", "请填写支付宝账号"},
                {"driver_number", "请填写驾驶证号"}, {"card_number", "请填写身份证号"}};
        for (String[] f : fields) {
            if (!r.has(f[0])) {
                return Reply.fail(f[1]);
            }
        }
        String[] photos = new String[5];
        for (Map.Entry<String, Request.Part> e : r.files().entrySet()) {
            String name = e.getKey();
            char last = name.isEmpty() ? ' ' : name.charAt(name.length() - 1);
            if (last >= '1' && last <= '4' && e.getValue().data.length > 0) {
                String path = "/car/img/upload/" + u.uid + "/" + name;
                ProfileState.of(s).files.put(path, e.getValue());
                photos[last - '0'] = path;
            }
        }
        // a resubmission (after a refusal) without a new photo keeps the one the profile holds
        JsonObject had = ProfileState.of(s).profiles.get(u.uid);
        if (had != null) {
            String[] card = had.get("card").getAsString().split(",");
            String[] kept = {null, had.get("img").getAsString(), had.get("car_card").getAsString(), card[0],
                    card.length > 1 ? card[1] : null};
            for (int i = 1; i <= 4; i++) {
                photos[i] = photos[i] != null ? photos[i] : kept[i];
            }
        }
        String[] missing = {null, "请上传头像", "请上传驾驶证照片", "请上传身份证正面照", "请上传身份证反面照"};
        for (int i = 1; i <= 4; i++) {
            if (photos[i] == null) {
                return Reply.fail(missing[i]);
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("uid", u.uid);
        p.addProperty("username", r.param("name"));
        p.addProperty("friend_phone", r.param("friend_phone"));
        p.addProperty("paynumber", r.param("paynumber"));
        p.addProperty("driver_number", r.param("driver_number"));
        p.addProperty("id_card", r.param("card_number"));
        p.addProperty("img", photos[1]);
        p.addProperty("car_card", photos[2]);
        p.addProperty("card", photos[3] + "," + photos[4]);
        ProfileState.of(s).profiles.put(u.uid, p);
        u.user_state = 1;
        return Reply.ok("提交成功，请等待审核");
    }

    // ------------------------------------------------------------------ car delivery

    /** uid, token, page, status (the tab: 1 all, 2 waiting, 3 accepted, 4 done, 5 cancelled) -> ServiceListBean */
    Reply deliveries(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        ProfileState ps = ProfileState.of(s);
        int tab = r.intParam("status", 1);
        List<JsonObject> shown = new ArrayList<>();
        List<JsonObject> mine = ps.mine(ps.deliveries, u.uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject d = mine.get(i);
            boolean cancelled = !"0".equals(d.get("is_show").getAsString());
            String st = d.get("status").getAsString();
            boolean in;
            switch (tab) {
                case 2:
                    in = !cancelled && st.equals("1");
                    break;
                case 3:
                    in = !cancelled && (st.equals("2") || st.equals("3"));
                    break;
                case 4:
                    in = !cancelled && (st.equals("4") || st.equals("5"));
                    break;
                case 5:
                    in = cancelled;
                    break;
                default:
                    in = true;
            }
            if (in) {
                shown.add(d);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : page(shown, r.intParam("page", 1))) {
            JsonObject o = d.deepCopy();
            o.remove("uid");
            JsonObject m = ps.model(d.get("hope_car").getAsString());
            o.addProperty("hope_car", m == null ? "" : m.get("brand").getAsString() + " " + m.get("type").getAsString());
            data.add(o);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, id: the user confirms the car arrived -> SureUserCarBean (arrive "0" = confirmed) */
    Reply arrive(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject d = ProfileState.of(s).delivery(r.param("id"));
        if (d == null || !u.uid.equals(d.get("uid").getAsString())) {
            return Reply.fail("订单不存在");
        }
        String st = d.get("status").getAsString();
        if (!"0".equals(d.get("is_show").getAsString()) || !(st.equals("2") || st.equals("3"))) {
            return Reply.ok("该订单不能确认用车").put("arrive", "1");
        }
        d.addProperty("status", "4");
        return Reply.ok("确认成功").put("arrive", "0");
    }

    /** uid, token -> CarTypeInfoBean: result {brand [{brand, cid}], type [[{brand (the model), cid}]]} */
    Reply models(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        Set<String> brands = new LinkedHashSet<>();
        for (JsonObject m : ProfileState.of(s).models) {
            brands.add(m.get("brand").getAsString());
        }
        JsonArray brandList = new JsonArray();
        JsonArray typeList = new JsonArray();
        int n = 0;
        for (String b : brands) {
            JsonObject bo = new JsonObject();
            bo.addProperty("brand", b);
            bo.addProperty("cid", String.valueOf(++n));
            brandList.add(bo);
            JsonArray types = new JsonArray();
            for (JsonObject m : ProfileState.of(s).models) {
                if (b.equals(m.get("brand").getAsString())) {
                    JsonObject t = new JsonObject();
                    t.addProperty("brand", m.get("type").getAsString());
                    t.addProperty("cid", m.get("id").getAsString());
                    types.add(t);
                }
            }
            typeList.add(types);
        }
        JsonObject result = new JsonObject();
        result.add("brand", brandList);
        result.add("type", typeList);
        return Reply.ok("获取成功").put("result", result);
    }

    /** uid, token, area, address, hope_car (a model id), use_time, name, tel -> YueCheShenQingBean (apply "1") */
    Reply askDelivery(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String[][] fields = {{"area", "请选择地区"}, {"address", "请填写取车详细地址"}, {"hope_car", "请选择期望车型"},
                {"use_time", "请选择用车时间"}, {"name", "请填写联系人"}, {"tel", "请填写联系电话"}};
        for (String[] f : fields) {
            if (!r.has(f[0])) {
                return Reply.fail(f[1]);
            }
        }
        ProfileState ps = ProfileState.of(s);
        if (ps.model(r.param("hope_car")) == null) {
            return Reply.fail("没有该车型");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", s.newId());
        d.addProperty("uid", u.uid);
        d.addProperty("area", r.param("area"));
        d.addProperty("address", r.param("address"));
        d.addProperty("hope_car", r.param("hope_car"));
        d.addProperty("use_time", r.param("use_time"));
        d.addProperty("name", r.param("name"));
        d.addProperty("tel", r.param("tel"));
        d.addProperty("pay_money", "0.00");
        d.addProperty("get_money", "0.00");
        d.addProperty("is_show", "0");
        d.addProperty("status", "1");
        ps.deliveries.add(d);
        return Reply.ok("申请成功").put("apply", "1");
    }

    // ------------------------------------------------------------------ driving school

    /** [d_name, area, page] -> DrivingSchoolBean: the schools and their coaches */
    Reply schools(Request r, State s) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject sc : ProfileState.of(s).schools) {
            if (r.has("d_name") && !sc.get("d_name").getAsString().contains(r.param("d_name"))) {
                continue;
            }
            if (r.has("area") && !sc.get("area").getAsString().equals(r.param("area"))) {
                continue;
            }
            shown.add(sc);
        }
        JsonArray data = new JsonArray();
        for (JsonObject sc : page(shown, r.intParam("page", 1))) {
            JsonObject o = sc.deepCopy();
            o.addProperty("co_header", r.url(o.get("co_header").getAsString()));
            data.add(o);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, username, tel, id_card, address, did, cid -> ApplyBean: an unpaid order (order_type 1) */
    Reply enrol(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String[][] fields = {{"username", "请填写您的姓名"}, {"tel", "请填写正确的电话"}, {"id_card", "请填写正确的身份证"},
                {"address", "请填写您的地址"}};
        for (String[] f : fields) {
            if (!r.has(f[0])) {
                return Reply.fail(f[1]);
            }
        }
        ProfileState ps = ProfileState.of(s);
        JsonObject school = ps.school(r.param("did", ""), r.param("cid", ""));
        if (school == null) {
            return Reply.fail("没有该驾校或教练");
        }
        JsonObject o = school.deepCopy();
        String deid = s.newId();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(s.now() * 1000L));
        String indent = "JX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(s.now() * 1000L)) + deid;
        o.addProperty("de_id", deid);
        o.addProperty("uid", u.uid);
        o.addProperty("username", r.param("username"));
        o.addProperty("tel", r.param("tel"));
        o.addProperty("id_card", r.param("id_card"));
        o.addProperty("newaddress", r.param("address"));
        o.addProperty("order_type", 1);
        o.addProperty("stuatuse", 0);
        o.addProperty("indent", indent);
        o.addProperty("data_time", time);
        ps.orders.add(o);
        JsonObject data = new JsonObject();
        data.addProperty("info", "报名成功，请在订单中心完成付款");
        data.addProperty("c_id", o.get("cid").getAsString());
        data.addProperty("dr_id", o.get("did").getAsString());
        data.addProperty("u_id", u.uid);
        data.addProperty("indent", indent);
        data.addProperty("deta_time", time);
        data.addProperty("order_type", "1");
        data.addProperty("pay_type", "0");
        return Reply.ok("报名成功").put("data", data);
    }

    /** uid, token -> DrivingSchoolBean: the user's orders, newest first */
    Reply schoolOrders(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        ProfileState ps = ProfileState.of(s);
        List<JsonObject> mine = ps.mine(ps.orders, u.uid);
        JsonArray data = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            data.add(orderView(r, mine.get(i)));
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, deid, cid -> DrivingSchoolBean: data [the order] */
    Reply schoolOrder(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject o = ProfileState.of(s).order(r.param("deid"));
        if (o == null || !u.uid.equals(o.get("uid").getAsString())) {
            return Reply.fail("订单不存在");
        }
        JsonArray data = new JsonArray();
        data.add(orderView(r, o));
        return Reply.ok("获取成功").put("data", data);
    }

    private static JsonObject orderView(Request r, JsonObject order) {
        JsonObject o = order.deepCopy();
        o.remove("uid");
        o.addProperty("co_header", r.url(o.get("co_header").getAsString()));
        return o;
    }

    /**
     * uid, token, type (1 Alipay, 2 WeChat), deid, money: the payment order of an unpaid driving-school
     * order (AlipayOrderInfoResponse url / WPayOrderInfoReponse config). Never paid here.
     */
    Reply payDetails(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject o = ProfileState.of(s).order(r.param("deid"));
        if (o == null || !u.uid.equals(o.get("uid").getAsString())) {
            return Reply.fail("订单不存在");
        }
        if (o.get("order_type").getAsInt() != 1) {
            return Reply.fail("该订单无需付款");
        }
        String cost = o.get("cost").getAsString();
        if (!cost.equals(r.param("money"))) {
            return Reply.fail("支付金额不正确");
        }
        String indent = o.get("indent").getAsString();
        String type = r.param("type", "");
        if ("1".equals(type)) {
            return Reply.ok("获取成功").put("url", "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + indent + "\",\"total_amount\":\"" + cost
                    + "\",\"subject\":\"驾培报名\"}&sign=stub");
        }
        if ("2".equals(type)) {
            JsonObject config = new JsonObject();
            config.addProperty("appid", "wx0000000000000000");
            config.addProperty("mch_id", "1000000000");
            config.addProperty("prepay_id", "wx" + indent);
            config.addProperty("nonce_str", s.newToken().substring(0, 16));
            config.addProperty("timestamp", String.valueOf(s.now()));
            config.addProperty("wxpackage", "Sign=WXPay");
            config.addProperty("sign", "stub");
            return Reply.ok("获取成功").put("config", config);
        }
        return Reply.fail("请选择支付方式");
    }

    /**
     * multipart: token, uid, deid, did, cause and photos picname0..: a booked order (order_type 2)
     * becomes a refund request (order_type 4, stuatuse 1).
     */
    Reply refund(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        ProfileState ps = ProfileState.of(s);
        JsonObject o = ps.order(r.param("deid"));
        if (o == null || !u.uid.equals(o.get("uid").getAsString())) {
            return Reply.fail("订单不存在");
        }
        if (o.get("order_type").getAsInt() != 2) {
            return Reply.fail("该订单不能申请退款");
        }
        if (!r.has("cause")) {
            return Reply.fail("请输入退款原因");
        }
        JsonArray photos = new JsonArray();
        for (Map.Entry<String, Request.Part> e : r.files().entrySet()) {
            if (e.getKey().startsWith("picname") && e.getValue().data.length > 0) {
                String path = "/car/img/upload/" + u.uid + "/refund" + o.get("de_id").getAsString() + "_" + e.getKey();
                ps.files.put(path, e.getValue());
                photos.add(path);
            }
        }
        if (photos.size() == 0) {
            return Reply.fail("请上传照片");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("deid", o.get("de_id").getAsString());
        refund.addProperty("did", r.param("did", ""));
        refund.addProperty("uid", u.uid);
        refund.addProperty("cause", r.param("cause"));
        refund.add("photos", photos);
        ps.refunds.add(refund);
        o.addProperty("order_type", 4);
        o.addProperty("stuatuse", 1);
        return Reply.ok("申请已提交");
    }

    // ------------------------------------------------------------------ coaches, service point

    /** [area ("全部" all), status ("0" all), page] -> PeiLianBean: the practice coaches, PAGE_SIZE a page */
    Reply coaches(Request r, State s) {
        String area = r.param("area", "全部");
        String status = r.param("status", "0");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : s.seed("coaches")) {
            JsonObject c = e.getAsJsonObject();
            if (!area.equals("全部") && !area.equals(c.get("area").getAsString())) {
                continue;
            }
            if (!status.equals("0") && !status.equals(c.get("status").getAsString())) {
                continue;
            }
            shown.add(c);
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : page(shown, r.intParam("page", 1))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "area", "status", "status_zh", "img"}) {
                o.addProperty(k, c.get(k).getAsString());
            }
            o.addProperty("pic", r.url(c.get("pic").getAsString()));
            data.add(o);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token, sid -> ServerPointBean: one service point; car_num = free cars within its radius */
    Reply servicePoint(Request r, State s) {
        JsonObject point = null;
        for (JsonElement e : s.seed("points")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.param("sid"))) {
                point = e.getAsJsonObject();
            }
        }
        if (point == null) {
            return Reply.fail("服务点不存在");
        }
        double lat = point.get("latitude").getAsDouble();
        double lng = point.get("longtitude").getAsDouble();
        double radius = point.get("radius").getAsDouble();
        int free = 0;
        for (JsonObject car : CarState.of(s).cars) {
            if (car.get("status").getAsInt() == 0
                    && metres(lat, lng, car.get("latitude").getAsDouble(), car.get("longtitude").getAsDouble()) <= radius) {
                free++;
            }
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement e : point.getAsJsonArray("fileImg")) {
            imgs.add(r.url(e.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("fileImg", imgs);
        data.addProperty("busine", point.get("busine").getAsString());
        data.addProperty("servename", point.has("manager") ? point.get("manager").getAsString() : "");
        data.addProperty("servetel", point.get("servetel").getAsString());
        data.addProperty("car_num", free);
        return Reply.ok("获取成功").put("data", data);
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** great-circle distance in metres */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
