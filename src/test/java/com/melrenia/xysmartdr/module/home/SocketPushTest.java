package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.speech.tts.TextToSpeech;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.bluetooth.BluetoothPrintManager;
import com.melrenia.xysmartdr.bluetooth.PrintQueue;
import com.melrenia.xysmartdr.bluetooth.PrintQueueBean;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.module.setting.SettingCase;
import com.melrenia.xysmartdr.socket.SocketManager;
import com.melrenia.xysmartdr.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * J46: while MainActivity lives, the server's pushes reach it over the socket: tickets (10, 11, 12, 14,
 * and the missed ones fetched after the bind, type 1) go to the paired Bluetooth printer as ESC/POS
 * bytes (a kitchen ticket with the lines of the printer's categories) and are acknowledged, which
 * marks them printed on the server; a cancelled one is skipped; the test print (13) prints and is
 * acknowledged; voice broadcasts (9, 15) are spoken. (Chat, type 7: ServiceChatTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SocketPushTest extends SettingCase {

    private static final String MAC = "00:11:22:33:44:66";

    private Paper paper;
    private int printerId;

    @After
    public void forgetCancelled() {
        MainApplication.cancelPrintIds.clear();
    }

    /**
     * A shop whose account drives a Bluetooth printer (paired before, its address saved by the app),
     * then the home screen, which connects the printer and the socket (bound once a push arrives).
     */
    private MainActivity start(String mobile) {
        openShop(mobile);
        return home(mobile);
    }

    /** The printer of the shop logged in, then the home screen. */
    private MainActivity home(String mobile) {
        call("api/Shopprint/addPrint", "type", "2", "name", "吧台", "operation_id", "" + accountId,
                "business_order_print_status", "1", "customer_pay_print_status", "1");
        printerId = call("api/Shopprint/getPrintList").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        call("api/Shopprint/updateRelationPrint", "sn", MAC);
        relogin(mobile);
        SPUtil.setString(AppConstants.bluetooth_device_address, MAC);

        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothPrintManager.INSTANCE.disConnect();
        // a closed socket of an earlier test's printer (Robolectric's accepts writes after close) is gone,
        ReflectionHelpers.setField(BluetoothPrintManager.INSTANCE, "mSocket", null);
        // and so are the printer listeners of earlier tests' screens
        ReflectionHelpers.<java.util.List<?>>getField(BluetoothPrintManager.INSTANCE, "mConnectListeners").clear();
        // and so are the tickets left in the app's queue, which would print here under the ids this test's tickets get again
        java.util.List<PrintQueueBean> queue = ReflectionHelpers.getField(PrintQueue.getQueue(app()), "mQueue");
        if (queue != null) {
            for (PrintQueueBean left : queue.toArray(new PrintQueueBean[0])) {
                MainApplication.cancelPrintIds.put(left.getId(), left.getId());
            }
            waitUntil(queue::isEmpty);
        }
        BluetoothDevice printer = device(MAC, "XP-58", 0x0680);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        try {
            paper = paper(printer);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }

        SocketManager.INSTANCE.disconnect(); // the app's socket outlives an earlier test's MainActivity
        MainActivity main = home();
        waitUntil(() -> BluetoothPrintManager.INSTANCE.getDeviceConnectState() == BluetoothPrintManager.CONNECT_SUCCESS);
        JsonObject ping = new JsonObject();
        ping.addProperty("type", 0);
        waitUntil(() -> server.push(shopId, ping) > 0);
        return main;
    }

    /** A ticket made and pushed by the server as the order screens' server does (set-up endpoint); its id. */
    private int push(String type, String content) {
        return call("api/test/pushPrintJob", "type", type, "content", content).getAsJsonObject("data").get("id").getAsInt();
    }

    /** An open 一号桌 with two of each dish given (category, name, category, name, ...) in its cart; its code. */
    private String cart(String... dishes) {
        call("api/Shoptable/addTable", "name", "一号桌", "tea_position_fee", "0");
        String code = server.store().find("table", t -> t.get("shop_id").getAsInt() == shopId).get("code").getAsString();
        call("api/goods/teaPosition", "code", code, "num", "2");
        for (int i = 0; i < dishes.length; i += 2) {
            String category = dishes[i];
            call("api/shopgoods/addGoodsClass", "name", category, "supply_date_range", "0", "supply_time_type", "1");
            String classId = server.store().find("goods_class", c -> c.get("shop_id").getAsInt() == shopId
                    && category.equals(c.get("name").getAsString())).get("id").getAsString();
            String goodsId = call("api/shopgoods/addGoods", "goods_name", dishes[i + 1], "category_id", classId, "price", "28")
                    .getAsJsonObject("data").get("goods_id").getAsString();
            call("api/goods/cartAdd", "code", code, "goods_id", goodsId, "goods_num", "2");
        }
        return code;
    }

    private static int status(int jobId) {
        return server.store().get("print_job", jobId).get("status").getAsInt();
    }

    private JsonObject job(String type) {
        return server.store().find("print_job", j -> j.get("shop_id").getAsInt() == shopId && type.equals(j.get("type").getAsString()));
    }

    @Test
    public void boundFetchesAndPrintsMissedTickets() {
        openShop("13800001501");
        // made while no phone of the shop is connected: nobody gets the push
        int missed = push("12", "{\"title\":\"换桌单\",\"title_buf\":\"一号桌 换到 三号桌\",\"time\":\"2026-12-17 12:00\"}");
        assertEquals(0, server.store().get("print_job", missed).get("pushed").getAsInt());

        home("13800001501");
        waitUntil(() -> status(missed) == 1);
        assertTrue(paper.has("一号桌 换到 三号桌"));
        assertEquals(0, call("api/Shopprint/getWaitPrint").getAsJsonArray("data").size());
    }

    @Test
    public void orderSentMovedAndPaidPrintsKitchenChangeTableAndReceiptTickets() {
        start("13800001502");
        String code = cart("热菜", "宫保鸡丁");

        // type 11: sending the order to the kitchen
        String orderId = call("api/goods/cartPay", "code", code).get("data").getAsString();
        waitUntil(() -> job("11") != null && status(job("11").get("id").getAsInt()) == 1);
        assertTrue(paper.has("厨房单"));
        assertTrue(paper.has("分类:热菜"));
        assertTrue(new String(paper.bytes.toByteArray(), GBK).contains("\u001b\u0061\u0000\u001d!\u0011宫保鸡丁 x2\u001d!\u0000"));

        // type 12: the order moved to another table
        call("api/Shoptable/addTable", "name", "三号桌", "tea_position_fee", "0");
        String three = server.store().find("table", t -> "三号桌".equals(t.get("name").getAsString())).get("id").getAsString();
        assertEquals(200, call("api/Shoporder/replaceTable", "order_id", orderId, "table_id", three).get("code").getAsInt());
        waitUntil(() -> job("12") != null && status(job("12").get("id").getAsInt()) == 1);
        assertTrue(paper.has("一号桌 换到 三号桌"));

        // type 10: the paid order's receipt
        assertEquals(200, call("api/Shoporder/pay_order", "order_id", orderId, "pay_price", "56").get("code").getAsInt());
        waitUntil(() -> job("10") != null && status(job("10").get("id").getAsInt()) == 1);
        assertTrue(paper.has("结账单"));
        assertTrue(paper.has("56.00"));
        assertTrue(paper.has("合计金额"));
        assertTrue(paper.has("桌号：三号桌"));
    }

    @Test
    public void kitchenTicketHoldsOnlyTheLinesOfThePrintersCategories() {
        start("13800001507");
        String code = cart("凉菜", "拍黄瓜", "热菜", "宫保鸡丁");
        String cold = server.store().find("goods_class", c -> "凉菜".equals(c.get("name").getAsString())).get("id").getAsString();
        call("api/Shopprint/updatePrint", "id", "" + printerId, "name", "吧台", "operation_id", "" + accountId,
                "business_order_print_status", "1", "category_ids", cold);
        call("api/goods/cartPay", "code", code);
        waitUntil(() -> job("11") != null && status(job("11").get("id").getAsInt()) == 1);
        assertTrue(paper.has("分类:凉菜"));
        assertTrue(paper.has("拍黄瓜 x2"));
        assertFalse(paper.has("宫保鸡丁"));
    }

    @Test
    public void tableChangeTicketPrintsAndCancelledOneIsSkipped() {
        start("13800001503");
        int printed = push("12", "{\"title\":\"换桌单\",\"title_buf\":\"二号桌 换到 五号桌\",\"time\":\"2026-12-17 12:30\"}");
        waitUntil(() -> status(printed) == 1);
        assertTrue(paper.has("二号桌 换到 五号桌"));
        assertTrue(paper.has("2026-12-17 12:30"));

        // stopped on the phone (停止补打单) before it reaches the printer: not printed, still waiting
        int cancelled = push("12", "{\"title\":\"换桌单\",\"title_buf\":\"六号桌 换到 七号桌\",\"time\":\"2026-12-17 12:40\"}");
        MainApplication.cancelPrintIds.put("" + cancelled, "" + cancelled);
        waitUntil(() -> !MainApplication.cancelPrintIds.containsKey("" + cancelled));
        assertFalse(paper.has("六号桌"));
        assertEquals(0, status(cancelled));
        assertEquals(1, call("api/Shopprint/getWaitPrint").getAsJsonArray("data").size());
    }

    @Test
    public void aJobThatCannotPrintLeavesTheQueueRunning() throws InterruptedException {
        start("13800001508");
        int first = push("12", "{\"title\":\"换桌单\",\"title_buf\":\"二号桌 换到 五号桌\",\"time\":\"2026-12-17 12:30\"}");
        waitUntil(() -> status(first) == 1);
        // a fetched ticket of a type the app builds no lines for is queued with none
        PrintQueue.getQueue(app()).add(new PrintQueueBean("no-lines", null));
        Thread.sleep(3000); // the worker, back from the first ticket's pause (1.9 s), has tried it
        MainApplication.cancelPrintIds.put("no-lines", "no-lines");
        int next = push("12", "{\"title\":\"换桌单\",\"title_buf\":\"六号桌 换到 七号桌\",\"time\":\"2026-12-17 12:40\"}");
        waitUntil(() -> status(next) == 1);
        assertTrue(paper.has("六号桌 换到 七号桌"));
    }

    @Test
    public void queueTicketPrintsAndCallIsSpoken() {
        MainActivity main = start("13800001504");
        call("api/Shoplineup/addLineupCode", "name", "A", "alias_name", "小桌", "remark", "1-2人");
        String typeId = call("api/Shoplineup/getLineupCodeList").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String lineupId = call("api/Shoplineup/addLineup", "lineup_code_id", typeId, "number_people", "2")
                .getAsJsonObject("data").get("id").getAsString();
        waitUntil(() -> status(job("14").get("id").getAsInt()) == 1);
        assertTrue(paper.has("排队码   A001"));
        assertTrue(paper.has("人数：2 需等待0桌"));

        // type 15: calling the number is spoken in Chinese
        call("api/Shoplineup/callEat", "id", lineupId);
        TextToSpeech tts = ReflectionHelpers.getField(main, "textToSpeech");
        waitUntil(() -> "请A001号顾客到前台就餐".equals(shadowOf(tts).getLastSpokenText()));
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());
    }

    @Test
    public void voiceBroadcastIsSpoken() {
        MainActivity main = start("13800001505");
        JsonObject voice = new JsonObject();
        voice.addProperty("type", 9);
        voice.addProperty("msg", "您有新的订单，请及时处理");
        server.push(shopId, voice);
        TextToSpeech tts = ReflectionHelpers.getField(main, "textToSpeech");
        waitUntil(() -> "您有新的订单，请及时处理".equals(shadowOf(tts).getLastSpokenText()));
    }

    @Test
    public void testPrintPrintsAndIsAcknowledged() {
        start("13800001506");
        assertEquals(200, call("api/Shopprint/testPrint", "id", "" + printerId).get("code").getAsInt());
        waitUntil(() -> job("13") != null && status(job("13").get("id").getAsInt()) == 1);
        assertTrue(paper.has("吧台底单"));
        assertTrue(paper.has("行云点餐APP"));
    }
}
