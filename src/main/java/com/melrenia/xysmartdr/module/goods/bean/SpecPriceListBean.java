/*
 * Carries one spec combination's SKU id, price, stock and display name. Every field is a String,
 * so price and stock pass through unparsed and must be converted by callers before any arithmetic.
 */
package com.melrenia.xysmartdr.module.goods.bean;

public class SpecPriceListBean {


    /**
     * goods_price : 1
     * name : 香辣,不辣
     * spec_sku_id : 7ae85f2a-b2c2-4de9-825a-5d8894be7475
     * stock_num : 122
     */

    private String spec_sku_id;
    private String goods_price;
    private String stock_num;
    /**
     * In the sample, several spec values are joined with a comma into one combination name.
     */
    private String name;

    public String getSpec_sku_id() {
        return spec_sku_id;
    }

    public void setSpec_sku_id(String spec_sku_id) {
        this.spec_sku_id = spec_sku_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
