/*
 * Holds a dish's detail record as plain data. The root bundles four parts: the goods detail with
 * its category and spec rows, a spec grid of attribute groups and per-SKU rows, one shared option
 * group, and a list of SKU groups. Lombok's @Data on every class generates getters, setters,
 * equals, hashCode and toString. The selection fields (clickChooseItem, chooseName, chooseIds,
 * chooseTotalPrice and their neighbours) are plain mutable state, so they also take part in
 * equality.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import java.util.List;

import lombok.Data;

@Data
public class DinnerGoodsDetailBean {

    /**
     * Each of these four parts defaults to null until a setter fills it; callers must check before
     * reading nested fields.
     */
    private DetailBean detail;
    private SpecDataBean specData;

    private CommSpecBean commSpecBean;
    private List<SkuDataBean> skuData;



    @Data
    public static class DetailBean {

        private int goods_id;
        private String goods_name;
        private int category_id;
        private String images;
        private String spec_type;
        private String deduct_stock_type;
        private String content;
        private int sales_initial;
        private int sales_actual;
        private int goods_sort;
        private int delivery_id;
        private String goods_status;
        private String is_delete;
        private int createtime;
        private int updatetime;
        private int seller_id;
        private String kitchen_status;
        private int is_recommend;
        private int hot_status;
        private int is_discount;
        private int is_takeout;
        private int is_weigh;
        private String unit;
        private String alias_name;
        private int sales_real;
        private int send_integral_status;
        private int stock_goods_id;
        private String pack_fee;
        private String stock_status;
        private String image;
        /**
         * The list of image URLs sits beside the single images and image strings; no code here
         * keeps them consistent.
         */
        private List<String> imgs_url;
        private CategoryBean category;
        private List<SpecBean> spec;
        /**
         * Each entry joins a spec value to its spec name through pivot, which holds goods_id,
         * spec_id and spec_value_id.
         */
        private List<SpecRelBean> spec_rel;
        private int goods_sales;

        @Data
        public static class CategoryBean {

            private int id;
            private int seller_id;
            private int pid;
            private String name;
            private String image;
            private int weigh;
            private int createtime;
            private int updatetime;
            private int printer_status;
            private String kitchen_sn;
            private String kitchen_key;

        }

        @Data
        public static class SpecBean {

            private int goods_spec_id;
            private int goods_id;
            private String goods_no;
            /**
             * Prices are Strings, so any arithmetic on them needs parsing first.
             */
            private String goods_price;
            private String line_price;
            private int stock_num;
            private int goods_sales;
            private String spec_sku_id;
            private String spec_image;
            private int create_time;
            private int update_time;
        }

        @Data
        public static class SpecRelBean {

            private int id;
            private String spec_value;
            private int spec_id;
            private int createtime;
            private int copy_ancestor_id;
            private int goods_id;
            private PivotBean pivot;
            /**
             * Java resolves this SpecBean to the nested SpecRelBean.SpecBean (id, spec_name), not
             * to DetailBean.SpecBean, because the nearer nested class shadows the outer one.
             */
            private SpecBean spec;

            @Data
            public static class PivotBean {

                private int id;
                private int goods_id;
                private int spec_id;
                private int spec_value_id;
                private int create_time;
            }

            @Data
            public static class SpecBean {

                private int id;
                private String spec_name;
                private int createtime;
                private int goods_id;
            }
        }
    }

    /**
     * *************************
     * ********SPEC DATA*********
     * *************************
     */
    @Data
    public static class SpecDataBean {
        private List<SpecAttrBean> spec_attr;
        private List<SpecListBean> spec_list;

        @Data
        public static class SpecAttrBean {

            private int group_id;
            private String group_name;
             /**
             * 最终 选中了的规格itemBean
             */
            private SpecItemsBean clickChooseItem;
            /**
             * clickChooseItem holds one item, so each attribute group records at most one
             * selection.
             */
            private List<SpecItemsBean> spec_items;

            @Data
            public static class SpecItemsBean {

                private int item_id;
                private String spec_value;

            }


        }

        @Data
        public static class SpecListBean {


            private int goods_spec_id;

            /**
             * spec_sku_id is a String key on both SpecListBean and DetailBean.SpecBean, and
             * matching is left to callers.
             */
            private String spec_sku_id;
            private FormBean form;

            @Data
            public static class FormBean {
                private String goods_no;
                private String goods_price;
                private String line_price;
                private int stock_num;
                private String spec_image;
                private String imgshow;
            }


        }
    }


    /**
     * *************************
     * ********COMM SPEC*********
     * *************************
     */
    @Data
    public static class CommSpecBean {

        private int itemType;
        private String title;

        private String type;

        private int max_select;
        /**
         * One declaration makes three separate String fields, each with its own getter and setter,
         * all null until set.
         */
        private String chooseName,chooseId,chooseSkuIds ;
        private List<CommSkuBean> commSkuBeans;

        /**
         * Same four fields as SkuDataBean.SkuBean but a distinct type, so lists of one cannot be
         * assigned to the other.
         */
        @Data
        public static class CommSkuBean {
            private int id;
            private int sku_category_id;
            private String name;
            private String price;
        }
    }

    /**
     * *************************
     * ********SKU*********
     * *************************
     */
    @Data
    public static class SkuDataBean {
        private int id;
        private String name;
        private int type;

        private int max_select;
        private List<SkuBean> sku;
        @Data
        public static class SkuBean {
            private int id;
            private int sku_category_id;
            private String name;
            private String price;
        }

        /**
         * Initialising to "" means a new instance returns empty strings rather than null until a
         * setter replaces them.
         */
        private String chooseIds = "";
        private String chooseValues = "";
        /**
         * A primitive double starts at 0.0 and is not derived from the sku prices here. Whatever
         * sets it must keep it in step with chooseIds, because equals and hashCode compare all
         * three selection fields.
         */
        private double chooseTotalPrice;
    }
}
