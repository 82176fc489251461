/*
 * Exercises two spec editors. The first test creates a multi-spec dish, which sends the user on to
 * the new spec manager, then adds a group and a priced option there. The second builds a one-group
 * dish in the older two-page spec screen, whose second page lists one price row per option
 * combination and saves them. Both check the server's records: spec_type, the sku and spec_price
 * rows, and the dish prices derived from the option prices.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30: specs — a new multi-spec dish goes on to its spec groups and options; the older spec screens price each combination. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSpecTest extends GoodsCase {

    @Test
    public void newMultiSpecDishGetsGroupsAndOptions() {
        login();
        int cls = addClass("饮品");
        NewCreateEditGoodsActivity create = Robolectric.buildActivity(NewCreateEditGoodsActivity.class, new Intent()
                .putExtra("classifyId", cls).putExtra("classifyName", "饮品").putExtra("initType", 1)).setup().get();
        waitUntil(() -> true);
        create.goodsNameCil.setText("奶茶");
        // Choosing multi-spec turns the button into "下一步"; pressing it finishes the create screen,
        // stores the dish with spec_type 20 and starts the spec manager.
        click(create.multiRb);
        assertEquals("下一步", create.okBtn.getText().toString());
        click(create.okBtn);
        waitUntil(create::isFinishing);
        JsonObject dish = server.store().listOfShop("goods", shopId).get(0);
        assertEquals(20, dish.get("spec_type").getAsInt());
        NewGoodsSpecManagerActivity specs = next(create, NewGoodsSpecManagerActivity.class);
        waitUntil(() -> true);

        // row is called here only for its effect before the add button is searched; its result is
        // dropped.
        row(specs.recyclerView, 0);
        tap(specs.recyclerView, "+ 添加规格");
        ((EditText) dialog().findViewById(R.id.specNameEt)).setText("甜度");
        click(dialog().findViewById(R.id.okBtn));
        // The list reaches 2 items once the new group 甜度 is shown.
        waitUntil(() -> specs.recyclerView.getAdapter().getItemCount() == 2);
        RecyclerView options = row(specs.recyclerView, 0).findViewById(R.id.childRecyclerView);
        row(options, 0);
        tap(options, "+ 添加规格选项");
        ((EditText) dialog().findViewById(R.id.specValueEt)).setText("全糖");
        // Confirming without a price is refused with a toast and the dialog stays open, so the
        // price goes into the same dialog.
        click(dialog().findViewById(R.id.okBtn));
        assertEquals("请输入价格", toast());
        ((EditText) dialog().findViewById(R.id.priceEt)).setText("3");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> server.store().list("sku", null).size() == 1);
        waitUntil(() -> texts(specs.recyclerView).contains("全糖"));
        assertTrue(texts(specs.recyclerView).contains("甜度\n单选"));
        // With a single option priced 3, the dish's goods_max_price follows it as "3".
        assertEquals("3", rec("goods", dish.get("id").getAsInt()).get("goods_max_price").getAsString());
    }

    @Test
    public void olderSpecScreensPriceEachCombination() {
        login();
        // The dish is created directly through the API with spec_type 20 and a price of 0.
        int id = post("api/shopgoods/addGoods", "goods_name", "烤鱼", "category_id", "" + addClass("热菜"), "spec_type", "20",
                "price", "0").get("goods_id").getAsInt();
        GoodsSpecManagerActivity specs = Robolectric.buildActivity(GoodsSpecManagerActivity.class, new Intent()
                .putExtra("goods_id", "" + id).putExtra("stock_status", "2")).setup().get();
        waitUntil(() -> true);
        RecyclerView groups = specs.fragmentList.get(0).getView().findViewById(R.id.recyclerView);
        row(groups, 0);
        tap(groups, "+ 添加规格");
        ((EditText) dialog().findViewById(R.id.editEt)).setText("口味");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        // Both options go into the one group, so the price page must list 1 × 2 = 2 combinations.
        for (String value : new String[]{"麻辣", "蒜香"}) {
            RecyclerView values = row(groups, 0).findViewById(R.id.childRecyclerView);
            row(values, 0);
            tap(values, "+ 添加规格选项");
            ((EditText) dialog().findViewById(R.id.editEt)).setText(value);
            click(dialog().findViewById(R.id.okBtn));
            waitUntil(() -> texts(groups).contains(value));
        }
        RecyclerView prices = specs.fragmentList.get(1).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> prices.getAdapter().getItemCount() == 2);
        ((EditText) row(prices, 0).findViewById(R.id.priceEt)).setText("68");
        View save = specs.fragmentList.get(1).getView().findViewById(R.id.saveBtn);
        // Saving with the second row empty is refused with a dialog that names that row's option,
        // 蒜香.
        click(save);
        assertTrue(dialogText().contains("蒜香价格不能为空，请填写"));
        ((EditText) row(prices, 1).findViewById(R.id.priceEt)).setText("58");
        click(save);
        waitUntil(() -> server.store().list("spec_price", null).size() == 2);
        // Of the two prices 68 and 58, the dish's goods_price takes the lower, 58.
        assertEquals("58", rec("goods", id).get("goods_price").getAsString());
        settle(); // the reply clears the change flag
        assertEquals(false, specs.isChange);
    }
}
