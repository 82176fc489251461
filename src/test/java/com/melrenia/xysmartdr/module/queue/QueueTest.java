/*
 * Walks the waiting-queue screens reached from Mine's 排队叫号 item: defining a table type, taking a
 * number, calling it, marking it passed and seating it. Two more tests cover the dialog of a
 * closed queue and numbers counted per type. The first test registers the test instance on the
 * default EventBus so onFrame collects each SocketMessageEvent into frames, and got() confirms the
 * socket pushes that follow taking and calling; the @After hook unregisters it. Screens are
 * chained with next(), and results are handed back with back() from ShopScreens. Stored records
 * are checked through lineup() and the store.
 */
package com.melrenia.xysmartdr.module.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.socket.SocketManager;
import com.melrenia.xysmartdr.socket.SocketMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J22: the waiting queue, from Mine's 排队叫号 item. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends ShopScreens {

    /** The frames the app's socket delivered, as MainActivity receives them. */
    private final List<SocketMessageEvent> frames = new ArrayList<>();

    /**
     * ThreadMode.MAIN delivers events on the main thread, the one the Robolectric test code runs
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrame(SocketMessageEvent event) {
        frames.add(event);
    }

    @After
    public void unregister() {
        // Only takeCallPassAndSeatANumber registers, so the check skips unregistering in the other
        // tests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean got(int type, String text) {
        // A frame matches on exact type and substring; for example got(14, "\"number\":\"A001\"")
        // needs a type 14 frame whose message contains that JSON fragment.
        return frames.stream().anyMatch(e -> e.getType() == type && e.getMessage().contains(text));
    }

    private static JsonObject lineup(String code) {
        // Looks up the lineup record by its code, such as A001, to check status and number_people
        // after each action.
        return server.store().find("lineup", r -> code.equals(r.get("code").getAsString()));
    }

    @Test
    public void takeCallPassAndSeatANumber() {
        // lineup_status 1 switches the queue on; closedQueueDoesNotOpen sets it to 0.
        openShop("13900000081", "lineup_status", "1");
        // Registering before MainActivity is built catches the first frames, including the one
        // carrying client_id.
        EventBus.getDefault().register(this);
        SocketManager.INSTANCE.disconnect(); // the app's socket outlives an earlier test's MainActivity
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A type 1 frame with client_id shows the socket is bound before any number is taken, so
        // the later pushes can be seen.
        waitUntil(() -> got(1, "client_id"));
        // A status of -1 accepts the MineFragment whatever its arguments.
        tap(fragment(main, MineFragment.class, -1).getView(), "排队叫号");
        QueueMainActivity queue = next(main, QueueMainActivity.class);

        click(queue.tableTypeEditBtn);
        QueueTableTypeListActivity types = next(queue, QueueTableTypeListActivity.class);
        click(types.createBtn);
        QueueCreateEditTableTypeActivity create = next(types, QueueCreateEditTableTypeActivity.class);
        create.nameCcl.setText("A");
        create.aliasNameCil.setText("小桌");
        create.remarkCil.setText("1-2人");
        click(create.okBtn);
        waitUntil(create::isFinishing);
        assertEquals("添加成功", toast());
        back(create, types);
        // A table type row reads name-alias, then the remark in parentheses on the next line.
        waitUntil(() -> rows(types.recyclerView).contains("A-小桌\n(1-2人)"));
        // The back key goes through the activity's own onKeyDown so it sets its result before
        // back() hands that result to the queue screen.
        types.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(types, queue);
        waitUntil(() -> rows(queue.recyclerView).contains("A-小桌"));

        click(queue.takeQueueNumberBtn);
        TakeQueueNumberActivity take = next(queue, TakeQueueNumberActivity.class);
        click(take.submitBtn);
        // Submitting before a table type is chosen is refused with 请选择餐桌类型.
        assertEquals("请选择餐桌类型", toast());
        row(take.tableTypeListRecyclerView, 0).performClick();
        // People rows are zero-based and start at one person, so row 3 selects 4人.
        row(take.peopleNumRecyclerView, 3).performClick();
        assertEquals("类型：A-小桌\n就餐人数：4人", take.chooseStrTv.getText().toString());
        click(take.submitBtn);
        waitUntil(take::isFinishing);
        // The first number for type A is A001.
        assertEquals("取号成功，A001号", toast());
        // Taking a number produces a type 14 frame carrying that number.
        waitUntil(() -> got(14, "\"number\":\"A001\""));
        back(take, queue);
        waitUntil(() -> texts(row(queue.recyclerView, 0)).contains("排队中：\n1"));

        click(row(queue.recyclerView, 0));
        QueueListActivity list = next(queue, QueueListActivity.class);
        // Fragments are picked by their status argument: 0 waiting, 1 passed, 2 seated, matching
        // the lineup statuses asserted below.
        QueueListFragment waiting = fragment(list, QueueListFragment.class, 0);
        waitUntil(() -> rows(waiting.recyclerView).contains("A001小桌\n就餐人数：4人"));
        click(row(waiting.recyclerView, 0).findViewById(R.id.callBtn));
        waitUntil(() -> "叫号成功".equals(toast()));
        // Calling produces a type 15 frame with the announcement text for A001.
        waitUntil(() -> got(15, "请A001号顾客到前台就餐"));

        click(row(waiting.recyclerView, 0).findViewById(R.id.overdueBtn));
        click(dialog().findViewById(R.id.okBtn));
        QueueListFragment passed = fragment(list, QueueListFragment.class, 1);
        waitUntil(() -> rows(passed.recyclerView).contains("A001小桌"));
        // Marking the number as passed stores status 1 and moves it to the passed page.
        assertEquals(1, lineup("A001").get("status").getAsInt());

        click(row(passed.recyclerView, 0).findViewById(R.id.dinnerNowBtn));
        click(dialog().findViewById(R.id.okBtn));
        QueueListFragment seated = fragment(list, QueueListFragment.class, 2);
        waitUntil(() -> rows(seated.recyclerView).contains("A001小桌"));
        assertEquals(2, lineup("A001").get("status").getAsInt());
        // The party size taken on the number screen is kept through seating, stored as the string
        // "4".
        assertEquals("4", lineup("A001").get("number_people").getAsString());
    }

    @Test
    public void closedQueueDoesNotOpen() {
        openShop("13900000082", "lineup_status", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(fragment(main, MineFragment.class, -1).getView(), "排队叫号");
        waitUntil(() -> true);
        // With the queue switched off, no activity is started; a dialog explains the service is
        // closed.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialogText().contains("排队叫号功能已关闭，请联系客服开通。"));
    }

    @Test
    public void numbersCountUpPerTypeAndATypeInUseStays() {
        openShop("13900000083", "lineup_status", "1");
        // Table types A and B are added straight through the API instead of through the screens.
        for (String[] t : new String[][]{{"A", "小桌", "1-2人"}, {"B", "大桌", "5-8人"}}) {
            api("api/Shoplineup/addLineupCode", Map.of("token", UserHelper.getToken(), "name", t[0], "alias_name", t[1], "remark", t[2]));
        }
        List<String> numbers = new ArrayList<>();
        // Indices 0, 0 and 1 choose A, A and B, so numbering counts per type: A001, A002, then
        // B001.
        for (int type : new int[]{0, 0, 1}) {
            QueueMainActivity queue = Robolectric.buildActivity(QueueMainActivity.class).setup().get();
            // Waiting for B-大桌 makes sure both types are loaded before a row is picked by index.
            waitUntil(() -> rows(queue.recyclerView).contains("B-大桌"));
            click(queue.takeQueueNumberBtn);
            TakeQueueNumberActivity take = next(queue, TakeQueueNumberActivity.class);
            row(take.tableTypeListRecyclerView, type).performClick();
            row(take.peopleNumRecyclerView, 1).performClick();
            click(take.submitBtn);
            waitUntil(take::isFinishing);
            numbers.add(toast());
        }
        assertEquals(List.of("取号成功，A001号", "取号成功，A002号", "取号成功，B001号"), numbers);

        QueueTableTypeListActivity types = Robolectric.buildActivity(QueueTableTypeListActivity.class).setup().get();
        waitUntil(() -> rows(types.recyclerView).contains("A-小桌"));
        // Row 0 is type A, which still has A001 and A002 queued, so the deletion is refused.
        click(row(types.recyclerView, 0).findViewById(R.id.deleteTv));
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> dialogText().contains("该餐桌类型还有排队中的号码，不能删除"));
        // Both table types remain stored after the refusal.
        assertEquals(2, server.store().list("lineup_code", null).size());
    }
}
