/*
 * Checks the packing-order list and its cancel flow from end to end. An order is placed on the
 * server under the shop's pack code, then found by its dinner_sn in the 进行中 list of the packing
 * manager opened from the main screen. It is opened there and cancelled through a confirm dialog.
 * The stored order is then checked, and a list request with an unaccepted status is shown to be
 * refused.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.fragment.GoodsPackageListFragment;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J19: packing orders: T1's 打包 lists the running ones; one is opened and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PackingOrderTest extends FrontCase {

    @Test
    public void aRunningPackingOrderIsCancelled() {
        openShop("13800000751", "2");
        int id = dish("热菜", "红烧肉", "38");
        // The logged-in user's pack code stands where a table code would go in the cart calls.
        String pack = UserHelper.getUser().getPack_code();
        as("api/goods/cartAdd", "code", pack, "goods_id", id + "", "goods_num", "2");
        // cartPay answers with the new order's id as a string.
        int orderId = Integer.parseInt(as("api/goods/cartPay", "code", pack).get("data").getAsString());
        String sn = server.store().get("order", orderId).get("dinner_sn").getAsString();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.packageTv));
        PackageManagerActivity manager = next(main, PackageManagerActivity.class);
        assertTrue(texts(manager).contains("进行中"));
        RecyclerView list = fragment(manager, GoodsPackageListFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowOrNull(list, sn) != null);
        // The row shows 2 × 38 = 76.00.
        assertTrue(texts(row(list, sn)).contains("¥ 76.00"));
        click(row(list, sn));
        GoodsPackageDetailActivity detail = next(manager, GoodsPackageDetailActivity.class);
        waitFor(() -> texts(detail).contains("红烧肉"));
        click(detail.findViewById(R.id.cancelOrderTv));
        tapDialog("确定");
        waitFor(detail::isFinishing);
        // After cancelling, order_status reads 20 and type stays 2.
        assertEquals("20", server.store().get("order", orderId).get("order_status").getAsString());
        assertEquals(2, server.store().get("order", orderId).get("type").getAsInt());

        // A status of 5 is not one the list accepts, so the server replies with an error message
        // instead of a page.
        JsonObject reply = api("api/Shoporder/getPackOrderList", Map.of("token", token, "order_status", "5", "p", "1", "page_size", "20"));
        assertEquals("订单状态不正确", reply.get("msg").getAsString());
    }
}
