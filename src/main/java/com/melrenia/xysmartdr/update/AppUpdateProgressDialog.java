package com.melrenia.xysmartdr.update;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

/**
 * 新版本安装包下载进度框：UpdateHelper 下载时显示，setProgress 传 0-100
 */
public class AppUpdateProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView progressTv;
    private int progress;

    public AppUpdateProgressDialog(BaseActivity activity) {
        super(activity);
        // The download can't be stopped from here; UpdateHelper also swallows Back.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update_progress);
        progressBar = findViewById(R.id.progressBar);
        progressTv = findViewById(R.id.progressTv);
        showProgress();
    }

    /**
     * Download progress in percent. May be called from the download thread, and before show().
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showProgress();
        } else if (progressBar != null) {
            progressBar.post(this::showProgress);
        }
    }

    private void showProgress() {
        // Views exist only once the dialog has been shown.
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressTv.setText("正在下载 " + progress + "%");
    }
}
