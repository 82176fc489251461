/*
 * Tests the cloud dish library. CloudGoodsActivity lists dishes and counts the preselected ones.
 * InputCloudGoodsActivity lists only those dishes with checkable rows and imports the checked ones
 * into a chosen category. A single dish's import opens CreateEditGoodsActivity prefilled from the
 * cloud. Each test logs in through GoodsCase, and results are read back from the store's goods for
 * the shop.
 */
package com.melrenia.xysmartdr.module.cloudgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.module.goods.CreateEditGoodsActivity;
import com.melrenia.xysmartdr.module.goods.GoodsCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J31: the cloud dish library — preselect, import the preselected into a category, or import one dish through the editor. */
@RunWith(RobolectricTestRunner.class)
public class CloudImportTest extends GoodsCase {

    @Test
    public void preselectAndImportIntoACategory() {
        login();
        CloudGoodsActivity cloud = Robolectric.buildActivity(CloudGoodsActivity.class).setup().get();
        // At least five rows must load before rows 0 to 2 are used.
        waitUntil(() -> cloud.recyclerView.getAdapter().getItemCount() >= 5);
        assertTrue(texts(row(cloud.recyclerView, 0)).contains("宫保鸡丁"));
        tap(row(cloud.recyclerView, 0), "加入预选");
        tap(row(cloud.recyclerView, 1), "加入预选");
        assertEquals("2", cloud.allTotalNum2Tv.getText().toString());
        assertTrue(texts(row(cloud.recyclerView, 0)).contains("已预选"));

        click(cloud.titleRightLlt);
        InputCloudGoodsActivity input = next(cloud, InputCloudGoodsActivity.class);
        // Only the two preselected dishes reach the import screen; tapping a row checks it, and
        // the button label counts the checked rows.
        assertEquals(2, input.recyclerView.getAdapter().getItemCount());
        click(input.toClassifyTv);
        // With nothing checked the import is refused with a toast.
        assertEquals("请选择导入的菜品", toast());
        row(input.recyclerView, 0).performClick();
        row(input.recyclerView, 1).performClick();
        assertEquals("导入选中(2)", input.toClassifyTv.getText().toString());
        click(input.toClassifyTv);
        // With no dish category yet, the import stops at this dialog; after addClass the same
        // button offers 热菜 to choose.
        waitUntil(() -> dialogText().contains("当前没有菜品分类，请到分类管理添加"));

        int hot = addClass("热菜");
        click(input.toClassifyTv);
        choose("热菜");
        // Both checked dishes are stored in the chosen category with the cloud name and price, and
        // the import screen's list is emptied.
        waitUntil(() -> server.store().listOfShop("goods", shopId).size() == 2);
        List<JsonObject> dishes = server.store().listOfShop("goods", shopId);
        assertEquals("宫保鸡丁", dishes.get(0).get("goods_name").getAsString());
        assertEquals(hot, dishes.get(0).get("category_id").getAsInt());
        assertEquals("28", dishes.get(0).get("price").getAsString());
        assertEquals(10, dishes.get(1).get("goods_status").getAsInt());
        assertEquals(0, input.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void importOneDishThroughTheEditor() {
        login();
        int hot = addClass("热菜");
        CloudGoodsActivity cloud = Robolectric.buildActivity(CloudGoodsActivity.class).setup().get();
        waitUntil(() -> cloud.recyclerView.getAdapter().getItemCount() >= 5);
        // Row 2's import opens the editor prefilled with that dish, stored later with
        // stock_goods_id 3 and an image path ending in cloud/3.jpg.
        tap(row(cloud.recyclerView, 2), "导入");
        CreateEditGoodsActivity edit = next(cloud, CreateEditGoodsActivity.class);
        waitUntil(() -> true);
        // The first child of the category field opens the category chooser.
        click(((android.view.ViewGroup) edit.findViewById(com.melrenia.xysmartdr.R.id.classifyCcl)).getChildAt(0));
        choose("热菜");
        tap(edit.getWindow().getDecorView(), "确认添加");
        // The prefilled editor has no price, so confirming is refused until one is entered.
        assertEquals("请输入菜品价格", toast());
        ((com.melrenia.xysmartdr.widget.CommInputLayout) edit.findViewById(com.melrenia.xysmartdr.R.id.goodsPriceCil)).setText("18");
        tap(edit.getWindow().getDecorView(), "确认添加");
        waitUntil(edit::isFinishing);
        JsonObject dish = server.store().listOfShop("goods", shopId).get(0);
        assertEquals("麻婆豆腐", dish.get("goods_name").getAsString());
        assertEquals(hot, dish.get("category_id").getAsInt());
        assertEquals(3, dish.get("stock_goods_id").getAsInt());
        assertTrue(dish.get("images").getAsString().endsWith("cloud/3.jpg"));
    }

    @Test
    public void aCheckedDishRemovedByItsOwnButtonIsNotImported() {
        login();
        addClass("热菜");
        CloudGoodsActivity cloud = Robolectric.buildActivity(CloudGoodsActivity.class).setup().get();
        waitUntil(() -> cloud.recyclerView.getAdapter().getItemCount() >= 5);
        tap(row(cloud.recyclerView, 0), "加入预选");
        click(cloud.titleRightLlt);
        InputCloudGoodsActivity input = next(cloud, InputCloudGoodsActivity.class);
        row(input.recyclerView, 0).performClick();
        assertEquals("导入选中(1)", input.toClassifyTv.getText().toString());
        // Removing a checked row through its own button also drops it from the checked count, so
        // the label returns to 0 and importing is refused.
        tap(row(input.recyclerView, 0), "移除");
        tapDialog("确定");
        assertEquals("导入选中(0)", input.toClassifyTv.getText().toString());
        click(input.toClassifyTv);
        assertEquals("请选择导入的菜品", toast());
    }
}
