/*
 * Hosts the signed-in merchant's main screen: a bottom tab bar over a non-swipeable pager, with
 * pages chosen by the user's role. It also joins the background services. It starts the socket and
 * the Bluetooth printer link, and routes socket events to printing, chat badges and spoken
 * announcements. On each resume it throttles and runs checks for updates, store config, account
 * status and expiry. Both onCreate and onResume stop early when the user has no jurisdiction list,
 * so views and fragments are never touched uninitialised.
 */
package com.melrenia.xysmartdr.module.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.bluetooth.BluetoothPrintManager;
import com.melrenia.xysmartdr.bluetooth.PrintDataHandle;
import com.melrenia.xysmartdr.bluetooth.PrintQueue;
import com.melrenia.xysmartdr.bluetooth.PrintQueueBean;
import com.melrenia.xysmartdr.bluetooth.XinYunPrintDataBean;
import com.melrenia.xysmartdr.comm.UnPrintOrderBean;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.home.bean.ServiceBean;
import com.melrenia.xysmartdr.module.home.event.HideSearchEvent;
import com.melrenia.xysmartdr.module.home.event.JumpTabEvent;
import com.melrenia.xysmartdr.module.home.event.NewMessageEvent;
import com.melrenia.xysmartdr.module.home.event.UpdateUnReadMsgCountEvent;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.module.home.fragment.OrderDishesFragment;
import com.melrenia.xysmartdr.module.home.fragment.OrderListFragment;
import com.melrenia.xysmartdr.module.home.fragment.StatisticsFragment;
import com.melrenia.xysmartdr.module.home.fragment.WelfareFragment;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.socket.SocketManager;
import com.melrenia.xysmartdr.socket.SocketMessageEvent;
import com.melrenia.xysmartdr.update.UpdateHelper;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SPUtil;
import com.melrenia.xysmartdr.utils.StateDrawableUtil;
import com.melrenia.xysmartdr.utils.SystemUtil;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.utils.VoicePlayUtil;
import com.melrenia.xysmartdr.web.WebViewActivity;
import com.jalnerex.helper.ChatHelper;
import com.jalnerex.inteface.ChatMessageResultImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragments, icons and titles lists are parallel: entries are added in matching blocks in
 * initView, so one pager position indexes all three. The user field is refreshed from UserHelper
 * whenever the store config is reloaded.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.serviceIv)
    TextView serviceIv;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.unReadCountTv)
    TextView unReadCountTv;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.testTv)
    TextView testTv;
    private List<BaseFragment> fragments;
    private List<Drawable> icons;
    private List<String> titles;
    public UserBean user;
    private int totalUnReadCount;
    public boolean isShowSearchLayout;
    public String mCourseUrl;
    public String mFindUrl;
    private TextToSpeech textToSpeech;
    List<TipsBean> tipsList = new ArrayList<>();
    String tips = "使用须知：\n" +
            "欢迎使用星河扫描点餐\n\n" +
            "1.你的默认登录密码为：123456\n" +
            "2.试用请用1分钱的价格测试。\n" +
            "3.正式使用前请先提交收款认证。\n" +
            "4.任何问题请联系在线客服。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before the jurisdiction check. An early return still leaves the
        // subscriber registered, and onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        user = UserHelper.getUser();
        EventBus.getDefault().register(this);
        // When the user has no jurisdiction entries, the app shows the token-invalid hint and
        // skips all view setup. onResume repeats this same check, so showBluetooth and the other
        // view work never run on a null fragments list.
        if (user.getJurisdiction() == null || user.getJurisdiction().size() == 0) {
            MainApplication.showTokenInvalidHint();
            return;
        }
        initView();
        initDate();
        loadAdvDialog();
        // Only an intent that sets isRegister to true shows the usage tips dialog. The dismiss
        // listener does nothing, so closing the dialog has no further effect.
        boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
        if (isRegister) {
            DialogUtils.showHintDialog(mContext, tips, false, "知道了", 7, new DialogUtils.DialogImpl()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        // HOST_TYPE 2 = test server
        if (MMKV.defaultMMKV().decodeInt("HOST_TYPE", 1) == 2) {
            testTv.setVisibility(View.VISIBLE);
        } else {
            testTv.setVisibility(View.GONE);
        }
    }

    private void loadAdvDialog() {
        // The last-shown time is stored in milliseconds. The window is 1000*60*60*12 = 43,200,000
        // ms, so an ad shown at 09:00 is not requested again before 21:00.
        long aLong = SPUtil.getLong(AppConstants.sp_lastShowAdvTime, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - aLong;
        if (time < 1000 * 60 * 60 * 12) {
            // 12小时内显示过了，不再显示
            return;
        }

        Map<String, String> map = new HashMap<>();
        post(Apis.getAdvPopInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                String image = GsonUtils.getStringFromJSON(data, "image");
                String url_type = GsonUtils.getStringFromJSON(data, "url_type");
                String url = GsonUtils.getStringFromJSON(data, "url");
                // The throttle timestamp is written only after an image URL is present. A response
                // without an image leaves the window open, and the next onCreate asks the server
                // again.
                if (isEmpty(image)) {
                    return;
                }
                SPUtil.setLong(AppConstants.sp_lastShowAdvTime, System.currentTimeMillis());
                View inflate = LayoutInflater.from(MainActivity.this)
                        .inflate(R.layout.dialog_adv, null);
                ImageView closeIv = inflate.findViewById(R.id.closeIv);
                ImageView imageV = inflate.findViewById(R.id.iv);

                GlideHelper.INSTANCE.loadImageNoCrop(imageV, image);

                // The close button and the click actions below all capture this dialog instance,
                // so each one dismisses the exact popup that was shown.
                Dialog dialog = DialogUtils.showFullScreenViewDialog(MainActivity.this, inflate, false);
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // url_type "1" opens the 商家福利 tab, found by title as the role-based
                        // tab list shifts positions. "url" opens an external viewer, and "urlh5"
                        // opens the in-app web view. Type "2" keeps the dialog open after starting
                        // recharge.
                        if ("1".equals(url_type)) {
                            // 1=跳转至商家福利tab
                            jumpTab(titles.indexOf("商家福利"));
                            dialog.dismiss();
                        } else if ("url".equals(url_type)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            dialog.dismiss();
                        } else if ("urlh5".equals(url_type)) {
                            WebViewActivity.startActivity(mContext, "", url);
                            dialog.dismiss();
                        } else if ("2".equals(url_type)) {
                            startActivity(RechargeActivity.class);
                            // =2充值
                        } else if ("3".equals(url_type)) {
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Selecting the tab drives the pager through the TabLayoutMediator attached in initView. The
     * position must lie within the role-based tab list.
     */
    public void jumpTab(int position) {
        tabLayout.getTabAt(position).select();
    }

    private void initDate() {
        // The socket starts here, and its events arrive later in onEvent(SocketMessageEvent). The
        // printer setup is posted to the view pager, so it runs on the UI thread after onCreate
        // has returned.
        SocketManager.INSTANCE.init();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                BluetoothPrintManager.INSTANCE.init(MainActivity.this, new BluetoothPrintManager.ConnectListener() {
                    // The dialog is held across callbacks, so each state change first dismisses
                    // any earlier disconnect warning. Repeated disconnects never stack dialogs.
                    private Dialog dialog;

                    @Override
                    public void onBluetoothStateChange(int state) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // 1 = connected, 2 = connecting
                        if (state == 1) {
                            showBluetooth("打印机已连接", R.color.textBlue);
                            // A fresh connection triggers a fetch of print jobs the server still
                            // holds, so tickets that arrived while the printer was offline get
                            // printed.
                            checkUnPrintOrder();
                        } else if (state == 2) {
                            showBluetooth("打印机连接中", R.color.textBlue);
                        } else {
                            showBluetooth("打印机未连接!", R.color.Red);
                            // The disconnect warning appears only when this activity is at the top
                            // of the stack. The status text in MineFragment updates either way.
                            if (MainApplication.getTopActivity() instanceof MainActivity) {
                                dialog = showHintDialog("蓝牙打印机已断开！！");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The Mine page is always added last in initView, so the last fragment is where the printer
     * status text goes. This is used by both the Bluetooth listener and onResume.
     */
    private void showBluetooth(String s, int textBlue) {
        if (fragments.size() <= 0 && !(fragments.get(fragments.size() - 1) instanceof MineFragment))
            return;
        ((MineFragment) fragments.get(fragments.size() - 1)).showBluetooth(s, textBlue);
    }


    private void checkUnPrintOrder() {
        // Pending jobs are fetched only when the store has Bluetooth printing enabled, meaning a
        // status of 1. This is checked against the user config cached at call time.
        if (user.getConfig().getBluetooth_relation_status() != 1) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        post(Apis.getWaitPrint, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<UnPrintOrderBean> unPrintOrderBeanList = GsonUtils.jsonToBeanList(data, new TypeToken<List<UnPrintOrderBean>>() {
                }.getType());
                for (UnPrintOrderBean unPrintOrderBean : unPrintOrderBeanList) {

                    String type = unPrintOrderBean.getType();
//                    10 打印订单小票
//                        11 打印商家小票
//                        12 换桌换台打印(包括插菜)
//                        13 测试打印
//                        14 叫号打印小票
                    List<XinYunPrintDataBean> printDataBeans = null;
                    switch (type) {
                        case "10":
                            // Each job's content object is serialised back to JSON, because the
                            // PrintDataHandle builders take a JSON string, just as they do for
                            // live socket messages.
                            printDataBeans = PrintDataHandle.getPrintOrderData(GsonUtils.serializedToJson(unPrintOrderBean.getContent()));
                            break;
                        case "11":
                            printDataBeans = PrintDataHandle.getPrintKitchenData(GsonUtils.serializedToJson(unPrintOrderBean.getContent()));
                            break;
                        case "12":
                            printDataBeans = PrintDataHandle.getChangeTableData(GsonUtils.serializedToJson(unPrintOrderBean.getContent()));
                            break;
                        case "14":
                            printDataBeans = PrintDataHandle.getLineupData(GsonUtils.serializedToJson(unPrintOrderBean.getContent()));
                            break;
                    }
                    // Each job is queued under its server id, the same key that live socket print
                    // jobs use in handlePrintMessage.
                    PrintQueue
                            .getQueue(mContext)
                            .add(new PrintQueueBean(unPrintOrderBean.getId(), printDataBeans));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    private void initView() {
        serviceIv.setOnClickListener(v -> startActivity(ServiceListActivity.class));
        // Swiping is disabled, so pages change only through tab taps, jumpTab or JumpTabEvent.
        viewPager.setUserInputEnabled(false);
        fragments = new ArrayList<>();
        icons = new ArrayList<>();
        titles = new ArrayList<>();
        // Tabs depend on role. An is_main user, or a group 1 user, gets all five tabs. Group 3
        // gets ordering, welfare and shop management; group 5 gets analysis, welfare and shop
        // management. For example, a group 3 user has titles [点菜下单, 商家福利, 店铺管理], so 商家福利 sits at
        // index 1.
        if (user.getIs_main() == 1 || user.getGroup() == 1
                || user.getGroup() == 3) {
            titles.add("点菜下单");
            icons.add(StateDrawableUtil.getStateListDrawable(mContext, R.mipmap.tab_menu_dish_check, R.mipmap.tab_menu_dish));
            fragments.add(new OrderDishesFragment());
        }
        if (user.getIs_main() == 1 || user.getGroup() == 1) {
            titles.add("订单列表");
            icons.add(StateDrawableUtil.getStateListDrawable(mContext, R.mipmap.ic_tab_order_sel, R.mipmap.ic_tab_order));
            fragments.add(new OrderListFragment());
        }
        if (user.getIs_main() == 1 || user.getGroup() == 1
                || user.getGroup() == 5) {
            titles.add("经营分析");
            icons.add(StateDrawableUtil.getStateListDrawable(mContext, R.mipmap.tab_menu_statistics_check, R.mipmap.tab_menu_statistics));
            fragments.add(new StatisticsFragment());
        }
        // Welfare and Mine are added for every role, so the list always has at least two pages.
        // Mine is always last.
        fragments.add(new WelfareFragment());
        titles.add("商家福利");
        icons.add(StateDrawableUtil.getStateListDrawable(mContext, R.mipmap.tab_menu_comm_check, R.mipmap.tab_menu_comm));
        fragments.add(new MineFragment());
        titles.add("店铺管理");
        icons.add(StateDrawableUtil.getStateListDrawable(mContext, R.mipmap.tab_menu_setting_check, R.mipmap.tab_menu_setting));
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The adapter returns the instances built above instead of making new ones, so the
                // activity keeps direct references it can call, such as the MineFragment.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }

        });
        // The two false arguments turn off auto-refresh and smooth scrolling. Each tab gets a
        // custom view built from the parallel icon and title lists at its position.
        new TabLayoutMediator(tabLayout, viewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View tabView = getTabView(position);
                tab.setCustomView(tabView);

            }
        }).attach();
        // Only the main account loads the unread chat total at startup. Other roles see the badge
        // only after socket messages or UpdateUnReadMsgCountEvent.
        if (user.getIs_main() == 1) {
            loadUnReadMessageCount();
        }

        // Since there are always at least two pages, the limit is at least 1. With five pages it
        // is 4, so every page stays alive and no fragment is recreated on tab switches.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // The engine sets up asynchronously. The language is set only after a successful init;
        // voice broadcasts in onEvent use this same instance.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA); // 设置语言为中文
                    Log.e("devlog", "TTS 初始化成功");
                } else {
                    Log.e("devlog", "TTS 初始化失败");
                }
            }
        });
    }

    private View getTabView(int position) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_tab_layout, null);
        ImageView iv_tab = tabView.findViewById(R.id.iv_tab);
        TextView tv_tab = tabView.findViewById(R.id.tv_tab);
        iv_tab.setImageDrawable(icons.get(position));
        tv_tab.setText(titles.get(position));
        return tabView;
    }

    private void loadUnReadMessageCount() {
        if (!UserHelper.isLogin()) return;
        Map<String, String> params = new HashMap<>();
        post(Apis.getSellerList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The list is nested under a "data" key inside the response data. Its no_read_num
                // values are added onto totalUnReadCount; for example, services with 2 and 3
                // unread make the badge show 5.
                String dataStr = GsonUtils.getStringFromJSON(data, "data");
                List<ServiceBean> serviceBeans = GsonUtils.jsonToBeanList(dataStr, new TypeToken<List<ServiceBean>>() {
                }.getType());
                for (int i = 0; i < serviceBeans.size(); i++) {
                    ServiceBean serviceBean = serviceBeans.get(i);
                    totalUnReadCount += serviceBean.getNo_read_num();
                }
                updateUnReadMsg();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * ThreadMode.MAIN delivers every socket event on the UI thread, so the branches can touch
     * views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketMessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case 1: { // socket bound
                bind(messageEvent.getMessage());
                // After binding, pending jobs are fetched again, which catches tickets queued
                // while the socket was disconnected.
                checkUnPrintOrder();
            }
            break;
            case 7: { // chat message
                VoicePlayUtil.INSTANCE.start("new_message.mp3");
                String message = messageEvent.getMessage();
                receiveMessage(message);
            }
            break;
            case 9:
            case 15: { // voice broadcast
                String message = messageEvent.getMessage();
                String msg = GsonUtils.getStringFromJSON(message, "msg");
                // QUEUE_ADD appends each announcement after any speech still playing, so
                // back-to-back broadcasts are all spoken in order.
                textToSpeech.speak(msg, TextToSpeech.QUEUE_ADD, null);
            }
            break;
            case 10:
                // The print data is built on the main thread while the argument is evaluated. Only
                // the id lookup and the queue insert run on the background thread.
                handlePrintMessage(messageEvent, PrintDataHandle.getPrintOrderData(messageEvent.getMessage()));
                break;
            case 11:
                handlePrintMessage(messageEvent, PrintDataHandle.getPrintKitchenData(messageEvent.getMessage()));
                break;
            case 12:
                handlePrintMessage(messageEvent, PrintDataHandle.getChangeTableData(messageEvent.getMessage()));
                break;
            case 13: { // test print
                String title = GsonUtils.getStringFromJSON(messageEvent.getMessage(), "title");
                BluetoothPrintManager.INSTANCE.printTest(title);
                String id = GsonUtils.getStringFromJSON(messageEvent.getMessage(), "id");
                // After printing the test page, a type "1" acknowledgement carrying the message id
                // is sent back over the socket.
                SocketManager.INSTANCE.sendMessage("{\"type\":\"1\",\"data\":{\"id\":\"" + id + "\"}}");
            }

            break;
            case 14:
                handlePrintMessage(messageEvent, PrintDataHandle.getLineupData(messageEvent.getMessage()));
                break;
        }
    }

    /**
     * Each print message starts its own short-lived thread, so queue insertion never blocks the UI
     * thread.
     */
    private void handlePrintMessage(SocketMessageEvent messageEvent, List<XinYunPrintDataBean> printDataBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = GsonUtils.getStringFromJSON(messageEvent.getMessage(), "id");
                PrintQueue
                        .getQueue(mContext)
                        .add(new PrintQueueBean(id, printDataBeans));
            }
        }).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnReadMsgCountEvent event) {
        // This event replaces the running total instead of adding to it, so the sender owns the
        // correct count.
        totalUnReadCount = event.getUnReadCount();
        updateUnReadMsg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpTabEvent event) {
        TabLayout.Tab tab = tabLayout.getTabAt(event.getPosition());
        tab.select();
    }

    /**
     * A zero or negative total hides the badge. Any positive count shows the number itself.
     */
    private void updateUnReadMsg() {
        if (totalUnReadCount > 0) {
            unReadCountTv.setVisibility(View.VISIBLE);
            unReadCountTv.setText("" + totalUnReadCount);
        } else {
            unReadCountTv.setVisibility(View.GONE);
        }
    }

    private void receiveMessage(String message) {
        Integer adminId = GsonUtils.getIntFromJSON(message, "admin_id");
        String content = GsonUtils.getStringFromJSON(message, "content");
        // When a chat screen has a result listener set, the message goes straight to it. The
        // unread counter still goes up by one either way.
        ChatMessageResultImpl chatMessageResultImpl = ChatHelper.getInstance().getChatMessageResultImpl();
        if (chatMessageResultImpl != null) {
            chatMessageResultImpl.onMessageReceive(adminId, content);
        }

        totalUnReadCount++;
        updateUnReadMsg();
        // The event carries whether a chat listener took the message, so subscribers can tell a
        // shown message from one that was only counted.
        EventBus.getDefault().post(new NewMessageEvent(adminId, chatMessageResultImpl != null, content));
    }

    /**
     * The socket's client_id is bound to the logged-in account on the server, which lets it push
     * messages for this store.
     */
    private void bind(String message) {
        if (!UserHelper.isLogin()) return;
        String client_id = GsonUtils.getStringFromJSON(message, "client_id");
        Map<String, String> params = new HashMap<>();
        params.put("client_id", client_id);
        post(Apis.bindUid, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Error code 100 is silently ignored. Every other bind failure shows a hint with
                // the server's message.
                if (errorCode == 100) return;
                showHintDialog("初始失败：" + errorMessage);
            }
        });
    }

    public void getStoreConfigInfo() {

        // This is called on every onResume. On success it saves the new config and reloads user,
        // so later checks read the current values.
        AppHelper.INSTANCE.getStoreConfigInfo(new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        UserHelper.saveStoreConfig(GsonUtils.jsonToBean(data, UserBean.ConfigBean.class));
                        user = UserHelper.getUser();
                        ((MineFragment) fragments.get(fragments.size() - 1)).updateDate();
                        // When the server-side version_number already equals this build's 2.0.13,
                        // the device report is skipped. Otherwise pullAppInfo sends device details
                        // along with that version.
                        String version_number = UserHelper.getUser().getConfig().getVersion_number();
                        if (!isEmpty(version_number) && "2.0.13".equals(version_number)) {
                            return;
                        }
                        pullAppInfo();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // When the config request fails, the account status is checked against the cached
                // config instead.
                checkStatus();
            }
        });
    }

    private void pullAppInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("system_ui", SystemUtil.getName());
        params.put("mobile_type", SystemUtil.getSystemModel());
        params.put("version_number", "2.0.13");
        // A fixed app_source value is sent only when the config has none; otherwise the parameter
        // is left out.
        if (isEmpty(user.getConfig().getApp_source())) {
            params.put("app_source", "yingyongbao");
        }

        post(Apis.pullAppInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        logE( "onResume mainactivity");
        // This guard matches the one in onCreate. Without it the calls below would reach views and
        // fragments that initView never built.
        if (user.getJurisdiction() == null || user.getJurisdiction().size() == 0) {
            MainApplication.showTokenInvalidHint();
            return;
        }
        checkVersion();
        getStoreConfigInfo();
        checkExpirationTime();
        // The printer label is refreshed on resume from the manager's current state, but only for
        // stores with Bluetooth printing enabled.
        if (user.getConfig().getBluetooth_relation_status() == 1) {
            LogUtil.e("devlog", "MainActivity onResume: " + BluetoothPrintManager.INSTANCE.getDeviceConnectState());
            if (BluetoothPrintManager.INSTANCE.getDeviceConnectState() == 1) {
                showBluetooth("打印机已连接", R.color.textBlue);
            } else {
                showBluetooth("打印机未连接!", R.color.Red);
            }
        }
    }

    /**
     * A status of 1 means active, 0 means disabled, and any other value is treated as expired. The
     * method returns true only when the blocking dialog is shown.
     */
    public boolean checkStatus() {
        int status = user.getConfig().getStatus();
        if (status != 1) {
            DialogUtils.showDialog(mContext,
                    "系统" + (status == 0 ? "已被禁用,请及时联系客服开通使用权限" : "已过期,请及时购买时长"),
                    "立即购买", "退出登录", false,
                    new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            startActivity(RechargeActivity.class);
                        }

                        @Override
                        public void onCancel() {
                            // The logout request runs in the background without being awaited. The
                            // local session is cleared and login opened right away, whatever the
                            // server replies.
                            post(Apis.logout, new HashMap<>(), new OnRequestCallBack() {
                                @Override
                                public void onOk(int code, String msg, String data) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {

                                }
                            });
                            MainApplication.finishAllActivity();
                            UserHelper.loginOut();
                            startActivity(LoginActivity.class);
                        }
                    });
            return true;
        }
        return false;
    }

    private void checkExpirationTime() {
        // The expiration time is in seconds, so the current time is divided by 1000 to compare in
        // the same unit.
        long expiration_time = user.getConfig().getExpiration_time();
        long currentTime = System.currentTimeMillis() / 1000;
        long time = expiration_time - currentTime;
        logE( "expiration_time=" + expiration_time + " - currentTime=" + currentTime + " -time=" + time);
        // The warning appears only when expiry lies within the next 604,800 seconds (seven days).
        // For example, expiry three days away gives time = 259,200, which is in range;
        // already-expired accounts are left to checkStatus.
        if (time > 0 && time < 60 * 60 * 24 * 7) {
            String days = TimeUtils.getDifferentDays(currentTime * 1000, expiration_time * 1000);
            long aLong = SPUtil.getLong(AppConstants.sp_lastShowExpirationTime, 0);
            long l = System.currentTimeMillis() / 1000;
            // The last-shown time here is kept in seconds, unlike the ad throttle. After a prompt,
            // the next one can come only 86,400 seconds later.
            if (l - aLong < 60 * 60 * 24) {
                return;
            }
            DialogUtils.showDialog(mContext,
                    "您好！系统将在" + days + "后到期，请及时购买时长。",
                    "立即购买", "知道了",
                    new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            startActivity(RechargeActivity.class);
                        }
                    });
            SPUtil.setLong(AppConstants.sp_lastShowExpirationTime, System.currentTimeMillis() / 1000);
        }
    }

    private void checkVersion() {
        long aLong = SPUtil.getLong(AppConstants.sp_lastCheckVersionTime, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - aLong;
        // Update checks are throttled to one per 10,000 ms, so a quick pause and resume does not
        // check twice.
        if(time<1000*10){
            return;
        }
        UpdateHelper.checkUpdate(mActivity, 1);
        SPUtil.setLong(AppConstants.sp_lastCheckVersionTime, System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        logE( "MainActivity onDestroy");
        // The socket disconnects and the TTS engine shuts down only here, so both stay alive for
        // as long as this activity exists.
        SocketManager.INSTANCE.disconnect();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search layout through HideSearchEvent. Otherwise it opens the
        // home screen without finishing this activity, which keeps the socket and printer
        // listeners running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowSearchLayout) {
                EventBus.getDefault().post(new HideSearchEvent());
                return true;
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
