/*
 * Registers a new member from a form, optionally binding a WeChat user who scans a QR code.
 * getStoreConfigInfo fetches rand and register_code, draws register_code as a QR image and starts
 * checkPayStatus. checkPayStatus polls checkWeChatInfo every second with rand until the server
 * reports status 200 or 203. showUserInfo then stores user_id, shows the nickname and avatar and
 * stops the polling. For SMS, getVipInfo first checks that the mobile is not already a member and
 * only then calls getCode. confirm sends the form, adding user_id when a user was bound. Refresh
 * clears the bound user and restarts the cycle, and onDestroy stops the polling.
 */
package com.melrenia.xysmartdr.module.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 添加会员
 */
public class VipAddActivity extends BaseActivity {

    @BindView(R.id.mobileCil)
    CommInputLayout mobileCil;
    @BindView(R.id.getCodeBtn)
    TextView getCodeBtn;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.userNameCil)
    CommInputLayout userNameCil;
    @BindView(R.id.initIntegralValueCil)
    CommInputLayout initIntegralValueCil;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.bindCodeIv)
    ImageView bindCodeIv;
    @BindView(R.id.refreshCodeBtn)
    Button refreshCodeBtn;
    @BindView(R.id.avatarIv)
    ImageView avatarIv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.userStatusTv)
    TextView userStatusTv;

    /**
     * Set by showUserInfo and reset to "" by refresh; confirm sends it only when it is not empty.
     */
    private String user_id;
    /**
     * Taken from the config response. checkWeChatInfo reads this field on every tick, so a refresh
     * changes what the running poll sends.
     */
    private int rand;
    /**
     * Non-null while polling runs. checkPayStatus uses it to avoid starting a second timer, and
     * dispose sets it back to null.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_add);
        ButterKnife.bind(this);

        getStoreConfigInfo();
    }

    private void getStoreConfigInfo() {
        post(Apis.getConfig, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                rand = GsonUtils.getIntFromJSON(data, "rand");
                String register_code = GsonUtils.getStringFromJSON(data, "register_code");
                try {
                    // A 400 by 400 code with no logo. If creation throws, checkPayStatus is
                    // skipped and nothing polls until a refresh succeeds.
                    Bitmap mBitmap = CodeCreator.createQRCode(register_code, 400, 400, null);
                    bindCodeIv.setImageBitmap(mBitmap);
                    checkPayStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    private void checkPayStatus() {
        // A refresh while a timer is still running keeps that timer instead of stacking a second
        // one. Because the timer reads the rand field on each tick, it picks up the new value.
        if (mDisposable != null) return;

        // 每秒查询一次扫码的微信用户
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before the first tick, so a quick second call to checkPayStatus
                        // already sees a running timer.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        checkWeChatInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void checkWeChatInfo() {
        Map<String, String> map = new HashMap<>();
        // Each tick sends a new request without waiting for the previous one to answer.
        map.put("rand", "" + rand);
        post(Apis.getSaoUser, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                int status = GsonUtils.getIntFromJSON(data, "status");
                // Any status other than 200 or 203 is ignored, and polling continues with the next
                // tick.
                if (status == 200) {
                    showUserInfo(data, 200);
                } else if (status == 203) {
                    showUserInfo(data, 203);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * @param type 200=微信可用 203=微信已经绑定
     */
    private void showUserInfo(String data, int type) {
        // "user" is a nested object, read out as a JSON string and then parsed again for its three
        // fields.
        String user = GsonUtils.getStringFromJSON(data, "user");
        user_id = GsonUtils.getStringFromJSON(user, "user_id");
        String nickname = GsonUtils.getStringFromJSON(user, "nickname");
        String avatar = GsonUtils.getStringFromJSON(user, "avatar");

        // 销毁
        dispose();

        // Both statuses reach this point, so polling stops and the user's name and avatar are
        // shown whether or not the WeChat account is usable.
        userNameTv.setText(nickname);
        GlideHelper.INSTANCE.loadCircleImage(avatarIv, avatar);

        // The QR image is cleared once a user is found, and only a refresh draws a new one.
        bindCodeIv.setImageDrawable(null);

        // Type 200 shows the usable status in green. Any other value, in practice 203, shows the
        // already-bound warning in red.
        if (type == 200) {
            userStatusTv.setText("微信可用");
            userStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.textGreen));
        } else {
            userStatusTv.setText("该微信已经绑定其他会员！请刷新二维码重新绑定");
            userStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.textRed));
        }
    }

    private void dispose() {
        // Setting the field back to null is what lets checkPayStatus start a fresh timer after a
        // refresh.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more requests are posted once the screen is gone.
        dispose();
    }

    @OnClick({R.id.getCodeBtn, R.id.confirmBtn, R.id.refreshCodeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodeBtn:
                getVipInfo();
                break;
            case R.id.confirmBtn:
                confirm();
                break;
            case R.id.refreshCodeBtn:
                // Clears the shown user and user_id before fetching a new code, so confirm cannot
                // send a user from the previous scan.
                avatarIv.setImageDrawable(null);
                userNameTv.setText("");
                userStatusTv.setText("");
                user_id = "";
                getStoreConfigInfo();
                break;
        }
    }

    private void getVipInfo() {
        String mobile = mobileCil.getText();
        if (isEmpty(mobile)) {
            showToast("请输入新手机");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        showProgress();
        post(Apis.getCustomer, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                String mobile = GsonUtils.getStringFromJSON(data, "mobile");
                int status = GsonUtils.getIntFromJSON(data, "status"); //1=已存在 0=不存在
                String name = GsonUtils.getStringFromJSON(data, "name");

                // Any status other than 1, including 0, leads on to sending the SMS code. Only 1
                // is treated as an existing member.
                if (status != 1) {
                    getCode();
                } else {
                    showHintDialog("该手机号码已经注册会员了！请使用其他手机");
                }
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
        if (isEmpty(mobile)) {
            showToast("请输入新手机");
            return;
        }

        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "1"); // 发送短信的类型 1=注册会员

        post(Apis.getMobileCode, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // After the code is sent, getCodeBtn and 60 are passed to the base class's resend
                // countdown.
                countDownReSend(getCodeBtn, 60);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Name and mobile are required. The SMS code goes with them for the server to check. Integral
     * is sent as typed and may be empty.
     */
    private void confirm() {
        String userName = userNameCil.getText();
        String phone = mobileCil.getText();

        if (TextUtils.isEmpty(userName)) {
            showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("name", userName);
        map.put("mobile", phone);
        map.put("captcha", codeEt.getText().toString());
        // Concatenating with "" makes sure the value put into the map is a string.
        map.put("integral", "" + initIntegralValueCil.getText());
        // The user_id key is left out entirely when no WeChat user was bound.
        if (!isEmpty(user_id)) {
            map.put("user_id", "" + user_id);
        }
        post(Apis.addMember, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // On success the server message is shown as a toast and the screen closes. On
                // error the screen stays open with a dialog.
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
