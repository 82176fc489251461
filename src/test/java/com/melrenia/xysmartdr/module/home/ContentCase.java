package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;

/** Shared set-up of the welfare, chat and web-page tests: a logged-in shop and its home screen. */
public abstract class ContentCase extends AppTest {

    protected static JsonObject user;
    protected static int shopId;

    /** Registers a shop and logs it in as the login screen does. */
    protected static void login(String mobile) {
        user = registerShop(mobile);
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        synchronized (server.store()) {
            shopId = server.store().find("account", a -> mobile.equals(a.get("username").getAsString()))
                    .get("shop_id").getAsInt();
        }
    }

    protected static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        waitUntil(() -> true);
        return (T) activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get();
    }

    /** The texts shown in a view, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static void click(View view) {
        settle(); // a person taps once the screen has its replies
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A record of the server's store, read under its lock. */
    protected static JsonObject record(String kind, int id) {
        synchronized (server.store()) {
            return server.store().get(kind, id).deepCopy();
        }
    }
}
