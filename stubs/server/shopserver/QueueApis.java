// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The waiting queue and table reservations.
 *
 * Queue: "lineup_code" (table types: shop_id, name A..T, alias_name, remark) and "lineup" (numbers:
 * shop_id, lineup_code_id, day, code like "A003" counting up per type and day, name = the type's
 * alias, number_people, status 0 排队中 / 1 已过号 / 2 已就餐, call_num, updatetime). Taking a number
 * stores a queue ticket as "print_job" (type "14", order_no, content, status 0) and pushes it over
 * the socket as type 14 (the content with the job's id); calling a number pushes the call as a voice
 * broadcast (type 15, msg).
 *
 * Reservations: "reserve" (shop_id, table_id, time = local midnight in seconds, time_type 1 早 /
 * 2 中 / 3 晚, num, contacts, phone, remarks, sale_id, status 1 预约中 / 2 就餐中 / 3 已完成 / 4 已取消,
 * busy_order_id = the order open on the table when the reservation was set, seated_order_id). The
 * tables are the records of kind "table" (TableApis; fields as the app's TableListBean: name, code,
 * usage_state 3 = 就餐中, order_id, select_pack_status 1 / table_type 20 = packing table). Seating
 * shows on the table: when a new order opens on the reserved table on the reservation's day the
 * guests are 就餐中; when that order has left the table the reservation is 已完成.
 */
final class QueueApis {

    static final String[] RESERVE_STATUS = {"", "预约中", "就餐中", "已完成", "已取消"};
    static final String[] TIME_TYPES = {"", "早上", "中午", "晚上"};

    private QueueApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shoplineup/getLineupCodeList", QueueApis::lineupCodeList);     // Apis.getLineupCodeList
        routes.put("api/Shoplineup/addLineupCode", req -> saveLineupCode(req, false)); // Apis.addLineupCode
        routes.put("api/Shoplineup/updateLineupCode", req -> saveLineupCode(req, true)); // Apis.updateLineupCode
        routes.put("api/Shoplineup/delLineupCode", QueueApis::delLineupCode);         // Apis.delLineupCode
        routes.put("api/Shoplineup/addLineup", QueueApis::addLineup);                 // Apis.addLineup
        routes.put("api/Shoplineup/getLineupList", QueueApis::lineupList);            // Apis.getLineupList
        routes.put("api/Shoplineup/callEat", QueueApis::callEat);                     // Apis.callEat
        routes.put("api/Shoplineup/operationLineup", QueueApis::operationLineup);     // Apis.operationLineup
        routes.put("api/Shopappreserve/getReserveList", QueueApis::reserveList);      // Apis.getReserveList
        routes.put("api/Shopappreserve/addReserve", req -> saveReserve(req, false));  // Apis.addReserve
        routes.put("api/Shopappreserve/editReserve", req -> saveReserve(req, true));  // Apis.editReserve
        routes.put("api/Shopappreserve/getTableList", QueueApis::freeTables);         // Apis.getNoBookTableList
    }

    // ---- queue ----

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String text(JsonObject rec, String key) {
        return rec.has(key) && !rec.get(key).isJsonNull() ? rec.get(key).getAsString() : "";
    }

    /** Today's numbers of the type still waiting, first come first. */
    private static List<JsonObject> waiting(Store store, int codeId) {
        String day = today();
        return store.list("lineup", r -> r.get("lineup_code_id").getAsInt() == codeId
                && r.get("status").getAsInt() == 0 && day.equals(r.get("day").getAsString()));
    }

    /** getLineupCodeList: the shop's table types, num = today's numbers still waiting. */
    private static Object lineupCodeList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : req.store().listOfShop("lineup_code", req.shopId())) {
            JsonObject item = type.deepCopy();
            item.addProperty("num", String.valueOf(waiting(req.store(), type.get("id").getAsInt()).size()));
            out.add(item);
        }
        return Store.array(out);
    }

    /** addLineupCode / updateLineupCode: [id], name (a letter, one per type), alias_name, remark. */
    private static Object saveLineupCode(Req req, boolean update) {
        int shopId = req.shopId();
        JsonObject rec = update ? req.store().requireOfShop("lineup_code", req.id("id"), shopId, "餐桌类型不存在") : new JsonObject();
        String name = req.need("name", "请选择餐桌类型");
        String alias = req.need("alias_name", "请输入餐桌类型别名");
        String remark = req.need("remark", "请输入餐桌类型描述");
        int id = update ? rec.get("id").getAsInt() : -1;
        if (req.store().find("lineup_code", r -> r.get("shop_id").getAsInt() == shopId
                && name.equals(r.get("name").getAsString()) && r.get("id").getAsInt() != id) != null) {
            throw ApiException.fail("餐桌类型" + name + "已存在");
        }
        rec.addProperty("shop_id", shopId);
        rec.addProperty("name", name);
        rec.addProperty("alias_name", alias);
        rec.addProperty("remark", remark);
        if (!update) {
            req.store().add("lineup_code", rec);
        }
        return Handler.reply(update ? "修改成功" : "添加成功", null);
    }

    /** delLineupCode: id; a type with numbers still waiting today stays. */
    private static Object delLineupCode(Req req) {
        JsonObject rec = req.store().requireOfShop("lineup_code", req.id("id"), req.shopId(), "餐桌类型不存在");
        int id = rec.get("id").getAsInt();
        if (!waiting(req.store(), id).isEmpty()) {
            throw ApiException.fail("该餐桌类型还有排队中的号码，不能删除");
        }
        req.store().delete("lineup_code", id);
        return Handler.reply("删除成功", null);
    }

    /** addLineup: lineup_code_id, number_people -> the next number of that type today; pushes the ticket (type 14). */
    private static Object addLineup(Req req) {
        Store store = req.store();
        JsonObject shop = req.shop();
        int shopId = shop.get("id").getAsInt();
        if (req.str("lineup_code_id").trim().isEmpty()) {
            throw ApiException.fail("请选择餐桌类型");
        }
        JsonObject type = store.requireOfShop("lineup_code", req.id("lineup_code_id"), shopId, "餐桌类型不存在");
        int people = req.integer("number_people", 0);
        if (people < 1) {
            throw ApiException.fail("请选择就餐人数");
        }
        int typeId = type.get("id").getAsInt();
        String day = today();
        int ahead = waiting(store, typeId).size();
        int seq = store.list("lineup", r -> r.get("lineup_code_id").getAsInt() == typeId
                && day.equals(r.get("day").getAsString())).size() + 1;
        JsonObject rec = new JsonObject();
        rec.addProperty("shop_id", shopId);
        rec.addProperty("lineup_code_id", typeId);
        rec.addProperty("day", day);
        rec.addProperty("code", type.get("name").getAsString() + String.format("%03d", seq));
        rec.addProperty("name", type.get("alias_name").getAsString());
        rec.addProperty("number_people", String.valueOf(people));
        rec.addProperty("status", 0);
        rec.addProperty("call_num", 0);
        store.add("lineup", rec);
        rec.add("updatetime", rec.get("createtime"));

        JsonObject content = new JsonObject();
        content.addProperty("title", text(shop, "nickname"));
        content.addProperty("number", rec.get("code").getAsString());
        content.addProperty("number_people", String.valueOf(people));
        content.addProperty("num", ahead);
        content.addProperty("take_number_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        content.addProperty("shop_address", text(shop, "shop_address"));
        content.addProperty("technical_support", text(shop, "technical_support"));
        JsonObject job = new JsonObject();
        job.addProperty("shop_id", shopId);
        job.addProperty("type", "14");
        job.addProperty("sn", "");
        job.addProperty("order_no", rec.get("code").getAsString());
        job.add("content", content);
        job.addProperty("status", 0);
        store.add("print_job", job);
        JsonObject push = content.deepCopy();
        push.addProperty("type", 14);
        push.addProperty("id", job.get("id").getAsString());
        req.server.push(shopId, push);
        return Handler.reply("取号成功，" + rec.get("code").getAsString() + "号", rec.deepCopy());
    }

    /** getLineupList: status, lineup_code_id -> today's numbers of that type and status (waiting: first come first; others: last changed first). */
    private static Object lineupList(Req req) {
        int shopId = req.shopId();
        int typeId = req.id("lineup_code_id");
        int status = req.integer("status", 0);
        String day = today();
        List<JsonObject> list = req.store().list("lineup", r -> r.get("shop_id").getAsInt() == shopId
                && r.get("lineup_code_id").getAsInt() == typeId && r.get("status").getAsInt() == status
                && day.equals(r.get("day").getAsString()));
        if (status != 0) {
            list.sort((a, b) -> Long.compare(b.get("updatetime").getAsLong(), a.get("updatetime").getAsLong()));
        }
        return Store.page(list, req);
    }

    private static JsonObject lineup(Req req) {
        return req.store().requireOfShop("lineup", req.id("id"), req.shopId(), "排号不存在");
    }

    /** callEat: id -> the call spoken in the shop (socket type 15); a seated number is not called. */
    private static Object callEat(Req req) {
        JsonObject rec = lineup(req);
        if (rec.get("status").getAsInt() == 2) {
            throw ApiException.fail("该号码已就餐");
        }
        rec.addProperty("call_num", rec.get("call_num").getAsInt() + 1);
        JsonObject push = new JsonObject();
        push.addProperty("type", 15);
        push.addProperty("msg", "请" + rec.get("code").getAsString() + "号顾客到前台就餐");
        req.server.push(rec.get("shop_id").getAsInt(), push);
        return Handler.reply("叫号成功", null);
    }

    /** operationLineup: id, type 1 过号 (only a waiting number) / 2 就餐 (waiting or passed). */
    private static Object operationLineup(Req req) {
        JsonObject rec = lineup(req);
        int type = req.integer("type", 0);
        int status = rec.get("status").getAsInt();
        if (type != 1 && type != 2) {
            throw ApiException.fail("参数错误：type");
        }
        if (status == 2) {
            throw ApiException.fail("该号码已就餐");
        }
        if (type == 1 && status != 0) {
            throw ApiException.fail("该号码已过号");
        }
        rec.addProperty("status", type);
        rec.addProperty("updatetime", Store.now());
        return Handler.reply("操作成功", null);
    }

    // ---- reservations ----

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static int orderOf(JsonObject table) {
        if (table == null || !table.has("order_id") || table.get("order_id").isJsonNull()) {
            return 0;
        }
        return table.get("order_id").getAsInt();
    }

    /** Moves a reservation on as its table shows it: seated (2) when a new order opens there on its day, done (3) when that order is gone. */
    private static void follow(Store store, JsonObject rec) {
        int order = orderOf(store.get("table", rec.get("table_id").getAsInt()));
        int status = rec.get("status").getAsInt();
        if (status == 1 && order > 0 && order != rec.get("busy_order_id").getAsInt()
                && date(rec.get("time").getAsLong()).equals(today())) {
            rec.addProperty("status", 2);
            rec.addProperty("seated_order_id", order);
        } else if (status == 2 && order != rec.get("seated_order_id").getAsInt()) {
            rec.addProperty("status", 3);
        }
    }

    /** The ReserveListBean of a record: texts, the table's name and code, table_status (1 free / 2 others dining / 0 nothing to seat). */
    private static JsonObject reserveBean(Store store, JsonObject rec) {
        JsonObject table = store.get("table", rec.get("table_id").getAsInt());
        JsonObject sale = store.get("account", rec.get("sale_id").getAsInt());
        int status = rec.get("status").getAsInt();
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "table_id", "contacts", "phone", "num", "remarks", "sale_id", "time_type", "createtime"}) {
            out.add(key, rec.get(key).deepCopy());
        }
        out.addProperty("table_name", table == null ? "" : text(table, "name"));
        out.addProperty("code", table == null ? "" : text(table, "code"));
        int tableStatus = 0;
        if (status == 1 && table != null) {
            tableStatus = table.has("usage_state") && table.get("usage_state").getAsInt() == 3 ? 2 : 1;
        }
        out.addProperty("table_status", tableStatus);
        out.addProperty("salesman", sale == null ? "" : text(sale, "nickname"));
        out.addProperty("status", RESERVE_STATUS[status]);
        out.addProperty("status_buf", status);
        out.addProperty("time", date(rec.get("time").getAsLong()));
        out.addProperty("time_buf", rec.get("time").getAsLong());
        return out;
    }

    /** getReserveList: status, p, page_size -> wrapped page of ReserveListBean, by date and meal time. */
    private static Object reserveList(Req req) {
        Store store = req.store();
        int status = req.integer("status", 1);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject rec : store.listOfShop("reserve", req.shopId())) {
            follow(store, rec);
            if (rec.get("status").getAsInt() == status) {
                beans.add(reserveBean(store, rec));
            }
        }
        beans.sort((a, b) -> a.get("time_buf").getAsLong() != b.get("time_buf").getAsLong()
                ? Long.compare(a.get("time_buf").getAsLong(), b.get("time_buf").getAsLong())
                : Integer.compare(a.get("time_type").getAsInt(), b.get("time_type").getAsInt()));
        return Store.pageWrapped(beans, req);
    }

    /** The posted day (local midnight, seconds); a day before today only when it is the stored one (keep). */
    private static long dayOf(Req req, long keep) {
        String v = req.str("time").trim();
        long time = v.matches("\\d{1,12}") ? Long.parseLong(v) : 0;
        if (time <= 0) {
            throw ApiException.fail("请选择预约时间");
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (time != keep && time < c.getTimeInMillis() / 1000) {
            throw ApiException.fail("预约时间不能早于今天");
        }
        return time;
    }

    private static int timeTypeOf(Req req) {
        String v = req.str("time_type").trim();
        if (!v.matches("[123]")) {
            throw ApiException.fail("请选择预约时间段");
        }
        return Integer.parseInt(v);
    }

    private static boolean isBookable(JsonObject table) {
        return !(table.has("select_pack_status") && table.get("select_pack_status").getAsInt() == 1)
                && !(table.has("table_type") && table.get("table_type").getAsInt() == 20);
    }

    /** The reservation (other than exceptId) holding the table at that day and meal time, or null. */
    private static JsonObject holder(Store store, int tableId, long time, int timeType, int exceptId) {
        return store.find("reserve", r -> r.get("table_id").getAsInt() == tableId && r.get("time").getAsLong() == time
                && r.get("time_type").getAsInt() == timeType && r.get("status").getAsInt() <= 2
                && r.get("id").getAsInt() != exceptId);
    }

    /** addReserve / editReserve: [id, status], time, time_type, table_id, num, contacts, phone, remarks. */
    private static Object saveReserve(Req req, boolean edit) {
        Store store = req.store();
        JsonObject account = req.account();
        int shopId = account.get("shop_id").getAsInt();
        JsonObject rec = edit ? store.requireOfShop("reserve", req.id("id"), shopId, "预约不存在") : new JsonObject();
        if (edit) {
            follow(store, rec);
            if (rec.get("sale_id").getAsInt() != account.get("id").getAsInt() && account.get("is_main").getAsInt() != 1) {
                throw ApiException.fail("只能修改自己创建的预约");
            }
            if (rec.get("status").getAsInt() >= 3) {
                throw ApiException.fail("该预约" + RESERVE_STATUS[rec.get("status").getAsInt()] + "，不能修改");
            }
        }
        int status = edit ? req.integer("status", rec.get("status").getAsInt()) : 1;
        if (status < 1 || status > 4) {
            throw ApiException.fail("参数错误：status");
        }
        String contacts = req.need("contacts", "请输入联系人");
        String phone = req.need("phone", "请输入联系电话");
        if (!phone.matches("[0-9+\\-]{5,20}")) {
            throw ApiException.fail("联系电话格式不正确");
        }
        long time = dayOf(req, edit ? rec.get("time").getAsLong() : -1);
        int timeType = timeTypeOf(req);
        String tableId = req.str("table_id").trim();
        if (!tableId.matches("\\d{1,9}")) {
            throw ApiException.fail("请选择桌号");
        }
        JsonObject table = store.requireOfShop("table", Integer.parseInt(tableId), shopId, "桌号不存在");
        String numText = req.str("num").trim();
        int num = numText.matches("\\d{1,4}") ? Integer.parseInt(numText) : 0;
        if (num < 1) {
            throw ApiException.fail("请选择就餐人数");
        }
        int id = edit ? rec.get("id").getAsInt() : -1;
        if (status <= 2 && holder(store, table.get("id").getAsInt(), time, timeType, id) != null) {
            throw ApiException.fail(text(table, "name") + " 在" + date(time) + TIME_TYPES[timeType] + "已被预约");
        }
        boolean moved = !edit || rec.get("table_id").getAsInt() != table.get("id").getAsInt();
        rec.addProperty("shop_id", shopId);
        rec.addProperty("table_id", table.get("id").getAsInt());
        rec.addProperty("time", time);
        rec.addProperty("time_type", timeType);
        rec.addProperty("num", num);
        rec.addProperty("contacts", contacts);
        rec.addProperty("phone", phone);
        rec.addProperty("remarks", req.str("remarks"));
        rec.addProperty("status", status);
        if (moved) {
            rec.addProperty("busy_order_id", orderOf(table));
            rec.addProperty("seated_order_id", 0);
        }
        if (!edit) {
            rec.addProperty("sale_id", account.get("id").getAsInt());
            store.add("reserve", rec);
        }
        return Handler.reply(edit ? (status == 4 ? "预约已取消" : "修改成功") : "预约成功", null);
    }

    /** getNoBookTableList: time, time_type (p, page_size) -> the shop's tables (not packing tables) without a reservation then. */
    private static Object freeTables(Req req) {
        Store store = req.store();
        long time = dayOf(req, -1);
        int timeType = timeTypeOf(req);
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject table : store.listOfShop("table", req.shopId())) {
            if (isBookable(table) && holder(store, table.get("id").getAsInt(), time, timeType, -1) == null) {
                free.add(table);
            }
        }
        return Store.page(free, req);
    }
}
