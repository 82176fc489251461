package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.Map;

/** Shared set-up of the dish tests: a logged-in shop, records made through the server, and finding/tapping what a person sees. */
public abstract class GoodsCase extends AppTest {

    protected static final String MOBILE = "13900000006";
    protected String token;
    protected int shopId;

    /** Registers a shop (shop fields set as the platform would, e.g. "elm_status", "1") and logs it in. */
    protected void login(String... shopFields) {
        registerShop(MOBILE);
        if (shopFields.length > 0) {
            platformSets(MOBILE, shopFields);
        }
        JsonObject user = api("api/app/shopLogin", Map.of("username", MOBILE, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        token = user.get("token").getAsString();
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        shopId = server.store().find("account", a -> MOBILE.equals(a.get("username").getAsString())).get("shop_id").getAsInt();
    }

    /** A set-up post as the logged-in shop; answers data (an object) and fails on an error reply. */
    protected JsonObject post(String path, String... kv) {
        JsonObject reply = api(path, "token", token, kv);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    protected int addClass(String name) {
        return post("api/shopgoods/addGoodsClass", "name", name, "supply_date_range", "0", "supply_time_type", "1").get("id").getAsInt();
    }

    protected int addDish(int classId, String name, String price) {
        return post("api/shopgoods/addGoods", "goods_name", name, "category_id", "" + classId, "price", price,
                "spec_type", "10", "goods_status", "10", "kitchen_status", "10", "is_new_edition", "1").get("goods_id").getAsInt();
    }

    protected static JsonObject rec(String kind, int id) {
        return server.store().get(kind, id);
    }



    /** Taps what shows text (after the previous tap was handled): the view itself, or the nearest parent that listens. */
    protected static void tap(View root, String text) {
        waitUntil(() -> true);
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in:\n" + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        waitUntil(() -> true);
    }

    /** Picks the entry showing text in the choose dialog on top and confirms. */
    protected static void choose(String text) {
        waitUntil(() -> dialog().findViewById(R.id.recyclerView) != null); // the list comes with a reply
        View d = dialog();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (text.contentEquals(((TextView) r).getText())) {
                r.performClick();
            }
        }
        click(d.findViewById(R.id.confirmBtn));
    }
}
