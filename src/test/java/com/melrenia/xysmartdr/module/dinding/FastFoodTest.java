/*
 * Robolectric tests for a fast-food-model shop ("1"), where orders come from the quick-order
 * fragment inside MainActivity and are paid on SnackOrderPayActivity. fastFoodShop registers the
 * shop and turns on cash collection and payment certification in the store. It then logs in again
 * so the session is built from a reply issued after the change. quickOrder taps each dish's add
 * button in turn and waits for the running item count before the next tap, then places the order
 * and returns the pay screen. The tests check the stored order, its lines, the cart and the print
 * jobs.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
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

import java.time.Duration;
import java.util.Map;

/** J18: a fast-food shop's quick order from T1's first tab, paid in cash at once; a refused payment code retried on the same pay screen. */
@RunWith(RobolectricTestRunner.class)
public class FastFoodTest extends FrontCase {

    /** A fast-food shop with cash collection and payment certification on, logged in. */
    private void fastFoodShop(String mobile) {
        // Model "1" selects the fast-food variant, which has no tables.
        openShop(mobile, "1");
        server.store().get("shop", shopId).addProperty("cash_collection_status", 1);
        server.store().get("shop", shopId).addProperty("audit_status", "1");
        // The second login follows the direct store edits, so the logged-in bean reflects the new
        // flags.
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
    }

    /** One of each dish in turn added on T1's first tab (快速点菜), then 下单; answers the pay screen. */
    private static SnackOrderPayActivity quickOrder(MainActivity main, String... dishes) {
        // fragment lays out the window until the ViewPager2 page with this fragment exists.
        OrderGoodsFragment quick = fragment(main, OrderGoodsFragment.class);
        RecyclerView goods = quick.getView().findViewById(R.id.goodsRv);
        TextView count = quick.getView().findViewById(R.id.allTotalNumTv);
        // Repeating a name is allowed. For "牛肉面", "牛肉面" the count goes 1 then 2, because each tap
        // adds one to the same row.
        for (int i = 0; i < dishes.length; i++) {
            String dish = dishes[i];
            // The expected count is the running total after this tap, i+1. It is copied into a
            // local so the lambda below can capture it.
            String added = String.valueOf(i + 1);
            // The goods list loads asynchronously, so each row is awaited before it is tapped.
            waitFor(() -> rowOrNull(goods, dish) != null);
            click(row(goods, dish).findViewById(R.id.addIv));
            waitFor(() -> added.equals(count.getText().toString()));
        }
        click(quick.getView().findViewById(R.id.orderBtn));
        // 下单 starts the pay screen; next can build it only after MainActivity has recorded that
        // start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SnackOrderPayActivity pay = next(main, SnackOrderPayActivity.class);
        // Waiting for the last dish's name makes sure the pay screen has loaded the whole order
        // before its total is read.
        waitFor(() -> texts(pay).contains(dishes[dishes.length - 1]));
        return pay;
    }

    @Test
    public void aQuickOrderIsPaidInCash() {
        fastFoodShop("13800000741");
        dish("主食", "牛肉面", "18");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SnackOrderPayActivity pay = quickOrder(main, "牛肉面", "牛肉面");
        // Two of an 18 yuan dish give a total of 36.
        assertEquals("36", ((TextView) pay.findViewById(R.id.totalPayMoneyTv)).getText().toString());
        ((EditText) pay.findViewById(R.id.remarksEt)).setText("打包带走");
        click(pay.findViewById(R.id.rbOffLinePay));
        click(pay.findViewById(R.id.okBtn));
        waitFor(pay::isFinishing);
        // The pay screen's result is handed back to MainActivity, so MainActivity's own result
        // handling runs before the cart is checked.
        shadowOf(main).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        JsonObject order = orders().get(0);
        // A quick order is stored with type 3, and cash payment gives status "30" and pay_type 1.
        assertEquals(3, order.get("type").getAsInt());
        assertEquals("30", order.get("order_status").getAsString());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals("打包带走", order.get("remark").getAsString());
        // Both taps on the same dish end up as one order line with total_num 2, not two lines.
        assertEquals(2, lines(order.get("id").getAsInt()).get(0).get("total_num").getAsInt());
        waitFor(() -> server.store().list("cart", null).isEmpty());
    }

    @Test
    public void aDishIsTakenOffFromTheSearchResults() {
        fastFoodShop("13800000743");
        dish("主食", "牛肉面", "18");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderGoodsFragment quick = fragment(main, OrderGoodsFragment.class);
        RecyclerView goods = quick.getView().findViewById(R.id.goodsRv);
        TextView count = quick.getView().findViewById(R.id.allTotalNumTv);
        // The row is looked up again before each tap because the list may rebind after the cart
        // changes.
        for (String added : new String[]{"1", "2"}) {
            waitFor(() -> rowOrNull(goods, "牛肉面") != null);
            click(row(goods, "牛肉面").findViewById(R.id.addIv));
            waitFor(() -> added.equals(count.getText().toString()));
        }
        ((EditText) quick.getView().findViewById(R.id.goodsEt)).setText("牛肉");
        // This advances the main looper clock by 400 ms, so any search work posted with a delay
        // after typing runs before the results list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView found = quick.getView().findViewById(R.id.searchGoodsRv);
        waitFor(() -> rowOrNull(found, "牛肉面") != null);
        // Reducing from the search results acts on the same cart as the main list. The shared
        // count drops from 2 to 1, and so does the stored cart line.
        click(row(found, "牛肉面").findViewById(R.id.reduceIv));
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals(1, server.store().list("cart", null).get(0).get("total_num").getAsInt());
    }

    @Test
    public void aRefusedPaymentCodeIsRetriedOnTheSamePayScreen() {
        fastFoodShop("13800000742");
        dish("主食", "鸡腿饭", "22");
        dish("主食", "卤肉饭", "16");
        // A group "5" account is made, and a type "2" printer is bound to it by operation_id with
        // business_order_print_status on.
        as("api/Shopauth/addUser", "username", "kitchen01", "nickname", "后厨", "password", "123456", "group", "5");
        int cook = server.store().find("account", a -> "kitchen01".equals(a.get("username").getAsString())).get("id").getAsInt();
        as("api/Shopprint/addPrint", "type", "2", "name", "后厨", "operation_id", "" + cook, "business_order_print_status", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SnackOrderPayActivity pay = quickOrder(main, "鸡腿饭", "卤肉饭");
        // 22 + 16 gives a total of 38.
        assertEquals("38", ((TextView) pay.findViewById(R.id.totalPayMoneyTv)).getText().toString());

        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, "android.permission.MANAGE_EXTERNAL_STORAGE");
        click(pay.findViewById(R.id.rbScanCodePay));
        click(pay.findViewById(R.id.okBtn));
        // Tapping 确定 with the scan option starts the scanner, and scan needs that start to have
        // happened.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        scan(pay, "12345");
        waitFor(() -> dialogText().contains("付款码无效，请重新扫码"));
        tapDialog("确定");
        // The retry stays on the same pay screen, which starts the scanner again.
        click(pay.findViewById(R.id.okBtn));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        scan(pay, "134567890123456789");
        waitFor(() -> dialogText().contains("支付成功"));

        // Exactly one order must exist after a refused and then an accepted scan, so the retry did
        // not create a second order.
        assertEquals(1, orders().size());
        JsonObject paid = orders().get(0);
        assertEquals("30", paid.get("order_status").getAsString());
        assertEquals(2, paid.get("pay_type").getAsInt());
        assertEquals(38.0, paid.get("pay_price").getAsDouble(), 0.001);
        // The two different dishes give two order lines.
        assertEquals(2, lines(paid.get("id").getAsInt()).size());
        // Exactly one print job of type "11" is expected across the refused and the accepted
        // attempt.
        assertEquals(1, server.store().list("print_job", j -> "11".equals(j.get("type").getAsString())).size());
    }
}
