/*
 * Holds one support chat row: agent id, nickname, avatar, last message and unread count.
 */
package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

/**
 * 客服会话：客服资料、最后一条消息和未读数
 */
@Data
public class ServiceBean {

    private int id;
    private String nickname;
    private String avatar;
    /**
     * 最后一条消息
     */
    private String content;
    private int no_read_num;

}
