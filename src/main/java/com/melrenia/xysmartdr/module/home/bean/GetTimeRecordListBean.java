/*
 * Holds one claim record: the days added, as text, and a memo line.
 */
package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

/**
 * 领取时长的记录
 */
@Data
public class GetTimeRecordListBean {

    /**
     * 增加的天数
     */
    private String add_day;
    private String memo;

}
