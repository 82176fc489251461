// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The merchant's account with the platform: buying service time (packages from the seed kind
 * "recharge_package", orders "recharge_order", paid only by the payment service's notification),
 * the payment certification (uploaded images "audit_image", the application "audit", banks and
 * areas from the seed kinds "bank_class", "bank_area", "bank_branch"), the share text (seed kind
 * "share"), the time tasks (seed kind "task") and their rewards ("reward"), and the platform's own
 * side: reviewing an application, setting the switches of the services it grants a shop and
 * publishing an app version (api/admin/..., never called by the app; the README and the tests use
 * them as the platform's staff would).
 */
final class MerchantApis {

    /** Signs the pay parameters of an order; made anew at every start, known to nobody else. */
    private static final byte[] PAY_SECRET = new byte[32];
    /** Picture types of the certification (AuthStoreApplyActivity's request codes, two digits). */
    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList("01", "02", "05", "07", "08", "14", "16", "17"));
    private static final Map<String, String> IMAGE_NAMES = new HashMap<>();

    static {
        new SecureRandom().nextBytes(PAY_SECRET);
        String[][] names = {{"01", "身份证人像面"}, {"02", "身份证国徽面"}, {"05", "营业执照"}, {"07", "店内经营场景照"},
                {"08", "门头照片"}, {"14", "银行卡照片"}, {"16", "定位截图"}, {"17", "手持身份证照"}};
        for (String[] n : names) {
            IMAGE_NAMES.put(n[0], n[1]);
        }
    }

    private MerchantApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/app/share", MerchantApis::share);                                      // Apis.share
        routes.put("api/shoptask/getTaskList", MerchantApis::taskList);                        // Apis.getTaskList
        routes.put("api/shoptask/getRewardList", MerchantApis::rewardList);                    // Apis.getRewardList
        routes.put("api/Shoprecharge/getRechargeList", MerchantApis::packageList);             // Apis.getTimeRechargeList
        routes.put("api/Shoprecharge/recharge", MerchantApis::recharge);                       // Apis.recharge
        routes.put("api/Shoprecharge/getPayParameter", MerchantApis::payParameter);            // Apis.getPayParameter
        routes.put("api/Shoprecharge/payNotify", MerchantApis::payNotify);                     // the payment service's notification
        routes.put("api/Shopinfo/getAudit", MerchantApis::audit);                              // Apis.getAudit
        routes.put("api/Shopinfo/getAuditSample", MerchantApis::auditSample);                  // Apis.getAuditSample
        routes.put("api/Shopinfo/getImgString", MerchantApis::uploadImage);                    // Apis.getImgString
        routes.put("api/Shopinfo/getBankClassList", MerchantApis::bankClassList);              // Apis.getBankClassList
        routes.put("api/Shopinfo/getBankAreaList", MerchantApis::bankAreaList);                // Apis.getBankAreaList
        routes.put("api/Shopinfo/getBankList", MerchantApis::bankList);                        // Apis.getBankList
        routes.put("api/Shopinfo/submitAudit", MerchantApis::submitAudit);                     // Apis.submitAudit
        routes.put("api/Shopinfo/confirmationAudit", MerchantApis::confirmAudit);              // Apis.confirmationAudit
        routes.put("api/admin/reviewAudit", MerchantApis::reviewAudit);                        // the platform's reviewer
        routes.put("api/admin/setShopSwitch", MerchantApis::setShopSwitch);                    // the platform's customer service
        routes.put("api/admin/publishVersion", MerchantApis::publishVersion);                  // the platform publishes an apk
    }

    // ---- sharing and time tasks ----

    /** share: id -> {title, content} (seed kind "share"). */
    private static Object share(Req req) {
        req.account();
        return req.store().require("share", req.id("id"), "分享内容不存在").deepCopy();
    }

    /** getTaskList: the platform's tasks with the shop's progress (success_num) computed. */
    private static Object taskList(Req req) {
        JsonObject shop = req.shop();
        int shopId = shop.get("id").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonObject task : req.store().list("task", null)) {
            JsonObject t = task.deepCopy();
            int done;
            if (t.get("id").getAsInt() == 1) {
                done = "1".equals(shop.get("audit_status").getAsString()) ? 1 : 0;
            } else {
                done = req.store().list("shop", s -> s.has("inviter_shop_id") && s.get("inviter_shop_id").getAsInt() == shopId).size();
            }
            t.addProperty("success_num", Math.min(done, t.get("num").getAsInt()));
            out.add(t);
        }
        return out;
    }

    /** getRewardList: the days the shop got for finished tasks, newest first. */
    private static Object rewardList(Req req) {
        List<JsonObject> list = req.store().listOfShop("reward", req.shopId());
        Collections.reverse(list);
        return Store.array(list);
    }

    /** A finished task adds its reward_day to the shop's service time, once per task. */
    private static void reward(Store store, JsonObject shop, int taskId) {
        JsonObject task = store.get("task", taskId);
        int shopId = shop.get("id").getAsInt();
        if (task == null || store.find("reward", r -> r.get("shop_id").getAsInt() == shopId && r.get("task_id").getAsInt() == taskId) != null) {
            return;
        }
        int days = task.get("reward_day").getAsInt();
        addDays(shop, days);
        JsonObject r = new JsonObject();
        r.addProperty("shop_id", shopId);
        r.addProperty("task_id", taskId);
        r.addProperty("add_day", String.valueOf(days));
        r.addProperty("memo", task.get("title").getAsString());
        store.add("reward", r);
    }

    /** Adds days to the service time (from now when already expired); an expired shop is usable again. */
    private static void addDays(JsonObject shop, long days) {
        long from = Math.max(Store.now(), shop.get("expiration_time").getAsLong());
        shop.addProperty("expiration_time", from + days * 24 * 3600);
        if (shop.get("status").getAsInt() == 2) {
            shop.addProperty("status", 1);
        }
    }

    // ---- buying service time ----

    private static int purchaseCount(Store store, int shopId, int packageId) {
        return store.list("recharge_order", o -> o.get("shop_id").getAsInt() == shopId
                && o.get("package_id").getAsInt() == packageId && o.get("status").getAsInt() == 1).size();
    }

    /** The package as RechargeTimeBean, with the shop's purchase_count. */
    private static JsonObject packageBean(Store store, JsonObject pkg, int shopId) {
        JsonObject p = pkg.deepCopy();
        p.addProperty("purchase_count", purchaseCount(store, shopId, p.get("id").getAsInt()));
        return p;
    }

    /** getRechargeList (Apis.getTimeRechargeList): the packages by sort. */
    private static Object packageList(Req req) {
        int shopId = req.shopId();
        List<JsonObject> list = req.store().list("recharge_package", null);
        list.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(packageBean(req.store(), p, shopId));
        }
        return out;
    }

    /** Days an order adds: type 1 days, 2 months (30 days), 3 years (365 days), num of them. */
    private static long packageDays(JsonObject order) {
        int type = order.get("type").getAsInt();
        return order.get("num").getAsLong() * (type == 3 ? 365 : type == 2 ? 30 : 1);
    }

    /** recharge: id of a package -> an unpaid order {order_id, order_no}. */
    private static Object recharge(Req req) {
        int shopId = req.shopId();
        JsonObject pkg = req.store().require("recharge_package", req.id("id"), "套餐不存在");
        JsonObject bean = packageBean(req.store(), pkg, shopId);
        // The first-purchase price (activity_type 1) only while the shop has not bought it before.
        boolean full = bean.get("activity_type").getAsInt() == 1 && bean.get("purchase_count").getAsInt() > 0;
        JsonObject order = new JsonObject();
        order.addProperty("shop_id", shopId);
        order.addProperty("package_id", pkg.get("id").getAsInt());
        order.addProperty("name", pkg.get("name").getAsString());
        order.addProperty("num", pkg.get("num").getAsInt());
        order.addProperty("type", pkg.get("type").getAsInt());
        order.addProperty("amount", String.format(Locale.ROOT, "%.2f", (full ? pkg.get("original_price") : pkg.get("price")).getAsDouble()));
        order.addProperty("status", 0);
        order.addProperty("pay_code", "");
        req.store().add("recharge_order", order);
        order.addProperty("order_no", String.format("CZ%d%06d", Store.now(), order.get("id").getAsInt()));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.get("id").getAsInt());
        data.addProperty("order_no", order.get("order_no").getAsString());
        return Handler.reply("下单成功", data);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(PAY_SECRET, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject payChannel(Store store, String payCode) {
        JsonObject ch = store.find("pay_channel", c -> payCode.equals(c.get("pay_code").getAsString()));
        if (ch == null) {
            throw ApiException.fail("不支持的支付方式");
        }
        return ch;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * getPayParameter: order_no, pay_code (wechat | alipay) -> {code}: for wechat the PayReq fields
     * as JSON text, for alipay the signed order string with the notify address.
     */
    private static Object payParameter(Req req) {
        int shopId = req.shopId();
        String orderNo = req.need("order_no", "缺少订单号");
        String payCode = req.need("pay_code", "请选择支付方式");
        JsonObject order = req.store().find("recharge_order", o -> o.get("shop_id").getAsInt() == shopId
                && orderNo.equals(o.get("order_no").getAsString()));
        if (order == null) {
            throw ApiException.fail("订单不存在");
        }
        if (order.get("status").getAsInt() == 1) {
            throw ApiException.fail("订单已支付");
        }
        JsonObject channel = payChannel(req.store(), payCode);
        String amount = order.get("amount").getAsString();
        String sign = sign(orderNo + "|" + amount + "|" + payCode);
        order.addProperty("pay_code", payCode);
        JsonObject data = new JsonObject();
        if ("wechat".equals(payCode)) {
            JsonObject p = new JsonObject();
            p.addProperty("appid", channel.get("appid").getAsString());
            p.addProperty("partnerid", channel.get("partnerid").getAsString());
            p.addProperty("prepayid", "wx" + sign.substring(0, 30));
            p.addProperty("noncestr", sign.substring(30, 62));
            p.addProperty("timestamp", String.valueOf(Store.now()));
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("sign", sign);
            data.addProperty("code", p.toString());
        } else {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", orderNo);
            biz.addProperty("total_amount", amount);
            biz.addProperty("subject", order.get("name").getAsString());
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            data.addProperty("code", "app_id=" + enc(channel.get("appid").getAsString())
                    + "&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc(req.server.host() + "api/Shoprecharge/payNotify")
                    + "&sign_type=HMAC-SHA256&timestamp=" + Store.now() + "&version=1.0&sign=" + sign);
        }
        return data;
    }

    /**
     * payNotify: the payment service reports a paid order: out_trade_no, total_amount, pay_code and
     * the sign of the pay parameters it was given. Marks the order paid and adds its time to the shop.
     */
    private static Object payNotify(Req req) {
        String orderNo = req.need("out_trade_no", "缺少订单号");
        JsonObject order = req.store().find("recharge_order", o -> orderNo.equals(o.get("order_no").getAsString()));
        if (order == null) {
            throw ApiException.fail("订单不存在");
        }
        String expected = sign(orderNo + "|" + req.str("total_amount") + "|" + req.str("pay_code"));
        if (!order.get("amount").getAsString().equals(req.str("total_amount")) || !expected.equals(req.str("sign"))) {
            throw ApiException.fail("签名错误");
        }
        if (order.get("status").getAsInt() == 0) {
            order.addProperty("status", 1);
            order.addProperty("pay_code", req.str("pay_code"));
            order.addProperty("paytime", Store.now());
            addDays(req.store().require("shop", order.get("shop_id").getAsInt(), "店铺不存在"), packageDays(order));
        }
        return "success";
    }

    // ---- payment certification ----

    /** The shop's application, or null. */
    private static JsonObject auditRecord(Store store, int shopId) {
        return store.find("audit", a -> a.get("shop_id").getAsInt() == shopId);
    }

    /** getAudit: the application as AuthInfoBean; before any, only the status "3" (未认证). */
    private static Object audit(Req req) {
        JsonObject shop = req.shop();
        JsonObject rec = auditRecord(req.store(), shop.get("id").getAsInt());
        JsonObject out = rec == null ? new JsonObject() : rec.deepCopy();
        out.addProperty("audit_status", shop.get("audit_status").getAsString());
        return out;
    }

    /** A plain picture (a frame, or the QR code qr) stored in the file store; answers its address. */
    private static String picture(Req req, int size, BitMatrix qr) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                boolean dark = qr != null ? qr.get(x, y) : (x < 4 || y < 4 || x >= size - 4 || y >= size - 4);
                img.setRGB(x, y, dark ? 0x333333 : 0xEEEEEE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return FileStore.url(req.server, req.server.files.save(0, "picture.png", out.toByteArray(), "image/png"));
    }

    /** getAuditSample: type -> {image}: the sample picture of that type (a plain frame). */
    private static Object auditSample(Req req) throws IOException {
        req.account();
        String type = req.need("type", "缺少图片类型");
        if (!IMAGE_TYPES.contains(type)) {
            throw ApiException.fail("图片类型错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("title", IMAGE_NAMES.get(type) + "示例");
        data.addProperty("image", picture(req, 240, null));
        return data;
    }

    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8     // jpeg
                || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'  // png
                || b[0] == 'G' && b[1] == 'I' && b[2] == 'F'                            // gif
                || b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F');           // webp
    }

    /** getImgString: multipart type + file -> {images_url, fileId}; the picture is kept for submitAudit. */
    private static Object uploadImage(Req req) {
        int shopId = req.shopId();
        String type = req.need("type", "缺少图片类型");
        if (!IMAGE_TYPES.contains(type)) {
            throw ApiException.fail("图片类型错误");
        }
        Req.Upload file = req.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw ApiException.fail("请选择图片");
        }
        if (!isImage(file.bytes)) {
            throw ApiException.fail("图片格式不正确，请上传jpg或png图片");
        }
        String key = req.server.files.save(shopId, file.filename, file.bytes, file.contentType);
        JsonObject img = new JsonObject();
        img.addProperty("shop_id", shopId);
        img.addProperty("type", type);
        img.addProperty("images_url", FileStore.url(req.server, key));
        req.store().add("audit_image", img);
        img.addProperty("fileId", String.format("P%d%02d%06d", shopId, Integer.parseInt(type), img.get("id").getAsInt()));
        JsonObject data = new JsonObject();
        data.addProperty("images_url", img.get("images_url").getAsString());
        data.addProperty("fileId", img.get("fileId").getAsString());
        return Handler.reply("上传成功", data);
    }

    /** Matches text (anything when empty) in any of the fields. */
    private static boolean matches(JsonObject rec, String text, String... fields) {
        if (text.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (rec.has(f) && rec.get(f).getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** getBankClassList: name (filter), paged -> [{id, bank, bankCode}]. */
    private static Object bankClassList(Req req) {
        req.account();
        String name = req.str("name").trim();
        return Store.page(req.store().list("bank_class", b -> matches(b, name, "bank", "bankCode")), req);
    }

    /** getBankAreaList: provinceCode "" -> the provinces; a province's code -> its cities. */
    private static Object bankAreaList(Req req) {
        req.account();
        String code = req.str("provinceCode").trim();
        JsonArray out = new JsonArray();
        for (JsonObject p : req.store().list("bank_area", null)) {
            if (code.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.get("id").getAsInt());
                o.addProperty("province", p.get("province").getAsString());
                o.addProperty("provinceCode", p.get("provinceCode").getAsString());
                out.add(o);
            } else if (code.equals(p.get("provinceCode").getAsString())) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.addProperty("province", p.get("province").getAsString());
                    o.addProperty("provinceCode", code);
                    out.add(o);
                }
                return out;
            }
        }
        if (!code.isEmpty()) {
            throw ApiException.fail("省份不存在");
        }
        return out;
    }

    /** getBankList: bankCode, provinceCode, cityCode, branch_name (filter), paged -> the branches. */
    private static Object bankList(Req req) {
        req.account();
        String bankCode = req.need("bankCode", "请选择银行");
        String cityCode = req.need("cityCode", "请选择开户行所在地区");
        String provinceCode = req.str("provinceCode").trim();
        String name = req.str("branch_name").trim();
        return Store.page(req.store().list("bank_branch", b -> bankCode.equals(b.get("bankCode").getAsString())
                && cityCode.equals(b.get("cityCode").getAsString())
                && (provinceCode.isEmpty() || provinceCode.equals(b.get("provinceCode").getAsString()))
                && matches(b, name, "branchName")), req);
    }

    /** The uploaded picture of that type whose fileId was posted in field, else the error form with msg. */
    private static JsonObject needImage(Req req, int shopId, String field, String type, String msg) {
        String fileId = req.str(field).trim();
        JsonObject img = fileId.isEmpty() ? null : req.store().find("audit_image", i -> i.get("shop_id").getAsInt() == shopId
                && fileId.equals(i.get("fileId").getAsString()) && type.equals(i.get("type").getAsString()));
        if (img == null) {
            throw ApiException.fail(msg);
        }
        return img;
    }

    /** submitAudit: the application (see AuthStoreApplyActivity.submit); the shop's status becomes "0" (待审核). */
    private static Object submitAudit(Req req) {
        JsonObject shop = req.shop();
        int shopId = shop.get("id").getAsInt();
        String status = shop.get("audit_status").getAsString();
        if (!"3".equals(status) && !"2".equals(status)) {
            throw ApiException.fail("0".equals(status) ? "认证审核中，请勿重复提交" : "店铺已提交认证，无需重复提交");
        }
        String name = req.need("name", "店铺名称不能为空");
        String address = req.need("address", "请输入店铺地址");
        String phone = req.need("phone", "请输入手机号");
        if (!AccountApis.isMobile(phone)) {
            throw ApiException.fail("手机号格式不正确");
        }
        String merMode = req.str("merMode").trim();
        if (!"1".equals(merMode) && !"2".equals(merMode)) {
            throw ApiException.fail("请选择商户类型");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("shop_id", shopId);
        rec.addProperty("name", name);
        rec.addProperty("address", address);
        rec.addProperty("phone", phone);
        rec.addProperty("merMode", merMode);
        if ("1".equals(merMode)) {
            JsonObject lic = needImage(req, shopId, "businessLicense", "05", "请上传营业执照");
            rec.addProperty("businessLicense", lic.get("fileId").getAsString());
            rec.addProperty("business_license_images", lic.get("images_url").getAsString());
        } else {
            JsonObject hold = needImage(req, shopId, "idCardHold", "17", "请上传收款人手持身份证照");
            rec.addProperty("idCardHold", hold.get("fileId").getAsString());
            rec.addProperty("idCardHold_url", hold.get("images_url").getAsString());
        }
        String[][] images = {{"idCardFront", "idCardFront_url", "01", "请上传身份证人像面"},
                {"idCardBack", "idCardBack_url", "02", "请上传身份证国徽面"},
                {"bank", "bank_url", "14", "请上传收款人银行卡照片"},
                {"house", "facade_images", "08", "请上传门面全景照"},
                {"environment", "environment_url", "07", "请上传店内经营场景照"},
                {"mapLocal", "mapLocal_url", "16", "请上传定位截图"}};
        for (String[] im : images) {
            JsonObject img = needImage(req, shopId, im[0], im[2], im[3]);
            rec.addProperty(im[0], img.get("fileId").getAsString());
            rec.addProperty(im[1], img.get("images_url").getAsString());
        }
        String bankCode = req.need("bankCode", "请选择开户行");
        JsonObject branch = req.store().find("bank_branch", b -> bankCode.equals(b.get("unionCode").getAsString()));
        if (branch == null) {
            throw ApiException.fail("开户行不存在");
        }
        rec.addProperty("bankCode", bankCode);
        rec.addProperty("bankCodeName", branch.get("branchName").getAsString());
        rec.addProperty("remarks", "");
        rec.addProperty("zhifu_img", "");
        JsonObject old = auditRecord(req.store(), shopId);
        if (old != null) {
            req.store().delete("audit", old.get("id").getAsInt());
        }
        req.store().add("audit", rec);
        shop.addProperty("audit_status", "0");
        return Handler.reply("提交成功，请等待审核", null);
    }

    /** confirmationAudit: after the merchant confirmed by WeChat scan, "4" (待确认) becomes "1" (已认证). */
    private static Object confirmAudit(Req req) {
        JsonObject shop = req.shop();
        if (!"4".equals(shop.get("audit_status").getAsString())) {
            throw ApiException.fail("当前认证状态无需确认");
        }
        JsonObject rec = auditRecord(req.store(), shop.get("id").getAsInt());
        shop.addProperty("audit_status", "1");
        rec.addProperty("audittime", Store.now());
        reward(req.store(), shop, 1);
        return Handler.reply("认证成功", null);
    }

    /**
     * reviewAudit (the platform's reviewer): shop_id, result pass | reject, remarks. Pass makes the
     * confirmation QR code (zhifu_img) and the status "4"; reject needs remarks and gives "2".
     */
    private static Object reviewAudit(Req req) throws Exception {
        JsonObject shop = req.store().require("shop", req.id("shop_id"), "店铺不存在");
        int shopId = shop.get("id").getAsInt();
        JsonObject rec = auditRecord(req.store(), shopId);
        if (rec == null || !"0".equals(shop.get("audit_status").getAsString())) {
            throw ApiException.fail("该店铺没有待审核的认证申请");
        }
        String result = req.str("result").trim();
        if ("pass".equals(result)) {
            String content = req.server.host() + "apply/confirm?shop_id=" + shopId + "&audit=" + rec.get("id").getAsInt();
            BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            rec.addProperty("zhifu_img", picture(req, 240, qr));
            rec.addProperty("remarks", "");
            shop.addProperty("audit_status", "4");
        } else if ("reject".equals(result)) {
            rec.addProperty("remarks", req.need("remarks", "请填写不通过的原因"));
            shop.addProperty("audit_status", "2");
        } else {
            throw ApiException.fail("参数错误：result");
        }
        rec.addProperty("audittime", Store.now());
        return Handler.reply("审核完成", null);
    }

    /** setShopSwitch (the platform's customer service): shop_id and any of ShopApis.PLATFORM_SWITCHES ("1" on, "0" off). */
    private static Object setShopSwitch(Req req) {
        JsonObject shop = req.store().require("shop", req.id("shop_id"), "店铺不存在");
        JsonObject changed = new JsonObject();
        Store.assign(changed, req.params, ShopApis.PLATFORM_SWITCHES, ShopApis.SHOP_NUMBERS);
        if (changed.size() == 0) {
            throw ApiException.fail("没有要修改的内容");
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            shop.add(e.getKey(), e.getValue());
        }
        return Handler.reply("修改成功", null);
    }

    /**
     * publishVersion (the platform): multipart version_code, version_name, content, enforce and the
     * apk as file; checkVersion then offers it (downloadurl: its address in the file store).
     */
    private static Object publishVersion(Req req) {
        JsonObject version = req.server.setting("version");
        int code = req.integer("version_code", -1);
        int current = version.has("version_code") ? version.get("version_code").getAsInt() : 0;
        if (code <= current) {
            throw ApiException.fail("版本号必须大于当前版本" + current);
        }
        String name = req.need("version_name", "请输入版本名称");
        Req.Upload apk = req.files.get("file");
        if (apk == null || apk.bytes.length < 4 || apk.bytes[0] != 'P' || apk.bytes[1] != 'K') {
            throw ApiException.fail("请上传apk安装包");
        }
        String key = req.server.files.save(0, "xysmartdr-" + code + ".apk", apk.bytes, "application/vnd.android.package-archive");
        JsonObject v = new JsonObject();
        v.addProperty("version_code", code);
        v.addProperty("version_name", name);
        v.addProperty("content", req.str("content"));
        v.addProperty("downloadurl", FileStore.url(req.server, key));
        v.addProperty("enforce", req.integer("enforce", 0) == 1 ? 1 : 0);
        req.store().settings().add("version", v);
        return Handler.reply("发布成功", v.deepCopy());
    }
}
