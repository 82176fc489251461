package com.melrenia.xysmartdr.module.home;

/**
 * Plain holder pairing a tip code with its text; both fields are public and can be changed after
 * construction.
 */
public class TipsBean {

    public String tipsCode;
    public String tipsContent;

    public TipsBean(String tipsCode, String tipsContent) {
        this.tipsCode = tipsCode;
        this.tipsContent = tipsContent;
    }
}
