/*
 * All reads and writes go to one private preferences file through the application context, so a
 * value set under a key here is what every getter of that key reads back.
 */
package com.melrenia.xysmartdr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrenia.xysmartdr.basic.MainApplication;

/**
 * Key-value settings kept in the app's SharedPreferences file.
 */
public class SPUtil {

    private static final String FILE_NAME = "xysmartdr_sp";

    private static SharedPreferences sp() {
        return MainApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        // Each setter and remove use apply(): the in-memory value is visible to the next get at
        // once, while the disk write happens in the background.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
