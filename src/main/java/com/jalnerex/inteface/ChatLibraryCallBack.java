package com.jalnerex.inteface;

import android.widget.ImageView;

import java.util.Map;

/**
 * 聊天库交给宿主 App 实现的接口：取记录、发消息、加载头像、设置已读
 */
public interface ChatLibraryCallBack {

    void getChatMessage(Map<String, String> params, ChatMessageResultImpl impl);

    void sendMessage(Integer formUid, String message, ChatMessageResultImpl impl);

    void loadAvatar(ImageView imageView, String avatarUrl);

    void readMessage(Integer fromUid);
}
