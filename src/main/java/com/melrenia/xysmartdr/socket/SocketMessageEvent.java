package com.melrenia.xysmartdr.socket;

/**
 * WebSocket 推送的一条消息：type 是消息类型（1 绑定、7 聊天消息 ...），message 是原始 JSON 文本
 */
public class SocketMessageEvent {

    private int type;
    private String message;

    public SocketMessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
