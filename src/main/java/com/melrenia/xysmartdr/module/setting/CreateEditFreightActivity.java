/*
 * Creates or edits one freight band, made of a start distance, an end distance and a price. The
 * two startActivityForResult helpers choose the mode. Passing a FreightListBean extra means edit:
 * the form is prefilled and the band's id goes to the update endpoint. Leaving it out means create
 * through the add endpoint. A successful post returns RESULT_OK and closes the screen; a failure
 * keeps it open and shows the error.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.setting.bean.FreightListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

public class CreateEditFreightActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.startDistanceEt)
    EditText startDistanceEt;
    @BindView(R.id.endDistanceEt)
    EditText endDistanceEt;
    @BindView(R.id.priceEt)
    EditText priceEt;
    @BindView(R.id.okBtn)
    Button okBtn;
    /**
     * This is null in create mode and is set only from the intent extra in onCreate.
     */
    private FreightListBean freightListBean;

    public static void startActivityForResult(Activity context, FreightListBean freightListBean, int requestCode) {
        Intent intent = new Intent(context, CreateEditFreightActivity.class);
        // The key must match the one read in onCreate, where the bean is read back as a
        // Serializable.
        intent.putExtra("FreightListBean", freightListBean);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateEditFreightActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_freight);
        ButterKnife.bind(this);

        freightListBean = (FreightListBean) getIntent().getSerializableExtra("FreightListBean");

        if (freightListBean == null) {
            titleLayout.setTitle("新增运费");
        } else {
            titleLayout.setTitle("修改运费");

            // Each number becomes text by concatenation with an empty string.
            startDistanceEt.setText("" + freightListBean.getStart_distance());
            endDistanceEt.setText("" + freightListBean.getEnd_distance());
            priceEt.setText("" + freightListBean.getPrice());
        }
    }

    @OnClick(R.id.okBtn)
    public void onViewClicked() {
        String startDistance = startDistanceEt.getText().toString().trim();
        String endDistance = endDistanceEt.getText().toString().trim();
        String price = priceEt.getText().toString().trim();

        // Fields are checked in order, and only the first empty one is reported. The trimmed text
        // is sent as typed and is not parsed as a number here.
        if (isEmpty(startDistance)) {
            showToast("请输入起始距离");
            return;
        }
        if (isEmpty(endDistance)) {
            showToast("请输入结算距离");
            return;
        }
        if (isEmpty(price)) {
            showToast("请输入运费");
            return;
        }

        String url;
        Map<String, String> params = new HashMap<>();

        if (freightListBean == null) {
            url = Apis.addFreight;
        } else {
            url = Apis.updateFreight;
            // Only update requests carry the id. The other three parameters are the same for both
            // endpoints.
            params.put("id", freightListBean.getId() + "");
        }

        params.put("start_distance", startDistance);
        params.put("end_distance", endDistance);
        params.put("price", price);

        showProgress();
        post(url, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The caller receives RESULT_OK with no data intent. On error the screen stays
                // open so the user can correct the input.
                setResult(RESULT_OK);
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
