// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import static shopserver.GoodsApis.dec;
import static shopserver.GoodsApis.intOf;
import static shopserver.GoodsApis.strOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store orders and business statistics, all read from the "order" / "order_goods" records that
 * OrderApis makes (type 1 堂食 / 2 打包 / 3 快餐; pay_type 1 cash, 2 scanned code, 3 QR) plus the
 * take-out orders of the customers' mini program, which only the set-up endpoint makes here
 * (type 4 外卖, order_status "40" 派送中 / "50" 待自提, picked_up_time and mobile for self-pickup).
 * Scanned-code and QR payments are counted as WeChat (online); cash as offline.
 * Extra order fields: invoice_status (1 开票), pickup_calls (calls for pickup); bills reprinted on a
 * cloud printer are kept as "cloud_ticket" (shop_id, order_no, print_id, title, amounts).
 */
final class StatisticsApis {

    private StatisticsApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shoporder/getOrderList", StatisticsApis::orderList);             // Apis.getOrderList
        routes.put("api/Shoporder/completeOrder", req -> finish(req, "40", "配送已完成")); // Apis.completeOrder
        routes.put("api/Shoporder/pickup", req -> finish(req, "50", "取餐成功"));          // Apis.pickup
        routes.put("api/Shoporder/callPickup", StatisticsApis::callPickup);               // Apis.callPickup
        routes.put("api/Shoporder/invoicing", StatisticsApis::invoicing);                 // Apis.invoicing
        routes.put("api/Shoporder/returnSettlement", StatisticsApis::returnSettlement);   // Apis.returnSettlement
        routes.put("api/Shoporder/openTicket", StatisticsApis::openTicket);               // Apis.openTicket
        routes.put("api/Shopstatistics/index", StatisticsApis::index);                    // Apis.statisticsIndex
        routes.put("api/Shopstatistics/indexToday", StatisticsApis::history);             // Apis.indexToday
        routes.put("api/Shopstatistics/goodsRanking", StatisticsApis::goodsRanking);      // Apis.goodsRanking
        routes.put("api/Shopstatistics/getBill", StatisticsApis::bill);                   // Apis.getBill
        routes.put("api/setup/addOrder", StatisticsApis::setupOrder);                     // set-up only (the app never calls it)
    }

    // ---- store orders ----

    /** getOrderList: order_status, p, page_size -> [OrderListBean], newest first. */
    private static Object orderList(Req req) {
        String status = req.need("order_status", "缺少订单状态");
        int shopId = req.shopId();
        List<JsonObject> orders = req.store().list("order", o -> intOf(o, "shop_id") == shopId && status.equals(strOf(o, "order_status")));
        List<JsonObject> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            out.add(listBean(orders.get(i)));
        }
        return Store.page(out, req);
    }

    private static JsonObject listBean(JsonObject o) {
        JsonObject b = new JsonObject();
        b.addProperty("id", intOf(o, "id"));
        for (String key : new String[]{"order_no", "dinner_sn", "table_name", "order_status", "total_price", "pay_price",
                "mobile", "remark", "picked_up_time", "updatetime"}) {
            b.addProperty(key, strOf(o, key));
        }
        int type = intOf(o, "type");
        b.addProperty("type", type == 1 ? 0 : type == 2 ? 1 : type == 4 ? 2 : 3);
        int pay = intOf(o, "pay_type");
        b.addProperty("pay_type", pay == 1 ? 4 : pay == 0 ? 0 : 1);
        b.addProperty("invoice_status", intOf(o, "invoice_status"));
        return b;
    }

    private static JsonObject order(Req req, String field) {
        return req.store().requireOfShop("order", req.id(field), req.shopId(), "订单不存在");
    }

    /** completeOrder (派送中 -> 已完成) / pickup (待自提 -> 已完成): id. */
    private static Object finish(Req req, String from, String msg) {
        JsonObject o = order(req, "id");
        if (!from.equals(strOf(o, "order_status"))) {
            throw ApiException.fail("40".equals(from) ? "该订单不在派送中" : "该订单不是待自提订单");
        }
        o.addProperty("order_status", "30");
        o.addProperty("updatetime", Store.now());
        return Handler.reply(msg, null);
    }

    /** callPickup: order_id of a finished order -> the customer is called (counted in pickup_calls). */
    private static Object callPickup(Req req) {
        JsonObject o = order(req, "order_id");
        if (!"30".equals(strOf(o, "order_status"))) {
            throw ApiException.fail("订单未完成，不能叫号");
        }
        o.addProperty("pickup_calls", intOf(o, "pickup_calls") + 1);
        return Handler.reply("已呼叫取餐", null);
    }

    /** invoicing: id of a paid order -> invoice_status 1. */
    private static Object invoicing(Req req) {
        JsonObject o = order(req, "id");
        if (intOf(o, "pay_time") <= 0) {
            throw ApiException.fail("订单未支付，不能开票");
        }
        if (intOf(o, "invoice_status") == 1) {
            throw ApiException.fail("该订单已开票");
        }
        o.addProperty("invoice_status", 1);
        return Handler.reply("开票成功", null);
    }

    /** returnSettlement (反结账): order_id of a paid, finished order -> 待结账 again, unpaid. */
    private static Object returnSettlement(Req req) {
        JsonObject o = order(req, "order_id");
        if (!"30".equals(strOf(o, "order_status")) || intOf(o, "pay_time") <= 0) {
            throw ApiException.fail("只有已支付的订单才能反结账");
        }
        o.addProperty("order_status", "10");
        o.addProperty("pay_type", 0);
        o.addProperty("pay_price", "0");
        o.addProperty("pay_time", 0);
        o.addProperty("updatetime", Store.now());
        return Handler.reply("反结账成功", null);
    }

    /** openTicket: order_no, [print_id: else the shop's first printer] -> the customer's bill is sent to that printer (a cloud printer prints at its vendor; a Bluetooth one gets a print job). */
    private static Object openTicket(Req req) {
        int shopId = req.shopId();
        String no = req.need("order_no", "缺少订单号");
        JsonObject o = req.store().find("order", r -> intOf(r, "shop_id") == shopId && no.equals(strOf(r, "order_no")));
        if (o == null) {
            throw ApiException.fail("订单不存在");
        }
        JsonObject printer = req.has("print_id") ? req.store().requireOfShop("printer", req.id("print_id"), shopId, "打印机不存在")
                : req.store().find("printer", p -> intOf(p, "shop_id") == shopId);
        if (printer == null) {
            throw ApiException.fail("您还没有添加打印机");
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", "顾客账单 " + no);
        content.addProperty("total_price", strOf(o, "total_price"));
        content.addProperty("pay_price", strOf(o, "pay_price"));
        content.addProperty("print_id", intOf(printer, "id"));
        if ("1".equals(strOf(printer, "type"))) {
            content.addProperty("shop_id", shopId);
            content.addProperty("order_no", no);
            req.store().add("cloud_ticket", content);
        } else {
            SettingApis.addPrintJob(req.server, shopId, "10", no, content);
        }
        return Handler.reply("已发送至打印机", null);
    }

    // ---- statistics ----

    private static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The asked period [from, to) in seconds: query_type 0 today, 3 yesterday, 1 last 7 days, 2 last 30 days; else stat..end (whole days). */
    private static long[] period(Req req) {
        long today = dayStart(Store.now());
        String q = req.str("query_type").trim();
        if (q.isEmpty()) {
            long stat = req.integer("stat", 0);
            long end = req.integer("end", 0);
            if (stat <= 0 || end <= 0) {
                throw ApiException.fail("请选择开始日期和结束日期");
            }
            if (stat > end) {
                throw ApiException.fail("开始时间不能大于结束时间");
            }
            return new long[]{dayStart(stat), dayStart(end) + 86400};
        }
        switch (q) {
            case "0":
                return new long[]{today, today + 86400};
            case "3":
                return new long[]{dayStart(today - 1), today};
            case "1":
                return new long[]{dayStart(today - 6 * 86400 + 3600), today + 86400};
            case "2":
                return new long[]{dayStart(today - 29 * 86400 + 3600), today + 86400};
            default:
                throw ApiException.fail("参数错误：query_type");
        }
    }

    /** The shop's paid orders (not reversed or cancelled) with pay_time in [from, to). */
    private static List<JsonObject> paid(Req req, long from, long to) {
        int shopId = req.shopId();
        return req.store().list("order", o -> intOf(o, "shop_id") == shopId && o.get("pay_time").getAsLong() >= from
                && o.get("pay_time").getAsLong() < to && o.get("pay_time").getAsLong() > 0
                && !"10".equals(strOf(o, "order_status")) && !"20".equals(strOf(o, "order_status")));
    }

    /** The dishes of the orders that count (returned ones left out). */
    private static List<JsonObject> lines(Req req, List<JsonObject> orders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            out.addAll(req.store().list("order_goods", l -> intOf(l, "order_id") == intOf(o, "id") && intOf(l, "status") != 2));
        }
        return out;
    }

    private static BigDecimal lineAmount(JsonObject l) {
        BigDecimal a = dec(strOf(l, "goods_price")).multiply(BigDecimal.valueOf(intOf(l, "total_num")));
        if (intOf(l, "is_weigh") == 1) {
            a = a.multiply(dec(strOf(l, "weigh_num")));
        }
        return a;
    }

    private static BigDecimal sum(List<JsonObject> orders, int payType) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            int p = intOf(o, "pay_type");
            if (payType < 0 || (payType == 1 ? p == 1 : p != 1)) {
                s = s.add(dec(strOf(o, "pay_price")));
            }
        }
        return s.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static int people(List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) {
            n += intOf(o, "eat_num");
        }
        return n;
    }

    private static int goodsNum(List<JsonObject> lines) {
        int n = 0;
        for (JsonObject l : lines) {
            n += intOf(l, "total_num");
        }
        return n;
    }

    /** The dishes sold, most first: goods_id, goods_name, images, total_all_num, total_price. */
    private static List<JsonObject> ranking(Req req, List<JsonObject> lines) {
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            String key = intOf(l, "goods_id") + "|" + strOf(l, "goods_name");
            JsonObject r = byGoods.get(key);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("goods_id", strOf(l, "goods_id"));
                r.addProperty("goods_name", strOf(l, "goods_name"));
                JsonObject g = req.store().get("goods", intOf(l, "goods_id"));
                r.addProperty("images", g == null ? "" : strOf(g, "image"));
                r.addProperty("total_all_num", "0");
                r.addProperty("total_price", "0");
                byGoods.put(key, r);
            }
            r.addProperty("total_all_num", String.valueOf(Integer.parseInt(strOf(r, "total_all_num")) + intOf(l, "total_num")));
            r.addProperty("total_price", dec(strOf(r, "total_price")).add(lineAmount(l)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        }
        List<JsonObject> out = new ArrayList<>(byGoods.values());
        out.sort((a, b) -> Integer.parseInt(strOf(b, "total_all_num")) - Integer.parseInt(strOf(a, "total_all_num")));
        return out;
    }

    /** index: stat, end, query_type -> StatisticsBean over the period. */
    private static Object index(Req req) {
        long[] p = period(req);
        List<JsonObject> orders = paid(req, p[0], p[1]);
        List<JsonObject> lines = lines(req, orders);
        JsonObject out = new JsonObject();
        out.addProperty("today_income", sum(orders, -1));
        out.addProperty("online_today_income", sum(orders, 2));
        out.addProperty("offline_today_income", sum(orders, 1));
        out.addProperty("today_order_num", orders.size());
        out.addProperty("today_people_num", people(orders));
        out.addProperty("today_goods_num", goodsNum(lines));
        List<JsonObject> rank = ranking(req, lines);
        if (!rank.isEmpty()) {
            JsonObject top = rank.get(0).deepCopy();
            top.addProperty("goods_id", intOf(top, "goods_id"));
            top.remove("images");
            out.add("top_goods", top);
        }
        return out;
    }

    /** indexToday: stat, end, query_type -> HistoryStatisticsBean: the period's totals and one row per day, newest first. */
    private static Object history(Req req) {
        long[] p = period(req);
        List<JsonObject> orders = paid(req, p[0], p[1]);
        JsonObject out = new JsonObject();
        out.add("statistics", counters(req, orders, null));
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (long day = dayStart(p[1] - 1); day >= p[0]; day = dayStart(day - 1)) {
            long from = day;
            list.add(counters(req, paid(req, from, dayStart(from + 86400 + 3600)), f.format(new Date(from * 1000))));
        }
        out.add("list", list);
        return out;
    }

    private static JsonObject counters(Req req, List<JsonObject> orders, String day) {
        JsonObject c = new JsonObject();
        if (day != null) {
            c.addProperty("day", day);
        }
        c.addProperty("today_income", sum(orders, -1));
        c.addProperty("today_order", orders.size());
        c.addProperty("number_of_people_eating", people(orders));
        c.addProperty("today_goods_num", goodsNum(lines(req, orders)));
        return c;
    }

    /** goodsRanking: stat, end, query_type -> [GoodsSalesListBean]. */
    private static Object goodsRanking(Req req) {
        long[] p = period(req);
        return Store.array(ranking(req, lines(req, paid(req, p[0], p[1]))));
    }

    /** getBill: month (YYYY-M) -> BillBean: the month's totals by pay method, its payments (newest first; pay_code wechat / offline, pay_type the order number) and first_time (the shop's first month). */
    private static Object bill(Req req) {
        String month = req.need("month", "请选择月份");
        if (!month.matches("\\d{4}-\\d{1,2}")) {
            throw ApiException.fail("月份格式不正确");
        }
        String[] ym = month.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
        long from = c.getTimeInMillis() / 1000;
        c.add(Calendar.MONTH, 1);
        long to = c.getTimeInMillis() / 1000;
        List<JsonObject> orders = paid(req, from, to);
        JsonObject out = new JsonObject();
        BigDecimal all = sum(orders, -1);
        BigDecimal offline = sum(orders, 1);
        out.addProperty("all_amount", all);
        out.addProperty("wechat_amount", all.subtract(offline));
        out.addProperty("alipay_amount", 0);
        out.addProperty("offline_amount", offline);
        JsonArray list = new JsonArray();
        List<JsonObject> byTime = new ArrayList<>(orders);
        byTime.sort((a, b) -> Long.compare(b.get("pay_time").getAsLong(), a.get("pay_time").getAsLong()));
        for (JsonObject o : byTime) {
            JsonObject row = new JsonObject();
            row.addProperty("amount", strOf(o, "pay_price"));
            row.addProperty("pay_code", intOf(o, "pay_type") == 1 ? "offline" : "wechat");
            row.addProperty("pay_time", o.get("pay_time").getAsLong());
            row.addProperty("pay_type", strOf(o, "order_no"));
            list.add(row);
        }
        out.add("list", list);
        long first = Store.now();
        for (JsonObject o : paid(req, 1, Long.MAX_VALUE)) {
            first = Math.min(first, o.get("pay_time").getAsLong());
        }
        out.addProperty("first_time", new SimpleDateFormat("yyyy-M").format(new Date(first * 1000)));
        return out;
    }

    // ---- set-up ----

    /**
     * Set-up only (tests, local runs; the app never calls it): token and an order's fields (type,
     * order_status, pay_type, total_price, pay_price, eat_num, pay_time, create_time, mobile,
     * picked_up_time, remark, table_name) and goods = JSON [{goods_id, goods_name, goods_price,
     * total_num}] -> a stored order like OrderApis makes (and customers' take-out orders), answers its id.
     */
    private static Object setupOrder(Req req) {
        long now = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", req.shopId());
        o.addProperty("type", req.integer("type", 1));
        o.addProperty("table_id", 0);
        o.addProperty("table_name", req.str("table_name"));
        o.addProperty("code", "");
        o.addProperty("order_status", req.has("order_status") ? req.str("order_status") : "10");
        o.addProperty("eat_num", req.integer("eat_num", 0));
        o.addProperty("eat_num_price", "0");
        o.addProperty("total_price", dec(req.str("total_price")).toPlainString());
        o.addProperty("pay_type", req.integer("pay_type", 0));
        o.addProperty("pay_price", dec(req.str("pay_price")).toPlainString());
        o.addProperty("pay_time", req.integer("pay_time", 0));
        o.addProperty("remark", req.str("remark"));
        o.addProperty("mobile", req.str("mobile"));
        o.addProperty("picked_up_time", req.str("picked_up_time"));
        o.addProperty("staff_name", ""); // placed on the customers' side, by no account
        long created = req.integer("create_time", (int) now);
        o.addProperty("create_time", created);
        o.addProperty("updatetime", created);
        req.store().add("order", o);
        o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(created * 1000)) + intOf(o, "id"));
        o.addProperty("dinner_sn", String.valueOf(intOf(o, "id")));
        if (!req.str("goods").isEmpty()) {
            for (com.google.gson.JsonElement e : JsonParser.parseString(req.str("goods")).getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                req.store().add("order_goods", OrderApis.orderLine(intOf(o, "id"), intOf(g, "goods_id"),
                        strOf(g, "goods_name"), strOf(g, "goods_price"), intOf(g, "total_num")));
            }
        }
        return intOf(o, "id");
    }
}
