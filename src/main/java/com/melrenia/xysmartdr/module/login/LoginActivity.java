/*
 * Shows the account-and-password login screen, or skips it when UserHelper already holds a session
 * with a config and routes straight to ReadGoodsActivity or MainActivity. Otherwise onCreate
 * inflates the form, restores the last account and checks for updates. onViewClicked dispatches
 * taps by view id. login() validates the input, posts the credentials and, on success, stores the
 * UserBean and routes by group just as onCreate does. EventBus delivers WechatLoginEvent to
 * onEvent, and a RESULT_OK from RegisterActivity closes this screen.
 */
package com.melrenia.xysmartdr.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mmkv.MMKV;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.event.WechatLoginEvent;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.dinding.ReadGoodsActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.update.UpdateHelper;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.accountEt)
    EditText accountEt;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.versionTv)
    TextView versionTv;
    /**
     * Agreement box: login() refuses to post while it is unticked, and onCreate pre-ticks it for
     * anyone UserHelper does not report as a first-time user.
     */
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.privacyTv)
    TextView privacyTv;
    @BindView(R.id.serviceTv)
    TextView serviceTv;
    @BindView(R.id.registerBtn)
    TextView registerBtn;
    @BindView(R.id.contactServiceTv)
    TextView contactServiceTv;
    /**
     * Visible only when the stored HOST_TYPE is 2; see the end of onCreate.
     */
    @BindView(R.id.testTv)
    TextView testTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored session is reused only if its user carries a config; a logged-in user with a
        // null config is logged out and shown the form with a toast. Group 6 goes to
        // ReadGoodsActivity and every other group goes to MainActivity.
        if (UserHelper.isLogin()) {
            if (UserHelper.getUser().getConfig() != null) {
                if (UserHelper.getUser().getGroup() == 6) {
                    startActivity(ReadGoodsActivity.class);
                } else {
                    startActivity(MainActivity.class);
                }
                finish();
                // Returning here skips setContentView and ButterKnife.bind, so the bound fields
                // are never set on this path.
                return;
            } else {
                UserHelper.loginOut();
                showToast("登录凭证已失效，请重新登录！");
            }
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives WechatLoginEvent
        // while the form screen exists.
        EventBus.getDefault().register(this);

        checkBox.setChecked(!UserHelper.isFirstUseApp());
        versionTv.setText("version: " + AppUtil.getAppVersion());


        accountEt.setText(UserHelper.getLastLoginAccount());
        // The update check runs only on the form path, not when an existing session redirects.
        UpdateHelper.checkUpdate(mActivity, 1);

        //测试模式下显示测试标记
        int type = MMKV.defaultMMKV().decodeInt("HOST_TYPE", 1);
        // HOST_TYPE defaults to 1 when nothing is stored; only the value 2 shows the test marker,
        // and any other value hides it.
        if (type == 2) {
            testTv.setVisibility(View.VISIBLE);
        } else {
            testTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.root, R.id.privacyTv, R.id.serviceTv, R.id.registerBtn, R.id.loginBtn, R.id.contactServiceTv, R.id.forgetPasswordTv, R.id.loginWechatBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            // This branch only starts the WeiXinApiHelper call and waits for nothing;
            // WechatLoginEvent is handled separately in onEvent.
            case R.id.loginWechatBtn:
                WeiXinApiHelper.INSTANCE.longWx();
                break;
            case R.id.root:
                InputMethodUtils.hideSoftInput(this);
                break;
            case R.id.contactServiceTv:
                AppHelper.INSTANCE.callService(this);
                break;
            case R.id.forgetPasswordTv:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.loginBtn:
                login();
                break;
            case R.id.registerBtn:
                startActivityForResult(new Intent(mContext, RegisterActivity.class), 100);
                break;
            case R.id.privacyTv:
                // Both agreement pages share Apis.privacy on the current host and differ only in
                // the id parameter: 3 here and 2 for the service terms.
                WebViewActivity.startActivity(mContext, "隐私政策", NetworkManager.INSTANCE.getHost() + Apis.privacy + "?id=3");
                break;
            case R.id.serviceTv:
                WebViewActivity.startActivity(mContext, "服务协议", NetworkManager.INSTANCE.getHost() + Apis.privacy + "?id=2");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not inspected, so any RESULT_OK closes this screen. RegisterActivity
        // sets RESULT_OK after a successful registration, so Back from MainActivity does not
        // return to the login form.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //登录
    private void login() {

        // Checks run in the order agreement, account, password, and the first failure stops before
        // showProgress. Both fields are trimmed, so input of only spaces counts as empty, and the
        // password is sent without its outer spaces.
        if (!checkBox.isChecked()) {
            showHintDialog("请阅读并同意《隐私政策》 和 《服务协议》");
            return;
        }
        String account = accountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        }
        String password = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        map.put("type", "2");
        post(Apis.shopLogin, map, new OnRequestCallBack() {

            @Override
            public void onOk(int code, String msg, String data) {
                // The session is stored through UserHelper.login before navigating, so the next
                // screen and the isLogin check on the next launch both see it.
                UserBean userBean = GsonUtils.jsonToBean(data, UserBean.class);
                UserHelper.login(userBean);

                if (userBean.getGroup() == 6) {
                    startActivity(ReadGoodsActivity.class);
                } else {
                    startActivity(MainActivity.class);
                }
                showToast("登录成功");
                hideProgress();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the server message is shown and the form keeps its input for another
                // attempt.
                showHintDialog(errorMessage);
                hideProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatLoginEvent event) {
        // An empty openId counts as a failed authorisation, and its errorCode and errMsg are
        // shown; a non-empty one is only logged, and this method starts no server login.
        if (isEmpty(event.openId)) {
            showHintDialog(event.errorCode + " " + event.errMsg);

        } else {
            LogUtil.e("quinn", "获取到授权信息：openId= " + event.openId + "    unionid= " + event.unionid);
        }
    }
}
