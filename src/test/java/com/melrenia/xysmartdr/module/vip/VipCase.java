package com.melrenia.xysmartdr.module.vip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.setting.CommMenuActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Set-up shared by the member tests: a shop with the member feature opened, its screens and rows. */
public abstract class VipCase extends AppTest {

    /**
     * Registers a shop whose member feature the platform has opened (member_status 1, which only
     * customer service sets), logs its main account in on the app side; answers its token.
     */
    protected static String openShop(String mobile) {
        JsonObject user = registerShop(mobile);
        int shopId = server.store().get("account", user.get("id").getAsInt()).get("shop_id").getAsInt();
        server.store().get("shop", shopId).addProperty("member_status", 1);
        user.addProperty("member_status", 1);
        user.getAsJsonObject("config").addProperty("member_status", 1);
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        return user.get("token").getAsString();
    }

    /** Mine's 常用工具 (CommMenuActivity) -> 会员营销 -> the grid item named item: its screen. */
    protected static <T extends Activity> T openFromMenu(String item, Class<T> type) {
        CommMenuActivity menu = Robolectric.buildActivity(CommMenuActivity.class).setup().get();
        clickText(menu, "会员营销");
        VipManagerActivity manager = next(menu, VipManagerActivity.class);
        clickText(manager, item);
        return next(manager, type);
    }

    /** Hands the result the child finished with to the parent that started it, as Android does. */
    protected static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        waitUntil(() -> true);
    }

    /** Clicks the view showing text, or its nearest clickable parent (a grid cell, a list row). */
    protected static void clickText(Activity activity, String text) {
        waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }
}
