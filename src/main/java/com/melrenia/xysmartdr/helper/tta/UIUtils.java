package com.melrenia.xysmartdr.helper.tta;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 开屏广告尺寸用的屏幕宽高（px 和 dp）
 */
public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeights(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Screen width in dp, the unit of the express ad's accepted size.
     */
    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    /**
     * Screen height in dp, the unit of the express ad's accepted size.
     */
    public static float getHeight(Context context) {
        return px2dip(context, getScreenHeights(context));
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
