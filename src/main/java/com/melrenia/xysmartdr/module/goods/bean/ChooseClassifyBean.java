/*
 * One category choice in a picker, by id and name.
 */
package com.melrenia.xysmartdr.module.goods.bean;

import lombok.Data;

/**
 * 选择菜品分类时的一项
 */
@Data
public class ChooseClassifyBean {

    private int id;
    private String name;

}
