/*
 * One recharge offer; relation holds the gift's value by type, while coupon gives the gifted
 * coupon's details. Lombok @Data generates accessors for both classes.
 */
package com.melrenia.xysmartdr.module.vip.bean;

import lombok.Data;

/**
 * 充值活动：充 money 元，type 1 送积分 2 送现金 3 送优惠券；relation 为赠送的积分、金额或优惠券 id
 */
@Data
public class RechargeListBean {

    private int id;
    private String money;
    private int type;
    private String relation;
    private CouponBean coupon;

    /**
     * 赠送的优惠券
     */
    @Data
    public static class CouponBean {

        private int id;
        private int type;
        private String name;
        private String money;
        private String condition;
    }
}
