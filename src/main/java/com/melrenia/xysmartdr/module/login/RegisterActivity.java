/*
 * Registration screen: the user enters a phone number, requests a verification code, fills in
 * store and contact names, and submits. getCode posts the number and, once the server accepts it,
 * starts countDownReSend on getCodeBtn. login(model) validates the fields and posts the
 * registration with device details. On success it stores the returned UserBean through UserHelper,
 * opens MainActivity with the isRegister extra and returns RESULT_OK, so the login screen that
 * started it closes too.
 */
package com.melrenia.xysmartdr.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SystemUtil;
import com.melrenia.xysmartdr.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.accountEt)
    EditText accountEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.storeNameEt)
    EditText storeNameEt;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.loginSnackBtn)
    Button loginSnackBtn;
    @BindView(R.id.privacyTv)
    TextView privacyTv;
    @BindView(R.id.serviceTv)
    TextView serviceTv;
    @BindView(R.id.contactServiceTv)
    TextView contactServiceTv;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    /**
     * Contact name: unlike the other fields it is not required, so it may be sent as an empty
     * string.
     */
    @BindView(R.id.userNameEt)
    EditText userNameEt;
    @BindView(R.id.getCodeBtn)
    Button getCodeBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Same agreement default as the login screen. The box must be ticked before the
        // registration is sent.
        checkBox.setChecked(!UserHelper.isFirstUseApp());
    }

    @OnClick({R.id.loginBtn, R.id.getCodeBtn, R.id.loginSnackBtn, R.id.privacyTv, R.id.serviceTv, R.id.contactServiceTv})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.getCodeBtn:
                getCode();
                break;
            case R.id.contactServiceTv:
                AppHelper.INSTANCE.callService(this);
                break;
            case R.id.loginBtn:
                // The regular button sends model "2" and loginSnackBtn sends "1"; the rest of the
                // request is identical.
                login("2");
                break;

            case R.id.loginSnackBtn:
                login("1");
                break;
            case R.id.privacyTv:
                WebViewActivity.startActivity(mContext, "隐私政策", NetworkManager.INSTANCE.getHost() + Apis.privacy + "?id=3");
                break;
            case R.id.serviceTv:
                WebViewActivity.startActivity(mContext, "服务协议", NetworkManager.INSTANCE.getHost() + Apis.privacy + "?id=2");
                break;
            default:
                break;
        }
    }


    //注册并登录
    private void login(String model) {

        // Fields are checked in the order phone, code, store name, agreement, and each failure
        // shows a toast and returns before showProgress. Values are trimmed, so input of only
        // whitespace counts as empty.
        String account = accountEt.getText().toString().trim();
        if (isEmpty(account)) {
            showToast("请输入手机号");
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        String storeName = storeNameEt.getText().toString().trim();
        if (isEmpty(storeName)) {
            showToast("请输入店铺名称");
            return;
        }
        String userName = userNameEt.getText().toString().trim();
        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意隐私政策和服务协议");
            return;
        }

        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", account);
        map.put("captcha", code);
        map.put("shopkeeper_model", model);
        map.put("nickname", storeName);
        map.put("contacts", userName);


        // Device system name and model come from SystemUtil, and app_source is a fixed value.
        map.put("system_ui", SystemUtil.getName());
        map.put("mobile_type", SystemUtil.getSystemModel());
        map.put("app_source", "yingyongbao");
        // 日志中不输出验证码
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("captcha");
        LogUtil.e("quinn", logMap.toString());
        // The progress indicator stays shown while registering. The hide calls in the callbacks
        // remove it.
        post(Apis.registered_businesses, map, new OnRequestCallBack() {


            @Override
            public void onOk(int code, String msg, String data) {
                // The session is stored before MainActivity starts, so that screen finds the user
                // already logged in.
                UserBean userBean = GsonUtils.jsonToBean(data, UserBean.class);
                UserHelper.login(userBean);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("isRegister", true);
                startActivity(intent);
                showToast("欢迎试用行云点餐！");
                hideProgress();
                // LoginActivity started this screen for a result and finishes on RESULT_OK, so
                // both screens close and Back does not return to the login form.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // All fields stay filled after an error, so the user can correct them and
                // resubmit.
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }


    private void getCode() {

        // Only the phone field is required for a code, and its format is not checked here.
        String account = accountEt.getText().toString().trim();
        if (isEmpty(account)) {
            showToast("请输入手机");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", account);
        map.put("type", "3");
        post(Apis.getMobileCode, map, new OnRequestCallBack() {

            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The countdown starts only after the server accepts the request; after an error
                // the button stays as it was.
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
