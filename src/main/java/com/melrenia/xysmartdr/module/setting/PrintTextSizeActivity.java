/*
 * Loads the shop's current print font size from the server, shows it as one of two radio buttons,
 * and on save posts the chosen size back and closes. Standard is checked before the load so the
 * group always has a selection, even when loading fails. Loading and saving each show a progress
 * indicator until their callback arrives.
 */
package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印字体设置：店铺所有打印机（云打印机由服务端排版）小票的字体大小，font_size 1 标准 2 大号
 */
public class PrintTextSizeActivity extends BaseActivity {

    @BindView(R.id.sizeRg)
    RadioGroup sizeRg;
    @BindView(R.id.normalRb)
    RadioButton normalRb;
    @BindView(R.id.largeRb)
    RadioButton largeRb;
    @BindView(R.id.saveBtn)
    Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_text_size);
        ButterKnife.bind(this);
        // Standard size until the stored setting arrives.
        normalRb.setChecked(true);
        loadConfig();
    }

    private void loadConfig() {
        showProgress();
        // No parameters of its own are sent; the reply's data holds the print settings.
        post(Apis.getAllPrintConfig, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Only the exact string "2" selects large; "1", any other value or a missing field
                // leaves standard checked.
                if ("2".equals(GsonUtils.getStringFromJSON(data, "font_size"))) {
                    largeRb.setChecked(true);
                } else {
                    normalRb.setChecked(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The group stays on standard from onCreate, so saving after a failed load writes
                // "1" unless the user picks large first.
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    @OnClick(R.id.saveBtn)
    public void onViewClicked(View view) {
        clickQuick(view);
        Map<String, String> map = new HashMap<>();
        // Only the large button maps to "2"; standard, or no checked button (id -1), sends "1".
        map.put("font_size", sizeRg.getCheckedRadioButtonId() == R.id.largeRb ? "2" : "1");
        showProgress();
        post(Apis.updateAllPrintConfig, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast("保存成功");
                // The screen closes only after the server confirms; on error it stays open behind
                // the hint dialog so the user can save again.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
