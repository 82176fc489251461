package com.melrenia.xysmartdr.module.dinding;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Shared set-up of the front-of-house tests: a logged-in shop with tables and dishes, and what a person sees and taps. */
abstract class FrontCase extends AppTest {

    protected String token;
    protected int shopId;

    /** Registers a shop (shopkeeper_model "1" 快餐版 / "2" 饭店版) and logs in. */
    protected void openShop(String mobile, String model) {
        String code = sendSms(mobile, "3");
        api("api/app/registered_businesses", Map.of("mobile", mobile, "captcha", code,
                "shopkeeper_model", model, "nickname", "小馆", "contacts", "张三"));
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        token = user.get("token").getAsString();
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        shopId = server.store().find("account", a -> mobile.equals(a.get("username").getAsString())).get("shop_id").getAsInt();
    }

    /** Posts to the server as the logged-in shop (set-up only); answers data. */
    /** Seats diners at a table and sends one of a dish from the customer's phone; the table as the server then has it. */
    protected JsonObject orderAt(JsonObject table, String diners, int dishId) {
        String code = table.get("code").getAsString();
        as("api/goods/teaPosition", "code", code, "num", diners);
        as("api/goods/cartAdd", "code", code, "goods_id", dishId + "", "goods_num", "1");
        as("api/goods/cartPay", "code", code);
        return server.store().get("table", table.get("id").getAsInt());
    }

    /** The detail screen of an open table, started as the table board starts it. */
    protected static DiningDetailActivity openTableOf(JsonObject a1) {
        TableListBean bean = GsonUtils.jsonToBean(a1.toString(), TableListBean.class);
        DiningDetailActivity detail = Robolectric.buildActivity(DiningDetailActivity.class,
                new Intent(app(), DiningDetailActivity.class).putExtra("TableBea", bean)).setup().get();
        waitFor(() -> texts(detail).contains("A1-就餐中") && texts(detail).contains("已下单"));
        return detail;
    }

    protected JsonObject as(String path, String... fields) {
        JsonObject reply = api(path, "token", token, fields);
        if (reply.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply;
    }

    /** A table with that tea-seat fee; answers its record. */
    protected JsonObject table(String name, String fee) {
        as("api/Shoptable/addTable", "name", name, "tea_position_fee", fee);
        return server.store().find("table", t -> name.equals(t.get("name").getAsString()) && t.get("shop_id").getAsInt() == shopId);
    }

    /** A dish on shelf in a category (made when new); answers its id. */
    protected int dish(String category, String name, String price) {
        JsonObject c = server.store().find("goods_class", r -> category.equals(r.get("name").getAsString()));
        if (c == null) {
            as("api/shopgoods/addGoodsClass", "name", category, "supply_date_range", "0", "supply_time_type", "1");
            c = server.store().find("goods_class", r -> category.equals(r.get("name").getAsString()));
        }
        return as("api/shopgoods/addGoods", "goods_name", name, "category_id", c.get("id").getAsString(), "price", price)
                .getAsJsonObject("data").get("goods_id").getAsInt();
    }

    protected List<JsonObject> orders() {
        return server.store().listOfShop("order", shopId);
    }

    protected static List<JsonObject> lines(int orderId) {
        return server.store().list("order_goods", l -> l.get("order_id").getAsInt() == orderId);
    }



    /** Lays the window out (a ViewPager2 makes its pages then) and answers the fragment of that type. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (int i = 0; i < 5; i++) {
            layout(activity.getWindow().getDecorView());
            T found = find(activity.getSupportFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

}
