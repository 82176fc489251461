package com.jalnerex.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnerex.bean.ChatMessageBean;
import com.jalnerex.chatlibrary.R;
import com.jalnerex.helper.ChatHelper;
import com.jalnerex.inteface.ChatLibraryCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息列表：itemType 1 我发送的（靠右），2 对方发送的（靠左）
 */
public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessageBean, BaseViewHolder> {

    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ChatMessageAdapter() {
        super(null);
        addItemType(TYPE_SEND, R.layout.item_chat_send);
        addItemType(TYPE_RECEIVE, R.layout.item_chat_receive);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageBean item) {
        helper.setText(R.id.contentTv, item.getContent() == null ? "" : item.getContent());
        // createtime is in seconds.
        helper.setText(R.id.timeTv, timeFormat.format(new Date(item.getCreatetime() * 1000)));
        ChatLibraryCallBack callBack = ChatHelper.getInstance().getLibraryCallBack();
        if (callBack != null) {
            ImageView avatarIv = helper.getView(R.id.avatarIv);
            callBack.loadAvatar(avatarIv, item.getAvatar());
        }
    }
}
