/*
 * Pairs a user id with a nickname; Lombok @Data supplies the accessors and equality.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import lombok.Data;

/**
 * 打印机绑定用户信息
 */
@Data
public class PrinterUserBean {

    private int id;
    private String nickname;
}
