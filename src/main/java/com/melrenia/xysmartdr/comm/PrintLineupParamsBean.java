/*
 * Lombok data holder of string fields plus one int, num.
 */
package com.melrenia.xysmartdr.comm;

import lombok.Data;

@Data
public class PrintLineupParamsBean {
    
    private String title;
    private String number;
    private String number_people;
    /**
     * The only primitive field, defaulting to 0 rather than null.
     */
    private int num;
    private String take_number_time;
    private String shop_address;
    private String technical_support;
    private String id;
}
