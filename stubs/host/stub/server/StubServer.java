/*
 * Stand-in for the app's backend (the server behind "/car/api.php/<Controller>/<action>"): a small HTTP
 * server on the JDK's com.sun.net.httpserver, answering from memory. Not the real server.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The stand-in server. Paths are matched without regard to case, with or without the "/car/api.php"
 * prefix. Every class {@code stub.server.*Routes} that implements {@link Routes} registers its paths.
 * An unknown path answers {"status":0,"info":"unknown path &lt;path&gt;","islogin":0} and is logged to stderr.
 *
 * <pre>
 *   StubServer server = StubServer.start();          // a free loopback port
 *   server.url();                                     // "http://127.0.0.1:PORT"
 *   StubServer.shared();                              // one per class loader; sets -Deuropcar.server
 * </pre>
 *
 * Alone: {@code java -cp ... stub.server.StubServer [port]}.
 */
public final class StubServer {
    /** The system property the app reads its server address from. */
    public static final String HOST_PROPERTY = "europcar.server";

    private static StubServer shared;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());
    private volatile State state;
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose = Boolean.getBoolean("stub.server.log");

    /** A server with the seed state and every *Routes class registered, not yet listening. */
    public StubServer() {
        this(State.load());
    }

    public StubServer(State state) {
        this.state = state;
        for (Routes r : findRoutes()) {
            r.register(this);
        }
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on the loopback port given (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.listen(port);
        return s;
    }

    /**
     * The one server of this class loader, started on first use, with the app's server setting
     * ({@value #HOST_PROPERTY}) pointed at it. The app reads the setting once, so tests share this
     * server and call {@link #reset()} for a fresh state.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HOST_PROPERTY, shared.url());
        }
        return shared;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the app's server setting */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    /** Back to the seed state; forgets the logged requests. */
    public void reset() {
        State fresh = State.load();
        synchronized (this) {
            state = fresh;
        }
        requests.clear();
        unknown.clear();
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Registers a path such as "/Index/Login" (case and the "/car/api.php" prefix don't matter). */
    public void on(String path, Route route) {
        String key = Request.normalise(path);
        if (routes.containsKey(key)) {
            System.err.println("[stub server] path registered twice: " + path);
        }
        routes.put(key, route);
    }

    public boolean handles(String path) {
        return routes.containsKey(Request.normalise(path));
    }

    /** Every request answered so far (tests read what the app sent). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to the path, or null. */
    public Request last(String path) {
        String key = Request.normalise(path);
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(key)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /** How many requests went to the path. */
    public int count(String path) {
        String key = Request.normalise(path);
        int n = 0;
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(key)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The unknown paths asked for so far. */
    public List<String> unknownPaths() {
        synchronized (unknown) {
            return new ArrayList<>(unknown);
        }
    }

    /** Answers a request directly (without HTTP). */
    public Reply answer(Request request) {
        requests.add(request);
        Route route = routes.get(request.path);
        if (route == null) {
            unknown.add(request.rawPath);
            System.err.println("[stub server] unknown path " + request.rawPath + " " + request.params());
            return Reply.fail("unknown path " + request.rawPath);
        }
        State s = state;
        try {
            synchronized (s) {
                Reply reply = route.handle(request, s);
                if (reply == null) {
                    return Reply.fail("no reply");
                }
                return reply;
            }
        } catch (Exception | Error e) {
            System.err.println("[stub server] " + request.rawPath + " failed: " + e);
            e.printStackTrace();
            return Reply.fail("server error: " + e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = URLDecoder.decode(rawPath == null ? "/" : rawPath, "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/car/img/") || lower.startsWith("/img/")) {
                send(ex, 200, "image/png", PIXEL);
                return;
            }
            Request request = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), base,
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Reply reply = answer(request);
            if (reply.body != null) {
                send(ex, 200, reply.contentType, reply.body);
                return;
            }
            String json = reply.toJson();
            if (verbose) {
                System.err.println("[stub server] " + request + " -> " + json);
            }
            // always 200: the app reads the status and info of the envelope (Volley drops non-2xx bodies)
            send(ex, 200, "application/json; charset=utf-8",
                    json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 1x1 PNG, the answer to every image path (avatars, adverts, car photos). */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Every stub.server.*Routes class that implements Routes, by name. */
    static List<Routes> findRoutes() {
        TreeSet<String> names = new TreeSet<>();
        String pkg = StubServer.class.getPackage() != null ? StubServer.class.getPackage().getName() : "stub.server";
        String dir = pkg.replace('.', '/');
        ClassLoader cl = StubServer.class.getClassLoader();
        try {
            Enumeration<URL> urls = cl.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            names.add(f.getName());
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<Routes> found = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith("Routes.class") || n.indexOf('$') >= 0 || n.equals("Routes.class")) {
                continue;
            }
            String cls = pkg + "." + n.substring(0, n.length() - ".class".length());
            try {
                Class<?> c = Class.forName(cls, true, cl);
                if (Routes.class.isAssignableFrom(c)) {
                    found.add((Routes) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("[stub server] can't register " + cls + ": " + e);
            }
        }
        return found;
    }

    /** Runs the server alone: {@code StubServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        s.setVerbose(true);
        System.out.println("stand-in server at " + s.url() + "/car/api.php  (paths: " + s.routes.keySet() + ")");
    }
}
