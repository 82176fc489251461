package com.melrenia.xysmartdr.wxapi;

/**
 * 微信支付结果：type 为 "ok"、"error" 或 "cancel"
 */
public class WechatPayEvent {

    private String type;

    public WechatPayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
