/*
 * Lets the user edit member settings: a discount, reward points, the tea_status switch and an
 * integral payment switch with three limit fields. onCreate loads the current values from
 * Apis.getInfo. updateUI then fills the fields, shows or hides the limit fields to match the
 * switch, and only after that attaches the switch listeners. Pressing save checks the discount and
 * points fields and posts every value to Apis.setInfo.
 */
package com.melrenia.xysmartdr.module.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.vip.bean.VipConfigBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP消费积分、折扣 专用配置
 *
 */
public class VipConfigActivity extends BaseActivity {

    @BindView(R.id.discountCil)
    CommInputLayout discountCil;
    @BindView(R.id.integralValueCil)
    CommInputLayout integralValueCil;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.teaIntegralStatusSw)
    Switch teaIntegralStatusSw;
    @BindView(R.id.integralPayStatusSw)
    Switch integralPayStatusSw;
    @BindView(R.id.integralPayStartCil)
    CommInputLayout integralPayStartCil;
    @BindView(R.id.integralPayMaxCil)
    CommInputLayout integralPayMaxCil;
    @BindView(R.id.integralPayRatioBufCil)
    CommInputLayout integralPayRatioBufCil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_config);
        ButterKnife.bind(this);

        getViewConfig();
    }

    /**
     * Requests with an empty parameter map; the progress indicator is hidden on both the success
     * and the error path.
     */
    private void getViewConfig() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        post(Apis.getInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // updateUI guards against a null bean and shows a format-error toast in that case.
                VipConfigBean vipConfigBean = GsonUtils.jsonToBean(data, VipConfigBean.class);
                updateUI(vipConfigBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    private void updateUI(VipConfigBean vipConfigBean) {
        // A null bean stops here, leaving the fields empty and no switch listeners attached.
        if (vipConfigBean == null){
            showToast("数据格式错误");
            return;
        }
        String integral = vipConfigBean.getIntegral();
        String discount = vipConfigBean.getDiscount();
        // Empty values are shown as blank fields, which save then treats as "no discount" and "no
        // reward".
        discountCil.setText(isEmpty(discount) ? "" : discount);
        integralValueCil.setText(isEmpty(integral) ? "" : integral);
        // A status of 1 means on, and any other value shows the switch off; the label follows the
        // state, 开 for on and 关 for off.
        teaIntegralStatusSw.setChecked(vipConfigBean.getTea_status() == 1);
        teaIntegralStatusSw.setText(teaIntegralStatusSw.isChecked() ? "开" : "关");
        integralPayStatusSw.setChecked(vipConfigBean.getIntegral_pay_status() == 1);
        integralPayStatusSw.setText(integralPayStatusSw.isChecked() ? "开" : "关");

        // Each number is joined to "" so that it is shown as its decimal text.
        integralPayStartCil.setText(""+ vipConfigBean.getIntegral_pay_start());
        integralPayMaxCil.setText("" + vipConfigBean.getMaximum_pay_integral());
        integralPayRatioBufCil.setText("" + vipConfigBean.getIntegral_pay_ratio_buf());

        // Syncs the visibility of the three limit fields to the loaded state, because setChecked
        // ran before any listener existed.
        setIntegralPayStatus(integralPayStatusSw.isChecked());

        // Registered after the initial setChecked calls so loading data does not fire them;
        // calling this again replaces the listeners rather than adding more.
        initSwitchListener();
    }

    private void initSwitchListener() {
        teaIntegralStatusSw.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            teaIntegralStatusSw.setText(isChecked ? "开" : "关");
        });

        integralPayStatusSw.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            integralPayStatusSw.setText(isChecked ? "开" : "关");
            setIntegralPayStatus(isChecked);
        });
    }

    /**
     * GONE hides the three limit fields and removes them from the layout, but save still sends
     * their values.
     */
    private void setIntegralPayStatus(boolean isChecked) {
        if (isChecked){
            integralPayStartCil.setVisibility(View.VISIBLE);
            integralPayMaxCil.setVisibility(View.VISIBLE);
            integralPayRatioBufCil.setVisibility(View.VISIBLE);
        }else {
            integralPayStartCil.setVisibility(View.GONE);
            integralPayMaxCil.setVisibility(View.GONE);
            integralPayRatioBufCil.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.saveBtn)
    public void onViewClicked() {
        save();
    }

    /**
     * An empty discount is accepted; a non-empty one must parse as a double from 1 to 9.9
     * inclusive, e.g. "8.5" passes while "0.5", "10" and "abc" show the hint.
     */
    private void save() {
        String discount = discountCil.getText();
        if (!isEmpty(discount)) {
            double value;
            try {
                value = Double.parseDouble(discount);
            } catch (NumberFormatException e) {
                showHintDialog("折扣值必须是1~9.9，不输入表示无折扣");
                return;
            }
            if (value < 1 || value > 9.9) {
                showHintDialog("折扣值必须是1~9.9，不输入表示无折扣");
                return;
            }
        }

        // Same rule for points, using the range 1 to 1000 inclusive, e.g. "1000" passes and
        // "1000.5" fails.
        String integral = integralValueCil.getText();
        if (!isEmpty(integral)) {
            double value;
            try {
                value = Double.parseDouble(integral);
            } catch (NumberFormatException e) {
                showHintDialog("奖励积分必须是1~1000之间");
                return;
            }
            if (value < 1 || value > 1000) {
                showHintDialog("奖励积分必须是1~1000之间");
                return;
            }
        }

        // Values are sent as typed text, so discount and integral may be empty strings; the three
        // limit fields are sent as entered, also when hidden, and are not range-checked here.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("discount", discount);
        map.put("integral", integral);
        // Switch states become "1" or "0", matching the 1-means-on reading in updateUI.
        map.put("tea_status", teaIntegralStatusSw.isChecked() ? "1" : "0");
        map.put("integral_pay_status", integralPayStatusSw.isChecked() ? "1" : "0");
        map.put("integral_pay_ratio_buf", "" + integralPayRatioBufCil.getText());
        map.put("integral_pay_start", "" + integralPayStartCil.getText());
        map.put("maximum_pay_integral", "" + integralPayMaxCil.getText());
        post(Apis.setInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // On success the server message is shown and the screen stays open with the
                // entered values.
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
