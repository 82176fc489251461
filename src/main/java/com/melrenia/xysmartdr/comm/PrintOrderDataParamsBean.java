/*
 * Holds one order's values, all as strings, with a nested list of line items. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString for both classes.
 */
package com.melrenia.xysmartdr.comm;

import java.util.List;

import lombok.Data;

@Data
public class PrintOrderDataParamsBean {

    private String title;
    private String shop_title;
    private String dinner_sn;
    private String table_number;
    private String out_trade_no;
    private String print_time;
    private String num;
    private String pack_fee;
    private String distance_fee;
    private String discount_amount;
    private String coupon_amount;
    /**
     * Unlike the snake_case fields, this name is camelCase, so Lombok's accessors are
     * getOrderAmount and setOrderAmount rather than names with underscores.
     */
    private String orderAmount;
    private String actual_collection_amount;
    private String seller_name;
    private String remark;
    /**
     * 0：未拣货;1：已拣货
     */
    private String picked_up_status;
    /**
     * 就餐人
     */
    private String user_name;
    private String user_address;
    private String user_mobile;
    private String picked_up_time;
    /**
     * 商家电话
     */
    private String tel;
    /**
     * 商家地址
     */
    private String address;
    private String technical_support;
    /**
     * 菜品
     */
    private List<IntegrationDishesListBean> integration_dishes_list;
    private String id;

    @Data
    public static class IntegrationDishesListBean {

        private String name;
        private String spec_key_name;
        private String price;
        private String num;
        private String prices;
        /**
         * 0：未拣货;1：已拣货
         */
        private String kitchen_status;
        private String category_id;
        private String is_weigh;
        private String unit;
        private String weigh_num;
    }
}
