// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * The shop's server, as a stand-in on 127.0.0.1: HTTP endpoints (form posts and GET queries
 * answered in the envelope {"code","msg","data"}), a WebSocket for pushes, a PUT/GET file store
 * for the Aliyun OSS client, and the privacy pages. Records live in memory ({@link Store});
 * the seed file (seed.json beside this class) holds only what the app can't create itself.
 *
 * Endpoints are registered per area (AccountApis, ShopApis, AppApis, ...): each area has a static
 * register(Map path -> Handler); a later area adds one line to the constructor.
 *
 * Start: java -cp <test-classes>:<deps> shopserver.ShopServer (ports: system properties
 * shop.server.port, default 8686, and shop.server.wsPort, default 8687). Tests: ShopServer.startOnce()
 * and ShopServer.startOnce().reset() between tests.
 */
public final class ShopServer {

    public static final int DEFAULT_PORT = 8686;
    public static final int DEFAULT_WS_PORT = 8687;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static ShopServer instance;

    final Store store = new Store();
    final Map<String, Handler> routes = new HashMap<>();
    /** Handlers of messages the app sends over the socket, by their "type" (shopId may be null). */
    final Map<String, BiConsumer<Integer, JsonObject>> socketHandlers = new HashMap<>();
    final FileStore files = new FileStore();

    private HttpServer http;
    private ExecutorService executor;
    private ShopSocket socket;
    private int httpPort;
    private int wsPort;
    /** Set when another class loader's instance already serves the ports (see startOnce). */
    private Runnable remoteReset;
    private java.util.function.BiFunction<Integer, String, Integer> remotePush;

    public ShopServer() {
        AccountApis.register(routes);
        ShopApis.register(routes);
        AppApis.register(routes);
        WelfareApis.register(routes);
        ChatApis.register(routes);
        StaffApis.register(routes);
        GoodsApis.register(routes);
        QueueApis.register(routes);
        MerchantApis.register(routes);
        SettingApis.register(routes);
        TableApis.register(routes);
        OrderApis.register(routes);
        RunnerApis.register(routes);
        StatisticsApis.register(routes);
        VipApis.register(routes);
        PushApis.register(routes, socketHandlers, this);
    }

    // ---- start / stop ----

    /** The one instance of this JVM, started on the ports of the system properties. */
    public static synchronized ShopServer startOnce() {
        if (instance == null) {
            ShopServer server = new ShopServer();
            // A sandbox class loader (Robolectric) loads this class anew: the instance started by
            // another loader keeps the ports, and this one hands reset() over to it.
            Object running = System.getProperties().get("shopserver.reset");
            if (running instanceof Runnable) {
                server.remoteReset = (Runnable) running;
                @SuppressWarnings("unchecked")
                java.util.function.BiFunction<Integer, String, Integer> push =
                        (java.util.function.BiFunction<Integer, String, Integer>) System.getProperties().get("shopserver.push");
                server.remotePush = push;
                server.httpPort = Integer.getInteger("shop.server.port", DEFAULT_PORT);
                server.wsPort = Integer.getInteger("shop.server.wsPort", DEFAULT_WS_PORT);
                log("使用已在运行的服务端 " + server.host());
            } else {
                server.start(Integer.getInteger("shop.server.port", DEFAULT_PORT),
                        Integer.getInteger("shop.server.wsPort", DEFAULT_WS_PORT));
                System.getProperties().put("shopserver.reset", (Runnable) server::reset);
                System.getProperties().put("shopserver.push", (java.util.function.BiFunction<Integer, String, Integer>)
                        (shopId, json) -> server.push(shopId, JsonParser.parseString(json).getAsJsonObject()));
            }
            instance = server;
        }
        return instance;
    }

    public synchronized void start(int httpPort, int wsPort) {
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            http.createContext("/", this::serve);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server-http");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            http.start();
            this.httpPort = http.getAddress().getPort();
            loadSeed();
            socket = new ShopSocket(this, wsPort);
            socket.startAndWait();
            this.wsPort = socket.boundPort();
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("无法启动服务端: " + e, e);
        }
        log("HTTP: " + host() + "  WebSocket: ws://127.0.0.1:" + this.wsPort + "/  文件存储: " + host() + "oss/" + FileStore.BUCKET + "/");
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (System.getProperties().get("shopserver.reset") != null && instance == this) {
            System.getProperties().remove("shopserver.reset");
            System.getProperties().remove("shopserver.push");
            instance = null;
        }
    }

    /** Forgets every record, session, SMS code, stored file and socket binding; reloads the seed. */
    public void reset() {
        if (remoteReset != null) {
            remoteReset.run();
            return;
        }
        synchronized (store) {
            store.clear();
            files.clear();
            if (socket != null) {
                socket.unbindAll();
            }
            loadSeed();
        }
    }

    /** "http://127.0.0.1:<port>/", what the app's host setting points at. */
    public String host() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    public int httpPort() {
        return httpPort;
    }

    public int wsPort() {
        return wsPort;
    }

    public Store store() {
        return store;
    }

    /** Sends json to every socket bound (bindUid) to the shop; answers how many got it. */
    public int push(int shopId, JsonObject json) {
        if (remotePush != null) {
            return remotePush.apply(shopId, json.toString());
        }
        return socket == null ? 0 : socket.push(shopId, 0, json);
    }

    /** Sends json to the sockets that one account of the shop bound (bindUid); answers how many got it. */
    int push(int shopId, int accountId, JsonObject json) {
        return socket == null ? 0 : socket.push(shopId, accountId, json);
    }

    /** Binds a socket client_id to a shop and account (bindUid); false when no such client is connected. */
    boolean bindClient(String clientId, int shopId, int accountId) {
        return socket != null && socket.bind(clientId, shopId, accountId);
    }

    static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    public static void main(String[] args) {
        ShopServer server = new ShopServer();
        server.start(Integer.getInteger("shop.server.port", DEFAULT_PORT),
                Integer.getInteger("shop.server.wsPort", DEFAULT_WS_PORT));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("商家服务端（替身）已启动: " + server.host() + " , ws://127.0.0.1:" + server.wsPort() + "/ (Ctrl+C 结束)");
    }

    // ---- seed ----

    /**
     * seed.json: "settings" (an object) and lists of records per kind (each array becomes that
     * kind's records, ids kept). Found as system property shop.server.seed, the class-path resource
     * shopserver/seed.json, or stubs/server/shopserver/seed.json under the working directory or
     * one of its parents.
     */
    /** Loads seed.json; "{host}" in it stands for this server's address (host()). */
    private void loadSeed() {
        JsonObject seed = readSeed();
        if (seed != null) {
            seed = JsonParser.parseString(seed.toString().replace("{host}", host())).getAsJsonObject();
        }
        synchronized (store) {
            if (seed == null) {
                log("没有找到 seed.json，以空数据启动");
                return;
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().equals("settings") && e.getValue().isJsonObject()) {
                    store.setSettings(e.getValue().getAsJsonObject().deepCopy());
                } else if (e.getValue().isJsonArray()) {
                    for (JsonElement rec : e.getValue().getAsJsonArray()) {
                        store.add(e.getKey(), rec.getAsJsonObject().deepCopy());
                    }
                }
            }
            for (JsonObject g : store.list("cloud_goods", null)) {
                files.placeholder(g.get("images").getAsString(), g.get("id").getAsInt());
            }
        }
    }

    private static JsonObject readSeed() {
        try {
            String prop = System.getProperty("shop.server.seed");
            if (prop != null) {
                return parse(Files.newInputStream(Paths.get(prop)));
            }
            InputStream in = ShopServer.class.getResourceAsStream("seed.json");
            if (in != null) {
                return parse(in);
            }
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path f = dir.resolve("stubs/server/shopserver/seed.json");
                if (Files.isRegularFile(f)) {
                    return parse(Files.newInputStream(f));
                }
            }
        } catch (IOException e) {
            log("seed.json 读取失败: " + e);
        }
        return null;
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(1));
            } else if (files.handles(path)) {
                files.serve(ex, this);
            } else if (path.startsWith("/apply")) {
                AppApis.page(ex, this, query(ex));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            log("出错: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + t);
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = query(ex);
        Map<String, Req.Upload> uploads = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type != null) {
            if (type.startsWith("multipart/")) {
                readMultipart(ex, type, params, uploads);
            } else {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
        }
        Req req = new Req(this, ex.getRequestMethod(), path, params, uploads);
        int code = 200;
        String msg = "操作成功";
        JsonElement data = JsonNull.INSTANCE;
        Handler handler = routes.get(path);
        if (handler == null) {
            code = ApiException.NOT_FOUND;
            msg = "接口不存在";
        } else {
            try {
                Object result;
                synchronized (store) {
                    result = handler.handle(req);
                }
                if (result instanceof Handler.Reply) {
                    msg = ((Handler.Reply) result).msg;
                    result = ((Handler.Reply) result).data;
                }
                data = toJson(result);
            } catch (ApiException e) {
                code = e.code;
                msg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                msg = "服务器错误";
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        log(ex.getRequestMethod() + " " + path + " " + params.keySet() + " -> " + code + " " + msg);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static JsonElement toJson(Object result) {
        if (result == null) {
            return JsonNull.INSTANCE;
        }
        if (result instanceof JsonElement) {
            return (JsonElement) result;
        }
        if (result instanceof String) {
            return new JsonPrimitive((String) result);
        }
        if (result instanceof Number) {
            return new JsonPrimitive((Number) result);
        }
        if (result instanceof Boolean) {
            return new JsonPrimitive((Boolean) result);
        }
        return GSON.toJsonTree(result);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        return params;
    }

    /** application/x-www-form-urlencoded (also a raw query string) into params. */
    static void parseForm(String body, Map<String, String> params) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data (OkHttp's MultipartReader): text fields into params, file parts into uploads. */
    private static void readMultipart(HttpExchange ex, String type, Map<String, String> params, Map<String, Req.Upload> uploads) throws IOException {
        MediaType mediaType = MediaType.parse(type);
        String boundary = mediaType == null ? null : mediaType.parameter("boundary");
        if (boundary == null) {
            return;
        }
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = dispositionParam(disposition, "name");
                String filename = dispositionParam(disposition, "filename");
                byte[] bytes = part.body().readByteArray();
                if (name == null) {
                    continue;
                }
                if (filename != null) {
                    uploads.put(name, new Req.Upload(filename, part.headers().get("Content-Type"), bytes));
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String dispositionParam(String disposition, String key) {
        if (disposition == null) {
            return null;
        }
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean noBody = body == null || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The settings object named key (from the seed), or an empty one. */
    JsonObject setting(String key) {
        JsonElement e = store.settings().get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
