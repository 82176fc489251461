/*
 * Form for adding a table by name and tea-seat fee. Only the name must be non-blank. Confirming
 * posts both values to addTable. On success, the screen returns RESULT_OK without data and closes.
 * On failure it shows the server message and stays open.
 */
package com.melrenia.xysmartdr.module.table;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

public class CreateTableActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tableNameEt)
    EditText tableNameEt;
    @BindView(R.id.tableTeaPriceEt)
    EditText tableTeaPriceEt;
    @BindView(R.id.okBtn)
    Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_table);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.okBtn)
    public void onViewClicked() {
        // Trimming means a name of only spaces counts as empty and is rejected.
        final String tableName = tableNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(tableName)) {
            showToast("请输入桌号");
            return;
        }

        showProgress();
        final Map<String, String> param = new HashMap<>();
        param.put("name", tableName);
        // The fee is not checked, so a blank field is sent as an empty string.
        param.put("tea_position_fee", tableTeaPriceEt.getText().toString().trim());//茶位费
        post(Apis.addTable, param, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // No data accompanies the result; the caller learns only that a table was added.
                setResult(RESULT_OK);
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
