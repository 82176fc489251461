/*
 * Shows the shop's member referral code and lets the user save the code area as an image. onCreate
 * fills in the shop name, and the technical support line when one exists, from the logged-in
 * user's config. It then calls loadVipRecommendCode, which posts to the server and loads the
 * returned url as an image into codeIv. The save button asks for a storage permission through
 * XXPermissions, and once granted SaveViewToImageUtil renders codeLlt to an image. Its result is
 * reported after a short delay. A permission that was permanently denied sends the user to the
 * app's permission settings instead.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SaveViewToImageUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class RecommendCodeActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.supportTv)
    TextView supportTv;
    @BindView(R.id.codeIv)
    ImageView codeIv;
    @BindView(R.id.saveBtn)
    MaterialButton saveBtn;
    @BindView(R.id.codeLlt)
    LinearLayout codeLlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_code);
        ButterKnife.bind(this);

        nameTv.setText("" + UserHelper.getUser().getConfig().getShop_name());

        String technical_support = UserHelper.getUser().getConfig().getTechnical_support();
        // supportTv is made visible only when the config has support text; otherwise it keeps the
        // visibility set in the layout.
        if (!isEmpty(technical_support)) {
            supportTv.setVisibility(View.VISIBLE);
            supportTv.setText("" + technical_support);
        }

        loadVipRecommendCode();
    }

    private void loadVipRecommendCode() {
        showProgress();
        post(Apis.getMemberCode, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The code image is fetched by Glide from the server-provided url, not generated
                // on the device.
                String codeUrl = GsonUtils.getStringFromJSON(data, "url");
                GlideHelper.INSTANCE.loadImage(codeIv, codeUrl);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure only the progress is hidden; no message is shown and codeIv stays as
                // the layout left it.
                hideProgress();
            }
        });
    }

    private void showQrCode(String codeUrl) {
        if (TextUtils.isEmpty(codeUrl)) {
            showToast("二维码生成失败，不存在！");
            return;
        }
        try {
            Bitmap mBitmap = CodeCreator.createQRCode(codeUrl, 600, 600, BitmapFactory.decodeResource(getResources(), R.mipmap.code_logo));
            codeIv.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.saveBtn)
    public void onClick() {
        save();
    }

    /**
     * 保存到相册
     */
    private void save() {
        // Saving runs only after the callback reports a grant.
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        showProgress("正在保存文件...");
                        // The file name uses whole seconds, e.g. 5500 ms gives 5, so two saves
                        // within the same second produce the same name.
                        String name = "会员推广码-" + System.currentTimeMillis() / 1000;
                        // The whole codeLlt layout is rendered, not just codeIv, so the saved
                        // image matches what that container shows on screen.
                        SaveViewToImageUtil.saveViewToImage(mActivity, name, codeLlt, new SaveViewToImageUtil.SaveStateListener() {
                            @Override
                            public void saveState(final boolean isOk) {
                                // The result is handled 500 ms after saveState fires, posted to
                                // the Looper of the thread that called saveState. The final isOk
                                // lets the Runnable read the flag.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (isOk) {
                                            showToast("保存成功，请到相册查看！");
                                            // 扫描相册，刷新相册内容
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        } else {
                                            showHintDialog("保存图片失败，请重试！");
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // When the denial can no longer be re-requested, the user gets a toast and
                        // is sent to the system settings page for these permissions. An ordinary
                        // denial is only logged.
                        if (doNotAskAgain) {
                            LogUtil.e("devuser", "被永久拒绝授权，请手动授予");

                            ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");

                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            LogUtil.e("devuser", "获取权限失败");
                        }
                    }
                });
    }

}
