// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Platform content and plumbing: the popup ad and ad clicks (seed kinds "adv_pop" and "adv"),
 * the about-us texts and privacy pages (seed kind "about_us"), the socket binding (the chat is in
 * ChatApis) and the upload settings of the file store.
 */
final class AppApis {

    private AppApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/app/getAdvPopInfo", AppApis::advPop);              // Apis.getAdvPopInfo
        routes.put("api/app/jumpAdv", AppApis::jumpAdv);                   // Apis.jumpAdv
        routes.put("api/app/aboutUs", AppApis::aboutUs);                   // Apis.aboutUs
        routes.put("api/Chat/bindUid", AppApis::bindUid);                  // Apis.bindUid
        routes.put("api/common/getUploadConfigBuf", AppApis::uploadConfig); // Apis.getUploadConfigBuf
    }

    /** getAdvPopInfo: the first seeded popup ad (image, url_type, url), else an empty object. */
    private static Object advPop(Req req) {
        List<JsonObject> ads = req.store().list("adv_pop", null);
        return ads.isEmpty() ? new JsonObject() : ads.get(0).deepCopy();
    }

    /** jumpAdv: id of a welfare/ad entry; counts the click. */
    private static Object jumpAdv(Req req) {
        JsonObject adv = req.store().require("adv", req.id("id"), "广告不存在");
        adv.addProperty("click_num", adv.has("click_num") ? adv.get("click_num").getAsInt() + 1 : 1);
        return null;
    }

    /** aboutUs: id -> {id, title, content}. */
    private static Object aboutUs(Req req) {
        return req.store().require("about_us", req.id("id"), "内容不存在").deepCopy();
    }

    /**
     * bindUid: client_id (from the socket's init message) -> the token's shop and account; the account's
     * waiting test prints are pushed to it once its printer is connected too. Code 100: no such connection.
     */
    private static Object bindUid(Req req) {
        int shopId = req.shopId();
        String clientId = req.need("client_id", "缺少client_id");
        if (!req.server.bindClient(clientId, shopId, req.account().get("id").getAsInt())) {
            throw new ApiException(100, "连接已断开");
        }
        SettingApis.pushTestPrints(req.server, req.account());
        return Handler.reply("绑定成功", null);
    }

    /** getUploadConfigBuf: where the OSS client puts files (the stand-in's file store). */
    private static Object uploadConfig(Req req) {
        int shopId = req.shopId();
        JsonObject data = new JsonObject();
        data.addProperty("Endpoint", req.server.host() + "oss");
        data.addProperty("BucketName", FileStore.BUCKET);
        data.addProperty("OssUrl", req.server.host() + "oss/" + FileStore.BUCKET);
        data.addProperty("ObjectPath", "upload/" + shopId + "/");
        data.addProperty("AccessKeyId", "stand-in");
        data.addProperty("AccessKeySecret", "stand-in");
        data.addProperty("SecurityToken", req.token());
        data.addProperty("Expiration", Store.now() + 3600);
        return data;
    }

    /**
     * The web pages under apply/ (privacy and service texts: Apis.privacy + "?id=3" / "?id=2").
     * The browser does not send the part after "#", so /apply/ answers a page holding the texts
     * that picks one by the id in the address; ?id= on the path itself picks it on the server.
     */
    static void page(HttpExchange ex, ShopServer server, Map<String, String> query) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        List<JsonObject> texts;
        synchronized (server.store) {
            String id = query.get("id");
            texts = server.store.list("about_us", r -> id == null || r.get("id").getAsString().equals(id));
        }
        html.append(texts.size() == 1 ? escape(texts.get(0).get("title").getAsString()) : "说明").append("</title></head><body>");
        for (JsonObject t : texts) {
            html.append("<div class=\"text\" id=\"t").append(t.get("id").getAsString()).append("\"><h3>")
                    .append(escape(t.get("title").getAsString())).append("</h3>")
                    .append(t.get("content").getAsString()).append("</div>");
        }
        html.append("<script>var m=/[?&]id=(\\d+)/.exec(location.hash||location.search);"
                + "if(m&&document.getElementById('t'+m[1])){var d=document.querySelectorAll('.text');"
                + "for(var i=0;i<d.length;i++){if(d[i].id!=='t'+m[1])d[i].style.display='none';}}</script></body></html>");
        ShopServer.send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
