/*
 * Shows the app version at once, then fetches the about-us entry and fills its title and HTML
 * body. loadData runs once from onCreate after the views are bound, and its callbacks write into
 * the bound TextViews.
 */
package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.RichTextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们：服务端 aboutUs 内容（标题 + HTML 正文）和当前 App 版本
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * aboutUs entry of this page. The other entries: 2 服务协议, 3 隐私政策, 11 收款认证须知.
     */
    private static final String ABOUT_US_ID = "1";

    @BindView(R.id.aboutTitleTv)
    TextView aboutTitleTv;
    @BindView(R.id.aboutContentTv)
    TextView aboutContentTv;
    @BindView(R.id.versionTv)
    TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        versionTv.setText("当前版本：" + AppUtil.getAppVersion());
        // Must come after ButterKnife.bind, since the callbacks write into bound views.
        loadData();
    }

    private void loadData() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The request carries only the entry id.
        map.put("id", ABOUT_US_ID);
        post(Apis.aboutUs, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Both fields are read by name out of the data JSON; the title goes to the view as
                // is, or "" when isEmpty flags it.
                String title = GsonUtils.getStringFromJSON(data, "title");
                String content = GsonUtils.getStringFromJSON(data, "content");
                aboutTitleTv.setText(isEmpty(title) ? "" : title);
                // The body is handed to RichTextUtils for display in aboutContentTv.
                RichTextUtils.showRichHtmlWithImageContent(aboutContentTv, content);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // The version stays visible even when the text cannot be loaded.
                showToast(errorMessage);
            }
        });
    }
}
