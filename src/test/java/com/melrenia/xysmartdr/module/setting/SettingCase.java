package com.melrenia.xysmartdr.module.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/** Shared set-up of the settings tests: a logged-in shop, the home screen, and tapping what a person sees. */
public abstract class SettingCase extends AppTest {

    protected String token;
    protected int shopId;
    protected int accountId;

    /** Registers a shop, has the platform set the switches given (e.g. "delivery_service_status", "1"), logs the main account in. */
    protected void openShop(String mobile, String... switches) {
        registerShop(mobile);
        if (switches.length > 0) {
            platformSets(mobile, switches);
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
        return api(path, "token", token, fields);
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
        layout(list);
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

    protected static final Charset GBK = Charset.forName("GBK");

    /** What the app writes to a Bluetooth printer's socket. */
    protected static class Paper extends PipedOutputStream {
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Override
        public synchronized void write(int b) {
            bytes.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            bytes.write(b, off, len);
        }

        public synchronized boolean has(String text) {
            return new String(bytes.toByteArray(), GBK).contains(text);
        }

        public synchronized boolean has(byte[] part) {
            byte[] all = bytes.toByteArray();
            outer:
            for (int i = 0; i + part.length <= all.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (all[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /** A Bluetooth device nearby, not bonded. */
    protected static BluetoothDevice device(String mac, String name, int bluetoothClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(bluetoothClass);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        return device;
    }

    /** The paper of a printer: what the app writes to its RFCOMM socket. */
    protected static Paper paper(BluetoothDevice printer) throws IOException {
        Paper paper = new Paper();
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ReflectionHelpers.setField(socket, "mDevice", printer);
        shadowOf(socket).setOutputStream(paper);
        return paper;
    }
}
