package com.melrenia.xysmartdr.comm;

import lombok.Data;

/**
 * One cell of the party-size grid.
 */
@Data
public class ItemChooseDinnerPeopleBean {

    private String str;
    private boolean select;

    public ItemChooseDinnerPeopleBean(String str) {
        this.str = str;
    }
}
