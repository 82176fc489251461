/*
 * Robolectric test of FoodRunnerActivity. Two dishes are ordered at A1 from the customer-phone API
 * and B1 is left empty. The runner list is expected to show only A1. Marking one dish as served
 * must move the on-screen counts and set that dish's order line status to 1.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: the runner sees the tables in use and crosses out a waiting dish as served. */
@RunWith(RobolectricTestRunner.class)
public class FoodRunnerTest extends FrontCase {

    @Test
    public void theRunnerCrossesOutAServedDish() {
        openShop("13800000731", "2");
        int pork = dish("热菜", "红烧肉", "38");
        int fish = dish("热菜", "清蒸鱼", "58");
        String code = table("A1", "0").get("code").getAsString();
        table("B1", "0");
        // These calls seat diners, fill the cart and submit it, the same sequence orderAt uses,
        // but with two dishes.
        as("api/goods/teaPosition", "code", code, "num", "2");
        as("api/goods/cartAdd", "code", code, "goods_id", pork + "", "goods_num", "1");
        as("api/goods/cartAdd", "code", code, "goods_id", fish + "", "goods_num", "1");
        as("api/goods/cartPay", "code", code);

        FoodRunnerActivity runner = Robolectric.buildActivity(FoodRunnerActivity.class,
                new Intent(app(), FoodRunnerActivity.class)).setup().get();
        // The table row's label carries the dish count, here 2.
        waitFor(() -> texts(runner).contains("A1 【2道菜】"));
        RecyclerView tables = runner.findViewById(R.id.classifyRecyclerView);
        // B1 has no order, so it is not expected in the runner's table list.
        assertNull(rowOrNull(tables, "B1"));
        RecyclerView dishes = runner.findViewById(R.id.recyclerView);
        tap(row(dishes, "红烧肉"), "划菜");
        tapDialog("确定划菜");
        // Crossing out one of the two dishes leaves one served and one waiting.
        waitFor(() -> texts(runner).contains("已上菜（1）") && texts(runner).contains("待上菜（1）"));
        int orderId = orders().get(0).get("id").getAsInt();
        assertEquals(1, server.store().find("order_goods", l -> l.get("order_id").getAsInt() == orderId
                && l.get("goods_id").getAsInt() == pork).get("status").getAsInt());
    }
}
