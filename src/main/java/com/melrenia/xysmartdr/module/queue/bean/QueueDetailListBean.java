/*
 * Holds one queue ticket: id, prefix and code, party size as text, and creation and update times.
 */
package com.melrenia.xysmartdr.module.queue.bean;

import lombok.Data;

/**
 * 一条排队记录；name + code 为排队号，如 "小桌A003"
 */
@Data
public class QueueDetailListBean {

    private int id;
    private String name;
    private String code;
    private String number_people;
    private String createtime;
    private String updatetime;

}
