// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop's own settings: its config (ConfigBean), store info (StoreInfoBean) and its change,
 * the member settings (VipConfigBean), the app info report, the version check and the platform
 * settings (service phone). The shop record ("shop") holds what was registered and posted since.
 */
final class ShopApis {

    /** Fields of the app's ConfigBean that come from the shop record as stored. */
    static final String[] CONFIG_KEYS = {"fast_code", "fast_code_url", "status", "expiration_time",
            "delivery_service_status", "shopkeeper_model", "is_select_hall", "cash_collection_status",
            "reserve_status", "member_status", "lineup_status", "user_reserve_status", "region_status",
            "user_reserve_code", "can_code", "rand", "register_code", "technical_support", "audit_status",
            "shop_avatar", "shop_name", "pack_code", "pack_code_url", "bluetooth_relation_status",
            "bluetooth_relation_id", "version_number", "app_source", "invitation_code", "req_username",
            "req_path", "req_path_table_code", "table_code_apply_status", "elm_import_status", "elm_status",
            "elm_authorize_url"};

    /** Shop fields stored as numbers (ints of ConfigBean/StoreInfoBean, lat/lng). */
    static final Set<String> SHOP_NUMBERS = new HashSet<>(Arrays.asList("status", "delivery_service_status",
            "shopkeeper_model", "is_select_hall", "cash_collection_status", "reserve_status", "member_status",
            "lineup_status", "user_reserve_status", "region_status", "can_code", "rand", "bluetooth_relation_status",
            "bluetooth_relation_id", "table_code_apply_status", "elm_import_status", "elm_status", "customer_bill",
            "business_pay_print_status", "customer_pay_print_status", "side_dishes_status", "stir_fry_status",
            "order_broadcast", "distribution_status", "lat", "lng", "state"));

    /** Shop fields updateInfo takes: what StoreManagerActivity and TakeOutManagerActivity post (the platform sets the rest). */
    static final List<String> SHOP_EDITABLE = Arrays.asList("nickname", "mobile", "content", "tea_position_fee", "state",
            "distribution_status", "is_select_hall", "order_broadcast", "app_key", "app_secret", "main_images",
            "collection_code", "province", "city", "district", "lat", "lng", "shop_address", "minimum_distribution_price");

    /** Shop fields only the platform sets (api/admin/setShopSwitch): the services it grants and the Ele.me authorization page. */
    static final List<String> PLATFORM_SWITCHES = Arrays.asList("member_status", "lineup_status", "reserve_status",
            "delivery_service_status", "region_status", "elm_status", "elm_import_status", "cash_collection_status",
            "elm_authorize_url");

    static final Set<String> MEMBER_NUMBERS = new HashSet<>(Arrays.asList("tea_status", "integral_pay_status",
            "integral_pay_start", "maximum_pay_integral", "integral_pay_ratio_buf"));

    private ShopApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shopinfo/getConfig", req -> VipApis.withRegisterCode(req, config(req, req.shop(), req.account()))); // Apis.getConfig (+ the member register QR)
        routes.put("api/Shopinfo/getInfo", ShopApis::storeInfo);                                     // Apis.getStoreInfo
        routes.put("api/Shopinfo/updateInfo", ShopApis::updateInfo);                                 // Apis.updateInfo
        routes.put("api/Shopmember/getInfo", ShopApis::memberConfig);                                // Apis.getInfo
        routes.put("api/Shopmember/setInfo", ShopApis::setMemberConfig);                             // Apis.setInfo
        routes.put("api/Shopinfo/getData", ShopApis::pullAppInfo);                                   // Apis.pullAppInfo
        routes.put("api/Shopinfo/checkVersion", req -> req.server.setting("version").deepCopy());   // Apis.updateVersion
        routes.put("api/app/getNlConfig", req -> req.server.setting("nl_config").deepCopy());       // Apis.getNlConfig
    }

    /** The ConfigBean of the shop as the account sees it; a shop past its expiration_time is expired (status 2) from then on. */
    static JsonObject config(Req req, JsonObject shop, JsonObject account) {
        if (shop.get("status").getAsInt() == 1 && shop.get("expiration_time").getAsLong() < Store.now()) {
            shop.addProperty("status", 2);
        }
        JsonObject config = new JsonObject();
        for (String key : CONFIG_KEYS) {
            JsonElement v = shop.get(key);
            if (v != null) {
                config.add(key, v.deepCopy());
            }
        }
        config.addProperty("shop_name", shop.get("nickname").getAsString());
        config.addProperty("nickname", account.get("nickname").getAsString());
        config.addProperty("username", account.get("username").getAsString());
        config.addProperty("is_main", account.get("is_main").getAsInt());
        config.addProperty("group", account.get("group").getAsInt());
        JsonObject printer = SettingApis.bluetoothPrinter(req.store(), account);
        config.addProperty("bluetooth_relation_status", printer == null ? 0 : 1);
        config.addProperty("bluetooth_relation_id", printer == null ? 0 : printer.get("id").getAsInt());
        JsonObject service = new JsonObject();
        service.add("info", null);
        service.addProperty("customerservice_num", 0);
        service.addProperty("no_read_num", 0);
        config.add("customerservice", service);
        return config;
    }

    /** getStoreInfo: the shop record as StoreInfoBean, with the order page addresses computed. */
    private static Object storeInfo(Req req) {
        JsonObject account = req.account();
        JsonObject shop = req.shop();
        JsonObject info = shop.deepCopy();
        int shopId = shop.get("id").getAsInt();
        if (!info.has("state")) {
            info.addProperty("state", 1);
        }
        info.addProperty("waimai_url", req.server.host() + "web/pages/home/goods/app?shop_id=" + shopId + "&type=waimai");
        info.addProperty("dabao_url", req.server.host() + "web/pages/home/goods/app?shop_id=" + shopId + "&type=dabao");
        return info;
    }

    /** updateInfo: the posted fields of SHOP_EDITABLE (switches "1"/"0", texts, address, lat/lng, images); others are ignored. */
    private static Object updateInfo(Req req) {
        JsonObject shop = req.shop();
        JsonObject changed = new JsonObject();
        Store.assign(changed, req.params, SHOP_EDITABLE, SHOP_NUMBERS);
        if (changed.size() == 0) {
            throw ApiException.fail("没有要修改的内容");
        }
        if (changed.has("nickname") && changed.get("nickname").getAsString().trim().isEmpty()) {
            throw ApiException.fail("店铺名称不能为空");
        }
        if (changed.has("mobile") && !changed.get("mobile").getAsString().trim().matches("[0-9-]{7,20}")) {
            throw ApiException.fail("店铺电话格式不正确");
        }
        for (String key : new String[]{"tea_position_fee", "minimum_distribution_price"}) {
            if (changed.has(key) && !changed.get(key).getAsString().trim().matches("\\d+(\\.\\d{1,2})?")) {
                throw ApiException.fail(key.equals("tea_position_fee") ? "茶位费格式不正确" : "起送价格式不正确");
            }
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            shop.add(e.getKey(), e.getValue());
        }
        if (changed.has("nickname")) {
            shop.add("shop_name", changed.get("nickname"));
        }
        return Handler.reply("修改成功", null);
    }

    /** The shop's member settings record ("member_config"), made empty on first use. */
    static JsonObject memberRecord(Store store, int shopId) {
        JsonObject rec = store.find("member_config", r -> r.get("shop_id").getAsInt() == shopId);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("shop_id", shopId);
            rec.addProperty("discount", "");
            rec.addProperty("integral", "");
            rec.addProperty("integral_pay_ratio", "");
            for (String key : MEMBER_NUMBERS) {
                rec.addProperty(key, 0);
            }
            store.add("member_config", rec);
        }
        return rec;
    }

    private static Object memberConfig(Req req) {
        return memberRecord(req.store(), req.shopId()).deepCopy();
    }

    /** setInfo: discount (1~9.9 or empty), integral (1~1000 or empty), tea_status, integral_pay_*. */
    private static Object setMemberConfig(Req req) {
        JsonObject rec = memberRecord(req.store(), req.shopId());
        String discount = req.str("discount").trim();
        String integral = req.str("integral").trim();
        checkRange(discount, 1, 9.9, "折扣值必须是1~9.9，不输入表示无折扣");
        checkRange(integral, 1, 1000, "奖励积分必须是1~1000之间");
        Store.assign(rec, req.params, Arrays.asList("discount", "integral", "tea_status", "integral_pay_status",
                "integral_pay_ratio_buf", "integral_pay_start", "maximum_pay_integral"), MEMBER_NUMBERS);
        rec.addProperty("integral_pay_ratio", rec.get("integral_pay_ratio_buf").getAsString());
        return Handler.reply("保存成功", null);
    }

    private static void checkRange(String value, double min, double max, String msg) {
        if (value.isEmpty()) {
            return;
        }
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw ApiException.fail(msg);
        }
        if (v < min || v > max) {
            throw ApiException.fail(msg);
        }
    }

    /** pullAppInfo: system_ui, mobile_type, version_number, app_source of the shop's device. */
    private static Object pullAppInfo(Req req) {
        Store.assign(req.shop(), req.params, Arrays.asList("system_ui", "mobile_type", "version_number", "app_source"), null);
        return null;
    }
}
