/*
 * Drives the store-order screens in Robolectric against the shop and orders that openShop and
 * order seed. Each test opens either MainActivity's second tab or OrderListActivity, finds the
 * status page whose list shows a given row, taps that row's action and confirms the dialog. It
 * then checks the toast, that the row is gone, and the order fields read back through stored. The
 * helpers chain: detail calls secondTab, waits for the row with listShowing, clicks it and waits
 * until OrderDetailActivity has loaded its goods count. The last test calls the endpoints directly
 * to check the messages they give when an order is in the wrong state.
 */
package com.melrenia.xysmartdr.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J24: the store's orders by status (T2 and OrderListActivity), their row actions and the order detail's actions. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrdersTest extends StoreOrderCase {

    /** The home screen on its second tab (门店订单). */
    private MainActivity secondTab() {
        // setup() runs create, start and resume, so the tab layout exists before a tab is
        // selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the second tab; selecting it puts the home OrderListFragment, which the first
        // test looks up, on screen.
        homeTabs(main.getWindow().getDecorView()).getTabAt(1).select();
        return main;
    }

    /** The status list that shows text once the replies are in. */
    private static OrderListFragment listShowing(androidx.fragment.app.FragmentActivity activity, String text) {
        // The lambda can only capture effectively final locals, so the match is written into this
        // one-slot array.
        OrderListFragment[] found = new OrderListFragment[1];
        // Rows appear only after the replies arrive, so the check is repeated through waitFor
        // until some page holds a row showing text.
        waitFor(() -> {
            for (OrderListFragment f : fragments(activity, OrderListFragment.class)) {
                // A page whose view is not yet created has no recyclerView; it is skipped rather
                // than failing the search.
                if (f.recyclerView != null && rowOrNull(f.recyclerView, text) != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Titles are collected in tab order, so the assertions also check the order of the tabs; a tab
     * without text becomes the string "null" through String.valueOf.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void secondTabListsOrdersByStatusAndConfirmsAPickup() {
        // The false second argument gives the four-tab layout asserted below, without the 外卖单 tab.
        openShop("13900000001", false);
        // A type 4 order in status 50 shows as a 待自提 row with the customer's phone; confirming the
        // pickup moves it to status 30.
        String pickup = order("type", "4", "order_status", "50", "pay_type", "2", "total_price", "30", "pay_price", "30",
                "pay_time", now(), "mobile", "13812345678", "picked_up_time", "12:30");
        // An open dine-in order (status 10) at table A1, shown on the 待结账 page with （待结账） in its
        // row.
        order("type", "1", "order_status", "10", "total_price", "20", "table_name", "A1");
        MainActivity main = secondTab();
        // Fully qualified because the home fragment has the same simple name as this package's
        // OrderListFragment.
        com.melrenia.xysmartdr.module.home.fragment.OrderListFragment home =
                fragments(main, com.melrenia.xysmartdr.module.home.fragment.OrderListFragment.class).get(0);
        assertEquals(List.of("待结账", "自提单", "已完成", "已取消"), tabTitles(home.getView().findViewById(R.id.tab_layout)));
        // Status pages are located by the rows they show, not by tab position.
        OrderListFragment open = listShowing(main, "A1");
        assertTrue(texts(row(open.recyclerView, "A1")).contains("（待结账）"));
        OrderListFragment self = listShowing(main, "待自提");
        View row = row(self.recyclerView, "待自提");
        assertTrue(texts(row).contains("电话: 13812345678"));
        // 确认取餐 only opens a confirmation; the request goes out when 确定 is tapped.
        tap(row, "确认取餐");
        tapDialog("确定");
        waitFor(() -> "取餐成功".equals(toast()));
        // After the success toast, the order has left the 待自提 page.
        assertNull(rowOrNull(self.recyclerView, "待自提"));
        // The picked-up order now has status 30, the same status the finished order in
        // finishedOrderCallsForPickup is seeded with.
        assertEquals("30", stored(pickup).get("order_status").getAsString());
    }

    @Test
    public void orderListActivityCompletesADelivery() {
        // With true, the tab strip gains 外卖单 between 待结账 and 自提单, giving five tabs instead of
        // four.
        openShop("13900000002", true);
        // Status 40 shows as 派送中 in a 外卖配送单 row; completing the delivery moves it to 30.
        String delivery = order("type", "4", "order_status", "40", "pay_type", "2", "total_price", "45", "pay_price", "45", "pay_time", now());
        // The list screen is started directly with an explicit intent, not through the home
        // screen.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(app(), OrderListActivity.class)).setup().get();
        assertEquals(List.of("待结账", "外卖单", "自提单", "已完成", "已取消"), tabTitles(list.tabLayout));
        OrderListFragment page = listShowing(list, "派送中");
        View row = row(page.recyclerView, "派送中");
        assertTrue(texts(row).contains("外卖配送单"));
        tap(row, "完成配送");
        tapDialog("确定");
        waitFor(() -> "配送已完成".equals(toast()));
        assertNull(rowOrNull(page.recyclerView, "派送中"));
        assertEquals("30", stored(delivery).get("order_status").getAsString());
    }

    @Test
    public void finishedOrderCallsForPickup() {
        openShop("13900000003", false);
        // A finished type 2 order paid with pay_type 1, which the row shows as （现金支付）.
        String done = order("type", "2", "order_status", "30", "pay_type", "1", "total_price", "18", "pay_price", "18", "pay_time", now());
        MainActivity main = secondTab();
        OrderListFragment page = listShowing(main, "已完成");
        View row = row(page.recyclerView, "已完成");
        assertTrue(texts(row).contains("（现金支付）"));
        tap(row, "呼叫取餐");
        // pickup_calls exists only once the call request has been handled, so waiting for the
        // field avoids reading the old record; one tap gives a count of 1.
        waitFor(() -> stored(done).has("pickup_calls"));
        assertEquals(1, stored(done).get("pickup_calls").getAsInt());
    }

    /** Opens the detail of the row showing text from the second tab. */
    private OrderDetailActivity detail(String text) {
        MainActivity main = secondTab();
        OrderListFragment page = listShowing(main, text);
        click(row(page.recyclerView, text));
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        // goodsCountTV stays empty until the detail reply is applied, so waiting on its length
        // keeps callers from reading unfilled views.
        waitFor(() -> detail.goodsCountTV.getText().length() > 0);
        return detail;
    }

    @Test
    public void detailInvoicesAndReversesTheSettlement() {
        openShop("13900000004", false);
        // One dish line with total_num 2, so the heading counts quantities: 消费明细（2道菜).
        String id = order("type", "1", "order_status", "30", "pay_type", "1", "total_price", "40", "pay_price", "40",
                "pay_time", now(), "table_name", "B2", "goods", "[{\"goods_id\":0,\"goods_name\":\"鱼香肉丝\",\"goods_price\":\"20\",\"total_num\":2}]");
        OrderDetailActivity detail = detail("B2");
        assertEquals("消费明细（2道菜)", detail.goodsCountTV.getText().toString());
        // The title bar's right-hand text starts invoicing, which is confirmed in a dialog.
        click(detail.titleLayout.findViewById(R.id.rightClickTv));
        tapDialog("确定");
        waitFor(() -> "开票成功".equals(toast()));
        assertEquals(1, stored(id).get("invoice_status").getAsInt());
        // The reverse-settlement button is shown for this paid, finished order.
        assertEquals(View.VISIBLE, detail.reBackOrderTv.getVisibility());
        click(detail.reBackOrderTv);
        waitFor(() -> "反结账成功".equals(toast()));
        waitFor(() -> "进行中".contentEquals(detail.statusTv.getText()));
        // Reversal returns the order to status 10 (进行中) and resets pay_time to 0.
        assertEquals("10", stored(id).get("order_status").getAsString());
        assertEquals(0, stored(id).get("pay_time").getAsInt());
    }

    @Test
    public void detailBackArrowHandsTheReversedOrderBack() {
        openShop("13900000008", false);
        order("type", "1", "order_status", "30", "pay_type", "1", "total_price", "40", "pay_price", "40",
                "pay_time", now(), "table_name", "D4");
        OrderDetailActivity detail = detail("D4");
        click(detail.reBackOrderTv);
        waitFor(() -> "进行中".contentEquals(detail.statusTv.getText()));
        // After the reversal, the button is hidden, so the same order cannot be reversed again
        // from this screen.
        assertEquals(View.GONE, detail.reBackOrderTv.getVisibility());
        click(detail.titleLayout.findViewById(R.id.backIv));
        // The back arrow finishes the detail with RESULT_OK for whatever started it.
        assertTrue(detail.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void detailReprintsTheBillOnAChosenPrinter() {
        openShop("13900000005", false);
        // Two printers: a cloud one identified by sn and key (type 1) and a Bluetooth one tied to
        // the logged-in user through operation_id (type 2).
        as("api/Shopprint/addPrint", "name", "后厨云打印", "type", "1", "sn", "918500001", "key", "k1");
        as("api/Shopprint/addPrint", "name", "前台蓝牙", "type", "2", "operation_id", user.get("id").getAsString());
        String id = order("type", "1", "order_status", "30", "pay_type", "1", "total_price", "40", "pay_price", "40",
                "pay_time", now(), "table_name", "C3");
        OrderDetailActivity detail = detail("C3");
        click(detail.printTicketTv);
        // The chooser dialog's rows are visible to find only after it has been laid out, so each
        // retry lays out the latest dialog before looking for 前台蓝牙.
        waitFor(() -> {
            View chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null
                    : org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            if (chooser != null) {
                layout(chooser);
            }
            return chooser != null && find(chooser, "前台蓝牙") != null;
        });
        tapDialog("前台蓝牙");
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        waitFor(() -> dialogText().contains("请求补打客户结账单成功"));
        // The reprint queues a wait-print job, and the first job's order_no must match this
        // order's.
        JsonArray waiting = as("api/Shopprint/getWaitPrint").getAsJsonArray("data");
        assertEquals(stored(id).get("order_no").getAsString(), waiting.get(0).getAsJsonObject().get("order_no").getAsString());
    }

    @Test
    public void detailDialsTheCustomer() {
        openShop("13900000006", false);
        order("type", "4", "order_status", "50", "pay_type", "2", "total_price", "30", "pay_price", "30",
                "pay_time", now(), "mobile", "13812345678", "picked_up_time", "12:30");
        OrderDetailActivity detail = detail("待自提");
        click(detail.callPhoneBtn);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());
    }

    @Test
    public void actionsRefuseOrdersInTheWrongState() {
        openShop("13900000007", false);
        String open = order("type", "1", "order_status", "10", "total_price", "20");
        // Id 999 is expected to match no order in this shop.
        assertEquals("订单不存在", call("api/Shoporder/completeOrder", "id", "999").get("msg").getAsString());
        assertEquals("该订单不在派送中", call("api/Shoporder/completeOrder", "id", open).get("msg").getAsString());
        assertEquals("该订单不是待自提订单", call("api/Shoporder/pickup", "id", open).get("msg").getAsString());
        // callPickup and returnSettlement take order_id, while completeOrder, pickup and invoicing
        // take id.
        assertEquals("订单未完成，不能叫号", call("api/Shoporder/callPickup", "order_id", open).get("msg").getAsString());
        assertEquals("订单未支付，不能开票", call("api/Shoporder/invoicing", "id", open).get("msg").getAsString());
        assertEquals("只有已支付的订单才能反结账", call("api/Shoporder/returnSettlement", "order_id", open).get("msg").getAsString());
        // No printer was added in this test, so print_id 5 is refused.
        assertEquals("打印机不存在", call("api/Shoporder/openTicket", "order_no", stored(open).get("order_no").getAsString(),
                "print_id", "5").get("msg").getAsString());
        // The list endpoint requires a status and says so when none is given.
        assertEquals("缺少订单状态", call("api/Shoporder/getOrderList").get("msg").getAsString());
    }
}
