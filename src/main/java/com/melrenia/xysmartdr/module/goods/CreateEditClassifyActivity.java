/*
 * Lets the user create or edit a goods category: its name, a required flag, which weekdays it is
 * supplied on and up to three daily time windows, then posts the form to the add or update
 * endpoint. The first startActivity packs an existing category into Intent extras and the second
 * opens a blank one. onCreate reads the extras and checks radio buttons, which fires the listeners
 * set up in initView. Those listeners fill supply_date_range and supply_time_type, which ok()
 * later reads. Time rows live as child views of timeLlt, and that child list is the only record of
 * the windows until ok() turns it into JSON.
 */
package com.melrenia.xysmartdr.module.goods;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.goods.bean.SupplyTime;
import com.melrenia.xysmartdr.module.setting.StoreStateTimeActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.utils.UIUtil;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateEditClassifyActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.classifyNameCil)
    CommInputLayout classifyNameCil;
    @BindView(R.id.dayStateRG)
    RadioGroup dayStateRG;
    @BindView(R.id.everyDayRb)
    RadioButton everyDayRb;
    @BindView(R.id.chooseDayRb)
    RadioButton chooseDayRb;
    @BindView(R.id.weekLlt)
    LinearLayout weekLlt;
    @BindView(R.id.timeStateRg)
    RadioGroup timeStateRg;
    @BindView(R.id.everyTimeRb)
    RadioButton everyTimeRb;
    @BindView(R.id.chooseTimeRb)
    RadioButton chooseTimeRb;
    @BindView(R.id.timeLlt)
    LinearLayout timeLlt;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.addTimeTv)
    TextView addTimeTv;
    @BindView(R.id.switchRequired)
    SwitchCompat switchRequired;
    /**
     * Category id from the Intent; -1 (no extra) selects create mode and is also what ok() sends
     * as "id" in that case.
     */
    private int id;
    private String name;
    /**
     * Caller's list position, passed back untouched in the result Intent so the caller can update
     * that row.
     */
    private int itemPosition;
    private int printer_status;
    private String kitchen_sn;
    private String kitchen_key;
    private String mSn, mKey;
    /**
     * Holds the required switch state; seeded from the is_required extra and then kept in step by
     * the switch listener.
     */
    private Boolean required;
    /**
     * Request body for the submit call; ok() clears and rebuilds it each time, so entries put here
     * in onCreate do not survive into a request.
     */
    Map<String,String> params = new HashMap<>();
    /**
     * "0" for every day or "2" for chosen weekdays; only the dayStateRG listener writes it.
     */
    private String supply_date_range;
    /**
     * "1" for all day or "2" for chosen time windows; only the timeStateRg listener writes it.
     */
    private String supply_time_type;
    /**
     * Endpoint picked in onCreate by mode: add when id is -1, update otherwise.
     */
    private String requestApi;

    /**
     * Opens the screen in edit mode for result. is_required travels as an int where any value
     * above 0 counts as true. The time windows are flattened into a JSON array string of
     * start_time/end_time objects, e.g. [{"start_time":"08:00","end_time":"10:00"}]; an empty list
     * gives "[]". JSONException can come from JSONObject.put.
     */
    public static void startActivity(BaseActivity context,int itemPosition,int id, String name, int printer_status, String kitchen_sn, String kitchen_key, int requestCode, int isRequired, String supply_date_range, String supply_time_type, List<SupplyTime> supply_time) throws JSONException {
        Intent intent = new Intent(context, CreateEditClassifyActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("itemPosition",itemPosition);
        intent.putExtra("name",name);
        intent.putExtra("printer_status",printer_status);
        intent.putExtra("kitchen_sn",kitchen_sn);
        intent.putExtra("kitchen_key",kitchen_key);

        intent.putExtra("is_required",isRequired);
        intent.putExtra("supply_date_range",supply_date_range);
        intent.putExtra("supply_time_type",supply_time_type);

        JSONArray jsonArray = new JSONArray();
        for (SupplyTime time : supply_time) {
            JSONObject jo = new JSONObject();
            jo.put("start_time",time.getStart_time());
            jo.put("end_time",time.getEnd_time());
            jsonArray.put(jo);
        }
        intent.putExtra("supply_time",jsonArray.toString());
        context.startActivityForResult(intent, requestCode);
    }

    public static class TimeEntity{
        public String start_time,end_time;

        public TimeEntity(String start_time, String end_time) {
            this.start_time = start_time;
            this.end_time = end_time;
        }
    }

    /**
     * Opens the screen in create mode: with no extras, onCreate sees id as -1.
     */
    public static void startActivity(BaseActivity context, int requestCode) {
        Intent intent = new Intent(context, CreateEditClassifyActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_classify);
        ButterKnife.bind(this);
        // initView must run before the setChecked calls below; the radio group listeners fill
        // supply_date_range and supply_time_type, and they only react to changes made after they
        // are attached.
        initView();


        id = getIntent().getIntExtra("id",-1);
        itemPosition = getIntent().getIntExtra("itemPosition", -1);
        name = getIntent().getStringExtra("name");
        printer_status = getIntent().getIntExtra("printer_status", 0);
        kitchen_sn = getIntent().getStringExtra("kitchen_sn");
        kitchen_key = getIntent().getStringExtra("kitchen_key");
        mSn = kitchen_sn;
        mKey = kitchen_key;

        required = getIntent().getIntExtra("is_required", 0) > 0;
        // the fields supply_time_type / supply_date_range are set by the radio group listeners
        String supplyTimeType = getIntent().getStringExtra("supply_time_type");
        String supplyDateRange = getIntent().getStringExtra("supply_date_range");
        String supply_time = getIntent().getStringExtra("supply_time");


        if (id == -1) {
            titleLayout.setTitle("新增分类");
            requestApi = Apis.addGoodsClass;


            everyDayRb.setChecked(true);

            everyTimeRb.setChecked(true);

         }else {
            requestApi = Apis.updateGoodsClass;
            titleLayout.setTitle("修改分类");
            okBtn.setText("确定修改");
            classifyNameCil.setText(name);
            switchRequired.setChecked(required);

            // Any value other than "0" is treated as chosen weekdays. Each weekday child whose
            // String tag appears in the range is preselected; e.g. "1,3,5" marks the children
            // tagged "1", "3" and "5". The match is a substring test on the whole range string.
            if (Objects.equals(supplyDateRange, "0")) {
                everyDayRb.setChecked(true);
            }else {
                chooseDayRb.setChecked(true);
                for (int i = 0; i < weekLlt.getChildCount(); i++) {
                    View view = weekLlt.getChildAt(i);
                    String tag = (String) view.getTag();
                    if (supplyDateRange.contains(tag)) {
                        view.setSelected(true);
                    }
                }
            }


            // "1" means all day; any other non-empty type checks the chosen-time button and
            // rebuilds one row per stored window from the JSON made by startActivity.
            if (!supplyTimeType.isEmpty()) {
                if (Objects.equals(supplyTimeType, "1")) {
                    everyTimeRb.setChecked(true);
                } else {
                    chooseTimeRb.setChecked(true);

                    if (!supply_time.isEmpty()) {
                        List<SupplyTime> supplyTimes = GsonUtils.deSerializedFromJson(supply_time, new TypeToken<List<SupplyTime>>() {
                        }.getType());
                        for (SupplyTime time : supplyTimes) {
                            addTimeLayout(time.start_time,time.end_time);
                        }
                    }



                }
            }


        }

        params.put("printer_status", printer_status == 1 ? "1" : "0");



    }

    private void initView() {
        // The weekday row is hidden for every day and shown otherwise. The chosen-day state itself
        // is kept as each child view's selected flag.
        dayStateRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.everyDayRb) {
                    weekLlt.setVisibility(View.GONE);
                    supply_date_range = "0";
                } else {
                    weekLlt.setVisibility(View.VISIBLE);
                    supply_date_range = "2";
                }
            }
        });
        // Showing or hiding the time widgets does not remove existing rows; ok() only reads them
        // when the type is "2".
        timeStateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.everyTimeRb) {
                    tv1.setVisibility(View.GONE);
                    addTimeTv.setVisibility(View.GONE);
                    timeLlt.setVisibility(View.GONE);
                    supply_time_type = "1";
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    addTimeTv.setVisibility(View.VISIBLE);
                    timeLlt.setVisibility(View.VISIBLE);
                    supply_time_type = "2";
                }
            }
        });

        // Each weekday child toggles its own selected state on tap; ok() later collects the tags
        // of the selected children.
        for (int i = 0; i < weekLlt.getChildCount(); i++) {
            View view = weekLlt.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }

        switchRequired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                required = isChecked;
            }
        });
    }

    @OnClick({R.id.addTimeTv, R.id.okBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.addTimeTv:
                // At most three rows are allowed; the count is the live child count, so deleting a
                // row frees a slot.
                if (timeLlt.getChildCount() == 3) {
                    showToast("最多添加3段");
                    return;
                } else {
                    addTimeLayout();
                }
                break;
            case R.id.okBtn:
                ok();
                break;
        }
    }



    /**
     * Adds an empty row; both times stay blank until picked.
     */
    private void addTimeLayout() {
        addTimeLayout("","");
    }

    /**
     * Builds one time-window row, wires its delete and two picker buttons, and appends it to
     * timeLlt with a 15dp bottom margin. Each listener captures this row's view, so it acts on
     * this row even after other rows are removed.
     */
    private void addTimeLayout(String start,String end) {
        View view = View.inflate(mContext, R.layout.time_state, null);
        TextView startTimeTv = view.findViewById(R.id.startTimeTv);
        TextView endTimeTv = view.findViewById(R.id.endTimeTv);
        TextView deleteTv = view.findViewById(R.id.deleteTv);
        startTimeTv.setText(start);
        endTimeTv.setText(end);

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mContext, "确定要删除时间段吗?", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        // Removing the child is the whole delete; no other list holds the windows.
                        timeLlt.removeView(view);
                    }
                });
            }
        });

        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current index of this row, rows may have been removed since it was added
                int position = timeLlt.indexOfChild(view);
                String s1 = startTimeTv.getText().toString();
                // A blank field opens the picker at 00:00; otherwise the "HH:mm" text is split to
                // give the picker its first hour and minute.
                if (TextUtils.isEmpty(s1)) {
                    s1 = "00:00";
                }
                String[] s11 = s1.split(":");
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-pads to "HH:mm"; e.g. hour 9 and minute 5 give "09:05", and 14 and
                        // 30 give "14:30".
                        String time = (hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute);
                        // The start is rejected if it is not before this row's end; the check is
                        // skipped while the end is still blank.
                        if (checkStarEndTime(time, endTimeTv.getText().toString())) {
                            showToast("结束时间不能大于等于开始时间");
                            return;
                        }

                        // The pair is checked against every other row with the new start and the
                        // current end; the text only changes if both checks pass.
                        if (checkTime(time, endTimeTv.getText().toString(), position)) {
                            showToast("该时间与其他时间段冲突，请重新选择");
                            return;
                        }
                        startTimeTv.setText(time);
                    }
                }, Integer.parseInt(s11[0]), Integer.parseInt(s11[1]), true);
                timePickerDialog.show();
            }
        });
        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current index of this row, rows may have been removed since it was added
                int position = timeLlt.indexOfChild(view);
                // Same flow as the start picker, with the new value tested as the end against this
                // row's current start.
                String s1 = endTimeTv.getText().toString();
                if (TextUtils.isEmpty(s1)) {
                    s1 = "00:00";
                }
                String[] s11 = s1.split(":");
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String time = (hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute);
                        if (checkStarEndTime(startTimeTv.getText().toString(), time)) {
                            showToast("结束时间不能大于等于开始时间");
                            return;
                        }

                        if (checkTime(startTimeTv.getText().toString(), time, position)) {
                            showToast("该时间与其他时间段冲突，请重新选择");
                            return;
                        }
                        endTimeTv.setText(time);
                    }
                }, Integer.parseInt(s11[0]), Integer.parseInt(s11[1]), true);
                timePickerDialog.show();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = UIUtil.dp2px(15.0F);
        view.setLayoutParams(layoutParams);
        timeLlt.addView(view);
    }

    /**
     * Returns true when both strings are non-empty and the end's TimeUtils.timeToInt value is not
     * after the start's; e.g. start "10:00" and end "09:30", or equal times, return true. If
     * either side is blank it returns false, so a half-filled row passes.
     */
    private boolean checkStarEndTime(String startStr, String endStr) {
        if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
            int st = TimeUtils.timeToInt(startStr);
            int et = TimeUtils.timeToInt(endStr);
            return et <= st;
        }
        return false;
    }

    /**
     * Returns true if the candidate window cs–ce overlaps any row other than position. Each row
     * counts as a conflict if the candidate start lies inside it, the candidate end lies inside
     * it, or the candidate wraps it. The bounds are inclusive; e.g. an existing row 10:00–12:00
     * conflicts with a new start of 12:00 or 11:00. A candidate value of 0 is left out of the
     * range tests.
     */
    private boolean checkTime(String cs, String ce, int position) {
        if (timeLlt.getChildCount() > 0) {
            int cst = TimeUtils.timeToInt(cs);
            int cet = TimeUtils.timeToInt(ce);
            for (int i = 0; i < timeLlt.getChildCount(); i++) {
                if (i == position) continue;
                View view = timeLlt.getChildAt(i);
                TextView startTimeTv = view.findViewById(R.id.startTimeTv);
                TextView endTimeTv = view.findViewById(R.id.endTimeTv);
                String startStr = startTimeTv.getText().toString();
                String endStr = endTimeTv.getText().toString();
                int st = TimeUtils.timeToInt(startStr);
                int et = TimeUtils.timeToInt(endStr);
                LogUtil.e("frank", "startStr=" + startStr + " st=" + st + " endStr=" + endStr + " et=" + et);
                LogUtil.e("frank", "cst=" + cst + " cet=" + cet);


                if ((cst > 0 && cst >= st && cst <= et)
                        || (cet > 0 && cet >= st && cet <= et)
                        || (cst > 0 && cet > 0 && cst < st && cet > et)
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    private void ok() {
        final String classifyName = classifyNameCil.getText();
        if (TextUtils.isEmpty(classifyName)) {
            showToast("请输入分类名称");
            return;
        }

        // Rebuilt from scratch on every submit, so fields left over from an earlier failed attempt
        // are not sent.
        params.clear();
        params.put("printer_status", printer_status == 1 ? "1" : "0");
        params.put("id",id+"");
        params.put("name",classifyName);


        // The default "0" means every day. For chosen days the selected tags are joined with
        // commas and the trailing comma is cut off; e.g. tags "1" and "3" give "1,3". If no day is
        // selected, nothing is sent.
        String str = "0";
        if (supply_date_range == "2") {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < weekLlt.getChildCount(); i++) {
                View view = weekLlt.getChildAt(i);
                if (view.isSelected()) {
                    stringBuilder.append(view.getTag() + ",");
                }
            }
            if (stringBuilder.length() <= 0) {
                showToast("请选择营业日");
                return;
            } else {
                str = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }
        params.put("supply_date_range",str);

        // supply_time is only added for the chosen-time type. Every row must have both times set
        // and they must differ; the toast gives the 1-based row number of the first bad row.
        if (supply_time_type == "2") {
            if (timeLlt.getChildCount()<=0){
                showToast("请添加时间段");
                return;
            }
            List<StoreStateTimeActivity.TimeEntity> list = new ArrayList<>();
            for (int i = 0; i < timeLlt.getChildCount(); i++) {
                View view = timeLlt.getChildAt(i);
                TextView startTimeTv = view.findViewById(R.id.startTimeTv);
                TextView endTimeTv = view.findViewById(R.id.endTimeTv);
                String startStr = startTimeTv.getText().toString();
                String endStr = endTimeTv.getText().toString();
                if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr) || startStr.equals(endStr)) {
                    showToast("第"+(i+1)+"条时间段不合法，请删除或编辑合法时间段");
                    return;
                }
                list.add(new StoreStateTimeActivity.TimeEntity(startTimeTv.getText().toString(),endTimeTv.getText().toString()));
            }

            String json = GsonUtils.serializedToJson(list);
            params.put("supply_time",json);

        }
        // This is sent even when no radio listener has run yet; in that case the map holds a null
        // value for it.
        params.put("supply_time_type",supply_time_type);

        params.put("is_required",required?"1":"0");



        showProgress();
        // On success the screen returns RESULT_OK with the new name, the caller's item position
        // and the printer and kitchen values it was given, then closes. On error it stays open so
        // the user can retry.
        post(requestApi, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                Intent intent = new Intent();
                intent.putExtra("changeName", classifyName);
                intent.putExtra("itemPosition", itemPosition);
                intent.putExtra("printer_status", printer_status);
                intent.putExtra("kitchen_sn", kitchen_sn);
                intent.putExtra("kitchen_key", kitchen_key);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

}
