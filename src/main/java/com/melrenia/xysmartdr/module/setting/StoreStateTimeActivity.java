/*
 * Lets a store view and edit its business days and up to three daily time ranges, then save them
 * to the server. onCreate binds the views, installs listeners in initView, then loadData fetches
 * the current settings and fills the screen by checking radio buttons. Those radio listeners set
 * dayStateType and timeStateType and show or hide the sections. Week-day children act as toggles
 * through their selected flag and carry their day code as a tag, and each time range is an
 * inflated row inside timeLlt. Time pickers check a new value against its own row
 * (checkStarEndTime) and the other rows (checkTime) before showing it, and save reads the views
 * back into params and posts them.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.setting.bean.BusinessTimeBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreStateTimeActivity extends BaseActivity {

    @BindView(R.id.weekLlt)
    LinearLayout weekLlt;
    @BindView(R.id.timeLlt)
    LinearLayout timeLlt;
    @BindView(R.id.addTimeTv)
    TextView addTimeTv;
    @BindView(R.id.dayStateRG)
    RadioGroup dayStateRG;
    @BindView(R.id.timeStateRg)
    RadioGroup timeStateRg;
    @BindView(R.id.everyDayRb)
    RadioButton everyDayRb;
    @BindView(R.id.chooseDayRb)
    RadioButton chooseDayRb;
    @BindView(R.id.everyTimeRb)
    RadioButton everyTimeRb;
    @BindView(R.id.chooseTimeRb)
    RadioButton chooseTimeRb;
    @BindView(R.id.tv1)
    TextView tv1;

    /**
     * Set only by the timeStateRg listener: 1 for everyTimeRb, 2 for the other button, and 0 until
     * a check event fires; save sends it as business_time_type.
     */
    private int timeStateType;
    /**
     * Set only by the dayStateRG listener: 1 for everyDayRb, 2 otherwise. save turns 1 into the
     * date value "0" and 2 into the selected week tags.
     */
    private int dayStateType;
    /**
     * Request body for save. It is cleared at the start of each save so that keys from an earlier
     * attempt, such as business_time, don't carry over.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_state_time);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        // Fires both on user taps and when loadData calls setChecked, so the type fields and
        // section visibility also follow the loaded data.
        dayStateRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.everyDayRb) {
                    weekLlt.setVisibility(View.GONE);
                    dayStateType = 1;
                } else {
                    weekLlt.setVisibility(View.VISIBLE);
                    dayStateType = 2;
                }
            }
        });
        timeStateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.everyTimeRb) {
                    tv1.setVisibility(View.GONE);
                    addTimeTv.setVisibility(View.GONE);
                    timeLlt.setVisibility(View.GONE);
                    timeStateType = 1;
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    addTimeTv.setVisibility(View.VISIBLE);
                    timeLlt.setVisibility(View.VISIBLE);
                    timeStateType = 2;
                }
            }
        });

        // Each week child flips its own selected flag on tap; loadData and save read this flag
        // together with the child's String tag as the day code.
        for (int i = 0; i < weekLlt.getChildCount(); i++) {
            final View child = weekLlt.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(!view.isSelected());
                }
            });
        }
    }

    private void loadData() {
        showProgress();
        post(Apis.getBusinessTime, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String s, String s1) {
                hideProgress();
                // s1 holds the JSON body; if it doesn't parse into a bean, the screen stays in its
                // unset state.
                BusinessTimeBean b = GsonUtils.jsonToBean(s1, BusinessTimeBean.class);
                if (null != b) {
                    // The check uses contains against each child's tag, so a range such as "1,3"
                    // selects the children tagged "1" and "3".
                    if (b.getBusiness_date_range().equals("0")) {
                        // 营业日 1每天2指定天
                        ((RadioButton) dayStateRG.getChildAt(0)).setChecked(true);
                    } else {
                        ((RadioButton) dayStateRG.getChildAt(1)).setChecked(true);
                        for (int i = 0; i < weekLlt.getChildCount(); i++) {
                            View child = weekLlt.getChildAt(i);
                            String tag = (String) child.getTag();
                            if (b.getBusiness_date_range().contains(tag)) {
                                child.setSelected(true);
                            }
                        }
                    }

                    // A non-empty list selects the second time radio and appends one row per range
                    // through addTimeLayout, with the text already filled in.
                    if (null != b.getBusiness_time() && b.getBusiness_time().size() > 0) {
                        ((RadioButton) timeStateRg.getChildAt(1)).setChecked(true);
                        for (BusinessTimeBean.TimeBean data : b.getBusiness_time()) {
                            addTimeLayout(data.getStart_time(), data.getEnd_time());
                        }
                    } else {
                        ((RadioButton) timeStateRg.getChildAt(0)).setChecked(true);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                hideProgress();
                // The screen closes once the error dialog is dismissed, so a failed load never
                // leaves an empty editor open.
                showHintDialog(s).setOnDismissListener(dialog -> {
                    finish();
                });
            }
        });



    }

    @OnClick({R.id.addTimeTv, R.id.saveBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addTimeTv:
                // Caps the number of rows at three; deleting a row frees a slot.
                if (timeLlt.getChildCount() == 3) {
                    showToast("最多添加3段");
                    return;
                }
                addTimeLayout();
                break;
            case R.id.saveBtn:
                save();
                break;
        }
    }

    private void save() {
        params.clear();
        // "0" is the every-day value sent to the server; it is replaced only when dayStateType is
        // 2.
        String date = "0";
        // 1.营业日
        if (dayStateType == 2) {
            StringBuilder dateSb = new StringBuilder();
            for (int i = 0; i < weekLlt.getChildCount(); i++) {
                View child = weekLlt.getChildAt(i);
                if (child.isSelected()) {
                    // Example: days tagged "1" and "3" selected build "1,3,", and the trailing
                    // comma is cut off below to give "1,3".
                    dateSb.append(child.getTag() + ",");
                }
            }
            if (dateSb.length() <= 0) {
                showToast("请选择营业日");
                return;
            }

            date = dateSb.substring(0, dateSb.length() - 1);
        }

        // 2.营业时间
        if (timeStateType == 2) {
            if (timeLlt.getChildCount() <= 0) {
                showToast("请添加时间段");
                return;
            }
            List<TimeEntity> timeList = new ArrayList<>();
            for (int i = 0; i < timeLlt.getChildCount(); i++) {
                View child = timeLlt.getChildAt(i);
                TextView startTimeTv = child.findViewById(R.id.startTimeTv);
                TextView endTimeTv = child.findViewById(R.id.endTimeTv);

                String tvString1=startTimeTv.getText().toString();
                String tvString2=endTimeTv.getText().toString();

                // A row with a blank side, or with the same start and end, stops the whole save;
                // the toast names the row by its 1-based position.
                if (TextUtils.isEmpty(tvString1)
                        || TextUtils.isEmpty(tvString2)
                        || tvString1.equals(tvString2)) {
                    showToast("第" + (i + 1) + "条时间段不合法，请删除或编辑合法时间段");
                    return;
                }
                TimeEntity startEndTimeBean = new TimeEntity(startTimeTv.getText().toString(), endTimeTv.getText().toString());
                timeList.add(startEndTimeBean);
            }
            // business_time is sent only for timeStateType 2, as a JSON array of TimeEntity
            // objects.
            params.put("business_time", GsonUtils.serializedToJson(timeList));
        }

        params.put("business_date_range", date);
        // Sent as a string, so it is "0" if no radio event ever set it.
        params.put("business_time_type", "" + timeStateType);
        showProgress();
        post(Apis.setBusinessTime, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String s, String s1) {
                hideProgress();
                showToast(s);
                // The screen closes only on success; on error it stays open so the user can retry.
                finish();
            }

            @Override
            public void onError(int i, String s) {
                hideProgress();
                showToast(s);
            }
        });
    }

    private void addTimeLayout() {
        // Adds a blank row; its pickers then open at 00:00.
        addTimeLayout("","");
    }

    private void addTimeLayout(String startStr,String endStr) {
        // Every listener below captures this row's own views, and timeLlt.indexOfChild(view) gives
        // the row's current position when a time is picked.
        final View view = View.inflate(mContext, R.layout.time_state, null);
        final TextView startTimeTv = view.findViewById(R.id.startTimeTv);
        final TextView endTimeTv = view.findViewById(R.id.endTimeTv);
        final TextView deleteTv = view.findViewById(R.id.deleteTv);
        startTimeTv.setText(startStr);
        endTimeTv.setText(endStr);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mContext, "确定要删除时间段吗?", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        // Removing a row shifts the indices of later rows, which is why the
                        // pickers look up the index at pick time.
                        timeLlt.removeView(view);
                    }
                });
            }
        });
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startStr = startTimeTv.getText().toString();
                if (TextUtils.isEmpty(startStr)) {
                    // A blank start opens the picker at 00:00; the split on ":" needs the text to
                    // be hour:minute so Integer.valueOf can read both parts.
                    startStr = "00:00";
                }
                String[] s = startStr.split(":");
                new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker v, int hourOfDay, int minute) {

                        // Zero-pads both parts: hour 9 and minute 5 give "09:05", and 14 and 30
                        // give "14:30".
                        String s1 = (hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay))
                                + ":" + (minute > 9 ? minute : ("0" + minute));

                        // The pick is checked against the row's current end; checkStarEndTime
                        // passes it if the end is still blank.
                        if (checkStarEndTime(s1, endTimeTv.getText().toString())) {
                            showToast("结束时间不能大于等于开始时间");
                            return;
                        }
                        // the row's index may have shifted after deletions
                        if (checkTime(s1, endTimeTv.getText().toString(), timeLlt.indexOfChild(view))) {
                            showToast("该时间与其他时间段冲突，请重新选择");
                            return;
                        }
                        // The text changes only after both checks pass, so a rejected pick keeps
                        // the old value.
                        startTimeTv.setText(s1);
                    }
                }, Integer.valueOf(s[0]), Integer.valueOf(s[1]), true).show();
            }
        });

        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endStr = endTimeTv.getText().toString();
                if (TextUtils.isEmpty(endStr)) {
                    endStr = "00:00";
                }
                // Same as the start picker: a blank end opens at 00:00.
                String[] s = endStr.split(":");
                new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker v, int hourOfDay, int minute) {

                        String s1 = (hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay))
                                + ":" + (minute > 9 ? minute : ("0" + minute));


                        // The picked end is checked against the row's current start.
                        if (checkStarEndTime(startTimeTv.getText().toString(), s1)) {
                            showToast("结束时间不能大于等于开始时间");
                            return;
                        }

                        // The row's own index is passed so that checkTime skips comparing the row
                        // with itself.
                        if (checkTime(startTimeTv.getText().toString(), s1, timeLlt.indexOfChild(view))) {
                            showToast("该时间与其他时间段冲突，请重新选择");
                            return;
                        }
                        endTimeTv.setText(s1);
                    }
                }, Integer.valueOf(s[0]), Integer.valueOf(s[1]), true).show();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 15dp gap below each row.
        params.bottomMargin = UIUtil.dp2px(15);
        view.setLayoutParams(params);
        timeLlt.addView(view);
    }

    /**
     * Gson serializes these public fields, so start_time and end_time become the JSON keys of each
     * business_time item.
     */
    public static class TimeEntity {
        public TimeEntity(String start_time, String end_time) {
            this.start_time = start_time;
            this.end_time = end_time;
        }

        public String start_time;
        public String end_time;

    }

    /**
     * 开始和结束时间冲突检测(结束时间小于等于开始时间时返回true)
     */
    private boolean checkStarEndTime(String startTime, String endTime) {
        // If either side is blank the result is false, so a half-filled row passes here; save
        // rejects blank sides later.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            int st = TimeUtils.timeToInt(startTime);
            int et = TimeUtils.timeToInt(endTime);
            return et <= st;
        }
        return false;
    }


    /**
     * 获取输入的时间段是否和其他时间段冲突(跳过position所在的时间段)
     */
    private boolean checkTime(String startTime, String endTime,int position) {
        // Reports a clash if the new range's start falls inside another row's range, its end falls
        // inside, or it wholly encloses another row. Shared endpoints count as a clash because
        // both bounds are inclusive, so 09:00-12:00 and 12:00-14:00 collide. A new end that
        // converts to 0 is left out of the clauses that use it. A new start that converts to 0 is
        // left out of the start-inside clause, and a blank start is also left out of the enclosing clause.
        if (timeLlt.getChildCount() > 0) {

            // The candidate range is converted once, outside the loop, and compared as integers
            // from TimeUtils.timeToInt.
            int cst = TimeUtils.timeToInt(startTime);
            int cet = TimeUtils.timeToInt(endTime);

            for(int i=0;i< timeLlt.getChildCount();i++){
                // Skips the row being edited, so its old values can't clash with its new ones.
                if(i==position){
                    continue;
                }
                View child = timeLlt.getChildAt(i);
                TextView startTimeTv = child.findViewById(R.id.startTimeTv);
                TextView endTimeTv = child.findViewById(R.id.endTimeTv);

                String startStr=startTimeTv.getText().toString();
                String endStr = endTimeTv.getText().toString();

                int st = TimeUtils.timeToInt(startStr);
                int et = TimeUtils.timeToInt(endStr);

                LogUtil.e("frank","startStr="+startStr+" st="+st+" endStr="+endStr+" et="+et);
                LogUtil.e("frank","cst="+cst+" cet="+cet);

                // Returns at the first clashing row. Other rows still take part even if a side is
                // blank, using whatever timeToInt returns for the blank text.
                if ((cst > 0 && cst >= st && cst <= et)
                        || (cet > 0 && cet >= st && cet <= et)
                        || (!TextUtils.isEmpty(startTime) && cet > 0 && cst < st && cet > et)) {
                    return true;
                }
            }
        }
        // No rows, or no clash with any row other than position, means no conflict.
        return false;
    }

}
