package com.melrenia.xysmartdr.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A DatePickerDialog whose title stays the one set with setMyTitle, instead of following the picked date.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    private CharSequence myTitle;

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    public void setMyTitle(String title) {
        myTitle = title;
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(myTitle != null ? myTitle : title);
    }
}
