// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop's dishes: categories, dishes, specs, the cloud dish library, packing fees and remarks.
 * Records (kinds of the Store; the ordering screens sell from these):
 * <ul>
 * <li>"goods_class": shop_id, name, weigh (higher first), is_required, printer_status, kitchen_sn,
 * kitchen_key, supply_date_range ("0" every day, else weekdays "1,3,5"), supply_time_type ("1" all
 * day, "2" periods), supply_time [{start_time, end_time}];</li>
 * <li>"goods": shop_id, goods_id (= id), category_id, goods_name, alias_name, images (a full URL) and
 * image (the same), content, spec_type (10 single, 20 multi), price (single: the price; multi: the
 * start price), goods_price / goods_min_price / goods_max_price (computed: what a guest pays, multi
 * from the specs), stock_status (1 limited, 2 not), stock_num, unit, pack_fee, buy_min_num,
 * goods_status (10 on shelf, 20 off), kitchen_status (10 print, 20 not), sales_initial,
 * sales_actual, is_special_goods, special_price, hot_status, is_recommend, is_discount, is_takeout,
 * is_weigh, is_new_edition, send_integral_status, goods_sort (higher first), stock_goods_id (cloud
 * origin);</li>
 * <li>new edition specs: "sku_category" (goods_id, name, type 1 single / 2 multi, max_select) with
 * "sku" (sku_category_id, goods_id, name, price);</li>
 * <li>legacy specs: "spec_class" (goods_id, spec_name) with "spec_value" (spec_id, goods_id,
 * spec_value); "spec_price" (goods_id, spec_sku_id = the value ids joined by "_", goods_price,
 * stock_num) for each combination of one value per spec;</li>
 * <li>"remark": shop_id, name;</li>
 * <li>seed only: "cloud_goods_category" (id, name) and "cloud_goods" (id, category_id, goods_name,
 * images as a file-store key, price), the platform's dish library.</li>
 * </ul>
 */
final class GoodsApis {

    /** Dish fields stored as numbers. */
    static final Set<String> GOODS_NUMBERS = new HashSet<>(Arrays.asList("category_id", "spec_type", "stock_status",
            "stock_num", "buy_min_num", "goods_status", "kitchen_status", "sales_initial", "sales_actual",
            "is_special_goods", "hot_status", "is_recommend", "is_discount", "is_takeout", "is_weigh",
            "is_new_edition", "send_integral_status", "goods_sort", "stock_goods_id"));
    static final List<String> GOODS_TEXTS = Arrays.asList("goods_name", "alias_name", "images", "content", "unit");

    private GoodsApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/shopgoods/getGoodsClassList", GoodsApis::classList);        // Apis.getGoodsClassList
        routes.put("api/shopgoods/addGoodsClass", req -> saveClass(req, true));      // Apis.addGoodsClass
        routes.put("api/shopgoods/updateGoodsClass", req -> saveClass(req, false));  // Apis.updateGoodsClass
        routes.put("api/shopgoods/delGoodsClass", GoodsApis::delClass);              // Apis.delGoodsClass
        routes.put("api/shopgoods/getGoodsInfo", GoodsApis::goodsInfo);              // Apis.getGoodsInfo
        routes.put("api/goods/detail", GoodsApis::goodsDetail);                      // Apis.goodsDetail
        routes.put("api/shopgoods/addGoods", req -> saveGoods(req, true));           // Apis.addGoods
        routes.put("api/shopgoods/updateGoods", req -> saveGoods(req, false));       // Apis.updateGoods
        routes.put("api/shopgoods/delGoods", GoodsApis::delGoods);                   // Apis.delGoods
        routes.put("api/shopgoods/updatetGoodsStatus", GoodsApis::flipStatus);       // Apis.updatetGoodsStatus
        routes.put("api/shopgoods/fastSetPackFee", GoodsApis::packFee);              // Apis.fastSetPackFee
        routes.put("api/Shopsku/getCategoryList", GoodsApis::skuCategories);         // Apis.getCategoryList
        routes.put("api/Shopsku/addCategroy", req -> saveSkuCategory(req, true));    // Apis.addCategroy
        routes.put("api/Shopsku/updateCategroy", req -> saveSkuCategory(req, false)); // Apis.updateCategroy
        routes.put("api/Shopsku/delCategroy", GoodsApis::delSkuCategory);            // Apis.delCategroy
        routes.put("api/Shopsku/addSku", req -> saveSku(req, true));                 // Apis.addSku
        routes.put("api/Shopsku/updateSku", req -> saveSku(req, false));             // Apis.updateSku
        routes.put("api/Shopsku/delSku", GoodsApis::delSku);                         // Apis.delSku
        routes.put("api/shopgoods/getSpecClassList", GoodsApis::specClasses);        // Apis.getSpecClassList
        routes.put("api/shopgoods/addSpecClass", req -> saveSpecClass(req, true));   // Apis.addSpecClass
        routes.put("api/shopgoods/updateSpecClass", req -> saveSpecClass(req, false)); // Apis.updateSpecClass
        routes.put("api/shopgoods/delSpecClass", GoodsApis::delSpecClass);           // Apis.delSpecClass
        routes.put("api/shopgoods/addSpec", req -> saveSpecValue(req, true));        // Apis.addSpec
        routes.put("api/shopgoods/updateSpec", req -> saveSpecValue(req, false));    // Apis.updateSpec
        routes.put("api/shopgoods/delSpec", GoodsApis::delSpecValue);                // Apis.delSpec
        routes.put("api/shopgoods/specPriceList", GoodsApis::specPrices);            // Apis.specPriceList
        routes.put("api/shopgoods/updateSpecPrice", GoodsApis::updateSpecPrices);    // Apis.updateSpecPrice
        routes.put("api/Shopstocgoods/getGoodsCategoryList", GoodsApis::cloudCategories); // Apis.getCloudGoodsCategoryList
        routes.put("api/Shopstocgoods/getGoodsList", GoodsApis::cloudGoods);         // Apis.getCloudGoodsList
        routes.put("api/Shopstocgoods/fastAddGoods", GoodsApis::fastAddGoods);       // Apis.fastAddGoods
        routes.put("api/Shopremarks/getRemarkList", req -> Store.array(req.store().listOfShop("remark", req.shopId()))); // Apis.getRemarkList
        routes.put("api/Shopremarks/addRemark", req -> saveRemark(req, true));       // Apis.addRemark
        routes.put("api/Shopremarks/updateRemark", req -> saveRemark(req, false));   // Apis.updateRemark
        routes.put("api/Shopremarks/delRemark", GoodsApis::delRemark);               // Apis.delRemark
    }

    // ---- helpers ----

    static int intOf(JsonObject rec, String key) {
        JsonElement e = rec.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String strOf(JsonObject rec, String key) {
        JsonElement e = rec.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A money field: "" gives def; not a number or below 0 fails with msg. Answers plain text ("12.5"). */
    static String money(String value, String def, String msg) {
        String v = value == null ? "" : value.trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            BigDecimal d = new BigDecimal(v);
            if (d.signum() < 0) {
                throw ApiException.fail(msg);
            }
            return d.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            throw ApiException.fail(msg);
        }
    }

    static BigDecimal dec(String v) {
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static JsonObject ownClass(Req req, int id) {
        return req.store().requireOfShop("goods_class", id, req.shopId(), "菜品分类不存在");
    }

    static JsonObject ownGoods(Req req, String field) {
        return req.store().requireOfShop("goods", req.id(field), req.shopId(), "菜品不存在");
    }

    /** A record of kind whose goods_id is a dish of the logged-in shop. */
    static JsonObject ownOfGoods(Req req, String kind, int id, String msg) {
        JsonObject rec = req.store().require(kind, id, msg);
        JsonObject goods = req.store().get("goods", intOf(rec, "goods_id"));
        if (goods == null || intOf(goods, "shop_id") != req.shopId()) {
            throw ApiException.fail(msg);
        }
        return rec;
    }

    /** The lowest weight minus one (0 for the first), so a new record goes last in a "higher first" list. */
    static int lastWeight(List<JsonObject> recs, String key) {
        int min = Integer.MAX_VALUE;
        for (JsonObject r : recs) {
            min = Math.min(min, intOf(r, key));
        }
        return recs.isEmpty() ? 0 : min - 1;
    }

    static List<JsonObject> sorted(List<JsonObject> recs, String key) {
        List<JsonObject> out = new ArrayList<>(recs);
        out.sort(Comparator.comparingInt((JsonObject r) -> -intOf(r, key)).thenComparingInt(r -> intOf(r, "id")));
        return out;
    }

    static List<JsonObject> goodsOfClass(Store store, int shopId, int classId) {
        return store.list("goods", g -> intOf(g, "shop_id") == shopId && intOf(g, "category_id") == classId);
    }

    // ---- categories ----

    /** getGoodsClassList: the shop's categories (weigh, higher first) with their dishes (goods_sort, higher first); goods_status filters the dishes. */
    private static Object classList(Req req) {
        int shopId = req.shopId();
        int status = req.integer("goods_status", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : sorted(req.store().listOfShop("goods_class", shopId), "weigh")) {
            JsonObject item = c.deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonObject g : sorted(goodsOfClass(req.store(), shopId, intOf(c, "id")), "goods_sort")) {
                if (status == 0 || intOf(g, "goods_status") == status) {
                    goods.add(g.deepCopy());
                }
            }
            item.add("goods_list", goods);
            out.add(item);
        }
        return out;
    }

    /**
     * addGoodsClass / updateGoodsClass: name, supply_date_range, supply_time_type, supply_time (JSON,
     * when the type is "2"), is_required, printer_status; update takes id and any of them (the reorder
     * sends id and weigh only).
     */
    private static Object saveClass(Req req, boolean add) {
        int shopId = req.shopId();
        JsonObject rec = add ? new JsonObject() : ownClass(req, req.id("id"));
        if (add || req.has("name")) {
            String name = req.need("name", "请输入分类名称");
            int id = add ? -1 : intOf(rec, "id");
            if (req.store().find("goods_class", c -> intOf(c, "shop_id") == shopId && intOf(c, "id") != id
                    && name.equals(strOf(c, "name"))) != null) {
                throw ApiException.fail("分类名称已存在");
            }
            rec.addProperty("name", name);
        }
        if (add || req.has("supply_date_range")) {
            String range = req.str("supply_date_range").trim();
            if (range.isEmpty()) {
                range = "0";
            }
            if (!range.equals("0") && !range.matches("[1-7](,[1-7])*")) {
                throw ApiException.fail("供应日期不正确");
            }
            rec.addProperty("supply_date_range", range);
        }
        if (add || req.has("supply_time_type")) {
            String type = req.str("supply_time_type").trim();
            if (type.isEmpty()) {
                type = "1";
            }
            if (!type.equals("1") && !type.equals("2")) {
                throw ApiException.fail("参数错误：supply_time_type");
            }
            rec.addProperty("supply_time_type", type);
            rec.add("supply_time", type.equals("2") ? supplyTimes(req.str("supply_time")) : new JsonArray());
        }
        for (String key : new String[]{"is_required", "printer_status", "weigh"}) {
            if (req.has(key)) {
                rec.add(key, Store.number(key, req.str(key).trim()));
            }
        }
        for (String key : new String[]{"kitchen_sn", "kitchen_key"}) {
            if (req.has(key)) {
                rec.addProperty(key, req.str(key).trim());
            }
        }
        if (add) {
            rec.addProperty("shop_id", shopId);
            if (!rec.has("weigh")) {
                rec.addProperty("weigh", lastWeight(req.store().listOfShop("goods_class", shopId), "weigh"));
            }
            for (String key : new String[]{"is_required", "printer_status"}) {
                if (!rec.has(key)) {
                    rec.addProperty(key, 0);
                }
            }
            for (String key : new String[]{"kitchen_sn", "kitchen_key"}) {
                if (!rec.has(key)) {
                    rec.addProperty(key, "");
                }
            }
            req.store().add("goods_class", rec);
            return Handler.reply("添加成功", rec.deepCopy());
        }
        return Handler.reply("修改成功", rec.deepCopy());
    }

    /** supply_time: 1~3 periods "HH:mm", each start before its end, none overlapping. */
    static JsonArray supplyTimes(String json) {
        JsonArray list;
        try {
            list = json.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiException.fail("供应时段格式不正确");
        }
        if (list.size() == 0) {
            throw ApiException.fail("请添加时间段");
        }
        if (list.size() > 3) {
            throw ApiException.fail("最多添加3段");
        }
        JsonArray out = new JsonArray();
        List<int[]> spans = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String start = strOf(t, "start_time");
            String end = strOf(t, "end_time");
            int s = minutes(start);
            int en = minutes(end);
            if (en <= s) {
                throw ApiException.fail("结束时间不能大于等于开始时间");
            }
            for (int[] span : spans) {
                if (s <= span[1] && en >= span[0]) {
                    throw ApiException.fail("供应时段冲突");
                }
            }
            spans.add(new int[]{s, en});
            JsonObject o = new JsonObject();
            o.addProperty("start_time", start);
            o.addProperty("end_time", end);
            out.add(o);
        }
        return out;
    }

    static int minutes(String hhmm) {
        if (hhmm == null || !hhmm.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw ApiException.fail("供应时段格式不正确");
        }
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    /** delGoodsClass: id; its dishes (and their specs) go with it. */
    private static Object delClass(Req req) {
        JsonObject c = ownClass(req, req.id("id"));
        for (JsonObject g : goodsOfClass(req.store(), req.shopId(), intOf(c, "id"))) {
            deleteGoods(req.store(), intOf(g, "id"));
        }
        req.store().delete("goods_class", intOf(c, "id"));
        return Handler.reply("删除成功", null);
    }

    // ---- dishes ----

    /** getGoodsInfo: goods_id -> GoodsDetailBean (the dish with class_name and many_spec_price). */
    private static Object goodsInfo(Req req) {
        JsonObject g = ownGoods(req, "goods_id");
        JsonObject out = g.deepCopy();
        JsonObject c = req.store().get("goods_class", intOf(g, "category_id"));
        out.addProperty("class_name", c == null ? "" : strOf(c, "name"));
        out.addProperty("many_spec_price", strOf(g, intOf(g, "is_new_edition") == 1 ? "price" : "goods_price"));
        return out;
    }

    /**
     * detail (the ordering screens' spec dialogs): goods_id -> DinnerGoodsDetailBean: skuData, the new
     * edition's spec groups with their options; specData.spec_attr, the legacy specs with their values,
     * and detail.spec, the priced combinations. Groups without options are left out.
     */
    private static Object goodsDetail(Req req) {
        JsonObject g = ownGoods(req, "goods_id");
        int goodsId = intOf(g, "id");
        JsonArray skuData = new JsonArray();
        for (JsonObject cat : req.store().list("sku_category", r -> intOf(r, "goods_id") == goodsId)) {
            JsonArray skus = new JsonArray();
            for (JsonObject sku : req.store().list("sku", r -> intOf(r, "sku_category_id") == intOf(cat, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", intOf(sku, "id"));
                o.addProperty("sku_category_id", intOf(cat, "id"));
                o.addProperty("name", strOf(sku, "name"));
                o.addProperty("price", strOf(sku, "price"));
                skus.add(o);
            }
            if (skus.size() > 0) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "type", "max_select"}) {
                    item.addProperty(key, intOf(cat, key));
                }
                item.addProperty("name", strOf(cat, "name"));
                item.add("sku", skus);
                skuData.add(item);
            }
        }
        JsonArray attrs = new JsonArray();
        for (JsonObject c : req.store().list("spec_class", r -> intOf(r, "goods_id") == goodsId)) {
            JsonArray items = new JsonArray();
            for (JsonObject v : req.store().list("spec_value", r -> intOf(r, "spec_id") == intOf(c, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("item_id", intOf(v, "id"));
                o.addProperty("spec_value", strOf(v, "spec_value"));
                items.add(o);
            }
            if (items.size() > 0) {
                JsonObject attr = new JsonObject();
                attr.addProperty("group_id", intOf(c, "id"));
                attr.addProperty("group_name", strOf(c, "spec_name"));
                attr.add("spec_items", items);
                attrs.add(attr);
            }
        }
        JsonArray spec = new JsonArray();
        for (JsonObject combo : legacyCombinations(req.store(), goodsId)) {
            if (!strOf(combo, "goods_price").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", goodsId);
                o.addProperty("spec_sku_id", strOf(combo, "spec_sku_id"));
                o.addProperty("goods_price", strOf(combo, "goods_price"));
                o.addProperty("stock_num", strOf(combo, "stock_num").isEmpty() ? 0 : intOf(combo, "stock_num"));
                spec.add(o);
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("goods_id", goodsId);
        detail.addProperty("goods_name", strOf(g, "goods_name"));
        detail.add("spec", spec);
        JsonObject specData = new JsonObject();
        specData.add("spec_attr", attrs);
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        out.add("specData", specData);
        out.add("skuData", skuData);
        return out;
    }

    /**
     * addGoods / updateGoods: the fields of the edit screens (see the class comment); update takes
     * goods_id and any of them (one switch, alias_name, goods_sort). Answers {goods_id}.
     */
    private static Object saveGoods(Req req, boolean add) {
        int shopId = req.shopId();
        JsonObject rec = add ? new JsonObject() : ownGoods(req, "goods_id");
        JsonObject next = rec.deepCopy();
        if (add || req.has("goods_name")) {
            next.addProperty("goods_name", req.need("goods_name", "请输入菜品名称"));
        }
        if (add || req.has("category_id")) {
            int classId = req.integer("category_id", -1);
            if (classId < 0) {
                throw ApiException.fail("请选择菜品分类");
            }
            ownClass(req, classId);
            next.addProperty("category_id", classId);
        }
        for (String key : GOODS_TEXTS) {
            if (req.has(key) && !key.equals("goods_name")) {
                next.addProperty(key, req.str(key).trim());
            }
        }
        for (String key : GOODS_NUMBERS) {
            if (req.has(key) && !key.equals("category_id")) {
                next.add(key, Store.number(key, req.str(key).trim()));
            }
        }
        if (add) {
            for (String key : GOODS_TEXTS) {
                if (!next.has(key)) {
                    next.addProperty(key, "");
                }
            }
            for (String key : GOODS_NUMBERS) {
                if (!next.has(key)) {
                    next.addProperty(key, 0);
                }
            }
            if (!req.has("spec_type")) {
                next.addProperty("spec_type", 10);
            }
            if (!req.has("goods_status")) {
                next.addProperty("goods_status", 10);
            }
            if (!req.has("kitchen_status")) {
                next.addProperty("kitchen_status", 10);
            }
            if (!req.has("stock_status")) {
                next.addProperty("stock_status", 2);
            }
            next.addProperty("goods_sort", lastWeight(req.store().listOfShop("goods", shopId), "goods_sort"));
        }
        int specType = intOf(next, "spec_type");
        if (specType != 10 && specType != 20) {
            throw ApiException.fail("参数错误：spec_type");
        }
        if (intOf(next, "goods_status") != 10 && intOf(next, "goods_status") != 20) {
            throw ApiException.fail("参数错误：goods_status");
        }
        if (add || req.has("price")) {
            String price = money(req.str("price"), "", "菜品价格格式不正确");
            if (specType == 10 && price.isEmpty()) {
                throw ApiException.fail("请输入菜品价格");
            }
            next.addProperty("price", price.isEmpty() ? "0" : price);
        }
        if (add || req.has("special_price")) {
            next.addProperty("special_price", money(req.str("special_price"), "", "特价价格格式不正确"));
        }
        if (add || req.has("pack_fee")) {
            next.addProperty("pack_fee", money(req.str("pack_fee"), "0", "打包费格式不正确"));
        }
        if (specType == 10 && intOf(next, "is_special_goods") == 1 && strOf(next, "special_price").isEmpty()) {
            throw ApiException.fail("请输入特价价格");
        }
        if (specType == 10 && intOf(next, "stock_status") == 1 && req.has("stock_status") && req.str("stock_num").trim().isEmpty()) {
            throw ApiException.fail("请输入限制数量");
        }
        if (intOf(next, "is_weigh") == 1 && strOf(next, "unit").isEmpty()) {
            next.addProperty("unit", "斤");
        }
        if (next.has("images")) {
            next.addProperty("images", imageUrl(req, strOf(next, "images")));
            next.addProperty("image", strOf(next, "images"));
        }
        for (Map.Entry<String, JsonElement> e : next.entrySet()) {
            rec.add(e.getKey(), e.getValue());
        }
        if (add) {
            rec.addProperty("shop_id", shopId);
            req.store().add("goods", rec);
            rec.addProperty("goods_id", intOf(rec, "id"));
        }
        prices(req.store(), rec);
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", intOf(rec, "id"));
        return Handler.reply(add ? "添加成功" : "修改成功", data);
    }

    /** An uploaded object's key ("/upload/1/x.jpg", what the app gets back from the OSS client) as its address in the file store. */
    static String imageUrl(Req req, String images) {
        if (images.startsWith("/")) {
            return FileStore.url(req.server, FileStore.BUCKET + images);
        }
        return images;
    }

    /**
     * What a guest pays, into goods_price, goods_min_price and goods_max_price: single spec the price
     * (or the special price); multi spec new edition: the start price, which the app's spec dialog
     * adds the chosen options to (the most: one option of each single-choice spec, up to max_select
     * options of each multi-choice spec); legacy: the prices of the combinations.
     */
    static void prices(Store store, JsonObject g) {
        int goodsId = intOf(g, "id");
        BigDecimal min;
        BigDecimal max;
        if (intOf(g, "spec_type") == 10) {
            min = dec(intOf(g, "is_special_goods") == 1 ? strOf(g, "special_price") : strOf(g, "price"));
            max = min;
        } else if (intOf(g, "is_new_edition") == 1) {
            min = dec(strOf(g, "price"));
            max = min;
            for (JsonObject cat : store.list("sku_category", r -> intOf(r, "goods_id") == goodsId)) {
                List<BigDecimal> skus = new ArrayList<>();
                for (JsonObject sku : store.list("sku", r -> intOf(r, "sku_category_id") == intOf(cat, "id"))) {
                    skus.add(dec(strOf(sku, "price")));
                }
                if (skus.isEmpty()) {
                    continue;
                }
                skus.sort(null);
                if (intOf(cat, "type") == 1) {
                    max = max.add(skus.get(skus.size() - 1));
                } else {
                    for (int i = 0; i < Math.min(intOf(cat, "max_select"), skus.size()); i++) {
                        max = max.add(skus.get(skus.size() - 1 - i));
                    }
                }
            }
        } else {
            min = null;
            max = null;
            for (JsonObject p : legacyCombinations(store, goodsId)) {
                if (strOf(p, "goods_price").isEmpty()) {
                    continue;
                }
                BigDecimal v = dec(strOf(p, "goods_price"));
                min = min == null || v.compareTo(min) < 0 ? v : min;
                max = max == null || v.compareTo(max) > 0 ? v : max;
            }
            min = min == null ? dec(strOf(g, "price")) : min;
            max = max == null ? min : max;
        }
        g.addProperty("goods_price", min.stripTrailingZeros().toPlainString());
        g.addProperty("goods_min_price", min);
        g.addProperty("goods_max_price", max);
    }

    static void repriceGoods(Store store, int goodsId) {
        JsonObject g = store.get("goods", goodsId);
        if (g != null) {
            prices(store, g);
        }
    }

    /** delGoods: goods_id. */
    private static Object delGoods(Req req) {
        deleteGoods(req.store(), intOf(ownGoods(req, "goods_id"), "id"));
        return Handler.reply("删除成功", null);
    }

    static void deleteGoods(Store store, int goodsId) {
        for (String kind : new String[]{"sku_category", "sku", "spec_class", "spec_value", "spec_price"}) {
            for (JsonObject r : store.list(kind, r -> intOf(r, "goods_id") == goodsId)) {
                store.delete(kind, intOf(r, "id"));
            }
        }
        store.delete("goods", goodsId);
    }

    /** updatetGoodsStatus: ids (comma list); each dish goes on shelf (10) if off, off (20) if on. */
    private static Object flipStatus(Req req) {
        String ids = req.need("ids", "请选择菜品");
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            int goodsId;
            try {
                goodsId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw ApiException.fail("菜品不存在");
            }
            list.add(req.store().requireOfShop("goods", goodsId, req.shopId(), "菜品不存在"));
        }
        for (JsonObject g : list) {
            g.addProperty("goods_status", intOf(g, "goods_status") == 10 ? 20 : 10);
        }
        return Handler.reply(list.size() == 1 && intOf(list.get(0), "goods_status") == 20 ? "下架成功" : "操作成功", null);
    }

    /** fastSetPackFee: pack_fee, category_ids (comma list; "0" the dishes of no category) -> the fee on each of their dishes. */
    private static Object packFee(Req req) {
        int shopId = req.shopId();
        String fee = money(req.need("pack_fee", "请输入打包费"), "0", "打包费格式不正确");
        String ids = req.need("category_ids", "至少选择一个分类");
        int count = 0;
        Set<Integer> classes = new HashSet<>();
        for (String id : ids.split(",")) {
            int classId;
            try {
                classId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw ApiException.fail("菜品分类不存在");
            }
            if (classId != 0) {
                ownClass(req, classId);
            }
            classes.add(classId);
        }
        for (JsonObject g : req.store().listOfShop("goods", shopId)) {
            int classId = intOf(g, "category_id");
            boolean orphan = req.store().get("goods_class", classId) == null;
            if (classes.contains(classId) || (orphan && classes.contains(0))) {
                g.addProperty("pack_fee", fee);
                count++;
            }
        }
        return Handler.reply("设置成功，共" + count + "个菜品", null);
    }

    // ---- specs, new edition ----

    /** getCategoryList: goods_id -> [{id, name, type, max_select, goods_id, sku_list: [{id, name, price}]}]. */
    private static Object skuCategories(Req req) {
        int goodsId = intOf(ownGoods(req, "goods_id"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject cat : req.store().list("sku_category", r -> intOf(r, "goods_id") == goodsId)) {
            JsonObject item = cat.deepCopy();
            item.add("sku_list", Store.array(req.store().list("sku", r -> intOf(r, "sku_category_id") == intOf(cat, "id"))));
            out.add(item);
        }
        return out;
    }

    /** addCategroy / updateCategroy: name, type (1 single, 2 multi), max_select (multi: above 0), goods_id, [id]. */
    private static Object saveSkuCategory(Req req, boolean add) {
        JsonObject goods = ownGoods(req, "goods_id");
        JsonObject rec = add ? new JsonObject() : ownOfGoods(req, "sku_category", req.id("id"), "规格不存在");
        String name = req.need("name", "请输入规格名称");
        int type = req.integer("type", 1);
        if (type != 1 && type != 2) {
            throw ApiException.fail("参数错误：type");
        }
        int max = req.integer("max_select", 0);
        if (type == 2 && max <= 0) {
            throw ApiException.fail("输入的上限数量必须大于0");
        }
        rec.addProperty("name", name);
        rec.addProperty("type", type);
        rec.addProperty("max_select", type == 2 ? max : 1);
        rec.addProperty("goods_id", intOf(goods, "id"));
        if (add) {
            req.store().add("sku_category", rec);
        }
        prices(req.store(), goods);
        return Handler.reply(add ? "添加成功" : "修改成功", null);
    }

    private static Object delSkuCategory(Req req) {
        JsonObject cat = ownOfGoods(req, "sku_category", req.id("id"), "规格不存在");
        for (JsonObject sku : req.store().list("sku", r -> intOf(r, "sku_category_id") == intOf(cat, "id"))) {
            req.store().delete("sku", intOf(sku, "id"));
        }
        req.store().delete("sku_category", intOf(cat, "id"));
        repriceGoods(req.store(), intOf(cat, "goods_id"));
        return Handler.reply("删除成功", null);
    }

    /** addSku / updateSku: sku_category_id, name, price, [id]. */
    private static Object saveSku(Req req, boolean add) {
        int catId = req.integer("sku_category_id", -1);
        JsonObject cat = ownOfGoods(req, "sku_category", Math.max(catId, 0), "规格不存在");
        JsonObject rec = add ? new JsonObject() : ownOfGoods(req, "sku", req.id("id"), "规格选项不存在");
        String name = req.need("name", "请输入规格选项");
        String price = money(req.need("price", "请输入价格"), "0", "价格格式不正确");
        rec.addProperty("name", name);
        rec.addProperty("price", new BigDecimal(price));
        rec.addProperty("sku_category_id", intOf(cat, "id"));
        rec.addProperty("goods_id", intOf(cat, "goods_id"));
        if (add) {
            req.store().add("sku", rec);
        }
        repriceGoods(req.store(), intOf(cat, "goods_id"));
        return Handler.reply(add ? "添加成功" : "修改成功", null);
    }

    private static Object delSku(Req req) {
        JsonObject sku = ownOfGoods(req, "sku", req.id("id"), "规格选项不存在");
        req.store().delete("sku", intOf(sku, "id"));
        repriceGoods(req.store(), intOf(sku, "goods_id"));
        return Handler.reply("删除成功", null);
    }

    // ---- specs, legacy ----

    /** getSpecClassList: goods_id -> [{id, spec_name, goods_id, spec: [{id, spec_value, spec_id, goods_id}]}]. */
    private static Object specClasses(Req req) {
        int goodsId = intOf(ownGoods(req, "goods_id"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store().list("spec_class", r -> intOf(r, "goods_id") == goodsId)) {
            JsonObject item = c.deepCopy();
            item.add("spec", Store.array(req.store().list("spec_value", r -> intOf(r, "spec_id") == intOf(c, "id"))));
            out.add(item);
        }
        return out;
    }

    /** addSpecClass / updateSpecClass: goods_id, spec_name, [id]. */
    private static Object saveSpecClass(Req req, boolean add) {
        JsonObject goods = ownGoods(req, "goods_id");
        JsonObject rec = add ? new JsonObject() : ownOfGoods(req, "spec_class", req.id("id"), "规格不存在");
        String name = req.need("spec_name", "请输入规格名称");
        int goodsId = intOf(goods, "id");
        int id = add ? -1 : intOf(rec, "id");
        if (req.store().find("spec_class", r -> intOf(r, "goods_id") == goodsId && intOf(r, "id") != id
                && name.equals(strOf(r, "spec_name"))) != null) {
            throw ApiException.fail("规格名称已存在");
        }
        rec.addProperty("spec_name", name);
        rec.addProperty("goods_id", goodsId);
        if (add) {
            req.store().add("spec_class", rec);
        }
        repriceGoods(req.store(), goodsId);
        return Handler.reply(add ? "添加成功" : "修改成功", rec.deepCopy());
    }

    private static Object delSpecClass(Req req) {
        JsonObject c = ownOfGoods(req, "spec_class", req.id("id"), "规格不存在");
        for (JsonObject v : req.store().list("spec_value", r -> intOf(r, "spec_id") == intOf(c, "id"))) {
            req.store().delete("spec_value", intOf(v, "id"));
        }
        req.store().delete("spec_class", intOf(c, "id"));
        repriceGoods(req.store(), intOf(c, "goods_id"));
        return Handler.reply("删除成功", null);
    }

    /** addSpec: spec_id (the spec), spec_value -> the new value; updateSpec: id, spec_value. */
    private static Object saveSpecValue(Req req, boolean add) {
        JsonObject rec;
        if (add) {
            int specId = req.integer("spec_id", -1);
            JsonObject c = ownOfGoods(req, "spec_class", Math.max(specId, 0), "规格不存在");
            rec = new JsonObject();
            rec.addProperty("spec_id", intOf(c, "id"));
            rec.addProperty("goods_id", intOf(c, "goods_id"));
        } else {
            rec = ownOfGoods(req, "spec_value", req.id("id"), "规格值不存在");
        }
        String value = req.need("spec_value", "请输入规格值");
        int specId = intOf(rec, "spec_id");
        int id = add ? -1 : intOf(rec, "id");
        if (req.store().find("spec_value", r -> intOf(r, "spec_id") == specId && intOf(r, "id") != id
                && value.equals(strOf(r, "spec_value"))) != null) {
            throw ApiException.fail("规格值已存在");
        }
        rec.addProperty("spec_value", value);
        if (add) {
            req.store().add("spec_value", rec);
        }
        repriceGoods(req.store(), intOf(rec, "goods_id"));
        return Handler.reply(add ? "添加成功" : "修改成功", rec.deepCopy());
    }

    private static Object delSpecValue(Req req) {
        JsonObject v = ownOfGoods(req, "spec_value", req.id("id"), "规格值不存在");
        req.store().delete("spec_value", intOf(v, "id"));
        repriceGoods(req.store(), intOf(v, "goods_id"));
        return Handler.reply("删除成功", null);
    }

    /** Every combination of one value of each spec of the dish, with its stored price and stock ("" until set). */
    static List<JsonObject> legacyCombinations(Store store, int goodsId) {
        List<JsonObject> combos = new ArrayList<>();
        combos.add(new JsonObject());
        for (JsonObject c : store.list("spec_class", r -> intOf(r, "goods_id") == goodsId)) {
            List<JsonObject> values = store.list("spec_value", r -> intOf(r, "spec_id") == intOf(c, "id"));
            if (values.isEmpty()) {
                continue;
            }
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject combo : combos) {
                for (JsonObject v : values) {
                    JsonObject o = new JsonObject();
                    String sku = strOf(combo, "spec_sku_id");
                    String name = strOf(combo, "name");
                    o.addProperty("spec_sku_id", sku.isEmpty() ? strOf(v, "id") : sku + "_" + strOf(v, "id"));
                    o.addProperty("name", name.isEmpty() ? strOf(v, "spec_value") : name + "," + strOf(v, "spec_value"));
                    next.add(o);
                }
            }
            combos = next;
        }
        if (combos.size() == 1 && !combos.get(0).has("spec_sku_id")) {
            return new ArrayList<>();
        }
        for (JsonObject o : combos) {
            String sku = strOf(o, "spec_sku_id");
            JsonObject stored = store.find("spec_price", r -> intOf(r, "goods_id") == goodsId && sku.equals(strOf(r, "spec_sku_id")));
            o.addProperty("goods_price", stored == null ? "" : strOf(stored, "goods_price"));
            o.addProperty("stock_num", stored == null ? "" : strOf(stored, "stock_num"));
        }
        return combos;
    }

    /** specPriceList: goods_id -> [{spec_sku_id, name, goods_price, stock_num}]. */
    private static Object specPrices(Req req) {
        return Store.array(legacyCombinations(req.store(), intOf(ownGoods(req, "goods_id"), "id")));
    }

    /** updateSpecPrice: goods_id, item (JSON [{spec_sku_id, goods_price, stock_num}]) for the dish's combinations. */
    private static Object updateSpecPrices(Req req) {
        JsonObject goods = ownGoods(req, "goods_id");
        int goodsId = intOf(goods, "id");
        JsonArray items = jsonArray(req, "item", "请填写规格价格");
        Set<String> known = new HashSet<>();
        for (JsonObject o : legacyCombinations(req.store(), goodsId)) {
            known.add(strOf(o, "spec_sku_id"));
        }
        List<JsonObject> checked = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String sku = strOf(item, "spec_sku_id");
            if (!known.contains(sku)) {
                throw ApiException.fail("规格已变更，请刷新后重新编辑价格");
            }
            String price = money(strOf(item, "goods_price"), "", "价格格式不正确");
            if (price.isEmpty()) {
                throw ApiException.fail("价格不能为空");
            }
            String stock = strOf(item, "stock_num").trim();
            if (!stock.isEmpty() && !stock.matches("\\d+")) {
                throw ApiException.fail("库存格式不正确");
            }
            JsonObject o = new JsonObject();
            o.addProperty("spec_sku_id", sku);
            o.addProperty("goods_price", price);
            o.addProperty("stock_num", stock);
            checked.add(o);
        }
        for (JsonObject o : checked) {
            String sku = strOf(o, "spec_sku_id");
            JsonObject stored = req.store().find("spec_price", r -> intOf(r, "goods_id") == goodsId && sku.equals(strOf(r, "spec_sku_id")));
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("goods_id", goodsId);
                stored.addProperty("spec_sku_id", sku);
                req.store().add("spec_price", stored);
            }
            stored.addProperty("goods_price", strOf(o, "goods_price"));
            stored.addProperty("stock_num", strOf(o, "stock_num"));
        }
        prices(req.store(), goods);
        return Handler.reply("保存成功", null);
    }

    /** A required field holding a JSON array. */
    static JsonArray jsonArray(Req req, String field, String missing) {
        String v = req.need(field, missing);
        try {
            return JsonParser.parseString(v).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiException.fail("参数错误：" + field);
        }
    }

    // ---- cloud library ----

    private static Object cloudCategories(Req req) {
        req.shopId();
        return Store.array(req.store().list("cloud_goods_category", null));
    }

    /** getCloudGoodsList: category_id or keyword (in the name), p, [page_size] -> wrapped page of {id, goods_name, images, price}. */
    private static Object cloudGoods(Req req) {
        req.shopId();
        String keyword = req.str("keyword").trim();
        int classId = req.integer("category_id", 0);
        if (keyword.isEmpty() && classId <= 0) {
            throw ApiException.fail("请选择分类或输入关键字");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : req.store().list("cloud_goods", r -> keyword.isEmpty()
                ? intOf(r, "category_id") == classId : strOf(r, "goods_name").contains(keyword))) {
            JsonObject o = r.deepCopy();
            o.addProperty("images", FileStore.url(req.server, strOf(r, "images")));
            list.add(o);
        }
        return Store.pageWrapped(list, req);
    }

    /** fastAddGoods: item (JSON [{classify_id, goods_ids: "1,2"}]) -> the cloud dishes become dishes of those categories (on shelf, the library's price). */
    private static Object fastAddGoods(Req req) {
        int shopId = req.shopId();
        JsonArray items = jsonArray(req, "item", "请选择导入的菜品");
        List<JsonObject[]> todo = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject c;
            try {
                c = ownClass(req, Integer.parseInt(strOf(item, "classify_id")));
            } catch (NumberFormatException ex) {
                throw ApiException.fail("菜品分类不存在");
            }
            for (String id : strOf(item, "goods_ids").split(",")) {
                try {
                    todo.add(new JsonObject[]{c, req.store().require("cloud_goods", Integer.parseInt(id.trim()), "云菜品不存在")});
                } catch (NumberFormatException ex) {
                    throw ApiException.fail("云菜品不存在");
                }
            }
        }
        if (todo.isEmpty()) {
            throw ApiException.fail("请选择导入的菜品");
        }
        for (JsonObject[] pair : todo) {
            JsonObject g = new JsonObject();
            for (String key : GOODS_TEXTS) {
                g.addProperty(key, "");
            }
            for (String key : GOODS_NUMBERS) {
                g.addProperty(key, 0);
            }
            g.addProperty("shop_id", shopId);
            g.addProperty("category_id", intOf(pair[0], "id"));
            g.addProperty("goods_name", strOf(pair[1], "goods_name"));
            g.addProperty("images", FileStore.url(req.server, strOf(pair[1], "images")));
            g.addProperty("image", strOf(g, "images"));
            g.addProperty("stock_goods_id", intOf(pair[1], "id"));
            g.addProperty("price", money(strOf(pair[1], "price"), "0", "价格格式不正确"));
            g.addProperty("special_price", "");
            g.addProperty("pack_fee", "0");
            g.addProperty("spec_type", 10);
            g.addProperty("goods_status", 10);
            g.addProperty("kitchen_status", 10);
            g.addProperty("stock_status", 2);
            g.addProperty("is_takeout", 1);
            g.addProperty("is_discount", 1);
            g.addProperty("send_integral_status", 1);
            g.addProperty("goods_sort", lastWeight(req.store().listOfShop("goods", shopId), "goods_sort"));
            req.store().add("goods", g);
            g.addProperty("goods_id", intOf(g, "id"));
            prices(req.store(), g);
        }
        return Handler.reply("导入成功，共" + todo.size() + "个菜品", null);
    }

    // ---- remarks ----

    /** addRemark: name; updateRemark: id, name. */
    private static Object saveRemark(Req req, boolean add) {
        int shopId = req.shopId();
        JsonObject rec = add ? new JsonObject() : req.store().requireOfShop("remark", req.id("id"), shopId, "备注不存在");
        String name = req.need("name", "请输入备注内容");
        int id = add ? -1 : intOf(rec, "id");
        if (req.store().find("remark", r -> intOf(r, "shop_id") == shopId && intOf(r, "id") != id && name.equals(strOf(r, "name"))) != null) {
            throw ApiException.fail("备注已存在");
        }
        rec.addProperty("name", name);
        if (add) {
            rec.addProperty("shop_id", shopId);
            req.store().add("remark", rec);
        }
        return Handler.reply(add ? "添加成功" : "修改成功", null);
    }

    private static Object delRemark(Req req) {
        JsonObject rec = req.store().requireOfShop("remark", req.id("id"), req.shopId(), "备注不存在");
        req.store().delete("remark", intOf(rec, "id"));
        return Handler.reply("删除成功", null);
    }
}
