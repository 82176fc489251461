/*
 * Edits a location passed in as a `LocationInfoBean` extra under the key "locationInfoBean". The
 * screen shows province, city and district in one line, with the street address in an editable
 * field. The area dialog rewrites the three area fields in place. Confirming requires a non-blank
 * address and returns the updated bean under the same key with `RESULT_OK`.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.LocationInfoBean;
import com.melrenia.xysmartdr.dialog.ChooseAreaDialog;

public class SetAddressActivity extends BaseActivity {
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.areaLlt)
    LinearLayout areaLlt;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.areaTv)
    TextView areaTv;
    /**
     * Read from the launching intent in `onCreate` and changed in place by both the area dialog
     * and the confirm button.
     */
    private LocationInfoBean mLocationInfoBean;

    /**
     * Callers must pass a non-null bean, since `onCreate` reads its fields right away.
     */
    public static void startActivityForResult(Activity activity, LocationInfoBean locationInfoBean, int requestCode) {
        Intent intent = new Intent(activity, SetAddressActivity.class);
        intent.putExtra("locationInfoBean", locationInfoBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        ButterKnife.bind(this);
        mLocationInfoBean = (LocationInfoBean) getIntent().getSerializableExtra("locationInfoBean");
        // The three parts are joined with single spaces, the same format the area dialog callback
        // uses.
        areaTv.setText(mLocationInfoBean.province + " " + mLocationInfoBean.city + " " + mLocationInfoBean.district);
        contentEt.setText(mLocationInfoBean.address);
    }

    @OnClick({R.id.areaLlt, R.id.okBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.areaLlt:
                ChooseAreaDialog.show(this, new ChooseAreaDialog.OnChoose() {
                    @Override
                    public void onChoose(LocationInfoBean locationInfoBean) {
                        areaTv.setText(locationInfoBean.province + " " + locationInfoBean.city + " " + locationInfoBean.district);
                        // Only province, city and district are taken from the dialog's bean; the
                        // address field stays as it was.
                        mLocationInfoBean.province = locationInfoBean.province;
                        mLocationInfoBean.city = locationInfoBean.city;
                        mLocationInfoBean.district = locationInfoBean.district;
                    }
                });
                break;
            case R.id.okBtn:
                String contentStr = contentEt.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // blocks saving.
                if (isEmpty(contentStr)) {
                    showToast("请输入详细地址");
                    return;
                }
                mLocationInfoBean.address = contentStr;
                Intent intent = new Intent();
                // The result uses the same extra key as the launch, so a caller can read it back
                // the same way.
                intent.putExtra("locationInfoBean", mLocationInfoBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
