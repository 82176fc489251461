/*
 * Lombok @Data bean holding a business date range, a time type, and a list of start and end time
 * pairs.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import java.util.List;

import lombok.Data;

@Data
public class BusinessTimeBean {

    private String business_date_range;
    private String business_time_type;
    private List<TimeBean> business_time;


    @Data
    public static class TimeBean {
        private String start_time;
        private String end_time;
    }
}
