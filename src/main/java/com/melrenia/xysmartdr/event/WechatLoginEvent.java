/*
 * Plain public-field result of a WeChat login, holding the status code, message, user identifiers
 * and access token.
 */
package com.melrenia.xysmartdr.event;

/**
 * 描述 微信登录实体
 */
public class WechatLoginEvent {
    /**
     * errorCode : 0
     * errMsg : 操作成功！
     */

    public String errorCode;
    public String errMsg;
    public String openId;
    public String unionid;
    public String access_token;
}
