/*
 * Adds two recharge packages through the app's screens, for a shop whose member feature is open.
 * One gives cash and is first refused at 0, then saved at 10; the other gives a coupon that was
 * created through the server API and is then picked from the coupon list.
 */
package com.melrenia.xysmartdr.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J44: recharge packages giving cash or a coupon. */
@RunWith(RobolectricTestRunner.class)
public class VipRechargeTest extends VipCase {

    @Test
    public void addPackagesGivingCashAndACoupon() {
        String token = openShop("13800000141");
        // One year ahead in Unix seconds, so the coupon is still valid when it is picked.
        long nextYear = System.currentTimeMillis() / 1000 + 365 * 24 * 3600;
        api("api/Shopmember/updateCoupon", Map.of("token", token, "type", "1", "condition", "50", "money", "5",
                "send_type", "1", "use_end_time", "" + nextYear));

        RechargeListActivity list = openFromMenu("充值套餐管理", RechargeListActivity.class);
        clickText(list, "添加套餐");
        AddRechargeActivity cash = next(list, AddRechargeActivity.class);
        cash.conditionCil.setText("100");
        cash.rbCash.setChecked(true);
        cash.moneyOrIntegralCil.setText("0");
        cash.confirmBtn.performClick();
        // A cash gift of 0 brings up this dialog and the screen stays open, so the amount can be
        // corrected and saved again.
        waitUntil(() -> dialogText().contains("赠送的现金必须大于0"));
        cash.moneyOrIntegralCil.setText("10");
        cash.confirmBtn.performClick();
        waitUntil(cash::isFinishing);
        // The list waits for the new row only after the finished screen's result has been handed
        // back to it.
        returnTo(list, cash);
        waitUntil(() -> texts(list).contains("优惠：送现金 ¥10.00"));

        clickText(list, "添加套餐");
        AddRechargeActivity couponMenu = next(list, AddRechargeActivity.class);
        couponMenu.conditionCil.setText("200");
        couponMenu.rbCoupon.setChecked(true);
        couponMenu.chooseCouponCcl.performClick();
        CouponListActivity coupons = next(couponMenu, CouponListActivity.class);
        clickText(coupons, "满50.00可用");
        // The picked coupon returns to the package form as the result of the coupon list.
        returnTo(couponMenu, coupons);
        assertEquals("满减券：¥5.00 满50.00可用", couponMenu.chooseCouponCcl.getText());
        couponMenu.confirmBtn.performClick();
        waitUntil(couponMenu::isFinishing);
        returnTo(list, couponMenu);
        waitUntil(() -> texts(list).contains("优惠：送满减券：¥5.00"));
        assertTrue(texts(list).contains("¥200.00"));
        // The coupon package is looked up by its type, 3, to check that the server stored the
        // amount entered on the screen.
        JsonObject menu = server.store().find("recharge_menu", m -> m.get("type").getAsInt() == 3);
        assertEquals("200.00", menu.get("money").getAsString());
        assertEquals("1", menu.get("relation").getAsString());
    }
}
