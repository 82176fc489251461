/*
 * Checks the statistics pages against two days of paid orders. One order is made today through the
 * cart and front-of-house endpoints; the other is stored as paid yesterday at noon. The
 * StaticFragment pages, one per query type, are found on the home screen's statistics tab and read
 * once their numbers have loaded. Each period's totals, the seven-day history, the dish ranking
 * and the monthly bill are compared with sums worked out from those two orders. The tests also
 * check the server's refusals of bad parameters.
 */
package com.melrenia.xysmartdr.module.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.fragment.StatisticsFragment;
import com.melrenia.xysmartdr.module.order.StoreOrderCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** J25: the statistics tab's periods, history, dish ranking and the monthly bill, summed over the stored paid orders. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends StoreOrderCase {

    /**
     * Yesterday at noon in seconds, set by twoDaysOfOrders. It is used to build the dates that
     * must match yesterday's history row and bill month.
     */
    private long yesterdayNoon;

    /**
     * Today: a table order (2 diners) of 2 x 鱼香肉丝 (20) made and paid in cash through the front-of-house
     * endpoints (40). Yesterday noon: a paid (scanned code) dine-in order of 3 diners, 鱼香肉丝 and
     * 宫保鸡丁 (30), 50.
     */
    private void twoDaysOfOrders(String mobile) {
        openShop(mobile, false);
        as("api/shopgoods/addGoodsClass", "name", "热菜", "supply_date_range", "0", "supply_time_type", "1");
        String classId = as("api/shopgoods/getGoodsClassList").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String fish = as("api/shopgoods/addGoods", "goods_name", "鱼香肉丝", "category_id", classId, "price", "20")
                .getAsJsonObject("data").get("goods_id").getAsString();
        as("api/Shoptable/addTable", "name", "A1", "tea_position_fee", "0");
        // The table's code identifies the table in the cart calls that follow.
        String code = as("api/Shoptable/getTableLists").getAsJsonArray("data").get(0).getAsJsonObject().get("code").getAsString();
        as("api/goods/teaPosition", "code", code, "num", "2");
        as("api/goods/cartAdd", "code", code, "goods_id", fish, "goods_num", "2");
        // Paying the cart returns the new order's id, which the shop then marks paid.
        String today = as("api/goods/cartPay", "code", code).get("data").getAsString();
        as("api/Shoporder/pay_order", "order_id", today, "pay_price", "40");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 12);
        // Noon keeps the order inside yesterday at whatever hour the test runs; the create time is
        // put an hour earlier.
        yesterdayNoon = c.getTimeInMillis() / 1000;
        // This order is set with explicit pay and create times in the past, which the cart calls
        // above do not take. Its 宫保鸡丁 uses goods id 0 rather than a dish added above.
        order("type", "1", "order_status", "30", "pay_type", "2", "total_price", "50", "pay_price", "50", "eat_num", "3",
                "pay_time", String.valueOf(yesterdayNoon), "create_time", String.valueOf(yesterdayNoon - 3600),
                "goods", "[{\"goods_id\":" + fish + ",\"goods_name\":\"鱼香肉丝\",\"goods_price\":\"20\",\"total_num\":1},"
                        + "{\"goods_id\":0,\"goods_name\":\"宫保鸡丁\",\"goods_price\":\"30\",\"total_num\":1}]");
    }

    private MainActivity thirdTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the third home tab, where the statistics pages are found.
        homeTabs(main.getWindow().getDecorView()).getTabAt(2).select();
        return main;
    }

    /** The page of that period (query type) once its numbers are in. */
    private static StaticFragment page(MainActivity main, int type) {
        // A one-element array lets the lambda hand back the fragment it found.
        StaticFragment[] found = new StaticFragment[1];
        waitFor(() -> {
            for (StaticFragment f : fragments(main, StaticFragment.class)) {
                // A page counts only when its type argument matches and its income text is filled,
                // meaning its numbers have loaded.
                if (f.getArguments().getInt("type") == type && f.todayIncomeTv != null && f.todayIncomeTv.getText().length() > 0) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void periodsSumTheOrdersOfTheirDays() {
        twoDaysOfOrders("13900000011");
        MainActivity main = thirdTab();
        StaticFragment today = page(main, 0);
        // Today: 40 from one order of two dishes.
        assertEquals("40.0", today.todayIncomeTv.getText().toString());
        assertEquals("1", today.orderNumTv.getText().toString());
        assertEquals("2", today.salesNumTv.getText().toString());
        StaticFragment yesterday = page(main, 3);
        assertEquals("50.0", yesterday.todayIncomeTv.getText().toString());
        // Yesterday's page shows that order's 3 diners.
        assertEquals("3", yesterday.peopleNumTv.getText().toString());
        StaticFragment week = page(main, 1);
        // The week holds both orders: 40 + 50 = 90, with the scanned-code 50 online and the cash
        // 40 offline. That makes 2 orders and 2 + 1 + 1 = 4 dishes, with 鱼香肉丝 on top as 3 of them.
        assertEquals("90.0", week.todayIncomeTv.getText().toString());
        assertEquals("50.0", week.onlineIncomeTv.getText().toString());
        assertEquals("40.0", week.offlineIncomeTv.getText().toString());
        assertEquals("2", week.orderNumTv.getText().toString());
        assertEquals("4", week.salesNumTv.getText().toString());
        assertEquals("鱼香肉丝", week.goodsNameTv.getText().toString());
    }

    @Test
    public void historyAndRankingOfTheWeek() {
        twoDaysOfOrders("13900000012");
        MainActivity main = thirdTab();
        StaticFragment week = page(main, 1);
        click(week.historyTv);
        HistoryActivity history = next(main, HistoryActivity.class);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(yesterdayNoon * 1000));
        // The history lists one row per day, 7 for the week.
        waitFor(() -> history.recyclerView.getAdapter().getItemCount() == 7);
        String row = texts(row(history.recyclerView, day));
        // Yesterday's row shows 50 income, 3 diners and 2 dishes.
        assertTrue(row, row.contains("收入:  ¥ 50.0") && row.contains("客流量:  3") && row.contains("菜品销量:  2"));
        click(week.salesListTv);
        GoodsSalesActivity sales = next(main, GoodsSalesActivity.class);
        waitFor(() -> sales.recyclerView.getAdapter().getItemCount() == 2);
        layout(sales.recyclerView);
        String all = texts(sales.recyclerView);
        // 鱼香肉丝 ranks above 宫保鸡丁, 3 sold against 1.
        assertTrue(all, all.indexOf("鱼香肉丝") < all.indexOf("宫保鸡丁"));
        String fish = texts(row(sales.recyclerView, "鱼香肉丝"));
        // 3 x 20 gives 60.00 in sales.
        assertTrue(fish, fish.contains("销量：3") && fish.contains("销售额：¥ 60.00"));
    }

    @Test
    public void customRangeAndItsRules() {
        twoDaysOfOrders("13900000013");
        MainActivity main = thirdTab();
        StaticFragment custom = null;
        // Type 4 is the page with its own start and end dates.
        for (StaticFragment f : fragments(main, StaticFragment.class)) {
            if (f.getArguments().getInt("type") == 4) {
                custom = f;
            }
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(yesterdayNoon * 1000));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        custom.startDateTv.setText(today);
        custom.endDateTv.setText(day);
        click(custom.searchBtn);
        // A start of today after an end of yesterday is refused in a toast.
        assertEquals("开始时间不能大于结束时间", toast());
        custom.startDateTv.setText(day);
        click(custom.searchBtn);
        // An effectively final copy of custom for the lambdas below, since custom is reassigned in
        // the loop.
        StaticFragment shown = custom;
        waitFor(() -> shown.todayIncomeTv.getText().length() > 0);
        // Yesterday alone gives 50.
        assertEquals("50.0", custom.todayIncomeTv.getText().toString());
        custom.endDateTv.setText(today);
        click(custom.searchBtn);
        // Yesterday to today gives 40 + 50 = 90.
        waitFor(() -> "90.0".contentEquals(shown.todayIncomeTv.getText()));
        // The summary endpoint refuses a call without dates. The ranking refuses query type 9, and
        // the bill refuses a month written 12月 instead of the year-month form used below.
        assertEquals("请选择开始日期和结束日期", call("api/Shopstatistics/index").get("msg").getAsString());
        assertEquals("参数错误：query_type", call("api/Shopstatistics/goodsRanking", "query_type", "9").get("msg").getAsString());
        assertEquals("月份格式不正确", call("api/Shopstatistics/getBill", "month", "12月").get("msg").getAsString());
    }

    @Test
    public void monthlyBillByPayMethod() {
        twoDaysOfOrders("13900000014");
        // Yesterday falls in this month unless today is the first.
        boolean sameMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
        MainActivity main = thirdTab();
        StatisticsFragment tab = fragments(main, StatisticsFragment.class).get(0);
        tap(tab.getView(), "账单");
        BillActivity bill = next(main, BillActivity.class);
        waitFor(() -> bill.recyclerView.getAdapter().getItemCount() > 0);
        String texts = texts(bill.recyclerView);
        // In the same month the bill shows 90, with the scanned 50 under 微信 and the 40 under 现金;
        // otherwise it shows only today's cash 40.
        assertTrue(texts, texts.contains(sameMonth ? "总收入￥90.0 微信:50.0 支付宝:0.0 现金:40.0" : "总收入￥40.0 微信:0.0 支付宝:0.0 现金:40.0"));
        assertTrue(texts, texts.contains("现金收款") && texts.contains("+40"));
        // Asks for yesterday's month directly, in year-month form without zero padding.
        JsonObject month = as("api/Shopstatistics/getBill", "month", new SimpleDateFormat("yyyy-M").format(new Date(yesterdayNoon * 1000))).getAsJsonObject("data");
        // Yesterday's 50 is the second entry when today's order is in the same month, and the only
        // entry otherwise.
        assertEquals(50.0, month.getAsJsonArray("list").get(sameMonth ? 1 : 0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void statisticsActivityOpensTheBill() {
        openShop("13900000015", false);
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, new Intent(app(), StatisticsActivity.class)).setup().get();
        // The statistics activity has five period tabs, the third titled 近七天.
        assertEquals(5, stats.tabLayout.getTabCount());
        assertEquals("近七天", String.valueOf(stats.tabLayout.getTabAt(2).getText()));
        // Its title's right-hand button opens the bill.
        click(stats.titleLayout.findViewById(com.melrenia.xysmartdr.R.id.rightClickTv));
        next(stats, BillActivity.class);
    }
}
