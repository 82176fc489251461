package com.melrenia.xysmartdr.comm;

import java.io.Serializable;

import lombok.Data;

/**
 * An id/text choice of CommChooseLayout and the choice dialogs; check marks it as chosen.
 */
@Data
public class CommChooseLayoutListBean implements Serializable {

    private String id;
    private String value;
    private boolean check;

    public CommChooseLayoutListBean(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
