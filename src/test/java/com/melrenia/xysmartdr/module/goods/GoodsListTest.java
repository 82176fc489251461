/*
 * Drives the dish list screen and the dish detail screen against the test server, checking both
 * what the screens show and what the server's goods records hold afterwards. The first test walks
 * one session through category switching, taking a dish off the shelf, reordering, numbering, the
 * recommend switch and deletion. The second deletes a dish reached through search, and the third
 * opens the detail of a dish already deleted on the server. Each step waits on a visible or stored
 * change before the next, since the screens reply asynchronously.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.goods.adapter.GoodsListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J28: dishes by category — off shelf, sort, number (alias), detail switches and delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends GoodsCase {

    @Test
    public void browseToggleSortAliasAndDelete() {
        login();
        int hot = addClass("热菜");
        int cold = addClass("凉菜");
        int a = addDish(hot, "宫保鸡丁", "28");
        int b = addDish(hot, "鱼香肉丝", "26");
        addDish(cold, "拍黄瓜", "12");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        // Only the first category's dishes show at first, two rows and not three, because 宫保鸡丁 and
        // 鱼香肉丝 are in 热菜 and 拍黄瓜 is in 凉菜.
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list.recyclerView, 0)).contains("宫保鸡丁"));
        // Selecting the second category swaps the list to its single dish, and selecting the first
        // again restores the two rows.
        row(list.classifyRecyclerView, 1).performClick();
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list.recyclerView, 0)).contains("拍黄瓜"));
        row(list.classifyRecyclerView, 0).performClick();
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);

        // Taking the first dish off the shelf needs a confirmation; afterwards its row offers "上架"
        // and the record's goods_status is 20.
        tap(row(list.recyclerView, 0), "下架");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> texts(row(list.recyclerView, 0)).contains("上架"));
        assertEquals(20, rec("goods", a).get("goods_status").getAsInt());

        // Sort mode shows the "下移" control, and moving the first row down puts 鱼香肉丝 on top, so its
        // goods_sort must end above that of 宫保鸡丁; the second tap leaves sort mode.
        click(list.sortBtn);
        tap(row(list.recyclerView, 0), "下移");
        waitUntil(() -> texts(row(list.recyclerView, 0)).contains("鱼香肉丝"));
        assertTrue(rec("goods", b).get("goods_sort").getAsInt() > rec("goods", a).get("goods_sort").getAsInt());
        click(list.sortBtn);

        click(list.editAliasNameBtn);
        EditText alias = row(list.recyclerView, 0).findViewById(R.id.aliasNameEt);
        // The number is saved when the field loses focus, so focus is given, the text set, then
        // focus taken away; after the sort, row 0 is dish b.
        alias.requestFocus();
        alias.setText("A01");
        alias.clearFocus();
        waitUntil(() -> "A01".equals(((GoodsListAdapter) list.recyclerView.getAdapter()).getItem(0).getAlias_name()));
        assertEquals("A01", rec("goods", b).get("alias_name").getAsString());
        click(list.editAliasNameBtn);

        row(list.recyclerView, 0).performClick();
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil(() -> detail.goodsNameTv.getText().length() > 0);
        assertEquals("鱼香肉丝", detail.goodsNameTv.getText().toString());
        assertEquals("编号：A01", detail.goodsAliasNameTv.getText().toString());
        assertEquals("菜品分类：热菜", detail.goodsClassifyTv.getText().toString());
        assertEquals("¥ 26", detail.goodsPriceTv.getText().toString());
        // The switch is marked pressed before it is checked, as a finger would, and either success
        // toast is accepted; the record's is_recommend must then be 1.
        detail.recommendSw.setPressed(true);
        detail.recommendSw.setChecked(true);
        waitUntil(() -> "操作成功".equals(toast()) || "修改成功".equals(toast()));
        assertEquals(1, rec("goods", b).get("is_recommend").getAsInt());

        click(detail.deleteGoodsBtn);
        click(dialog().findViewById(R.id.okBtn));
        // Deleting finishes the detail screen, and going back leaves the list with one row.
        waitUntil(detail::isFinishing);
        assertNull(rec("goods", b));
        back(detail, list);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aDishDeletedFromTheSearchLeavesTheOthersListed() {
        login();
        int hot = addClass("热菜");
        addDish(hot, "宫保鸡丁", "28");
        int b = addDish(hot, "鱼香肉丝", "26");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        list.goodsEt.setText("鱼香");
        // Advances the main looper's clock by 400 ms so work posted with a delay up to that long
        // runs before the search results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        row(list.searchGoodsRv, "鱼香肉丝").performClick();
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil(() -> detail.goodsNameTv.getText().length() > 0);
        click(detail.deleteGoodsBtn);
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(detail::isFinishing);
        assertNull(rec("goods", b));
        back(detail, list);
        // Back on the list, only the dish that was not deleted remains.
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list.recyclerView, 0)).contains("宫保鸡丁"));
    }

    @Test
    public void aDishGoneFromTheServerShowsTheError() {
        login();
        int dish = addDish(addClass("热菜"), "宫保鸡丁", "28");
        // The dish is removed on the server first, so the detail screen opened with its id gets
        // the "菜品不存在" error in a dialog.
        post("api/shopgoods/delGoods", "goods_id", "" + dish);
        Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "" + dish)).setup();
        waitUntil(() -> dialogText().contains("菜品不存在"));
    }
}
