/*
 * Static helpers with no shared state: reading this app's version name, testing whether an
 * activity can still show UI, and opening an app's market page in a preferred market, falling back
 * to any market and then to a toast.
 */
package com.melrenia.xysmartdr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.melrenia.xysmartdr.basic.MainApplication;

/**
 * App facts and app-market jumps.
 */
public class AppUtil {

    /**
     * The versionName of this app, or "" when it has none.
     */
    public static String getAppVersion() {
        // Any failure in the package lookup returns "" rather than throwing.
        try {
            Context context = MainApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDestroy(Activity activity) {
        // True for null, finishing or destroyed activities, so a callback that arrives after the
        // screen has closed can skip UI work.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Opens appPkg's page in the market app marketPkg (any market when marketPkg is empty or missing).
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // NEW_TASK lets a non-activity context, such as the application context, start the market.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
            // If the named market is not installed, the package restriction is dropped so any
            // market can handle the link.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no installed app handles market links; the user gets a toast instead of
            // a crash.
            ToastUtil.INSTANCE.showToast(context, "未找到应用市场");
        }
    }
}
