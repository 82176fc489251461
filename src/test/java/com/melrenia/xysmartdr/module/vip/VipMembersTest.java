/*
 * Tests the member screens. The first test adds a member bound to the WeChat user who scanned the
 * add screen's code. The second uses the detail screen's mobile change and record lists.
 * customerScans reads the QR bitmap from the add screen, decodes it with ZXing and posts the
 * decoded code with an openid and nickname to the scan endpoint; the add screen then shows that
 * user. The second test seeds a member, a recharge package, a purchase of it and a consumption
 * through the API and the store before opening the list.
 */
package com.melrenia.xysmartdr.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J42: add members (by mobile, bound to the WeChat user who scanned the register QR) and look after them. */
@RunWith(RobolectricTestRunner.class)
public class VipMembersTest extends VipCase {

    /** The customer scans the QR on the screen with WeChat (the stand-in's customer side). */
    private static JsonObject customerScans(VipAddActivity add, String openid, String nickname) throws Exception {
        // Waits until the screen has loaded the QR image; the cast below assumes it is a
        // BitmapDrawable.
        waitUntil(() -> add.bindCodeIv.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) add.bindCodeIv.getDrawable()).getBitmap();
        // Copies ARGB pixels row by row with a stride equal to the width, the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, so it reads it directly
        // instead of locating it in a larger scene.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        return api("api/customer/scanRegisterCode", Map.of("code", code, "openid", openid, "nickname", nickname));
    }

    @Test
    public void addMemberBoundToTheScanningWeChatUser() throws Exception {
        openShop("13800000121");
        VipAddActivity add = openFromMenu("开会员", VipAddActivity.class);

        // a wrong mobile is refused before any SMS is sent
        add.mobileCil.setText("1380000");
        // A seven-digit mobile is refused with a dialog before a code is requested.
        add.getCodeBtn.performClick();
        waitUntil(() -> dialogText().contains("手机号格式不正确"));

        // The scan's answer carries the user_id the server gave this WeChat user, and the new
        // member must end up with that id.
        int userId = customerScans(add, "wx-openid-1", "小王").getAsJsonObject("data").get("user_id").getAsInt();
        // The screen picks the scan up without further input from the test and marks the user as
        // available.
        waitUntil(() -> "微信可用".equals(add.userStatusTv.getText().toString()));
        assertEquals("小王", add.userNameTv.getText().toString());

        add.mobileCil.setText("13900001111");
        add.userNameCil.setText("王五");
        add.initIntegralValueCil.setText("50");
        // With a valid mobile the server records an SMS code of kind 1, which smsCode reads back
        // for the form.
        add.getCodeBtn.performClick();
        waitUntil(() -> smsCode("13900001111", "1") != null);
        add.codeEt.setText(smsCode("13900001111", "1"));
        add.confirmBtn.performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", toast());
        // The stored member keeps the entered name, the starting integral of 50 and the scanned
        // user's id.
        JsonObject member = server.store().find("member", m -> m.get("mobile").getAsString().equals("13900001111"));
        assertEquals("王五", member.get("name").getAsString());
        assertEquals(50, member.get("integral").getAsInt());
        assertEquals(userId, member.get("user_id").getAsInt());

        // the same WeChat user scanning again is already bound (203)
        VipAddActivity again = openFromMenu("开会员", VipAddActivity.class);
        customerScans(again, "wx-openid-1", "小王");
        waitUntil(() -> again.userStatusTv.getText().toString().startsWith("该微信已经绑定其他会员"));
    }

    @Test
    public void lookAfterAMember() {
        // openShop answers the main account token used by the API calls below.
        String token = openShop("13800000122");
        String captcha = sendSms("13900002222", "1");
        api("api/Shopmember/addMember", Map.of("token", token, "name", "李四", "mobile", "13900002222", "integral", "", "captcha", captcha));
        // A package for 100 with type 4 and relation 10; after the purchase the detail balance
        // reads 110.00, so the package adds 10 on top of the 100.
        api("api/Shopmember/updateRechargeMenu", Map.of("token", token, "money", "100", "type", "4", "relation", "10"));
        int shopId = server.store().find("member", m -> true).get("shop_id").getAsInt();
        // the member buys the package in WeChat; checkout later records a consumption
        api("api/customer/buyRechargeMenu", Map.of("shop_id", "" + shopId, "mobile", "13900002222", "menu_id", "1"));
        JsonObject spent = new JsonObject();
        spent.addProperty("shop_id", shopId);
        // member_id 1 assumes the member added above got id 1, as the later store().get("member",
        // 1) also does.
        spent.addProperty("member_id", 1);
        spent.addProperty("actual_collection_amount", "35.00");
        spent.addProperty("give_integral", 35);
        server.store().add("member_consumption", spent);

        VipListActivity list = openFromMenu("会员列表", VipListActivity.class);
        clickText(list, "李四");
        VipDetailActivity detail = next(list, VipDetailActivity.class);
        // 100 paid plus the 10 given by the package.
        assertEquals("110.00", detail.balanceTv.getText().toString());

        detail.changeMobileCml.performClick();
        ChangeMobileActivity change = next(detail, ChangeMobileActivity.class);
        // The change screen also refuses a short mobile before anything is saved.
        change.mobileCil.setText("1390000");
        change.confirmBtn.performClick();
        waitUntil(() -> dialogText().contains("手机号格式不正确"));
        change.mobileCil.setText("13900003333");
        change.getCodeBtn.performClick();
        // Codes for a mobile change are kind 2, apart from the kind 1 used when adding.
        waitUntil(() -> smsCode("13900003333", "2") != null);
        change.codeEt.setText(smsCode("13900003333", "2"));
        change.confirmBtn.performClick();
        waitUntil(change::isFinishing);
        returnTo(detail, change);
        // The detail screen shows the new mobile on return, and the store row agrees.
        assertEquals("13900003333", detail.mobileTv.getText().toString());
        assertEquals("13900003333", server.store().get("member", 1).get("mobile").getAsString());

        detail.rechargeRecordCml.performClick();
        RechargeRecordListActivity recharges = next(detail, RechargeRecordListActivity.class);
        // The recharge record shows the 100 paid and the 10 given as +¥10.00.
        waitUntil(() -> texts(recharges).contains("充值金额：¥ 100.00"));
        assertTrue(texts(recharges).contains("+¥10.00"));

        detail.buyRecordCml.performClick();
        VipBuyRecordListActivity buys = next(detail, VipBuyRecordListActivity.class);
        // The consumption row seeded into the store shows its amount 35.00 and its 35 points.
        waitUntil(() -> texts(buys).contains("消费金额：¥ 35.00"));
        assertTrue(texts(buys).contains("+35 积分"));
    }
}
