/*
 * One delivery-fee band as the server sends it; distances and price stay text, with
 * Lombok-generated accessors.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 配送费：start_distance 到 end_distance 公里收 price 元
 */
@Data
public class FreightListBean implements Serializable {

    private int id;
    private String start_distance;
    private String end_distance;
    private String price;

}
