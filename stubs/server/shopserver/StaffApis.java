// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Staff accounts and staff points.
 *
 * Staff accounts are records of kind "account" (the same records shopLogin checks): shop_id,
 * username, password, nickname, avatar, group (1..6), is_main 0, status, order_broadcast,
 * seller_region_ids (region ids "3,7"), logintime. Only the main account manages them.
 *
 * Points: "integral" records (shop_id, account_id, score, memo, reserve_id) are what a staff member
 * earned from the reservations they brought in: a reservation ("reserve", QueueApis) whose guests
 * came (status 2 就餐中 or 3 已完成) earns its salesman (sale_id) POINTS_PER_GUEST a guest, once.
 * "withdrawal" records (shop_id, account_id, salesman, group, score, status 0 待审核 / 1 已通过 /
 * 2 已拒绝, create_time) spend them: balance = earned - pending - approved, frozen = pending.
 */
final class StaffApis {

    /** Points a staff member earns for each guest of a reservation they brought in. */
    static final int POINTS_PER_GUEST = 1;

    private StaffApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shopauth/getUserList", StaffApis::userList);                    // Apis.getUserList
        routes.put("api/Shopauth/getUserInfo", StaffApis::userInfo);                    // Apis.getUserInfo
        routes.put("api/Shopauth/addUser", StaffApis::addUser);                         // Apis.addUser
        routes.put("api/Shopauth/updateUser", StaffApis::updateUser);                   // Apis.updateUser
        routes.put("api/Shopauth/delUser", StaffApis::delUser);                         // Apis.delUser
        routes.put("api/Shopappreserve/getIntegralList", StaffApis::integralList);      // Apis.getIntegralList
        routes.put("api/Shopreserve/applyWithdrawal", StaffApis::applyWithdrawal);      // Apis.applyWithdrawal
        routes.put("api/Shopappreserve/getWithdrawalList", StaffApis::withdrawalList);  // Apis.getWithdrawalList
        routes.put("api/Shopappreserve/updateWithdrawal", StaffApis::updateWithdrawal); // Apis.updateWithdrawal
    }

    // ---- staff accounts ----

    private static JsonObject mainAccount(Req req) {
        JsonObject account = req.account();
        if (account.get("is_main").getAsInt() != 1) {
            throw ApiException.fail("只有主账号可以管理员工");
        }
        return account;
    }

    /** A staff account (not the main one) of the logged-in shop, or the error form. */
    private static JsonObject staff(Req req, int id) {
        JsonObject account = req.store().requireOfShop("account", id, req.shopId(), "员工不存在");
        if (account.get("is_main").getAsInt() == 1) {
            throw ApiException.fail("主账号不能在这里修改");
        }
        return account;
    }

    /** getUserList: nickname (part of), group (0 or empty: all), p, page_size -> {data: [WaiterListBean]}. */
    private static Object userList(Req req) {
        mainAccount(req);
        String nickname = req.str("nickname").trim();
        int group = req.integer("group", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : req.store().listOfShop("account", req.shopId())) {
            if (a.get("is_main").getAsInt() == 1
                    || (group != 0 && a.get("group").getAsInt() != group)
                    || !a.get("nickname").getAsString().contains(nickname)) {
                continue;
            }
            list.add(waiterBean(req, a));
        }
        Collections.reverse(list);
        return Store.pageWrapped(list, req);
    }

    /** getUserInfo: id (an account of the shop, the main one too) -> WaiterListBean with its points. */
    private static Object userInfo(Req req) {
        JsonObject account = req.store().requireOfShop("account", req.id("id"), req.shopId(), "员工不存在");
        return waiterBean(req, account);
    }

    /** addUser: username, nickname, password, group 1..6, [seller_region_ids], order_broadcast, [avatar]. */
    private static Object addUser(Req req) {
        JsonObject main = mainAccount(req);
        String username = req.need("username", "请输入登录账号");
        String nickname = req.need("nickname", "请输入员工姓名");
        String password = req.need("password", "请输入登录密码");
        checkPassword(password);
        int group = group(req);
        if (AccountApis.findAccount(req.store(), username) != null) {
            throw ApiException.fail("该登录账号已存在");
        }
        JsonObject account = new JsonObject();
        account.addProperty("shop_id", main.get("shop_id").getAsInt());
        account.addProperty("username", username);
        account.addProperty("password", password);
        account.addProperty("nickname", nickname);
        account.addProperty("avatar", req.str("avatar").trim());
        account.addProperty("group", group);
        account.addProperty("is_main", 0);
        account.addProperty("status", 1);
        account.addProperty("order_broadcast", req.integer("order_broadcast", 0) == 1 ? 1 : 0);
        account.addProperty("seller_region_ids", group == 3 ? regionIds(req) : "");
        account.addProperty("logintime", 0);
        req.store().add("account", account);
        return Handler.reply("添加成功", null);
    }

    /**
     * updateUser: id with order_broadcast alone (the detail screen's switch), or the form: nickname,
     * [password], group, [seller_region_ids], [avatar] (the login account does not change).
     */
    private static Object updateUser(Req req) {
        mainAccount(req);
        JsonObject account = staff(req, req.id("id"));
        if (!req.has("nickname") && !req.has("group")) {
            if (!req.has("order_broadcast")) {
                throw ApiException.fail("没有要修改的内容");
            }
            account.addProperty("order_broadcast", req.integer("order_broadcast", 0) == 1 ? 1 : 0);
            return Handler.reply("修改成功", null);
        }
        String nickname = req.need("nickname", "请输入员工姓名");
        int group = group(req);
        String password = req.str("password").trim();
        if (!password.isEmpty()) {
            checkPassword(password);
            account.addProperty("password", password);
        }
        account.addProperty("nickname", nickname);
        account.addProperty("group", group);
        account.addProperty("seller_region_ids", group == 3 ? regionIds(req) : "");
        if (!req.str("avatar").trim().isEmpty()) {
            account.addProperty("avatar", req.str("avatar").trim());
        }
        return Handler.reply("修改成功", null);
    }

    /** delUser: id; the account's sessions end with it. */
    private static Object delUser(Req req) {
        mainAccount(req);
        int id = staff(req, req.id("id")).get("id").getAsInt();
        Store store = req.store();
        store.delete("account", id);
        for (JsonObject s : store.list("session", s -> s.get("account_id").getAsInt() == id)) {
            store.delete("session", s.get("id").getAsInt());
        }
        return Handler.reply("删除成功", null);
    }

    private static int group(Req req) {
        int group = req.integer("group", 0);
        if (group < 1 || group > 6) {
            throw ApiException.fail("请选择员工角色");
        }
        return group;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw ApiException.fail("密码长度为6~20位");
        }
    }

    /** seller_region_ids "3,7": ids of the shop's table regions ("region", TableApis). */
    private static String regionIds(Req req) {
        String ids = req.str("seller_region_ids").trim();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (!id.trim().matches("\\d{1,9}")) {
                throw ApiException.fail("参数错误：seller_region_ids");
            }
            req.store().requireOfShop("region", Integer.parseInt(id.trim()), req.shopId(), "区域不存在");
        }
        return ids;
    }

    /** The WaiterListBean of an account: its fields without the password, regions with names, points. */
    static JsonObject waiterBean(Req req, JsonObject account) {
        JsonObject bean = account.deepCopy();
        bean.remove("password");
        JsonArray regions = new JsonArray();
        String ids = str(account, "seller_region_ids");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject region = req.store().get("region", Integer.parseInt(id.trim()));
            JsonObject r = new JsonObject();
            r.addProperty("table_region_id", Integer.parseInt(id.trim()));
            r.addProperty("name", region == null ? "" : str(region, "name"));
            regions.add(r);
        }
        bean.add("seller_region_ids", regions);
        if (!bean.has("order_broadcast")) {
            bean.addProperty("order_broadcast", 0);
        }
        if (!bean.has("logintime")) {
            bean.addProperty("logintime", 0);
        }
        int id = account.get("id").getAsInt();
        int earned = sum(incomes(req.store(), id));
        int pending = sum(withdrawals(req.store(), id, 0));
        int approved = sum(withdrawals(req.store(), id, 1));
        bean.addProperty("distribut_points", earned);
        bean.addProperty("frozen_points", pending);
        bean.addProperty("points", earned - pending - approved);
        return bean;
    }

    private static String str(JsonObject rec, String key) {
        JsonElement e = rec.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- points ----

    /** The account's point records, newest first; reservations whose guests came and that earned nothing yet earn now. */
    private static List<JsonObject> incomes(Store store, int accountId) {
        for (JsonObject reserve : store.list("reserve", r -> r.has("sale_id") && r.get("sale_id").getAsInt() == accountId)) {
            int status = reserve.get("status").getAsInt();
            int reserveId = reserve.get("id").getAsInt();
            if ((status != 2 && status != 3)
                    || store.find("integral", r -> r.has("reserve_id") && r.get("reserve_id").getAsInt() == reserveId) != null) {
                continue;
            }
            int num = reserve.has("num") ? reserve.get("num").getAsInt() : 0;
            JsonObject rec = new JsonObject();
            rec.add("shop_id", reserve.get("shop_id"));
            rec.addProperty("account_id", accountId);
            rec.addProperty("reserve_id", reserveId);
            rec.addProperty("score", num * POINTS_PER_GUEST);
            rec.addProperty("memo", "预约带客 " + str(reserve, "contacts") + " " + num + "人");
            store.add("integral", rec);
        }
        List<JsonObject> list = store.list("integral", r -> r.get("account_id").getAsInt() == accountId);
        Collections.reverse(list);
        return list;
    }

    /** The account's withdrawals of that status (-1: all), newest first. */
    private static List<JsonObject> withdrawals(Store store, int accountId, int status) {
        List<JsonObject> list = store.list("withdrawal", w -> w.get("account_id").getAsInt() == accountId
                && (status < 0 || w.get("status").getAsInt() == status));
        Collections.reverse(list);
        return list;
    }

    private static int sum(List<JsonObject> recs) {
        int total = 0;
        for (JsonObject r : recs) {
            total += r.get("score").getAsInt();
        }
        return total;
    }

    /** getIntegralList: id (an account of the shop), p, page_size -> {data: [IntegralRecordListBean]}. */
    private static Object integralList(Req req) {
        JsonObject account = req.store().requireOfShop("account", req.id("id"), req.shopId(), "员工不存在");
        return Store.pageWrapped(incomes(req.store(), account.get("id").getAsInt()), req);
    }

    /** applyWithdrawal: points (a whole number from 1 up to the balance) of the logged-in account. */
    private static Object applyWithdrawal(Req req) {
        JsonObject account = req.account();
        String text = req.need("points", "请输入提现积分");
        if (!text.matches("\\d{1,9}") || Integer.parseInt(text) <= 0) {
            throw ApiException.fail("提现积分必须是正整数");
        }
        int points = Integer.parseInt(text);
        int balance = waiterBean(req, account).get("points").getAsInt();
        if (points > balance) {
            throw ApiException.fail("提现积分不能超过积分余额（" + balance + "）");
        }
        JsonObject w = new JsonObject();
        w.add("shop_id", account.get("shop_id"));
        w.add("account_id", account.get("id"));
        w.add("salesman", account.get("nickname"));
        w.add("group", account.get("group"));
        w.addProperty("score", points);
        w.addProperty("status", 0);
        w.addProperty("create_time", Store.now());
        req.store().add("withdrawal", w);
        return Handler.reply("申请成功，请等待财务审核", null);
    }

    /**
     * getWithdrawalList: with id, that account's withdrawals (status 0 or empty: all of them);
     * without id, the shop's withdrawals of that status (the finance review) -> {data: [...]}.
     */
    private static Object withdrawalList(Req req) {
        int shopId = req.shopId();
        int status = req.integer("status", 0);
        List<JsonObject> list;
        if (!req.str("id").trim().isEmpty()) {
            int id = req.store().requireOfShop("account", req.id("id"), shopId, "员工不存在").get("id").getAsInt();
            list = withdrawals(req.store(), id, status == 0 ? -1 : status);
        } else {
            if (status < 0 || status > 2) {
                throw ApiException.fail("参数错误：status");
            }
            list = req.store().list("withdrawal", w -> w.get("shop_id").getAsInt() == shopId && w.get("status").getAsInt() == status);
            Collections.reverse(list);
        }
        return Store.pageWrapped(list, req);
    }

    /** updateWithdrawal: id, status 1 approve / 2 refuse; by the main account or finance (group 5); pending ones only. */
    private static Object updateWithdrawal(Req req) {
        JsonObject account = req.account();
        if (account.get("is_main").getAsInt() != 1 && account.get("group").getAsInt() != 5) {
            throw ApiException.fail("只有财务可以审核提现");
        }
        JsonObject w = req.store().requireOfShop("withdrawal", req.id("id"), req.shopId(), "提现申请不存在");
        int status = req.integer("status", 0);
        if (status != 1 && status != 2) {
            throw ApiException.fail("参数错误：status");
        }
        if (w.get("status").getAsInt() != 0) {
            throw ApiException.fail("该申请已审核");
        }
        w.addProperty("status", status);
        w.addProperty("check_time", Store.now());
        return Handler.reply(status == 1 ? "已通过" : "已拒绝", null);
    }
}
