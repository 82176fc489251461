/*
 * One row of dish sales statistics; count and amount stay server text, and Lombok @Data supplies
 * accessors.
 */
package com.melrenia.xysmartdr.module.statistics.bean;

import lombok.Data;

/**
 * 菜品销量统计的一项
 */
@Data
public class GoodsSalesListBean {

    private String goods_id;
    private String goods_name;
    private String images;
    /**
     * 销售数量和金额
     */
    private String total_all_num;
    private String total_price;

}
