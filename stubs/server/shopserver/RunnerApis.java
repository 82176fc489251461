// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import static shopserver.GoodsApis.intOf;
import static shopserver.GoodsApis.strOf;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The runner's and the table change's views of the tables (records of TableApis, opened by OrderApis).
 * getTableList with replace=2 answers the tables in use (the runner's list, FoodRunnerActivity);
 * replace=1 the free tables an order can move to (ChooseDiningTableActivity), paged; without replace
 * it is TableApis' list. replaceTable moves an open order to a free table (a change-table ticket, type 12).
 * Register after TableApis and OrderApis: it wraps TableApis' getTableList.
 */
final class RunnerApis {

    private RunnerApis() {
    }

    static void register(Map<String, Handler> routes) {
        Handler all = routes.get("api/Shoptable/getTableList");
        routes.put("api/Shoptable/getTableList", req -> tableList(req, all));      // Apis.getTableList
        routes.put("api/Shoporder/replaceTable", RunnerApis::replaceTable);        // Apis.replaceTable
    }

    private static Object tableList(Req req, Handler all) throws Exception {
        String replace = req.str("replace");
        if (replace == null || replace.isEmpty()) {
            return all.handle(req);
        }
        if (!replace.equals("1") && !replace.equals("2")) {
            throw ApiException.fail("参数错误：replace");
        }
        boolean inUse = replace.equals("2");
        List<JsonObject> tables = req.store().list("table", t -> intOf(t, "shop_id") == req.shopId()
                && intOf(t, "select_pack_status") != 1 && (intOf(t, "order_id") > 0) == inUse
                && (inUse || intOf(t, "usage_state") == 2));
        return Store.page(tables, req);
    }

    /** replaceTable: order_id, table_id (a free table of the shop) -> the order and its cart code move there. */
    private static Object replaceTable(Req req) {
        Store store = req.store();
        int shopId = req.shopId();
        JsonObject order = store.requireOfShop("order", req.id("order_id"), shopId, "订单不存在");
        if (!"10".equals(strOf(order, "order_status")) || intOf(order, "type") != 1) {
            throw ApiException.fail("该订单不能换桌");
        }
        JsonObject to = store.requireOfShop("table", req.id("table_id"), shopId, "桌号不存在");
        if (intOf(to, "id") == intOf(order, "table_id")) {
            throw ApiException.fail("请选择其他餐桌");
        }
        if (intOf(to, "order_id") > 0 || intOf(to, "usage_state") != 2 || intOf(to, "select_pack_status") == 1) {
            throw ApiException.fail("该餐桌不可用");
        }
        JsonObject from = store.get("table", intOf(order, "table_id"));
        if (from != null && intOf(from, "order_id") == intOf(order, "id")) {
            from.addProperty("usage_state", 2);
            from.addProperty("order_id", 0);
        }
        to.addProperty("usage_state", 3);
        to.addProperty("order_id", intOf(order, "id"));
        order.addProperty("table_id", intOf(to, "id"));
        order.addProperty("table_name", strOf(to, "name"));
        order.addProperty("code", strOf(to, "code"));
        order.addProperty("updatetime", Store.now());
        PushApis.tableChange(req.server, order, from == null ? "" : strOf(from, "name"));
        return Handler.reply("换桌成功", null);
    }
}
