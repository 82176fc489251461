/*
 * A menu category on the ordering page with its dishes, plus local fields for its badge count and
 * selection. Its nested row type serves both the dish list and search results: a row is a category
 * header or a dish, and search works on Gson copies so it can set similarity and sort them,
 * highest first, without changing the list's own rows.
 */
package com.melrenia.xysmartdr.module.dinding.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 点餐页的菜品分类，带该分类下的菜品
 */
@Data
public class DinnerGoodsListBean {

    private int id;
    private String name;
    /**
     * 非 0 时该分类为必点分类
     */
    private int is_required;
    private List<GoodsListBean> goods_list;

    /**
     * 本地：该分类已点数量（角标）
     */
    private int currentClassifyTotalNum;
    /**
     * 本地：是否为当前选中的分类
     */
    private boolean select;

    /**
     * 菜品列表的一行。itemType 0 是分类标题行（cid 与 title），1 是菜品，2 是搜索结果里的菜品。
     * 排序按匹配相似度从高到低。
     */
    @Data
    @NoArgsConstructor
    public static class GoodsListBean implements MultiItemEntity, Comparable<GoodsListBean> {

        /**
         * Dish fields mirror the server's data; prices mix text (goods_price) and doubles
         * (goods_min_price, goods_max_price).
         */
        private int goods_id;
        private String goods_name;
        private String alias_name;
        /**
         * 拼音首字母（大写）
         */
        private String pinyin_first;
        private String image;
        private String images;
        /**
         * 10 单规格 20 多规格
         */
        private String spec_type;
        private String goods_price;
        private double goods_min_price;
        private double goods_max_price;
        private String unit;
        private String sales_actual;
        /**
         * 1 称重菜品
         */
        private int is_weigh;
        /**
         * 1 新版多规格
         */
        private int is_new_edition;
        /**
         * 1 特价菜品
         */
        private int is_special_goods;
        /**
         * 特价菜：0 不可再加菜 1 可加菜
         */
        private int special_add_dish_status;
        /**
         * 最低购买数量，0 不限
         */
        private int buy_min_num;
        /**
         * 已点数量
         */
        private int total_num;

        /**
         * 本地：所属分类 id、行类型、标题行的标题、搜索相似度
         */
        private int cid;
        /**
         * MultiItemEntity's getItemType is met by the getter Lombok generates for this field, and
         * the list adapter picks the row layout from it.
         */
        private int itemType;
        private String title;
        private double similarityRatio;

        /**
         * 分类标题行
         */
        public GoodsListBean(int cid, String title) {
            this.cid = cid;
            this.title = title;
            // 0 marks a header row; the no-argument constructor also leaves itemType at 0, so dish
            // rows must set it to 1 or 2 or they show as headers.
            this.itemType = 0;
        }

        /**
         * 复制一份，搜索结果改动相似度时不影响菜品列表里的行
         */
        public GoodsListBean copyObject() {
            Gson gson = new Gson();
            // A JSON round trip makes a deep copy, so nested values are new objects too; it costs
            // one serialize and one parse per row.
            return gson.fromJson(gson.toJson(this), GoodsListBean.class);
        }

        @Override
        public int compareTo(GoodsListBean o) {
            // The arguments are swapped, so sorting puts higher similarity first: a row at 0.9
            // comes before one at 0.4.
            return Double.compare(o.similarityRatio, similarityRatio);
        }
    }
}
