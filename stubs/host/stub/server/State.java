/*
 * Stand-in for the app's backend: the server's memory (accounts, SMS codes, each area's data), seeded
 * from stubs/data/server-data.json. Not the real server.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Everything the stand-in server remembers. Handlers run with this object locked.
 *
 * <p>The seed: {@link #load()} reads the resource "server-data.json" (stubs/data is a test resource root),
 * or the file named by the system property {@code stub.server.data}, or stubs/data/server-data.json
 * under the working directory. Sections are JSON arrays or objects; {@link #seed(String)} gives a copy.
 */
public final class State {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final String DATA_RESOURCE = "server-data.json";

    /** An SMS code issued by /Index/GetCode. */
    public static final class Code {
        public final String phone;
        public final String type;
        public final String code;
        public final String reid;
        public boolean used;

        Code(String phone, String type, String code, String reid) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.reid = reid;
        }
    }

    private final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** the last code issued to each phone */
    public final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Object> areas = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public State(JsonObject seed) {
        this.seed = seed;
        JsonArray list = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = str(o, "uid", String.valueOf(nextId++));
            u.phone = str(o, "phone", "");
            u.pwd = str(o, "pwd", "");
            u.name = str(o, "name", "");
            u.img = str(o, "img", "");
            u.type = str(o, "type", "1");
            u.number = str(o, "number", "");
            u.p_code = str(o, "p_code", "");
            u.user_state = o.has("user_state") ? o.get("user_state").getAsInt() : 0;
            u.sign_in_num = o.has("sign_in_num") ? o.get("sign_in_num").getAsInt() : 0;
            u.elsewhere = o.has("elsewhere") && o.get("elsewhere").getAsBoolean();
            u.raw = o.deepCopy();
            users.add(u);
        }
    }

    /** The seed file, read afresh. */
    public static State load() {
        return new State(readSeed());
    }

    static JsonObject readSeed() {
        try {
            String file = System.getProperty("stub.server.data");
            if (file != null && !file.isEmpty()) {
                return parse(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            }
            InputStream in = State.class.getClassLoader() == null ? null
                    : State.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            File f = new File("stubs/data/" + DATA_RESOURCE);
            if (f.isFile()) {
                return parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read the stand-in server's seed data", e);
        }
        throw new IllegalStateException("no seed data: resource " + DATA_RESOURCE + " not on the class path");
    }

    private static JsonObject parse(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    /** A copy of a seed section (array or object), or null when the file has none. */
    public JsonElement seedElement(String section) {
        JsonElement e = seed.get(section);
        return e == null ? null : e.deepCopy();
    }

    /** A copy of a seed section that is an array; empty when absent. */
    public JsonArray seed(String section) {
        JsonElement e = seed.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** A copy of a seed section that is an object; empty when absent. */
    public JsonObject seedObject(String section) {
        JsonElement e = seed.get(section);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /**
     * An area's own state object, made on first use (typically from {@link #seed}) and kept until reset.
     * Key it by the area's class: {@code state.area(CarState.class, () -> new CarState(state))}.
     */
    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> key, Callable<T> make) {
        Object o = areas.get(key.getName());
        if (o == null) {
            try {
                o = make.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            areas.put(key.getName(), o);
        }
        return (T) o;
    }

    public User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userById(String uid) {
        if (uid == null) {
            return null;
        }
        for (User u : users) {
            if (uid.equals(u.uid)) {
                return u;
            }
        }
        return null;
    }

    public User userByNumber(String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (number.equalsIgnoreCase(u.number)) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user the request's uid and token name, or null. */
    public User session(Request r) {
        User u = userById(r.param("uid"));
        if (u == null || !u.signedIn() || !u.token.equals(r.param("token"))) {
            return null;
        }
        return u;
    }

    public User addUser(String phone, String pwd) {
        User u = new User();
        u.uid = newId();
        u.phone = phone;
        u.pwd = pwd;
        u.number = "T" + u.uid;
        u.raw.addProperty("uid", u.uid);
        u.raw.addProperty("phone", phone);
        users.add(u);
        return u;
    }

    /** A fresh id, unique in this state. */
    public synchronized String newId() {
        String id;
        do {
            id = String.valueOf(nextId++);
        } while (userById(id) != null);
        return id;
    }

    public String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            b.append("0123456789abcdef".charAt(random.nextInt(16)));
        }
        return b.toString();
    }

    /** Issues a 6-digit SMS code to the phone (the stand-in "sends" it by printing it to stderr). */
    public Code issueCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        Code c = new Code(phone, type, code, newId());
        codes.put(phone, c);
        System.err.println("[stub sms] to " + phone + ": " + code + " (type " + type + ")");
        return c;
    }

    /** The last unused code issued to the phone with that type, or null. */
    public Code issued(String phone, String type) {
        Code c = codes.get(phone);
        return c != null && !c.used && c.type.equals(type) ? c : null;
    }

    /** The last code issued to the phone (used or not), or null: for tests. */
    public String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** seconds added to the server's clock (tests move it on with {@link #advance}) */
    public long clockOffset;

    /** seconds since the epoch, on the server's clock */
    public long now() {
        return System.currentTimeMillis() / 1000L + clockOffset;
    }

    /** Moves the server's clock on (a trip that lasts an hour without waiting an hour). */
    public void advance(long seconds) {
        clockOffset += seconds;
    }
}
