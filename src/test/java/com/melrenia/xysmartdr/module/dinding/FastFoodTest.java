package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.fragment.OrderGoodsFragment;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.snack.SnackOrderPayActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** J18: a fast-food shop's quick order from T1's first tab, paid in cash at once; a window's orders, each of its own. */
@RunWith(RobolectricTestRunner.class)
public class FastFoodTest extends FrontCase {

    /** A fast-food shop with cash collection and payment certification on, logged in. */
    private void fastFoodShop(String mobile) {
        openShop(mobile, "1");
        server.store().get("shop", shopId).addProperty("cash_collection_status", 1);
        server.store().get("shop", shopId).addProperty("audit_status", "1");
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
    }

    /** One of a dish ordered at the window, started as the table board starts it; answers the pay screen. */
    private static SnackOrderPayActivity orderAtWindow(JsonObject window, String dish) {
        Intent toOrder = new Intent(app(), OrderGoodsActivity.class).putExtra("code", window.get("code").getAsString())
                .putExtra("actionType", 4).putExtra("tableName", window.get("name").getAsString());
        OrderGoodsActivity order = Robolectric.buildActivity(OrderGoodsActivity.class, toOrder).setup().get();
        RecyclerView goods = order.findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, dish) != null);
        click(row(goods, dish).findViewById(R.id.addIv));
        waitFor(() -> "1".equals(((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString()));
        click(order.findViewById(R.id.orderBtn));
        Intent toPay = shadowOf(order).getNextStartedActivityForResult().intent;
        SnackOrderPayActivity pay = Robolectric.buildActivity(SnackOrderPayActivity.class, toPay).setup().get();
        waitFor(() -> texts(pay).contains(dish));
        return pay;
    }

    @Test
    public void aQuickOrderIsPaidInCash() {
        fastFoodShop("13800000741");
        dish("主食", "牛肉面", "18");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderGoodsFragment quick = fragment(main, OrderGoodsFragment.class);
        RecyclerView goods = quick.getView().findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "牛肉面") != null);
        click(row(goods, "牛肉面").findViewById(R.id.addIv));
        TextView count = quick.getView().findViewById(R.id.allTotalNumTv);
        waitFor(() -> "1".equals(count.getText().toString()));
        click(row(goods, "牛肉面").findViewById(R.id.addIv));
        waitFor(() -> "2".equals(count.getText().toString()));

        click(quick.getView().findViewById(R.id.orderBtn));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SnackOrderPayActivity pay = next(main, SnackOrderPayActivity.class);
        waitFor(() -> texts(pay).contains("牛肉面"));
        assertEquals("36", ((TextView) pay.findViewById(R.id.totalPayMoneyTv)).getText().toString());
        ((EditText) pay.findViewById(R.id.remarksEt)).setText("打包带走");
        click(pay.findViewById(R.id.rbOffLinePay));
        click(pay.findViewById(R.id.okBtn));
        waitFor(pay::isFinishing);

        JsonObject order = orders().get(0);
        assertEquals(3, order.get("type").getAsInt());
        assertEquals("30", order.get("order_status").getAsString());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals("打包带走", order.get("remark").getAsString());
        assertEquals(2, lines(order.get("id").getAsInt()).get(0).get("total_num").getAsInt());
        assertTrue(server.store().list("cart", null).isEmpty());
    }

    @Test
    public void afterARefusedPaymentCodeTheWindowsNextOrderIsPaidAtItsOwnTotal() {
        fastFoodShop("13800000742");
        dish("热菜", "红烧肉", "38");
        dish("主食", "牛肉面", "32");
        JsonObject window = table("A1", "0");
        SnackOrderPayActivity first = orderAtWindow(window, "红烧肉");
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, "android.permission.MANAGE_EXTERNAL_STORAGE");
        click(first.findViewById(R.id.rbScanCodePay));
        click(first.findViewById(R.id.okBtn));
        waitFor(() -> shadowOf(first).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(first).getNextStartedActivityForResult().intent;
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("codedContent", "12345"));
        waitFor(() -> dialogText().contains("付款码无效，请重新扫码"));
        tapDialog("确定");

        SnackOrderPayActivity second = orderAtWindow(window, "牛肉面");
        click(second.findViewById(R.id.rbOffLinePay));
        click(second.findViewById(R.id.okBtn));
        waitFor(second::isFinishing);

        assertEquals(2, orders().size());
        assertEquals("10", orders().get(0).get("order_status").getAsString());
        JsonObject paid = orders().get(1);
        assertEquals("30", paid.get("order_status").getAsString());
        assertEquals("32.00", paid.get("total_price").getAsString());
        assertEquals(32.0, paid.get("pay_price").getAsDouble(), 0.001);
        assertEquals(1, lines(paid.get("id").getAsInt()).size());
    }
}
