package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Set-up and taps shared by the account and merchant tests. */
public abstract class MerchantCase extends AppTest {

    /** The first bytes of a PNG file: what the server takes for a picture. */
    protected static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};

    /** Registers a shop, logs its main account in and opens the home screen. */
    protected static MainActivity home(String mobile) {
        UserHelper.login(GsonUtils.jsonToBean(registerShop(mobile).toString(), UserBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        return main;
    }

    /** The 店铺管理 tab of the home screen. */
    protected static MineFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f.getView() != null) {
                return (MineFragment) f;
            }
        }
        fail("店铺管理 not shown");
        return null;
    }

    /** Taps the grid entry titled title in 店铺管理. */
    protected static void menu(MineFragment mine, String title) {
        RecyclerView grid = mine.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View r = row(grid, i);
            if (title.contentEquals(((TextView) r.findViewById(R.id.nameTv)).getText())) {
                r.performClick();
                return;
            }
        }
        fail("no entry " + title);
    }


    /** Taps what shows text: the view itself, or the nearest parent that listens. */
    protected static void tap(View root, String text) {
        waitUntil(() -> true);
        View view = find(root, text);
        assertNotNull("no \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitUntil(() -> true);
    }

    /** Taps view once the previous tap was handled (ButterKnife lets one tap through per frame). */
    protected static void click(View view) {
        settle(); // a person taps once the screen has its replies
        view.performClick();
        waitUntil(() -> true);
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity from) {
        return org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** A multipart post to the stand-in server (set-up only): text fields and one file field "file". */
    protected static JsonObject upload(String path, Map<String, String> fields, String fileName, byte[] bytes) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        fields.forEach(body::addFormDataPart);
        body.addFormDataPart("file", fileName, RequestBody.create(bytes, MediaType.parse("application/octet-stream")));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(server.host() + path).post(body.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
