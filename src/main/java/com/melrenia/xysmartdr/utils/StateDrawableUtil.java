package com.melrenia.xysmartdr.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Tab icons: one drawable for the selected state, another for the rest.
 */
public class StateDrawableUtil {

    public static Drawable getStateListDrawable(Context context, int selectedRes, int normalRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedRes));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return drawable;
    }
}
