/*
 * Stand-in for the app's backend: what it remembers of users' profiles (the identity check), car
 * delivery requests, driving-school orders and refund requests. Not the real server.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed sections: "profiles" (one per uid: the PersonInfobeans data fields), "deliveries" (car delivery
 * requests: uid plus the ServiceListBean fields), "car_models" (the models a delivery may ask for),
 * "schools" (driving schools and their coaches, DrivingSchoolBean fields) and "school_orders"
 * (enrolments: uid plus the DrivingSchoolBean fields). {@code ProfileState.of(state)}.
 */
public final class ProfileState {
    /** uid -> the profile sent for review (or seeded) */
    public final Map<String, JsonObject> profiles = new HashMap<>();
    /** every file uploaded, by "path" (/car/img/upload/...) */
    public final Map<String, Request.Part> files = new LinkedHashMap<>();
    /** delivery requests, oldest first: id, uid, area, address, hope_car (a model id), use_time, name, tel, pay_money, get_money, is_show, status */
    public final List<JsonObject> deliveries = new ArrayList<>();
    public final List<JsonObject> models = new ArrayList<>();
    public final List<JsonObject> schools = new ArrayList<>();
    /** driving-school orders, oldest first: de_id, uid, order_type (1 unpaid, 2 booked, 3 done, 4 refund), stuatuse, ... */
    public final List<JsonObject> orders = new ArrayList<>();
    /** refund requests: deid, did, uid, cause, photos (paths) */
    public final List<JsonObject> refunds = new ArrayList<>();

    private ProfileState(State state) {
        for (JsonElement e : state.seed("profiles")) {
            JsonObject o = e.getAsJsonObject();
            profiles.put(o.get("uid").getAsString(), o);
        }
        for (JsonElement e : state.seed("deliveries")) {
            deliveries.add(e.getAsJsonObject());
        }
        for (JsonElement e : state.seed("car_models")) {
            models.add(e.getAsJsonObject());
        }
        for (JsonElement e : state.seed("schools")) {
            schools.add(e.getAsJsonObject());
        }
        for (JsonElement e : state.seed("school_orders")) {
            orders.add(e.getAsJsonObject());
        }
    }

    public static ProfileState of(State state) {
        return state.area(ProfileState.class, () -> new ProfileState(state));
    }

    public JsonObject delivery(String id) {
        return find(deliveries, "id", id);
    }

    public JsonObject model(String id) {
        return find(models, "id", id);
    }

    /** A school entry (one coach of a school) by school id and coach id. */
    public JsonObject school(String did, String cid) {
        for (JsonObject s : schools) {
            if (s.get("did").getAsString().equals(did) && s.get("cid").getAsString().equals(cid)) {
                return s;
            }
        }
        return null;
    }

    public JsonObject order(String deid) {
        return find(orders, "de_id", deid);
    }

    public List<JsonObject> mine(List<JsonObject> list, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : list) {
            if (uid.equals(o.get("uid").getAsString())) {
                mine.add(o);
            }
        }
        return mine;
    }

    /**
     * A field of a record as text, or null: list "deliveries", "orders" or "refunds", index from the
     * start (negative: from the end). For tests, whose sandbox has Gson types of its own.
     */
    public String field(String list, int index, String key) {
        List<JsonObject> l = "deliveries".equals(list) ? deliveries : "orders".equals(list) ? orders : refunds;
        JsonObject o = l.get(index < 0 ? l.size() + index : index);
        return o.has(key) ? (o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString()) : null;
    }

    /** A field of the user's profile as text, or null (tests). */
    public String profile(String uid, String key) {
        JsonObject p = profiles.get(uid);
        return p != null && p.has(key) ? p.get(key).getAsString() : null;
    }

    /** The reviewer decides a refund request: stuatuse 2 granted, 3 refused. */
    public void reviewRefund(String deid, int stuatuse) {
        order(deid).addProperty("stuatuse", stuatuse);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
