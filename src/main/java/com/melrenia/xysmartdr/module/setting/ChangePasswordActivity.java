/*
 * Changes the signed-in user's password from three input fields. confirm validates the inputs,
 * asks for confirmation in a dialog, and only then posts old and new passwords to
 * Apis.updatePassword. On success it fires a logout request whose result is ignored, then closes
 * every activity, clears the stored user and opens LoginActivity. On failure the server message is
 * shown in a hint dialog and the user stays on this screen.
 */
package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.oldPasswordCil)
    CommInputLayout oldPasswordCil;
    @BindView(R.id.newPasswordCil)
    CommInputLayout newPasswordCil;
    @BindView(R.id.confirmNewPasswordCil)
    CommInputLayout confirmNewPasswordCil;
    @BindView(R.id.okBtn)
    Button okBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
    }

    /**
     * 点击
     */
    @OnClick(R.id.okBtn)
    public void onViewClicked() {
        confirm();
    }

    /**
     * 修改密码
     */
    private void confirm() {
        // These are final because the dialog and request callbacks below read them later.
        final String oldPassword = oldPasswordCil.getText();
        final String newPassword = newPasswordCil.getText();
        String confirmPassword = confirmNewPasswordCil.getText();
        //判空判断
        if (isEmpty(oldPassword)) {
            showToast("输入旧密码");
            return;
        }

        if (isEmpty(newPassword)) {
            showToast("输入新密码");
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            showToast("新密码两次输入不一致，请重新输入");
            // Only the two new-password fields are cleared on a mismatch, and the old password is
            // kept for the next try.
            newPasswordCil.setText("");
            confirmNewPasswordCil.setText("");
            return;
        }

        DialogUtils.showDialog(mContext, "修改密码后需要重新登录App，是否继续？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                Map<String, String> map = new HashMap<>();
                // The request keys are jiu_password for the old password and password for the new
                // one.
                map.put("jiu_password", oldPassword);
                map.put("password", newPassword);
                showProgress();
                post(Apis.updatePassword, map, new OnRequestCallBack() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        hideProgress();
                        showHintDialog(errMsg);
                    }

                    @Override
                    public void onOk(int code, String msg, String data) {
                        showToast(msg);
                        // The progress indicator is hidden before the logout call, which shows
                        // none of its own.
                        hideProgress();
                        //退出登录操作,清除本地用户信息的操作关闭所有界面
                        post(Apis.logout, new HashMap<String, String>(), new OnRequestCallBack() {
                            @Override
                            public void onError(int errCode, String errMsg) {
                            }

                            @Override
                            public void onOk(int code, String msg, String data) {
                            }
                        });

                        // All open activities are finished and the stored user is cleared before
                        // LoginActivity starts, so login becomes the only screen left.
                        MainApplication.finishAllActivity();
                        UserHelper.loginOut();
                        startActivity(LoginActivity.class);
                    }
                });

            }
        });

    }


}
