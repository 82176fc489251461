package com.melrenia.xysmartdr.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Device and ROM facts sent to the server.
 */
public class SystemUtil {

    /**
     * The ROM family by maker: EMUI, MIUI, ColorOS, FuntouchOS, Flyme, or Android.
     */
    public static String getName() {
        String maker = manufacturer();
        if (isEmui()) {
            return "EMUI";
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return "MIUI";
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return "ColorOS";
        } else if (maker.contains("vivo")) {
            return "FuntouchOS";
        } else if (maker.contains("meizu")) {
            return "Flyme";
        }
        return "Android";
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static boolean isEmui() {
        String maker = manufacturer();
        return maker.contains("huawei") || maker.contains("honor");
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
