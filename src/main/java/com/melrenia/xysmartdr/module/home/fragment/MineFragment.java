/*
 * Builds the account page inside MainActivity. It shows a header with avatar, name and role label,
 * a four-column grid of menu entries filtered by the user's role, and fixed buttons for update,
 * sharing, printer setup, auth, logout and settings. All user data is read through getUser(),
 * which casts the host activity to MainActivity. initView builds the grid. The public methods
 * updateDate and showBluetooth refresh the expiry text, store name, auth badge and Bluetooth label
 * later, and return early while their views are unbound. Grid taps are routed by name through
 * handleJump, and several routes must first pass checkStatus.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.JumpHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.dinding.FoodRunnerActivity;
import com.melrenia.xysmartdr.module.goods.GoodsManagerActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.RechargeActivity;
import com.melrenia.xysmartdr.module.home.TakeOutManagerActivity;
import com.melrenia.xysmartdr.module.home.adapter.HomeMenuListAdapter;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.module.order.OrderListActivity;
import com.melrenia.xysmartdr.module.queue.QueueMainActivity;
import com.melrenia.xysmartdr.module.setting.AboutUsActivity;
import com.melrenia.xysmartdr.module.setting.BattleScreenDeviceListActivity;
import com.melrenia.xysmartdr.module.setting.CommMenuActivity;
import com.melrenia.xysmartdr.module.setting.ConfigBluetoothPrintDeviceActivity;
import com.melrenia.xysmartdr.module.setting.PrinterDeviceListActivity;
import com.melrenia.xysmartdr.module.setting.SecuritySettingActivity;
import com.melrenia.xysmartdr.module.setting.StoreManagerActivity;
import com.melrenia.xysmartdr.module.table.OrderQrCodeListActivity;
import com.melrenia.xysmartdr.module.table.TableAreaListActivity;
import com.melrenia.xysmartdr.module.table.TableListActivity;
import com.melrenia.xysmartdr.module.waiter.WaiterListManagerActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.update.UpdateHelper;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SPUtil;
import com.melrenia.xysmartdr.utils.SystemUtil;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment {

    @BindView(R.id.avatarIv)
    ImageView avatarIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.groupTv)
    TextView groupTv;
    @BindView(R.id.menuRlt)
    RelativeLayout menuRlt;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.dateEndTv)
    TextView dateEndTv;
    @BindView(R.id.storeNameTv)
    TextView storeNameTv;
    @BindView(R.id.llt2)
    LinearLayout llt2;
    @BindView(R.id.securityTv)
    TextView securityTv;
    @BindView(R.id.aboutUsTv)
    TextView aboutUsTv;
    @BindView(R.id.loginOutBtn)
    TextView loginOutBtn;
    @BindView(R.id.authStoreBtn)
    Button authStoreBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.shareBtn)
    TextView shareBtn;
    @BindView(R.id.bluetoothPrintDeviceBtn)
    TextView bluetoothPrintDeviceBtn;
    @BindView(R.id.updateTv)
    TextView updateTv;

    /**
     * Reads the user held by the host activity on every call. Attaching this fragment to any other
     * activity makes the cast throw.
     */
    private UserBean getUser() {
        return ((MainActivity) getActivity()).user;
    }


    @Override
    protected void initView() {
        GlideHelper.INSTANCE.loadCircleImage(avatarIv, getUser().getAvatar());
        String group = AppConstants.groups.get(getUser().getGroup());
        // A main account always shows "主账号", whatever its group. Otherwise the group is looked up
        // in AppConstants.groups, and a group missing from that map falls back to "未知身份".
        if (getUser().getIs_main() == 1) {
            group = "主账号";
        }else {
            group = group == null ? "未知身份" : group;
        }
        nameTv.setText(getUser().getUsername());

        groupTv.setText(group);

        UserBean.ConfigBean data = getUser().getConfig();
        // Role "0" stands for the main account; any other account uses its config group as a
        // string. For example, group 3 gives "3".
        String role = data.getIs_main() == 1 ? "0" : data.getGroup() + "";

        // Each entry carries a name used as the routing key in handleJump, a label, an icon and a
        // comma-separated list of roles allowed to see it.
        List<UserBean.JurisdictionBean> list = new ArrayList<>();
        list.add(new UserBean.JurisdictionBean("shop_management", "店铺设置", R.mipmap.menu_store, "0,1"));
        list.add(new UserBean.JurisdictionBean("table_management", "桌号设置", R.mipmap.menu_table, "0,1"));
        list.add(new UserBean.JurisdictionBean("order_dishes_code", "点餐码设置", R.mipmap.menu_qr_code, "0,1"));
        list.add(new UserBean.JurisdictionBean("dishes_management", "菜品设置", R.mipmap.menu_goods, "0,1"));
        list.add(new UserBean.JurisdictionBean("printer_management", "小票机设置", R.mipmap.menu_printer, "0,1"));
        list.add(new UserBean.JurisdictionBean("store_auth", "商家收款认证", R.mipmap.ic_mine_auth, "0"));
        list.add(new UserBean.JurisdictionBean("take_out", "自营外卖设置", R.mipmap.menu_take_out_food, "0,1"));
        list.add(new UserBean.JurisdictionBean("staff_management", "员工账号", R.mipmap.menu_members, "0"));
        list.add(new UserBean.JurisdictionBean("kitchen_monitor_management", "厨显端设置", R.mipmap.menu_screen_device, "0,1"));

        list.add(new UserBean.JurisdictionBean("queuing", "排队叫号", R.mipmap.menu_queue, "0,1,3"));
        // The cross-out entry is added only when shopkeeper_model is not 1. The same value 1 is
        // shown as "快餐版" in updateDate.
        if (data.getShopkeeper_model() != 1) {
            list.add(new UserBean.JurisdictionBean("eliminate_dishes", "划菜", R.mipmap.menu_cross_out, "0,1,3,4"));
        }
        list.add(new UserBean.JurisdictionBean("buy_time", "充值续费", R.mipmap.menu_recharge_time, "0,1"));


        // Four columns, so the filtered entries wrap into rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        HomeMenuListAdapter mAdapter = new HomeMenuListAdapter(R.layout.item_mine_menu);
        List<UserBean.JurisdictionBean> newList = new ArrayList<>();
        // Visibility is a substring test of the role against the groups text. With role "3", only
        // "queuing" (0,1,3) and "eliminate_dishes" (0,1,3,4) pass; with role "0", every entry
        // passes.
        for (UserBean.JurisdictionBean b : list) {
            if (b.getGroups().contains(role))
                newList.add(b);
        }
        mAdapter.setNewData(newList);
        recyclerView.setAdapter(mAdapter);
        // Routes by the entry's name and not its position, because the filtered list positions
        // shift with the role.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                UserBean.JurisdictionBean bean = mAdapter.getItem(position);
                handleJump(bean.getName());
            }
        });

        menuRlt.setVisibility(View.VISIBLE);
    }

    public void showBluetooth(String s, int color) {
        // The bound view is null until the layout is bound, so calls made before then are dropped
        // and not applied later.
        if (bluetoothPrintDeviceBtn == null) return;
        LogUtil.e("devlog", "更新蓝牙状态3:" + s);
        bluetoothPrintDeviceBtn.setText(s);
        bluetoothPrintDeviceBtn.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Tags with no matching case fall through and do nothing.
     */
    private void handleJump(String tag) {

        switch (tag) {
            case "buy_time":
                startActivity(RechargeActivity.class);
                break;
            case "store_auth":
                goAuth();
                break;
            case "shop_management":
                startActivity(StoreManagerActivity.class);
                break;
            case "table_management":
                jumpTableManager();
                break;
            case "printer_management":
                startActivity(PrinterDeviceListActivity.class);
                break;
            case "security_setting":
                startActivity(SecuritySettingActivity.class);
                break;
            case "about_us":
                startActivity(AboutUsActivity.class);
                break;
            case "dishes_management":
                startActivity(GoodsManagerActivity.class);
                break;
            case "order_dishes_code":
                // Each route guarded this way stops when checkStatus returns true; the user then
                // sees the disabled or expired dialog instead of the screen.
                if (checkStatus()) return;
                startActivity(OrderQrCodeListActivity.class);
                break;
            case "order":
                if (checkStatus()) return;
                startActivity(OrderListActivity.class);
                break;
            case "staff_management":
                startActivity(WaiterListManagerActivity.class);
                break;
            case "kitchen_monitor_management":
                startActivity(BattleScreenDeviceListActivity.class);
                break;
            case "check_update":
                // When SystemUtil.isEmui() is true, the app's detail page is opened in the named
                // store package instead of running the in-app updater.
                if (SystemUtil.isEmui()) {
                    AppUtil.launchAppDetail(MainApplication.getAppContext(), "com.melrenia.xysmartdr", "com.huawei.appmarket");
                    return;
                }
                UpdateHelper.checkUpdate(mActivity);
                break;
            case "eliminate_dishes":
                if (checkStatus()) return;
                startActivity(FoodRunnerActivity.class);
                break;
            case "queuing":
                if (checkStatus()) return;
                // Queuing needs two gates: the overall system status, then lineup_status, which
                // must be 1. A value of 0 is reported as "已关闭" and any other value as "已过期".
                int lineup_status = getUser().getConfig().getLineup_status();
                if (lineup_status != 1) {
                    showHintDialog("排队叫号功能" + (lineup_status == 0 ? "已关闭" : "已过期") + "，请联系客服开通。");
                    return;
                }
                startActivity(QueueMainActivity.class);
                break;
            case "take_out":
                startActivity(TakeOutManagerActivity.class);
                break;

        }
    }

    /**
     * 检查系统状态
     * 状态0禁用 1正常 2过期
     *
     * @return true不允许继续操作 false允许继续操作
     */
    private boolean checkStatus() {

        // 1 returns false and lets the caller continue. 0 shows the disabled message, and any
        // other value, such as 2, shows the expired message. In both of those cases the confirm
        // button opens RechargeActivity.
        int status = getUser().getConfig().getStatus();

        if (status != 1) {
            DialogUtils.showDialog(mContext, "系统" + (status == 0 ? "已被禁用,请及时联系客服开通使用权限" : "已过期,请及时购买时长"), "立即购买", "知道了", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    startActivity(RechargeActivity.class);
                }
            });
            return true;
        }
        return false;

    }

    private void jumpTableManager() {
        // A region status of 1 opens the area list first; any other value opens the table list.
        if (getUser().getConfig().getRegion_status() == 1) {
            startActivity(TableAreaListActivity.class);
        } else {
            startActivity(TableListActivity.class);
        }
    }


    /**
     * The update button repeats the check_update logic from handleJump, so both paths choose
     * between the store page and UpdateHelper in the same way.
     */
    @OnClick({R.id.updateTv, R.id.bluetoothPrintDeviceBtn, R.id.commMenuTv, R.id.shareBtn, R.id.authStoreBtn, R.id.loginOutBtn, R.id.aboutUsTv, R.id.securityTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateTv:
                if (SystemUtil.isEmui()) {
                    AppUtil.launchAppDetail(MainApplication.getAppContext(), "com.melrenia.xysmartdr", "com.huawei.appmarket");
                    return;
                }
                UpdateHelper.checkUpdate(mActivity);
                break;
            case R.id.shareBtn:
                share();
                break;
            case R.id.commMenuTv:
                startActivity(CommMenuActivity.class);
                break;
            case R.id.bluetoothPrintDeviceBtn:
                startActivity(ConfigBluetoothPrintDeviceActivity.class);
                break;
            case R.id.authStoreBtn: {
                goAuth();
            }
            break;
            case R.id.loginOutBtn: {
                DialogUtils.showDialog(mContext, "确定退出登录吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        // The logout request is sent and its callbacks do nothing. The local
                        // logout below runs right away without waiting for the reply.
                        post(Apis.logout, new HashMap<>(), new OnRequestCallBack() {
                            @Override
                            public void onOk(int code, String massage, String data) {

                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }

                        });
                        // Finishes every activity before clearing the user and opening
                        // LoginActivity, so no earlier screen stays on the back stack.
                        MainApplication.finishAllActivity();
                        UserHelper.loginOut();
                        startActivity(LoginActivity.class);
                    }
                });
            }
            break;
            case R.id.aboutUsTv: {
                startActivity(AboutUsActivity.class);
            }
            break;
            case R.id.securityTv: {
                startActivity(SecuritySettingActivity.class);
            }
            break;
        }
    }

    private void goAuth() {
        // Without a config, the auth state is unknown. The method asks MainActivity to fetch store
        // config again and stops, so a later tap can succeed.
        if (getUser().getConfig() == null) {
            showToast("认证状态查询失败，请重试！");
            ((MainActivity) getActivity()).getStoreConfigInfo();
            return;
        }

        // Only a main account or a config group of 1 can open the auth flow; other accounts get no
        // response.
        if (getUser().getIs_main() == 1 || getUser().getConfig().getGroup() == 1) {
            // Audit status "1" means already verified, so only a toast is shown and the
            // application screen is not opened.
            if ("1".equals(getUser().getConfig().getAudit_status())) {
                showToast("已认证");
                return;
            }
            JumpHelper.jumpAuthStoreApplyActivity(mActivity, getUser().getConfig().getAudit_status());
        }
    }


    /**
     * Posts with id "4" and shares the returned title and content with the fixed download link.
     * The progress indicator is cleared on both success and error.
     */
    private void share() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "4");
        showProgress();
        post(Apis.share, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String massage, String data) {
                hideProgress();
                String title = GsonUtils.getStringFromJSON(data, "title");
                String content = GsonUtils.getStringFromJSON(data, "content");
                WeiXinApiHelper.INSTANCE.shareUrl(mContext, R.mipmap.ic_launcher, title, content, AppConstants.shareDownloadUrl);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }


    public void updateDate() {

        // Returns early when the views are not bound yet, so callers may invoke this at any time
        // without a crash.
        if (dateTv == null) return;

        long expirationTime = getUser().getConfig().getExpiration_time();
        long nowTime = System.currentTimeMillis() / 1000;

        // Both times are in seconds, and integer division by 86400 drops partial days. For
        // example, 3 days and 5 hours left gives 3, and 0.5 days past expiry truncates toward zero
        // to 0.
        int day = (int) ((expirationTime - nowTime) / (60 * 60 * 24));

        Log.e("devlog", expirationTime + " -- " + nowTime);

        int status = getUser().getConfig().getStatus(); //状态0禁用 1正常 2过期
        TimeUtils.dateFormat("yyyy-MM-dd", expirationTime + "000");

        UserBean.ConfigBean auth_user = getUser().getConfig();

        // Edition label first, then " / " and the status word, for example "饭店版 / 正常使用 ".
        String s = auth_user.getShopkeeper_model() == 1 ? "快餐版" : "饭店版";

        String t = "正常使用 ";
        // Only status 1 shows the days-left count. Status 2 clears that text and calls
        // MainActivity.checkStatus, and any other status is labelled disabled without touching
        // dateEndTv.
        if (status == 1) {
            dateEndTv.setText(day + "天后到期");
        } else if (status == 2) {
            dateEndTv.setText("");
            ((MainActivity) getActivity()).checkStatus();
            t = "已过期";
        } else {
            t = "已禁用";
        }

        s += " / " + t;

        dateTv.setText(s);
        storeNameTv.setText(auth_user.getShop_name());


        // When the Bluetooth relation is off, the button is hidden and the stored device address
        // is set to an empty string as well.
        if (auth_user.getBluetooth_relation_status() == 1) {
            bluetoothPrintDeviceBtn.setVisibility(View.VISIBLE);
        } else {
            bluetoothPrintDeviceBtn.setVisibility(View.GONE);
            SPUtil.setString(AppConstants.bluetooth_device_address, "");
        }

        setAuthStatus(auth_user.getAudit_status());
    }

    /**
     * Maps audit status codes "0" to "4" to badge text. Only "2" uses red text, and any other code
     * shows "未知状态" with the text color left as it was.
     */
    private void setAuthStatus(String auth_status) {
        if (auth_status.equals("0")) {
            authStoreBtn.setText("认证中");
            authStoreBtn.setTextColor(Color.parseColor("#ffffff"));
        } else if (auth_status.equals("1")) {
            authStoreBtn.setText("认证商家");
            authStoreBtn.setTextColor(Color.parseColor("#ffffff"));
        } else if (auth_status.equals("2")) {
            authStoreBtn.setText("认证失败");
            authStoreBtn.setTextColor(Color.parseColor("#FF1515"));
        } else if (auth_status.equals("3")) {
            authStoreBtn.setText("未认证");
            authStoreBtn.setTextColor(Color.parseColor("#ffffff"));
        } else if (auth_status.equals("4")) {
            authStoreBtn.setTextColor(Color.parseColor("#ffffff"));
            authStoreBtn.setText("待确认");
            // Status "4" also pops a dialog each time this runs, and its confirm button opens the
            // auth application with the same status.
            DialogUtils.showHintDialog(mContext, "资料已经审核完毕，请点击确认，根据提示使用微信扫码确认", "确定", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    JumpHelper.jumpAuthStoreApplyActivity(mActivity, auth_status);
                }
            });
        } else {
            authStoreBtn.setText("未知状态");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

}
