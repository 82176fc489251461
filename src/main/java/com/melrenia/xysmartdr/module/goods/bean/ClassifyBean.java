/*
 * A dish category as managed in the menu: sort weight, required flag, its own kitchen printer,
 * supply dates and times, and its dishes with price, status and special price.
 */
package com.melrenia.xysmartdr.module.goods.bean;

import java.util.List;

import lombok.Data;

/**
 * 菜品分类，带该分类下的菜品
 */
@Data
public class ClassifyBean {

    private int id;
    private String name;
    /**
     * 排序权重
     */
    private int weigh;
    /**
     * 1 必点分类
     */
    private int is_required;
    /**
     * 1 独立打印，用 kitchen_sn / kitchen_key 的打印机
     */
    private int printer_status;
    /**
     * Read only when printer_status is 1, per the note above.
     */
    private String kitchen_sn;
    private String kitchen_key;
    /**
     * 供应日期范围、供应时段类型和时段
     */
    private String supply_date_range;
    private String supply_time_type;
    private List<SupplyTime> supply_time;
    /**
     * The nested ClassifyBean.GoodsListBean, a different class from the ordering page's and the
     * cart's GoodsListBean.
     */
    private List<GoodsListBean> goods_list;

    /**
     * 本地：是否为当前选中的分类
     */
    private boolean select;

    /**
     * 分类下的菜品
     */
    @Data
    public static class GoodsListBean {

        private int goods_id;
        private int category_id;
        private String goods_name;
        private String alias_name;
        private String images;
        private String goods_price;
        /**
         * 10 单规格 20 多规格
         */
        private String spec_type;
        private String unit;
        private String sales_actual;
        /**
         * 排序权重
         */
        private int goods_sort;
        /**
         * 10 上架 20 下架
         */
        private int goods_status;
        /**
         * 1 称重菜品
         */
        private int is_weigh;
        /**
         * 1 特价菜品，价格为 special_price
         */
        private int is_special_goods;
        private String special_price;
    }
}
