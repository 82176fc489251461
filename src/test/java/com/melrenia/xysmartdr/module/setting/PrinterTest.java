/*
 * Drives the receipt-printer settings. A cloud printer is added through PrinterDeviceListActivity
 * and AddEditPrinterActivity, checked on the server, test-printed and deleted. A Bluetooth printer
 * made through the API keeps the staff member it was given when it is edited and saved. The print
 * font size is saved and shown again on a fresh screen. The settings hub, given one printer menu
 * entry, opens the printer list. Server state is read back through call() and server.store() after
 * each step.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J37: receipt printers (add a cloud printer, test print, delete, edit a staff member's Bluetooth printer)
 * and the shop's print settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends SettingCase {

    @Test
    public void addTestAndDeleteCloudPrinter() {
        openShop("13800000301");
        PrinterDeviceListActivity list = fromMine("小票机设置", PrinterDeviceListActivity.class);
        tap(list, "您当前还未添加打印机，点击下方“添加打印机”添加");
        tap(list, "添加打印机");
        AddEditPrinterActivity add = next(list, AddEditPrinterActivity.class);
        add.printNameCil.setText("前台");
        add.printSnCil.setText("960238952");
        click(add.saveBtn);
        // Name and number are set but no key, so the save stops at the key check with a toast.
        assertEquals("请输入打印机秘钥", toast());
        add.printKeyCil.setText("k7x9q2");
        add.customerPayPrintStatusSw.setChecked(true);
        click(add.saveBtn);
        back(add, list);
        waitUntil(() -> row(list.recyclerView, "前台") != null);
        // No category was chosen, so the row shows all categories.
        assertTrue(texts(row(list.recyclerView, "前台")).contains("分类：全部分类"));
        JsonObject saved = call("api/Shopprint/getPrintList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("960238952", saved.get("sn").getAsString());
        assertEquals(1, saved.get("customer_pay_print_status").getAsInt());
        // Only the customer-payment switch was turned on, so the merchant-payment flag is stored
        // as 0.
        assertEquals(0, saved.get("business_pay_print_status").getAsInt());

        // the same printer number can't be added twice
        assertEquals("该打印机编号已添加", call("api/Shopprint/addPrint", "name", "后厨", "type", "1",
                "sn", "960238952", "key", "x").get("msg").getAsString());

        click(row(list.recyclerView, "前台"));
        AddEditPrinterActivity edit = next(list, AddEditPrinterActivity.class);
        assertEquals("960238952", edit.printSnCil.getText());
        assertTrue(edit.customerPayPrintStatusSw.isChecked());
        click(edit.testBtn);
        // The test print answers with a toast naming the printer.
        waitUntil(() -> "前台 测试打印已发送至打印机".equals(toast()));
        click(edit.deleteBtn);
        confirm();
        back(edit, list);
        waitUntil(() -> row(list.recyclerView, "前台") == null);
        assertEquals(0, call("api/Shopprint/getPrintList").getAsJsonArray("data").size());
    }

    @Test
    public void editedBluetoothPrinterKeepsItsOperator() {
        openShop("13800000304");
        call("api/Shopauth/addUser", "username", "fuwu0304", "nickname", "小王", "password", "123456", "group", "3");
        // The new staff account's id is read from the server store, to be given to the printer as
        // its operator.
        int wang = server.store().find("account", a -> "fuwu0304".equals(a.get("username").getAsString())).get("id").getAsInt();
        // The printer is made with type 2 and no number or key, only a name and the operator's id.
        call("api/Shopprint/addPrint", "type", "2", "name", "凉菜蓝牙", "operation_id", "" + wang);
        PrinterDeviceListActivity list = fromMine("小票机设置", PrinterDeviceListActivity.class);
        waitUntil(() -> row(list.recyclerView, "凉菜蓝牙") != null);
        click(row(list.recyclerView, "凉菜蓝牙"));
        AddEditPrinterActivity edit = next(list, AddEditPrinterActivity.class);
        assertEquals("小王", edit.printUserCcl.getText());
        click(edit.saveBtn);
        // Saving this printer tells the user which staff member must log in to set the Bluetooth
        // printer up.
        waitUntil(() -> dialogText().contains("保存成功，请通知【小王】登录App 配置蓝牙打印机"));
        JsonObject saved = call("api/Shopprint/getPrintList").getAsJsonArray("data").get(0).getAsJsonObject();
        // The edit kept the operator id the printer was created with.
        assertEquals(wang, saved.get("operation_id").getAsInt());
    }

    @Test
    public void printFontSize() {
        openShop("13800000302");
        // Built directly rather than from the 我的 grid; the title's right-hand button opens the
        // font-size screen.
        PrinterDeviceListActivity list = Robolectric.buildActivity(PrinterDeviceListActivity.class).setup().get();
        click(list.titleLayout.findViewById(R.id.rightClickTv));
        PrintTextSizeActivity size = next(list, PrintTextSizeActivity.class);
        // Normal size is the selection before anything has been saved.
        waitUntil(size.normalRb::isChecked);
        click(size.largeRb);
        click(size.saveBtn);
        waitUntil(size::isFinishing);
        // Choosing large stores font_size 2 in the shop's print config.
        assertEquals(2, call("api/Shopprint/getAllPrintConfig").getAsJsonObject("data").get("font_size").getAsInt());
        // A fresh screen loads the saved size, so large is checked.
        PrintTextSizeActivity again = Robolectric.buildActivity(PrintTextSizeActivity.class).setup().get();
        waitUntil(again.largeRb::isChecked);
    }

    @Test
    public void settingsHubOpensPrinters() {
        openShop("13800000303");
        List<UserBean.JurisdictionBean.ChildlistBean> menus = new ArrayList<>();
        // The hub is given a single menu entry for the printers and must open the printer list
        // from its title.
        menus.add(new UserBean.JurisdictionBean.ChildlistBean("printer_management", "小票机设置", R.mipmap.menu_printer, "0,1"));
        com.melrenia.xysmartdr.module.home.MainActivity main = home();
        SettingActivity.startActivity(main, menus);
        SettingActivity hub = next(main, SettingActivity.class);
        tap(hub, "小票机设置");
        next(hub, PrinterDeviceListActivity.class);
    }
}
