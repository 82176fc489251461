/*
 * Plain data holder for one time package's id, name, prices, counts, sort order and timestamps;
 * Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

@Data
public class RechargeTimeBean {

    private Integer id;
    private String name;
    private String label;
    private Integer num;
    private Integer type;
    private double original_price;
    private double price;
    private Integer activity_type;
    private Integer sort;
    private Integer sales_real;
    private Integer createtime;
    private Integer updatetime;
    private Integer purchase_count;

    private boolean isCheck;

}
