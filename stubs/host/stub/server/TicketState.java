/*
 * Stand-in for the app's backend: what it remembers of traffic tickets, invoices asked for and the
 * photos sent to clear a ticket's points. Not the real server.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tickets (seed section "tickets"): each has "uid", "id" and the MyWeiZhangBean item's keys;
 * "pay_status" "0" unpaid / "1" paid; "punish_score" the points ("0" a fine only); "punish_status" for the
 * points: "0" not dealt with, "1" sent for review (the stand-in has no reviewer, so it stays so),
 * "2" refused. The invoices (seed section "invoices"): "uid", "money", "time" and the fields of the request.
 * Trip orders are {@link CarState}'s. {@code TicketState.of(state)}.
 */
public final class TicketState {
    /** traffic tickets, newest last */
    public final List<JsonObject> tickets = new ArrayList<>();
    /** invoices asked for, oldest first */
    public final List<JsonObject> invoices = new ArrayList<>();
    /** photos sent by /My/submit_points_img: the path answered -> the upload (its "uid", "name", "size") */
    public final Map<String, JsonObject> uploads = new LinkedHashMap<>();

    private TicketState(State state) {
        for (JsonElement e : state.seed("tickets")) {
            tickets.add(e.getAsJsonObject());
        }
        for (JsonElement e : state.seed("invoices")) {
            invoices.add(e.getAsJsonObject());
        }
    }

    public static TicketState of(State state) {
        return state.area(TicketState.class, () -> new TicketState(state));
    }

    public JsonObject ticket(String id) {
        for (JsonObject t : tickets) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** the user's tickets, newest first */
    public List<JsonObject> ticketsOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tickets) {
            if (uid.equals(t.get("uid").getAsString())) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** the user's invoices, newest first */
    public List<JsonObject> invoicesOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : invoices) {
            if (uid.equals(i.get("uid").getAsString())) {
                list.add(0, i);
            }
        }
        return list;
    }
}
