/*
 * Lets the user choose between two server hosts and stores the choice under `HOST_TYPE` in the
 * default MMKV store. Value 1 selects the release radio button; any other stored value selects the
 * test one. The radio group only updates the in-memory `host_type`. Save writes it, logs the user
 * out and, after one second, restarts the app so the new host is used from a clean start.
 */
package com.melrenia.xysmartdr.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class SetHostActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.releaseRb)
    RadioButton releaseRb;
    @BindView(R.id.testRb)
    RadioButton testRb;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    /**
     * MMKV key for the stored host choice; a missing value reads as 1.
     */
    public static final String HOST_TYPE = "HOST_TYPE";
    /**
     * 1 for release and 2 for test; set from storage in `onCreate`, then changed by the radio
     * group.
     */
    private int host_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_host);
        ButterKnife.bind(this);
        host_type = MMKV.defaultMMKV().decodeInt(HOST_TYPE, 1);
        if (host_type == 1) {
            tv.setText("当前为 正试服");
            releaseRb.setChecked(true);
        } else {
            tv.setText("当前为 测试服");
            testRb.setChecked(true);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the release button maps to 2, so a third radio button
                // would also count as test.
                if (checkedId == R.id.releaseRb) {
                    host_type = 1;
                } else {
                    host_type = 2;
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing before logout and restart means the new process reads the new value.
                MMKV.defaultMMKV().encode(HOST_TYPE, host_type);
                showProgress(false);
                UserHelper.loginOut();
                // The 1000 ms delay keeps the progress dialog on screen before `restartApp` runs;
                // the `Handler` posts to the main thread that created it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        restartApp();
                    }
                }, 1000);
            }
        });

    }


    /**
     * Closes every tracked activity, starts the app's launch intent and then kills the current
     * process, so the relaunched app starts in a fresh process.
     */
    public void restartApp() {
        MainApplication.finishAllActivity();
        //获取此包名的意图
        Intent LaunchInten = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        mContext.startActivity(LaunchInten);//启动
        android.os.Process.killProcess(android.os.Process.myPid());//干掉当前的程序

        Intent launchAppIntent = IntentUtils.getLaunchAppIntent(getPackageName());
        if (launchAppIntent == null) {
            Log.e("AppUtils", "Didn't exist launcher activity.");
            return;
        }
        launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(launchAppIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
