package com.melrenia.xysmartdr.module.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Shared set-up of the settings tests: a logged-in shop, the home screen, and tapping what a person sees. */
public abstract class SettingCase extends AppTest {

    protected String token;
    protected int shopId;
    protected int accountId;

    /** Registers a shop, applies the shop fields given (a set-up the platform does), logs the main account in. */
    protected void openShop(String mobile, String... fields) {
        token = registerShop(mobile).get("token").getAsString();
        for (int i = 0; i < fields.length; i += 2) {
            api("api/Shopinfo/updateInfo", Map.of("token", token, fields[i], fields[i + 1]));
        }
        relogin(mobile);
    }

    /** Logs the account in again, so the app holds the config the server computes now. */
    protected void relogin(String mobile) {
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        token = user.get("token").getAsString();
        accountId = user.get("id").getAsInt();
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        shopId = server.store().find("account", a -> mobile.equals(a.get("username").getAsString())).get("shop_id").getAsInt();
    }

    /** A form post as the logged-in shop (set-up or reading back what the server stored). */
    protected JsonObject call(String path, String... fields) {
        Map<String, String> p = new HashMap<>();
        p.put("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        return api(path, p);
    }

    /** The home screen, and the screen its 我的 grid opens for the item with that title. */
    protected static <T extends Activity> T fromMine(String title, Class<T> type) {
        MainActivity main = home();
        tap(main, title);
        return next(main, type);
    }

    /** The home screen, as the app shows it after login. */
    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }


    /** Taps what shows text (the view, or the nearest parent that takes clicks), once the previous tap was handled. */
    protected static void tap(View root, String text) {
        try {
            waitUntil(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        }
        settle();
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void click(View view) {
        settle();
        view.performClick();
        waitUntil(() -> true);
    }

    /** The content of the dialog on top. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types text into the input dialog on top and confirms it. */
    protected static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.editEt)).setText(text);
        click(dialog().findViewById(R.id.okBtn));
    }

    /** Confirms the dialog on top. */
    protected static void confirm() {
        click(dialog().findViewById(R.id.okBtn));
    }

    /** The list rows laid out as on a phone screen. */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Hands the finished activity's result back to the one that started it, as Android does. */
    protected static void back(Activity from, Activity to) {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        waitUntil(() -> true);
    }

    /** The shop record as the server stores it. */
    protected JsonObject shop() {
        return server.store().get("shop", shopId);
    }
}
