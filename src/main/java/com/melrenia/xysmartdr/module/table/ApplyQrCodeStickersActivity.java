/*
 * Collects a request for table QR-code stickers: table count, sticker count, contact name, phone
 * and delivery address. Tapping the address row opens an edit dialog whose result fills the
 * address text. Submit checks each field in form order and posts the request to applyTableCode. On
 * success, a hint dialog is shown and dismissing it closes the screen. At the same moment, the
 * stored store configuration is fetched again and saved.
 */
package com.melrenia.xysmartdr.module.table;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.HashMap;
import java.util.Map;

public class ApplyQrCodeStickersActivity extends BaseActivity {
    @BindView(R.id.tableNumCil)
    CommInputLayout tableNumCil;
    @BindView(R.id.codeNumCil)
    CommInputLayout codeNumCil;
    @BindView(R.id.userNameCil)
    CommInputLayout userNameCil;
    @BindView(R.id.mobileCil)
    CommInputLayout mobileCil;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.addressLlt)
    LinearLayout addressLlt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_qr_code_stickers);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.addressLlt, R.id.submitBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressLlt:
                // The dialog is prefilled with the current address text. Its callback gets
                // province, city, district and detail, but only the detail is written back, and
                // that text is what submit sends.
                DialogUtils.showEditAddressDialog(mContext, "编辑店铺地址", "请输入", addressTv.getText().toString(), new DialogUtils.DialogOnInputAddressImpl() {
                    @Override
                    public void onInput(String province, String city, String district, String detailAddress) {
                        addressTv.setText(detailAddress + "");
                    }
                });
                break;
            case R.id.submitBtn:
                submit();
                break;
        }
    }


    private void submit() {
        // Checks run in form order and the first empty field shows its toast and returns. For
        // example, with both table count and contact blank, only the table-count toast appears.
        String tableNum = tableNumCil.getText();
        if (isEmpty(tableNum)) {
            showToast("请输入餐桌数量");
            return;
        }
        String codeNum = codeNumCil.getText();
        if (isEmpty(codeNum)) {
            showToast("请输入申请桌贴数量");
            return;
        }
        String userName = userNameCil.getText();
        if (isEmpty(userName)) {
            showToast("请输入联系人");
            return;
        }
        String mobile = mobileCil.getText();
        if (isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // The address is read from the TextView, so it is whatever the dialog last wrote there.
        String address = addressTv.getText().toString();
        if (isEmpty(address)) {
            showToast("请输入收货地址");
            return;
        }

        // The progress indicator starts only after every check passes, so none of the early
        // returns above leaves one to hide.
        showProgress();
        // All values go as the typed strings, with no numeric parsing of the two counts.
        final Map<String, String> param = new HashMap<>();
        param.put("contacts", userName);
        param.put("mobile", mobile);
        param.put("address", address);
        param.put("table_num", tableNum);
        param.put("code_num", codeNum);
        post(Apis.applyTableCode, param, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Closing the screen waits for the dialog's dismissal, so the user sees the
                // confirmation first.
                showHintDialog("提交申请成功，请耐心等待后台审核。").setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                // The config refresh starts right after the dialog appears, not after it is
                // dismissed. Its callback touches no views, so it can complete after the screen
                // has finished.
                getStoreConfigInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // On failure the screen stays open with the entered values, so the user can retry.
                showHintDialog(errorMessage);
            }
        });
    }

    private void getStoreConfigInfo() {
        AppHelper.INSTANCE.getStoreConfigInfo(new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // If the refresh fails nothing is saved, and the previously stored config remains.
                UserBean.ConfigBean configBean = GsonUtils.jsonToBean(data, UserBean.ConfigBean.class);
                UserHelper.saveStoreConfig(configBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }
}
