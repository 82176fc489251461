/*
 * Screen for changing the phone number of the record whose id is passed as an extra. getCode asks
 * the server to send a code to the typed number and, once that succeeds, starts the resend
 * countdown on the code button. confirm posts the id, the new number and the typed code. On
 * success it returns the new number under "mobile" with RESULT_OK. Both actions check only that
 * the number field is not empty.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：修改手机号
 */

public class ChangeMobileActivity extends BaseActivity {


    @BindView(R.id.getCodeBtn)
    TextView getCodeBtn;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.mobileCil)
    CommInputLayout mobileCil;
    @BindView(R.id.codeEt)
    EditText codeEt;
    /**
     * Defaults to 0 when the launcher passes no id extra, and is sent unchanged in the update
     * request.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        // Reading the extra touches no views, so doing it before ButterKnife.bind is safe.
        id = getIntent().getIntExtra("id", 0);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.getCodeBtn, R.id.confirmBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodeBtn://获取验证码
                getCode();
                break;
            case R.id.confirmBtn://确定修改
                confirm();
                break;
        }
    }

    /**
     * Only the number is checked here. The code field is sent as typed, and the server decides
     * whether it matches.
     */
    private void confirm() {
        String mobile = mobileCil.getText();
        if (isEmpty(mobile)) {
            showToast("请输入新手机");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        map.put("mobile", mobile);
        map.put("captcha", codeEt.getText().toString());
        post(Apis.updateMobile, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                Intent intent = new Intent();
                // The captured local mobile is returned, so the caller gets the number that was
                // actually submitted even if the input changed during the request.
                intent.putExtra("mobile", mobile);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }


    private void getCode() {
        String mobile = mobileCil.getText();
        if (isEmpty(mobile)){
            showToast("请输入新手机");
            return;
        }
        //获取验证码
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "2");
        post(Apis.getMobileCode, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The countdown starts only after the server accepts the send request, so a failed
                // send leaves the button ready for another try.
                countDownReSend(getCodeBtn, 60L);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
