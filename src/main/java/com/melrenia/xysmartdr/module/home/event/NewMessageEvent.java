/*
 * Carries an admin id, a message text and a flag for whether a chat is open at that moment. All
 * three are set through the constructor and can be changed later through setters.
 */
package com.melrenia.xysmartdr.module.home.event;

public class NewMessageEvent {

    private Integer adminId;
    private boolean isChatNow;
    private String content;

    public NewMessageEvent(Integer adminId, boolean isChatNow, String content) {
        this.adminId = adminId;
        this.isChatNow = isChatNow;
        this.content = content;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public boolean isChatNow() {
        return isChatNow;
    }

    public void setChatNow(boolean chatNow) {
        isChatNow = chatNow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
