/*
 * Shows a date picker and reports the chosen date with a 1-based month, converting to and from the
 * 0-based months that Calendar and DatePickerDialog use. The shorter overloads fill in today's
 * date and a maxDate of 0, which means no upper limit.
 */
package com.melrenia.xysmartdr.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.melrenia.xysmartdr.widget.MyDatePickerDialog;

import java.util.Calendar;

public enum DatePickUtil {
    INSTANCE;
    /**
     * 选择年月日时间
     */
    public void showDataPick(Context context, DataPickImpl dataPickImpl) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Converted to 1-based here because the full overload subtracts 1 again.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        showDataPick(context, year, month, day, dataPickImpl);
    }

    /**
     * 选择年月日时间
     */
    public void showDataPick(Context context, int year, int month, int day, DataPickImpl dataPickImpl) {
        showDataPick(context, year, month, day, 0, dataPickImpl);
    }

    /**
     * 选择年月日时间
     *
     * @param maxDate 最大的日期
     */
    public void showDataPick(Context context, int year, int month, int day, long maxDate, DataPickImpl dataPickImpl) {
        Calendar calendar = Calendar.getInstance();

        // A zero field means "use today". Month 0 takes Calendar.MONTH as it is, since that is
        // already 0-based; any other month is 1-based and is shifted down, e.g. 3 becomes 2.
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH);
        } else {
            month -= 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker reports a 0-based month, so 1 is added and callers get 1 to 12.
                dataPickImpl.onDataPick(year, month + 1, dayOfMonth);

            }
        }, year, month, day);
        datePickerDialog.setMyTitle("asdfasdfasdfa");

        // maxDate is in epoch milliseconds, as setMaxDate expects; zero or negative leaves the
        // picker without a limit.
        if (maxDate > 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        datePickerDialog.show();
    }

    public interface DataPickImpl {
        public void onDataPick(int year, int month, int day);
    }
}
