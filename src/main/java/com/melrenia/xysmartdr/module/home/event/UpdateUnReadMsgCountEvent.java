/*
 * Carries one unread total, fixed at construction and read only through getUnReadCount.
 */
package com.melrenia.xysmartdr.module.home.event;

/**
 * 客服消息未读总数变化，首页据此更新角标
 */
public class UpdateUnReadMsgCountEvent {

    private int unReadCount;

    public UpdateUnReadMsgCountEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
