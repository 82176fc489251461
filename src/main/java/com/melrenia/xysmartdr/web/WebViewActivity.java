/*
 * Hosts a web page in a WebView with a title bar, back and close buttons, and an optional share
 * button. Callers open it through startActivity, whose extras give the URL, the title and a type
 * that decides whether share shows. JavaScript on the page reaches the activity through a bridge
 * named android; its calls arrive as Messages at JsInterfaceHandler, which can finish the activity
 * or set an importing flag. back() checks that flag, and the hardware key, the WebView key
 * listener and the back icon all route through back(), so navigation is blocked while an import
 * runs.
 */
package com.melrenia.xysmartdr.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.widget.MarqueTextView;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    /**
     * Message codes shared with JavaScriptInterface; each must stay distinct because
     * JsInterfaceHandler switches on them.
     */
    public static final int BACK = 510;
    public static final int IMPORT_START = 766;
    public static final int IMPORT_END = 1278;
    private static final String WEB_URL = "WEB_URL";
    private static final String WEB_TITLE = "WEB_TITLE";
    private static final String TYPE = "TYPE";
    /**
     * Last URL to finish loading, set in onPageFinished. It stays null until the first page
     * finishes, and in that state share shows the unavailable hint.
     */
    private String currentUrl;
    @BindView(R.id.webView)
    WebView webView;
    private String pageUrl;
    @BindView(R.id.titleTv)
    MarqueTextView titleTv;
    @BindView(R.id.closeIv)
    ImageView closeIv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.shareTv)
    TextView shareTv;
    private JsInterfaceHandler mJifHandler;

    public static void startActivity(Context context, String title, String webUrl) {
        startActivity(context, title, webUrl, 0);
    }

    /**
     * A null context returns without launching. The shorter overload passes type 0, which hides
     * the share button.
     */
    public static void startActivity(Context context, String title, String webUrl, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Treats str as a regular expression, not literal text, and returns the start index of its
     * num-th match. Example: txt "a-b-c", str "-", num 2 finds matches at 1 and 3 and returns 3.
     * With fewer than num matches, or num of zero or less, the loop runs until find fails; start()
     * then throws and null is returned.
     */
    public static Integer indexOfStr(String txt, String str, int num) {
        Pattern pattern = Pattern.compile(str);
        int index = 0;
        int numIndex = 0;
        Matcher matcher = pattern.matcher(txt);
        while (matcher.find()) {
            numIndex++;
            if (numIndex == (num)) {
                break;
            }
        }
        try {
            index = matcher.start();
        } catch (Exception e) {
            return null;
        }
        return index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come before initWebView, which uses the bound views.
        ButterKnife.bind(this);
        initWebView();
        closeIv.setColorFilter(ContextCompat.getColor(mContext, R.color.white));

    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The handler is created on the main thread, so messages from the bridge are handled on
        // the UI thread.
        mJifHandler = new JsInterfaceHandler(this);
        // Page scripts reach this bridge as window.android.
        webView.addJavascriptInterface(new JavaScriptInterface(mJifHandler), "android");
        initClient();

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        pageUrl = getIntent().getStringExtra(WEB_URL);
        String webTitle = getIntent().getStringExtra(WEB_TITLE);
        titleTv.setText(webTitle);
        int type = getIntent().getIntExtra(TYPE, 0);
        // Any nonzero type keeps the share button visible.
        if (type == 0) {
            shareTv.setVisibility(View.GONE);
        }
        loadUrl();
    }

    /**
     * 加载地址
     */
    private void loadUrl() {
        webView.loadUrl(pageUrl);
        LogUtil.e("frank", "网页请求地址：" + pageUrl);
    }

    private void initClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Matches URLs that start with "tel:". Returning true keeps the WebView from
                // loading it and opens the dialer instead.
                if (url.startsWith("tel:")) {
                    callPhone(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Updated after each finished load, so share acts on the most recent page rather
                // than the URL passed in the intent.
                currentUrl = url;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles replace the title passed in the intent. Concatenating with an empty
                // string shows a null title as the text null.
                titleTv.setText("" + title);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event is handled, so each press steps back once; the up event
                // falls through unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                return keyCode == KeyEvent.KEYCODE_BACK && back(keyCode);
            }
        });

    }

    /**
     * While an import is running, the key is consumed and nothing else happens. Otherwise it steps
     * back through the WebView history, or finishes the activity when there is none. It always
     * returns true, so the key event counts as handled.
     */
    private boolean back(int keyCode) {
        if (mJifHandler.isImporting()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses that reach the activity take the same path as the WebView key listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void callPhone(String url) {
        // Keeps only the text after the last colon and adds the tel: prefix again, so tel:123
        // dials 123.
        Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick({R.id.closeIv, R.id.backIv, R.id.shareTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                back(KeyEvent.KEYCODE_BACK);
                break;
            case R.id.closeIv:
                finish();
                break;
            case R.id.shareTv:
                logE("currentUrl=" + currentUrl);
                Pattern p = Pattern.compile("token");
                Matcher m = p.matcher(currentUrl == null ? "" : currentUrl);
                if (m.find()) {
                    String shareUrl = currentUrl.substring(0, m.start() - 1);
                    WeiXinApiHelper.INSTANCE.shareUrl(mContext, R.mipmap.ic_launcher, titleTv.getText().toString(), "发现一篇好文章！", shareUrl);
                } else {
                    showHintDialog("数据不可用");
                }

                break;
        }
    }


    /**
     * Static nested class, so it does not implicitly capture the activity. Messages are acted on
     * only while the weak reference still returns the activity.
     */
    private static class JsInterfaceHandler extends Handler {
        /**
         * Set by IMPORT_START and cleared by IMPORT_END, both on the handler's thread; back()
         * reads it to block navigation.
         */
        private boolean eImporting;
        private WebViewActivity context;
        private WeakReference<Activity> weakRefActivity;

        public JsInterfaceHandler(WebViewActivity c) {
            this.context = c; // 获得外部类的强引用
            this.weakRefActivity = new WeakReference<>((Activity) c); // 弱引用持有Activity实例
        }

        public boolean isImporting() {
            return eImporting;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = weakRefActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case BACK:
                        // The page's back call closes the activity outright, without stepping
                        // through WebView history.
                        context.finish();
                        LogUtil.e("frank", "BACK");
                        break;
                    case IMPORT_START:
                        eImporting = true;
                        LogUtil.e("frank", "IMPORT_START");
                        break;
                    case IMPORT_END:
                        eImporting = false;
                        LogUtil.e("frank", "IMPORT_END");
                        break;
                }
            }
        }
    }
}
