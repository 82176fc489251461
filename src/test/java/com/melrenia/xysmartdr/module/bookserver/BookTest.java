/*
 * Drives the table reservation screens against the shop server's store. Tests open a shop with
 * reserve_status set, add tables through the tables endpoint, and create bookings either through
 * AddEditBookTableActivity or by posting to the addReserve endpoint. They then check the
 * BookListActivity tab fragments, the table chooser and the stored reserve records. Two tests
 * rebuild the list screen with recreate() to check that results still land after a configuration
 * change. Direct edits to stored table records are made while holding the store's monitor.
 */
package com.melrenia.xysmartdr.module.bookserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.DiningDetailActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.module.queue.ShopScreens;
import com.melrenia.xysmartdr.module.setting.CommMenuActivity;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Map;

/** J23: table reservations, from the common tools' 带客营销 item. */
@RunWith(RobolectricTestRunner.class)
public class BookTest extends ShopScreens {

    /** A table of the shop, added through the tables endpoint; answers the stored record. */
    private static JsonObject table(int shopId, String name) {
        // The response is ignored; the record is looked up in the store by shop id and name, so
        // tests get the id and code the server assigned.
        api("api/Shoptable/addTable", Map.of("token", UserHelper.getToken(), "name", name, "tea_position_fee", "0"));
        return server.store().find("table", t -> t.get("shop_id").getAsInt() == shopId && name.equals(t.get("name").getAsString()));
    }

    /**
     * Depth-first search that returns the first NumberPicker in the view tree, or null when there
     * is none; for a leaf view the loop condition fails at once.
     */
    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Today's midnight in local time, in seconds. Milliseconds are left as they are and dropped by
     * the division: at 14:35:20.789 the fields become 00:00:00.789, and dividing by 1000 truncates
     * the .789.
     */
    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void bookATableThenSeatTheGuests() {
        int shopId = openShop("13900000084", "reserve_status", "1");
        table(shopId, "1号桌");
        JsonObject table2 = table(shopId, "2号桌");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(fragment(main, MineFragment.class, -1).getView().findViewById(R.id.commMenuTv));
        CommMenuActivity comm = next(main, CommMenuActivity.class);
        waitUntil(() -> true);
        tap(comm.getWindow().getDecorView(), "带客营销");
        BookListActivity book = next(comm, BookListActivity.class);

        click(book.addBtn);
        AddEditBookTableActivity add = next(book, AddEditBookTableActivity.class);
        click(add.chooseTimeCtl);
        // Accepting the date dialog unchanged keeps today, which the stored time is later compared
        // against.
        tap(dialog(), "确定");
        click(add.chooseTimeTypeCtl);
        // Index 2 is the choice the later checks expect to show as 晚上 and to be stored as
        // time_type 3.
        picker(dialog()).setValue(2);
        tap(dialog(), "确定");
        assertEquals("晚上", add.chooseTimeTypeCtl.getText());
        click(add.chooseTableCtl);
        ChooseBookTableActivity choose = next(add, ChooseBookTableActivity.class);
        // The chooser starts with the first table selected, so the button names 1号桌 until row 1
        // (2号桌) is tapped.
        waitUntil(() -> "确定选择 1号桌".contentEquals(choose.changeBtn.getText()));
        row(choose.recyclerView, 1).performClick();
        click(choose.changeBtn);
        back(choose, add);
        assertEquals("2号桌", add.chooseTableCtl.getText());
        add.choosePeopleNumCtl.setText("4");
        add.contactsCil.setText("李四");
        click(add.submitBtn);
        // Submitting without a phone number is refused with a toast, so only the second submit
        // stores a booking.
        assertEquals("请输入联系电话", toast());
        add.phoneCil.setText("13712345678");
        click(add.submitBtn);
        waitUntil(add::isFinishing);
        // An always-true predicate takes the first reserve record, which this test expects to be
        // the booking just saved.
        JsonObject rec = server.store().find("reserve", r -> true);
        assertEquals(table2.get("id"), rec.get("table_id"));
        assertEquals(today(), rec.get("time").getAsLong());
        assertEquals(3, rec.get("time_type").getAsInt());
        assertEquals(4, rec.get("num").getAsInt());

        back(add, book);
        // The list fragment at index 1 is where the new booking appears with status 预约中; the one
        // at index 2 is checked later for 就餐中.
        BookListFragment booked = fragment(book, BookListFragment.class, 1);
        waitUntil(() -> rows(booked.recyclerView).contains("桌号：2号桌"));
        assertTrue(rows(booked.recyclerView).contains("联系人: 李四\n手机: 13712345678\n人数: 4\n业务员: 张三\n状态: 预约中"));

        // 入座: the guests are seated at their table through its dining page (the table board's job)
        click(row(booked.recyclerView, 0).findViewById(R.id.changeBtn));
        // The seat button only starts DiningDetailActivity; the test inspects the intent and its
        // TableListBean extra instead of running that screen.
        Intent seat = shadowOf(book).getNextStartedActivity();
        assertEquals(DiningDetailActivity.class.getName(), seat.getComponent().getClassName());
        TableListBean seatTable = (TableListBean) seat.getSerializableExtra("TableBea");
        assertEquals("2号桌", seatTable.getName());
        assertEquals(table2.get("code").getAsString(), seatTable.getCode());
        // Setting usage_state 3 with an order id puts the table into the state in which, after a
        // refresh, the booking shows as 就餐中. rec is read again without a new lookup, so the status
        // check relies on it being the stored record.
        synchronized (server.store()) { // what opening the table there stores
            table2.addProperty("usage_state", 3);
            table2.addProperty("order_id", 7);
        }
        BookListFragment dining = fragment(book, BookListFragment.class, 2);
        dining.refresh();
        waitUntil(() -> rows(dining.recyclerView).contains("状态: 就餐中"));
        assertEquals(2, rec.get("status").getAsInt());
    }

    @Test
    public void occupiedTableChangesToAFreeOneNotBooked() {
        int shopId = openShop("13900000085", "reserve_status", "1");
        JsonObject busy = table(shopId, "1号桌");
        JsonObject booked = table(shopId, "2号桌");
        JsonObject free = table(shopId, "3号桌");
        // 1号桌 is occupied, and both 1号桌 and 2号桌 then get a booking for today, so the chooser must
        // skip both.
        synchronized (server.store()) { // other guests sit at 1号桌
            busy.addProperty("usage_state", 3);
            busy.addProperty("order_id", 5);
        }
        for (JsonObject t : new JsonObject[]{busy, booked}) {
            api("api/Shopappreserve/addReserve", Map.of("token", UserHelper.getToken(), "time", "" + today(), "time_type", "2",
                    "table_id", t.get("id").getAsString(), "num", "2", "contacts", "王五", "phone", "13700000000", "remarks", ""));
        }
        BookListActivity book = Robolectric.buildActivity(BookListActivity.class).setup().get();
        BookListFragment list = fragment(book, BookListFragment.class, 1);
        waitUntil(() -> rows(list.recyclerView).contains("桌号：2号桌"));
        // Row 0 is the 1号桌 booking; its change button raises the occupied-table dialog, and
        // confirming it opens the chooser.
        click(row(list.recyclerView, 0).findViewById(R.id.changeBtn));
        assertTrue(dialogText().contains("1号桌 已经有客人就餐，请换桌！"));
        click(dialog().findViewById(R.id.okBtn));
        ChooseBookTableActivity choose = next(book, ChooseBookTableActivity.class);
        waitUntil(() -> "确定选择 3号桌".contentEquals(choose.changeBtn.getText()));
        // 2号桌 is left out of the chooser because it is already booked, so the first offered table
        // is 3号桌.
        assertFalse(rows(choose.recyclerView).contains("2号桌"));
        click(choose.changeBtn);
        back(choose, book);
        waitUntil(() -> rows(list.recyclerView).contains("桌号：3号桌"));
        // Reserve id 1 is the first booking added, the one made for 1号桌, which now points at the
        // free table.
        assertEquals(free.get("id"), server.store().get("reserve", 1).get("table_id"));

        // edit it: the guests cancel
        click(row(list.recyclerView, 0));
        AddEditBookTableActivity edit = next(book, AddEditBookTableActivity.class);
        assertTrue(texts(edit).contains("编辑预约"));
        click(edit.cancelBtn);
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(edit::isFinishing);
        back(edit, book);
        waitUntil(() -> !rows(list.recyclerView).contains("桌号：3号桌"));
        // Cancelling stores status 4 and takes the booking out of the index 1 list.
        assertEquals(4, server.store().get("reserve", 1).get("status").getAsInt());
    }

    @Test
    public void bookingAddedAfterTheScreenTurnsShowsInTheFirstTab() {
        int shopId = openShop("13900000086", "reserve_status", "1");
        JsonObject table = table(shopId, "1号桌");
        // The tab fragment is created before recreate(), and screen.get() afterwards returns the
        // new activity instance. The result for the add screen must reach that new instance's tab.
        ActivityController<BookListActivity> screen = Robolectric.buildActivity(BookListActivity.class).setup();
        fragment(screen.get(), BookListFragment.class, 1);
        screen.recreate(); // the phone turns
        BookListActivity book = screen.get();
        click(book.addBtn);
        Intent add = shadowOf(book).getNextStartedActivity();
        // The booking is added through the endpoint between starting the add screen and its
        // result, so it only shows if the result makes the tab reload.
        api("api/Shopappreserve/addReserve", Map.of("token", UserHelper.getToken(), "time", "" + today(), "time_type", "2",
                "table_id", table.get("id").getAsString(), "num", "2", "contacts", "王五", "phone", "13700000000", "remarks", ""));
        // receiveResult pairs the result with the intent recorded by getNextStartedActivity,
        // delivering it as the add screen's reply.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, null); // what the add screen answers once saved
        BookListFragment list = fragment(book, BookListFragment.class, 1);
        waitUntil(() -> rows(list.recyclerView).contains("桌号：1号桌"));
    }

    @Test
    public void tableChosenAfterTheScreenTurnsMovesTheBooking() {
        int shopId = openShop("13900000087", "reserve_status", "1");
        JsonObject busy = table(shopId, "1号桌");
        JsonObject free = table(shopId, "2号桌");
        synchronized (server.store()) { // other guests sit at 1号桌
            busy.addProperty("usage_state", 3);
            busy.addProperty("order_id", 5);
        }
        api("api/Shopappreserve/addReserve", Map.of("token", UserHelper.getToken(), "time", "" + today(), "time_type", "2",
                "table_id", busy.get("id").getAsString(), "num", "2", "contacts", "王五", "phone", "13700000000", "remarks", ""));
        ActivityController<BookListActivity> screen = Robolectric.buildActivity(BookListActivity.class).setup();
        BookListFragment list = fragment(screen.get(), BookListFragment.class, 1);
        waitUntil(() -> rows(list.recyclerView).contains("桌号：1号桌"));
        click(row(list.recyclerView, 0).findViewById(R.id.changeBtn));
        click(dialog().findViewById(R.id.okBtn));
        ChooseBookTableActivity choose = next(screen.get(), ChooseBookTableActivity.class);
        waitUntil(() -> "确定选择 2号桌".contentEquals(choose.changeBtn.getText()));
        // Recreating while the chooser is open means the chosen table is returned to a new list
        // screen instance, which must still move the booking.
        screen.recreate(); // the phone turns while the table is chosen
        click(choose.changeBtn);
        back(choose, screen.get());
        // The fragment is looked up again because the one from before recreate() belongs to the
        // discarded activity.
        BookListFragment turned = fragment(screen.get(), BookListFragment.class, 1);
        waitUntil(() -> rows(turned.recyclerView).contains("桌号：2号桌"));
        assertEquals(free.get("id"), server.store().get("reserve", 1).get("table_id"));
    }
}
