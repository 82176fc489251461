/*
 * Shows a full-screen splash ad through the TTAdSdk, then opens MainActivity if the user is logged
 * in or LoginActivity otherwise. onCreate makes the bars translucent, reads the slot ID and mode
 * flags from the intent, and starts the SDK; only a ready SDK leads to loadSplashAd, and every
 * other outcome goes straight to goToMainActivity. loadSplashAd requests the ad with a 3000 ms
 * timeout, places the rendered view in the container and attaches listeners whose close callback
 * also ends in goToMainActivity. SplashClickEyeManager is a shared singleton: loadSplashAd resets
 * its support flag, the click-eye listener sets it on click, and goToMainActivity reads it to
 * decide whether to stay.
 */
package com.melrenia.xysmartdr.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.tta.SplashClickEyeManager;
import com.melrenia.xysmartdr.helper.tta.TTAdManagerHolder;
import com.melrenia.xysmartdr.helper.tta.UIUtils;
import com.melrenia.xysmartdr.module.home.MainActivity;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class AdvActivity extends AppCompatActivity {
    /**
     * Timeout in milliseconds handed to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "dev_tag";
    private FrameLayout mSplashContainer;

    /**
     * Default slot ID; getExtraInfo replaces it with a non-empty "splash_rit" extra.
     */
    private String mCodeId = "YOUR_SPLASH_CODE_ID";
    private boolean mIsExpress = false;
    private TTAdNative mTTAdNative;
    /**
     * Set in onStop, so once this screen has been left, for example when an ad click opens another
     * screen, the next onResume moves on without waiting.
     */
    private boolean mForceGoMain;

    private CSJSplashAd mSplashAd;
    private SplashClickEyeManager mSplashClickEyeManager;
    private SplashClickEyeListener mSplashClickEyeListener;
    /**
     * Click-eye mode from the intent; it decides whether goToMainActivity may stay and whether
     * SplashClickEyeListener animates and finishes.
     */
    private boolean mIsSplashClickEye = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        setContentView(R.layout.activity_adv);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mSplashContainer = findViewById(R.id.splash_container);

        // Created before the SDK starts but used only once start reports the SDK ready.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //获取开屏广告参数
        getExtraInfo();

        // A failed start or an SDK that is not ready skips the ad, so it never holds up entry to
        // the app.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (TTAdSdk.isSdkReady()) {
                    //加载开屏广告
                    loadSplashAd();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void fail(int code, String msg) {
                goToMainActivity();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing Back keeps the user here until an ad callback or a failure moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不响应此事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开启透明状态栏
     */
    public void translucentStatus() {
        // Below API 19 nothing changes; API 19 and 20 get both translucent flags; API 21 and up
        // get translucent navigation and a transparent status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                //4.4以上
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                attributes.flags |= (flagTranslucentStatus | flagTranslucentNavigation);
                window.setAttributes(attributes);
            }
        }
    }


    private void getExtraInfo() {
        Intent intent = getIntent();
        // Without an intent the default slot ID and false flags remain.
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");

        //传入的广告位优先
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
        mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume so a returning user is sent on at once.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {

        // Resets the shared flag so a value left by an earlier ad cannot make goToMainActivity
        // return early.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.getHeight(this);

        //穿山甲
        AdSlot adSlot;
        // Express ads take their accepted size from UIUtils' width and height; image ads take the
        // screen width and height.
        if (mIsExpress) {
            //个性化模板广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            int screenWidth = UIUtils.getScreenWidth(this);
            int screenHeight = UIUtils.getScreenHeights(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .build();

        }

        final long fetchDelay = AD_TIME_OUT;

        //设置广告事件监听
        CSJSplashAd.SplashAdListener splashAdListener = new SplashAdInteractionListener(this, mIsSplashClickEye, mSplashContainer);
        //请求广告，对请求回来的广告做处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                //开屏广告请求成功，等待渲染
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                //开屏广告请求失败
                Log.d(TAG, String.valueOf(csjAdError.getMsg()));
                // A failed request goes straight to the next screen.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad is ignored and no navigation happens from this callback.
                if (csjSplashAd == null) {
                    return;
                }
                mSplashAd = csjSplashAd;
                View splashView = csjSplashAd.getSplashView();

                // The click-eye listener and manager data are set up before the view is shown, so
                // click-eye callbacks are in place from the start.
                initSplashClickEyeData(mSplashAd, splashView);

                //渲染成功，展示开屏广告
                if (splashView != null && mSplashContainer != null && !AdvActivity.this.isFinishing()) {
                    mSplashContainer.setVisibility(View.VISIBLE);
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                } else {
                    goToMainActivity();
                }

                //设置开屏广告互动监听回调
                csjSplashAd.setSplashAdListener(splashAdListener);


                //app下载类广告设置下载的监听
                if (csjSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(TAG, String.valueOf(csjAdError.getMsg()));
                // A render failure also goes on to the next screen.
                goToMainActivity();
            }
        }, (int) fetchDelay);
    }

    private void goToMainActivity() {

        boolean supportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();

        //如果是开屏点睛，并且展示了，则直接返回，不需要跳到主页面
        if (mIsSplashClickEye) {
            if (supportSplashClickEye) {
                return;
            } else {
                //走到这里， 说明开屏点睛不启动，清除静态数据
                SplashClickEyeManager.getInstance().clearSplashStaticData();
            }
        }

        // Login state picks the target, and finish removes the splash from the back stack.
        if (UserHelper.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    private void initSplashClickEyeData(CSJSplashAd csjSplashAd, View splashView) {

        // Without an ad or a view there is nothing to hand to the manager, so click-eye stays
        // unset.
        if (csjSplashAd == null || splashView == null) {
            return;
        }
        mSplashClickEyeListener = new SplashClickEyeListener(this, csjSplashAd, mSplashContainer, mIsSplashClickEye);
        csjSplashAd.setSplashClickEyeListener(mSplashClickEyeListener);
        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        // The singleton keeps the ad, its view and the decor view as static data until
        // clearSplashStaticData is called.
        mSplashClickEyeManager.setSplashInfo(csjSplashAd, splashView, getWindow().getDecorView());
    }

    /**
     * Holds the activity weakly so the SDK-held listener does not keep the activity alive.
     */
    public static class SplashAdInteractionListener implements CSJSplashAd.SplashAdListener {

        public WeakReference<AdvActivity> mContextRef;
        private boolean mIsSplashClickEye;
        private ViewGroup mSplashContainer;

        public SplashAdInteractionListener(AdvActivity context, boolean isSplashClickEye, ViewGroup splashContainer) {
            mContextRef = new WeakReference<>(context);
            mIsSplashClickEye = isSplashClickEye;
            mSplashContainer = splashContainer;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            // Any close of the ad, whatever closeType is, leads to goToMainActivity.
            mContextRef.get().goToMainActivity();
        }
    }


    /**
     * Drives click-eye mode: animates the ad when it is ready, marks the mode as supported when
     * clicked, and finishes the activity and clears shared data on close.
     */
    public static class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private boolean mIsFromSplashClickEye = false;
        private SoftReference<Activity> mActivity;
        private CSJSplashAd mSplashAd;
        private View mSplashContainer;

        public SplashClickEyeListener(Activity activity, CSJSplashAd splashAd, View container, boolean isFromSplashClickEye) {
            mActivity = new SoftReference<>(activity);
            mSplashAd = splashAd;
            mSplashContainer = container;
            mIsFromSplashClickEye = isFromSplashClickEye;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
            // The shrink animation runs only when the screen was opened in click-eye mode.
            if (mIsFromSplashClickEye) {
                startSplashAnimationStart();
            }
        }

        @Override
        public void onSplashClickEyeClick() {
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);
        }

        @Override
        public void onSplashClickEyeClose() {
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            boolean supportSplashClickEye = splashClickEyeManager.isSupportSplashClickEye();
            // The activity is finished only in click-eye mode after a click; the static data is
            // cleared in every case.
            if (mIsFromSplashClickEye && supportSplashClickEye) {
                finishActivity();
            }
            splashClickEyeManager.clearSplashStaticData();
        }

        private void finishActivity() {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }

        /**
         * 开始开屏点睛动画
         */
        private void startSplashAnimationStart() {
            // Returns without animating if the activity has been reclaimed or the ad or container
            // is missing.
            if (mActivity.get() == null || mSplashAd == null || mSplashContainer == null) {
                return;
            }

            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();

            // The content view is passed as both parent arguments, so the animation stays inside
            // this activity's content area.
            ViewGroup decorView = (ViewGroup) mActivity.get().findViewById(android.R.id.content);
            splashClickEyeManager.startSplashClickEyeAnimation(mSplashContainer, decorView, decorView,
                    new SplashClickEyeManager.AnimationCallBack() {
                        @Override
                        public void animationStart(int animationTime) {
                        }

                        @Override
                        public void animationEnd() {
                        }
                    });
        }
    }

}
