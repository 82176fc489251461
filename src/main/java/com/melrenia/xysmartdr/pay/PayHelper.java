/*
 * Starts WeChat or Alipay payments and reports how they end through one PayListener held by this
 * enum singleton. weChatPay reads the order fields from a JSON string and hands a PayReq to the
 * WeChat SDK. aliPay runs the blocking Alipay call on a new thread and posts the status back to
 * the UI thread, where handlerResult turns it into a listener callback. Each call replaces the
 * stored listener, so a payment still running reports to whichever listener was set last.
 */
package com.melrenia.xysmartdr.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.Map;

public enum PayHelper {

    INSTANCE;

    PayHelper() {
    }

    public static final int ALI_PAY = 0;
    public static final int WECHAT_PAY = 1;
    public static final int BALANCE_PAY = 2;


    /**
     * Written by each pay call and read later by handlerResult, after the Alipay thread has
     * finished.
     */
    private PayListener mPayListener;


    public void weChatPay(final Activity mContext,
                          final String mPayInfo,
                          final PayListener listener) {
        mPayListener = listener;
        String appId = GsonUtils.getStringFromJSON(mPayInfo, "appid");
        // A missing or empty appid fails at once, before any SDK object is created, so no request
        // is sent.
        if (TextUtils.isEmpty(appId)) {
            mPayListener.payFail("wechat", "支付信息不可用");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, false);
        PayReq request = new PayReq();
        request.appId = appId;
        request.timeStamp = GsonUtils.getStringFromJSON(mPayInfo, "timestamp");
        request.prepayId = GsonUtils.getStringFromJSON(mPayInfo, "prepayid");
        request.nonceStr = GsonUtils.getStringFromJSON(mPayInfo, "noncestr");
        request.partnerId = GsonUtils.getStringFromJSON(mPayInfo, "partnerid");
        request.sign = GsonUtils.getStringFromJSON(mPayInfo, "sign");
        request.packageValue = GsonUtils.getStringFromJSON(mPayInfo, "package");
        // This only hands the request to WeChat; nothing in this method reports success or cancel
        // to the listener.
        api.sendReq(request);
    }

    public void aliPay(final Activity mContext,
                       final String mPayInfo,
                       final PayListener listener) {
        mPayListener = listener;
        // payV2 blocks until the user leaves the payment page, so it runs off the main thread.
        Runnable payRunnable = () -> {
            PayTask task = new PayTask(mContext);
            Map<String, String> result = task.payV2(mPayInfo, true);
            PayResult payResult = new PayResult(result);
            final String resultStatus = payResult.getResultStatus();
            // Posting back makes every Alipay listener callback run on the UI thread.
            mContext.runOnUiThread(() -> handlerResult(resultStatus));
        };
        new Thread(payRunnable).start();
    }

    // Maps the Alipay result status to a local code and notifies the listener
    private void handlerResult(final String resultStatus) {
        int code;
        switch (resultStatus) {
            case "9000":
                code = 0;
                break;
            case "8000":
                code = 1;
                break;
            case "4000":
                code = 2;
                break;
            case "5000":
                code = 3;
                break;
            case "6001":
                code = 4;
                break;
            case "6002":
                code = 5;
                break;
            case "6004":
                code = 6;
                break;
            default:
                code = -1;
                break;
        }
        // Codes 1, 6 and the default -1 have no branch that calls the listener. For example "8000"
        // maps to 1, and no callback follows.
        switch (code) {
            case 0:
                mPayListener.paySuccess("alipay");
                break;
            case 2:
                mPayListener.payFail("alipay", "支付失败：" + resultStatus);
                break;
            case 3:
                mPayListener.payFail("alipay", "重复请求支付");
                break;
            case 4:
                mPayListener.payCancel("alipay");
                break;
            case 5:
                mPayListener.payFail("alipay", "支付失败，网络连接失败，请检查您的网络连接");
                break;
            case 6:
                break;
            case 1:
                break;
        }
    }
}
