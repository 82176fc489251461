package com.melrenia.xysmartdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

/** Base of the app's tests: the stand-in server in-process, emptied before each test. */
public abstract class AppTest {

    protected static final ShopServer server = ShopServer.startOnce();

    /** Empties the server; turns ButterKnife's clicks back on (a test that ended early may have left them off). */
    @Before
    public void resetServer() throws ReflectiveOperationException {
        server.reset();
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens of earlier tests are never destroyed: a fresh event bus keeps them from answering this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the requests still under way end inside this test, so that their replies don't reach the next one. */
    @After
    public void finishRequests() {
        settle();
    }

    /** Runs the main looper until the app's requests under way have been answered (at most 5 s). */
    protected static void settle() {
        okhttp3.Dispatcher calls;
        try {
            java.lang.reflect.Field field = com.melrenia.xysmartdr.net.NetworkManager.class.getDeclaredField("client");
            field.setAccessible(true);
            calls = ((OkHttpClient) field.get(com.melrenia.xysmartdr.net.NetworkManager.INSTANCE)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end && pause());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitUntil, telling the toast and dialog on screen when it times out. */
    protected static void waitFor(BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; toast: " + toast() + "; dialog: " + dialogText());
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog on top, "" if none. */
    protected static String dialogText() {
        Dialog dialog = topDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collectTexts(root, sb);
        return sb.toString();
    }

    /** Measures and lays out root as on a 1080 x 1920 phone screen. */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The laid-out row of the list that shows text, or null. */
    protected static View rowOrNull(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The laid-out row of the list that shows text. */
    protected static View row(RecyclerView list, String text) {
        View row = rowOrNull(list, text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\" in:\n" + texts(list));
        }
        return row;
    }

    /** The laid-out row at position of a list. */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static View dialog() {
        return topDialog().getWindow().getDecorView();
    }

    /** The last shown dialog that still shows (a progress dialog shown over it may have gone), else the latest. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view) {
        settle(); // a person taps once the screen has its replies
        view.performClick();
    }

    /** Taps what shows text: the view itself, or the nearest parent that takes clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in:\n" + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps text in the dialog on top. */
    protected static void tapDialog(String text) {
        View root = dialog();
        layout(root);
        tap(root, text);
    }

    /** The visible view showing exactly text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
    protected static void collectTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The activity the given one started last, created and resumed as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to start, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types code into the scan screen that from has just started, taps 确定 and hands the screen's result back to from. */
    protected static void scan(Activity from, String code) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(code);
        tap(screen, "确定");
        shadowOf(from).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** api with the fields key, value, then the pairs of more (e.g. "token", token, "name", "A1"). */
    protected static JsonObject api(String path, String key, String value, String... more) {
        Map<String, String> p = new HashMap<>();
        p.put(key, value);
        for (int i = 0; i < more.length; i += 2) {
            p.put(more[i], more[i + 1]);
        }
        return api(path, p);
    }

    /** A form post to the stand-in server, for the set-up of a test (not the job under test). */
    protected static JsonObject api(String path, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        params.forEach(body::add);
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.host() + path).post(body.build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Has the server send mobile an SMS code of that type, as a screen's 获取验证码 does; answers the code. */
    protected static String sendSms(String mobile, String type) {
        return api("api/Shopinfo/sendSms", Map.of("mobile", mobile, "type", type))
                .getAsJsonObject("data").get("code_hint").getAsString();
    }

    /** The SMS code the server sent to mobile with that type, null if none. */
    protected static String smsCode(String mobile, String type) {
        synchronized (server.store()) {
            JsonObject sms = server.store().find("sms", s -> mobile.equals(s.get("mobile").getAsString())
                    && type.equals(s.get("type").getAsString()));
            return sms == null ? null : sms.get("code").getAsString();
        }
    }

    /** Registers a shop (restaurant model "2") and answers its UserBean JSON. */
    protected static JsonObject registerShop(String mobile) {
        String code = sendSms(mobile, "3");
        return api("api/app/registered_businesses", Map.of("mobile", mobile, "captcha", code,
                "shopkeeper_model", "2", "nickname", "小馆", "contacts", "张三")).getAsJsonObject("data");
    }

    /** The platform's customer service sets switches of the shop of mobile (api/admin/setShopSwitch), e.g. "member_status", "1". */
    protected static void platformSets(String mobile, String... fields) {
        String shopId = server.store().find("account", a -> mobile.equals(a.get("username").getAsString())).get("shop_id").getAsString();
        JsonObject reply = api("api/admin/setShopSwitch", "shop_id", shopId, fields);
        assertTrue(reply.toString(), reply.get("code").getAsInt() == 200);
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
