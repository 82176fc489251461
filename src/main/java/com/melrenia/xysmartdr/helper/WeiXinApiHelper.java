package com.melrenia.xysmartdr.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat SDK calls: login, sharing a web page, opening a mini program. Without the WeChat app
 * each call only shows a toast.
 */
public enum WeiXinApiHelper {
    INSTANCE;

    /**
     * The app's WeChat open-platform id (placeholder; the same one as in WXEntryActivity).
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The original id of the WeChat shop mini program (placeholder).
     */
    public static final String SHOP_MINI_PROGRAM_ID = "YOUR_SHOP_MINI_PROGRAM_ID";

    private static final int THUMB_SIZE = 120;

    private IWXAPI api;

    private IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    private boolean checkInstalled() {
        if (!api().isWXAppInstalled()) {
            ToastUtil.INSTANCE.showToast(MainApplication.getAppContext(), "您还未安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * WeChat login: the answer comes back to wxapi.WXEntryActivity.
     */
    public void longWx() {
        if (!checkInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "xysmartdr_login";
        api().sendReq(req);
    }

    /**
     * Shares a web page to a WeChat chat, with the drawable thumbRes as its picture.
     */
    public void shareUrl(Context context, int thumbRes, String title, String description, String url) {
        if (!checkInstalled()) {
            return;
        }
        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeResource(context.getResources(), thumbRes);
        } catch (Exception ignored) {
        }
        shareWebPage(title, description, thumb, url);
    }

    /**
     * Shares the take-out page to a WeChat chat, with bitmap as its picture.
     */
    public void shareWaiMaiImage(Context context, String title, String description, Bitmap bitmap, String url) {
        if (!checkInstalled()) {
            return;
        }
        shareWebPage(title, description, bitmap, url);
    }

    public void launchMiniProgram(Context context, String userName, String path) {
        if (!checkInstalled()) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api().sendReq(req);
    }

    /**
     * Opens the WeChat shop (its mini program).
     */
    public void jumpWeixinShop() {
        launchMiniProgram(MainApplication.getAppContext(), SHOP_MINI_PROGRAM_ID, "");
    }

    private void shareWebPage(String title, String description, Bitmap thumb, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = toBytes(scaled);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api().sendReq(req);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
