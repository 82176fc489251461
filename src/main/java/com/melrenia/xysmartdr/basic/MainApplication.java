package com.melrenia.xysmartdr.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.blankj.utilcode.util.Utils;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.jalnerex.EmojiDataHelper;
import com.jalnerex.helper.ChatHelper;
import com.melrenia.xysmartdr.helper.ChatCallBackHandler;
import com.melrenia.xysmartdr.helper.tta.TTAdManagerHolder;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app: its context, the stack of open BaseActivity screens, and a few app-wide values.
 */
public class MainApplication extends Application {


    private static Context appContext;
    private static final List<Activity> activityStack = new ArrayList<>();

    /**
     * Prefix joined onto the relative media paths the server answers (update apk, videos, coupon images).
     * Empty: the server answers full addresses.
     */
    public static String cdnUrl = "";
    /**
     * True on a large screen (tablet layout tweaks).
     */
    public static boolean isPad;
    /**
     * Print job ids cancelled over the socket, each stored as key and value; the print queue skips them.
     */
    public static Map<String, String> cancelPrintIds = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        MMKV.initialize(this);
        Utils.init(this);
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isPad = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        TTAdManagerHolder.init(this);
        ChatHelper.getInstance().setLibraryCallBack(new ChatCallBackHandler());
        // The chat screen's emoji panel reads this list; it is static, so it is filled once.
        if (EmojiDataHelper.getEmojiData().isEmpty()) {
            EmojiDataHelper.getInstence().init(this);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void addActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }

    /**
     * The most recently created open screen, or null.
     */
    public static Activity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    public static void finishAllActivity() {
        List<Activity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen except MainActivity.
     */
    public static void finishAllNoMainActivity() {
        List<Activity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<>(activityStack);
        }
        for (Activity activity : copy) {
            if (!(activity instanceof MainActivity)) {
                removeActivity(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * The session is no longer valid: forgets the user, closes every screen and opens the login screen.
     */
    public static void showTokenInvalidHint() {
        if (appContext == null) {
            return;
        }
        UserHelper.loginOut();
        Activity top = getTopActivity();
        if (top instanceof LoginActivity && !top.isFinishing()) {
            // Already on the login screen (several requests failed at once).
            return;
        }
        finishAllActivity();
        ToastUtil.INSTANCE.showToast(appContext, "登录已失效，请重新登录");
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }
}
