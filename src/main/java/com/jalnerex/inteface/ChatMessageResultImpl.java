package com.jalnerex.inteface;

import com.jalnerex.bean.ChatMessageBean;

import java.util.List;

/**
 * 聊天界面接收结果的回调
 */
public interface ChatMessageResultImpl {

    void onResult(List<ChatMessageBean> datas);

    void onSendResult(boolean isSuccess, String message);

    void onMessageReceive(Integer fromUserId, String message);
}
