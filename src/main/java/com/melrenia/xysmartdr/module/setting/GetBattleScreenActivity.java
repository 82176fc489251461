/*
 * Builds the kitchen-display app's download address from the current server host and shows it both
 * as selectable text and as a QR code generated from the same string; the screen keeps no state
 * and has no actions.
 */
package com.melrenia.xysmartdr.module.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 获取厨显端：厨显端 App 的下载二维码和使用步骤（下载后用“添加厨显屏”建的账号登录）
 */
public class GetBattleScreenActivity extends BaseActivity {

    @BindView(R.id.qrCodeIv)
    ImageView qrCodeIv;
    @BindView(R.id.downloadUrlTv)
    TextView downloadUrlTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_battle_screen);
        ButterKnife.bind(this);
        // getHost() reads the stored server choice on every call, so switching between release and
        // test servers changes this address the next time the screen opens.
        String url = NetworkManager.INSTANCE.getHost() + Apis.h5_download;
        downloadUrlTv.setText(url);
        // Encodes exactly the text shown above, so scanning and typing reach the same address; the
        // bitmap is 600 by 600 pixels.
        Bitmap bitmap = CodeCreator.createQRCode(url, 600, 600, null);
        qrCodeIv.setImageBitmap(bitmap);
    }
}
