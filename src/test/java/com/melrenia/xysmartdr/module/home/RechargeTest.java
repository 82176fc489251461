/*
 * Opens the recharge screen from the home screen's menu and buys the yearly option twice, once
 * with each payment choice. Both orders stay unpaid and leave the shop's expiry as it was. The
 * test then calls the pay-notify endpoint: a wrong sign is refused, and the right one marks the
 * Alipay order paid and adds a year to the expiry. A freshly opened recharge screen then shows a
 * different price on the same row.
 */
package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J8: 店铺管理 → 充值续费: an order is made and stays unpaid until the payment service reports it paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends MerchantCase {

    @Test
    public void buyingTimeStaysUnpaidUntilThePaymentServiceSaysPaid() {
        MainActivity main = home("13800000081");
        JsonObject shop = server.store().find("shop", s -> s.get("mobile").getAsString().equals("13800000081"));
        // Saved before any purchase, so later checks can compare against it.
        long expiry = shop.get("expiration_time").getAsLong();
        menu(mine(main), "充值续费");
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // The durations load asynchronously; the test waits for both rows before tapping the
        // confirm button.
        waitUntil(() -> recharge.recyclerView.getAdapter().getItemCount() == 2);
        // Nothing is selected yet, so confirming only raises the 请选择时长 toast.
        click(recharge.okBtn);
        assertEquals("请选择时长", toast());

        // Row 1 is the yearly option. Before any paid order its price shows as ¥698.0.
        TextView yearPrice = row(recharge.recyclerView, 1).findViewById(R.id.priceTv);
        assertEquals("¥698.0", yearPrice.getText().toString());
        click(row(recharge.recyclerView, 1));
        assertEquals("698.0", recharge.totalPayMoneyTv.getText().toString());
        // WeChat Pay: no WeChat app here, so nothing pays
        click(recharge.okBtn);
        // The order is created through the server, so the test polls the store until the single
        // order appears with pay_code wechat.
        waitUntil(() -> orders(shop).size() == 1 && orders(shop).get(0).get("pay_code").getAsString().equals("wechat"));
        // Alipay: its SDK answers, unpaid
        click(recharge.rbAliPay);
        click(recharge.okBtn);
        waitUntil(() -> dialogText().contains("支付失败"));
        // Each payment attempt creates its own order, so the shop now has two.
        assertEquals(2, orders(shop).size());
        for (JsonObject o : orders(shop)) {
            assertEquals(0, o.get("status").getAsInt());
            assertEquals("698.00", o.get("amount").getAsString());
        }
        assertEquals(expiry, shop.get("expiration_time").getAsLong());

        // the payment service reports the Alipay order paid, first with a wrong sign
        JsonObject order = orders(shop).get(1);
        String orderNo = order.get("order_no").getAsString();
        String params = api("api/Shoprecharge/getPayParameter", Map.of("token", UserHelper.getToken(),
                "order_no", orderNo, "pay_code", "alipay")).getAsJsonObject("data").get("code").getAsString();
        // Takes everything after "&sign=", which has 6 characters. For "a=1&sign=XYZ", indexOf
        // returns 3, and 3+6=9 gives "XYZ". This relies on sign being the last parameter.
        String sign = params.substring(params.indexOf("&sign=") + 6);
        // A leading "0" changes the valid sign, so it no longer matches.
        Map<String, String> notify = Map.of("out_trade_no", orderNo, "total_amount", "698.00", "pay_code", "alipay", "sign", "0" + sign);
        assertEquals("签名错误", api("api/Shoprecharge/payNotify", notify).get("msg").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(200, api("api/Shoprecharge/payNotify", Map.of("out_trade_no", orderNo, "total_amount", "698.00",
                "pay_code", "alipay", "sign", sign)).get("code").getAsInt());
        // Reads the order object fetched before the notify calls, so the status change must show
        // on that same store object.
        assertEquals(1, order.get("status").getAsInt());
        // 365·24·3600 = 31,536,000, so the expiry is in seconds and moves by exactly one year.
        assertEquals(expiry + 365L * 24 * 3600, shop.get("expiration_time").getAsLong());

        // bought once: the first-year price is gone
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitUntil(() -> again.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("¥998.0", ((TextView) row(again.recyclerView, 1).findViewById(R.id.priceTv)).getText().toString());
        assertTrue(texts(again).contains("过期时间"));
    }

    /**
     * The shop's recharge orders as the store lists them. The test takes index 1 as the Alipay
     * order.
     */
    private static List<JsonObject> orders(JsonObject shop) {
        return server.store().listOfShop("recharge_order", shop.get("id").getAsInt());
    }
}
