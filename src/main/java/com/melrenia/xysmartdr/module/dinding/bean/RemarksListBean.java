/*
 * A saved quick remark for orders, by id and text.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import lombok.Data;

/**
 * 常用备注
 */
@Data
public class RemarksListBean {

    private int id;
    private String name;

}
