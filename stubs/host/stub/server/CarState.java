/*
 * Stand-in for the app's backend: what it remembers of cars, trips and trip orders. Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cars (seed section "cars": status 0 free, 1 in use, 2 in maintenance; "uid" the user who has it),
 * the trip each user is on, and the orders that returned trips become (seed section "orders" plus new ones).
 * The car paths (map, renting, driving, returning), the trip orders and payments share this one object:
 * {@code CarState.of(state)}.
 */
public final class CarState {
    /** A car taken by a user and not yet returned. */
    public static final class Trip {
        public final String uid;
        public final String cid;
        /** server clock, seconds */
        public final long start;
        public boolean unlocked;
        /** kilometres driven so far */
        public double distance;
        /** photos sent before use / before return */
        public boolean usePhotos;
        public boolean backPhotos;
        /** where the car stood when taken */
        public String startAddress = "";

        Trip(String uid, String cid, long start) {
            this.uid = uid;
            this.cid = cid;
            this.start = start;
        }
    }

    public final List<JsonObject> cars = new ArrayList<>();
    /** uid -> the trip that user is on */
    public final Map<String, Trip> trips = new HashMap<>();
    /** trip orders, newest last; each has "uid", "id", "status" ("0" unpaid, "1" paid) and the order fields */
    public final List<JsonObject> orders = new ArrayList<>();
    /** uid -> the car whose photos before use that user sent (/car/SubmitUse_img) and has not taken yet */
    public final Map<String, String> usePhotos = new HashMap<>();
    /** fault reports (/Car/repairs): "uid", "cid", "address", "cause", "photos" (the file names) */
    public final List<JsonObject> repairs = new ArrayList<>();

    private CarState(State state) {
        for (JsonElement e : state.seed("cars")) {
            cars.add(e.getAsJsonObject());
        }
        JsonArray seeded = state.seed("orders");
        for (JsonElement e : seeded) {
            orders.add(e.getAsJsonObject());
        }
    }

    public static CarState of(State state) {
        return state.area(CarState.class, () -> new CarState(state));
    }

    public JsonObject car(String id) {
        for (JsonObject c : cars) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public JsonObject order(String id) {
        for (JsonObject o : orders) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> ordersOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (uid.equals(o.get("uid").getAsString())) {
                list.add(o);
            }
        }
        return list;
    }

    /** The user takes the car: it is in use by them until {@link #end}. */
    public Trip take(User user, JsonObject car, long now) {
        Trip t = new Trip(user.uid, car.get("id").getAsString(), now);
        trips.put(user.uid, t);
        car.addProperty("status", 1);
        car.addProperty("uid", user.uid);
        user.cid = Integer.parseInt(t.cid);
        return t;
    }

    /** Whole minutes the trip has lasted by the server clock (a begun minute counts). */
    public static long minutes(Trip t, long now) {
        return Math.max(0, (now - t.start + 59) / 60);
    }

    /** The trip's cost so far, in yuan: minutes x the car's minute_price + km x its km_price (insurance apart). */
    public double cost(Trip t, long now) {
        JsonObject car = car(t.cid);
        return minutes(t, now) * car.get("minute_price").getAsDouble() + t.distance * car.get("km_price").getAsDouble();
    }

    /** {@link #take} by the car's id. */
    public Trip take(User user, String cid, long now) {
        return take(user, car(cid), now);
    }

    /** The trip ends: the car is free again and the user has none. */
    public void end(User user) {
        Trip t = trips.remove(user.uid);
        if (t != null) {
            JsonObject car = car(t.cid);
            car.addProperty("status", 0);
            car.remove("uid");
        }
        user.cid = 0;
    }
}
