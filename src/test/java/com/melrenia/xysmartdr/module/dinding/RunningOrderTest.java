/*
 * Covers changes to an order already running at a table. A waiting dish is crossed off as served
 * on the detail screen, and the stored line's status is checked. Through direct server calls, part
 * of a line is then returned, an oversized count is refused, and the order is cancelled.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J16: a running order: a waiting dish is crossed out as served; returned dishes leave the total. */
@RunWith(RobolectricTestRunner.class)
public class RunningOrderTest extends FrontCase {

    @Test
    public void aWaitingDishIsMarkedServed() {
        openShop("13800000721", "2");
        int id = dish("热菜", "红烧肉", "38");
        JsonObject a1 = table("A1", "0");
        DiningDetailActivity detail = openTableOf(orderAt(a1, "2", id));
        RecyclerView rows = detail.findViewById(R.id.orderRecyclerView);
        waitFor(() -> rowOrNull(rows, "红烧肉") != null);
        click(row(rows, "红烧肉"));
        // Confirming crosses the dish off. The header then counts it under 已上菜 and the stored
        // line's status becomes 1.
        tapDialog("确定划菜");
        waitFor(() -> texts(detail).contains("已上菜（1）"));
        assertEquals(1, lines(orders().get(0).get("id").getAsInt()).get(0).get("status").getAsInt());
    }

    @Test
    public void aReturnedDishLeavesTheTotal() {
        openShop("13800000722", "2");
        int id = dish("热菜", "红烧肉", "38");
        String code = table("A1", "0").get("code").getAsString();
        as("api/goods/cartAdd", "code", code, "goods_id", id + "", "goods_num", "3");
        int orderId = Integer.parseInt(as("api/goods/cartPay", "code", code).get("data").getAsString());
        // type 2 with goods_num 1 takes one portion off the line of 3.
        as("api/Shoporder/updateGoodsStatus", "order_id", orderId + "", "goods_id", id + "", "goods_num", "1", "type", "2");
        // 3 × 38 = 114, less one portion of 38, gives 76.00. A1's fee of 0 adds nothing for
        // diners.
        assertEquals("76.00", server.store().get("order", orderId).get("total_price").getAsString());
        // A count of 5 is more than the line holds, so the request is refused.
        JsonObject reply = api("api/Shoporder/updateGoodsStatus", Map.of("token", token, "order_id", orderId + "",
                "goods_id", id + "", "goods_num", "5", "type", "1"));
        assertEquals("数量不正确", reply.get("msg").getAsString());
        as("api/Shoporder/cancelOrder", "order_id", orderId + "");
        // After cancelling, no table record points at the order any more.
        assertTrue(server.store().find("table", t -> t.get("order_id").getAsInt() == orderId) == null);
    }
}
