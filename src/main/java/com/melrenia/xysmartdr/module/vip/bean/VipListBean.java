/*
 * One member record; balance, points and spending stay server text, with Lombok-generated
 * accessors and Serializable support.
 */
package com.melrenia.xysmartdr.module.vip.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 会员
 */
@Data
public class VipListBean implements Serializable {

    private int id;
    private String name;
    private String mobile;
    private String balance;
    private String integral;
    /**
     * 累计消费
     */
    private String accumulated_amount;
    private String createtime;

}
