package com.melrenia.xysmartdr.module.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.Map;

/** Shared set-up of the start-path tests (launch, login, register, forgotten password, home). */
public abstract class StartCase extends AppTest {

    protected static final String MOBILE = "13800000001";

    /** Each test starts without a stored session (static state can outlive one test's Application). */
    @Before
    public void noSession() {
        UserHelper.loginOut();
    }

    /** The app's start without a session: AdvActivity (no ad to show) goes on to LoginActivity. */
    protected static LoginActivity openLogin() {
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        waitUntil(adv::isFinishing);
        return next(adv, LoginActivity.class);
    }

    /** A click as a person makes it; idles the main looper so ButterKnife's debouncing lets the next one through. */
    protected static void click(View view) {
        settle(); // a person taps once the screen has its replies
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the activity that from started last ("" if none). */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? "" : intent.getComponent().getClassName();
    }

    protected static JsonObject account(String username) {
        synchronized (server.store()) {
            return server.store().find("account", a -> username.equals(a.get("username").getAsString()));
        }
    }

    protected static JsonObject shopOf(String username) {
        synchronized (server.store()) {
            return server.store().get("shop", account(username).get("shop_id").getAsInt());
        }
    }

    /** A staff account of the shop of owner, put into the server's store (the staff screens are another job). */
    protected static void addStaff(String owner, String username, String password, int group) {
        JsonObject staff = new JsonObject();
        staff.addProperty("shop_id", account(owner).get("shop_id").getAsInt());
        staff.addProperty("username", username);
        staff.addProperty("password", password);
        staff.addProperty("nickname", username);
        staff.addProperty("avatar", "");
        staff.addProperty("group", group);
        staff.addProperty("is_main", 0);
        staff.addProperty("status", 1);
        synchronized (server.store()) {
            server.store().add("account", staff);
        }
    }

    /** Logs the account in on the server and stores the session as the login screen does. */
    protected static UserBean loginAs(String username, String password) {
        JsonObject data = api("api/app/shopLogin", Map.of("username", username, "password", password, "type", "2"))
                .getAsJsonObject("data");
        UserBean user = GsonUtils.jsonToBean(data.toString(), UserBean.class);
        UserHelper.login(user);
        return user;
    }
}
