/*
 * Drives the customer-service chat through its screens. A message pushed from the service side
 * raises the home screen's unread badge and shows in the staff list. Opening the chat loads the
 * history and marks that message read. Sending text with an emoji stores it, and a live reply
 * appears in the open chat. Separate tests page older history in steps of twenty and check that
 * the server refuses chat requests with a bad staff id, blank content or a bad shop.
 */
package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.jalnerex.ChatActivity;
import com.jalnerex.bean.ChatMessageBean;
import com.jalnerex.chatlibrary.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.module.home.fragment.ServicesFragment;
import com.melrenia.xysmartdr.socket.SocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** J12: chat with customer service: the staff list with unread counts, history, sending, emoji, live messages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest extends ContentCase {

    /** The service staff's side: a message to the shop, pushed over the socket. */
    private static void serviceSays(int adminId, String content) {
        JsonObject reply = api("api/Chat/serviceSend", Map.of("admin_id", "" + adminId, "shop_id", "" + shopId, "content", content));
        // Puts the whole reply into the assertion message, so a failure shows the server's answer.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    private static List<JsonObject> messages() {
        // Filters under the store's lock, so the snapshot is not taken while other code holding
        // that lock changes it.
        synchronized (server.store()) {
            return server.store().list("chat_message", m -> m.get("shop_id").getAsInt() == shopId);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ChatMessageBean> shown(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // getData is the adapter's list of the messages currently shown, so the tests can read it
        // directly without inspecting views.
        return ((BaseQuickAdapter<ChatMessageBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void chatWithCustomerService() {
        login("13900001411");
        SocketManager.INSTANCE.disconnect(); // the app's socket outlives an earlier test's MainActivity
        MainActivity main = openMain();
        JsonObject ping = new JsonObject();
        ping.addProperty("type", 0);
        // Repeats the type-0 push until push reports a positive count. This way the service
        // message below is sent only after the socket is bound.
        waitUntil(() -> server.push(shopId, ping) > 0);
        serviceSays(1, "您好，请问有什么可以帮您？");
        waitUntil(() -> main.unReadCountTv.getVisibility() == View.VISIBLE);
        assertEquals("1", main.unReadCountTv.getText().toString());

        click(main.serviceIv);
        ServiceListActivity services = next(main, ServiceListActivity.class);
        // Looks the list up with the app's R, because R here is the chat library's.
        RecyclerView staff = fragment(services, ServicesFragment.class).getView().findViewById(com.melrenia.xysmartdr.R.id.recyclerView);
        waitUntil(() -> texts(staff).contains("技术支持小王"));
        // The row's texts joined by newlines: staff name, last message, an empty text, then the
        // unread count 1.
        assertEquals("在线客服小美\n您好，请问有什么可以帮您？\n\n1\n", texts(row(staff, 0)));

        click(row(staff, 0));
        ChatActivity chat = next(services, ChatActivity.class);
        waitUntil(() -> shown(chat).size() == 1);
        assertEquals("在线客服小美", ((android.widget.TextView) chat.findViewById(R.id.titleTv)).getText().toString());
        // Opening the chat sets is_read to 1 on the message already waiting.
        assertEquals(1, messages().get(0).get("is_read").getAsInt());

        EditText input = chat.findViewById(R.id.contentEt);
        input.setText("你好");
        RecyclerView emoji = chat.findViewById(R.id.emojiRecyclerView);
        // Tapping the first emoji appends it after the text already typed.
        click(row(emoji, 0));
        assertEquals("你好\uD83D\uDE00", input.getText().toString());
        click(chat.findViewById(R.id.sendBtn));
        waitUntil(() -> shown(chat).size() == 2);
        assertEquals("你好\uD83D\uDE00", shown(chat).get(1).getContent());
        // After sending, the input field is empty again.
        assertEquals("", input.getText().toString());
        JsonObject sent = messages().get(1);
        assertEquals(2, sent.get("send_user_type").getAsInt());
        assertEquals("你好\uD83D\uDE00", sent.get("content").getAsString());

        serviceSays(1, "收到，马上为您处理");
        // every home screen alive in this JVM hands the socket's message on: look for it, not at a count
        waitUntil(() -> shown(chat).size() > 2);
        assertEquals("收到，马上为您处理", shown(chat).get(2).getContent());
        assertEquals(2, shown(chat).get(2).getItemType());
        // Marking as read happens asynchronously, so the test polls for it.
        waitUntil(() -> messages().get(2).get("is_read").getAsInt() == 1); // read while the chat is open
    }

    @Test
    public void olderMessagesArePagedBackTwentyAtATime() {
        login("13900001412");
        for (int i = 1; i <= 25; i++) {
            // 25 messages from staff 2, so the newest 20 fill the first page.
            serviceSays(2, "消息" + i);
        }
        ChatActivity chat = org.robolectric.Robolectric.buildActivity(ChatActivity.class,
                new android.content.Intent(app(), ChatActivity.class).putExtra("formUId", 2).putExtra("formNickName", "技术支持小王"))
                .setup().get();
        waitUntil(() -> shown(chat).size() == 20);
        // The first page covers messages 6 to 25 (25−20+1 = 6), oldest at the top.
        assertEquals("消息6", shown(chat).get(0).getContent());
        // Reads SwipeRefreshLayout's private listener field so the test can trigger a refresh
        // without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(chat.findViewById(R.id.swipeRefresh), "mListener");
        pull.onRefresh();
        // The second page adds the remaining 5 older messages at the top.
        waitUntil(() -> shown(chat).size() == 25);
        assertEquals("消息1", shown(chat).get(0).getContent());
        pull.onRefresh(); // nothing older: the list stays
        // Waits for the refresh indicator to stop before checking that nothing was added.
        waitUntil(() -> !chat.<SwipeRefreshLayout>findViewById(R.id.swipeRefresh).isRefreshing());
        assertEquals(25, shown(chat).size());

        // A chat with staff 1, who has sent this shop nothing, and no nickname extra. Refreshing
        // it must leave the list empty.
        ChatActivity empty = org.robolectric.Robolectric.buildActivity(ChatActivity.class,
                new android.content.Intent(app(), ChatActivity.class).putExtra("formUId", 1)).setup().get();
        waitUntil(() -> true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(empty.findViewById(R.id.swipeRefresh), "mListener").onRefresh();
        assertTrue(shown(empty).isEmpty());
    }

    @Test
    public void wrongChatInputIsRefused() {
        login("13900001413");
        String token = user.get("token").getAsString();
        // Staff id 99 does not exist.
        assertEquals("客服不存在", api("api/Chat/uploadChatTalk", Map.of("token", token, "admin_id", "99", "content", "在吗")).get("msg").getAsString());
        // Content of only whitespace counts as empty.
        assertEquals("请输入内容", api("api/Chat/uploadChatTalk", Map.of("token", token, "admin_id", "1", "content", " ")).get("msg").getAsString());
        assertEquals("店铺不存在", api("api/Chat/serviceSend", Map.of("admin_id", "1", "shop_id", "999", "content", "您好")).get("msg").getAsString());
        // None of the refused calls stored a message.
        assertTrue(messages().isEmpty());
    }
}
