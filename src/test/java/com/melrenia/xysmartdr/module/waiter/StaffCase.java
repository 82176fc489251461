package com.melrenia.xysmartdr.module.waiter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.waiter.bean.UserGroupBean;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Set-up shared by the staff tests: a shop with reservations on, its staff and their points. */
public abstract class StaffCase extends AppTest {

    /** Registers a shop, turns reservations on (reserve_status 1) and answers the main account's token. */
    protected static String openShop(String mobile) {
        String token = registerShop(mobile).get("token").getAsString();
        platformSets(mobile, "reserve_status", "1");
        return token;
    }

    /** Adds a staff account (password 123456) through the server; answers its id. */
    protected static int addStaff(String mainToken, String username, String nickname, int group) {
        api("api/Shopauth/addUser", Map.of("token", mainToken, "username", username, "nickname", nickname,
                "password", "123456", "group", group + ""));
        return login(username).get("id").getAsInt();
    }

    /** shopLogin with password 123456: the UserBean JSON. */
    protected static JsonObject login(String username) {
        return api("api/app/shopLogin", Map.of("username", username, "password", "123456", "type", "2"))
                .getAsJsonObject("data");
    }

    /** Logs the account in on the app side; answers its token. */
    protected static String useAccount(String username) {
        JsonObject user = login(username);
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        return user.get("token").getAsString();
    }

    /**
     * A reservation of num guests that the staff member (staffToken) brought in and whose guests
     * came (set-up through the reservation endpoints: a table, addReserve, editReserve status 2).
     */
    protected static void broughtIn(String mainToken, String staffToken, int num) {
        api("api/Shoptable/addTable", Map.of("token", mainToken, "name", "A" + num));
        JsonArray tables = api("api/Shoptable/getTableList", Map.of("token", mainToken)).getAsJsonArray("data");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Map<String, String> p = new HashMap<>(Map.of("token", staffToken, "time", today.getTimeInMillis() / 1000 + "",
                "time_type", "3", "num", num + "", "contacts", "李先生", "phone", "13900000000",
                "table_id", tables.get(tables.size() - 1).getAsJsonObject().get("id").getAsString()));
        api("api/Shopappreserve/addReserve", p);
        JsonArray booked = api("api/Shopappreserve/getReserveList", Map.of("token", staffToken, "status", "1"))
                .getAsJsonObject("data").getAsJsonArray("data");
        p.put("id", booked.get(0).getAsJsonObject().get("id").getAsString());
        p.put("status", "2");
        api("api/Shopappreserve/editReserve", p);
    }

    /** Runs the main looper, its clock moving on (layout passes, posted selections), until cond holds. */
    protected static void settle(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static JsonObject userInfo(String token, int id) {
        return api("api/Shopauth/getUserInfo", Map.of("token", token, "id", id + ""));
    }

    /** Clicks the view showing text, or its nearest clickable parent (a grid cell, a menu row). */
    protected static void clickText(Activity activity, String text) {
        settle(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(() -> true);
    }

    /** The list row that shows the text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks the role with that name in a spinner of UserGroupBeans. */
    protected static void selectGroup(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(((UserGroupBean) spinner.getAdapter().getItem(i)).getValue())) {
                spinner.setSelection(i);
                settle(() -> true);
                return;
            }
        }
        assertNotNull("no role " + name, null);
    }
}
