package com.jalnerex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * 聊天消息。itemType 1 是我发送的，2 是对方发送的。
 */
@Data
public class ChatMessageBean implements MultiItemEntity {

    private int id;
    /**
     * 发送方：1 对方（客服）发送，2 我发送
     */
    private int send_user_type;
    private String content;
    private String avatar;
    /**
     * 秒
     */
    private long createtime;
    private int itemType;

}
