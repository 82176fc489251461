/*
 * Holds one SKU's price, and optionally its stock, for submission. Values are kept as Strings in
 * the same field names as SpecPriceListBean, so values can be copied across without conversion.
 */
package com.melrenia.xysmartdr.module.goods.bean;

public class SubmitSpecPriceEntity {
    private String spec_sku_id;
    private String goods_price;
    private String stock_num;

    /**
     * Leaves stock_num null, for submissions that change only the price.
     */
    public SubmitSpecPriceEntity(String spec_sku_id, String goods_price) {
        this.spec_sku_id = spec_sku_id;
        this.goods_price = goods_price;
    }

    /**
     * Sets all three fields, for submissions that also carry a stock count.
     */
    public SubmitSpecPriceEntity(String spec_sku_id, String goods_price, String stock_num) {
        this.spec_sku_id = spec_sku_id;
        this.goods_price = goods_price;
        this.stock_num = stock_num;
    }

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
}
