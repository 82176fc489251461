// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: an
// ad service that starts and reports ready but never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/** Ad requests: there is never an ad, so every load reports "no ad" on the main thread. */
public final class TTAdNative {

    private static final String TAG = "TTAdNative";
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "没有可展示的广告 (no ad)";

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        Log.i(TAG, "loadSplashAd " + adSlot.getCodeId() + ": " + NO_AD_MSG);
        handler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD_CODE, NO_AD_MSG)));
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        Log.i(TAG, "loadBannerExpressAd " + adSlot.getCodeId() + ": " + NO_AD_MSG);
        handler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MSG));
    }
}
