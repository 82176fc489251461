// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import static shopserver.GoodsApis.dec;
import static shopserver.GoodsApis.intOf;
import static shopserver.GoodsApis.strOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Front of house: the table board, carts per table code, orders and their payment.
 * <ul>
 * <li>"cart" (shop_id, code, goods_id, category_id, goods_name, image, goods_price, goods_sku_id, sku,
 * goods_attr, total_num, unit, is_weigh, weigh_num, is_special_goods, remark): one line of the cart
 * of a table code;</li>
 * <li>"order" (shop_id, order_no, dinner_sn, type 1 堂食 / 2 打包 / 3 快餐, table_id, table_name, code,
 * order_status "10" 待结账 / "20" 已取消 / "30" 已完成, eat_num, eat_num_price, total_price (dishes plus
 * tea seats), pay_price, pay_type (0 unpaid, 1 cash, 2 scanned code, 3 QR), pay_time, remark,
 * staff_name (the nickname of the account that placed it), create_time and updatetime in seconds);</li>
 * <li>"order_goods" (order_id, goods_id (0: off-menu dish), goods_name, goods_attr, goods_price,
 * sku_id, spec_sku_id, total_num, unit, is_weigh, weigh_num, is_discount, status 0 待上菜 / 1 已上菜 /
 * 2 已退菜).</li>
 * </ul>
 * Opening a table (teaPosition) opens its order: the table gets usage_state 3 and order_id (which
 * QueueApis follows for the reservations); paying or cancelling frees it again.
 * A member's checkout (mobile posted) prices the order with the shop's "member_config" and the
 * member's balance, points and "coupon_user" (VipApis); paying takes them from the member, writes a
 * "member_consumption" and keeps the bill on the order as member_pay.
 */
final class OrderApis {

    private OrderApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shoptable/getTableLists", OrderApis::tableBoard);            // Apis.getTableLists
        routes.put("api/Shoptable/getTableOrderId", OrderApis::tableOrderId);        // Apis.getTableOrderId
        routes.put("api/goods/teaPosition", OrderApis::openTable);                   // Apis.teaPosition
        routes.put("api/goods/addTeaPosition", req -> diners(req, 1));               // Apis.addTeaPosition
        routes.put("api/goods/reduceTeaPosition", req -> diners(req, -1));           // Apis.reduceTeaPosition
        routes.put("api/goods/categoryList", OrderApis::categoryList);               // Apis.odrderCategoryList
        routes.put("api/goods/searchGoods", OrderApis::searchGoods);                 // Apis.searchGoods
        routes.put("api/goods/getCartList", OrderApis::cartList);                    // Apis.getCartList
        routes.put("api/goods/cartAdd", req -> cartChange(req, 1));                  // Apis.cartAdd
        routes.put("api/goods/cartSub", req -> cartChange(req, -1));                 // Apis.cartSub
        routes.put("api/goods/CartClear", OrderApis::cartClear);                     // Apis.CartClear
        routes.put("api/goods/setGoodsRemark", OrderApis::cartRemark);               // Apis.setGoodsRemark
        routes.put("api/goods/cartPay", OrderApis::cartPay);                         // Apis.cartPay
        routes.put("api/Shoporder/getOrderInfo", OrderApis::orderInfo);              // Apis.getOrderDetails
        routes.put("api/Shoporder/updateGoodsStatus", OrderApis::goodsStatus);       // Apis.updateGoodsStatus
        routes.put("api/Shoporder/exceptionalDish", OrderApis::offMenuDish);         // Apis.exceptionalDish
        routes.put("api/Shoporder/cancelOrder", OrderApis::cancelOrder);             // Apis.cancelOrder
        routes.put("api/Shoporder/getPackOrderList", OrderApis::packOrderList);      // Apis.getPackOrderList
        routes.put("api/Shoporder/pay_order", req -> pay(req, 1));                   // Apis.pay_order
        routes.put("api/pay/scanPay", req -> pay(req, 2));                           // Apis.scanPay
        routes.put("api/pay/getQrCode", OrderApis::qrCode);                          // Apis.getQrCode
        routes.put("api/pay/checkOrder", OrderApis::checkOrder);                     // Apis.checkOrder
        routes.put("api/pay/qrPay", OrderApis::qrPay);                               // the page of getQrCode's url, which the customer's phone opens
        routes.put("api/Shoporder/getPayMenber", OrderApis::memberPrice);            // Apis.getPayMenber
        routes.put("api/Shoporder/getMenberCouponList", OrderApis::memberCoupons);   // Apis.getMenberCouponList
    }

    // ---- tables ----

    /** getTableLists: the shop's tables (not packing tables) with usage_state, order_id and today's open reservations (reserve_list). */
    private static Object tableBoard(Req req) {
        Store store = req.store();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray out = new JsonArray();
        for (JsonObject t : store.listOfShop("table", req.shopId())) {
            if (intOf(t, "select_pack_status") == 1) {
                continue;
            }
            JsonObject o = t.deepCopy();
            JsonArray reserves = new JsonArray();
            for (JsonObject r : store.list("reserve", r -> intOf(r, "table_id") == intOf(t, "id") && intOf(r, "status") == 1
                    && new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.get("time").getAsLong() * 1000)).equals(today))) {
                reserves.add(r.deepCopy());
            }
            o.add("reserve_list", reserves);
            out.add(o);
        }
        return out;
    }

    /** getTableOrderId: table_id -> {order_id} (0: not open). */
    private static Object tableOrderId(Req req) {
        JsonObject table = req.store().requireOfShop("table", req.id("table_id"), req.shopId(), "桌号不存在");
        JsonObject out = new JsonObject();
        out.addProperty("order_id", intOf(table, "order_id"));
        return out;
    }

    private static JsonObject tableOfCode(Req req, String code) {
        int shopId = req.shopId();
        return req.store().find("table", t -> intOf(t, "shop_id") == shopId && code.equals(strOf(t, "code")));
    }

    /** A cart code of the shop: a table's code, the shop's fast-food code or its packing code. */
    private static String code(Req req) {
        String code = req.need("code", "缺少桌号编码");
        JsonObject shop = req.shop();
        if (tableOfCode(req, code) == null && !code.equals(strOf(shop, "fast_code")) && !code.equals(strOf(shop, "pack_code"))) {
            throw ApiException.fail("桌号不存在");
        }
        return code;
    }

    /** teaPosition: code, num -> the table is opened with num diners (a new order, 待结账). */
    private static Object openTable(Req req) {
        JsonObject table = tableOfCode(req, req.need("code", "缺少桌号编码"));
        if (table == null) {
            throw ApiException.fail("桌号不存在");
        }
        int num = req.integer("num", 0);
        if (num <= 0) {
            throw ApiException.fail("请选择就餐人数");
        }
        if (intOf(table, "usage_state") == 1) {
            throw ApiException.fail("餐桌不可用");
        }
        if (intOf(table, "order_id") > 0) {
            throw ApiException.fail("该桌已开桌");
        }
        JsonObject order = newOrder(req, 1, table);
        order.addProperty("eat_num", num);
        total(req.store(), order);
        return Handler.reply("开桌成功", null);
    }

    private static JsonObject newOrder(Req req, int type, JsonObject table) {
        Store store = req.store();
        long now = Store.now();
        JsonObject order = new JsonObject();
        order.addProperty("shop_id", req.shopId());
        order.addProperty("type", type);
        order.addProperty("table_id", table == null ? 0 : intOf(table, "id"));
        order.addProperty("table_name", table == null ? "" : strOf(table, "name"));
        order.addProperty("code", table == null ? req.str("code") : strOf(table, "code"));
        order.addProperty("order_status", "10");
        order.addProperty("eat_num", 0);
        order.addProperty("eat_num_price", table == null ? "0" : GoodsApis.money(strOf(table, "tea_position_fee"), "0", "茶位费格式不正确"));
        order.addProperty("pay_type", 0);
        order.addProperty("pay_price", "0");
        order.addProperty("pay_time", 0);
        order.addProperty("remark", "");
        order.addProperty("staff_name", strOf(req.account(), "nickname"));
        order.addProperty("create_time", now);
        order.addProperty("updatetime", now);
        store.add("order", order);
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + intOf(order, "id"));
        order.addProperty("dinner_sn", String.valueOf(intOf(order, "id")));
        if (table != null) {
            table.addProperty("usage_state", 3);
            table.addProperty("order_id", intOf(order, "id"));
        }
        return order;
    }

    /** addTeaPosition / reduceTeaPosition: order_id, num (a diner stays). */
    private static Object diners(Req req, int sign) {
        JsonObject order = openOrder(req, "order_id");
        int num = req.integer("num", 0);
        if (num <= 0) {
            throw ApiException.fail("请选择人数");
        }
        int next = intOf(order, "eat_num") + sign * num;
        if (next < 1) {
            throw ApiException.fail("就餐人数至少1人");
        }
        order.addProperty("eat_num", next);
        total(req.store(), order);
        return Handler.reply("修改成功", null);
    }

    // ---- dishes and carts ----

    private static JsonObject dishBean(Store store, JsonObject g, String code) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "alias_name", "image", "images", "goods_price", "unit"}) {
            o.addProperty(key, strOf(g, key));
        }
        o.addProperty("spec_type", String.valueOf(intOf(g, "spec_type")));
        o.add("goods_min_price", g.get("goods_min_price"));
        o.add("goods_max_price", g.get("goods_max_price"));
        o.addProperty("sales_actual", String.valueOf(intOf(g, "sales_actual")));
        for (String key : new String[]{"is_weigh", "is_new_edition", "is_special_goods", "buy_min_num"}) {
            o.addProperty(key, intOf(g, key));
        }
        int num = 0;
        for (JsonObject c : store.list("cart", c -> code.equals(strOf(c, "code")) && intOf(c, "goods_id") == intOf(g, "id"))) {
            num += intOf(c, "total_num");
        }
        o.addProperty("total_num", num);
        return o;
    }

    /** odrderCategoryList: code -> the categories with their dishes on shelf and how many of each the cart holds. */
    private static Object categoryList(Req req) {
        String code = code(req);
        int shopId = req.shopId();
        JsonArray out = new JsonArray();
        for (JsonObject c : GoodsApis.sorted(req.store().listOfShop("goods_class", shopId), "weigh")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", intOf(c, "id"));
            item.addProperty("name", strOf(c, "name"));
            item.addProperty("is_required", intOf(c, "is_required"));
            JsonArray goods = new JsonArray();
            for (JsonObject g : GoodsApis.sorted(GoodsApis.goodsOfClass(req.store(), shopId, intOf(c, "id")), "goods_sort")) {
                if (intOf(g, "goods_status") == 10) {
                    goods.add(dishBean(req.store(), g, code));
                }
            }
            item.add("goods_list", goods);
            out.add(item);
        }
        return out;
    }

    /** searchGoods: code, keyword -> dishes on shelf whose name or alias holds the keyword. */
    private static Object searchGoods(Req req) {
        String code = code(req);
        String keyword = req.need("keyword", "请输入菜品名称");
        JsonArray out = new JsonArray();
        for (JsonObject g : req.store().listOfShop("goods", req.shopId())) {
            if (intOf(g, "goods_status") == 10 && (strOf(g, "goods_name").contains(keyword) || strOf(g, "alias_name").contains(keyword))) {
                out.add(dishBean(req.store(), g, code));
            }
        }
        return out;
    }

    /** getCartList: code -> {order_total_price, goods_list}. */
    private static Object cartList(Req req) {
        String code = code(req);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : cartOf(req, code)) {
            JsonObject o = c.deepCopy();
            o.addProperty("id", strOf(c, "id"));
            JsonObject sku = new JsonObject();
            sku.addProperty("goods_attr", strOf(c, "goods_attr"));
            o.add("goods_sku", sku);
            list.add(o);
            sum = sum.add(lineAmount(c));
        }
        out.addProperty("order_total_price", sum.stripTrailingZeros().toPlainString());
        out.add("goods_list", list);
        return out;
    }

    private static List<JsonObject> cartOf(Req req, String code) {
        int shopId = req.shopId();
        return req.store().list("cart", c -> intOf(c, "shop_id") == shopId && code.equals(strOf(c, "code")));
    }

    private static BigDecimal lineAmount(JsonObject line) {
        BigDecimal amount = dec(strOf(line, "goods_price")).multiply(BigDecimal.valueOf(intOf(line, "total_num")));
        if (intOf(line, "is_weigh") == 1) {
            amount = amount.multiply(dec(strOf(line, "weigh_num")));
        }
        return amount.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** cartAdd / cartSub: code, goods_id, goods_num, [goods_sku_id (legacy spec) | sku (new-edition options, ids)], [weigh_num]. */
    private static Object cartChange(Req req, int sign) {
        Store store = req.store();
        String code = code(req);
        JsonObject g = GoodsApis.ownGoods(req, "goods_id");
        int num = req.integer("goods_num", 1);
        if (num <= 0) {
            throw ApiException.fail("数量不正确");
        }
        String specSku = req.str("goods_sku_id").trim();
        String sku = req.str("sku").trim();
        String weigh = req.str("weigh_num").trim();
        if (intOf(g, "is_weigh") == 1 && sign > 0 && (weigh.isEmpty() || dec(weigh).signum() <= 0)) {
            throw ApiException.fail("请输入称重重量");
        }
        int goodsId = intOf(g, "id");
        JsonObject line = store.find("cart", c -> code.equals(strOf(c, "code")) && intOf(c, "shop_id") == intOf(g, "shop_id")
                && intOf(c, "goods_id") == goodsId && specSku.equals(strOf(c, "goods_sku_id")) && sku.equals(strOf(c, "sku"))
                && (weigh.isEmpty() || dec(weigh).compareTo(dec(strOf(c, "weigh_num"))) == 0));
        if (sign < 0) {
            if (line == null) {
                throw ApiException.fail("购物车中没有该菜品");
            }
            int left = intOf(line, "total_num") - num;
            if (left <= 0) {
                store.delete("cart", intOf(line, "id"));
            } else {
                line.addProperty("total_num", left);
            }
            return Handler.reply("操作成功", null);
        }
        if (intOf(g, "goods_status") != 10) {
            throw ApiException.fail("该菜品已下架");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("shop_id", intOf(g, "shop_id"));
            line.addProperty("code", code);
            line.addProperty("goods_id", goodsId);
            line.addProperty("category_id", intOf(g, "category_id"));
            line.addProperty("goods_name", strOf(g, "goods_name"));
            line.addProperty("image", strOf(g, "image"));
            line.addProperty("goods_sku_id", specSku);
            line.addProperty("sku", sku);
            line.addProperty("unit", strOf(g, "unit"));
            line.addProperty("is_weigh", intOf(g, "is_weigh"));
            line.addProperty("weigh_num", weigh.isEmpty() ? "0" : weigh);
            line.addProperty("is_special_goods", intOf(g, "is_special_goods"));
            line.addProperty("is_discount", intOf(g, "is_discount"));
            line.addProperty("total_num", 0);
            line.addProperty("remark", "");
            price(store, g, line);
            store.add("cart", line);
        }
        line.addProperty("total_num", intOf(line, "total_num") + num);
        return Handler.reply("操作成功", null);
    }

    /** The unit price and spec text of a cart line from its dish and chosen spec. */
    private static void price(Store store, JsonObject g, JsonObject line) {
        String specSku = strOf(line, "goods_sku_id");
        String sku = strOf(line, "sku");
        BigDecimal price = dec(strOf(g, "goods_price"));
        String attr = "";
        if (!specSku.isEmpty()) {
            JsonObject combo = null;
            for (JsonObject o : GoodsApis.legacyCombinations(store, intOf(g, "id"))) {
                if (specSku.equals(strOf(o, "spec_sku_id"))) {
                    combo = o;
                }
            }
            if (combo == null || strOf(combo, "goods_price").isEmpty()) {
                throw ApiException.fail("规格不存在");
            }
            price = dec(strOf(combo, "goods_price"));
            attr = strOf(combo, "name");
        } else if (!sku.isEmpty()) {
            price = dec(strOf(g, "price"));
            StringBuilder names = new StringBuilder();
            for (String id : sku.split("[,_]")) {
                JsonObject s;
                try {
                    s = store.get("sku", Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    s = null;
                }
                if (s == null || intOf(s, "goods_id") != intOf(g, "id")) {
                    throw ApiException.fail("规格不存在");
                }
                price = price.add(dec(strOf(s, "price")));
                names.append(names.length() == 0 ? "" : ",").append(strOf(s, "name"));
            }
            attr = names.toString();
        }
        line.addProperty("goods_price", price.stripTrailingZeros().toPlainString());
        line.addProperty("goods_price_buf", price.stripTrailingZeros().toPlainString());
        line.addProperty("goods_attr", attr);
    }

    private static Object cartClear(Req req) {
        for (JsonObject c : cartOf(req, code(req))) {
            req.store().delete("cart", intOf(c, "id"));
        }
        return Handler.reply("清空成功", null);
    }

    /** setGoodsRemark: code, cart_id, remark. */
    private static Object cartRemark(Req req) {
        String code = code(req);
        JsonObject line = req.store().get("cart", req.id("cart_id"));
        if (line == null || !code.equals(strOf(line, "code")) || intOf(line, "shop_id") != req.shopId()) {
            throw ApiException.fail("购物车菜品不存在");
        }
        line.addProperty("remark", req.str("remark").trim());
        return Handler.reply("设置成功", null);
    }

    /**
     * cartPay: code, [remark], [order_id] -> the cart becomes dishes of the order open on the code's
     * table (or of order_id, or of a new order: packing / fast food) and the order's id is answered;
     * the cart stays until the app clears it (CartClear). A fast-food shop's cart is paid at once: sent
     * again while its order is still unpaid (a refused payment code), it makes that order (its dishes
     * and remark) match it again, and the kitchen gets only what it didn't have.
     */
    private static Object cartPay(Req req) {
        Store store = req.store();
        String code = code(req);
        List<JsonObject> cart = cartOf(req, code);
        if (cart.isEmpty()) {
            throw ApiException.fail("购物车是空的，请先点菜");
        }
        JsonObject table = tableOfCode(req, code);
        boolean fast = intOf(req.shop(), "shopkeeper_model") == 1 && req.str("order_id").trim().isEmpty();
        int shopId = req.shopId();
        JsonObject order;
        if (!req.str("order_id").trim().isEmpty()) {
            order = openOrder(req, "order_id");
        } else if (table != null && intOf(table, "order_id") > 0) {
            order = store.get("order", intOf(table, "order_id"));
        } else if (table != null) {
            order = newOrder(req, 1, table);
        } else {
            order = !fast ? null : store.find("order", o -> intOf(o, "shop_id") == shopId && intOf(o, "table_id") == 0
                    && code.equals(strOf(o, "code")) && "10".equals(strOf(o, "order_status")));
            if (order == null) {
                order = newOrder(req, code.equals(strOf(req.shop(), "pack_code")) ? 2 : 3, null);
            }
        }
        List<JsonObject> toKitchen = fast ? unsent(store, order, cart) : cart;
        String remark = req.str("remark").trim();
        if (fast) {
            order.addProperty("remark", remark);
        } else if (!remark.isEmpty()) {
            order.addProperty("remark", strOf(order, "remark").isEmpty() ? remark : strOf(order, "remark") + "；" + remark);
        }
        for (JsonObject c : cart) {
            JsonObject line = orderLine(intOf(order, "id"), intOf(c, "goods_id"), strOf(c, "goods_name"),
                    strOf(c, "goods_price"), intOf(c, "total_num"));
            line.addProperty("goods_attr", strOf(c, "goods_attr"));
            line.addProperty("sku_id", strOf(c, "sku"));
            line.addProperty("spec_sku_id", strOf(c, "goods_sku_id"));
            line.addProperty("unit", strOf(c, "unit"));
            line.addProperty("is_weigh", intOf(c, "is_weigh"));
            line.addProperty("weigh_num", strOf(c, "weigh_num"));
            line.addProperty("is_discount", intOf(c, "is_discount"));
            line.addProperty("remark", strOf(c, "remark"));
            store.add("order_goods", line);
            JsonObject g = store.get("goods", intOf(c, "goods_id"));
            if (g != null) {
                g.addProperty("sales_actual", intOf(g, "sales_actual") + intOf(c, "total_num"));
            }
        }
        total(store, order);
        PushApis.kitchenTicket(req.server, order, toKitchen);
        return Handler.reply("下单成功", intOf(order, "id"));
    }

    /**
     * Takes the dishes of earlier carts (goods_id > 0) off the order and answers the cart lines with
     * only the portions those didn't hold (returned ones left out): what the kitchen is still to get.
     */
    private static List<JsonObject> unsent(Store store, JsonObject order, List<JsonObject> cart) {
        Map<String, Integer> had = new java.util.HashMap<>();
        for (JsonObject l : linesOf(store, order)) {
            if (intOf(l, "goods_id") > 0) {
                String dish = intOf(l, "goods_id") + "|" + strOf(l, "sku_id") + "|" + strOf(l, "spec_sku_id") + "|" + strOf(l, "weigh_num");
                had.merge(dish, intOf(l, "status") == 2 ? 0 : intOf(l, "total_num"), Integer::sum);
                JsonObject g = store.get("goods", intOf(l, "goods_id"));
                if (g != null) {
                    g.addProperty("sales_actual", intOf(g, "sales_actual") - intOf(l, "total_num"));
                }
                store.delete("order_goods", intOf(l, "id"));
            }
        }
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject c : cart) {
            String dish = intOf(c, "goods_id") + "|" + strOf(c, "sku") + "|" + strOf(c, "goods_sku_id") + "|" + strOf(c, "weigh_num");
            int before = had.getOrDefault(dish, 0);
            had.put(dish, Math.max(0, before - intOf(c, "total_num")));
            if (intOf(c, "total_num") > before) {
                JsonObject more = c.deepCopy();
                more.addProperty("total_num", intOf(c, "total_num") - before);
                out.add(more);
            }
        }
        return out;
    }

    // ---- orders ----

    /** Sums the dishes (returned ones left out) and the tea seats into total_price. */
    private static void total(Store store, JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : linesOf(store, order)) {
            if (intOf(line, "status") != 2) {
                sum = sum.add(lineAmount(line));
            }
        }
        BigDecimal tea = dec(strOf(order, "eat_num_price")).multiply(BigDecimal.valueOf(intOf(order, "eat_num")));
        order.addProperty("total_price", sum.add(tea).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.addProperty("updatetime", Store.now());
    }

    private static List<JsonObject> linesOf(Store store, JsonObject order) {
        return store.list("order_goods", l -> intOf(l, "order_id") == intOf(order, "id"));
    }

    private static JsonObject order(Req req, String field) {
        return req.store().requireOfShop("order", req.id(field), req.shopId(), "订单不存在");
    }

    /** getPackOrderList: order_status (10 / 20 / 30), p, page_size -> [GoodsPackageListBean]: the shop's packing orders, newest first. */
    private static Object packOrderList(Req req) {
        String status = req.need("order_status", "缺少订单状态");
        if (!status.matches("10|20|30")) {
            throw ApiException.fail("订单状态不正确");
        }
        int shopId = req.shopId();
        List<JsonObject> orders = req.store().list("order", o -> intOf(o, "shop_id") == shopId && intOf(o, "type") == 2
                && status.equals(strOf(o, "order_status")));
        List<JsonObject> out = new java.util.ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("id", intOf(o, "id"));
            b.addProperty("dinner_sn", strOf(o, "dinner_sn"));
            b.addProperty("order_status", strOf(o, "order_status"));
            b.addProperty("pay_price", "30".equals(strOf(o, "order_status")) ? strOf(o, "pay_price") : strOf(o, "total_price"));
            b.addProperty("pay_time", o.get("pay_time").getAsLong());
            b.addProperty("createtime", String.valueOf(o.get("create_time").getAsLong()));
            out.add(b);
        }
        return Store.page(out, req);
    }

    /** The order, which must still be 待结账. */
    private static JsonObject openOrder(Req req, String field) {
        return checkOpen(order(req, field));
    }

    private static JsonObject checkOpen(JsonObject order) {
        if (!"10".equals(strOf(order, "order_status"))) {
            throw ApiException.fail("30".equals(strOf(order, "order_status")) ? "订单已支付" : "订单已取消");
        }
        return order;
    }

    /** getOrderInfo: id -> DinnerOrderInfoBean (eat, goods and the waiting / served / returned lists). */
    private static Object orderInfo(Req req) {
        Store store = req.store();
        JsonObject order = order(req, "id");
        JsonObject out = order.deepCopy();
        JsonObject eat = new JsonObject();
        eat.addProperty("total_num", intOf(order, "eat_num"));
        eat.addProperty("goods_price", dec(strOf(order, "eat_num_price")));
        BigDecimal tea = dec(strOf(order, "eat_num_price")).multiply(BigDecimal.valueOf(intOf(order, "eat_num")));
        eat.addProperty("total_price", tea.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        out.add("eat", eat);
        JsonArray all = new JsonArray();
        JsonArray[] byStatus = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonObject line : linesOf(store, order)) {
            all.add(line.deepCopy());
            byStatus[intOf(line, "status")].add(line.deepCopy());
            if (intOf(line, "status") != 2) {
                continue;
            }
            JsonObject refund = all.get(all.size() - 1).getAsJsonObject();
            refund.addProperty("is_refund", 1);
            refund.addProperty("refund_total_num", intOf(line, "total_num"));
        }
        out.add("goods", all);
        out.add("wait_goods_list", byStatus[0]);
        out.add("complete_goods_list", byStatus[1]);
        out.add("cancel_goods_list", byStatus[2]);
        JsonArray settle = new JsonArray();
        settle.addAll(byStatus[0]);
        settle.addAll(byStatus[1]);
        out.add("settlement_goods_list", settle);
        return out;
    }

    /**
     * updateGoodsStatus: order_id, goods_id, goods_num, type 1 served / 2 returned, [spec_sku_id |
     * sku_id], [weigh_num]: that many portions of the waiting dish move on (a line is split when
     * only part of it moves).
     */
    private static Object goodsStatus(Req req) {
        Store store = req.store();
        JsonObject order = openOrder(req, "order_id");
        int type = req.integer("type", 0);
        if (type != 1 && type != 2) {
            throw ApiException.fail("参数错误：type");
        }
        int goodsId = req.id("goods_id");
        int num = req.integer("goods_num", 0);
        String specSku = req.str("spec_sku_id").trim();
        String sku = req.str("sku_id").trim();
        String weigh = req.str("weigh_num").trim();
        JsonObject line = null;
        for (JsonObject l : linesOf(store, order)) {
            if (line == null && intOf(l, "status") == 0 && intOf(l, "goods_id") == goodsId && specSku.equals(strOf(l, "spec_sku_id"))
                    && sku.equals(strOf(l, "sku_id")) && (weigh.isEmpty() || dec(weigh).compareTo(dec(strOf(l, "weigh_num"))) == 0)) {
                line = l;
            }
        }
        if (line == null) {
            throw ApiException.fail("该菜品不在待上菜中");
        }
        if (num <= 0 || num > intOf(line, "total_num")) {
            throw ApiException.fail("数量不正确");
        }
        if (num < intOf(line, "total_num")) {
            JsonObject moved = line.deepCopy();
            moved.remove("id");
            moved.remove("createtime");
            moved.addProperty("total_num", num);
            moved.addProperty("status", type);
            store.add("order_goods", moved);
            line.addProperty("total_num", intOf(line, "total_num") - num);
        } else {
            line.addProperty("status", type);
        }
        total(store, order);
        return Handler.reply(type == 1 ? "划菜成功" : "退菜成功", null);
    }

    /** exceptionalDish: order_id, goods_name, goods_price, total_num -> an off-menu dish (goods_id 0). */
    private static Object offMenuDish(Req req) {
        JsonObject order = openOrder(req, "order_id");
        String name = req.need("goods_name", "请输入菜品名称");
        String price = GoodsApis.money(req.str("goods_price"), "", "菜品价格格式不正确");
        if (price.isEmpty()) {
            throw ApiException.fail("请输入菜品价格");
        }
        int num = req.integer("total_num", 0);
        if (num <= 0) {
            throw ApiException.fail("请输入菜品数量");
        }
        req.store().add("order_goods", orderLine(intOf(order, "id"), 0, name, price, num));
        total(req.store(), order);
        return Handler.reply("添加成功", null);
    }

    /** A waiting dish line of an order, plain: no spec, unit, weight or discount (the caller sets those it has). */
    static JsonObject orderLine(int orderId, int goodsId, String name, String price, int num) {
        JsonObject line = new JsonObject();
        line.addProperty("order_id", orderId);
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_name", name);
        line.addProperty("goods_attr", "");
        line.addProperty("goods_price", price);
        line.addProperty("sku_id", "");
        line.addProperty("spec_sku_id", "");
        line.addProperty("total_num", num);
        line.addProperty("unit", "");
        line.addProperty("is_weigh", 0);
        line.addProperty("weigh_num", "0");
        line.addProperty("is_discount", 0);
        line.addProperty("status", 0);
        return line;
    }

    /** The order leaves its table: the table is free again. */
    private static void freeTable(Store store, JsonObject order) {
        JsonObject table = store.get("table", intOf(order, "table_id"));
        if (table != null && intOf(table, "order_id") == intOf(order, "id")) {
            table.addProperty("usage_state", 2);
            table.addProperty("order_id", 0);
        }
    }

    private static Object cancelOrder(Req req) {
        JsonObject order = openOrder(req, "order_id");
        order.addProperty("order_status", "20");
        order.addProperty("updatetime", Store.now());
        freeTable(req.store(), order);
        return Handler.reply("取消成功", null);
    }

    // ---- payment ----

    /**
     * pay_order (cash; order_sn = order number, or order_id) and scanPay (order_id, authcode = the
     * customer's payment code, as a payment service takes it; nothing is charged): the order is paid
     * with pay_price / price; with mobile (a member's checkout: discount, coupon_user_id, integral,
     * balance_amount) that must be the member's pay_price, and the member pays the rest (settleMember).
     */
    private static Object pay(Req req, int payType) {
        Store store = req.store();
        String sn = req.str("order_sn").trim();
        int shopId = req.shopId();
        JsonObject order = sn.isEmpty() ? order(req, "order_id")
                : store.find("order", o -> intOf(o, "shop_id") == shopId && sn.equals(strOf(o, "order_no")));
        if (order == null) {
            throw ApiException.fail("订单不存在");
        }
        checkOpen(order);
        String price = GoodsApis.money(req.str(payType == 1 ? "pay_price" : "price"), "", "支付金额格式不正确");
        if (price.isEmpty()) {
            throw ApiException.fail("请输入支付金额");
        }
        JsonObject bill = memberPay(req, order, price);
        if (payType == 2) {
            String auth = req.need("authcode", "请扫描付款码");
            if (!auth.matches("\\d{16,24}")) {
                throw ApiException.fail("付款码无效，请重新扫码");
            }
        }
        if (bill != null) {
            settleMember(store, order, bill);
        }
        paid(store, order, payType, price);
        PushApis.receipt(req.server, order);
        return Handler.reply("支付成功", null);
    }

    private static void paid(Store store, JsonObject order, int payType, String price) {
        order.addProperty("order_status", "30");
        order.addProperty("pay_type", payType);
        order.addProperty("pay_price", price);
        order.addProperty("pay_time", Store.now());
        order.addProperty("updatetime", Store.now());
        freeTable(store, order);
    }

    /** getQrCode: order_id, price -> {url}: the page a customer scans to pay (it pays the order on this server). */
    private static Object qrCode(Req req) {
        JsonObject order = openOrder(req, "order_id");
        String price = GoodsApis.money(req.str("price"), "", "支付金额格式不正确");
        if (price.isEmpty()) {
            throw ApiException.fail("请输入支付金额");
        }
        JsonObject bill = memberPay(req, order, price);
        if (bill == null) {
            order.remove("qr_bill");
        } else {
            order.add("qr_bill", bill);
        }
        order.addProperty("qr_price", price);
        JsonObject out = new JsonObject();
        out.addProperty("url", req.server.host() + "api/pay/qrPay?order_id=" + intOf(order, "id"));
        return out;
    }

    /** qrPay: order_id (no token: the customer's phone) -> the order is paid with the QR's price. */
    private static Object qrPay(Req req) {
        JsonObject order = req.store().require("order", req.id("order_id"), "订单不存在");
        checkOpen(order);
        if (strOf(order, "qr_price").isEmpty()) {
            throw ApiException.fail("收款码已失效");
        }
        if (order.has("qr_bill")) {
            settleMember(req.store(), order, order.getAsJsonObject("qr_bill"));
        }
        paid(req.store(), order, 3, strOf(order, "qr_price"));
        PushApis.receipt(req.server, order);
        return Handler.reply("支付成功", null);
    }

    /** checkOrder: order_id -> ok once the order is paid, the error form until then. */
    private static Object checkOrder(Req req) {
        JsonObject order = order(req, "order_id");
        if (!"30".equals(strOf(order, "order_status"))) {
            throw ApiException.fail("订单未支付");
        }
        return Handler.reply("支付成功", null);
    }

    // ---- member checkout ----

    /** The shop's member settings (ShopApis' "member_config"); empty when never saved. */
    private static JsonObject memberOf(Req req) {
        JsonObject member = VipApis.memberByMobile(req.store(), req.shopId(), req.need("mobile", "请输入会员手机"));
        if (member == null) {
            throw ApiException.fail("该会员不存在");
        }
        return member;
    }

    /** The open order's total less the member discount (discount "9" = 90%) of its dishes with is_discount 1. */
    private static BigDecimal discounted(Store store, JsonObject order, JsonObject config) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : linesOf(store, order)) {
            if (intOf(line, "status") != 2 && intOf(line, "is_discount") == 1) {
                sum = sum.add(lineAmount(line));
            }
        }
        BigDecimal off = strOf(config, "discount").isEmpty() ? BigDecimal.ZERO
                : sum.multiply(BigDecimal.TEN.subtract(dec(strOf(config, "discount")))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        return dec(strOf(order, "total_price")).subtract(off);
    }

    /** What an unused, unexpired held coupon takes off price (满减: condition <= price; 菜品: its dish is ordered); 0: unusable. */
    private static BigDecimal couponOff(Store store, JsonObject order, JsonObject held, BigDecimal price) {
        JsonObject coupon = store.get("coupon", intOf(held, "coupon_id"));
        if (intOf(held, "status") != 0 || coupon == null || coupon.get("use_end_time").getAsLong() < Store.now()) {
            return BigDecimal.ZERO;
        }
        BigDecimal money = dec(strOf(coupon, "money")).min(price);
        if (intOf(coupon, "type") == 1) {
            return dec(strOf(coupon, "condition")).compareTo(price) <= 0 ? money : BigDecimal.ZERO;
        }
        for (JsonObject line : linesOf(store, order)) {
            if (intOf(line, "status") != 2 && intOf(line, "goods_id") == intOf(coupon, "goods_id")) {
                return money.min(dec(strOf(line, "goods_price")));
            }
        }
        return BigDecimal.ZERO;
    }

    private static List<JsonObject> heldCoupons(Store store, JsonObject member) {
        return store.list("coupon_user", c -> intOf(c, "member_id") == intOf(member, "id") && intOf(c, "status") == 0);
    }

    /** getPayMenber: mobile, order_id, [coupon_user_id], integral, balance_amount -> CheckVipInfoBean. */
    private static Object memberPrice(Req req) {
        return bill(req, openOrder(req, "order_id"), true);
    }

    /**
     * The member's bill of the open order: its total less the discount, the held coupon
     * coupon_user_id, integral points (integral_pay_ratio points a yuan) and balance_amount, in that
     * order. A lookup cuts points and balance down to what can be used; a payment refuses them.
     */
    private static JsonObject bill(Req req, JsonObject order, boolean lookup) {
        Store store = req.store();
        JsonObject member = memberOf(req);
        JsonObject config = ShopApis.memberRecord(store, req.shopId());
        BigDecimal afterDiscount = discounted(store, order, config);
        BigDecimal left = afterDiscount;
        int heldId = req.integer("coupon_user_id", 0);
        BigDecimal coupon = BigDecimal.ZERO;
        if (heldId > 0) {
            JsonObject held = store.get("coupon_user", heldId);
            if (held == null || intOf(held, "member_id") != intOf(member, "id") || (coupon = couponOff(store, order, held, left)).signum() == 0) {
                throw ApiException.fail("该优惠券不可用");
            }
            left = left.subtract(coupon);
        }
        int points = req.integer("integral", 0);
        BigDecimal ratio = dec(strOf(config, "integral_pay_ratio"));
        int start = intOf(config, "integral_pay_start");
        int max = intOf(config, "maximum_pay_integral");
        boolean pointsOn = intOf(config, "integral_pay_status") == 1 && ratio.signum() > 0;
        boolean reached = start <= 0 || afterDiscount.compareTo(BigDecimal.valueOf(start)) >= 0;
        if (points < 0 || points > 0 && !lookup && !(pointsOn && reached)) {
            throw ApiException.fail(points < 0 ? "抵扣积分不能小于0" : !pointsOn ? "积分抵扣已关闭" : "折后消费金额不满" + start + "元，不可使用积分抵扣");
        }
        int most = !(pointsOn && reached) ? 0 : Math.min(Math.min(intOf(member, "integral"), max > 0 ? max : Integer.MAX_VALUE),
                left.multiply(ratio).setScale(0, RoundingMode.DOWN).intValue());
        if (points > most) {
            if (!lookup) {
                throw ApiException.fail(points > intOf(member, "integral") ? "积分不足" : max > 0 && points > max ? "抵扣积分不能超出上限" + max : "抵扣积分超出应付金额");
            }
            points = most;
        }
        BigDecimal pointsMoney = points == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(points).divide(ratio, 2, RoundingMode.DOWN);
        left = left.subtract(pointsMoney);
        BigDecimal balance = new BigDecimal(GoodsApis.money(req.str("balance_amount"), "0", "余额抵扣金额不正确"));
        BigDecimal held = dec(strOf(member, "balance"));
        if (balance.compareTo(held.min(left)) > 0) {
            if (!lookup) {
                throw ApiException.fail(balance.compareTo(held) > 0 ? "余额不足" : "余额抵扣超出应付金额");
            }
            balance = held.min(left);
        }
        JsonObject out = new JsonObject();
        out.addProperty("member_id", intOf(member, "id"));
        out.addProperty("coupon_user_id", heldId);
        out.addProperty("order_price", dec(strOf(order, "total_price")));
        out.addProperty("discount_amount", dec(strOf(order, "total_price")).subtract(afterDiscount));
        out.addProperty("coupon_amount", coupon.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("integral", points);
        out.addProperty("integral_money", pointsMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("balance_amount", balance.setScale(2, RoundingMode.HALF_UP));
        out.addProperty("pay_price", left.subtract(balance).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP));
        out.addProperty("can_coupon_num", heldCoupons(store, member).stream().filter(c -> couponOff(store, order, c, afterDiscount).signum() > 0).count());
        JsonObject customer = new JsonObject();
        customer.addProperty("name", strOf(member, "name"));
        customer.addProperty("balance", held);
        customer.addProperty("discount", strOf(config, "discount"));
        customer.addProperty("integral", String.valueOf(intOf(member, "integral")));
        out.add("customer", customer);
        JsonObject customerConfig = new JsonObject();
        for (String key : new String[]{"integral_pay_status", "integral_pay_start", "maximum_pay_integral"}) {
            customerConfig.addProperty(key, intOf(config, key));
        }
        out.add("customer_config", customerConfig);
        JsonArray discountGoods = new JsonArray();
        JsonArray otherGoods = new JsonArray();
        for (JsonObject line : linesOf(store, order)) {
            if (intOf(line, "status") != 2) {
                (intOf(line, "is_discount") == 1 && !strOf(config, "discount").isEmpty() ? discountGoods : otherGoods).add(line.deepCopy());
            }
        }
        out.add("discount_goods", discountGoods);
        out.add("no_discount_goods", otherGoods);
        return out;
    }

    /** A payment with mobile: the member's bill, with pay_price what is paid; null without mobile. */
    private static JsonObject memberPay(Req req, JsonObject order, String price) {
        if (req.str("mobile").trim().isEmpty()) {
            return null;
        }
        JsonObject bill = bill(req, order, false);
        bill.addProperty("pay_price", price);
        for (String key : new String[]{"customer", "customer_config", "discount_goods", "no_discount_goods"}) {
            bill.remove(key);
        }
        return bill;
    }

    /**
     * The member pays the bill: balance and points are taken, the coupon is used, and a
     * member_consumption (what was paid: pay_price plus balance) gives config integral points a yuan.
     */
    private static void settleMember(Store store, JsonObject order, JsonObject bill) {
        JsonObject member = store.require("member", intOf(bill, "member_id"), "该会员不存在");
        JsonObject held = store.get("coupon_user", intOf(bill, "coupon_user_id"));
        BigDecimal balance = dec(strOf(member, "balance")).subtract(bill.get("balance_amount").getAsBigDecimal());
        int points = intOf(member, "integral") - intOf(bill, "integral");
        if (balance.signum() < 0 || points < 0 || held != null && intOf(held, "status") != 0) {
            throw ApiException.fail(balance.signum() < 0 ? "余额不足" : points < 0 ? "积分不足" : "该优惠券已使用");
        }
        BigDecimal paid = bill.get("pay_price").getAsBigDecimal().add(bill.get("balance_amount").getAsBigDecimal());
        String rate = strOf(ShopApis.memberRecord(store, intOf(order, "shop_id")), "integral");
        int give = rate.isEmpty() ? 0 : paid.multiply(dec(rate)).intValue();
        member.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        member.addProperty("integral", points + give);
        member.addProperty("accumulated_amount", dec(strOf(member, "accumulated_amount")).add(paid).setScale(2, RoundingMode.HALF_UP).toPlainString());
        if (held != null) {
            held.addProperty("status", 1);
            held.addProperty("order_id", intOf(order, "id"));
        }
        JsonObject record = new JsonObject();
        record.addProperty("shop_id", intOf(order, "shop_id"));
        record.addProperty("member_id", intOf(member, "id"));
        record.addProperty("order_id", intOf(order, "id"));
        record.addProperty("actual_collection_amount", paid.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("give_integral", give);
        store.add("member_consumption", record);
        order.add("member_pay", bill);
    }

    /** getMenberCouponList: mobile, order_id -> {list: {condition, goods}}: the member's unused coupons (id = coupon_user id, status 1 = usable on the order). */
    private static Object memberCoupons(Req req) {
        Store store = req.store();
        JsonObject order = openOrder(req, "order_id");
        JsonObject member = memberOf(req);
        BigDecimal price = discounted(store, order, ShopApis.memberRecord(store, req.shopId()));
        JsonArray condition = new JsonArray();
        JsonArray goods = new JsonArray();
        for (JsonObject held : heldCoupons(store, member)) {
            JsonObject coupon = store.get("coupon", intOf(held, "coupon_id"));
            if (coupon != null) {
                JsonObject view = VipApis.couponView(store, coupon);
                view.addProperty("id", intOf(held, "id"));
                view.addProperty("coupon_id", intOf(coupon, "id"));
                view.addProperty("status", couponOff(store, order, held, price).signum() > 0 ? 1 : 0);
                (intOf(coupon, "type") == 1 ? condition : goods).add(view);
            }
        }
        return VipApis.couponLists(condition, goods);
    }
}
