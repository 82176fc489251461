package com.melrenia.xysmartdr.module.queue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.Map;

/** Shared set-up of the queue and reservation tests: a logged-in shop, and finding and tapping what a person sees. */
public abstract class ShopScreens extends AppTest {

    /** Registers a shop, sets one service switch (lineup_status / reserve_status) in the shop's config, logs in; answers the shop id. */
    protected static int openShop(String mobile, String switchKey, String value) {
        registerShop(mobile);
        platformSets(mobile, switchKey, value);
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        return server.store().find("account", a -> mobile.equals(a.get("username").getAsString())).get("shop_id").getAsInt();
    }



    /** Taps what shows text: the view itself, or the list row holding it. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in:\n" + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The texts of a list's rows, laid out as on a phone screen. */
    protected static String rows(RecyclerView list) {
        layout(list);
        return texts(list);
    }

    /** The activity's fragment of that type (with argument status == status, when status >= 0), once created. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int status) {
        waitUntil(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null
                    && (status < 0 || f.getArguments().getInt("status") == status)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + status);
    }

    /** Hands the finished activity's result back to the one that started it, as Android does. */
    protected static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        waitUntil(() -> true);
    }
}
