// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** One request to an endpoint: the form/query fields, uploaded files and the logged-in shop. */
public final class Req {

    public final String method;
    /** The path without the leading slash, as in the app's Apis, e.g. "api/app/shopLogin". */
    public final String path;
    public final Map<String, String> params;
    public final Map<String, Upload> files;
    public final ShopServer server;

    Req(ShopServer server, String method, String path, Map<String, String> params, Map<String, Upload> files) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.params = params;
        this.files = files;
    }

    public Store store() {
        return server.store;
    }

    /** The field's value, "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The field's value trimmed; an empty one fails with msg. */
    public String need(String name, String msg) {
        String v = str(name).trim();
        if (v.isEmpty()) {
            throw ApiException.fail(msg);
        }
        return v;
    }

    /** An integer field; absent or empty gives def, anything else not a number fails. */
    public int integer(String name, int def) {
        String v = str(name).trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw ApiException.fail("参数错误：" + name);
        }
    }

    /** A required id field (e.g. "id"), as an int. */
    public int id(String name) {
        int v = integer(name, -1);
        if (v < 0) {
            throw ApiException.fail("参数错误：缺少" + name);
        }
        return v;
    }

    public String token() {
        return str("token").trim();
    }

    /** The session of the token, or null when the token is missing or unknown. */
    public JsonObject session() {
        String token = token();
        if (token.isEmpty()) {
            return null;
        }
        return store().find("session", s -> token.equals(s.get("token").getAsString()));
    }

    /** The logged-in account (the store's record); a missing or unknown token answers 401. */
    public JsonObject account() {
        JsonObject session = session();
        if (session == null) {
            throw ApiException.notLoggedIn();
        }
        JsonObject account = store().get("account", session.get("account_id").getAsInt());
        if (account == null) {
            throw ApiException.notLoggedIn();
        }
        return account;
    }

    public int shopId() {
        return account().get("shop_id").getAsInt();
    }

    /** The logged-in account's shop (the store's record). */
    public JsonObject shop() {
        JsonObject shop = store().get("shop", shopId());
        if (shop == null) {
            throw ApiException.notLoggedIn();
        }
        return shop;
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
