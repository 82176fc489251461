package com.melrenia.xysmartdr.module.order.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 订单列表的一项
 */
@Data
public class OrderListBean implements Serializable {

    private int id;
    private String order_no;
    /**
     * 取餐号
     */
    private String dinner_sn;
    private String table_name;
    /**
     * 0 堂食 1 外卖 2 打包
     */
    private int type;
    /**
     * 10 待结账 20 已取消 30 已完成 ...
     */
    private String order_status;
    /**
     * 1 微信 2 支付宝 4 现金 6 余额 7 优惠券
     */
    private int pay_type;
    private String total_price;
    private String pay_price;
    /**
     * 1 需要开发票
     */
    private int invoice_status;
    private String mobile;
    private String remark;
    /**
     * 外卖的送达或自提时间
     */
    private String picked_up_time;
    private String updatetime;

}
