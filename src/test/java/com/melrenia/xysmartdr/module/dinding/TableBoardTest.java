/*
 * Exercises the table board on the main screen and the detail screen it opens. Tapping a free
 * table opens its detail with a diners dialog; choosing a count and confirming creates the order
 * and moves on to the order screen. A table opened beforehand on the server shows its running
 * order instead. The last test calls the server directly to check that it refuses a second opening
 * and an unknown code.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.dinding.fragment.DiningManagerFragment;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: T1's table board; tapping a free table asks for the diners and opens it; an open table shows its order. */
@RunWith(RobolectricTestRunner.class)
public class TableBoardTest extends FrontCase {

    private RecyclerView board(MainActivity main) {
        RecyclerView rv = fragment(main, DiningManagerFragment.class).getView().findViewById(R.id.recyclerView);
        // The board fills from a server reply, so the method waits for A1's row. Every test here
        // creates A1.
        waitFor(() -> rowOrNull(rv, "A1") != null);
        return rv;
    }

    @Test
    public void aFreeTableIsOpenedWithItsDiners() {
        openShop("13800000701", "2");
        JsonObject a1 = table("A1", "5");
        // A2 is checked only to show that a second table also appears on the board.
        table("A2", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = board(main);
        assertTrue(texts(rv).contains("A2"));

        tap(row(rv, "A1"), "A1");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DiningDetailActivity detail = next(main, DiningDetailActivity.class);
        assertTrue(texts(detail).contains("A1-未开桌"));
        // Picks 3 from the dialog's diner cells before confirming.
        tapDialog("3");
        tapDialog("确定");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Confirming the diners makes the detail screen start the order screen.
        assertEquals(OrderGoodsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        JsonObject order = orders().get(0);
        // The order records 3 diners, and its opening total is 3 × 5 = 15.00.
        assertEquals(3, a1.get("usage_state").getAsInt());
        assertEquals(order.get("id").getAsInt(), a1.get("order_id").getAsInt());
        assertEquals(3, order.get("eat_num").getAsInt());
        assertEquals("15.00", order.get("total_price").getAsString());
    }

    @Test
    public void aCellTappedAgainAfterTypingOpensWithThatCell() {
        openShop("13800000704", "2");
        table("A1", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(row(board(main), "A1"), "A1");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DiningDetailActivity detail = next(main, DiningDetailActivity.class);
        tapDialog("3");
        ((EditText) dialog().findViewById(R.id.inputNumEt)).setText("5");
        tapDialog("3");
        tapDialog("确定");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(3, orders().get(0).get("eat_num").getAsInt());
    }

    @Test
    public void anOpenTableShowsItsOrder() {
        openShop("13800000702", "2");
        JsonObject a1 = table("A1", "5");
        // The table is opened with 2 diners before the board is built, so tapping it shows its
        // running order.
        as("api/goods/teaPosition", "code", a1.get("code").getAsString(), "num", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(row(board(main), "A1"), "A1");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DiningDetailActivity detail = next(main, DiningDetailActivity.class);
        // The screen has loaded once it shows the order number of the first stored order.
        waitFor(() -> texts(detail).contains("订单号： " + orders().get(0).get("order_no").getAsString()));
        assertTrue(texts(detail).contains("A1-就餐中"));
        // 2 diners × the fee of 5 = 10.00.
        assertTrue(texts(detail).contains("10.00"));
    }

    @Test
    public void aTableCannotBeOpenedTwice() {
        openShop("13800000703", "2");
        JsonObject a1 = table("A1", "0");
        as("api/goods/teaPosition", "code", a1.get("code").getAsString(), "num", "2");
        // A second opening of the same table is refused. Map is written out in full here because
        // it is not imported.
        JsonObject reply = api("api/goods/teaPosition", java.util.Map.of("token", token, "code", a1.get("code").getAsString(), "num", "2"));
        assertEquals("该桌已开桌", reply.get("msg").getAsString());
        // An unknown table code is refused with its own message.
        reply = api("api/goods/teaPosition", java.util.Map.of("token", token, "code", "nope", "num", "2"));
        assertEquals("桌号不存在", reply.get("msg").getAsString());
    }
}
