/*
 * Shows a one-to-one chat with the partner whose id, avatar and nickname arrive as Intent extras.
 * It reaches the host app only through the ChatMessageResultImpl callback it registers on the
 * ChatHelper singleton. History is requested by loadData and returns through onResult, which
 * prepends each page. Pull-to-refresh pages further back, using the first shown message's id as a
 * cursor. Sent messages come back in onSendResult and live ones in onMessageReceive; both append
 * at the bottom and scroll there. The registration lasts from onCreate to onDestroy.
 */
package com.jalnerex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnerex.adapter.ChatMessageAdapter;
import com.jalnerex.bean.ChatMessageBean;
import com.jalnerex.bean.EmojiBean;
import com.jalnerex.chatlibrary.R;
import com.jalnerex.helper.ChatHelper;
import com.jalnerex.inteface.ChatMessageResultImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends AppCompatActivity implements ChatMessageResultImpl {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    EditText contentEt;
    ImageView chatEmojiIv;
    ImageView chatMoreIv;
    private ImageView backIv;
    private TextView titleTv;
    RecyclerView emojiRecyclerView;
    private Button sendBtn;
    /**
     * Id of the first shown message when the last cursor request went out. It stays 0 until
     * loadData runs with messages already on screen, and the refresh handler compares against it.
     */
    private Integer itemZeroId = 0;
    private BaseQuickAdapter<ChatMessageBean, BaseViewHolder> chatMessageAdapter;
    private Integer formUId;
    private String formAvatar;
    private String formNickName;
    private String mineAvatar;
    private String mineNickName;


    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void startActivity(Context context, Integer formUId,
                                     String formAvatar,
                                     String formNickName,
                                     String mineAvatar,
                                     String mineNickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("formUId", formUId);
        intent.putExtra("formAvatar", formAvatar);
        intent.putExtra("formNickName", formNickName);
        intent.putExtra("mineAvatar", mineAvatar);
        intent.putExtra("mineNickName", mineNickName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // A missing id extra becomes 0, so formUId is never null when loadData calls toString on
        // it.
        formUId = getIntent().getIntExtra("formUId", 0);
        formAvatar = getIntent().getStringExtra("formAvatar");
        formNickName = getIntent().getStringExtra("formNickName");
        mineAvatar = getIntent().getStringExtra("mineAvatar");
        mineNickName = getIntent().getStringExtra("mineNickName");
        // Registered before loadData so the history result reaches this activity. initView must
        // also run before loadData, because loadData reads the adapter that initView creates.
        ChatHelper.getInstance().setChatMessageResultImpl(this);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the singleton's reference so it no longer points at a destroyed activity.
        ChatHelper.getInstance().setChatMessageResultImpl(null);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        contentEt = (EditText) findViewById(R.id.contentEt);
        chatEmojiIv = (ImageView) findViewById(R.id.chatEmojiIv);
        chatMoreIv = (ImageView) findViewById(R.id.chatMoreIv);
        backIv = (ImageView) findViewById(R.id.backIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        emojiRecyclerView = (RecyclerView) findViewById(R.id.emojiRecyclerView);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        titleTv.setText(formNickName);
        // Any touch on the list hides the keyboard. Returning false still passes the event on, so
        // the list scrolls as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v.getWindowToken());
                return false;
            }
        });
        // clickQuick makes the button unclickable for 500 ms, so repeated taps in that window do
        // not send twice.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickQuick(v);
                send();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the keyboard's send action or on a hardware Enter key. The event can be
                // null when the action comes from the IME, hence the check; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                    return true;
                }
                return false;
            }
        });
        initEmoji();
        initConversation();
    }

    /**
     * Only the length is checked, so whitespace-only text is still sent. The field is cleared at
     * once, but the message enters the list only later, in onSendResult.
     */
    private void send() {
        String contentStr = contentEt.getText().toString();
        if (contentStr.length() > 0) {
            ChatHelper.getInstance().getLibraryCallBack().sendMessage(formUId, contentStr, this);
            contentEt.setText("");
        } else {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void initConversation() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Example: the first shown id is 40, so the first pull finds 40 != 0 and requests with
            // id 40. If ids before it come back, the first id changes and the next pull pages
            // again. If nothing comes back, the first id stays 40, equal to itemZeroId, and the
            // spinner just stops.
            @Override
            public void onRefresh() {
                // 没有消息，或第一条记录未变化，说明没有更早的消息
                if (chatMessageAdapter.getData().isEmpty() || itemZeroId == chatMessageAdapter.getData().get(0).getId()) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    loadData();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Stacks items from the bottom, so a short chat sits next to the input bar.
        linearLayoutManager.setStackFromEnd(true);
        chatMessageAdapter = new ChatMessageAdapter();
        recyclerView.setAdapter(chatMessageAdapter);
    }

    /**
     * 加载聊天记录，已有数据时从第一条之前继续加载
     */
    private void loadData() {
        // admin_id always carries the partner id. The id cursor is added only when messages are
        // shown, so the very first call sends no cursor. The answer arrives asynchronously in
        // onResult.
        Map<String, String> map = new HashMap<>();
        map.put("admin_id", formUId.toString());
        if (chatMessageAdapter.getData().size() > 0) {
            itemZeroId = chatMessageAdapter.getData().get(0).getId();
            map.put("id", itemZeroId + "");
        }
        ChatHelper.getInstance().getLibraryCallBack().getChatMessage(map, this);
    }

    private void initEmoji() {

        // Reads the shared list that EmojiDataHelper.init fills, so the grid is empty if init has
        // not run.
        final List<EmojiBean> emojiData = EmojiDataHelper.getEmojiData();
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(this.getBaseContext(), 7));
        final BaseQuickAdapter eAdapter = new BaseQuickAdapter<EmojiBean, BaseViewHolder>(R.layout.item_emoji, emojiData) {
            @Override
            protected void convert(BaseViewHolder helper, EmojiBean item) {
                helper.setImageResource(R.id.image, item.getEmojiDrawableId());

            }
        };
        emojiRecyclerView.setAdapter(eAdapter);
        eAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmojiBean item = (EmojiBean) eAdapter.getItem(position);
                // append puts the emoji at the end of the text, not at the cursor.
                contentEt.append(item.getEmojiStringByUnicode());
            }
        });
    }

    @Override
    public void onResult(List<ChatMessageBean> datas) {
        swipeRefresh.setRefreshing(false);//停止刷新
        //按发送方设置头像和布局类型，插入到列表顶部
        for (int i = 0; i < datas.size(); i++) {
            ChatMessageBean chatMessageBean = datas.get(i);
            // Any value other than 1 takes the second branch. Item types 2 and 1 are the same pair
            // that onMessageReceive and onSendResult use.
            if (chatMessageBean.getSend_user_type() == 1) {//对方发送
                chatMessageBean.setAvatar(formAvatar);
                chatMessageBean.setItemType(2);
            } else {//我发送
                chatMessageBean.setAvatar(mineAvatar);
                chatMessageBean.setItemType(1);
            }
        }
        // Inserts the page as one block at position 0, keeping its order. This changes the first
        // item that loadData and the refresh check read.
        chatMessageAdapter.addData(0, datas);
    }

    @Override
    public void onSendResult(boolean isSuccess, String message) {
        if (isSuccess) {
            // Built from the message argument, with the same type pair as the user's own history
            // items. createtime is stored in seconds.
            ChatMessageBean sentBean = new ChatMessageBean();
            sentBean.setSend_user_type(2);
            sentBean.setItemType(1);
            sentBean.setAvatar(mineAvatar);
            sentBean.setContent(message);
            sentBean.setCreatetime(System.currentTimeMillis() / 1000);
            chatMessageAdapter.addData(sentBean);
            recyclerView.scrollToPosition(chatMessageAdapter.getData().size() - 1);
        } else {
            Toast.makeText(this, "发送消息失败：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMessageReceive(Integer fromUserId, String message) {
        // Messages from other users are ignored here. equals returns false for a null fromUserId.
        if (formUId.equals(fromUserId)) {
            ChatMessageBean receivedBean = new ChatMessageBean();
            receivedBean.setSend_user_type(1);
            receivedBean.setItemType(2);
            receivedBean.setAvatar(formAvatar);
            receivedBean.setContent(message);
            receivedBean.setCreatetime(System.currentTimeMillis() / 1000);
            chatMessageAdapter.addData(receivedBean);
            recyclerView.scrollToPosition(chatMessageAdapter.getData().size() - 1);
            //设置已读
            ChatHelper.getInstance().getLibraryCallBack().readMessage(formUId);
        }
    }

    private static final int CLICKQUICK = 500;// 500 毫秒内按钮无效

    /**
     * Posts the re-enable on a Handler bound to the calling thread's looper, so it must be called
     * on a looper thread such as the UI thread. The tap that triggered it is already being
     * handled; only later taps are blocked.
     */
    public void clickQuick(final View view) {
        view.setClickable(false);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        };
        handler.postDelayed(runnable, CLICKQUICK);//表示 500 毫秒内按钮无效
    }

    // 判断触摸点是否落在 EditText 区域之外，位置取自 View 在窗口中的坐标
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Returns false for null or for any view that is not an EditText. Bounds are strict, so a
        // touch exactly on an edge counts as outside. Example: for an EditText at left 0, top
        // 1500, 1080 by 120 px, a touch at y 1550 returns false and one at y 1400 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has a null token, and then nothing happens.
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
