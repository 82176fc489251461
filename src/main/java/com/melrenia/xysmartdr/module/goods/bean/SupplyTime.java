package com.melrenia.xysmartdr.module.goods.bean;

import lombok.Data;

/**
 * 分类的供应时段，如 "08:00" 到 "14:00"
 */
@Data
public class SupplyTime {

    /**
     * Public because CreateEditClassifyActivity reads the fields directly.
     */
    public String start_time;
    public String end_time;

}
