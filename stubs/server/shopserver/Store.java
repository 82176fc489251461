// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The stand-in's records, in memory: per kind ("shop", "account", "session", "sms", ...) a map
 * id -> record in insertion order, with auto-increment int ids. Every record gets "id" and
 * "createtime" (seconds). Endpoints run one at a time (ShopServer holds the store's lock), so the
 * records need no further locking; find and list take the same lock, as tests read the records from
 * their own thread while an endpoint may be adding to them. Answers should be copies (deepCopy) of
 * the records.
 */
public final class Store {

    private final Map<String, LinkedHashMap<Integer, JsonObject>> kinds = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private JsonObject settings = new JsonObject();

    /** Seconds since the epoch, the unit of createtime and expiration_time. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private LinkedHashMap<Integer, JsonObject> of(String kind) {
        return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Stores rec (an id it has is kept, else the next id); returns rec itself. */
    public JsonObject add(String kind, JsonObject rec) {
        int last = lastIds.getOrDefault(kind, 0);
        int id;
        if (rec.has("id") && !rec.get("id").isJsonNull()) {
            id = rec.get("id").getAsInt();
        } else {
            id = last + 1;
            rec.addProperty("id", id);
        }
        lastIds.put(kind, Math.max(last, id));
        if (!rec.has("createtime")) {
            rec.addProperty("createtime", now());
        }
        of(kind).put(id, rec);
        return rec;
    }

    /** The record, or null. */
    public JsonObject get(String kind, int id) {
        return of(kind).get(id);
    }

    /** The record, or the error form with msg (e.g. "桌台不存在"). */
    public JsonObject require(String kind, int id, String msg) {
        JsonObject rec = get(kind, id);
        if (rec == null) {
            throw ApiException.fail(msg);
        }
        return rec;
    }

    /** The record of that shop (shop_id), or the error form with msg. */
    public JsonObject requireOfShop(String kind, int id, int shopId, String msg) {
        JsonObject rec = get(kind, id);
        if (rec == null || !rec.has("shop_id") || rec.get("shop_id").getAsInt() != shopId) {
            throw ApiException.fail(msg);
        }
        return rec;
    }

    public synchronized JsonObject find(String kind, Predicate<JsonObject> where) {
        for (JsonObject rec : of(kind).values()) {
            if (where.test(rec)) {
                return rec;
            }
        }
        return null;
    }

    /** The records that match, in insertion order (where == null: all). */
    public synchronized List<JsonObject> list(String kind, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : of(kind).values()) {
            if (where == null || where.test(rec)) {
                out.add(rec);
            }
        }
        return out;
    }

    public List<JsonObject> listOfShop(String kind, int shopId) {
        return list(kind, r -> r.has("shop_id") && r.get("shop_id").getAsInt() == shopId);
    }

    /** Sets the fields (see {@link #assign}) on the record; returns it. */
    public JsonObject update(String kind, int id, Map<String, String> fields, Set<String> numeric, String notFoundMsg) {
        JsonObject rec = require(kind, id, notFoundMsg);
        assign(rec, fields, null, numeric);
        return rec;
    }

    public boolean delete(String kind, int id) {
        return of(kind).remove(id) != null;
    }

    /** Empties every kind and the settings (ids count from 1 again). */
    public void clear() {
        kinds.clear();
        lastIds.clear();
        settings = new JsonObject();
    }

    /** Settings of the server (version info, service phone, trial days), from the seed file. */
    public JsonObject settings() {
        return settings;
    }

    void setSettings(JsonObject settings) {
        this.settings = settings;
    }

    // ---- record helpers ----

    /**
     * Copies posted fields onto rec: the keys listed (keys == null: every field but token and id).
     * A key in numeric is stored as a number ("" -> 0; not a number -> error form), others as text.
     */
    public static void assign(JsonObject rec, Map<String, String> fields, Collection<String> keys, Set<String> numeric) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String key = e.getKey();
            if (keys == null ? key.equals("token") || key.equals("id") : !keys.contains(key)) {
                continue;
            }
            String v = e.getValue() == null ? "" : e.getValue().trim();
            if (numeric != null && numeric.contains(key)) {
                rec.add(key, number(key, v));
            } else {
                rec.addProperty(key, e.getValue() == null ? "" : e.getValue());
            }
        }
    }

    /** "12" -> 12, "1.5" -> 1.5, "" -> 0; other text is the error form. */
    public static JsonElement number(String key, String v) {
        JsonObject holder = new JsonObject();
        if (v.isEmpty()) {
            holder.addProperty("n", 0);
        } else {
            try {
                holder.addProperty("n", Long.parseLong(v));
            } catch (NumberFormatException e) {
                try {
                    holder.addProperty("n", Double.parseDouble(v));
                } catch (NumberFormatException e2) {
                    throw ApiException.fail("参数错误：" + key);
                }
            }
        }
        return holder.get("n");
    }

    public static JsonArray array(Collection<JsonObject> recs) {
        JsonArray out = new JsonArray();
        for (JsonObject rec : recs) {
            out.add(rec.deepCopy());
        }
        return out;
    }

    /** One page (fields p from 1, page_size default 20) as an array; no p: the whole list. */
    public static JsonArray page(List<JsonObject> recs, Req req) {
        if (!req.has("p")) {
            return array(recs);
        }
        int p = Math.max(1, req.integer("p", 1));
        int size = Math.max(1, req.integer("page_size", 20));
        int from = Math.min(recs.size(), (p - 1) * size);
        int to = Math.min(recs.size(), from + size);
        return array(recs.subList(from, to));
    }

    /** One page wrapped as callers read it: {"total", "per_page", "current_page", "last_page", "data": [...]}. */
    public static JsonObject pageWrapped(List<JsonObject> recs, Req req) {
        int size = Math.max(1, req.integer("page_size", 20));
        JsonObject out = new JsonObject();
        out.addProperty("total", recs.size());
        out.addProperty("per_page", size);
        out.addProperty("current_page", Math.max(1, req.integer("p", 1)));
        out.addProperty("last_page", Math.max(1, (recs.size() + size - 1) / size));
        out.add("data", page(recs, req));
        return out;
    }
}
