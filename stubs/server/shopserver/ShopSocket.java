// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * The push socket of the stand-in (Java-WebSocket). On connect it sends
 * {"type":"init","client_id":"<id>"}; the app then posts bindUid with that client_id, which binds
 * the connection to the token's shop and account. {@link ShopServer#push} sends to a shop's
 * connections, or to those of one account. When an account's last connection closes, its phone is
 * away: its Bluetooth printer no longer counts as connected (SettingApis.phoneGone).
 */
final class ShopSocket extends WebSocketServer {

    private final ShopServer server;
    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    private final Map<String, Integer> shopOfClient = new ConcurrentHashMap<>();
    private final Map<String, Integer> accountOfClient = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ShopSocket(ShopServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket 启动超时");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (startError != null) {
            throw new IOException("WebSocket 无法启动: " + startError, startError);
        }
    }

    int boundPort() {
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String clientId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        conn.setAttachment(clientId);
        clients.put(clientId, conn);
        JsonObject init = new JsonObject();
        init.addProperty("type", "init");
        init.addProperty("client_id", clientId);
        conn.send(init.toString());
        ShopServer.log("socket 连接 client_id=" + clientId);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String clientId = conn.getAttachment();
        if (clientId != null) {
            clients.remove(clientId);
            shopOfClient.remove(clientId);
            Integer accountId = accountOfClient.remove(clientId);
            if (accountId != null && !accountOfClient.containsValue(accountId)) {
                synchronized (server.store) {
                    SettingApis.phoneGone(server.store, accountId);
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String clientId = conn.getAttachment();
        Integer shopId = clientId == null ? null : shopOfClient.get(clientId);
        ShopServer.log("socket 收到 (shop " + shopId + "): " + message);
        JsonObject json;
        try {
            JsonElement e = JsonParser.parseString(message);
            if (!e.isJsonObject()) {
                return;
            }
            json = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = json.has("type") && !json.get("type").isJsonNull() ? json.get("type").getAsString() : "";
        BiConsumer<Integer, JsonObject> handler = server.socketHandlers.get(type);
        if (handler != null) {
            synchronized (server.store) {
                handler.accept(shopId, json);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server itself: a failure to bind ends start()
            startError = ex;
            started.countDown();
        }
        ShopServer.log("socket 出错: " + ex);
    }

    boolean bind(String clientId, int shopId, int accountId) {
        if (!clients.containsKey(clientId)) {
            return false;
        }
        shopOfClient.put(clientId, shopId);
        accountOfClient.put(clientId, accountId);
        return true;
    }

    void unbindAll() {
        shopOfClient.clear();
        accountOfClient.clear();
    }

    /** Sends json to the shop's connections, or only to those of accountId when it is not 0. */
    int push(int shopId, int accountId, JsonObject json) {
        int sent = 0;
        String text = json.toString();
        for (Map.Entry<String, Integer> e : shopOfClient.entrySet()) {
            WebSocket conn = clients.get(e.getKey());
            if (e.getValue() == shopId && (accountId == 0 || accountOfClient.getOrDefault(e.getKey(), 0) == accountId)
                    && conn != null && conn.isOpen()) {
                conn.send(text);
                sent++;
            }
        }
        ShopServer.log("socket 推送 shop " + shopId + " (" + sent + " 个连接): " + text);
        return sent;
    }
}
