/*
 * A dish's full editable record: category, images, content, prices, stock, fees, status and on/off
 * switches. Most values, even the id and prices, are text, while the switches are ints.
 */
package com.melrenia.xysmartdr.module.goods.bean;

import lombok.Data;

/**
 * 菜品详情（编辑菜品、菜品详情页）
 */
@Data
public class GoodsDetailBean {

    /**
     * goods_id is a String here but an int in the list beans, so convert when matching a list row
     * to its detail.
     */
    private String goods_id;
    private String goods_name;
    private String alias_name;
    private String category_id;
    /**
     * 分类名称
     */
    private String class_name;
    private String images;
    /**
     * 图文详情（HTML）
     */
    private String content;
    /**
     * 10 单规格 20 多规格
     */
    private String spec_type;
    /**
     * 单规格的价格和库存；多规格的最低价
     */
    private String price;
    private String stock_num;
    private String many_spec_price;
    private String unit;
    private String pack_fee;
    /**
     * 最低购买数量
     */
    private String buy_min_num;
    /**
     * 10 上架 20 下架
     */
    private String goods_status;
    /**
     * 厨房是否打印
     */
    private String kitchen_status;
    private String sales_initial;
    private String sales_actual;
    /**
     * 1 特价菜品，价格为 special_price
     */
    private int is_special_goods;
    /**
     * Read only when is_special_goods is 1.
     */
    private String special_price;
    /**
     * 以下开关：1 开 0 关
     */
    private int hot_status;
    private int is_recommend;
    private int is_discount;
    private int is_takeout;
    private int is_weigh;
    private int is_new_edition;
    private int send_integral_status;
    private int stock_status;

}
