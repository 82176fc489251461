package com.melrenia.xysmartdr.module.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared set-up of the store-order and statistics tests: a logged-in shop, its orders, and what a person sees and taps. */
public abstract class StoreOrderCase extends AppTest {

    protected JsonObject user;
    protected String token;

    /** Registers a shop (饭店版), optionally with the delivery service on, and logs in. */
    protected void openShop(String mobile, boolean delivery) {
        JsonObject reg = registerShop(mobile);
        token = reg.get("token").getAsString();
        if (delivery) {
            platformSets(mobile, "delivery_service_status", "1");
        }
        user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1")).getAsJsonObject("data");
        token = user.get("token").getAsString();
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
    }

    /** Posts to the server as the logged-in shop; answers the whole envelope. */
    protected JsonObject call(String path, String... fields) {
        return api(path, "token", token, fields);
    }

    /** Like call, for set-up: the reply must be ok. */
    protected JsonObject as(String path, String... fields) {
        JsonObject reply = call(path, fields);
        if (reply.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply;
    }

    /** An order as the front of house or a customer's take-out makes it (set-up endpoint); answers its id. */
    protected String order(String... fields) {
        return as("api/setup/addOrder", fields).get("data").getAsString();
    }

    /** The order as the server holds it now. */
    protected JsonObject stored(String id) {
        return as("api/Shoporder/getOrderInfo", "id", id).getAsJsonObject("data");
    }

    protected static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The home screen's own tab bar (its tabs have custom views), not a page's status tabs. */
    protected static TabLayout homeTabs(View root) {
        if (root instanceof TabLayout && ((TabLayout) root).getTabCount() > 0 && ((TabLayout) root).getTabAt(0).getCustomView() != null) {
            return (TabLayout) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TabLayout found = homeTabs(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }



    /** Lays the window out and answers the fragments of that type, also inside other fragments. */
    protected static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < 5 && out.isEmpty(); i++) {
            layout(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            collect(activity.getSupportFragmentManager().getFragments(), type, out);
        }
        if (out.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return out;
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> out) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), type, out);
            }
        }
    }

    protected static String texts(Activity activity) {
        layout(activity.getWindow().getDecorView());
        return texts(activity.getWindow().getDecorView());
    }

}
