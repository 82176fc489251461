/*
 * Fields of one coupon loaded for editing; unlike the list item, the dish is given as goods_id and
 * use_end_time is a long.
 */
package com.melrenia.xysmartdr.module.vip.bean;

import lombok.Data;

/**
 * 优惠券详情（编辑优惠券）
 */
@Data
public class CouponDetailBean {

    private String name;
    private String images;
    /**
     * 菜品券的菜品
     */
    private int goods_id;
    private String money;
    private String condition;
    /**
     * 发放数量，0 不限
     */
    private int createnum;
    /**
     * 1 普通领券，其他为积分兑换（push_integral 积分）
     */
    private int send_type;
    private String push_integral;
    /**
     * 有效期至（秒）
     */
    private long use_end_time;

}
