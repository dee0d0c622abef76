// Stand-in for the salon backend, which can't be had: a plain-JDK http/https server on 127.0.0.1 with state seeded from stubs/backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The salon backend stand-in: {@link #start()} once per JVM, then inspect or seed its state. */
public final class Backend {

    /** One endpoint: returns a JsonElement, a String (sent as is), a byte[] (PNG) or null (empty body). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A parsed request: query, form, JSON and multipart fields all land in {@link #p}. */
    public static final class Req {
        public String method, host, path, body = "";
        public String[] args = new String[0];
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** Path segment after the route prefix ("" when absent). */
        public String arg(int i) {
            return i < args.length ? args[i] : "";
        }
    }

    private static Backend instance;
    static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> failing = new ArrayList<>();
    private final List<Req> log = new ArrayList<>();
    JsonObject data;
    /** The payment stand-ins approve (set only by a test's own call of {@link #approvePayments()}). */
    boolean approving;

    private Backend() {
        reset();
        SalonHandlers.register(this);
        AccountHandlers.register(this);
        WalletHandlers.register(this);
    }

    /** JVM-wide keys (Robolectric sandboxes load their own copy of this class): the running server, the active dispatcher. */
    private static final String SERVER = "backend.stand-in.server", ACTIVE = "backend.stand-in.dispatch";

    /**
     * Starts the stand-in once per JVM (http :80, https :443 on 127.0.0.1) and returns this class loader's instance,
     * which from now on answers the requests (so a test inspects the state the app talks to).
     */
    public static Backend start() {
        synchronized (System.getProperties()) {
            if (instance == null) instance = new Backend();
            Function<Object[], Object[]> d = instance::dispatch;
            System.getProperties().put(ACTIVE, d);
            if (System.getProperties().get(SERVER) == null) {
                try {
                    listen();
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in failed to start", e);
                }
                System.getProperties().put(SERVER, Boolean.TRUE);
            }
            return instance;
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("backend.keystore", args[0]);
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
    }

    private static void listen() throws Exception {
        String ks = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore", "target/backend.jks"));
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // another test JVM of the same build may hold the ports: wait for it (up to 20 minutes)
        for (int i = 0; ; i++) {
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", Backend::exchange);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                }
                return;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                if (i >= 2400) throw e;
                if (i == 0) System.err.println("backend stand-in: ports 80/443 busy, waiting");
                Thread.sleep(500);
            }
        }
    }

    // ---------------------------------------------------------------- public API for tests

    /** Reloads the seeded state (appointments, reviews, wallet, ...) from the data file. */
    public synchronized void reset() {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        try (InputStream in = new File(file).exists() ? new FileInputStream(file)
                : Backend.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend data file " + file, e);
        }
        failing.clear();
        log.clear();
        approving = false;
    }

    /** From now until reset(), the payment stand-ins (Britebex, Amex page, Stripe tokens, shop payment and order) approve. */
    public synchronized void approvePayments() {
        approving = true;
    }

    /** A state list of the data file by name (appointments, reviews, feedback, wallet, gift_cards, ...), live. */
    public synchronized JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** A state object of the data file by name (salon, giftcard_settings, ...), live. */
    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** The next request whose path contains pathPart answers HTTP 500 with an empty body. */
    public synchronized void failNext(String pathPart) {
        failing.add(pathPart);
    }

    /** Fields of the last request whose path contains pathPart, or null. */
    public synchronized Map<String, String> lastRequest(String pathPart) {
        for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).path.contains(pathPart)) return log.get(i).p;
        return null;
    }

    void on(String prefix, Handler h) {
        routes.put(prefix, h);
    }

    // ---------------------------------------------------------------- request handling

    /** Runs in the loader that started the server: hands the raw request to the active dispatcher. */
    @SuppressWarnings("unchecked")
    private static void exchange(HttpExchange ex) {
        Object[] res;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            Object[] raw = {ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), buf.toByteArray()};
            res = ((Function<Object[], Object[]>) System.getProperties().get(ACTIVE)).apply(raw);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Object[]{500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
        try {
            byte[] out = (byte[]) res[2];
            ex.getResponseHeaders().set("Content-Type", (String) res[1]);
            ex.sendResponseHeaders((Integer) res[0], out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    /** {method, host, rawPath, rawQuery, contentType, body} to {code, contentType, bytes}. */
    private Object[] dispatch(Object[] raw) {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(raw);
            Object res;
            synchronized (this) {
                log.add(r);
                String fail = null;
                for (String f : failing) if (r.path.contains(f)) fail = f;
                if (fail != null) {
                    failing.remove(fail);
                    res = null;
                    code = 500;
                } else {
                    res = route(r);
                }
            }
            if (res == NOT_FOUND) {
                code = 404;
                res = "Not Found";
            } else if (res instanceof Status) {
                code = ((Status) res).code;
                res = ((Status) res).body;
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = "image/png";
            } else {
                String s = res == null ? "" : res.toString();
                if (s.startsWith("<")) type = "text/html; charset=utf-8";
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        return new Object[]{code, type, out};
    }

    static final Object NOT_FOUND = new Object();

    /** A handler's answer with an HTTP status other than 200. */
    static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private Object route(Req r) throws Exception {
        String[] segs = Arrays.stream(r.path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        for (int n = segs.length; n > 0; n--) {
            Handler h = routes.get(String.join("/", Arrays.copyOf(segs, n)));
            if (h != null) {
                r.args = Arrays.copyOfRange(segs, n, segs.length);
                return h.handle(r);
            }
        }
        String low = r.path.toLowerCase();
        if (low.matches(".*\\.(png|jpe?g|gif)$")) return PNG;
        return NOT_FOUND;
    }

    private static Req parse(Object[] raw) throws Exception {
        Req r = new Req();
        r.method = (String) raw[0];
        r.host = String.valueOf(raw[1]).replaceAll(":\\d+$", "");
        r.path = URLDecoder.decode(((String) raw[2]).replace("+", "%2B"), "UTF-8");
        form(r, (String) raw[3]);
        byte[] body = (byte[]) raw[5];
        String ct = String.valueOf(raw[4]);
        if (ct.startsWith("multipart/")) {
            multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            String t = r.body.trim();
            if (t.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet())
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (!t.isEmpty()) {
                form(r, t);
            }
        }
        return r;
    }

    private static void form(Req r, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            String name = m.find() ? m.group(1) : "";
            byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name, bytes);
            else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers for the handlers

    /** A 1x1 PNG for every image URL (uploads, thumbnails). */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Copies of the items of list whose key equals value (all items when key is null), without keys starting with "_". */
    JsonArray where(String list, String key, String value) {
        JsonArray res = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || s(o, key).equals(value)) res.add(clean(o));
        }
        return res;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject clean(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    /** Next id for a list: one more than the largest numeric value of key. */
    int nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), key).replaceAll("\\D", "")));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** The client account named by slc_id / client_id / ClientId / clientid / email fields, or null. */
    JsonObject client(Req r) {
        for (String k : new String[]{"slc_id", "SlcId"}) if (!r.p(k).isEmpty() && find("clients", "slc_id", r.p(k)) != null) return find("clients", "slc_id", r.p(k));
        for (String k : new String[]{"client_id", "ClientId", "clientid", "clientId"}) if (!r.p(k).isEmpty() && find("clients", "clientid", r.p(k)) != null) return find("clients", "clientid", r.p(k));
        return null;
    }
}
