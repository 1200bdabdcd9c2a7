package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The stand-in for the app's backend: not the real service. One HTTP port serves the main API
 * (Home/, Both/, Teacher_home/), the live API (?service=...), the WeChat sign-in and pay stand-ins
 * (sns/, pay/) and uploaded files (/uploadfiles/); a second port serves the socket.io chat.
 * State lives in memory, seeded from seed.json; every reply is computed from it and the request.
 * Usage: java standin.StandInServer [httpPort=8080] [socketPort=3121] [uploadDir=uploads]
 */
public class StandInServer {

    /** msg of a successful reply and of an unknown sign: the app's AppConfig.CODE and SignErro. */
    public static final String CODE = "操作成功";
    public static final String SIGN_ERRO = "签名已失效";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One part of the backend: it adds its routes and, if it has one, its socket.io side. */
    interface Area {
        void routes(StandInServer s);

        default void socket(SocketIOServer io) {
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by Req.user() when the sign is unknown: the reply is SIGN_ERRO. */
    static class SignError extends RuntimeException {
    }

    /** A request: form or multipart fields, uploaded files, the query and the raw body. */
    public class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        String path;
        /** The host:port the client addressed (its Host header). */
        String host;
        byte[] body;

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return form.containsKey(key);
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose sign the request carries; an unknown sign ends the request with SIGN_ERRO. */
        JsonObject user() {
            JsonObject u = db.userBySign(get("sign"));
            if (u == null) {
                throw new SignError();
            }
            return u;
        }

        /** The items of one page as the app asks them (page from 1, page_size). */
        List<JsonObject> page(List<JsonObject> all) {
            int size = getInt("page_size", 10);
            int from = (Math.max(getInt("page", 1), 1) - 1) * size;
            return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        }
    }

    final Db db;
    final File uploadDir;
    private final Map<String, List<Object[]>> routes = new HashMap<>();
    private HttpServer http;
    private SocketIOServer io;
    private ScheduledExecutorService polls;

    static Area[] areas() {
        return new Area[]{new Account(), new Wechat(), new Location(), new Live(), new Enroll(), new Uploads(), new Recognition(), new Home(),
                new Circle(), new Billing(), new Coupons(), new My(), new Coach()};
    }

    public StandInServer(File uploadDir) {
        this.uploadDir = uploadDir;
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            db = new Db(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Area a : areas()) {
            a.routes(this);
        }
    }

    /** Routes a path (or "?service=Name" for the live API) to a handler. */
    void on(String path, Handler h) {
        on(path, r -> true, h);
    }

    /** Two methods of the app share some paths: the first route whose test takes the fields wins. */
    void on(String path, Predicate<Req> test, Handler h) {
        routes.computeIfAbsent(path, k -> new ArrayList<>()).add(new Object[]{test, h});
    }

    public StandInServer start(int port, int socketPort) throws IOException {
        uploadDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (socketPort > 0) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(socketPort);
            // a run right after another finds the port's closed connections still waiting (TIME_WAIT)
            config.getSocketConfig().setReuseAddress(true);
            // netty-socketio answers a POST before it handles the packets in it: with one thread for
            // all connections, a client's packets are still handled in the order it sent them when one
            // comes by polling and the next by websocket (as during the upgrade)
            config.setWorkerThreads(1);
            io = new SocketIOServer(config);
            for (Area a : areas()) {
                a.socket(io);
            }
            io.start();
            // netty-socketio answers an upgrade probe with a single noop on the client's poll; when that
            // noop ends a poll made before the probe's answer came, the client's next poll is never
            // answered, and its upgrade and all it sends meanwhile wait until that poll times out. An
            // engine.io server keeps ending a client's polls until it has upgraded; so does this one.
            polls = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stand-in polls");
                t.setDaemon(true);
                return t;
            });
            polls.scheduleWithFixedDelay(this::endPolls, 100, 100, TimeUnit.MILLISECONDS);
        }
        log("stand-in server on http://127.0.0.1:" + port + "/ and socket.io on " + socketPort);
        return this;
    }

    /** What the server keeps in one table (tests read it to see what the app sent). */
    public List<JsonObject> rows(String table) {
        return db.table(table);
    }

    public void stop() {
        http.stop(0);
        if (io != null) {
            polls.shutdownNow();
            io.stop();
        }
    }

    /** A noop on the poll of each client still on polling. */
    private void endPolls() {
        for (SocketIOClient c : io.getAllClients()) {
            if (c.getTransport() == Transport.POLLING) {
                ((NamespaceClient) c).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING);
            }
        }
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    static JsonObject reply(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject ok(Object data) {
        return reply(CODE, data);
    }

    static JsonObject fail(String msg) {
        return reply(msg, null);
    }

    /** {"list": items, ...} as most of the app's list models read them. */
    static JsonObject listOf(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add("list", a);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        try {
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            r.host = ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery(), r.query);
            r.body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(r, type.substring(type.indexOf("boundary=") + 9));
            } else if (!type.contains("xml")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.form);
            }
            if (r.path.startsWith("uploadfiles/")) {
                // the files uploaded, else those that come with the seed (resources/uploadfiles/)
                File f = new File(uploadDir, r.path.substring("uploadfiles/".length()));
                byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
                try (InputStream seeded = data == null ? StandInServer.class.getResourceAsStream("/" + r.path) : null) {
                    data = seeded != null ? readAll(seeded) : data;
                }
                send(ex, data != null ? 200 : 404, "application/octet-stream", data != null ? data : new byte[0]);
                return;
            }
            String key = r.path.isEmpty() && r.query.containsKey("service") ? "?service=" + r.query.get("service") : r.path;
            Handler h = find(key, r);
            if (h == null && r.path.contains("/")) {
                // paths that carry values in their segments, such as Home/Notice/get_details/noticeid/3
                for (String k : routes.keySet()) {
                    if (k.endsWith("/") && r.path.startsWith(k)) {
                        h = find(k, r);
                    }
                }
            }
            log(ex.getRequestMethod() + " /" + key + " " + r.form.keySet());
            if (h == null) {
                send(ex, 404, "text/plain", ("no route " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                out = h.handle(r);
            } catch (SignError e) {
                out = fail(SIGN_ERRO);
            }
            if (out instanceof String) {
                String s = (String) out;
                send(ex, 200, s.startsWith("<xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Handler find(String key, Req r) {
        for (Object[] route : routes.getOrDefault(key, new ArrayList<>())) {
            if (((Predicate<Req>) route[0]).test(r)) {
                return (Handler) route[1];
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body into fields and files (the bytes between the boundaries). */
    private static void multipart(Req r, String boundary) {
        byte[] b = r.body;
        byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int headStart = at + sep.length + 2;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(b, sep, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(b, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 3121;
        File dir = new File(args.length > 2 ? args[2] : "uploads");
        new StandInServer(dir).start(port, socketPort);
    }

    /** The in-memory tables: each top-level array of seed.json is a table of JSON objects. */
    static class Db {
        final Map<String, List<JsonObject>> tables = new HashMap<>();
        final Map<String, String> signs = new HashMap<>();

        Db(JsonObject seed) {
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    rows.add(el.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }

        synchronized List<JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        synchronized List<JsonObject> where(String table, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : table(table)) {
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                    out.add(o);
                }
            }
            return out;
        }

        JsonObject first(String table, String field, String value) {
            List<JsonObject> rows = where(table, field, value);
            return rows.isEmpty() ? null : rows.get(0);
        }

        /** Adds a row with the next free id. */
        synchronized JsonObject insert(String table, JsonObject row) {
            int max = 0;
            for (JsonObject o : table(table)) {
                try {
                    max = Math.max(max, Integer.parseInt(o.get("id").getAsString()));
                } catch (RuntimeException ignored) {
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
            table(table).add(row);
            return row;
        }

        synchronized JsonObject userBySign(String sign) {
            String id = signs.get(sign);
            return id == null ? null : first("users", "id", id);
        }

        /** A new sign for each login; the user's earlier sign stops working. */
        synchronized String newSign(JsonObject user) {
            String id = user.get("id").getAsString();
            signs.values().remove(id);
            String sign = java.util.UUID.randomUUID().toString().replace("-", "");
            signs.put(sign, id);
            user.addProperty("sign", sign);
            return sign;
        }
    }
}
