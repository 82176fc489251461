/*
 * Covers the category screens from end to end. A category with printer fields is made through the
 * server. A second one is created in the screen with chosen days, a time period and 必点. The first
 * is then renamed, the two are reordered in sort mode, and one is deleted along with its dish. The
 * second test checks the create screen's refusals in turn: no name, no day chosen, then a
 * duplicate name.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27: categories — create with supply days/times, edit (keeping its printer), reorder, delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsClassifyTest extends GoodsCase {

    @Test
    public void createEditReorderDelete() {
        login();
        // The printer fields are set on the server so that a later edit from the screen can be
        // shown to keep them.
        int hot = post("api/shopgoods/addGoodsClass", "name", "热菜", "printer_status", "1", "kitchen_sn", "SN1",
                "kitchen_key", "K1").get("id").getAsInt();
        int dish = addDish(hot, "宫保鸡丁", "28");
        GoodsClassifyActivity list = Robolectric.buildActivity(GoodsClassifyActivity.class).setup().get();
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);

        tap(list.titleLayout, "新增");
        CreateEditClassifyActivity create = next(list, CreateEditClassifyActivity.class);
        create.classifyNameCil.setText("凉菜");
        // Choosing 周一 and 周三 is stored as supply_date_range "1,3".
        click(create.chooseDayRb);
        tap(create.weekLlt, "周一");
        tap(create.weekLlt, "周三");
        click(create.chooseTimeRb);
        click(create.addTimeTv);
        View period = create.timeLlt.getChildAt(0);
        ((TextView) period.findViewById(R.id.startTimeTv)).setText("10:00");
        ((TextView) period.findViewById(R.id.endTimeTv)).setText("14:00");
        create.switchRequired.setChecked(true);
        click(create.okBtn);
        waitUntil(create::isFinishing);
        back(create, list);
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // The new category is assumed to take the id right after 热菜's.
        int cold = hot + 1;
        assertEquals("1,3", rec("goods_class", cold).get("supply_date_range").getAsString());
        // supply_time is stored as a JSON array of start and end pairs.
        assertEquals("[{\"start_time\":\"10:00\",\"end_time\":\"14:00\"}]", rec("goods_class", cold).get("supply_time").toString());
        assertEquals(1, rec("goods_class", cold).get("is_required").getAsInt());
        assertTrue(texts(row(list.recyclerView, 1)).contains("必点"));

        // Row 0 is still 热菜 here, since no reorder has happened yet.
        tap(row(list.recyclerView, 0), "编辑");
        CreateEditClassifyActivity edit = next(list, CreateEditClassifyActivity.class);
        assertEquals("热菜", edit.classifyNameCil.getText());
        edit.classifyNameCil.setText("招牌热菜");
        click(edit.okBtn);
        waitUntil(edit::isFinishing);
        back(edit, list);
        assertEquals("招牌热菜", rec("goods_class", hot).get("name").getAsString());
        // printer_status 1 shows as the (独立打印) note under the name.
        assertTrue(texts(row(list.recyclerView, 0)).contains("招牌热菜\n(独立打印)"));
        // The edit screen changed only the name, yet kitchen_sn keeps its value of SN1.
        assertEquals("SN1", rec("goods_class", hot).get("kitchen_sn").getAsString());

        // The first sortBtn tap enters sort mode and the second leaves it.
        click(list.sortBtn);
        tap(row(list.recyclerView, 1), "上移");
        waitUntil(() -> texts(row(list.recyclerView, 0)).contains("凉菜"));
        // The category moved to the top now has the larger weigh, so a higher weigh lists first.
        assertTrue(rec("goods_class", cold).get("weigh").getAsInt() > rec("goods_class", hot).get("weigh").getAsInt());
        click(list.sortBtn);

        // After the move, row 1 holds 热菜, which is deleted here.
        tap(row(list.recyclerView, 1), "删除");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertNull(rec("goods_class", hot));
        // Deleting the category also removes the dish that was in it.
        assertNull(rec("goods", dish));
    }

    @Test
    public void wrongInputIsRefused() {
        login();
        addClass("凉菜");
        CreateEditClassifyActivity create = Robolectric.buildActivity(CreateEditClassifyActivity.class).setup().get();
        click(create.okBtn);
        assertEquals("请输入分类名称", toast());
        create.classifyNameCil.setText("凉菜");
        click(create.chooseDayRb);
        click(create.okBtn);
        assertEquals("请选择营业日", toast());
        click(create.everyDayRb);
        click(create.okBtn);
        // The duplicate-name refusal comes from the server's reply, so the test waits for the
        // toast instead of reading it at once.
        waitUntil(() -> "分类名称已存在".equals(toast()));
        // Only the 凉菜 made at the start is stored.
        assertEquals(1, server.store().listOfShop("goods_class", shopId).size());
    }
}
