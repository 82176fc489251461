/*
 * Robolectric test of changes to a running table order made from DiningDetailActivity and its
 * more-menu. The changes are adding diners, adding an off-menu dish, moving to another table and
 * cancelling. C1 is occupied by a seating with no order, so it is not offered as a target and a
 * direct move to it is refused. Each step waits for the screen and then checks the stored order
 * and table records. more opens the popup menu, lays it out and taps an entry by its text.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J16: diners added, an off-menu dish, a table change and the cancel, each through the detail screen and its more-menu. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest extends FrontCase {

    @Test
    public void aRunningOrderIsChangedAndCancelled() {
        openShop("13800000751", "2");
        int id = dish("热菜", "红烧肉", "38");
        JsonObject a1 = table("A1", "0");
        JsonObject c1 = table("C1", "0");
        table("B1", "0");
        JsonObject open = orderAt(a1, "2", id);
        // Seating one diner at C1 makes it occupied even though no dish has been sent.
        as("api/goods/teaPosition", "code", c1.get("code").getAsString(), "num", "1");
        // The table record returned by orderAt carries the id of its open order.
        int orderId = open.get("order_id").getAsInt();
        DiningDetailActivity detail = openTableOf(open);

        click(detail.findViewById(R.id.addTeaTv));
        tapDialog("2");
        tapDialog("确定");
        // Adding "2" diners to the 2 already seated gives eat_num 4, and the screen must show the
        // same.
        waitFor(() -> server.store().get("order", orderId).get("eat_num").getAsInt() == 4);
        waitFor(() -> "4".contentEquals(((android.widget.TextView) detail.findViewById(R.id.totalPeopleTv)).getText()));

        more(detail, "其他菜品");
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.nameEt)).setText("米饭");
        ((EditText) dialog.findViewById(R.id.priceEt)).setText("2");
        click(dialog.findViewById(R.id.okBtn));
        RecyclerView rows = detail.findViewById(R.id.orderRecyclerView);
        waitFor(() -> rowOrNull(rows, "米饭") != null);
        // An off-menu dish is stored as an order line with goods_id 0.
        assertEquals(0, server.store().find("order_goods", l -> l.get("order_id").getAsInt() == orderId
                && "米饭".equals(l.get("goods_name").getAsString())).get("goods_id").getAsInt());

        more(detail, "更换桌号");
        // The table picker is built from the intent the detail screen started for a result.
        ChooseDiningTableActivity choose = Robolectric.buildActivity(ChooseDiningTableActivity.class,
                shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView tables = choose.findViewById(R.id.recyclerView);
        waitFor(() -> rowOrNull(tables, "B1") != null);
        // The occupied C1 is not offered as a target.
        assertNull(rowOrNull(tables, "C1"));
        click(row(tables, "B1"));
        click(choose.findViewById(R.id.changeBtn));
        // The test returns from the picker to the detail screen before checking the move.
        OrderGoodsTest.back(choose, detail);
        waitFor(() -> texts(detail).contains("B1-就餐中"));
        assertEquals("B1", server.store().get("order", orderId).get("table_name").getAsString());
        // The move frees A1; its order_id goes back to 0.
        assertEquals(0, server.store().get("table", a1.get("id").getAsInt()).get("order_id").getAsInt());
        // Asking the server directly to move onto C1 must be refused with 该餐桌不可用.
        JsonObject busy = api("api/Shoporder/replaceTable", Map.of("token", token, "order_id", orderId + "",
                "table_id", c1.get("id").getAsString()));
        assertEquals("该餐桌不可用", busy.get("msg").getAsString());

        more(detail, "取消订单");
        tapDialog("确定");
        waitFor(detail::isFinishing);
        // Cancelling sets the order status to "20" and frees B1, the table the order was moved to.
        assertEquals("20", server.store().get("order", orderId).get("order_status").getAsString());
        assertEquals(0, server.store().find("table", t -> "B1".equals(t.get("name").getAsString())).get("order_id").getAsInt());
    }

    /** Opens the detail's more-menu and taps that entry. */
    private static void more(DiningDetailActivity detail, String entry) {
        // The popup's content view is laid out, because tap looks up the entry by its text in
        // views that have been laid out.
        click(detail.findViewById(R.id.moreTv));
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        layout(menu);
        tap(menu, entry);
    }
}
