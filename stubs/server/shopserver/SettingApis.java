// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop's settings screens: the area picker (seed kind "area": id, pid, name, level), business
 * days and hours ("business_time"), the takeout share, delivery-fee tiers ("freight"), receipt
 * printers ("printer") with their print settings ("print_config"), the tickets waiting for a
 * Bluetooth printer ("print_job") and the kitchen screens ("kitchen_monitor").
 *
 * A print_job is {shop_id, sn, [print_id], order_no, type "10"/"11"/"12"/"13"/"14", content (object),
 * status 0 waiting / 1 printed / 2 given up}; other areas record one with {@link #addPrintJob} when an
 * order, table change or queue number makes a ticket. One with a print_id (a kitchen ticket or test
 * print of one Bluetooth printer) goes to the phone of that printer's operator alone. Dish categories
 * are read from the goods area's kind {@link #CATEGORY_KIND}, table areas from {@link #REGION_KIND}.
 */
final class SettingApis {

    static final String CATEGORY_KIND = "goods_class";
    static final String REGION_KIND = "region";

    /** The ticket switches of a printer, stored as numbers 0/1. */
    static final Set<String> PRINTER_SWITCHES = new HashSet<>(Arrays.asList("business_order_print_status",
            "customer_order_print_status", "business_pay_print_status", "customer_pay_print_status",
            "side_dishes_status", "stir_fry_status", "takeout_print_status", "lineup_status"));

    private SettingApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/app/getAreaList", SettingApis::areaList);                          // Apis.getAreaList
        routes.put("api/Shopbusinesstime/getBusinessTime", SettingApis::businessTime);     // Apis.getBusinessTime
        routes.put("api/Shopbusinesstime/setBusinessTime", SettingApis::setBusinessTime);  // Apis.setBusinessTime
        routes.put("api/app/shareWaimai", SettingApis::shareWaimai);                       // Apis.shareWaimai
        routes.put("api/Shopfreight/getFreightList", SettingApis::freightList);            // Apis.getFreightList
        routes.put("api/Shopfreight/addFreight", req -> saveFreight(req, false));          // Apis.addFreight
        routes.put("api/Shopfreight/updateFreight", req -> saveFreight(req, true));        // Apis.updateFreight
        routes.put("api/Shopfreight/delFreight", req -> delete(req, "freight", "配送费不存在"));   // Apis.delFreight
        routes.put("api/Shopprint/getPrintList", SettingApis::printList);                  // Apis.getPrintList
        routes.put("api/Shopprint/getPersonnel", SettingApis::personnel);                  // Apis.getPersonnel
        routes.put("api/Shopprint/addPrint", req -> savePrinter(req, false));              // Apis.addPrint
        routes.put("api/Shopprint/updatePrint", req -> savePrinter(req, true));            // Apis.updatePrint
        routes.put("api/Shopprint/delPrint", req -> delete(req, "printer", "打印机不存在"));   // Apis.delPrint
        routes.put("api/Shopprint/testPrint", SettingApis::testPrint);                     // Apis.testPrint
        routes.put("api/Shopprint/getAllPrintConfig", req -> printConfig(req).deepCopy()); // Apis.getAllPrintConfig
        routes.put("api/Shopprint/updateAllPrintConfig", SettingApis::updatePrintConfig);  // Apis.updateAllPrintConfig
        routes.put("api/Shopprint/updateRelationPrint", SettingApis::updateRelation);      // Apis.updateRelationPrint
        routes.put("api/Shopprint/getWaitPrint", SettingApis::waitPrint);                  // Apis.getWaitPrint
        routes.put("api/Shopprint/clearPrint", SettingApis::clearPrint);                   // Apis.clearPrint
        routes.put("api/Shopmonitor/getkitchenMonitorList", SettingApis::monitorList);     // Apis.getkitchenMonitorList
        routes.put("api/Shopmonitor/canCategory", SettingApis::canCategory);               // Apis.canCategory
        routes.put("api/Shopmonitor/addKitchenMonitor", req -> saveMonitor(req, false));   // Apis.addKitchenMonitor
        routes.put("api/Shopmonitor/updateKitchenMonitor", req -> saveMonitor(req, true)); // Apis.updateKitchenMonitor
        routes.put("api/Shopmonitor/delKitchenMonitor", req -> delete(req, "kitchen_monitor", "厨显屏不存在")); // Apis.delKitchenMonitor
    }

    // ---- areas and business time ----

    /** getAreaList: pid (0 = provinces), p, page_size -> wrapped list of {id, name, level}. */
    private static Object areaList(Req req) {
        int pid = req.integer("pid", 0);
        return Store.pageWrapped(req.store().list("area", a -> a.get("pid").getAsInt() == pid), req);
    }

    private static JsonObject businessRecord(Req req) {
        int shopId = req.shopId();
        JsonObject rec = req.store().find("business_time", r -> r.get("shop_id").getAsInt() == shopId);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("shop_id", shopId);
            rec.addProperty("business_date_range", "0");
            rec.addProperty("business_time_type", "1");
            rec.add("business_time", new JsonArray());
            req.store().add("business_time", rec);
        }
        return rec;
    }

    /** getBusinessTime: every day, all day until set. */
    private static Object businessTime(Req req) {
        JsonObject out = businessRecord(req).deepCopy();
        out.remove("shop_id");
        return out;
    }

    /**
     * setBusinessTime: business_date_range "0" (every day) or weekdays 1..7 comma-joined,
     * business_time_type 1 (all day) or 2 (the ranges of business_time: JSON [{start_time, end_time}],
     * 1 to 3 ranges of "HH:mm", each ending after it starts, not overlapping).
     */
    private static Object setBusinessTime(Req req) {
        String range = req.need("business_date_range", "请选择营业日");
        if (!range.equals("0")) {
            Set<String> days = new HashSet<>();
            for (String d : range.split(",")) {
                if (!d.trim().matches("[1-7]") || !days.add(d.trim())) {
                    throw ApiException.fail("营业日不正确");
                }
            }
        }
        String type = req.need("business_time_type", "请选择营业时间");
        JsonArray times = new JsonArray();
        if (type.equals("2")) {
            JsonElement posted;
            try {
                posted = JsonParser.parseString(req.need("business_time", "请添加时间段"));
            } catch (RuntimeException e) {
                throw ApiException.fail("营业时间格式不正确");
            }
            if (!posted.isJsonArray() || posted.getAsJsonArray().size() == 0) {
                throw ApiException.fail("请添加时间段");
            }
            if (posted.getAsJsonArray().size() > 3) {
                throw ApiException.fail("最多添加3段营业时间");
            }
            List<int[]> spans = new ArrayList<>();
            for (JsonElement e : posted.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                String start = t.has("start_time") ? t.get("start_time").getAsString() : "";
                String end = t.has("end_time") ? t.get("end_time").getAsString() : "";
                int s = minutes(start);
                int en = minutes(end);
                if (en <= s) {
                    throw ApiException.fail("结束时间必须晚于开始时间");
                }
                for (int[] other : spans) {
                    if (s <= other[1] && en >= other[0]) {
                        throw ApiException.fail("营业时间段不能重叠");
                    }
                }
                spans.add(new int[]{s, en});
                JsonObject kept = new JsonObject();
                kept.addProperty("start_time", start);
                kept.addProperty("end_time", end);
                times.add(kept);
            }
        } else if (!type.equals("1")) {
            throw ApiException.fail("营业时间类型不正确");
        }
        JsonObject rec = businessRecord(req);
        rec.addProperty("business_date_range", range);
        rec.addProperty("business_time_type", type);
        rec.add("business_time", times);
        return Handler.reply("设置成功", null);
    }

    /** "HH:mm" -> minutes of the day; anything else is the error form. */
    private static int minutes(String hhmm) {
        if (hhmm == null || !hhmm.matches("\\d{2}:\\d{2}")) {
            throw ApiException.fail("时间格式不正确");
        }
        int h = Integer.parseInt(hhmm.substring(0, 2));
        int m = Integer.parseInt(hhmm.substring(3));
        if (h > 23 || m > 59) {
            throw ApiException.fail("时间格式不正确");
        }
        return h * 60 + m;
    }

    /** shareWaimai: title, content, url (the takeout page) and images (the store image). */
    private static Object shareWaimai(Req req) {
        JsonObject shop = req.shop();
        JsonObject data = new JsonObject();
        data.addProperty("title", str(shop, "nickname") + " 外卖");
        String content = str(shop, "content");
        data.addProperty("content", content.isEmpty() ? "在线点餐，外卖送到家" : content);
        data.addProperty("url", req.server.host() + "web/pages/home/goods/app?shop_id=" + shop.get("id").getAsInt() + "&type=waimai");
        data.addProperty("images", str(shop, "main_images"));
        return data;
    }

    // ---- delivery-fee tiers ----

    private static Object freightList(Req req) {
        List<JsonObject> list = req.store().listOfShop("freight", req.shopId());
        list.sort(Comparator.comparingDouble(f -> f.get("start_distance").getAsDouble()));
        return Store.array(list);
    }

    /** addFreight / updateFreight: [id], start_distance, end_distance (km), price (yuan); tiers may not overlap. */
    private static Object saveFreight(Req req, boolean update) {
        int shopId = req.shopId();
        JsonObject rec = update ? req.store().requireOfShop("freight", req.id("id"), shopId, "配送费不存在") : null;
        double start = decimal(req, "start_distance", "请输入起始距离", "起始距离格式不正确");
        double end = decimal(req, "end_distance", "请输入结束距离", "结束距离格式不正确");
        double price = decimal(req, "price", "请输入运费", "运费格式不正确");
        if (end <= start) {
            throw ApiException.fail("结束距离必须大于起始距离");
        }
        for (JsonObject other : req.store().listOfShop("freight", shopId)) {
            if (rec != null && other.get("id").getAsInt() == rec.get("id").getAsInt()) {
                continue;
            }
            if (start < other.get("end_distance").getAsDouble() && end > other.get("start_distance").getAsDouble()) {
                throw ApiException.fail("配送距离与已有的配送费区间重叠");
            }
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("shop_id", shopId);
            req.store().add("freight", rec);
        }
        rec.addProperty("start_distance", plain(start));
        rec.addProperty("end_distance", plain(end));
        rec.addProperty("price", String.format("%.2f", price));
        return Handler.reply(update ? "修改成功" : "添加成功", null);
    }

    /** A non-negative number field. */
    private static double decimal(Req req, String name, String emptyMsg, String badMsg) {
        String v = req.need(name, emptyMsg);
        double d;
        try {
            d = Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiException.fail(badMsg);
        }
        if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) {
            throw ApiException.fail(badMsg);
        }
        return d;
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- printers ----

    private static Object printList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject p : req.store().listOfShop("printer", req.shopId())) {
            out.add(printerView(req.store(), p));
        }
        return out;
    }

    /** A printer as PrinterListBean reads it: region_ids / category_ids as [{id, name}], personnel {id, nickname, type}. */
    private static JsonObject printerView(Store store, JsonObject p) {
        JsonObject out = p.deepCopy();
        out.add("region_ids", named(store, REGION_KIND, str(p, "region_ids")));
        out.add("category_ids", named(store, CATEGORY_KIND, str(p, "category_ids")));
        if (p.has("operation_id")) {
            JsonObject account = store.get("account", p.get("operation_id").getAsInt());
            if (account != null) {
                JsonObject personnel = new JsonObject();
                personnel.addProperty("id", account.get("id").getAsInt());
                personnel.addProperty("nickname", account.get("nickname").getAsString());
                personnel.addProperty("type", p.get("operation_type").getAsInt());
                out.add("personnel", personnel);
            }
        }
        return out;
    }

    /** Comma-joined ids -> [{id, name}] of that kind (category 0 is 例外菜, the off-menu dishes). */
    private static JsonArray named(Store store, String kind, String ids) {
        JsonArray out = new JsonArray();
        for (String s : ids.split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            int id = Integer.parseInt(s.trim());
            JsonObject rec = store.get(kind, id);
            String name = id == 0 && kind.equals(CATEGORY_KIND) ? "例外菜" : rec == null ? null : str(rec, "name");
            if (name == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", name);
            out.add(item);
        }
        return out;
    }

    /** Checks that every id of a comma list is a record of the shop of that kind; answers the list trimmed. */
    private static String checkIds(Req req, String field, String kind, int shopId, boolean allowZero, String msg) {
        StringBuilder sb = new StringBuilder();
        for (String s : req.str(field).split(",")) {
            String id = s.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (!id.matches("\\d+")) {
                throw ApiException.fail(msg);
            }
            if (!(allowZero && id.equals("0"))) {
                req.store().requireOfShop(kind, Integer.parseInt(id), shopId, msg);
            }
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /** getPersonnel: {"list": [{id, nickname}]}, the shop's accounts that may run a Bluetooth printer. */
    private static Object personnel(Req req) {
        int shopId = req.shopId();
        JsonArray list = new JsonArray();
        for (JsonObject a : req.store().list("account", r -> r.get("shop_id").getAsInt() == shopId)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get("id").getAsInt());
            item.addProperty("nickname", a.get("nickname").getAsString());
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * addPrint / updatePrint: [id], name, type 1 (cloud printer: sn, key) or 2 (Bluetooth: operation_type,
     * operation_id = the account whose phone drives it, one per account), the ticket switches, region_ids,
     * category_ids. The type of a saved printer does not change.
     */
    private static Object savePrinter(Req req, boolean update) {
        int shopId = req.shopId();
        Store store = req.store();
        JsonObject rec = update ? store.requireOfShop("printer", req.id("id"), shopId, "打印机不存在") : null;
        int self = rec == null ? -1 : rec.get("id").getAsInt();
        String name = req.need("name", "请输入打印机名称");
        String type = rec != null ? str(rec, "type") : req.str("type").trim();
        if (!type.equals("1") && !type.equals("2")) {
            throw ApiException.fail("请选择打印机类型");
        }
        JsonObject changed = new JsonObject();
        changed.addProperty("name", name);
        changed.addProperty("type", type);
        if (type.equals("1")) {
            String sn = req.need("sn", "请输入打印机编号");
            String key = req.need("key", "请输入打印机秘钥");
            if (store.find("printer", p -> p.get("shop_id").getAsInt() == shopId && sn.equals(str(p, "sn"))
                    && p.get("id").getAsInt() != self) != null) {
                throw ApiException.fail("该打印机编号已添加");
            }
            changed.addProperty("sn", sn);
            changed.addProperty("key", key);
        } else {
            int operator = req.integer("operation_id", -1);
            JsonObject account = store.get("account", operator);
            if (account == null || account.get("shop_id").getAsInt() != shopId) {
                throw ApiException.fail("蓝牙打印机必须要选择打印者");
            }
            JsonObject other = bluetoothPrinter(store, account);
            if (other != null && other.get("id").getAsInt() != self) {
                throw ApiException.fail("【" + account.get("nickname").getAsString() + "】已绑定蓝牙打印机【" + str(other, "name") + "】");
            }
            changed.addProperty("operation_type", 1);
            changed.addProperty("operation_id", operator);
            if (rec == null) {
                changed.addProperty("sn", "");
                changed.addProperty("key", "");
            }
        }
        for (String s : PRINTER_SWITCHES) {
            String v = req.str(s).trim();
            if (!v.isEmpty() && !v.equals("0") && !v.equals("1")) {
                throw ApiException.fail("参数错误：" + s);
            }
            changed.addProperty(s, v.equals("1") ? 1 : 0);
        }
        changed.addProperty("region_ids", checkIds(req, "region_ids", REGION_KIND, shopId, false, "打印区域不存在"));
        changed.addProperty("category_ids", checkIds(req, "category_ids", CATEGORY_KIND, shopId, true, "打印分类不存在"));
        if (rec == null) {
            rec = changed;
            rec.addProperty("shop_id", shopId);
            store.add("printer", rec);
        } else {
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                rec.add(e.getKey(), e.getValue());
            }
            rec.addProperty("updatetime", Store.now());
        }
        return Handler.reply(update ? "修改成功" : "添加成功", null);
    }

    /** The Bluetooth printer the account drives, or null. */
    static JsonObject bluetoothPrinter(Store store, JsonObject account) {
        int accountId = account.get("id").getAsInt();
        return store.find("printer", p -> "2".equals(str(p, "type")) && p.has("operation_id")
                && p.get("operation_id").getAsInt() == accountId);
    }

    /**
     * testPrint: id. A cloud printer prints at its vendor: its test ticket is kept as a "cloud_ticket"
     * (shop_id, order_no "", print_id, title), as StatisticsApis keeps the bills sent there. A Bluetooth
     * printer's test ticket goes over the socket (type 13, title, id) to its operator's app, which prints
     * it and acknowledges the id; while that phone is away it waits and is pushed once the phone has
     * both bound and connected the printer (updateRelationPrint), whichever comes last.
     */
    private static Object testPrint(Req req) {
        int shopId = req.shopId();
        JsonObject printer = req.store().requireOfShop("printer", req.id("id"), shopId, "打印机不存在");
        JsonObject content = new JsonObject();
        content.addProperty("title", str(printer, "name") + " 测试打印");
        if (str(printer, "type").equals("1")) {
            content.addProperty("shop_id", shopId);
            content.addProperty("order_no", "");
            content.addProperty("print_id", printer.get("id").getAsInt());
            return Handler.reply(str(req.store().add("cloud_ticket", content), "title") + "已发送至打印机", null);
        }
        JsonObject job = addPrintJob(req.server, shopId, printer, "13", "", content);
        if (job.get("pushed").getAsInt() == 0) {
            JsonObject operator = req.store().get("account", printer.get("operation_id").getAsInt());
            return Handler.reply("【" + (operator == null ? "" : str(operator, "nickname")) + "】的手机不在线，测试打印将在其登录App后打印", null);
        }
        return Handler.reply("测试打印已发送", null);
    }

    /** The shop's print settings (font_size 1 standard / 2 large), made on first use. */
    private static JsonObject printConfig(Req req) {
        int shopId = req.shopId();
        JsonObject rec = req.store().find("print_config", r -> r.get("shop_id").getAsInt() == shopId);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("shop_id", shopId);
            rec.addProperty("font_size", 1);
            req.store().add("print_config", rec);
        }
        return rec;
    }

    private static Object updatePrintConfig(Req req) {
        String size = req.need("font_size", "请选择字体大小");
        if (!size.equals("1") && !size.equals("2")) {
            throw ApiException.fail("字体大小不正确");
        }
        printConfig(req).addProperty("font_size", Integer.parseInt(size));
        return Handler.reply("保存成功", null);
    }

    /**
     * updateRelationPrint: sn = the MAC of the Bluetooth printer this account's phone connected; it counts
     * as connected until that phone's socket closes, and the waiting test prints are pushed to it.
     */
    private static Object updateRelation(Req req) {
        JsonObject printer = bluetoothPrinter(req.store(), req.account());
        if (printer == null) {
            throw ApiException.fail("您还没有绑定蓝牙打印机，请先在小票机设置中添加");
        }
        printer.addProperty("sn", req.need("sn", "缺少打印机地址"));
        printer.addProperty("connected", 1);
        pushTestPrints(req.server, req.account());
        return Handler.reply("绑定成功", null);
    }

    /**
     * getWaitPrint: the shop's tickets not yet printed (types 10, 11, 12, 14), but not those of another
     * account's printer, oldest first; createtime as date-time text.
     */
    private static Object waitPrint(Req req) {
        int shopId = req.shopId();
        JsonObject printer = bluetoothPrinter(req.store(), req.account());
        JsonArray out = new JsonArray();
        for (JsonObject j : req.store().list("print_job", j -> j.get("shop_id").getAsInt() == shopId
                && j.get("status").getAsInt() == 0 && !"13".equals(str(j, "type")) && forPrinter(j, printer))) {
            JsonObject o = j.deepCopy();
            java.util.Date at = new java.util.Date(j.get("createtime").getAsLong() * 1000);
            o.addProperty("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at));
            out.add(o);
        }
        return out;
    }

    /** clearPrint: id = the account's Bluetooth printer; the waiting tickets it lists are given up. */
    private static Object clearPrint(Req req) {
        int shopId = req.shopId();
        JsonObject printer = req.store().requireOfShop("printer", req.id("id"), shopId, "打印机不存在");
        int n = 0;
        for (JsonObject j : req.store().list("print_job", j -> j.get("shop_id").getAsInt() == shopId
                && j.get("status").getAsInt() == 0 && forPrinter(j, printer))) {
            j.addProperty("status", 2);
            n++;
        }
        return Handler.reply("已清空" + n + "张漏打单", null);
    }

    /**
     * Records a ticket for the shop's Bluetooth printer and pushes it ({type, id, ...content}) to the
     * shop's app; it stays waiting (getWaitPrint) until acknowledged. For the areas that make tickets;
     * "pushed" holds how many app connections got it.
     */
    static JsonObject addPrintJob(ShopServer server, int shopId, String type, String orderNo, JsonObject content) {
        return addPrintJob(server, shopId, null, type, orderNo, content);
    }

    /** As above, for one Bluetooth printer (print_id): only its operator's phone gets and lists it. */
    static JsonObject addPrintJob(ShopServer server, int shopId, JsonObject printer, String type, String orderNo, JsonObject content) {
        JsonObject job = new JsonObject();
        job.addProperty("shop_id", shopId);
        job.addProperty("sn", "");
        if (printer != null) {
            job.addProperty("print_id", printer.get("id").getAsInt());
        }
        job.addProperty("order_no", orderNo == null ? "" : orderNo);
        job.addProperty("type", type);
        job.add("content", content.deepCopy());
        job.addProperty("status", 0);
        server.store.add("print_job", job);
        job.addProperty("pushed", push(server, job));
        return job;
    }

    /** Pushes a print_job to the shop's app connections, or to those of its printer's operator; answers how many. */
    private static int push(ShopServer server, JsonObject job) {
        JsonObject push = job.getAsJsonObject("content").deepCopy();
        push.addProperty("type", Integer.parseInt(str(job, "type")));
        push.addProperty("id", job.get("id").getAsString());
        int shopId = job.get("shop_id").getAsInt();
        if (!job.has("print_id")) {
            return server.push(shopId, push);
        }
        JsonObject printer = server.store.get("printer", job.get("print_id").getAsInt());
        return printer == null ? 0 : server.push(shopId, printer.get("operation_id").getAsInt(), push);
    }

    /** Whether the job is for every phone of the shop or for that printer (null: none). */
    private static boolean forPrinter(JsonObject job, JsonObject printer) {
        return !job.has("print_id") || printer != null && job.get("print_id").getAsInt() == printer.get("id").getAsInt();
    }

    /**
     * Pushes the account's waiting test prints again (getWaitPrint leaves them out), its phone having just
     * bound or connected the printer: only to a bound phone whose printer is connected.
     */
    static void pushTestPrints(ShopServer server, JsonObject account) {
        JsonObject printer = bluetoothPrinter(server.store, account);
        for (JsonObject j : server.store.list("print_job", j -> printer != null && GoodsApis.intOf(printer, "connected") == 1
                && j.has("print_id") && forPrinter(j, printer)
                && "13".equals(str(j, "type")) && j.get("status").getAsInt() == 0)) {
            push(server, j);
        }
    }

    /** The account's phone went away (its socket closed): its Bluetooth printer is no longer connected. */
    static void phoneGone(Store store, int accountId) {
        JsonObject account = store.get("account", accountId);
        JsonObject printer = account == null ? null : bluetoothPrinter(store, account);
        if (printer != null) {
            printer.addProperty("connected", 0);
        }
    }

    // ---- kitchen screens ----

    private static Object monitorList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject m : req.store().listOfShop("kitchen_monitor", req.shopId())) {
            JsonObject view = m.deepCopy();
            view.remove("password");
            view.add("category_ids", named(req.store(), CATEGORY_KIND, str(m, "category_ids")));
            out.add(view);
        }
        return out;
    }

    /** canCategory: [id] of the screen being edited -> the categories no other screen shows, [{id, name}]. */
    private static Object canCategory(Req req) {
        int shopId = req.shopId();
        int self = req.integer("id", -1);
        Set<String> taken = new HashSet<>();
        for (JsonObject m : req.store().listOfShop("kitchen_monitor", shopId)) {
            if (m.get("id").getAsInt() != self) {
                taken.addAll(Arrays.asList(str(m, "category_ids").split(",")));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store().listOfShop(CATEGORY_KIND, shopId)) {
            if (!taken.contains(c.get("id").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("id", c.get("id").getAsInt());
                item.addProperty("name", str(c, "name"));
                out.add(item);
            }
        }
        return out;
    }

    /**
     * addKitchenMonitor / updateKitchenMonitor: [id], name, username (unique among all accounts and
     * screens), password (6~20, required when adding), category_ids (one screen per category).
     */
    private static Object saveMonitor(Req req, boolean update) {
        int shopId = req.shopId();
        Store store = req.store();
        JsonObject rec = update ? store.requireOfShop("kitchen_monitor", req.id("id"), shopId, "厨显屏不存在") : null;
        int self = rec == null ? -1 : rec.get("id").getAsInt();
        String name = req.need("name", "请输入厨显屏名称");
        String username = req.need("username", "请输入登录账号");
        if (AccountApis.findAccount(store, username) != null
                || store.find("kitchen_monitor", m -> username.equals(str(m, "username")) && m.get("id").getAsInt() != self) != null) {
            throw ApiException.fail("该账号已被使用");
        }
        String password = req.str("password").trim();
        if (rec == null && password.isEmpty()) {
            throw ApiException.fail("请输入登录密码");
        }
        if (!password.isEmpty() && (password.length() < 6 || password.length() > 20)) {
            throw ApiException.fail("密码长度为6~20位");
        }
        String ids = checkIds(req, "category_ids", CATEGORY_KIND, shopId, false, "分类不存在");
        for (JsonObject m : store.listOfShop("kitchen_monitor", shopId)) {
            if (m.get("id").getAsInt() == self) {
                continue;
            }
            for (String id : ids.split(",")) {
                if (!id.isEmpty() && Arrays.asList(str(m, "category_ids").split(",")).contains(id)) {
                    throw ApiException.fail("分类已由厨显屏【" + str(m, "name") + "】显示");
                }
            }
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("shop_id", shopId);
            store.add("kitchen_monitor", rec);
        }
        rec.addProperty("name", name);
        rec.addProperty("username", username);
        if (!password.isEmpty()) {
            rec.addProperty("password", password);
        }
        rec.addProperty("category_ids", ids);
        return Handler.reply(update ? "修改成功" : "添加成功", null);
    }

    // ---- helpers ----

    /** Deletes one of the shop's records by id. */
    private static Object delete(Req req, String kind, String notFound) {
        JsonObject rec = req.store().requireOfShop(kind, req.id("id"), req.shopId(), notFound);
        req.store().delete(kind, rec.get("id").getAsInt());
        return Handler.reply("删除成功", null);
    }

    static String str(JsonObject rec, String key) {
        JsonElement e = rec.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
