/*
 * Holds one points-change row: amount, memo and creation time as text.
 */
package com.melrenia.xysmartdr.module.integration.bean;

import lombok.Data;

/**
 * 积分收入记录
 */
@Data
public class IntegralRecordListBean {

    /**
     * 变动的积分，正数为收入
     */
    private int score;
    private String memo;
    private String createtime;

}
