package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.bluetooth.BluetoothPrintManager;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.socket.SocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/**
 * J38: after adding a Bluetooth printer (J37) the phone discovers, bonds and connects it; the server's
 * test print reaches the app over the socket and goes to the printer as ESC/POS bytes; missed
 * tickets are reprinted, stopped and cleared. Robolectric's Bluetooth shadows stand in for the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest extends SettingCase {

    @Test
    public void pairTestPrintAndReprintMissedTickets() throws Exception {
        openShop("13800000401");
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothPrintManager.INSTANCE.disConnect();
        BluetoothDevice printer = device("00:11:22:33:44:55", "XP-58", 0x0680);
        Paper paper = paper(printer);

        // J37: a Bluetooth printer run by this phone's account, then the pairing screen opens
        SocketManager.INSTANCE.disconnect();
        MainActivity main = home();
        JsonObject ping = new JsonObject();
        ping.addProperty("type", 0);
        waitUntil(() -> server.push(shopId, ping) > 0);
        tap(main, "小票机设置");
        PrinterDeviceListActivity list = next(main, PrinterDeviceListActivity.class);
        tap(list, "添加打印机");
        AddEditPrinterActivity add = next(list, AddEditPrinterActivity.class);
        click(add.bluetoothRb);
        add.printNameCil.setText("吧台");
        click(add.saveBtn);
        ConfigBluetoothPrintDeviceActivity pair = nextStarted(add, ConfigBluetoothPrintDeviceActivity.class);

        // discovery finds the printer (a phone nearby is not listed), bonding connects it
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        waitUntil(() -> "正在搜索蓝牙打印机...".equals(pair.searchStateTv.getText().toString()));
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("66:77:88:99:AA:BB", "手机", 0x020C)));
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        waitUntil(() -> row(pair.recyclerView, "XP-58") != null);
        assertNull(row(pair.recyclerView, "手机"));
        assertTrue(texts(row(pair.recyclerView, "XP-58")).contains("未绑定"));
        click(row(pair.recyclerView, "XP-58").findViewById(R.id.connectBtn));
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitUntil(() -> "已连接：XP-58".equals(pair.connectedPrintDeviceTv.getText().toString()));
        waitUntil(() -> UserHelper.getUser().getConfig().getBluetooth_relation_id() > 0);
        JsonObject saved = call("api/Shopprint/getPrintList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("00:11:22:33:44:55", saved.get("sn").getAsString());
        assertEquals(accountId, saved.getAsJsonObject("personnel").get("id").getAsInt());

        // the test print: server -> socket (type 13) -> the printer, in ESC/POS and GBK
        tap(pair, "测试打印");
        // the push may reach the printer before the request's reply reaches the screen
        waitUntil(() -> paper.has("行云点餐APP".getBytes(GBK)) && "测试打印已发送".equals(toast()));
        assertTrue(paper.has(new byte[]{0x1B, 'a', 1}));
        assertTrue(paper.has(concat(new byte[]{0x1D, '!', 0x11}, "吧台底单".getBytes(GBK), new byte[]{0x1D, '!', 0})));
        assertTrue(paper.has("--------------------------------\n".getBytes(GBK)));

        // two tickets were missed while the phone was away: reprint one, stop the other, clear
        ticket("A001");
        String second = ticket("A002");
        tap(pair, "查看漏打单");
        UnPrintOrderActivity missed = next(pair, UnPrintOrderActivity.class);
        waitUntil(() -> "漏打单 2".equals(((android.widget.TextView) missed.title.findViewById(R.id.titleTv)).getText().toString()));
        click(row(missed.recyclerView, "排队单：A001").findViewById(R.id.printBtn));
        waitUntil(() -> paper.has("排队码   A001".getBytes(GBK)));
        assertNull(row(missed.recyclerView, "排队单：A001"));

        tap(pair, "停止补打单");
        confirm();
        waitUntil(() -> MainApplication.cancelPrintIds.containsKey(second));
        tap(missed, "清空漏打单");
        confirm();
        waitUntil(() -> "漏打单 0".equals(((android.widget.TextView) missed.title.findViewById(R.id.titleTv)).getText().toString()));
        assertEquals(0, call("api/Shopprint/getWaitPrint").getAsJsonArray("data").size());
        MainApplication.cancelPrintIds.clear();
    }

    /** A queue ticket the server kept for the shop's printer (as the queue screens make them). */
    private String ticket(String number) {
        JsonObject content = new JsonObject();
        content.addProperty("title", "小馆");
        content.addProperty("number", number);
        content.addProperty("number_people", "4");
        content.addProperty("num", 1);
        content.addProperty("table_number", "小桌");
        content.addProperty("take_number_time", "2026-12-17 12:00");
        JsonObject job = new JsonObject();
        job.addProperty("shop_id", shopId);
        job.addProperty("sn", "");
        job.addProperty("order_no", "");
        job.addProperty("type", "14");
        job.add("content", content);
        job.addProperty("status", 0);
        return server.store().add("print_job", job).get("id").getAsString();
    }

    /** A system broadcast, as the Bluetooth stack sends it. */
    private static void send(Intent intent) {
        app().sendBroadcast(intent);
        waitUntil(() -> true);
    }

    /** The activity last started from anywhere in the app, created as Android would. */
    private static <T extends android.app.Activity> T nextStarted(android.app.Activity from, Class<T> type) {
        waitUntil(from::isFinishing);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
