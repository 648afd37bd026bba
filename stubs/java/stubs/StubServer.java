// A small stand-in for the conference server that the app talks to, written from the app's own
// callers (the requests its API classes build and the JSON keys its parsers read). The real
// server belongs to the app's maker and cannot be had; this one answers the same paths from its
// seed data (stubs/data/seed.json) and in-memory state, on the JDK's own HTTP server.
//
// Start: java -cp <classes>:<gson.jar> stubs.StubServer [port]   (or -Dstub.port=PORT, default 8080)
// Seed file: -Dstub.data=PATH, else stubs/data/seed.json relative to the working directory.
// Access token lifetime: -Dstub.tokenTtl=SECONDS (default 3600). -Dstub.log=false silences the request log.
// From tests in the same JVM: StubServer s = StubServer.start(0); s.port(); s.stop();
// The app is pointed at it with the JVM system property mkonferencja.server=http://127.0.0.1:PORT.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Answers HTTP requests on a loopback address from in-memory Store state, using the JDK HttpServer
 * with four daemon threads. serve turns each request into a Call and runs dispatch while holding
 * the store's lock. dispatch drops any prefix before the last /api/, peels an optional numeric
 * segment, the admin, secured and user scope words, and a conference slug, then matches what
 * remains against the routes that AccountApi, ContentApi and SocialApi register, in registration
 * order. authorize checks the bearer token, session key, admin flag and membership before the
 * handler runs. serve replaces {server} in JSON replies with a base URL built from the Host
 * header.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private ExecutorService executor;
    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<OutputStream>> subscribers = new LinkedHashMap<>();

    enum Auth { PUBLIC, OPTIONAL, USER, ADMIN }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] pattern;
        final Auth auth;
        final boolean needsConf;
        final boolean joins;
        final Handler handler;

        Route(String method, String pattern, Auth auth, boolean needsConf, boolean joins, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.auth = auth;
            this.needsConf = needsConf;
            this.joins = joins;
            this.handler = handler;
        }

        /** "#" matches an integer, "*" any segment; both are captured in order. */
        List<String> match(String method, List<String> rest) {
            if (!this.method.equals(method) && !("GET".equals(this.method) && "HEAD".equals(method))) {
                return null;
            }
            if (rest.size() != pattern.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                String s = rest.get(i);
                if ("#".equals(p)) {
                    if (!s.matches("-?\\d+")) {
                        return null;
                    }
                    args.add(s);
                } else if ("*".equals(p)) {
                    args.add(s);
                } else if (!p.equals(s)) {
                    return null;
                }
            }
            return args;
        }
    }

    /** One request with what the router found out about it. */
    static final class Call {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        String base;
        List<String> args = new ArrayList<>();
        boolean secured;
        boolean admin;
        boolean userScope;
        String key;
        String token;
        Store.Conf conf;
        Store.Account user;
        private JsonObject json;
        private Multipart form;

        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                if (!contentType.startsWith("multipart/") && body.length > 0) {
                    try {
                        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) {
                            json = e.getAsJsonObject();
                        }
                    } catch (RuntimeException ignored) {
                        // a body that is not JSON reads as {}
                    }
                }
            }
            return json;
        }

        Multipart form() {
            if (form == null) {
                form = contentType.startsWith("multipart/") ? Multipart.parse(contentType, body) : new Multipart();
            }
            return form;
        }

        boolean isMultipart() {
            return contentType.startsWith("multipart/");
        }

        /** A body field, from a JSON body or a multipart form. */
        String field(String name) {
            if (isMultipart()) {
                String v = form().fields.get(name);
                return v == null ? "" : v;
            }
            return Store.str(json(), name);
        }

        int intField(String name, int fallback) {
            try {
                String v = field(name);
                return v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int n(int i) {
            return Integer.parseInt(args.get(i));
        }

        String s(int i) {
            return args.get(i);
        }

        int uid() {
            return user == null ? 0 : user.id();
        }
    }

    static final class Reply {
        final int status;
        final byte[] bytes;
        final String type;

        Reply(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }
    }

    static Reply ok(JsonElement body) {
        return json(200, body);
    }

    static Reply ok() {
        return ok(new JsonObject());
    }

    static Reply noContent() {
        return new Reply(204, new byte[0], null);
    }

    /** An error the way ApiManager.ApiResponse reads it: message plus errors[{code, field}]. */
    static Reply error(int status, int code, String field, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        if (code > 0) {
            JsonArray errors = new JsonArray();
            JsonObject e = new JsonObject();
            e.addProperty("code", code);
            e.addProperty("field", field == null ? "" : field);
            e.addProperty("message", message);
            errors.add(e);
            body.add("errors", errors);
        }
        return json(status, body);
    }

    static Reply status(int status, String message) {
        return error(status, 0, null, message);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, null, "json:" + GSON.toJson(clean(body)));
    }

    /** Copies a value without the server-only keys (those starting with "_"). */
    static JsonElement clean(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (!m.getKey().startsWith("_")) {
                    out.add(m.getKey(), clean(m.getValue()));
                }
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(clean(item));
            }
            return out;
        }
        return e;
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        new AccountApi(this).register();
        new ContentApi(this).register();
        new SocialApi(this).register();
    }

    void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, true, false, handler));
    }

    void global(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, false, false, handler));
    }

    void joining(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, true, true, handler));
    }

    public static StubServer start(int port) throws IOException {
        long ttl = Long.parseLong(System.getProperty("stub.tokenTtl", "3600")) * 1000L;
        StubServer s = new StubServer(port, new Store(Store.defaultSeed(), ttl));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer s = start(port);
        System.out.println("Stand-in conference server on http://127.0.0.1:" + s.port()
                + " (seed " + Store.defaultSeed() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        if ("/.well-known/mercure".equals(ex.getRequestURI().getPath()) && "GET".equals(ex.getRequestMethod())) {
            subscribe(ex);
            return;
        }
        Reply reply;
        Call call = new Call();
        try {
            call.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            call.path = URLDecoder.decode(raw, StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    call.query.put(k, v);
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                call.body = in.readAllBytes();
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            call.contentType = ct == null ? "" : ct.toLowerCase().startsWith("multipart/") ? ct : ct.toLowerCase();
            String host = ex.getRequestHeaders().getFirst("Host");
            call.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer")) {
                call.token = auth.substring(6).trim();
            }
            synchronized (store) {
                reply = dispatch(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(500, "Internal error: " + e);
        }
        if (!"false".equals(System.getProperty("stub.log"))) {
            System.out.println(call.method + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        byte[] out = reply.bytes;
        String type = reply.type;
        if (type != null && type.startsWith("json:")) {
            out = type.substring(5).replace("{server}", call.base).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (reply.status == 204 || "HEAD".equals(call.method)) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        }
        ex.close();
    }

    /**
     * The config's mercureUrl hub: GET ?topic=T with the room's token as Bearer (as ChatFragment.startMessageStream
     * builds it) opens a server-sent-event stream; each message posted to the room with that topic comes as one event.
     */
    private void subscribe(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String topic = "";
        for (String pair : q == null ? new String[0] : q.split("&")) {
            if (pair.startsWith("topic=")) {
                topic = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer") ? auth.substring(6).trim() : "";
        boolean allowed = false;
        synchronized (store) {
            for (Store.Conf c : store.conferences.values()) {
                for (JsonObject room : c.coll("chat_rooms")) {
                    allowed |= !topic.isEmpty() && topic.equals(Store.str(room, "chatRoomTopic")) && token.equals(Store.str(room, "token"));
                }
            }
        }
        if (!"false".equals(System.getProperty("stub.log"))) {
            System.out.println("GET " + ex.getRequestURI() + " -> " + (allowed ? "200 (event stream)" : "401"));
        }
        if (!allowed) {
            ex.sendResponseHeaders(401, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        os.write(":\n\n".getBytes(StandardCharsets.UTF_8));
        os.flush();
        synchronized (subscribers) {
            subscribers.computeIfAbsent(topic, k -> new ArrayList<>()).add(os);
        }
    }

    /** Sends the update as an event to every open stream of the topic, dropping the streams that are gone. */
    void publish(String topic, String base, JsonElement update) {
        byte[] event = ("id: " + update.getAsJsonObject().get("id") + "\ndata: " + GSON.toJson(clean(update)).replace("{server}", base)
                + "\n\n").getBytes(StandardCharsets.UTF_8);
        synchronized (subscribers) {
            List<OutputStream> streams = subscribers.getOrDefault(topic, new ArrayList<>());
            streams.removeIf(os -> {
                try {
                    os.write(event);
                    os.flush();
                    return false;
                } catch (IOException gone) {
                    return true;
                }
            });
        }
    }

    private Reply dispatch(Call call) throws Exception {
        String path = call.path;
        int apiAt = path.lastIndexOf("/api/");
        if (apiAt > 0) {
            path = path.substring(apiAt);
        }
        List<String> segs = new ArrayList<>(Arrays.asList(path.split("/")));
        segs.removeIf(String::isEmpty);
        if (segs.isEmpty()) {
            JsonObject hello = new JsonObject();
            hello.addProperty("name", "conference server stand-in");
            return ok(hello);
        }
        if (segs.size() == 2 && "img".equals(segs.get(0))) {
            return new Reply(200, picture(segs.get(1)), "image/png");
        }
        if (segs.size() == 2 && "uploads".equals(segs.get(0))) {
            byte[] data = store.uploads.get(segs.get(1));
            return data == null ? status(404, "Not found") : new Reply(200, data, "application/octet-stream");
        }
        if (segs.size() == 2 && "rss".equals(segs.get(0)) && store.conferences.containsKey(segs.get(1).replace(".xml", ""))) {
            return new Reply(200, rss(call, store.conferences.get(segs.get(1).replace(".xml", ""))), "application/rss+xml; charset=utf-8");
        }
        if (segs.get(segs.size() - 1).equals("crash.json")) {
            store.crashReports.add(new String(call.body, StandardCharsets.UTF_8));
            return ok();
        }
        int i = 0;
        if (segs.get(0).equals("api")) {
            i = 1;
            if (i < segs.size() && segs.get(i).matches("\\d+")) {
                i++;
            }
        }
        while (i < segs.size() && Arrays.asList("admin", "secured", "user").contains(segs.get(i))) {
            call.admin |= segs.get(i).equals("admin");
            call.secured |= segs.get(i).equals("secured");
            call.userScope |= segs.get(i).equals("user");
            i++;
        }
        List<String> rest = new ArrayList<>(segs.subList(i, segs.size()));
        if (!rest.isEmpty() && store.conferences.containsKey(rest.get(0)) && rest.size() > 1) {
            call.conf = store.conferences.get(rest.remove(0));
        }
        Route route = find(call, rest);
        if (route == null && rest.size() > 1 && call.conf == null) {
            call.key = rest.get(0);
            route = find(call, rest.subList(1, rest.size()));
        }
        if (route == null) {
            return status(404, "No such path on the stand-in: " + call.method + " " + call.path);
        }
        Reply denied = authorize(call, route);
        if (denied != null) {
            return denied;
        }
        return route.handler.handle(call);
    }

    private Route find(Call call, List<String> rest) {
        for (Route r : routes) {
            List<String> args = r.match(call.method, rest);
            if (args != null) {
                call.args = args;
                return r;
            }
        }
        return null;
    }

    /** Bearer token, session key, membership and admin checks: 401 as ApiManager.handleError expects. */
    private Reply authorize(Call call, Route route) {
        Store.Account user = null;
        String problem = null;
        if (call.token == null || call.token.isEmpty()) {
            problem = "JWT Token not found";
        } else {
            Store.Token t = store.accessTokens.get(call.token);
            if (t == null) {
                problem = "Invalid JWT Token";
            } else if (t.expiresAt < System.currentTimeMillis()) {
                problem = "Expired JWT Token";
            } else {
                user = store.accounts.get(t.userId);
            }
        }
        boolean required = route.auth == Auth.USER || route.auth == Auth.ADMIN
                || (call.secured && route.auth == Auth.OPTIONAL);
        if (required && user == null) {
            return status(401, problem);
        }
        call.user = user;
        if (call.conf == null && route.needsConf) {
            return status(404, "No conference in the path: " + call.method + " " + call.path);
        } else if (call.conf != null && user != null && user.memberships.containsKey(call.conf.slug)) {
            user.lastSlug = call.conf.slug;
        }
        if (call.key != null && !(user != null && call.key.equals(call.token))) {
            return status(403, "Access denied: unknown session key " + call.key);
        }
        if (route.auth == Auth.ADMIN && (user == null || !user.isAdmin())) {
            return status(403, "Access denied");
        }
        if (user != null && required && call.conf != null && !route.joins && route.needsConf
                && !user.memberships.containsKey(call.conf.slug)) {
            return status(403, "Access denied: not a member of " + call.conf.slug);
        }
        return null;
    }

    /** The conference's articles as the RSS feed that the RSS module's source ({server}/rss/SLUG.xml) reads. */
    private static byte[] rss(Call call, Store.Conf conf) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(xmlText(Store.str(conf.meta, "name"))).append("</title>");
        java.text.SimpleDateFormat rfc822 = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.US);
        for (JsonElement e : conf.live("articles")) {
            JsonObject a = e.getAsJsonObject();
            xml.append("<item><title>").append(xmlText(Store.str(a, "title"))).append("</title><description>")
                    .append(xmlText(Store.str(a, "short_description"))).append("</description><link>").append(call.base)
                    .append("/rss/").append(conf.slug).append(".xml#").append(Store.str(a, "id")).append("</link><pubDate>")
                    .append(rfc822.format(new java.util.Date(Store.num(a, "publishedAt_ts", 0) * 1000L))).append("</pubDate></item>");
        }
        return xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small plain picture for the seed's image URLs ({server}/img/NAME.png). */
    private static byte[] picture(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stores an uploaded file and gives back the URL it is served from. */
    String saveUpload(Call call, String part) {
        byte[] data = call.form().files.get(part);
        if (data == null) {
            return null;
        }
        String name = store.newSecret("f") + extension(call.form().fileNames.get(part));
        store.uploads.put(name, data);
        return "{server}/uploads/" + name;
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
