/*
 * A takeaway order row: pickup number, status, amount paid, and pay time in seconds, where 0 means
 * unpaid.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import lombok.Data;

/**
 * 打包订单
 */
@Data
public class GoodsPackageListBean {

    private int id;
    /**
     * 取餐号
     */
    private String dinner_sn;
    /**
     * 10 待结账
     */
    private String order_status;
    private String pay_price;
    /**
     * 支付时间（秒），0 未支付
     */
    private long pay_time;
    private String createtime;

}
