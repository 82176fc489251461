/*
 * Receives the WeChat SDK's callbacks for this app. On a successful login authorization, it
 * exchanges the returned code for token data over HTTP. The outcome is posted as a
 * WechatLoginEvent on the default EventBus. Both onCreate and onNewIntent pass the intent to the
 * SDK, which then calls onReq or onResp. The activity finishes after every response, while the
 * token request goes on and posts from its own callback.
 */
package com.melrenia.xysmartdr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.event.WechatLoginEvent;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_x_entry);
        // The last argument turns off the SDK's signature check. The API object is created only
        // here, so onNewIntent relies on onCreate having run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
       } catch (Exception e) {
            e.printStackTrace();
      }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this newer one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every error code only logs, except ERR_OK for an auth command, which starts the token
        // exchange.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtil.e("savedInstanceState","发送取消ERR_AUTH_DENIEDERR_AUTH_DENIEDERR_AUTH_DENIED");
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){

                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogUtil.e("savedInstanceState","发送成功ERR_OKERR_OK");
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast holds because the type was checked as COMMAND_SENDAUTH just above.
                    SendAuth.Resp newResp = (SendAuth.Resp)resp;
                    final String code = newResp.code;
                    getAuthInfo(code);
                    LogUtil.e("newRespnewResp","   code received");
                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtil.e("savedInstanceState","发送取消ERR_USER_CANCEL");
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

                }
                break;
            default:
                LogUtil.e("savedInstanceState","发送返回breakbreakbreak");
                break;
        }
        // Reached for every code, including the default branch, so the activity closes once the
        // response is handled.
        finish();
    }

    /**
     * 用授权 code 换取 access_token 等授权信息
     */
    private void getAuthInfo( String code) {
        // Asynchronous GET that trades the one-time code for the access token; the callbacks below
        // run after this activity may have finished.
        OkGo.<String>get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String info = response.body();
                            String access_token = GsonUtils.getStringFromJSON(info, "access_token");
                            String openId = GsonUtils.getStringFromJSON(info, "openid");
                            String refresh_token = GsonUtils.getStringFromJSON(info, "refresh_token");
                            String unionid = GsonUtils.getStringFromJSON(info, "unionid");
                            String errcode = null;
                            String errmsg = null;
                            // errcode and errmsg are read only when openid is empty. A body with
                            // an openid therefore posts an event whose errorCode is null, while a
                            // body without one carries the errcode from the JSON.
                            if (TextUtils.isEmpty(openId)) {
                                errcode = GsonUtils.getStringFromJSON(info, "errcode");
                                errmsg= GsonUtils.getStringFromJSON(info, "errmsg");
                            }
                        WechatLoginEvent wechatCodeEvent = new WechatLoginEvent();
                        wechatCodeEvent.access_token = access_token;
                        wechatCodeEvent.openId = openId;
                        wechatCodeEvent.unionid = unionid;
                        wechatCodeEvent.errorCode = errcode;
                        wechatCodeEvent.errMsg = errmsg;
                        EventBus.getDefault().post(wechatCodeEvent);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        WechatLoginEvent wechatCodeEvent = new WechatLoginEvent();
                        // Transport failures are marked with errorCode "0", and errMsg adds the
                        // exception text after the fixed prefix.
                        wechatCodeEvent.errorCode = "0";
                        wechatCodeEvent.errMsg = "请求授权信息失败："+response.getException();
                        EventBus.getDefault().post(wechatCodeEvent);
                    }
                });
    }

    /**
     * 获取用户个人信息
     */
    public void getUserInfo(String access_token, String openid) {
        // Requests the profile for the given token and openid, and parses nickname, sex and
        // headimgurl from the body.
        OkGo.<String>get("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String info = response.body();
                        String nickname = GsonUtils.getStringFromJSON(info, "nickname");
                        String sex = GsonUtils.getStringFromJSON(info, "sex");
                        String headimgurl = GsonUtils.getStringFromJSON(info, "headimgurl");
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }
}
