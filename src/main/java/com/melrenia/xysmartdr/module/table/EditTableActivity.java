/*
 * Edits an existing table's name and tea-seat fee. The values arrive as extras put there by
 * startActivity and are shown in the fields on create. Confirming with nothing changed just
 * closes. Otherwise it posts the id, name and fee to updateTable and returns the new name with the
 * list position so the caller can update that row.
 */
package com.melrenia.xysmartdr.module.table;

import android.content.Intent;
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

public class EditTableActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tableNameEt)
    EditText tableNameEt;
    @BindView(R.id.tableTeaPriceEt)
    EditText tableTeaPriceEt;
    @BindView(R.id.okBtn)
    Button okBtn;
    private String name;
    private String tea_position_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_table);
        ButterKnife.bind(this);
        // A missing extra yields -1 for both id and position, and -1 is what would be sent as the
        // id.
        id = getIntent().getIntExtra("id", -1);
        itemPosition = getIntent().getIntExtra("itemPosition", -1);
        name = getIntent().getStringExtra("name");
        tea_position_fee = getIntent().getStringExtra("tea_position_fee");
        tableNameEt.setText(name);
        tableTeaPriceEt.setText(tea_position_fee);

    }
    private int id;
    private int itemPosition;
    /**
     * Starts this screen for a result. The extra keys here must match the ones onCreate reads
     * back.
     */
    public static void startActivity(BaseActivity mContext, int itemPosition, int id, String name, String tea_position_fee, int requestCode) {
        Intent intent = new Intent(mContext, EditTableActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("itemPosition", itemPosition);
        intent.putExtra("tea_position_fee", tea_position_fee);
        intent.putExtra("name", name);
        mContext.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.okBtn)
    public void onViewClicked() {
        final String tableName = tableNameEt.getText().toString().trim();
        String teaPriceStr = tableTeaPriceEt.getText().toString().trim();
        if (TextUtils.isEmpty(tableName)) {
            showToast("请输入桌号");
            return;
        }
        // Both trimmed inputs are compared with the values received. For example, an unchanged
        // name "A1" with fee "5" finishes without a request. Since no result is set, the caller
        // gets RESULT_CANCELED.
        if (name.equals(tableName) && teaPriceStr.equals(tea_position_fee) ){
            finish();
            return;
        }
        showProgress();
        final Map<String, String> param = new HashMap<>();
        // The int id is sent as text, for example 12 becomes "12".
        param.put("id", "" + id);
        param.put("name", tableName);
        param.put("tea_position_fee", teaPriceStr);//茶位费
        post(Apis.updateTable, param, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // Only the new name and position are returned; the fee is not, so a caller relying
                // on this data will not see a changed fee.
                Intent intent = new Intent();
                intent.putExtra("changeName",tableName);
                intent.putExtra("itemPosition", itemPosition);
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
