/*
 * One order's details for dine-in, takeaway or delivery: totals, staff, the tea fee, delivery
 * contact and address, and its dishes in full and split by serving state. It and its nested types
 * are Serializable, so the whole object graph can go through Java serialization. GoodsBean rows
 * serve as both dish rows and title rows in multi-type lists, and some of their fields are kept
 * only locally.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 订单详情（堂食、打包、外卖）
 */
@Data
public class DinnerOrderInfoBean implements Serializable {

    private int id;
    private String order_no;
    /**
     * 10 待结账 20 已取消 30 已完成 ...
     */
    private String order_status;
    /**
     * Prices in this class are text, while EatBean.goods_price is a double, so convert before
     * calculating.
     */
    private String total_price;
    /**
     * 收银码
     */
    private String collection_code;
    private String staff_name;
    private String remark;
    private String updatetime;
    /**
     * 就餐人数和茶位费单价
     */
    private int eat_num;
    private String eat_num_price;
    private EatBean eat;
    /**
     * 外卖：联系人、电话、地址、门牌号；picked_up_status 大于 0 为自提
     */
    private String name;
    private String mobile;
    private String address;
    private String number;
    /**
     * Compared as greater than 0 for pickup, so any positive value means self pickup.
     */
    private int picked_up_status;
    /**
     * 全部菜品
     */
    private List<GoodsBean> goods;
    /**
     * 待上菜、已上菜、已退菜、结算的菜品
     */
    private List<GoodsBean> wait_goods_list;
    private List<GoodsBean> complete_goods_list;
    private List<GoodsBean> cancel_goods_list;
    private List<GoodsBean> settlement_goods_list;

    /**
     * 茶位费：人数和单价
     */
    @Data
    public static class EatBean implements Serializable {

        /**
         * Guest count and per-person fee as numbers; the total comes as text.
         */
        private int total_num;
        private double goods_price;
        private String total_price;
    }

    /**
     * 订单里的一行菜品。itemType 区分列表里的菜品行和标题行（typeTitle）。
     */
    @Data
    public static class GoodsBean implements MultiItemEntity, Serializable {

        private int id;
        private int goods_id;
        private String goods_name;
        /**
         * 规格文字
         */
        private String goods_attr;
        private String goods_price;
        private String sku_id;
        private String spec_sku_id;
        private int total_num;
        private String unit;
        /**
         * 1 称重菜品，weigh_num 为重量
         */
        private int is_weigh;
        /**
         * The weight is text, while total_num is an int count; for a weighed dish read weigh_num
         * rather than total_num.
         */
        private String weigh_num;
        /**
         * 1 参与会员折扣
         */
        private int is_discount;
        /**
         * 上菜状态：0 待上菜 1 已上菜
         */
        private int status;

        /**
         * 本地：是否退过菜及退菜数量、划菜状态、行类型和标题行的标题
         */
        private int is_refund;
        private int refund_total_num;
        private int runStatus;
        /**
         * MultiItemEntity's getItemType is met by the Lombok getter of this field.
         */
        private int itemType;
        private String typeTitle;
    }
}
