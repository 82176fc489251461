/*
 * Holds one merchant perk: title, digest, image and the link fields url_type, value and wxapplet.
 */
package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

/**
 * 商家福利；url_type 决定 value 的打开方式（小程序 wxapplet、浏览器或网页）
 */
@Data
public class WelfareBean {

    private int id;
    private String title;
    private String digest;
    private String image;
    private String url_type;
    private String value;
    private String wxapplet;

}
