/*
 * Lets the user pick a start day and an end day and returns them to the caller.
 * startActivityForResult passes any earlier choice as "yyyy-MM-dd" extras, which onCreate shows
 * and turns into the pickers' initial days. Each picker is built on the first tap and writes its
 * choice back into its field. ok checks that both fields are filled and that start is not after
 * end, then finishes with RESULT_OK and the dates both as text and as stamps divided by 1000.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.CommTextLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description:自定义选择日期
 */

public class ChooseDateActivity extends BaseActivity {
    /**
     * Null or empty dates open with blank fields and both pickers on today.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String startDate, String endDate) {
        Intent intent = new Intent(activity, ChooseDateActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.closeIv)
    ImageView closeIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.startDateCcl)
    CommTextLayout startDateCcl;
    @BindView(R.id.endDateCcl)
    CommTextLayout endDateCcl;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.popup_window)
    RelativeLayout popupWindow;
    private TimePickerView startPvOptioins;
    private TimePickerView endPvOptioins;

    private String startDate;
    private String endDate;
    private Calendar chooseStartDate;
    private Calendar chooseEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        ButterKnife.bind(this);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        // Both calendars default to today; a passed date replaces that.
        chooseStartDate = Calendar.getInstance();
        chooseEndDate = Calendar.getInstance();

        int year = chooseStartDate.get(Calendar.YEAR);
        int month = chooseStartDate.get(Calendar.MONTH);
        int day = chooseStartDate.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(startDate)) {
            startDateCcl.setText(startDate);
            String[] split = startDate.split("-");
            int choose_year = Integer.parseInt(split[0]);
            // Calendar months are 0-based, so "…-03-15" sets month 2, day 15; the string needs
            // three numeric parts separated by "-".
            int choose_month = Integer.parseInt(split[1]) - 1;
            int choose_day = Integer.parseInt(split[2]);
            chooseStartDate.set(choose_year, choose_month, choose_day);
        } else {
            chooseStartDate.set(year, month, day);
        }
        if (!TextUtils.isEmpty(endDate)) {
            endDateCcl.setText(endDate);
            String[] split = endDate.split("-");
            int choose_year = Integer.parseInt(split[0]);
            int choose_month = Integer.parseInt(split[1]) - 1;
            int choose_day = Integer.parseInt(split[2]);
            chooseEndDate.set(choose_year, choose_month, choose_day);
        } else {
            chooseEndDate.set(year, month, day);
        }
    }

    @Override
    public boolean isRequestedOrientation() {
        return false;
    }

    @OnClick({R.id.closeIv, R.id.startDateCcl, R.id.endDateCcl, R.id.okBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.startDateCcl:
                showStartDatePicker(startDateCcl);
                break;
            case R.id.endDateCcl:
                showEndDatePicker(endDateCcl);
                break;
            case R.id.okBtn:
                ok();
                break;

        }
    }

    /**
     * 说明：选择确定
     */
    private void ok() {
        String startDateStr = startDateCcl.getText();
        String endDateStr = endDateCcl.getText();
        if (TextUtils.isEmpty(startDateStr)) {
            showToast("请选择开始日期");
            return;
        }
        if (TextUtils.isEmpty(endDateStr)) {
            showToast("请选择结束日期");
            return;
        }

        // Both texts come from the pickers in yyyy-MM-dd, so one pattern parses both; equal days
        // pass, and only a start after the end is refused.
        long startDateL = TimeUtils.date2TimeStamp(startDateStr, "yyyy-MM-dd");

        long endDateL = TimeUtils.date2TimeStamp(endDateStr, "yyyy-MM-dd");

        if (startDateL > endDateL) {
            showToast("开始时间不能大于结束时间");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("startDate", startDateStr);
        intent.putExtra("endDate", endDateStr);
        // Stamps are divided by 1000 and sent as strings.
        intent.putExtra("startDateStamp", (startDateL / 1000) + "");
        intent.putExtra("endDateStamp", (endDateL / 1000) + "");
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 说明：显示日期选择器
     */
    private void showStartDatePicker(CommTextLayout textLayout) {
        // Built once and reused, so its range, initial day and target field are fixed at the first
        // tap.
        if (startPvOptioins == null) {
            //时间选择器
            Calendar startCalendar = Calendar.getInstance();//开始日期
            // The range runs from a fixed earliest day to today, so future days cannot be picked.
            startCalendar.set(2010, 0, 1);
            Calendar endCalendar = Calendar.getInstance();//当前日期
            Calendar calendar = Calendar.getInstance();
            endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Only the year, month and day wheels are shown; the callback writes the day as
            // yyyy-MM-dd into the field that ok reads.
            startPvOptioins = new TimePickerBuilder(this, (date, v) -> {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//这里获取的time,已经去除了时分秒
                String formatTime = simpleDateFormat.format(date);
                textLayout.setText(formatTime);
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("选择开始日期")
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.textGray))
                    .setDate(chooseStartDate)
                    .setRangDate(startCalendar, endCalendar)
                    .isCyclic(false)
                    .build();
        }
        startPvOptioins.show();
    }

    /**
     * 说明：显示日期选择器
     */
    private void showEndDatePicker(CommTextLayout textLayout) {
        // Same as the start picker, but it opens on chooseEndDate; the check that start is not
        // after end is left to ok.
        if (endPvOptioins == null) {
            //时间选择器
            Calendar startCalendar = Calendar.getInstance();//开始日期
            startCalendar.set(2010, 0, 1);
            Calendar endCalendar = Calendar.getInstance();//当前日期
            Calendar calendar = Calendar.getInstance();
            endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            endPvOptioins = new TimePickerBuilder(this, (date, v) -> {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//这里获取的time,已经去除了时分秒
                String formatTime = simpleDateFormat.format(date);
                textLayout.setText(formatTime);
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("选择结束日期")
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.textGray))
                    .setDate(chooseEndDate)
                    .setRangDate(startCalendar, endCalendar)
                    .isCyclic(false)
                    .build();
        }
        endPvOptioins.show();
    }


}
