/*
 * Base for the table tests. It sets up a registered, logged-in shop through the test server's API,
 * reaches screens through the Mine grid, and fakes the device gallery so saved pictures can be
 * checked. openShop must run first, since it sets the token that addTable and the tests' own API
 * calls use. Gallery keeps pictures in a static map that outlives a single test, so
 * grantStorageAndCamera clears it before registering the provider. savedPictures reads that map
 * back as table names.
 */
package com.melrenia.xysmartdr.module.table;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared set-up of the table tests: a logged-in shop, its Mine grid, and what a person sees and taps. */
abstract class TableScreens extends AppTest {

    /**
     * Set by openShop: first from registration, then replaced by the login token. It is null until
     * openShop runs.
     */
    protected String token;

    /** Registers a shop (shopkeeper_model "1" 快餐版 / "2" 饭店版), sets the given settings, logs in; answers the shop id. */
    protected int openShop(String mobile, String model, String... settings) {
        // Sends the registration SMS and uses the returned code in the registration call.
        String code = sendSms(mobile, "3");
        token = api("api/app/registered_businesses", Map.of("mobile", mobile, "captcha", code,
                "shopkeeper_model", model, "nickname", "小馆", "contacts", "张三"))
                .getAsJsonObject("data").get("token").getAsString();
        // settings are alternating keys and values, for example "region_status", "1". They are
        // applied on the platform side after registration and before login.
        if (settings.length > 0) {
            platformSets(mobile, settings);
        }
        JsonObject user = api("api/app/shopLogin", Map.of("username", mobile, "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        token = user.get("token").getAsString();
        // Stores the login reply as the app's current user.
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        // The shop id comes from the store's account record whose username is the mobile.
        return server.store().find("account", a -> mobile.equals(a.get("username").getAsString())).get("shop_id").getAsInt();
    }


    /** A device with external storage and a gallery, whose user granted the storage (and camera) permissions. */
    protected static void grantStorageAndCamera() {
        Gallery.saved.clear();
        // Registering under MediaStore.AUTHORITY routes the app's image inserts to Gallery.
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("/tmp/robolectric-sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }


    /** Adds a table for the test's set-up. */
    protected void addTable(String name) {
        // Copied into a HashMap so the parameters are mutable. The fee is "0" and the token is the
        // one openShop set.
        Map<String, String> p = new HashMap<>(Map.of("token", token, "name", name, "tea_position_fee", "0"));
        api("api/Shoptable/addTable", p);
    }

    protected static List<JsonObject> tables(int shopId) {
        return server.store().listOfShop("table", shopId);
    }

    /** MainActivity after login with the Mine grid item of that title tapped. */
    protected static MainActivity tapMine(String title) {
        // Builds MainActivity for the logged-in user and searches its fragments for MineFragment.
        // If several match the last one is used, and if none matches the assert fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        assertNotNull(mine);
        RecyclerView grid = mine.getView().findViewById(R.id.recyclerView);
        tap(row(grid, title), title);
        return main;
    }

    protected static View dialogView(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Like waitUntil, letting the main looper's clock run on (for posted delays). */
    protected static void waitRunning(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so work posted with a delay
            // runs while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The device's gallery (MediaStore's images): keeps each picture saved to it, by its display name. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Maps display name to the file the bytes go to, in insertion order. A repeated display
         * name replaces the earlier entry in place.
         */
        static final Map<String, java.io.File> saved = new java.util.LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The file number is the count before this insert and the uri id is the count after
            // it. The first insert writes gallery-0.png and returns an id of 1.
            java.io.File file = new java.io.File(getContext().getCacheDir(), "gallery-" + saved.size() + ".png");
            saved.put(values.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME), file);
            android.net.Uri picture = android.content.ContentUris.withAppendedId(uri, saved.size());
            // The shadow resolver hands this stream to whoever opens the returned uri for writing,
            // so the picture's bytes land in the file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
                try {
                    return new java.io.FileOutputStream(file);
                } catch (java.io.FileNotFoundException e) {
                    return null;
                }
            });
            return picture;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The table names of the pictures in the gallery ("name_time.png"), each written in full. */
    protected static List<String> savedPictures() {
        List<String> names = new java.util.ArrayList<>();
        for (Map.Entry<String, java.io.File> e : Gallery.saved.entrySet()) {
            // Only pictures with bytes written count. The display name is cut at its last '_', so
            // "A1_123.png" gives "A1", and a name without '_' throws.
            if (e.getValue().length() > 0) {
                names.add(e.getKey().substring(0, e.getKey().lastIndexOf('_')));
            }
        }
        return names;
    }
}
