/*
 * The server's cart: the order total and one row per dish, each with price, chosen SKU, count and,
 * for weighed dishes, the weight.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import java.util.List;

import lombok.Data;

/**
 * 购物车
 */
@Data
public class ShopCartInfoBean {

    private String order_total_price;
    /**
     * This is the nested cart row ShopCartInfoBean.GoodsListBean, a different class from
     * DinnerGoodsListBean.GoodsListBean of the same name.
     */
    private List<GoodsListBean> goods_list;

    /**
     * 购物车里的一行
     */
    @Data
    public static class GoodsListBean {

        /**
         * 购物车行 id
         */
        private String id;
        private int goods_id;
        private int category_id;
        private String goods_name;
        private String image;
        /**
         * 单价；称重菜品用 goods_price_buf（每单位价格）
         */
        private double goods_price;
        private double goods_price_buf;
        private String goods_sku_id;
        private String sku;
        private GoodsSkuBean goods_sku;
        private int total_num;
        private String unit;
        /**
         * 1 称重菜品，weigh_num 为重量
         */
        private int is_weigh;
        /**
         * The weight is a double here, while DinnerOrderInfoBean.GoodsBean keeps weigh_num as
         * text.
         */
        private double weigh_num;
        /**
         * 1 特价菜品
         */
        private int is_special_goods;

        /**
         * 所选规格
         */
        @Data
        public static class GoodsSkuBean {

            private String goods_attr;
        }
    }
}
