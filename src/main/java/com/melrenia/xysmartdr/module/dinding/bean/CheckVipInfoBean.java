/*
 * Member-price result for one order at checkout: the original price, each deduction and what is
 * left to pay, the member, the store's points rules, and the order's dishes split into those
 * discounted and those not.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import java.util.List;

import lombok.Data;

/**
 * 结账时按会员手机号核算出的会员价信息
 */
@Data
public class CheckVipInfoBean {

    /**
     * 订单原价
     */
    private double order_price;
    /**
     * 会员折扣减去的金额
     */
    private double discount_amount;
    /**
     * 优惠券抵扣金额
     */
    private String coupon_amount;
    /**
     * 余额抵扣金额
     */
    private double balance_amount;
    /**
     * 抵扣积分数和对应金额
     */
    private int integral;
    /**
     * Amounts are a mix of numbers and text (coupon_amount and integral_money are Strings), so the
     * text ones need parsing before any arithmetic.
     */
    private String integral_money;
    /**
     * 还需支付的金额
     */
    private double pay_price;
    /**
     * 可用优惠券张数
     */
    private int can_coupon_num;
    private CustomerBean customer;
    private CustomerConfigBean customer_config;
    /**
     * 打折的菜品和不打折的菜品
     */
    private List<DinnerOrderInfoBean.GoodsBean> discount_goods;
    private List<DinnerOrderInfoBean.GoodsBean> no_discount_goods;

    @Data
    public static class CustomerBean {

        private String name;
        private double balance;
        /**
         * 会员折扣，如 "9.5"；没有折扣时为空
         */
        private String discount;
        /**
         * The member's points here are text, while the points used for this order (integral above)
         * are an int.
         */
        private String integral;
    }

    @Data
    public static class CustomerConfigBean {

        /**
         * 积分抵扣：1 开启
         */
        private int integral_pay_status;
        /**
         * 折后满多少元可用积分抵扣，0 不限
         */
        private int integral_pay_start;
        /**
         * 单次抵扣积分上限，0 不限
         */
        private int maximum_pay_integral;
    }
}
