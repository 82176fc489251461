/*
 * Lombok data holder of strings plus a list of nested name entries.
 */
package com.melrenia.xysmartdr.comm;

import java.util.List;

import lombok.Data;

@Data
public class PrintKitchenDataParamsBean {
    
    private String title;
    private String dinner_sn;
    private String table_number;
    private String time;
    private String category_name;
    private String remark;
    private String id;
    /**
     * Starts null; no empty list is created.
     */
    private List<IntegrationDishesListBean> integration_dishes_list;
    
    @Data
    public static class IntegrationDishesListBean {
        private String name;
        
    }
}
