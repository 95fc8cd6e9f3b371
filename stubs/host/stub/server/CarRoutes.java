/*
 * Stand-in for the app's backend: the map home's paths (cars on the map, the car card, the nearest car,
 * the car filter, the use-car gate, the trip in progress, adverts, the version check, recommended parking
 * sites). Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * /Car/Index, /car/getBrand, /car/area, /Car/Truck, /car/reserve, /Car/car, /Car/getType_info, /User/code,
 * /Stop/recommend_stop, /Car/myuse, /car/useIncar, /My/advert_list, /Server/updateInfo.
 *
 * <p>Cars, trips and trip orders are {@link CarState}'s. The use-car gate (/User/code) answers {@code state}
 * from the account: 1 profile not verified (user_state 0, 1 or 3), then by the deposit
 * ({@link WalletState#cashType}) 2 none ("0"), 7 refund under review ("3"), 5 low ("1"); 4 an unpaid trip
 * order; by the user's tickets ({@link TicketState}) 6 an unpaid one, 8 points not dealt with; 3 a car in
 * use; else 0. The version check answers {@link Home} (seeded from the section "system": version,
 * app_end, link, remarke); adverts are the seed section "adverts" (end_time, unix seconds).
 */
public class CarRoutes implements Routes {
    static final double EARTH_RADIUS = 6378137.0;

    /** The home's own memory: the version-check settings (seed section "system") and the recommended sites. */
    public static final class Home {
        /** the newest version "a.b.c", the maintenance switch ("0" closes the app), the
         * download link and the change notes; tests may change them */
        public String version;
        public String appEnd;
        public String link;
        public final List<String> remarke = new ArrayList<>();
        /** parking sites users recommended (/Stop/recommend_stop), oldest first */
        public final List<JsonObject> sites = new ArrayList<>();

        private Home(State s) {
            JsonObject sys = s.seedObject("system");
            version = str(sys, "version");
            appEnd = str(sys, "app_end");
            link = str(sys, "link");
            if (sys.has("remarke") && sys.get("remarke").isJsonArray()) {
                for (JsonElement e : sys.getAsJsonArray("remarke")) {
                    remarke.add(e.getAsString());
                }
            }
        }

        public static Home of(State s) {
            return s.area(Home.class, () -> new Home(s));
        }
    }

    @Override
    public void register(StubServer server) {
        server.on("/Car/Index", this::cars);
        server.on("/car/getBrand", this::brands);
        server.on("/car/area", this::areas);
        server.on("/Car/Truck", this::truck);
        server.on("/car/reserve", this::reserve);
        server.on("/Car/car", this::nearest);
        server.on("/Car/getType_info", this::typeInfo);
        server.on("/User/code", this::gate);
        server.on("/Stop/recommend_stop", this::recommendStop);
        server.on("/Car/myuse", this::myUse);
        server.on("/car/useIncar", this::useInCar);
        server.on("/My/advert_list", this::adverts);
        server.on("/Server/updateInfo", this::updateInfo);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int status(JsonObject car) {
        JsonElement e = car.get("status");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** 2 the user's own car, 1 another user's car in use, 0 otherwise */
    static int userstatus(JsonObject car, User u) {
        String holder = str(car, "uid");
        if (holder.isEmpty()) {
            return 0;
        }
        return u != null && holder.equals(u.uid) ? 2 : 1;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1);
        double b = Math.toRadians(lat2);
        double dLat = b - a;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(a) * Math.cos(b) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** uid, token (signed in, optional) -> CarInfoDetailBean: every car with its state for this user */
    Reply cars(Request r, State s) {
        User u = s.session(r);
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject car : CarState.of(s).cars) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(car, "id"));
            m.put("latitude", str(car, "latitude"));
            m.put("longtitude", str(car, "longtitude"));
            m.put("angle", str(car, "angle").isEmpty() ? "0" : str(car, "angle"));
            m.put("status", status(car));
            m.put("userstatus", userstatus(car, u));
            m.put("code", str(car, "code"));
            m.put("type", str(car, "type"));
            m.put("color", str(car, "color"));
            m.put("brand", str(car, "brand"));
            m.put("number", str(car, "number"));
            m.put("tell", str(car, "tell"));
            m.put("time", str(car, "time"));
            m.put("use_type", str(car, "use_type"));
            data.add(m);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** -> CarClassBean: result[] {brand, _child[] {brand (the type), color[]}}, from the cars */
    Reply brands(Request r, State s) {
        Map<String, Map<String, Set<String>>> tree = new LinkedHashMap<>();
        for (JsonObject car : CarState.of(s).cars) {
            Map<String, Set<String>> types = tree.computeIfAbsent(str(car, "brand"), k -> new LinkedHashMap<>());
            types.computeIfAbsent(str(car, "type"), k -> new LinkedHashSet<>()).add(str(car, "color"));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Set<String>>> b : tree.entrySet()) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map.Entry<String, Set<String>> t : b.getValue().entrySet()) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("brand", t.getKey());
                child.put("color", new ArrayList<>(t.getValue()));
                children.add(child);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("brand", b.getKey());
            item.put("_child", children);
            result.add(item);
        }
        return Reply.ok("获取成功").put("result", result);
    }

    /** -> AreaBean: data[] the regions the cars stand in */
    Reply areas(Request r, State s) {
        Set<String> regions = new LinkedHashSet<>();
        for (JsonObject car : CarState.of(s).cars) {
            if (!str(car, "region").isEmpty()) {
                regions.add(str(car, "region"));
            }
        }
        return Reply.ok("获取成功").put("data", new ArrayList<>(regions));
    }

    /** uid, token -> CarTruckBean: data[] (the app keeps it and reads nothing of it) */
    Reply truck(Request r, State s) {
        if (s.session(r) == null) {
            return Reply.notSignedIn();
        }
        return Reply.ok("获取成功").put("data", new JsonArray());
    }

    /** uid, token, cid -> ReserveCarBean: the car card */
    Reply reserve(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonObject car = CarState.of(s).car(r.param("cid", ""));
        if (car == null) {
            return Reply.fail("车辆不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("brand", str(car, "brand"));
        data.put("type", str(car, "type"));
        data.put("color", str(car, "color"));
        data.put("car_number", str(car, "car_number").isEmpty() ? str(car, "number") : str(car, "car_number"));
        data.put("status", status(car));
        data.put("userstatus", userstatus(car, u));
        data.put("url", r.url("/car/html/rules.html"));
        data.put("title", "用车规则");
        data.put("address", "");
        return Reply.ok("获取成功").put("data", data);
    }

    static Map<String, Object> carItem(JsonObject car) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(car, "id"));
        m.put("latitude", str(car, "latitude"));
        m.put("longtitude", str(car, "longtitude"));
        m.put("car_number", str(car, "car_number").isEmpty() ? str(car, "number") : str(car, "car_number"));
        m.put("type", str(car, "type"));
        m.put("color", str(car, "color"));
        return m;
    }

    static double parse(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** uid, token, latitude, longtitude -> MessageCarsBean: data[0] the nearest free car, [] when none */
    Reply nearest(Request r, State s) {
        if (s.session(r) == null) {
            return Reply.notSignedIn();
        }
        double lat = parse(r.param("latitude", ""), Double.NaN);
        double lng = parse(r.param("longtitude", ""), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return Reply.fail("无法获取您的位置");
        }
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject car : CarState.of(s).cars) {
            if (status(car) != 0) {
                continue;
            }
            double d = distance(lat, lng, parse(str(car, "latitude"), 0), parse(str(car, "longtitude"), 0));
            if (d < bestDistance) {
                bestDistance = d;
                best = car;
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        if (best != null) {
            data.add(carItem(best));
        }
        return Reply.ok("获取成功").put("data", data);
    }

    static boolean matches(JsonObject car, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(car, key));
    }

    /**
     * uid, token and the choices: brand, type (or Type), color (or Color), Seat, is_oil, Region ->
     * MessageCarsBean: the free cars that match every choice given (an absent one matches all)
     */
    Reply typeInfo(Request r, State s) {
        if (s.session(r) == null) {
            return Reply.notSignedIn();
        }
        String type = r.has("type") ? r.param("type") : r.param("Type");
        String color = r.has("color") ? r.param("color") : r.param("Color");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject car : CarState.of(s).cars) {
            if (status(car) == 0
                    && matches(car, "brand", r.param("brand"))
                    && matches(car, "type", type)
                    && matches(car, "color", color)
                    && matches(car, "seat", r.param("Seat"))
                    && matches(car, "is_oil", r.param("is_oil"))
                    && matches(car, "region", r.param("Region"))) {
                data.add(carItem(car));
            }
        }
        return Reply.ok(data.isEmpty() ? "暂无符合条件的车辆" : "获取成功").put("data", data);
    }

    /** The use-car gate's state for the user (see the class comment). */
    static int gateState(State s, User u) {
        if (u.user_state != 2) {
            return 1;
        }
        String cash = WalletState.cashType(u);
        if ("0".equals(cash)) {
            return 2;
        }
        if ("3".equals(cash)) {
            return 7;
        }
        if ("1".equals(cash)) {
            return 5;
        }
        CarState cars = CarState.of(s);
        for (JsonObject o : cars.ordersOf(u.uid)) {
            if ("0".equals(str(o, "status"))) {
                return 4;
            }
        }
        for (JsonObject t : TicketState.of(s).ticketsOf(u.uid)) {
            if ("0".equals(str(t, "pay_status"))) {
                return 6;
            }
            String points = str(t, "punish_status");
            if (!"0".equals(str(t, "punish_score")) && ("0".equals(points) || "2".equals(points))) {
                return 8;
            }
        }
        if (cars.trips.containsKey(u.uid)) {
            return 3;
        }
        return 0;
    }

    /** Why the gate refuses the user a car (the app's words for each state), or null when it lets them. */
    static String gateRefusal(State s, User u) {
        switch (gateState(s, u)) {
            case 0:
                return null;
            case 1:
                return u.user_state == 1 ? "您处于待审核状态不能用车" : "您需要完善资料以后，才能使用车辆";
            case 2:
                return "您还未交押金,需要交押金后才能使用";
            case 3:
                return "您当前已有正在使用的车辆";
            case 4:
                return "您当前有未完成的订单,请处理!";
            case 5:
                return "您是低押金用户,需要补足押金后才能使用";
            case 7:
                return "您有押金提现申请状态，暂时没法用车";
            default:
                return "您当前有罚单,请先处理!";
        }
    }

    /** uid, token [, cid] -> UserPowerBean: state, user_state, car (0 when another user has that car), usecar */
    Reply gate(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        JsonObject car = cars.car(r.param("cid", ""));
        return Reply.ok("获取成功")
                .put("state", gateState(s, u))
                .put("user_state", u.user_state)
                .put("car", car != null && userstatus(car, u) == 1 ? 0 : 1)
                .put("usecar", cars.trips.containsKey(u.uid));
    }

    /** uid, token, stop_name, site, stop_money, content -> CommitSuccessBean: success "1" */
    Reply recommendStop(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String name = r.param("stop_name", "").trim();
        String site = r.param("site", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("车场名称不能为空");
        }
        if (site.isEmpty()) {
            return Reply.fail("具体位置不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.newId());
        o.addProperty("uid", u.uid);
        o.addProperty("stop_name", name);
        o.addProperty("site", site);
        o.addProperty("stop_money", r.param("stop_money", ""));
        o.addProperty("content", r.param("content", ""));
        o.addProperty("time", String.valueOf(s.now()));
        Home.of(s).sites.add(o);
        return Reply.ok("提交成功").put("success", "1");
    }

    /** uid, token -> MyUseCarBean (flat): the car in use, now "0" when none */
    Reply myUse(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        CarState.Trip t = cars.trips.get(u.uid);
        JsonObject car = t == null ? null : cars.car(t.cid);
        if (car == null) {
            return Reply.ok("当前没有用车").put("now", "0").put("islock", "0").put("cid", "").put("code", "")
                    .put("type", "").put("color", "").put("is_oil", "0").put("longtitude", "")
                    .put("latitude", "").put("car_mark", "");
        }
        return Reply.ok("获取成功")
                .put("now", "1")
                .put("islock", t.unlocked ? "1" : "0")
                .put("cid", t.cid)
                .put("code", str(car, "code"))
                .put("type", str(car, "type"))
                .put("color", str(car, "color"))
                .put("is_oil", str(car, "is_oil").isEmpty() ? "0" : str(car, "is_oil"))
                .put("longtitude", str(car, "longtitude"))
                .put("latitude", str(car, "latitude"))
                .put("car_mark", str(car, "car_mark"));
    }

    /** uid, token -> UsingCarBean: data {start_time, distance, pay_money} of the trip in progress */
    Reply useInCar(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        CarState cars = CarState.of(s);
        CarState.Trip t = cars.trips.get(u.uid);
        JsonObject car = t == null ? null : cars.car(t.cid);
        if (car == null) {
            return Reply.fail("当前没有用车");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("start_time", String.valueOf(t.start));
        data.put("distance", String.format(java.util.Locale.ROOT, "%.1f", t.distance));
        data.put("pay_money", String.format(java.util.Locale.ROOT, "%.2f", cars.cost(t, s.now())));
        return Reply.ok("获取成功").put("data", data);
    }

    /** -> AdvertisementBean: the adverts not yet over, image and link as addresses on this server */
    Reply adverts(Request r, State s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement e : s.seed("adverts")) {
            JsonObject a = e.getAsJsonObject();
            String end = str(a, "end_time");
            if (!end.isEmpty() && parse(end, Double.MAX_VALUE) < s.now()) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", str(a, "title"));
            m.put("describe", str(a, "describe"));
            m.put("link", r.url(str(a, "link")));
            m.put("image", r.url(str(a, "image")));
            m.put("overdue_info", str(a, "overdue_info").isEmpty() ? "0" : str(a, "overdue_info"));
            m.put("end_time", end);
            data.add(m);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** -> UpdataVersionBean: the newest version, its notes, download link and app_end as the data holds */
    Reply updateInfo(Request r, State s) {
        Home home = Home.of(s);
        return Reply.ok("获取成功")
                .put("app_end", home.appEnd)
                .put("version", home.version)
                .put("remarke", new ArrayList<>(home.remarke))
                .put("link", r.url(home.link));
    }
}
