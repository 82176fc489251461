package com.melrenia.xysmartdr.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.Map;

/**
 * Base of the app's screens: progress and hint dialogs, toasts, server requests, tap throttling,
 * the SMS resend countdown and Class-based navigation. Each screen sits in MainApplication's stack while it lives.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Taps within this time after a clickQuick are dropped.
     */
    private static final long QUICK_CLICK_INTERVAL = 500;

    public Context mContext;
    public BaseActivity mActivity;

    private ProgressDialog progressDialog;
    private long lastQuickClickTime;
    private boolean droppingGesture;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        MainApplication.addActivity(this);
        if (isRequestedOrientation() && !MainApplication.isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MainApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Whether the keyboard stays up when the user touches outside the focused input (false: it hides).
     */
    public boolean isNeedShowKeyBoardAlways() {
        return false;
    }

    /**
     * Whether the screen is locked to portrait on phones (false for translucent/dialog-like screens).
     */
    public boolean isRequestedOrientation() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            droppingGesture = System.currentTimeMillis() - lastQuickClickTime < QUICK_CLICK_INTERVAL;
            if (!droppingGesture && !isNeedShowKeyBoardAlways()) {
                View focus = getCurrentFocus();
                if (focus instanceof EditText && !isTouchInside(focus, ev)) {
                    InputMethodUtils.hideSoftInput(focus);
                }
            }
        }
        if (droppingGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                droppingGesture = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isTouchInside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Throttles repeated taps: for a short time after this call, new touches on the screen are dropped,
     * so a double tap does not run a click handler twice.
     */
    public void clickQuick(View view) {
        lastQuickClickTime = System.currentTimeMillis();
    }

    public void showProgress() {
        showProgress("加载中...", true);
    }

    public void showProgress(boolean cancelable) {
        showProgress("加载中...", cancelable);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(String msg, boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.INSTANCE.showToast(this, msg);
    }

    /**
     * Shows msg in a dialog with a 确定 button and returns it, so the caller can act when it is dismissed.
     */
    public Dialog showHintDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", (d, which) -> d.dismiss())
                .create();
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    public void post(String api, Map<?, ?> params, OnRequestCallBack callBack) {
        NetworkManager.INSTANCE.post(api, params, callBack);
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void logE(String msg) {
        LogUtil.e(getClass().getSimpleName(), msg);
    }

    /**
     * The resend countdown on the SMS code button: disabled and showing "Ns后重发" for seconds,
     * then enabled again as "重新获取".
     */
    public void countDownReSend(TextView view, long seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        view.setEnabled(false);
        view.setText(seconds + "s后重发");
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(((millisUntilFinished + 999) / 1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText("重新获取");
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Starts clazz with the extras (and flags) of intent.
     */
    public void startActivity(Class<?> clazz, Intent intent) {
        Intent target = intent == null ? new Intent() : new Intent(intent);
        target.setClass(this, clazz);
        startActivity(target);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }
}
