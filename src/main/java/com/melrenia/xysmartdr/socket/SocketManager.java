package com.melrenia.xysmartdr.socket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 推送长连接：连 R.string.socket_url 的 WebSocket，每条消息作为 SocketMessageEvent 发到 EventBus
 * （type 是消息的 "type"，message 是整条消息的 JSON 文本）。连接断开后自动重连，直到 disconnect()。
 */
public enum SocketManager {
    INSTANCE;

    private static final String TAG = "SocketManager";
    /**
     * The gateway's greeting carries the connection's client_id (posted to bindUid); it reaches
     * the app as type 1.
     */
    private static final String TYPE_INIT = "init";
    private static final int TYPE_BIND = 1;
    private static final long RECONNECT_DELAY_MS = 5000;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = this::connect;

    private WebSocket webSocket;
    private boolean connected;
    /**
     * True between init() and disconnect(): while it holds, a lost connection is opened again.
     */
    private boolean running;

    /**
     * Opens the connection; does nothing while one is open or opening.
     */
    public synchronized void init() {
        running = true;
        if (webSocket == null) {
            connect();
        }
    }

    /**
     * Closes the connection and stops reconnecting.
     */
    public synchronized void disconnect() {
        running = false;
        handler.removeCallbacks(reconnect);
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
            webSocket = null;
        }
        connected = false;
    }

    /**
     * Sends a text frame; dropped (and logged) while not connected.
     */
    public synchronized void sendMessage(String message) {
        if (webSocket == null || !connected) {
            LogUtil.e(TAG, "未连接，消息未发送：" + message);
            return;
        }
        webSocket.send(message);
    }

    private synchronized void connect() {
        if (!running || webSocket != null) {
            return;
        }
        String url = MainApplication.getAppContext().getString(R.string.socket_url);
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new Listener());
    }

    private synchronized void onClosed(WebSocket socket) {
        // A socket replaced by disconnect() or a newer connection is no longer ours.
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        connected = false;
        if (running) {
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, RECONNECT_DELAY_MS);
        }
    }

    private synchronized void onOpened(WebSocket socket) {
        if (socket == webSocket) {
            connected = true;
        }
    }

    /**
     * The message's "type": "init" is 1, a number (or numeric text) is itself, anything else -1.
     */
    static int typeOf(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return -1;
            }
            JsonObject json = element.getAsJsonObject();
            JsonElement type = json.get("type");
            if (type == null || !type.isJsonPrimitive()) {
                return -1;
            }
            String value = type.getAsString().trim();
            if (TYPE_INIT.equals(value)) {
                return TYPE_BIND;
            }
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            LogUtil.e(TAG, "socket 已连接");
            onOpened(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LogUtil.e(TAG, "socket 收到：" + text);
            int type = typeOf(text);
            if (type < 0) {
                return;
            }
            EventBus.getDefault().post(new SocketMessageEvent(type, text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtil.e(TAG, "socket 已关闭：" + code + " " + reason);
            SocketManager.this.onClosed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtil.e(TAG, "socket 连接失败：" + t);
            SocketManager.this.onClosed(webSocket);
        }
    }
}
