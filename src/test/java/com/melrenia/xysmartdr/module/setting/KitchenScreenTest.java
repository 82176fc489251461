/*
 * Walks the kitchen-screen settings as a shop owner would. Two dish categories are made through
 * the API. A screen is then added, refused a second time for a reused account, edited and deleted,
 * all from the list activity. Each form is an AddBattleScreenActivity opened from the list, and
 * back() hands its result to the list so the list reloads. After each change the server's
 * kitchen_monitor records are read back to check what the form sent.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: kitchen screens, each an account for the kitchen app with the dish categories it shows. */
@RunWith(RobolectricTestRunner.class)
public class KitchenScreenTest extends SettingCase {

    @Test
    public void addEditAndDeleteKitchenScreens() {
        openShop("13800000501");
        call("api/shopgoods/addGoodsClass", "name", "热菜");
        call("api/shopgoods/addGoodsClass", "name", "凉菜");
        BattleScreenDeviceListActivity list = fromMine("厨显端设置", BattleScreenDeviceListActivity.class);
        // Tapping the empty-list hint also checks that it shows while no screen exists yet.
        tap(list, "您当前还未添加厨显屏，请添加账号后在平板或手机设备中登录使用");

        tap(list, "添加厨显屏");
        AddBattleScreenActivity add = next(list, AddBattleScreenActivity.class);
        add.nameCil.setText("热菜档口");
        add.accountCil.setText("rc01");
        click(add.saveBtn);
        // This first save has a name and an account but no password, so the form refuses it with a
        // toast.
        assertEquals("请输入登录密码", toast());
        add.passwordCil.setText("123456");
        tap(add, "显示分类");
        RecyclerView options = dialog().findViewById(R.id.recyclerView);
        click(row(options, "热菜"));
        click(dialog().findViewById(R.id.confirmBtn));
        assertEquals("热菜", add.chooseClassifyCcl.getText());
        click(add.saveBtn);
        back(add, list);
        // The row appears only once the list has reloaded after the result handed over by back().
        waitUntil(() -> row(list.recyclerView, "热菜档口") != null);
        assertTrue(texts(row(list.recyclerView, "热菜档口")).contains("分类：热菜"));

        // a second screen is offered only the category left, and needs its own account
        tap(list, "添加厨显屏");
        AddBattleScreenActivity second = next(list, AddBattleScreenActivity.class);
        second.nameCil.setText("凉菜档口");
        second.accountCil.setText("rc01");
        second.passwordCil.setText("123456");
        tap(second, "显示分类");
        RecyclerView left = dialog().findViewById(R.id.recyclerView);
        // The category list loads after the dialog opens, so the test waits for 凉菜 before checking
        // that 热菜 is absent.
        waitUntil(() -> row(left, "凉菜") != null);
        assertNull(row(left, "热菜"));
        click(dialog().findViewById(R.id.cancelBtn));
        // The dialog was cancelled, so the save goes out with the reused account rc01, which the
        // server refuses in a dialog.
        click(second.saveBtn);
        waitUntil(() -> dialogText().contains("该账号已被使用"));

        // edit the first one, then delete it
        click(row(list.recyclerView, "热菜档口"));
        AddBattleScreenActivity edit = next(list, AddBattleScreenActivity.class);
        // Opening a row reopens the same form, filled from the stored screen.
        assertEquals("rc01", edit.accountCil.getText());
        edit.nameCil.setText("热菜一号");
        click(edit.saveBtn);
        back(edit, list);
        waitUntil(() -> row(list.recyclerView, "热菜一号") != null);
        JsonObject stored = call("api/Shopmonitor/getkitchenMonitorList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("热菜一号", stored.get("name").getAsString());
        // Only the name was changed, so the stored password is still the one set when the screen
        // was added.
        assertEquals("123456", server.store().get("kitchen_monitor", stored.get("id").getAsInt()).get("password").getAsString());

        click(row(list.recyclerView, "热菜一号"));
        AddBattleScreenActivity del = next(list, AddBattleScreenActivity.class);
        click(del.deleteBtn);
        confirm();
        back(del, list);
        waitUntil(() -> row(list.recyclerView, "热菜一号") == null);
        assertEquals(0, call("api/Shopmonitor/getkitchenMonitorList").getAsJsonArray("data").size());

        // The download screen's link must start with the test server's host.
        tap(list, "获取厨显端");
        GetBattleScreenActivity download = next(list, GetBattleScreenActivity.class);
        assertTrue(download.downloadUrlTv.getText().toString().startsWith(server.host()));
    }
}
