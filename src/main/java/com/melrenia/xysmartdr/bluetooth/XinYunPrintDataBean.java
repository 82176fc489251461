package com.melrenia.xysmartdr.bluetooth;

import com.melrenia.xysmartdr.comm.PrintType;

import lombok.Data;

/**
 * 一行打印内容：行的类型和最多三列文字（text_c2 用两列，text_c3 用三列）
 */
@Data
public class XinYunPrintDataBean {

    private PrintType type;
    private String text1;
    private String text2;
    private String text3;

    public XinYunPrintDataBean(PrintType type) {
        this.type = type;
    }

    public XinYunPrintDataBean(PrintType type, String text1) {
        this.type = type;
        this.text1 = text1;
    }

    public XinYunPrintDataBean(PrintType type, String text1, String text2) {
        this.type = type;
        this.text1 = text1;
        this.text2 = text2;
    }

    public XinYunPrintDataBean(PrintType type, String text1, String text2, String text3) {
        this.type = type;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

}
