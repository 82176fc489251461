package com.jalnerex.helper;

import com.jalnerex.inteface.ChatLibraryCallBack;
import com.jalnerex.inteface.ChatMessageResultImpl;

/**
 * 聊天库入口：宿主 App 用 setLibraryCallBack 交给它取记录/发消息/头像/已读的实现；
 * 打开的聊天页把自己登记为 ChatMessageResultImpl，长连接收到的消息由宿主转给它。
 */
public class ChatHelper {

    private static volatile ChatHelper instance;

    private ChatLibraryCallBack libraryCallBack;
    private ChatMessageResultImpl chatMessageResultImpl;

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        if (instance == null) {
            synchronized (ChatHelper.class) {
                if (instance == null) {
                    instance = new ChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set once by the host app (e.g. in Application.onCreate) before a chat screen opens.
     */
    public void setLibraryCallBack(ChatLibraryCallBack libraryCallBack) {
        this.libraryCallBack = libraryCallBack;
    }

    public ChatLibraryCallBack getLibraryCallBack() {
        return libraryCallBack;
    }

    /**
     * The open chat screen, or null when none is open.
     */
    public ChatMessageResultImpl getChatMessageResultImpl() {
        return chatMessageResultImpl;
    }

    public void setChatMessageResultImpl(ChatMessageResultImpl chatMessageResultImpl) {
        this.chatMessageResultImpl = chatMessageResultImpl;
    }
}
