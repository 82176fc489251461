package com.melrenia.xysmartdr.comm;

import lombok.Data;

/**
 * One region of the area picker: level 1 province, 2 city, 3 district. Its id is the pid that lists its children.
 */
@Data
public class AreaBean {

    private int id;
    private String name;
    private int level;
}
