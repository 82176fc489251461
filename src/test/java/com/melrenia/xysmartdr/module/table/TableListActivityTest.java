/*
 * Covers the table-settings screens: adding, editing and deleting a table through its dialog, and
 * the checks on name and fee. It also covers the packing-table choice of a 快餐版 shop and the area
 * screen that a shop with areas sees first. Every step goes through views, dialogs and popup
 * menus. Outcomes are checked both in the server's store and in the list adapter's data and row
 * texts.
 */
package com.melrenia.xysmartdr.module.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J33: Mine[桌号设置] → TableListActivity: add, edit, delete tables; packing tables in 快餐版; areas. */
@RunWith(RobolectricTestRunner.class)
public class TableListActivityTest extends TableScreens {

    /**
     * Opens the list from the Mine grid and returns once its first load has stopped refreshing.
     */
    private TableListActivity open() {
        MainActivity main = tapMine("桌号设置");
        TableListActivity list = next(main, TableListActivity.class);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        waitFor(() -> !swipe.isRefreshing());
        return list;
    }

    /**
     * Fills the name and fee fields of an add or edit dialog and presses ok. It returns the same
     * dialog so a test can retry in it.
     */
    private static Dialog submit(Dialog dialog, String name, String fee) {
        ((EditText) dialog.findViewById(R.id.nameEt)).setText(name);
        ((EditText) dialog.findViewById(R.id.priceEt)).setText(fee);
        click(dialog.findViewById(R.id.okBtn));
        return dialog;
    }

    @Test
    public void addEditAndDeleteATable() {
        int shopId = openShop("13800000051", "2");
        TableListActivity list = open();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        tap(list.getWindow().getDecorView(), "新增");
        Dialog add = ShadowDialog.getLatestDialog();

        // An empty name is refused by a toast checked at once, and the store stays empty.
        submit(add, "", "5");
        assertEquals("请输入桌号名称", toast());
        assertTrue(tables(shopId).isEmpty());

        // A good entry keeps the add dialog open but clears its name field. The stored table gets
        // a url on the test server's host, and its fee shows in the row.
        submit(add, "A1", "5");
        waitFor(() -> "添加成功:已添加 A1".equals(toast()) && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("", ((EditText) add.findViewById(R.id.nameEt)).getText().toString());
        JsonObject table = tables(shopId).get(0);
        assertEquals("A1", table.get("name").getAsString());
        assertEquals("5", table.get("tea_position_fee").getAsString());
        assertTrue(table.get("url").getAsString().startsWith(server.host()));
        assertTrue(texts(row(rows, "A1")).contains("茶位费：¥ 5"));

        // The add dialog is dismissed so the latest dialog is the edit one.
        add.dismiss();
        tap(row(rows, "A1"), "编辑");
        submit(ShadowDialog.getLatestDialog(), "A2", "8");
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("A2", tables(shopId).get(0).get("name").getAsString());
        assertEquals("8", tables(shopId).get(0).get("tea_position_fee").getAsString());
        assertTrue(texts(row(rows, "A2")).contains("茶位费：¥ 8"));

        // Deleting asks for confirmation. Afterwards both the store and the adapter are empty.
        tap(row(rows, "A2"), "删除");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(tables(shopId).isEmpty());
        assertTrue(((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aLoneDecimalPointAsFeeIsRefused() {
        int shopId = openShop("13800000055", "2");
        TableListActivity list = open();
        tap(list.getWindow().getDecorView(), "新增");
        // A fee of only "." gets the price check's toast, and nothing is stored.
        submit(ShadowDialog.getLatestDialog(), "A1", ".");
        assertEquals("输入菜品单价必须大于等于0", toast());
        assertTrue(tables(shopId).isEmpty());
    }

    @Test
    public void aSecondTableOfTheSameNameIsRefused() {
        int shopId = openShop("13800000052", "2");
        addTable("A1");
        TableListActivity list = open();
        tap(list.getWindow().getDecorView(), "新增");
        // An empty fee is allowed. The duplicate name's refusal is waited for, and the store still
        // holds one table.
        submit(ShadowDialog.getLatestDialog(), "A1", "");
        waitFor(() -> "桌号 A1 已存在".equals(toast()));
        assertEquals(1, tables(shopId).size());
    }

    @Test
    public void fastFoodShopAddsAPackingTable() {
        // Model "1" registers a 快餐版 shop, whose 新增 opens a popup menu instead of the dialog
        // directly.
        int shopId = openShop("13800000053", "1");
        TableListActivity list = open();
        tap(list.getWindow().getDecorView(), "新增");
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView(), "新增打包桌");
        Dialog add = ShadowDialog.getLatestDialog();
        // The packing variant of the add dialog carries its own title.
        assertTrue(texts(dialogView(add)).contains("新增新打包桌"));
        submit(add, "打包1", "");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        JsonObject table = tables(shopId).get(0);
        // A packing table is stored with select_pack_status 1 and table_type 20, and its row label
        // gets the " (打包)" suffix.
        assertEquals(1, table.get("select_pack_status").getAsInt());
        assertEquals(20, table.get("table_type").getAsInt());
        row(rows, "打包1 (打包)");
    }

    @Test
    public void aShopWithAreasAddsAreasThenTablesInThem() {
        // With region_status 1, the same Mine item opens the area list first.
        int shopId = openShop("13800000054", "2", "region_status", "1");
        MainActivity main = tapMine("桌号设置");
        TableAreaListActivity areas = next(main, TableAreaListActivity.class);
        tap(areas.getWindow().getDecorView(), "添加区域");
        Dialog input = ShadowDialog.getLatestDialog();
        // Ok with no text is refused by a toast, and no area is added.
        click(input.findViewById(R.id.okBtn));
        assertEquals("请输入内容", toast());
        ((EditText) input.findViewById(R.id.editEt)).setText("大厅");
        click(input.findViewById(R.id.okBtn));
        RecyclerView areaRows = areas.findViewById(R.id.recyclerView);
        waitFor(() -> rowOrNull(areaRows, "大厅") != null);
        // The area id is read from the store so it can be compared with the new table's region_id.
        int areaId = server.store().find("region", r -> r.get("shop_id").getAsInt() == shopId).get("id").getAsInt();

        tap(areas.getWindow().getDecorView(), "桌台管理");
        TableListActivity list = next(areas, TableListActivity.class);
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
        tap(list.getWindow().getDecorView(), "新增");
        Dialog add = ShadowDialog.getLatestDialog();
        settle(); // the areas come with a reply
        // The area chooser lists the areas fetched for the add dialog. Picking 大厅 and confirming
        // sets the table's area before it is submitted.
        click(add.findViewById(R.id.tableAreaTv));
        Dialog choose = ShadowDialog.getLatestDialog();
        rowOrNull(choose.findViewById(R.id.recyclerView), "大厅").performClick();
        click(choose.findViewById(R.id.confirmBtn));
        submit(add, "B1", "");
        waitFor(() -> tables(shopId).size() == 1);
        assertEquals(areaId, tables(shopId).get(0).get("region_id").getAsInt());

        // an area that still has tables is kept
        click(row(areaRows, "大厅"));
        // Clicking the area row opens a menu. Its delete item asks for confirmation before the
        // refusal toast comes.
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "删除区域"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        waitFor(() -> "该区域下还有桌号，不能删除".equals(toast()));
    }
}
