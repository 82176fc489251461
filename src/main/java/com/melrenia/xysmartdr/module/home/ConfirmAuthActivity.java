/*
 * Displays an image from the URL passed in the "codeUrl" extra and lets the user either save it to
 * storage or confirm through Apis.confirmationAudit. Callers start it through
 * startActivityForResult. Every exit (title back, hardware back key, successful confirm) goes
 * through close(), which reports RESULT_OK, so the result code alone does not tell whether
 * confirmation succeeded. Saving first asks for storage permission, then renders codeIv to an
 * image and reports the outcome after a short delay.
 */
package com.melrenia.xysmartdr.module.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SaveViewToImageUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ConfirmAuthActivity extends BaseActivity {

    @BindView(R.id.saveCodeBtn)
    Button saveCodeBtn;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.codeIv)
    ImageView codeIv;

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    /**
     * Starts the screen for a result, with the image URL under the "codeUrl" extra that onCreate
     * reads back.
     */
    public static void startActivityForResult(Activity context, String codeUrl, int requestCode) {
        Intent intent = new Intent(context, ConfirmAuthActivity.class);
        intent.putExtra("codeUrl", codeUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_auth);
        ButterKnife.bind(this);

        String codeUrl = getIntent().getStringExtra("codeUrl");
        // save() later captures whatever this ImageView shows, so the saved picture is the image
        // loaded here.
        GlideHelper.INSTANCE.loadImage(codeIv, codeUrl);

        titleLayout .setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
    }

    @OnClick({R.id.saveCodeBtn, R.id.confirmBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveCodeBtn:
                save();
                break;
            case R.id.confirmBtn:
                confirm();
                break;
        }
    }
    /**
     * Requests MANAGE_EXTERNAL_STORAGE through XXPermissions; the image is written only from
     * onGranted, so a denial never reaches SaveViewToImageUtil.
     */
    private void save() {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        showProgress("正在保存文件...");
                        // The random UUID suffix gives each save a distinct image name.
                        String imageName = "confirm-wx-code" + UUID.randomUUID();
                        SaveViewToImageUtil.saveViewToImage(mActivity, imageName, codeIv, new SaveViewToImageUtil.SaveStateListener() {
                            @Override
                            public void saveState(boolean state) {
                                // The result is handled 500 ms after the save reports back, so the
                                // progress dialog stays up at least that long.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (state) {
                                            showToast("保存成功，请到相册查看！");
                                            // Asks the media scanner to scan the external storage
                                            // root so the saved picture can appear in the gallery.
                                            Intent intent = new Intent(Intent
                                                    .ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                    .parse("file://" + Environment.getExternalStorageDirectory()));
                                            sendBroadcast(intent);
                                        } else {
                                            showHintDialog("保存图片失败，请重试！");
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // 根据权限回调结果来判断
                        if (never) {
                            // 被永久拒绝授权，请手动授予权限
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            LogUtil.e("casey","被永久拒绝授权，请手动授予权限");
                            ToastUtil.INSTANCE.showToast(mActivity,"被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            LogUtil.e("casey","获取权限失败");
                        }
                    }
                });


    }
    private void confirm() {
        showProgress();
        // Sends an empty parameter map; on success the screen closes with RESULT_OK, and on
        // failure the server message is shown and the screen stays open.
        post(Apis.confirmationAudit, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                close();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default handling, which would finish with RESULT_CANCELED,
        // never runs; close() sets RESULT_OK instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // setResult must come before finish() so the result reaches the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
