/*
 * A table area's id and display name, with Lombok-generated accessors.
 */
package com.melrenia.xysmartdr.module.table.bean;

import lombok.Data;

/**
 * 桌台区域
 */
@Data
public class TableAreaBean {

    private int id;
    private String name;

}
