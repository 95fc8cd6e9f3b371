/*
 * Stand-in for the app's backend: the reply envelope {"status":1,"info":"...","islogin":0, ...payload}
 * that the app's ResponseBean and the beans beside it read. Not the real server.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One JSON reply: status, info (never null), islogin, then the payload keys in the order put.
 * Values may be strings, numbers, booleans, lists, maps, Gson JsonElements or plain objects
 * (Gson writes their fields).
 */
public final class Reply {
    final Map<String, Object> fields = new LinkedHashMap<>();
    /** a file's bytes sent instead of the envelope (a download), or null */
    byte[] body;
    String contentType;

    private Reply(int status, String info) {
        fields.put("status", status);
        fields.put("info", info == null ? "" : info);
        fields.put("islogin", 0);
    }

    /** status 1 */
    public static Reply ok(String info) {
        return new Reply(1, info);
    }

    /** status 0, the error text in info */
    public static Reply fail(String info) {
        return new Reply(0, info);
    }

    /** another status, the error text in info */
    public static Reply fail(int status, String info) {
        return new Reply(status, info);
    }

    /** the reply to a request whose uid/token don't name a signed-in user */
    public static Reply notSignedIn() {
        return fail("请先登录");
    }

    /** A file sent as it is, not an envelope (a download such as the update package). */
    public static Reply file(String contentType, byte[] body) {
        Reply r = new Reply(1, "");
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    public Reply put(String key, Object value) {
        if ("info".equals(key) && value == null) {
            value = "";
        }
        fields.put(key, value);
        return this;
    }

    public Reply islogin(int islogin) {
        fields.put("islogin", islogin);
        return this;
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public int status() {
        return ((Number) fields.get("status")).intValue();
    }

    public String info() {
        return (String) fields.get("info");
    }

    public String toJson() {
        return State.GSON.toJson(fields);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
