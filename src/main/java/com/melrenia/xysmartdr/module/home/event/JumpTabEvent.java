/*
 * Carries a bottom-tab index, fixed at construction and read through getPosition.
 */
package com.melrenia.xysmartdr.module.home.event;

/**
 * 让首页切换到第 position 个底部标签
 */
public class JumpTabEvent {

    private int position;

    public JumpTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
