/*
 * Screen for adding, viewing or editing a table reservation. onCreate reads an optional
 * ReserveListBean extra. With no extra the screen adds a reservation through addReserve. With an
 * extra it edits through editReserve, unless the reservation belongs to another salesperson and
 * the current user is not main, in which case every control is disabled. The date picker, the
 * time-period picker and the table chooser's result fill the shared fields mTime,
 * chooseTimeTypeCode and chooseTableId. submit then posts these fields with the form inputs, and
 * on success it returns RESULT_OK to the launching fragment.
 */
package com.melrenia.xysmartdr.module.bookserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.comm.WheelBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WheelPickerHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddEditBookTableActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.chooseTimeCtl)
    CommTextLayout chooseTimeCtl;
    @BindView(R.id.chooseTimeTypeCtl)
    CommTextLayout chooseTimeTypeCtl;
    @BindView(R.id.chooseTableCtl)
    CommTextLayout chooseTableCtl;
    @BindView(R.id.choosePeopleNumCtl)
    CommTextLayout choosePeopleNumCtl;
    @BindView(R.id.contactsCil)
    CommInputLayout contactsCil;
    @BindView(R.id.phoneCil)
    CommInputLayout phoneCil;
    @BindView(R.id.remarksEt)
    EditText remarksEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    /**
     * Null means the screen is adding a new reservation, and submit only sends id and status when
     * this is set.
     */
    private ReserveListBean reserveListBean;
    private TimePickerView pvCustomTime;
    /**
     * Unix seconds of the chosen day's local midnight. A value of 0 means no date has been picked
     * yet, and the table chooser refuses to open in that case.
     */
    private long mTime;
    private String requestApi;
    private String chooseTableId;
    /**
     * Holds "1", "2" or "3": the picker item ids, which also match the bean's time_type values.
     */
    private String chooseTimeTypeCode;

    /**
     * The activity is started from the fragment, so the fragment gets the result and the
     * requestCode.
     */
    public static void startActivityForResult(BaseFragment context, ReserveListBean reserveListBean, int requestCode) {
        Intent intent = new Intent(context.getActivity(), AddEditBookTableActivity.class);
        intent.putExtra("reserveListBean", reserveListBean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_book_table);
        ButterKnife.bind(this);

        reserveListBean = (ReserveListBean) getIntent().getSerializableExtra("reserveListBean");
        if (reserveListBean == null) {
            title.setTitle("添加预约");
            requestApi = Apis.addReserve;
        } else {
            requestApi = Apis.editReserve;
            // Read-only when the reservation's sale_id differs from the current user's id and that
            // user's is_main is not 1.
            if (reserveListBean.getSale_id() != UserHelper.getUser().getId()
                    && UserHelper.getUser().getIs_main() != 1) {
                title.setTitle("查看预约");
                cancelBtn.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
                chooseTimeCtl.setEnabled(false);
                chooseTimeTypeCtl.setEnabled(false);
                chooseTableCtl.setEnabled(false);
                choosePeopleNumCtl.setEnabled(false);
                contactsCil.getEditText().setEnabled(false);
                phoneCil.getEditText().setEnabled(false);
                remarksEt.setEnabled(false);
            } else {
                title.setTitle("编辑预约");
                cancelBtn.setVisibility(View.VISIBLE);
                // Edit mode copies the saved date, period and table into the state fields, so
                // submitting without picking again sends the existing values.
                mTime = reserveListBean.getTime_buf();
                chooseTimeTypeCode = reserveListBean.getTime_type() + "";
                chooseTableId = reserveListBean.getTable_id() + "";
            }

            // These fields are filled in both the read-only and edit cases.
            chooseTableCtl.setText(reserveListBean.getTable_name());
            chooseTimeCtl.setText(reserveListBean.getTime());
            String timeType;
            // Any time_type other than 1 or 2 is shown as evening.
            if (reserveListBean.getTime_type() == 1) {
                timeType = "早上";
            } else if (reserveListBean.getTime_type() == 2) {
                timeType = "中午";
            } else {
                timeType = "晚上";
            }
            chooseTimeTypeCtl.setText(timeType);
            contactsCil.setText(reserveListBean.getContacts());
            phoneCil.setText(reserveListBean.getPhone());
            choosePeopleNumCtl.setText(reserveListBean.getNum() + "");
            // A null remark is shown as an empty field.
            remarksEt.setText(reserveListBean.getRemarks());
        }
    }

    /**
     * Each call builds a new picker. Its range runs from today to January 1 two years after the
     * current year.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();  //系统当前时间
        int year = startDate.get(Calendar.YEAR);
        // Adding 1 and then subtracting it again leaves selectedDate at today, with the current
        // time of day.
        int month = startDate.get(Calendar.MONTH) + 1;
        int day = startDate.get(Calendar.DAY_OF_MONTH);
        selectedDate.set(year, month - 1, day);

        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Month index 0 is January.
        endDate.set(year + 2, 0, 1);

        //时间选择器
        pvCustomTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                chooseTimeCtl.setText(sdf.format(date));
                // The date is cut to midnight and the milliseconds are divided down to seconds,
                // with the remainder dropped. For example, a pick made at 15:30 is stored as that
                // day at 00:00:00.
                mTime = initDateByDay(date).getTime() / 1000L;
                LogUtil.e("frank", mTime + " -- ");
            }
        }).setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(3)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.themeColor))
                .isDialog(false)
                .build();
        pvCustomTime.show();
    }

    /**
     * Zeroes the hour, minute and second in the default time zone. The millisecond field is left
     * as it is.
     */
    private Date initDateByDay(Date originDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(originDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    private OptionsPickerView timeTypeOptions;

    private void showTimeTypeChoose() {
        // The first call creates the picker through the helper and caches it. Later calls show the
        // cached instance again.
        if (timeTypeOptions == null) {
            List<WheelBean> items = new ArrayList<>();
            items.add(new WheelBean("1", "早上"));
            items.add(new WheelBean("2", "中午"));
            items.add(new WheelBean("3", "晚上"));
            timeTypeOptions = WheelPickerHelper.INSTANCE.showOptionsSingleChoose(mContext, "选择时间段", items, new WheelPickerHelper.OnSingleChooseImpl() {
                @Override
                public void onChoose(WheelBean item) {
                    chooseTimeTypeCtl.setText(item.getName());
                    // The item id becomes the time_type value that is sent to the server and
                    // passed to the table chooser.
                    chooseTimeTypeCode = item.getId();
                }
            });
        } else {
            timeTypeOptions.show();
        }
    }


    @OnClick({R.id.chooseTimeCtl, R.id.chooseTimeTypeCtl, R.id.chooseTableCtl, R.id.choosePeopleNumCtl, R.id.submitBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseTimeCtl:
                showDatePicker();
                break;
            case R.id.chooseTimeTypeCtl:
                showTimeTypeChoose();
                break;
            case R.id.chooseTableCtl:
                // A date and a time period must both be chosen first, because the table list is
                // requested for that slot.
                if (mTime == 0) {
                    showToast("请选择预约时间");
                    return;
                } else if (TextUtils.isEmpty(chooseTimeTypeCode)) {
                    showToast("请选择预约时间段");
                    return;
                }
                Intent intent = new Intent(mContext, ChooseBookTableActivity.class);
                // Title text made of the date text, then the period text, then a fixed label
                // suffix.
                intent.putExtra("timeStr", chooseTimeCtl.getText() + chooseTimeTypeCtl.getText() + "可预订桌号列表");
                intent.putExtra("time", "" + mTime); // 请求选择桌号列表
                intent.putExtra("timeType", chooseTimeTypeCode); // 请求选择桌号列表
                // Request code 100 is the one onActivityResult checks for the table result.
                startActivityForResult(intent, 100);
                break;
            case R.id.choosePeopleNumCtl:
                // The text the dialog returns is shown as-is and later sent as num.
                DialogUtils.showChooseDinnerPeopleDialog(mContext, "请选择就餐人数人数", 28, new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String data) {
                        choosePeopleNumCtl.setText(data);
                    }
                });
                break;
            case R.id.submitBtn:
                submit();
                break;
            case R.id.cancelBtn:
                // Cancelling needs confirmation. It then goes through the same submit path with
                // the status forced.
                DialogUtils.showDialog(mContext, "确定要取消预约吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        submit(true);
                    }
                });
                break;
        }
    }

    private void submit() {
        submit(false);
    }

    /**
     * Only the contact and the phone are checked. The date, period, table and number are sent as
     * they are, so mTime goes out as 0 if no date was chosen.
     */
    private void submit(boolean isCancel) {
        String contacts = contactsCil.getText();
        if (TextUtils.isEmpty(contacts)) {
            showToast("请输入联系人");
            return;
        }
        String phone = phoneCil.getText();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话");
            return;
        }

        String remarks = remarksEt.getText().toString();
        showProgress();
        Map<String, String> map = new HashMap<>();
        // Only edit mode sends id and status. The status stays the saved status_buf unless this is
        // a cancel.
        if (reserveListBean != null) {
            map.put("id", reserveListBean.getId() + "");
            int code = reserveListBean.getStatus_buf();
            if (isCancel) {
                code = 4;
            }
            map.put("status", code + ""); // 更新状态
        }

        map.put("time", mTime + "");
        map.put("time_type", "" + chooseTimeTypeCode);
        map.put("table_id", "" + chooseTableId);
        map.put("num", choosePeopleNumCtl.getText());
        map.put("contacts", contacts);
        map.put("phone", phone);
        map.put("remarks", remarks);
        // On success the response data is ignored. The screen sets RESULT_OK and closes, so the
        // launching fragment receives the result.
        post(requestApi, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the screen stays open with the server's message, so the user can
                // retry.
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the table chooser (request 100) updates the table name and
        // id. A cancelled chooser leaves the previous choice in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String tableName = data.getStringExtra("tableName");
                chooseTableId = data.getStringExtra("tableId");
                chooseTableCtl.setText(tableName);
            }
        }
    }
}
