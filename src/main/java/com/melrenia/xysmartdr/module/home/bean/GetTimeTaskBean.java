/*
 * Holds one claim task with its target count num and the count reached so far.
 */
package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

/**
 * 领取时长的任务；success_num 达到 num 即已完成
 */
@Data
public class GetTimeTaskBean {

    private int id;
    private String title;
    /**
     * 任务说明（HTML）
     */
    private String content;
    private int num;
    private int success_num;

}
