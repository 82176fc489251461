/*
 * Connects the chat library to the app's network layer by implementing its callback interface.
 * Loading history, sending a message and marking messages read each make a GET request through
 * NetworkManager, and the results are passed back through the library's ChatMessageResultImpl.
 * Avatars are loaded as circular images with GlideHelper.
 */
package com.melrenia.xysmartdr.helper;

import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.VoicePlayUtil;
import com.jalnerex.bean.ChatMessageBean;
import com.jalnerex.inteface.ChatLibraryCallBack;
import com.jalnerex.inteface.ChatMessageResultImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 对接消息接口
 */
public class ChatCallBackHandler implements ChatLibraryCallBack {
    @Override
    public void getChatMessage(Map<String, String> params, ChatMessageResultImpl impl) {
        NetworkManager.INSTANCE.get(Apis.getChatRecord, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<ChatMessageBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChatMessageBean>>() {
                }.getType());
                impl.onResult(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed request gives the library an empty list, so an error looks the same as
                // having no messages.
                impl.onResult(new ArrayList<>());
            }
        });
    }

    @Override
    public void sendMessage(Integer formUid, String message, ChatMessageResultImpl impl) {
        Map<String, String> map = new HashMap<>();
        // The user id is sent as admin_id; a null formUid throws on toString before any request is
        // made.
        map.put("admin_id", formUid.toString());
        map.put("content", message);
        // Messages are always sent as content type "1".
        map.put("content_type", "1");
        NetworkManager.INSTANCE.get(Apis.uploadChatTalk, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The success sound plays before the library is told, and the library gets back
                // the text it sent.
                VoicePlayUtil.INSTANCE.start("send_success.mp3");
                impl.onSendResult(true, message);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the same string slot carries the server's error message.
                impl.onSendResult(false, errorMessage);
            }
        });
    }

    @Override
    public void loadAvatar(ImageView imageView, String avatarUrl) {
        GlideHelper.INSTANCE.loadCircleImage(imageView, avatarUrl);
    }

    @Override
    public void readMessage(Integer fromUid) {
        Map<String, String> map = new HashMap<>();
        map.put("admin_id", fromUid.toString());
        // Marking messages read ignores both success and failure.
        NetworkManager.INSTANCE.get(Apis.chatRead, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }
}
