/*
 * Robolectric tests that drive checkout of a restaurant-model shop's table order against the
 * in-process server store. The checkOut helper sets up the order and opens the checkout screen.
 * Each test then picks one payment route through the screen: cash, a scanned payment code, or a QR
 * code paid from the customer's side. Each test checks the activity's result code and the stored
 * order, and where it matters the table record. Each test registers its shop under its own mobile
 * number.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** J17: checkout of a table's order: cash (线下收款) and the customer's scanned payment code. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutTest extends FrontCase {

    /** A shop with cash collection and payment certification on, a table with a 38 yuan order; answers the checkout screen. */
    private CheckOutActivity checkOut(String mobile) {
        // Model "2" is the restaurant variant, so tables and a table detail screen are used.
        openShop(mobile, "2");
        JsonObject shop = server.store().get("shop", shopId);
        // The flags are written straight onto the stored shop record after openShop has logged in,
        // so the first session did not see them.
        shop.addProperty("cash_collection_status", 1);
        shop.addProperty("audit_status", "1");
        // Logging in again means the UserBean given to UserHelper comes from a reply issued after
        // both flags were set.
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        int id = dish("热菜", "红烧肉", "38");
        // A tea-seat fee of "0" keeps the order total at the dish price alone, 38.
        JsonObject a1 = table("A1", "0");
        // This seats 2 diners and sends one 红烧肉. openTableOf returns only once the detail screen
        // shows A1 as dining with an order placed.
        DiningDetailActivity detail = openTableOf(orderAt(a1, "2", id));
        click(detail.findViewById(R.id.checkOutTv));
        CheckOutActivity checkOut = next(detail, CheckOutActivity.class);
        // The screen's texts are used as the failure message, so a failed run prints what the
        // checkout actually showed.
        assertTrue(texts(checkOut), texts(checkOut).contains("红烧肉"));
        return checkOut;
    }

    @Test
    public void cashPaysTheOrder() {
        CheckOutActivity checkOut = checkOut("13800000731");
        // With cash_collection_status set to 1, the cash radio button is expected to be shown.
        assertEquals(View.VISIBLE, checkOut.findViewById(R.id.rbOffLinePay).getVisibility());
        click(checkOut.findViewById(R.id.rbOffLinePay));
        click(checkOut.findViewById(R.id.okBtn));
        // Cash needs a confirmation dialog before the order is settled.
        tapDialog("确定");
        waitFor(checkOut::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkOut).getResultCode());
        JsonObject order = orders().get(0);
        // After cash payment the test expects status "30", pay_type 1 and the full 38 paid.
        assertEquals("30", order.get("order_status").getAsString());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals(38.0, order.get("pay_price").getAsDouble(), 0.001);
        // The table's order_id going back to 0 shows that checkout released A1.
        assertEquals(0, server.store().find("table", t -> "A1".equals(t.get("name").getAsString())).get("order_id").getAsInt());
    }

    @Test
    public void aWrongPaymentCodeIsRefusedAndAGoodOnePays() {
        CheckOutActivity checkOut = checkOut("13800000732");
        // the cashier lets the app use the camera and the shared storage
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, "android.permission.MANAGE_EXTERNAL_STORAGE");
        click(checkOut.findViewById(R.id.rbScanCodePay));
        click(checkOut.findViewById(R.id.okBtn));
        // The short code "12345" must be refused with a retry dialog, and the order stays at
        // status "10".
        scan(checkOut, "12345");
        waitFor(() -> dialogText().contains("付款码无效，请重新扫码"));
        tapDialog("确定");
        assertEquals("10", orders().get(0).get("order_status").getAsString());
        // The same checkout screen takes a second scan after the refusal; no new screen is needed.
        click(checkOut.findViewById(R.id.okBtn));
        scan(checkOut, "134567890123456789");
        waitFor(() -> dialogText().contains("支付成功"));
        // A valid scanned code records pay_type 2.
        assertEquals(2, orders().get(0).get("pay_type").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(checkOut).getResultCode());
    }

    @Test
    public void theBillPrintsAndTheQrCodeIsPaidOnTheCustomersPhone() {
        CheckOutActivity checkOut = checkOut("13800000733");
        String orderNo = orders().get(0).get("order_no").getAsString();
        click(checkOut.findViewById(R.id.printOrderTv));
        // Printing before any printer exists only shows a dialog, and no ticket is expected.
        waitFor(() -> dialogText().contains("您还没有添加打印机"));
        tapDialog("确定");
        as("api/Shopprint/addPrint", "type", "1", "name", "前台", "sn", "918500001", "key", "k1");
        click(checkOut.findViewById(R.id.printOrderTv));
        waitFor(() -> "已发送至打印机".equals(toast()));
        // The cloud ticket must carry the order number read before printing.
        assertEquals(orderNo, server.store().find("cloud_ticket", t -> t.get("shop_id").getAsInt() == shopId).get("order_no").getAsString());

        click(checkOut.findViewById(R.id.rbQrCodePay));
        click(checkOut.findViewById(R.id.okBtn));
        // The qr_price field appearing on the order marks that the QR code was issued, so the
        // customer can now pay.
        waitFor(() -> orders().get(0).has("qr_price"));
        // checkOrder is asked again each second until the customer pays
        api("api/pay/qrPay", Map.of("order_id", orders().get(0).get("id").getAsString()));
        waitFor(() -> dialogText().contains("支付成功"));
        assertEquals("30", orders().get(0).get("order_status").getAsString());
        // A QR payment records pay_type 3.
        assertEquals(3, orders().get(0).get("pay_type").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(checkOut).getResultCode());
    }
}
