// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Members (会员营销): members with balance and points, their recharge and consumption records, the
 * register QR a customer scans in WeChat, coupons, recharge packages and the member promo code.
 * The member settings (Shopmember getInfo/setInfo) are in ShopApis.
 *
 * Records (field names as the app's beans read them; checkout uses "member" and "coupon"):
 * "member" (shop_id, name, mobile, user_id (0 = no WeChat), balance and accumulated_amount as
 * "0.00" texts, integral as a number), "member_recharge" (shop_id, member_id, payment_amount,
 * give_type 1 none / 2 points / 3 coupon / 4 cash, relation, integral), "member_consumption"
 * (shop_id, member_id, actual_collection_amount, give_integral), "member_scan" (shop_id, rand,
 * user_id: one register QR shown by VipAddActivity), "wx_user" (openid, nickname, avatar: a WeChat
 * customer), "coupon" (shop_id, type 1 满减 / 2 菜品, name, images, money, condition, goods_id,
 * createnum (0 = no limit), send_type 1 普通领券 / 2 积分兑换, push_integral, use_end_time in
 * seconds), "coupon_user" (shop_id, member_id, coupon_id, status 0 unused / 1 used: a coupon a
 * member holds), "recharge_menu" (shop_id, money, type 1..4 as give_type, relation: points, cash
 * or the coupon id). Dishes of dish coupons are read from "goods" (GoodsApis).
 *
 * The customer's side (the WeChat pages, never called by the app) is under api/customer/: the
 * scan of the register QR and the purchase of a recharge package.
 */
final class VipApis {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** An unscanned register QR is forgotten after this long (seconds). */
    private static final long SCAN_VALID_SECONDS = 30 * 60;
    static final String REGISTER_PATH = "customer/member/register";

    private VipApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/Shopmember/getSaoUser", VipApis::getSaoUser);                  // Apis.getSaoUser
        routes.put("api/Shopmember/getCustomer", VipApis::getCustomer);                // Apis.getCustomer
        routes.put("api/Shopmember/addMember", VipApis::addMember);                    // Apis.addMember
        routes.put("api/Shopmember/getMenberList", VipApis::memberList);               // Apis.getMenberList
        routes.put("api/Shopmember/updateMobile", VipApis::updateMobile);              // Apis.updateMobile
        routes.put("api/Shopmember/getConsumptionList", req -> records(req, "member_consumption")); // Apis.getConsumptionList
        routes.put("api/Shopmember/getRechargeList", req -> records(req, "member_recharge"));       // Apis.getRechargeList
        routes.put("api/Shopmember/getCouponList", VipApis::couponList);               // Apis.getCouponList
        routes.put("api/Shopmember/getCouponInfo", VipApis::couponInfo);               // Apis.getCouponInfo
        routes.put("api/Shopmember/updateCoupon", VipApis::updateCoupon);              // Apis.updateCoupon
        routes.put("api/Shopmember/delCoupon", VipApis::delCoupon);                    // Apis.delCoupon
        routes.put("api/Shopmember/getRechargeMenuList", VipApis::rechargeMenuList);   // Apis.getRechargeMenuList
        routes.put("api/Shopmember/getRechargeMenuInfo", VipApis::rechargeMenuInfo);   // Apis.getRechargeMenuInfo
        routes.put("api/Shopmember/updateRechargeMenu", VipApis::updateRechargeMenu);  // Apis.updateRechargeMenu
        routes.put("api/Shopmember/delRechargeMenu", VipApis::delRechargeMenu);        // Apis.delRechargeMenu
        routes.put("api/Shopmember/getMemberCode", VipApis::memberCode);               // Apis.getMemberCode
        // the customer's side (WeChat), not called by the app
        routes.put("api/customer/scanRegisterCode", VipApis::customerScan);
        routes.put("api/customer/buyRechargeMenu", VipApis::customerRecharge);
    }

    // ---- the register QR ----

    /** getConfig's rand and register_code: a new register QR (a "member_scan") for VipAddActivity. */
    static JsonObject withRegisterCode(Req req, JsonObject config) {
        int shopId = req.shopId();
        Store store = req.store();
        long now = Store.now();
        for (JsonObject old : store.list("member_scan", s -> s.get("user_id").getAsInt() == 0
                && now - s.get("createtime").getAsLong() > SCAN_VALID_SECONDS)) {
            store.delete("member_scan", old.get("id").getAsInt());
        }
        int rand;
        do {
            rand = 100000 + RANDOM.nextInt(900000);
        } while (scan(store, shopId, rand) != null);
        JsonObject scan = new JsonObject();
        scan.addProperty("shop_id", shopId);
        scan.addProperty("rand", rand);
        scan.addProperty("user_id", 0);
        store.add("member_scan", scan);
        config.addProperty("rand", rand);
        config.addProperty("register_code", req.server.host() + REGISTER_PATH + "?shop_id=" + shopId + "&rand=" + rand);
        return config;
    }

    private static JsonObject scan(Store store, int shopId, int rand) {
        return store.find("member_scan", s -> s.get("shop_id").getAsInt() == shopId && s.get("rand").getAsInt() == rand);
    }

    /** getSaoUser: rand -> status 0 (not scanned yet), 200 (user{user_id, nickname, avatar}) or 203 (already a member). */
    private static Object getSaoUser(Req req) {
        int shopId = req.shopId();
        JsonObject scan = scan(req.store(), shopId, req.integer("rand", -1));
        if (scan == null) {
            throw ApiException.fail("二维码已失效，请刷新二维码");
        }
        JsonObject data = new JsonObject();
        int userId = scan.get("user_id").getAsInt();
        if (userId == 0) {
            data.addProperty("status", 0);
            return Handler.reply("等待扫码", data);
        }
        JsonObject wx = req.store().require("wx_user", userId, "微信用户不存在");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.add("nickname", wx.get("nickname"));
        user.add("avatar", wx.get("avatar"));
        data.addProperty("status", memberOfUser(req.store(), shopId, userId) == null ? 200 : 203);
        data.add("user", user);
        return data;
    }

    /** The customer's side: a WeChat user (openid, nickname, avatar) scans the register QR (code = its text). */
    private static Object customerScan(Req req) {
        String code = req.need("code", "二维码内容为空");
        String openid = req.need("openid", "缺少openid");
        Map<String, String> query = new HashMap<>();
        URI uri;
        try {
            uri = URI.create(code);
        } catch (IllegalArgumentException e) {
            throw ApiException.fail("不是会员注册二维码");
        }
        if (uri.getPath() == null || !uri.getPath().equals("/" + REGISTER_PATH)) {
            throw ApiException.fail("不是会员注册二维码");
        }
        ShopServer.parseForm(uri.getRawQuery(), query);
        JsonObject scan;
        try {
            scan = scan(req.store(), Integer.parseInt(query.getOrDefault("shop_id", "")), Integer.parseInt(query.getOrDefault("rand", "")));
        } catch (NumberFormatException e) {
            scan = null;
        }
        if (scan == null) {
            throw ApiException.fail("二维码已失效");
        }
        JsonObject wx = req.store().find("wx_user", w -> openid.equals(w.get("openid").getAsString()));
        if (wx == null) {
            wx = new JsonObject();
            wx.addProperty("openid", openid);
            req.store().add("wx_user", wx);
        }
        wx.addProperty("nickname", req.str("nickname").trim().isEmpty() ? "微信用户" : req.str("nickname").trim());
        wx.addProperty("avatar", req.str("avatar").trim());
        scan.addProperty("user_id", wx.get("id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("user_id", wx.get("id").getAsInt());
        return Handler.reply("扫码成功", data);
    }

    // ---- members ----

    private static JsonObject memberOfUser(Store store, int shopId, int userId) {
        return store.find("member", m -> m.get("shop_id").getAsInt() == shopId && m.get("user_id").getAsInt() == userId);
    }

    static JsonObject memberByMobile(Store store, int shopId, String mobile) {
        return store.find("member", m -> m.get("shop_id").getAsInt() == shopId && mobile.equals(m.get("mobile").getAsString()));
    }

    private static String mobile(Req req) {
        String mobile = req.need("mobile", "请输入手机号");
        if (!AccountApis.isMobile(mobile)) {
            throw ApiException.fail("手机号格式不正确");
        }
        return mobile;
    }

    /** getCustomer: mobile -> {mobile, status 1 (a member) / 0, name}. */
    private static Object getCustomer(Req req) {
        String mobile = mobile(req);
        JsonObject member = memberByMobile(req.store(), req.shopId(), mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("status", member == null ? 0 : 1);
        data.addProperty("name", member == null ? "" : member.get("name").getAsString());
        return data;
    }

    /** addMember: name, mobile, captcha (SMS type 1), integral (initial points, may be empty), [user_id of the WeChat user who scanned]. */
    private static Object addMember(Req req) {
        int shopId = req.shopId();
        Store store = req.store();
        String name = req.need("name", "请输入姓名");
        String mobile = mobile(req);
        if (memberByMobile(store, shopId, mobile) != null) {
            throw ApiException.fail("该手机号码已经注册会员了！请使用其他手机");
        }
        int integral = integer(req, "integral", "初始积分必须是不小于0的整数");
        int userId = 0;
        if (!req.str("user_id").trim().isEmpty()) {
            userId = req.integer("user_id", 0);
            int uid = userId;
            if (store.get("wx_user", uid) == null
                    || store.find("member_scan", s -> s.get("shop_id").getAsInt() == shopId && s.get("user_id").getAsInt() == uid) == null) {
                throw ApiException.fail("微信用户不存在，请刷新二维码重新扫码");
            }
            if (memberOfUser(store, shopId, uid) != null) {
                throw ApiException.fail("该微信已经绑定其他会员！请刷新二维码重新绑定");
            }
        }
        AccountApis.checkSmsCode(store, mobile, "1", req.str("captcha"));
        JsonObject member = new JsonObject();
        member.addProperty("shop_id", shopId);
        member.addProperty("name", name);
        member.addProperty("mobile", mobile);
        member.addProperty("user_id", userId);
        member.addProperty("balance", "0.00");
        member.addProperty("integral", integral);
        member.addProperty("accumulated_amount", "0.00");
        store.add("member", member);
        return Handler.reply("添加成功", null);
    }

    /** A whole number >= 0 (empty: 0), else the error form with msg. */
    private static int integer(Req req, String key, String msg) {
        String v = req.str(key).trim();
        if (v.isEmpty()) {
            return 0;
        }
        int n;
        try {
            n = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw ApiException.fail(msg);
        }
        if (n < 0) {
            throw ApiException.fail(msg);
        }
        return n;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> recs) {
        List<JsonObject> out = new ArrayList<>(recs);
        Collections.reverse(out);
        return out;
    }

    /** getMenberList: the shop's members, newest first, paged as data.data. */
    private static Object memberList(Req req) {
        return Store.pageWrapped(newestFirst(req.store().listOfShop("member", req.shopId())), req);
    }

    private static JsonObject member(Req req) {
        return req.store().requireOfShop("member", req.id("id"), req.shopId(), "会员不存在");
    }

    /** updateMobile: id, mobile (the new one), captcha (SMS type 2 to the new one). */
    private static Object updateMobile(Req req) {
        JsonObject member = member(req);
        String mobile = mobile(req);
        if (mobile.equals(member.get("mobile").getAsString())) {
            throw ApiException.fail("新手机号与原手机号相同");
        }
        if (memberByMobile(req.store(), req.shopId(), mobile) != null) {
            throw ApiException.fail("该手机号已被其他会员使用");
        }
        AccountApis.checkSmsCode(req.store(), mobile, "2", req.str("captcha"));
        member.addProperty("mobile", mobile);
        return Handler.reply("修改成功", null);
    }

    /** getConsumptionList / getRechargeList: id (member) -> that member's records of kind, newest first, as data.data. */
    private static Object records(Req req, String kind) {
        int memberId = member(req).get("id").getAsInt();
        return Store.pageWrapped(newestFirst(req.store().list(kind, r -> r.get("member_id").getAsInt() == memberId)), req);
    }

    // ---- coupons ----

    /** A coupon as the lists read it: send_num (coupons handed out) and status (1 usable, 0 expired or all given) computed. */
    static JsonObject couponView(Store store, JsonObject coupon) {
        JsonObject out = coupon.deepCopy();
        int id = coupon.get("id").getAsInt();
        int sent = store.list("coupon_user", c -> c.get("coupon_id").getAsInt() == id).size();
        int createnum = coupon.get("createnum").getAsInt();
        out.addProperty("send_num", String.valueOf(sent));
        boolean usable = coupon.get("use_end_time").getAsLong() >= Store.now() && (createnum == 0 || sent < createnum);
        out.addProperty("status", usable ? 1 : 0);
        return out;
    }

    /** getCouponList: {list: {condition: [满减券], goods: [菜品券]}}, newest first. */
    private static Object couponList(Req req) {
        JsonArray condition = new JsonArray();
        JsonArray goods = new JsonArray();
        for (JsonObject coupon : newestFirst(req.store().listOfShop("coupon", req.shopId()))) {
            (coupon.get("type").getAsInt() == 1 ? condition : goods).add(couponView(req.store(), coupon));
        }
        return couponLists(condition, goods);
    }

    /** {list: {condition: [满减券], goods: [菜品券]}}. */
    static JsonObject couponLists(JsonArray condition, JsonArray goods) {
        JsonObject list = new JsonObject();
        list.add("condition", condition);
        list.add("goods", goods);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static Object couponInfo(Req req) {
        return couponView(req.store(), req.store().requireOfShop("coupon", req.id("id"), req.shopId(), "优惠券不存在"));
    }

    /** The shop's dish (GoodsApis' "goods", goods_id = id), or null. */
    static JsonObject dish(Store store, int shopId, int goodsId) {
        JsonObject dish = store.get("goods", goodsId);
        return dish != null && dish.has("shop_id") && dish.get("shop_id").getAsInt() == shopId ? dish : null;
    }

    /** A money field above 0, as "12.50"; else the error form with msg. */
    private static BigDecimal money(Req req, String key, String msg) {
        BigDecimal v;
        try {
            v = new BigDecimal(req.str(key).trim());
        } catch (NumberFormatException e) {
            throw ApiException.fail(msg);
        }
        if (v.signum() <= 0) {
            throw ApiException.fail(msg);
        }
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * updateCoupon: [id], type 1 (condition, money) or 2 (goods_id: the coupon takes the dish's
     * name, image and price), send_type 1 or 2 (push_integral), [createnum], use_end_time (seconds).
     */
    private static Object updateCoupon(Req req) {
        int shopId = req.shopId();
        Store store = req.store();
        JsonObject coupon = req.has("id") ? store.requireOfShop("coupon", req.id("id"), shopId, "优惠券不存在") : new JsonObject();
        int type = req.integer("type", 0);
        if (type != 1 && type != 2) {
            throw ApiException.fail("优惠券类型错误");
        }
        if (coupon.has("type") && coupon.get("type").getAsInt() != type) {
            throw ApiException.fail("优惠券类型不能修改");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("type", type);
        if (type == 1) {
            BigDecimal condition = money(req, "condition", "满减金额必须大于0");
            BigDecimal money = money(req, "money", "优惠金额必须大于0");
            if (money.compareTo(condition) >= 0) {
                throw ApiException.fail("优惠金额必须小于满减金额");
            }
            rec.addProperty("condition", condition.toPlainString());
            rec.addProperty("money", money.toPlainString());
            rec.addProperty("name", "满" + condition.stripTrailingZeros().toPlainString() + "减" + money.stripTrailingZeros().toPlainString());
            rec.addProperty("images", "");
            rec.addProperty("goods_id", 0);
        } else {
            JsonObject dish = dish(store, shopId, req.integer("goods_id", 0));
            if (dish == null) {
                throw ApiException.fail("菜品不存在，请重新选择");
            }
            rec.addProperty("goods_id", dish.get("id").getAsInt());
            rec.addProperty("name", dish.has("goods_name") ? dish.get("goods_name").getAsString() : "");
            rec.addProperty("images", dish.has("images") ? dish.get("images").getAsString() : "");
            rec.addProperty("money", dish.has("goods_price") ? dish.get("goods_price").getAsString() : "0");
            rec.addProperty("condition", "0");
        }
        int sendType = req.integer("send_type", 1);
        if (sendType != 1 && sendType != 2) {
            throw ApiException.fail("领取方式错误");
        }
        rec.addProperty("send_type", sendType);
        if (sendType == 2) {
            int points = integer(req, "push_integral", "所需积分必须是大于0的整数");
            if (points == 0) {
                throw ApiException.fail("所需积分必须是大于0的整数");
            }
            rec.addProperty("push_integral", String.valueOf(points));
        } else {
            rec.addProperty("push_integral", "0");
        }
        int createnum = integer(req, "createnum", "发放数量必须是不小于0的整数");
        if (coupon.has("id") && createnum > 0) {
            int id = coupon.get("id").getAsInt();
            if (createnum < store.list("coupon_user", c -> c.get("coupon_id").getAsInt() == id).size()) {
                throw ApiException.fail("发放数量不能少于已领数量");
            }
        }
        rec.addProperty("createnum", createnum);
        long end;
        try {
            end = Long.parseLong(req.need("use_end_time", "请选择截至有效期"));
        } catch (NumberFormatException e) {
            throw ApiException.fail("有效期格式错误");
        }
        if (end < Store.now() - 24 * 3600) {
            throw ApiException.fail("有效期不能早于今天");
        }
        rec.addProperty("use_end_time", end);
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            coupon.add(e.getKey(), e.getValue());
        }
        if (!coupon.has("id")) {
            coupon.addProperty("shop_id", shopId);
            store.add("coupon", coupon);
            return Handler.reply("添加成功", null);
        }
        return Handler.reply("修改成功", null);
    }

    /** delCoupon: id; a coupon a recharge package gives can't go. */
    private static Object delCoupon(Req req) {
        int shopId = req.shopId();
        JsonObject coupon = req.store().requireOfShop("coupon", req.id("id"), shopId, "优惠券不存在");
        String id = coupon.get("id").getAsString();
        if (req.store().find("recharge_menu", m -> m.get("shop_id").getAsInt() == shopId
                && m.get("type").getAsInt() == 3 && id.equals(m.get("relation").getAsString())) != null) {
            throw ApiException.fail("该优惠券已用于充值套餐，请先修改套餐");
        }
        req.store().delete("coupon", coupon.get("id").getAsInt());
        return Handler.reply("删除成功", null);
    }

    // ---- recharge packages ----

    /** A package as RechargeListBean: with its coupon (id, type, name, money, condition) when type 3. */
    private static JsonObject menuView(Store store, JsonObject menu) {
        JsonObject out = menu.deepCopy();
        if (menu.get("type").getAsInt() == 3) {
            JsonObject coupon = store.get("coupon", Integer.parseInt(menu.get("relation").getAsString()));
            if (coupon != null) {
                JsonObject c = new JsonObject();
                for (String key : new String[]{"id", "type", "name", "money", "condition"}) {
                    c.add(key, coupon.get(key));
                }
                out.add("coupon", c);
            }
        }
        return out;
    }

    private static Object rechargeMenuList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject menu : req.store().listOfShop("recharge_menu", req.shopId())) {
            out.add(menuView(req.store(), menu));
        }
        return out;
    }

    private static Object rechargeMenuInfo(Req req) {
        return menuView(req.store(), req.store().requireOfShop("recharge_menu", req.id("id"), req.shopId(), "套餐不存在"));
    }

    /** updateRechargeMenu: [id], money, type 1 (nothing) / 2 (relation = points) / 3 (relation = coupon id) / 4 (relation = cash). */
    private static Object updateRechargeMenu(Req req) {
        int shopId = req.shopId();
        Store store = req.store();
        JsonObject menu = req.has("id") ? store.requireOfShop("recharge_menu", req.id("id"), shopId, "套餐不存在") : new JsonObject();
        BigDecimal money = money(req, "money", "套餐金额必须大于0");
        int type = req.integer("type", 0);
        String relation;
        if (type == 1) {
            relation = "";
        } else if (type == 2) {
            int points = integer(req, "relation", "赠送的积分必须是大于0的整数");
            if (points == 0) {
                throw ApiException.fail("赠送的积分必须是大于0的整数");
            }
            relation = String.valueOf(points);
        } else if (type == 3) {
            JsonObject coupon = store.get("coupon", req.integer("relation", 0));
            if (coupon == null || coupon.get("shop_id").getAsInt() != shopId) {
                throw ApiException.fail("请选择赠送的优惠券");
            }
            if (couponView(store, coupon).get("status").getAsInt() != 1) {
                throw ApiException.fail("该优惠券已过期或已领完");
            }
            relation = coupon.get("id").getAsString();
        } else if (type == 4) {
            relation = money(req, "relation", "赠送的现金必须大于0").toPlainString();
        } else {
            throw ApiException.fail("套餐类型错误");
        }
        String moneyText = money.toPlainString();
        int ownId = menu.has("id") ? menu.get("id").getAsInt() : 0;
        if (store.find("recharge_menu", m -> m.get("shop_id").getAsInt() == shopId && m.get("id").getAsInt() != ownId
                && moneyText.equals(m.get("money").getAsString())) != null) {
            throw ApiException.fail("已有相同金额的套餐");
        }
        menu.addProperty("money", moneyText);
        menu.addProperty("type", type);
        menu.addProperty("relation", relation);
        if (ownId == 0) {
            menu.addProperty("shop_id", shopId);
            store.add("recharge_menu", menu);
            return Handler.reply("添加成功", null);
        }
        return Handler.reply("修改成功", null);
    }

    private static Object delRechargeMenu(Req req) {
        JsonObject menu = req.store().requireOfShop("recharge_menu", req.id("id"), req.shopId(), "套餐不存在");
        req.store().delete("recharge_menu", menu.get("id").getAsInt());
        return Handler.reply("删除成功", null);
    }

    /**
     * The customer's side: the member with mobile of shop_id buys recharge package menu_id in
     * WeChat. The balance grows by its money (and the cash gift), points or a coupon are given,
     * and a recharge record is written.
     */
    private static Object customerRecharge(Req req) {
        Store store = req.store();
        int shopId = req.id("shop_id");
        JsonObject member = memberByMobile(store, shopId, mobile(req));
        if (member == null) {
            throw ApiException.fail("会员不存在");
        }
        JsonObject menu = store.requireOfShop("recharge_menu", req.id("menu_id"), shopId, "套餐不存在");
        int type = menu.get("type").getAsInt();
        String relation = menu.get("relation").getAsString();
        BigDecimal balance = new BigDecimal(member.get("balance").getAsString()).add(new BigDecimal(menu.get("money").getAsString()));
        int points = 0;
        if (type == 2) {
            points = Integer.parseInt(relation);
            member.addProperty("integral", member.get("integral").getAsInt() + points);
        } else if (type == 3) {
            JsonObject coupon = store.get("coupon", Integer.parseInt(relation));
            if (coupon == null || couponView(store, coupon).get("status").getAsInt() != 1) {
                throw ApiException.fail("赠送的优惠券已过期或已领完");
            }
            JsonObject held = new JsonObject();
            held.addProperty("shop_id", shopId);
            held.addProperty("member_id", member.get("id").getAsInt());
            held.addProperty("coupon_id", coupon.get("id").getAsInt());
            held.addProperty("status", 0);
            store.add("coupon_user", held);
        } else if (type == 4) {
            balance = balance.add(new BigDecimal(relation));
        }
        member.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("shop_id", shopId);
        record.addProperty("member_id", member.get("id").getAsInt());
        record.addProperty("payment_amount", menu.get("money").getAsString());
        record.addProperty("give_type", type);
        record.addProperty("relation", relation);
        record.addProperty("integral", points);
        store.add("member_recharge", record);
        return Handler.reply("充值成功", null);
    }

    // ---- the member promo code ----

    /** getMemberCode: {url} of a QR image (PNG in the file store) of the shop's member page. */
    private static Object memberCode(Req req) throws IOException {
        int shopId = req.shopId();
        String page = req.server.host() + "customer/member?shop_id=" + shopId;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 400, 400);
        } catch (WriterException e) {
            throw ApiException.fail("二维码生成失败");
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String key = req.server.files.save(shopId, "member_code.png", png.toByteArray(), "image/png");
        JsonObject data = new JsonObject();
        data.addProperty("url", FileStore.url(req.server, key));
        return data;
    }
}
