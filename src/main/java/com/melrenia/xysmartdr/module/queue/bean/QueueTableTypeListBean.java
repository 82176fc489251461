/*
 * Holds one queue table type from the server plus the local select flag; Serializable so it can
 * travel in an Intent extra.
 */
package com.melrenia.xysmartdr.module.queue.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 排队的桌型，如 "小桌"（alias_name "A"）；num 为正在排队的数量
 */
@Data
public class QueueTableTypeListBean implements Serializable {

    private int id;
    private String name;
    private String alias_name;
    private String remark;
    private String num;

    /**
     * 本地：取号时是否选中
     */
    private boolean select;

}
