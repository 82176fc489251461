// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts and sessions: SMS codes, registering a shop with its main account, password login,
 * logout, password change and the forgotten-password reset. Records: "shop", "account" (shop_id, username, password, nickname,
 * group, is_main), "session" (token, account_id, shop_id), "sms" (mobile, type, code).
 *
 * Registering sends no password: the main account's password is 123456, the default password
 * the app's first-use tips name ("你的默认登录密码为：123456"); the reply carries it as
 * default_password too.
 */
final class AccountApis {

    static final String DEFAULT_PASSWORD = "123456";
    /** An SMS code stays valid this long (seconds). */
    static final long SMS_VALID_SECONDS = 10 * 60;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The menus (permissions) an account may use; groups lists the roles: 0 main account, 1..6 staff groups. */
    private static final String[][] MENUS = {
            {"shop_management", "店铺设置", "0,1"},
            {"table_management", "桌号设置", "0,1"},
            {"order_dishes_code", "点餐码设置", "0,1"},
            {"dishes_management", "菜品设置", "0,1"},
            {"printer_management", "小票机设置", "0,1"},
            {"store_auth", "商家收款认证", "0"},
            {"take_out", "自营外卖设置", "0,1"},
            {"staff_management", "员工账号", "0"},
            {"kitchen_monitor_management", "厨显端设置", "0,1"},
            {"queuing", "排队叫号", "0,1,3"},
            {"eliminate_dishes", "划菜", "0,1,3,4"},
            {"buy_time", "充值续费", "0,1"},
            {"order_dishes", "点菜下单", "0,1,3"},
            {"order_list", "订单列表", "0,1"},
            {"statistics", "经营分析", "0,1,5"},
            {"read_goods", "菜单", "6"},
            {"welfare", "商家福利", "0,1,2,3,4,5"},
    };

    private AccountApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shopinfo/sendSms", AccountApis::sendSms);                        // Apis.getMobileCode
        routes.put("api/app/registered_businesses", AccountApis::register);              // Apis.registered_businesses
        routes.put("api/app/shopLogin", AccountApis::login);                             // Apis.shopLogin
        routes.put("api/app/logout", AccountApis::logout);                               // Apis.logout
        routes.put("api/Shopinfo/updatePassword", AccountApis::updatePassword);          // Apis.updatePassword
        routes.put("api/app/forgetPassword", AccountApis::forgetPassword);               // Apis.forgetPassword
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** getMobileCode: mobile, type (1 会员注册, 2 更换会员手机, 3 商家注册, 4 找回密码). */
    private static Object sendSms(Req req) {
        String mobile = req.need("mobile", "请输入手机号");
        String type = req.str("type").trim();
        if (!isMobile(mobile)) {
            throw ApiException.fail("手机号格式不正确");
        }
        if ("3".equals(type) && findAccount(req.store(), mobile) != null) {
            throw ApiException.fail("该手机号已注册，请直接登录");
        }
        if ("4".equals(type) && findAccount(req.store(), mobile) == null) {
            throw ApiException.fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Store store = req.store();
        for (JsonObject old : store.list("sms", s -> mobile.equals(s.get("mobile").getAsString()) && type.equals(s.get("type").getAsString()))) {
            store.delete("sms", old.get("id").getAsInt());
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("type", type);
        sms.addProperty("code", code);
        store.add("sms", sms);
        ShopServer.log("短信验证码 mobile=" + mobile + " type=" + type + " code=" + code);
        JsonObject data = new JsonObject();
        data.addProperty("code_hint", code);
        return Handler.reply("发送成功", data);
    }

    /**
     * Checks (and uses up) the SMS code sent to mobile with that type; wrong or expired codes are
     * the error form. For later endpoints that take a captcha as well.
     */
    static void checkSmsCode(Store store, String mobile, String type, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw ApiException.fail("请输入验证码");
        }
        JsonObject sms = store.find("sms", s -> mobile.equals(s.get("mobile").getAsString()) && type.equals(s.get("type").getAsString()));
        if (sms == null || !sms.get("code").getAsString().equals(code.trim())) {
            throw ApiException.fail("验证码错误");
        }
        if (Store.now() - sms.get("createtime").getAsLong() > SMS_VALID_SECONDS) {
            throw ApiException.fail("验证码已过期，请重新获取");
        }
        store.delete("sms", sms.get("id").getAsInt());
    }

    /** registered_businesses: mobile, captcha, shopkeeper_model, nickname (shop name), contacts, system_ui, mobile_type, app_source. */
    private static Object register(Req req) {
        Store store = req.store();
        String mobile = req.need("mobile", "请输入手机号");
        if (!isMobile(mobile)) {
            throw ApiException.fail("手机号格式不正确");
        }
        String shopName = req.need("nickname", "请输入店铺名称");
        int model = req.integer("shopkeeper_model", 2);
        if (model != 1 && model != 2) {
            throw ApiException.fail("参数错误：shopkeeper_model");
        }
        if (findAccount(store, mobile) != null) {
            throw ApiException.fail("该手机号已注册，请直接登录");
        }
        checkSmsCode(store, mobile, "3", req.str("captcha"));

        int trialDays = store.settings().has("trial_days") ? store.settings().get("trial_days").getAsInt() : 30;
        JsonObject shop = new JsonObject();
        shop.addProperty("nickname", shopName);
        shop.addProperty("shop_name", shopName);
        shop.addProperty("mobile", mobile);
        shop.addProperty("contacts", req.str("contacts").trim());
        shop.addProperty("shopkeeper_model", model);
        shop.addProperty("status", 1);
        shop.addProperty("expiration_time", Store.now() + trialDays * 24L * 3600);
        shop.addProperty("audit_status", "3");
        shop.addProperty("shop_avatar", "");
        for (String key : new String[]{"province", "city", "district", "shop_address", "content", "main_images",
                "collection_code", "app_key", "app_secret"}) {
            shop.addProperty(key, "");
        }
        shop.addProperty("tea_position_fee", "0");
        shop.addProperty("minimum_distribution_price", "0");
        Store.assign(shop, req.params, java.util.Arrays.asList("system_ui", "mobile_type", "app_source"), null);
        store.add("shop", shop);
        // the cart codes of the shop's fast-food counter and its packing orders (OrderApis takes them as table codes)
        shop.addProperty("fast_code", "F" + shop.get("id").getAsInt());
        shop.addProperty("pack_code", "P" + shop.get("id").getAsInt());

        JsonObject account = new JsonObject();
        account.addProperty("shop_id", shop.get("id").getAsInt());
        account.addProperty("username", mobile);
        account.addProperty("password", DEFAULT_PASSWORD);
        account.addProperty("nickname", req.str("contacts").trim().isEmpty() ? shopName : req.str("contacts").trim());
        account.addProperty("avatar", "");
        account.addProperty("group", 0);
        account.addProperty("is_main", 1);
        account.addProperty("status", 1);
        store.add("account", account);
        ShopServer.log("注册店铺 " + shopName + "（" + shop.get("id") + "），账号 " + mobile + " 密码 " + DEFAULT_PASSWORD);

        JsonObject user = userBean(req, account, newSession(store, account));
        user.addProperty("default_password", DEFAULT_PASSWORD);
        return Handler.reply("注册成功", user);
    }

    /** shopLogin: username, password, type. */
    private static Object login(Req req) {
        String username = req.need("username", "请输入账号");
        String password = req.need("password", "请输入密码");
        JsonObject account = findAccount(req.store(), username);
        if (account == null) {
            throw ApiException.fail("账号不存在");
        }
        if (!password.equals(account.get("password").getAsString())) {
            throw ApiException.fail("账号或密码错误");
        }
        if (account.has("status") && account.get("status").getAsInt() == 0) {
            throw ApiException.fail("账号已被禁用");
        }
        account.addProperty("logintime", Store.now());
        return Handler.reply("登录成功", userBean(req, account, newSession(req.store(), account)));
    }

    /** logout: ends the token's session (an unknown token is already logged out). */
    private static Object logout(Req req) {
        JsonObject session = req.session();
        if (session != null) {
            req.store().delete("session", session.get("id").getAsInt());
        }
        return Handler.reply("退出成功", null);
    }

    /** updatePassword: jiu_password (the current one), password (the new one). */
    private static Object updatePassword(Req req) {
        JsonObject account = req.account();
        String old = req.need("jiu_password", "请输入旧密码");
        String password = req.need("password", "请输入新密码");
        if (!old.equals(account.get("password").getAsString())) {
            throw ApiException.fail("旧密码错误");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw ApiException.fail("密码长度为6~20位");
        }
        account.addProperty("password", password);
        return Handler.reply("修改成功", null);
    }

    /** forgetPassword: mobile, captcha (SMS type 4), password (the new one); the old sessions end. */
    private static Object forgetPassword(Req req) {
        Store store = req.store();
        String mobile = req.need("mobile", "请输入手机号");
        String password = req.need("password", "请输入新密码");
        JsonObject account = findAccount(store, mobile);
        if (account == null) {
            throw ApiException.fail("该手机号未注册");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw ApiException.fail("密码长度为6~20位");
        }
        checkSmsCode(store, mobile, "4", req.str("captcha"));
        account.addProperty("password", password);
        int accountId = account.get("id").getAsInt();
        for (JsonObject session : store.list("session", s -> s.get("account_id").getAsInt() == accountId)) {
            store.delete("session", session.get("id").getAsInt());
        }
        return Handler.reply("密码重置成功", null);
    }

    static JsonObject findAccount(Store store, String username) {
        return store.find("account", a -> username.equals(a.get("username").getAsString()));
    }

    static String newSession(Store store, JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("account_id", account.get("id").getAsInt());
        session.addProperty("shop_id", account.get("shop_id").getAsInt());
        store.add("session", session);
        return token;
    }

    /** The UserBean the app keeps after login: the account, its token, the shop's config and the account's menus. */
    static JsonObject userBean(Req req, JsonObject account, String token) {
        JsonObject shop = req.store().require("shop", account.get("shop_id").getAsInt(), "店铺不存在");
        JsonObject config = ShopApis.config(req, shop, account);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.get("id").getAsInt());
        user.addProperty("nickname", account.get("nickname").getAsString());
        user.addProperty("username", account.get("username").getAsString());
        user.addProperty("avatar", account.get("avatar").getAsString());
        user.addProperty("group", account.get("group").getAsInt());
        user.addProperty("is_main", account.get("is_main").getAsInt());
        user.addProperty("account_type", account.get("is_main").getAsInt() == 1 ? 1 : 2);
        for (String key : new String[]{"delivery_service_status", "shopkeeper_model", "reserve_status", "member_status", "pack_code"}) {
            if (config.has(key)) {
                user.add(key, config.get(key));
            }
        }
        user.addProperty("token", token);
        user.add("config", config);
        user.add("jurisdiction", jurisdiction(account));
        return user;
    }

    static JsonArray jurisdiction(JsonObject account) {
        String role = account.get("is_main").getAsInt() == 1 ? "0" : String.valueOf(account.get("group").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = 0; i < MENUS.length; i++) {
            if (!MENUS[i][2].contains(role)) {
                continue;
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("id", i + 1);
            menu.addProperty("pid", 0);
            menu.addProperty("name", MENUS[i][0]);
            menu.addProperty("title", MENUS[i][1]);
            menu.addProperty("groups", MENUS[i][2]);
            menu.add("childlist", new JsonArray());
            list.add(menu);
        }
        return list;
    }
}
