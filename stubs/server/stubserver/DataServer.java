/*
 * Stand-in for the app's web servers (dataserver.example, apphost.example, sambad.in,
 * m.odishareporter.in:11002). It answers from the data files under stubs/data and chooses
 * what to send by each request's own parameters (query, form or JSON body), as the real
 * servers would. The app reaches it through the JVM proxy settings set by start().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DataServer {
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern ZODIAC = Pattern.compile("/([^/]+)/mobile_api/today_zodica\\.php");

    private final Path root;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final String[] saved = new String[PROPS.length];
    private HttpServer server;
    private ExecutorService pool;

    public DataServer(Path dataRoot) { root = dataRoot; }

    public DataServer() { this(Paths.get(System.getProperty("stubs.data", "stubs/data"))); }

    public synchronized DataServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(pool = Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
        for (int i = 0; i < PROPS.length; i++) saved[i] = System.getProperty(PROPS[i]);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        for (int i = 0; i < PROPS.length; i++) {
            if (saved[i] == null) System.clearProperty(PROPS[i]); else System.setProperty(PROPS[i], saved[i]);
        }
    }

    /** Every request seen, as "METHOD http://host[:port]/path[?query]"; live and thread-safe. */
    public List<String> requests() { return requests; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // through the proxy the request line carries the absolute URI: host, port, path and query
            URI u = ex.getRequestURI();
            requests.add(ex.getRequestMethod() + " " + u);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            route(ex, u.getHost(), u.getPath(), params(u.getRawQuery()), body);
        } catch (Exception e) {
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> q, String body)
            throws IOException, JSONException {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            send(ex, 200, "image/png", Files.readAllBytes(root.resolve("placeholder.png")));
            return;
        }
        Matcher m = ZODIAC.matcher(path);
        if (host.equals("sambad.in") && path.equals("/wp-json/wp/v2/horoscope")) {
            horoscope(ex, q);
        } else if (host.equals("dataserver.example") && m.matches()) {
            zodiac(ex, m.group(1), q);
        } else if (host.equals("m.odishareporter.in") && (path.equals("/postHistory") || path.equals("/postDetail"))) {
            JSONObject b;
            try { b = new JSONObject(body); }
            catch (JSONException e) { json(ex, 400, new JSONObject().put("errorMessage", "Invalid Request")); return; }
            if (path.equals("/postHistory")) postHistory(ex, b); else postDetail(ex, b);
        } else {
            Path f = root.resolve(host).resolve(path.substring(1));
            if (!Files.isRegularFile(f)) { text(ex, 404, "Not Found"); return; }
            send(ex, 200, JSON, Files.readAllBytes(f));
        }
    }

    /** WordPress REST: GET /wp-json/wp/v2/horoscope?order=asc|desc&per_page=&page= (always by date). */
    private void horoscope(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        List<JSONObject> posts = list(read("sambad.in/horoscope.json"));
        Comparator<JSONObject> c = Comparator.comparing(o -> o.optString("date"));
        posts.sort("asc".equalsIgnoreCase(q.get("order")) ? c : c.reversed());
        // per_page is taken as sent with no cap, while WordPress rejects values outside 1 to 100
        // with a 400 rest_invalid_param error.
        int perPage = toInt(q.get("per_page"), 10);
        int page = toInt(q.get("page"), 1);
        int total = posts.size(), pages = (total + perPage - 1) / perPage;
        if (page > pages && total > 0) {
            json(ex, 400, new JSONObject().put("code", "rest_post_invalid_page_number")
                    .put("message", "The page number requested is larger than the number of pages available.")
                    .put("data", new JSONObject().put("status", 400)));
            return;
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) out.put(posts.get(i));
        // Sends no X-WP-Total or X-WP-TotalPages headers, while WordPress reports the post and
        // page totals in them.
        json(ex, 200, out);
    }

    /** /<lang>/mobile_api/today_zodica.php[?type_id=N] */
    private void zodiac(HttpExchange ex, String lang, Map<String, String> q) throws IOException, JSONException {
        Path f = root.resolve("dataserver.example").resolve(lang).resolve("signs.json");
        if (!Files.isRegularFile(f)) { text(ex, 404, "Not Found"); return; }
        String type = q.get("type_id");
        JSONArray out = new JSONArray();
        for (JSONObject o : list(read(f))) if (type == null || type.equals(o.optString("id"))) out.put(o);
        json(ex, 200, out.length() > 0 ? new JSONObject().put("status", 1).put("data", out)
                : new JSONObject().put("status", 0).put("message", "No Data Found").put("data", out));
    }

    /** POST /postHistory {"start":0,"limit":"10","sort":"postDate","direction":"DESC","categoryType":3} */
    private void postHistory(HttpExchange ex, JSONObject b) throws IOException, JSONException {
        List<JSONObject> posts = new ArrayList<>();
        Object cat = b.opt("categoryType");
        for (JSONObject p : list(read("m.odishareporter.in/posts.json"))) {
            if (cat == null || cat == JSONObject.NULL || str(cat).equals(str(p.opt("categoryType")))) posts.add(p);
        }
        String sort = b.optString("sort").isEmpty() ? "postDate" : b.optString("sort");
        Comparator<JSONObject> c = Comparator.comparing(o -> str(o.opt(sort)));
        posts.sort("ASC".equalsIgnoreCase(b.optString("direction")) ? c : c.reversed());
        int start = toInt(b.opt("start"), 0);
        int end = Math.min(posts.size(), start + toInt(b.opt("limit"), 10));
        JSONArray out = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject p = new JSONObject(posts.get(i).toString());
            p.remove("postContent"); // the list carries no text: postDetail does
            out.put(p);
        }
        answer(ex, out);
    }

    /** POST /postDetail {"postId":"101"} */
    private void postDetail(HttpExchange ex, JSONObject b) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(read("m.odishareporter.in/posts.json"))) {
            if (str(p.opt("postId")).equals(str(b.opt("postId")))) { out.put(p); break; }
        }
        answer(ex, out);
    }

    private void answer(HttpExchange ex, JSONArray out) throws IOException, JSONException {
        json(ex, 200, new JSONObject().put("errorMessage", out.length() > 0 ? "Sucessful" : "No Record Found")
                .put("dataList", out));
    }

    private JSONArray read(String rel) throws IOException, JSONException { return read(root.resolve(rel)); }

    private static JSONArray read(Path f) throws IOException, JSONException { return new JSONArray(Files.readString(f, UTF_8)); }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            m.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    /** A JSON value as text, with whole numbers written without a fraction (3.0 and "3" both give "3"). */
    private static String str(Object v) {
        if (v == null || v == JSONObject.NULL) return "";
        boolean whole = v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue();
        return whole ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
    }

    private static int toInt(Object v, int def) {
        try { return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim()); }
        catch (NumberFormatException e) { return def; }
    }

    private static void text(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", s.getBytes(UTF_8));
    }

    private static void json(HttpExchange ex, int code, Object j) throws IOException {
        send(ex, code, JSON, j.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
