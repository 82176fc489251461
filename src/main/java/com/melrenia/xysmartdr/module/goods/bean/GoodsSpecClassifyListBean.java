/*
 * Holds one spec group of a goods item as parsed data: its name, type, selection limit, the spec
 * values it contains and the priced SKU entries. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString for the outer class and both nested classes. The sample in the doc
 * comment shows the expected shape.
 */
package com.melrenia.xysmartdr.module.goods.bean;

import java.util.List;

import lombok.Data;

@Data
public class GoodsSpecClassifyListBean {
    /**
     * id : 42b20a01-8d7d-4de9-8539-6aec5ec56758
     * spec_name : 口味
     * createtime : 1629687917
     * goods_id : 12227
     * spec : [{"id":"80433d01-e4f1-4e11-bc04-9a45f17a6904","spec_value":"麻辣","spec_id":1,"createtime":1629687917,"copy_ancestor_id":0,"goods_id":12228}]
     * name : 口味
     * type : 10
     * max_select : 1
     * sku_list : [{"id":"13da5fbe-c3f8-4e1a-883c-cf045caa490b","name":"麻辣","price":3}]
     */

    private String id;
    private String spec_name;
    private int createtime;
    private int goods_id;
    /**
     * Each SpecBean links a spec value to its own spec_id and goods_id. These can differ from the
     * outer goods_id, as the sample shows.
     */
    private List<SpecBean> spec;
    private String name;
    private int type;
    /**
     * Kept as a plain int. Nothing in this class enforces it against the size of spec or sku_list.
     */
    private int max_select;
    private List<SkuListBean> sku_list;

    @Data
    public static class SpecBean {
        /**
         * id : 80433d01-e4f1-4e11-bc04-9a45f17a6904
         * spec_value : 麻辣
         * spec_id : 1
         * createtime : 1629687917
         * copy_ancestor_id : 0
         * goods_id : 12228
         */

        private String id;
        private String spec_value;
        private int spec_id;
        private int createtime;
        private int copy_ancestor_id;
        private int goods_id;
    }

    @Data
    public static class SkuListBean {
        /**
         * id : 13da5fbe-c3f8-4e1a-883c-cf045caa490b
         * name : 麻辣
         * price : 3
         */

        private String id;
        private String name;
        /**
         * Held as a double, so a whole-number price such as the sample's 3 is kept as 3.0.
         */
        private double price;
    }
}
