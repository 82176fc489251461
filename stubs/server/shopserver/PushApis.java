// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The socket's side of the Bluetooth tickets (see SettingApis.addPrintJob): the app acknowledges a
 * printed ticket with {"type":"1","data":{"id":"<print_job id>"}}, which marks it printed (status 1);
 * unacknowledged ones stay for getWaitPrint.
 *
 * Tickets of the orders (OrderApis calls these): an order sent to the kitchen (cartPay) makes a
 * kitchen ticket (type 11) for each printer whose business_order_print_status is on, with the lines
 * of that printer's categories and for the tables of its areas (a cloud printer's is kept as a
 * "cloud_ticket", as SettingApis.testPrint keeps its test print); a paid order makes a
 * customer receipt (type 10) when the shop has a Bluetooth printer with customer_pay_print_status on.
 *
 * Set-up only (the app never calls it): api/test/pushPrintJob records and pushes a ticket of the token's
 * shop as the order screens' server would, for ticket kinds no endpoint makes yet.
 */
final class PushApis {

    private static final List<String> TICKET_TYPES = Arrays.asList("10", "11", "12", "13", "14");

    private PushApis() {
    }

    static void register(Map<String, Handler> routes, Map<String, BiConsumer<Integer, JsonObject>> socketHandlers,
                         ShopServer server) {
        routes.put("api/test/pushPrintJob", PushApis::pushPrintJob);
        socketHandlers.put("1", (shopId, message) -> printed(server, shopId, message));
    }

    /** Acknowledgement of a printed ticket: data.id of a print_job of the connection's shop. */
    private static void printed(ShopServer server, Integer shopId, JsonObject message) {
        JsonElement data = message.get("data");
        if (shopId == null || data == null || !data.isJsonObject() || !data.getAsJsonObject().has("id")) {
            ShopServer.log("打印回执无效: " + message);
            return;
        }
        int id;
        try {
            id = Integer.parseInt(data.getAsJsonObject().get("id").getAsString().trim());
        } catch (RuntimeException e) {
            ShopServer.log("打印回执无效: " + message);
            return;
        }
        JsonObject job = server.store.get("print_job", id);
        if (job == null || job.get("shop_id").getAsInt() != shopId) {
            ShopServer.log("打印回执: 小票不存在 " + id);
            return;
        }
        job.addProperty("status", 1);
        job.addProperty("printtime", Store.now());
    }

    /** api/test/pushPrintJob: type 10/11/12/13/14, order_no, content (a JSON object) -> the print_job. */
    private static Object pushPrintJob(Req req) {
        int shopId = req.shopId();
        String type = req.need("type", "缺少小票类型");
        if (!TICKET_TYPES.contains(type)) {
            throw ApiException.fail("小票类型错误");
        }
        JsonObject content;
        try {
            content = JsonParser.parseString(req.need("content", "缺少小票内容")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw ApiException.fail("小票内容格式错误");
        }
        return SettingApis.addPrintJob(req.server, shopId, type, req.str("order_no"), content).deepCopy();
    }

    /**
     * The kitchen tickets (PrintKitchenDataParamsBean) of the cart lines just sent to the kitchen: one for
     * each printer with the switch on, holding the lines of its categories (none chosen: all), when the
     * shop has areas on, only for a table of its areas (none chosen: all). A cloud printer prints at its
     * vendor: its ticket is kept as a "cloud_ticket" (shop_id, order_no, print_id, ...content).
     */
    static void kitchenTicket(ShopServer server, JsonObject order, List<JsonObject> cart) {
        int shopId = GoodsApis.intOf(order, "shop_id");
        JsonObject shop = server.store.get("shop", shopId);
        JsonObject table = server.store.get("table", GoodsApis.intOf(order, "table_id"));
        for (JsonObject printer : server.store.list("printer", p -> GoodsApis.intOf(p, "shop_id") == shopId
                && GoodsApis.intOf(p, "business_order_print_status") == 1)) {
            List<String> regions = ids(printer, "region_ids");
            if (shop != null && GoodsApis.intOf(shop, "region_status") == 1 && table != null && !regions.isEmpty()
                    && !regions.contains(String.valueOf(GoodsApis.intOf(table, "region_id")))) {
                continue;
            }
            List<String> chosen = ids(printer, "category_ids");
            Set<String> categories = new LinkedHashSet<>();
            JsonArray dishes = new JsonArray();
            for (JsonObject c : cart) {
                if (!chosen.isEmpty() && !chosen.contains(String.valueOf(GoodsApis.intOf(c, "category_id")))) {
                    continue;
                }
                JsonObject category = server.store.get(SettingApis.CATEGORY_KIND, GoodsApis.intOf(c, "category_id"));
                if (category != null) {
                    categories.add(GoodsApis.strOf(category, "name"));
                }
                String attr = GoodsApis.strOf(c, "goods_attr");
                JsonObject dish = new JsonObject();
                dish.addProperty("name", GoodsApis.strOf(c, "goods_name") + (attr.isEmpty() ? "" : "(" + attr + ")")
                        + " x" + GoodsApis.intOf(c, "total_num"));
                dishes.add(dish);
            }
            if (dishes.size() == 0) {
                continue;
            }
            JsonObject content = new JsonObject();
            content.addProperty("title", "厨房单");
            content.addProperty("dinner_sn", GoodsApis.strOf(order, "dinner_sn"));
            content.addProperty("table_number", GoodsApis.strOf(order, "table_name"));
            content.addProperty("time", time());
            content.addProperty("category_name", String.join("、", categories));
            content.addProperty("remark", GoodsApis.strOf(order, "remark"));
            content.add("integration_dishes_list", dishes);
            if ("1".equals(GoodsApis.strOf(printer, "type"))) {
                content.addProperty("shop_id", shopId);
                content.addProperty("order_no", GoodsApis.strOf(order, "order_no"));
                content.addProperty("print_id", printer.get("id").getAsInt());
                server.store.add("cloud_ticket", content);
                continue;
            }
            SettingApis.addPrintJob(server, shopId, printer, "11", GoodsApis.strOf(order, "order_no"), content);
        }
    }

    /** The comma-joined ids of a printer's field. */
    private static List<String> ids(JsonObject printer, String field) {
        List<String> out = new ArrayList<>();
        for (String id : GoodsApis.strOf(printer, field).split(",")) {
            if (!id.isEmpty()) {
                out.add(id);
            }
        }
        return out;
    }

    /** The customer's receipt (PrintOrderDataParamsBean) of a paid order. */
    static void receipt(ShopServer server, JsonObject order) {
        int shopId = GoodsApis.intOf(order, "shop_id");
        if (!printerSwitch(server.store, shopId, "customer_pay_print_status")) {
            return;
        }
        JsonObject shop = server.store.get("shop", shopId);
        int count = 0;
        JsonArray dishes = new JsonArray();
        for (JsonObject line : server.store.list("order_goods", l -> GoodsApis.intOf(l, "order_id") == GoodsApis.intOf(order, "id")
                && GoodsApis.intOf(l, "status") != 2)) {
            BigDecimal amount = new BigDecimal(GoodsApis.strOf(line, "goods_price").isEmpty() ? "0" : GoodsApis.strOf(line, "goods_price"))
                    .multiply(BigDecimal.valueOf(GoodsApis.intOf(line, "total_num")));
            if (GoodsApis.intOf(line, "is_weigh") == 1) {
                amount = amount.multiply(new BigDecimal(GoodsApis.strOf(line, "weigh_num")));
            }
            count += GoodsApis.intOf(line, "total_num");
            JsonObject dish = new JsonObject();
            dish.addProperty("name", GoodsApis.strOf(line, "goods_name"));
            dish.addProperty("num", String.valueOf(GoodsApis.intOf(line, "total_num")));
            dish.addProperty("prices", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            dishes.add(dish);
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", "结账单");
        content.addProperty("shop_title", shop == null ? "" : GoodsApis.strOf(shop, "nickname"));
        content.addProperty("dinner_sn", GoodsApis.strOf(order, "dinner_sn"));
        content.addProperty("table_number", GoodsApis.strOf(order, "table_name"));
        content.addProperty("out_trade_no", GoodsApis.strOf(order, "order_no"));
        content.addProperty("print_time", time());
        content.addProperty("num", String.valueOf(count));
        content.addProperty("orderAmount", GoodsApis.strOf(order, "total_price"));
        content.addProperty("actual_collection_amount", GoodsApis.strOf(order, "pay_price"));
        content.addProperty("remark", GoodsApis.strOf(order, "remark"));
        content.addProperty("tel", shop == null ? "" : GoodsApis.strOf(shop, "mobile"));
        content.addProperty("address", shop == null ? "" : GoodsApis.strOf(shop, "shop_address"));
        content.add("integration_dishes_list", dishes);
        SettingApis.addPrintJob(server, shopId, "10", GoodsApis.strOf(order, "order_no"), content);
    }

    /** The change-table ticket (PrintChangeTableParamsBean) of an order moved from the table named fromTable. */
    static void tableChange(ShopServer server, JsonObject order, String fromTable) {
        int shopId = GoodsApis.intOf(order, "shop_id");
        if (!printerSwitch(server.store, shopId, "business_order_print_status")) {
            return;
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", "换桌单");
        content.addProperty("title_buf", fromTable + " 换到 " + GoodsApis.strOf(order, "table_name"));
        content.addProperty("table_number", GoodsApis.strOf(order, "table_name"));
        content.addProperty("time", time());
        SettingApis.addPrintJob(server, shopId, "12", GoodsApis.strOf(order, "order_no"), content);
    }

    /** Whether the shop has a Bluetooth printer with that ticket switch on. */
    private static boolean printerSwitch(Store store, int shopId, String name) {
        return store.find("printer", p -> printerOn(p, shopId, name)) != null;
    }

    /** Whether the printer is a Bluetooth printer of the shop with that ticket switch on. */
    private static boolean printerOn(JsonObject p, int shopId, String name) {
        return p.get("shop_id").getAsInt() == shopId && "2".equals(p.get("type").getAsString()) && p.has(name) && p.get(name).getAsInt() == 1;
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
