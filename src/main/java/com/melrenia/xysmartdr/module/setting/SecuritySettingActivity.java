/*
 * Menu screen whose two rows each open another settings screen, one for changing the login
 * password and one for switching the server host. It holds no state and sends no requests; every
 * click goes through a single handler that dispatches on the view id.
 */
package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.widget.CommMenuLayout;

/**
 * 账号与安全：修改登录密码、切换服务器（正式服/测试服）
 */
public class SecuritySettingActivity extends BaseActivity {

    @BindView(R.id.changePasswordCml)
    CommMenuLayout changePasswordCml;
    @BindView(R.id.setHostCml)
    CommMenuLayout setHostCml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.changePasswordCml, R.id.setHostCml})
    public void onViewClicked(View view) {
        clickQuick(view);
        // A new row needs its id in both @OnClick and a case here; an id listed only in @OnClick
        // falls to default and does nothing.
        switch (view.getId()) {
            case R.id.changePasswordCml:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.setHostCml:
                startActivity(SetHostActivity.class);
                break;
            default:
                break;
        }
    }
}
