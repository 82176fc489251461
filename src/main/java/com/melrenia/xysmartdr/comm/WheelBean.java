package com.melrenia.xysmartdr.comm;

import lombok.Data;

/**
 * An id/name entry of a wheel picker.
 */
@Data
public class WheelBean {

    private String id;
    private String name;

    public WheelBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
