/*
 * Serializable holder for one kitchen screen and the dish categories it shows; Lombok @Data
 * generates accessors, equals and hashCode.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 作战屏（厨房显示屏）设备及其显示的分类
 */
@Data
public class BattleScreenBean implements Serializable {

    private int id;
    private String username;
    private String name;
    /**
     * The nested type must stay Serializable for the whole bean to serialize.
     */
    private List<CategoryIdsBean> category_ids;

    @Data
    public static class CategoryIdsBean implements Serializable {

        private int id;
        private String name;
    }
}
