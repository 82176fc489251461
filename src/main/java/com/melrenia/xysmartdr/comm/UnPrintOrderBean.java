/*
 * Holds one order awaiting printing as plain mutable data: an outer record with identifiers and a
 * type, a nested content object with header, amount and customer fields, and inside it a list of
 * dish lines. Every value, amounts and counts included, is a String, so any arithmetic is left to
 * callers.
 */
package com.melrenia.xysmartdr.comm;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; with no final fields, the
 * required-args constructor takes no arguments.
 */
@Data
public class UnPrintOrderBean {

    private String id;
    private String sn;
    private String order_no;
    private ContentBean content;
    private String createtime;
    private String type;

    @Data
    public static class ContentBean {

        private String title;
        private String title_buf;
        private String shop_title;
        private String dinner_sn;
        private String table_number;
        private String out_trade_no;
        private String print_time;
        private String time;
        private String number;
        private String category_name;
        private String num;
        private String pack_fee;
        private String distance_fee;
        private String discount_amount;
        private String coupon_amount;
        /**
         * Lombok builds accessor names from field names as written, so renaming any field renames
         * its getter and setter.
         */
        private String orderAmount;
        private String actual_collection_amount;
        private String seller_name;
        private String remark;
        private String picked_up_status;
        private String user_name;
        private String user_mobile;
        private String user_address;
        private String picked_up_time;
        private String tel;
        private String address;
        private String technical_support;
        /**
         * Stays null until set, since no default list is created here.
         */
        private List<IntegrationDishesListBean> integration_dishes_list;
        private String number_people;
        private String take_number_time;
        private String shop_address;
        @Data
        public static class IntegrationDishesListBean {

            private String name;
            private String spec_key_name;
            private String price;
            private String num;
            /**
             * No relation to price or num is computed here.
             */
            private String prices;
            private String kitchen_status;
            private String category_id;
            private String is_weigh;
            private String unit;
            private String weigh_num;
        }
    }
}
