/*
 * Coupon list reply with two lists, condition and goods, both holding the same item type. Each
 * item returns its type field as its row type through MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type list adapter picks a layout per coupon
 * kind. The choose flag is local selection state, never server data.
 */
package com.melrenia.xysmartdr.module.vip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 优惠券列表：满减券（condition）和菜品券（goods）
 */
@Data
public class CouponDataBean {

    private ListBean list;

    @Data
    public static class ListBean {

        private List<ConditionBean> condition;
        /**
         * Dish coupons reuse ConditionBean, so both kinds share one field set; fields a kind does
         * not use are simply absent in its JSON.
         */
        private List<ConditionBean> goods;

        /**
         * 一张优惠券。type 1 满减券（满 condition 减 money），2 菜品券（菜品 name、images，价格 money）；
         * 列表的行类型就是 type。
         */
        @Data
        public static class ConditionBean implements MultiItemEntity, Serializable {

            private int id;
            private int type;
            private String name;
            private String images;
            /**
             * Amounts stay text as received; send_num is text too, while createnum is an int.
             */
            private String money;
            private String condition;
            /**
             * 发放数量，0 不限；已领数量
             */
            private int createnum;
            private String send_num;
            /**
             * 1 普通领券，其他为积分兑换（push_integral 积分）
             */
            private int send_type;
            private String push_integral;
            /**
             * 0 可用
             */
            private int status;
            /**
             * 有效期至（秒）
             */
            private String use_end_time;

            /**
             * 本地：是否选中
             */
            private boolean choose;

            @Override
            public int getItemType() {
                // The adapter needs a layout for every type value the server sends; for example
                // type 2 rows use whatever layout is registered for 2.
                return type;
            }
        }
    }
}
