/*
 * Resets a forgotten password in two requests. getCode posts the mobile number to the SMS code API
 * and, once the server answers, locks the code button into a countdown. confirm posts mobile, code
 * and new password to the reset API and closes the screen on success. Both requests show a
 * progress dialog that every callback hides before reacting, and errors surface in a hint dialog.
 * The two requests share nothing but what the user types.
 */
package com.melrenia.xysmartdr.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.InputMethodUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：手机号收短信验证码，验证通过后设置新密码，再回到登录页用新密码登录
 */
public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.accountEt)
    EditText accountEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.getCodeBtn)
    Button getCodeBtn;
    @BindView(R.id.newPasswordEt)
    EditText newPasswordEt;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.root)
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must follow setContentView, since the annotated fields are looked up in the
        // inflated layout; the root listener below needs root bound.
        ButterKnife.bind(this);
        // Tapping the empty part of the screen closes the keyboard, as on the login screen.
        root.setOnClickListener(v -> InputMethodUtils.hideSoftInput(this));
    }

    @OnClick({R.id.getCodeBtn, R.id.confirmBtn})
    public void onClick(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.getCodeBtn:
                getCode();
                break;
            case R.id.confirmBtn:
                confirm();
                break;
            default:
                break;
        }
    }

    private void getCode() {
        // The number is trimmed, so spaces alone count as empty; no format check is made here
        // before it is sent.
        String account = accountEt.getText().toString().trim();
        if (isEmpty(account)) {
            showToast("请输入手机号");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", account);
        // 发送短信的类型 1=注册会员 2=更换会员手机 3=商家注册 4=找回密码
        map.put("type", "4");
        post(Apis.getMobileCode, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // Hiding the progress first in both callbacks keeps the dialog from staying on
                // screen after the reply.
                hideProgress();
                // The countdown starts only after the server accepts the request.
                countDownReSend(getCodeBtn, 60L);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 重置密码
     */
    private void confirm() {
        String account = accountEt.getText().toString().trim();
        // Checks run in field order and stop at the first empty one, so only one toast shows; for
        // example a blank code with a blank password reports only the code.
        if (isEmpty(account)) {
            showToast("请输入手机号");
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Trimmed like the login screen trims the password it sends.
        String password = newPasswordEt.getText().toString().trim();
        if (isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", account);
        map.put("captcha", code);
        // The SMS code travels under the key captcha.
        map.put("password", password);
        post(Apis.forgetPassword, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast("密码重置成功，请重新登录");
                // The login screen is still open below this one.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // The form stays filled for another try.
                showHintDialog(errorMessage);
            }
        });
    }
}
