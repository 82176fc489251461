// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Customer-service chat and teaching videos. The service staff are seed kind "service_staff"
 * (id, nickname, avatar); messages are kind "chat_message" (shop_id, admin_id, send_user_type
 * 1 = the service staff, 2 = the shop, content, content_type, is_read). The service side posts
 * serviceSend, which stores the message and pushes it to the shop's sockets as type 7.
 * The teaching videos are seed kind "video" (title, images, video).
 */
final class ChatApis {

    /** Messages per getChatRecord page. */
    static final int CHAT_PAGE = 20;

    private ChatApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Chat/getSellerList", ChatApis::sellerList);      // Apis.getSellerList
        routes.put("api/Chat/getChatRecord", ChatApis::chatRecord);      // Apis.getChatRecord
        routes.put("api/Chat/uploadChatTalk", ChatApis::uploadTalk);     // Apis.uploadChatTalk
        routes.put("api/Chat/chatRead", ChatApis::chatRead);             // Apis.chatRead
        routes.put("api/Chat/serviceSend", ChatApis::serviceSend);       // the service staff's side
        routes.put("api/app/getVideoList", req -> {                      // Apis.getVideoList
            req.shopId();
            return Store.array(req.store().list("video", null));
        });
    }

    private static JsonObject staff(Req req) {
        return req.store().require("service_staff", req.id("admin_id"), "客服不存在");
    }

    private static List<JsonObject> messages(Store store, int shopId, int adminId) {
        return store.list("chat_message", m -> m.get("shop_id").getAsInt() == shopId
                && m.get("admin_id").getAsInt() == adminId);
    }

    /** getSellerList: the service staff with the last message and the shop's unread count, wrapped. */
    private static Object sellerList(Req req) {
        int shopId = req.shopId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : req.store().list("service_staff", null)) {
            JsonObject row = s.deepCopy();
            List<JsonObject> talk = messages(req.store(), shopId, s.get("id").getAsInt());
            int unread = 0;
            for (JsonObject m : talk) {
                if (m.get("send_user_type").getAsInt() == 1 && m.get("is_read").getAsInt() == 0) {
                    unread++;
                }
            }
            row.addProperty("content", talk.isEmpty() ? "" : talk.get(talk.size() - 1).get("content").getAsString());
            row.addProperty("no_read_num", unread);
            out.add(row);
        }
        return Store.pageWrapped(out, req);
    }

    /**
     * getChatRecord: admin_id, [id: the oldest message shown] -> the 20 messages before it, oldest
     * first. The newest page (no id) is what the chat screen shows on opening: it reads the
     * staff's messages, as chatRead does (the app calls chatRead only for live messages).
     */
    private static Object chatRecord(Req req) {
        int shopId = req.shopId();
        int adminId = staff(req).get("id").getAsInt();
        if (!req.has("id")) {
            chatRead(req);
        }
        int before = req.integer("id", Integer.MAX_VALUE);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : messages(req.store(), shopId, adminId)) {
            if (m.get("id").getAsInt() < before) {
                older.add(m);
            }
        }
        return Store.array(older.subList(Math.max(0, older.size() - CHAT_PAGE), older.size()));
    }

    /** uploadChatTalk: admin_id, content, content_type -> stored as the shop's message. */
    private static Object uploadTalk(Req req) {
        int shopId = req.shopId();
        int adminId = staff(req).get("id").getAsInt();
        JsonObject m = message(shopId, adminId, 2, req.need("content", "请输入内容"));
        m.addProperty("content_type", req.integer("content_type", 1));
        req.store().add("chat_message", m);
        return Handler.reply("发送成功", null);
    }

    /** chatRead: admin_id -> the staff's messages to the shop count as read. */
    private static Object chatRead(Req req) {
        int shopId = req.shopId();
        int adminId = staff(req).get("id").getAsInt();
        for (JsonObject m : messages(req.store(), shopId, adminId)) {
            if (m.get("send_user_type").getAsInt() == 1) {
                m.addProperty("is_read", 1);
            }
        }
        return null;
    }

    /** serviceSend (the service side): admin_id, shop_id, content -> stored and pushed as type 7. */
    private static Object serviceSend(Req req) {
        int adminId = staff(req).get("id").getAsInt();
        int shopId = req.store().require("shop", req.id("shop_id"), "店铺不存在").get("id").getAsInt();
        String content = req.need("content", "请输入内容");
        JsonObject m = req.store().add("chat_message", message(shopId, adminId, 1, content));
        m.addProperty("content_type", 1);
        JsonObject push = new JsonObject();
        push.addProperty("type", 7);
        push.addProperty("admin_id", adminId);
        push.addProperty("content", content);
        push.addProperty("id", m.get("id").getAsInt());
        return Handler.reply("发送成功", req.server.push(shopId, push));
    }

    private static JsonObject message(int shopId, int adminId, int sender, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("shop_id", shopId);
        m.addProperty("admin_id", adminId);
        m.addProperty("send_user_type", sender);
        m.addProperty("content", content);
        m.addProperty("is_read", sender == 2 ? 1 : 0);
        return m;
    }
}
