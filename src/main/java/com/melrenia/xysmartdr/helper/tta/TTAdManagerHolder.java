/*
 * Sets up the TTAdSdk ad SDK with mediation enabled and starts it. A call to init goes through
 * doInit, which runs only while the static sInit flag is false. It builds a TTAdConfig in
 * buildConfig, passes it to TTAdSdk.init, sets the flag, and then calls startReadyAdv.
 * startReadyAdv starts the SDK and logs whether it succeeded. get hands back the SDK's own ad
 * manager.
 */
package com.melrenia.xysmartdr.helper.tta;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import org.json.JSONObject;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Stays true after the first doInit, so any later init call in the same process skips both SDK
     * init and start.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(final Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            // The flag is set only after TTAdSdk.init returns, so an exception here leaves it
            // false.
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
            // Start comes after init because the SDK needs the config before it can be started.
            startReadyAdv();
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        /**自定义配置, json形式*/
        JSONObject customConfig = new JSONObject();
        // Mediation is switched on with an empty custom local config, and multi-process support is
        // off.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")//穿山甲id
                .allowShowNotify(true)
                .debug(true)
                .setMediationConfig(new MediationConfig.Builder()
                        .setCustomLocalConfig(customConfig)
                        .build())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)//是否支持多进程
                .useMediation(true)
                .build();
    }

    public static void startReadyAdv() {
        // 启动SDK，并在就绪时打印日志
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Success is logged only if the SDK also reports itself ready at that moment.
                if (TTAdSdk.isSdkReady()) {
                    Log.e("loadFeedAd", "startReadyAdv: success");
                }
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("loadFeedAd", "startReadyAdv: fail = " + msg);
            }
        });
    }

}
