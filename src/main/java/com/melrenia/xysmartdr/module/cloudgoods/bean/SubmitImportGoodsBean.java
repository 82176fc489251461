/*
 * Request body pairing one classification id with the goods to import into it, both held as
 * strings, so the goods ids travel as a single string rather than a list.
 */
package com.melrenia.xysmartdr.module.cloudgoods.bean;

// 商品相关实体 - - - - - - - - - - - - - - -
// 提交导入的云计价商品格式
public class SubmitImportGoodsBean {

    private String classify_id;
    private String goods_ids;

    public SubmitImportGoodsBean(String classify_id, String goods_ids) {
        this.classify_id = classify_id;
        this.goods_ids = goods_ids;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }
}
