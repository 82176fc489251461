// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Tables, table areas, table QR codes and sticker applications.
 *
 * Tables are records of kind "table" with the fields of the app's TableListBean: shop_id, name,
 * code (the table's ordering code, unique), url (the ordering page of that code, on this server),
 * table_type (20 packing table, 10 a normal one), select_pack_status (1 packing table),
 * table_code_num (how many sticker codes are bound), tea_position_fee (text, e.g. "5"),
 * usage_state (2 可用, 3 就餐中, 1 不可用), order_id (0: no order); plus region_id (0: no area).
 * Areas: "region" (shop_id, name). Bound stickers: "table_code" (shop_id, table_id, t_code).
 * Sticker applications: "table_code_apply" (shop_id, contacts, mobile, address, table_num,
 * code_num, status 0 待审核); an application sets the shop's table_code_apply_status to 1.
 */
final class TableApis {

    static final int TYPE_NORMAL = 10;
    static final int TYPE_PACK = 20;

    private TableApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shoptable/getTableList", TableApis::tableList);            // Apis.getTableList
        routes.put("api/Shoptable/addTable", TableApis::addTable);                 // Apis.addTable
        routes.put("api/Shoptable/updateTable", TableApis::updateTable);           // Apis.updateTable
        routes.put("api/Shoptable/delTable", TableApis::delTable);                 // Apis.delTable
        routes.put("api/Shoptable/updateTableCodeInfo", TableApis::bindCode);      // Apis.updateTableCodeInfo
        routes.put("api/Shoptable/applyTableCode", TableApis::applyCode);          // Apis.applyTableCode
        routes.put("api/Shopregion/getRegionList", TableApis::regionList);         // Apis.getRegionList
        routes.put("api/Shopregion/addRegion", req -> saveRegion(req, false));     // Apis.addRegion
        routes.put("api/Shopregion/updateRegion", req -> saveRegion(req, true));   // Apis.updateRegion
        routes.put("api/Shopregion/delRegion", TableApis::delRegion);              // Apis.delRegion
    }

    // ---- tables ----

    /** getTableList: the shop's tables in the order added (a page when p is sent), with region_name. */
    private static Object tableList(Req req) {
        List<JsonObject> tables = req.store().listOfShop("table", req.shopId());
        JsonArray out = Store.page(tables, req);
        for (int i = 0; i < out.size(); i++) {
            JsonObject t = out.get(i).getAsJsonObject();
            JsonObject region = t.has("region_id") ? req.store().get("region", t.get("region_id").getAsInt()) : null;
            t.addProperty("region_name", region == null ? "" : region.get("name").getAsString());
        }
        return out;
    }

    /** addTable: name, region_id (0/empty: none), tea_position_fee, select_pack_status (1: packing table, 快餐版 only). */
    private static Object addTable(Req req) {
        Store store = req.store();
        JsonObject shop = req.shop();
        int shopId = shop.get("id").getAsInt();
        String name = tableName(req, shopId, -1);
        int regionId = regionId(req, shopId);
        String fee = fee(req);
        int pack = req.integer("select_pack_status", 0);
        if (pack != 0 && pack != 1) {
            throw ApiException.fail("参数错误：select_pack_status");
        }
        if (pack == 1 && shop.get("shopkeeper_model").getAsInt() != 1) {
            throw ApiException.fail("只有快餐版可以添加打包桌");
        }
        JsonObject table = new JsonObject();
        table.addProperty("shop_id", shopId);
        table.addProperty("name", name);
        table.addProperty("region_id", regionId);
        table.addProperty("tea_position_fee", fee);
        table.addProperty("select_pack_status", pack);
        table.addProperty("table_type", pack == 1 ? TYPE_PACK : TYPE_NORMAL);
        table.addProperty("table_code_num", 0);
        table.addProperty("usage_state", 2);
        table.addProperty("order_id", 0);
        store.add("table", table);
        String code = "T" + shopId + "x" + table.get("id").getAsInt();
        table.addProperty("code", code);
        table.addProperty("url", req.server.host() + "web/pages/home/goods/app?shop_id=" + shopId + "&code=" + code);
        return Handler.reply("添加成功", null);
    }

    /** updateTable: id, name, tea_position_fee. */
    private static Object updateTable(Req req) {
        int shopId = req.shopId();
        JsonObject table = table(req, shopId);
        String name = tableName(req, shopId, table.get("id").getAsInt());
        table.addProperty("name", name);
        if (req.has("tea_position_fee")) {
            table.addProperty("tea_position_fee", fee(req));
        }
        return Handler.reply("修改成功", null);
    }

    /** delTable: id; a table in use stays; its bound stickers are released. */
    private static Object delTable(Req req) {
        Store store = req.store();
        JsonObject table = table(req, req.shopId());
        if ((table.has("usage_state") && table.get("usage_state").getAsInt() == 3)
                || (table.has("order_id") && table.get("order_id").getAsInt() != 0)) {
            throw ApiException.fail("该桌号正在就餐中，不能删除");
        }
        int id = table.get("id").getAsInt();
        for (JsonObject code : store.list("table_code", c -> c.get("table_id").getAsInt() == id)) {
            store.delete("table_code", code.get("id").getAsInt());
        }
        store.delete("table", id);
        return Handler.reply("删除成功", null);
    }

    private static JsonObject table(Req req, int shopId) {
        return req.store().requireOfShop("table", req.id("id"), shopId, "桌号不存在");
    }

    /** The posted name, not empty and not another table's of the shop. */
    private static String tableName(Req req, int shopId, int exceptId) {
        String name = req.need("name", "请输入桌号名称");
        if (req.store().find("table", t -> t.get("shop_id").getAsInt() == shopId
                && t.get("id").getAsInt() != exceptId && name.equals(t.get("name").getAsString())) != null) {
            throw ApiException.fail("桌号 " + name + " 已存在");
        }
        return name;
    }

    /** tea_position_fee: empty is 0, else an amount of at most two decimals. */
    private static String fee(Req req) {
        String fee = req.str("tea_position_fee").trim();
        if (fee.isEmpty()) {
            return "0";
        }
        if (!fee.matches("\\d+(\\.\\d{1,2})?")) {
            throw ApiException.fail("茶位费格式不正确");
        }
        return fee;
    }

    private static int regionId(Req req, int shopId) {
        int regionId = req.integer("region_id", 0);
        if (regionId != 0) {
            req.store().requireOfShop("region", regionId, shopId, "区域不存在");
        }
        return regionId;
    }

    // ---- sticker codes ----

    /** updateTableCodeInfo: type 1 bind / 2 unbind the scanned sticker t_code to the table id (table_type). */
    private static Object bindCode(Req req) {
        Store store = req.store();
        int shopId = req.shopId();
        String type = req.str("type").trim();
        if (!type.equals("1") && !type.equals("2")) {
            throw ApiException.fail("参数错误：type");
        }
        JsonObject table = table(req, shopId);
        int tableId = table.get("id").getAsInt();
        String tCode = req.need("t_code", "点餐码无效，请重新扫码");
        JsonObject bound = store.find("table_code", c -> tCode.equals(c.get("t_code").getAsString()));
        if (type.equals("1")) {
            if (bound != null) {
                JsonObject other = store.get("table", bound.get("table_id").getAsInt());
                throw ApiException.fail(bound.get("table_id").getAsInt() == tableId ? "该点餐码已绑定此桌号"
                        : "该点餐码已绑定桌号 " + (other == null ? "" : other.get("name").getAsString()) + "，请先解绑");
            }
            JsonObject code = new JsonObject();
            code.addProperty("shop_id", shopId);
            code.addProperty("table_id", tableId);
            code.addProperty("t_code", tCode);
            store.add("table_code", code);
        } else {
            if (bound == null || bound.get("table_id").getAsInt() != tableId) {
                throw ApiException.fail("该点餐码未绑定此桌号");
            }
            store.delete("table_code", bound.get("id").getAsInt());
        }
        table.addProperty("table_code_num", store.list("table_code", c -> c.get("table_id").getAsInt() == tableId).size());
        return Handler.reply(type.equals("1") ? "绑定成功" : "解绑成功", null);
    }

    /** applyTableCode: contacts, mobile, address, table_num, code_num. */
    private static Object applyCode(Req req) {
        JsonObject shop = req.shop();
        int tableNum = count(req, "table_num", "请输入餐桌数量");
        int codeNum = count(req, "code_num", "请输入申请桌贴数量");
        String contacts = req.need("contacts", "请输入联系人");
        String mobile = req.need("mobile", "请输入手机号");
        if (!AccountApis.isMobile(mobile)) {
            throw ApiException.fail("手机号格式不正确");
        }
        String address = req.need("address", "请输入收货地址");
        JsonObject apply = new JsonObject();
        apply.addProperty("shop_id", shop.get("id").getAsInt());
        apply.addProperty("contacts", contacts);
        apply.addProperty("mobile", mobile);
        apply.addProperty("address", address);
        apply.addProperty("table_num", tableNum);
        apply.addProperty("code_num", codeNum);
        apply.addProperty("status", 0);
        req.store().add("table_code_apply", apply);
        shop.addProperty("table_code_apply_status", 1);
        return Handler.reply("提交成功", null);
    }

    private static int count(Req req, String key, String emptyMsg) {
        String v = req.need(key, emptyMsg);
        if (!v.matches("[1-9]\\d{0,4}")) {
            throw ApiException.fail(key.equals("table_num") ? "餐桌数量必须是正整数" : "桌贴数量必须是正整数");
        }
        return Integer.parseInt(v);
    }

    // ---- areas ----

    /** getRegionList: {"region": [{id, name}, ...]} of the shop. */
    private static Object regionList(Req req) {
        JsonObject out = new JsonObject();
        out.add("region", Store.array(req.store().listOfShop("region", req.shopId())));
        return out;
    }

    /** addRegion: name; updateRegion: id, name. */
    private static Object saveRegion(Req req, boolean edit) {
        Store store = req.store();
        int shopId = req.shopId();
        JsonObject region = edit ? store.requireOfShop("region", req.id("id"), shopId, "区域不存在") : new JsonObject();
        int id = edit ? region.get("id").getAsInt() : -1;
        String name = req.need("name", "请输入区域名称");
        if (store.find("region", r -> r.get("shop_id").getAsInt() == shopId && r.get("id").getAsInt() != id
                && name.equals(r.get("name").getAsString())) != null) {
            throw ApiException.fail("区域 " + name + " 已存在");
        }
        region.addProperty("name", name);
        if (!edit) {
            region.addProperty("shop_id", shopId);
            store.add("region", region);
        }
        return Handler.reply(edit ? "修改成功" : "添加成功", null);
    }

    /** delRegion: id; an area that still has tables stays. */
    private static Object delRegion(Req req) {
        Store store = req.store();
        int shopId = req.shopId();
        JsonObject region = store.requireOfShop("region", req.id("id"), shopId, "区域不存在");
        int id = region.get("id").getAsInt();
        if (store.find("table", t -> t.has("region_id") && t.get("region_id").getAsInt() == id) != null) {
            throw ApiException.fail("该区域下还有桌号，不能删除");
        }
        store.delete("region", id);
        return Handler.reply("删除成功", null);
    }
}
