/*
 * One dish from the cloud dish library, with two local flags for the import flow.
 */
package com.melrenia.xysmartdr.module.cloudgoods.bean;

import lombok.Data;

/**
 * 云菜库的菜品
 */
@Data
public class CloudGoodsBean {

    private int id;
    private String goods_name;
    private String images;
    /**
     * 是否已加入待导入列表（本地状态）
     */
    private boolean add;
    /**
     * 导入页是否勾选（本地状态）
     */
    private boolean check;

}
