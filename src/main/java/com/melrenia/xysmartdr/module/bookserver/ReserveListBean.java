package com.melrenia.xysmartdr.module.bookserver;

import java.io.Serializable;

import lombok.Data;

/**
 * 预约记录
 */
@Data
public class ReserveListBean implements Serializable {

    private int id;
    private int table_id;
    private String table_name;
    /**
     * 桌台点餐码
     */
    private String code;
    /**
     * 桌台状态：0 不可换桌 1 空闲 2 就餐中
     */
    private int table_status;
    private String contacts;
    private String phone;
    private int num;
    private String remarks;
    /**
     * 创建预约的业务员
     */
    private int sale_id;
    private String salesman;
    /**
     * 状态文字
     */
    private String status;
    /**
     * 状态码，4 为取消
     */
    private int status_buf;
    /**
     * 预约日期文字
     */
    private String time;
    /**
     * 预约日期时间戳（秒）
     */
    private long time_buf;
    /**
     * 时段：1 早上 2 中午 3 晚上
     */
    private int time_type;
    /**
     * 秒
     */
    private String createtime;

}
