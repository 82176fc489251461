/*
 * Shows a three-column grid of tool entries for the logged-in shop and sends each tap to the
 * matching screen. initView sets up the grid, fills it from getMenu, and starts getNConfig, which
 * fetches two web page URLs into fields for later taps. getMenu keeps only the entries whose group
 * list contains the user's group. handleJump switches on the tapped entry's name, and many
 * branches must first pass checkStatus and sometimes a feature-specific status check. Each of
 * these checks shows a dialog and stops the jump when the feature is not active. The fragment
 * keeps no copy of the user; every access goes through getUser.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.bookserver.BookListActivity;
import com.melrenia.xysmartdr.module.dinding.DiningManagerActivity;
import com.melrenia.xysmartdr.module.dinding.OrderGoodsActivity;
import com.melrenia.xysmartdr.module.home.RechargeActivity;
import com.melrenia.xysmartdr.module.home.TakeOutManagerActivity;
import com.melrenia.xysmartdr.module.home.adapter.HomeMenuListAdapter;
import com.melrenia.xysmartdr.module.order.OrderListActivity;
import com.melrenia.xysmartdr.module.queue.QueueMainActivity;
import com.melrenia.xysmartdr.module.setting.BattleScreenDeviceListActivity;
import com.melrenia.xysmartdr.module.setting.SettingActivity;
import com.melrenia.xysmartdr.module.statistics.StatisticsActivity;
import com.melrenia.xysmartdr.module.table.OrderQrCodeAreaListActivity;
import com.melrenia.xysmartdr.module.table.OrderQrCodeListActivity;
import com.melrenia.xysmartdr.module.vip.VipManagerActivity;
import com.melrenia.xysmartdr.module.waiter.IntegralCheckActivity;
import com.melrenia.xysmartdr.module.waiter.WaiterListManagerActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.web.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工具
 */
public class CommFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HomeMenuListAdapter mAdapter;
    /**
     * These hold absolute page URLs set from getNConfig's reply. They stay null until a non-empty
     * value arrives, and handleJump will not open the pages while they are empty.
     */
    private String mFindUrl;
    private String mCourseUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comm;
    }


    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new HomeMenuListAdapter(R.layout.item_home_menu_list);
        recyclerView.setAdapter(mAdapter);

        // This must run after the adapter is created, because getMenu hands its result straight to
        // mAdapter.
        getMenu();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                UserBean.JurisdictionBean item = mAdapter.getItem(position);
                handleJump(item);
            }
        });

        //请求获取下发现的Url
        getNConfig();
    }

    /**
     * Reads the current user through UserHelper on each call. Callers below dereference the user
     * and its config without a null check, so both must be present.
     */
    private UserBean getUser() {
        return UserHelper.getUser();
    }

    /**
     * Builds a fixed menu in code, then filters it by group. The main account uses group "0", and
     * any other account uses its own group number as text. The test is a substring check on each
     * entry's comma-separated group list. For example, group "3" keeps the subscribe entry
     * ("0,1,2,3") and drops withdrawal_audit ("5").
     */
    private void getMenu() {
        String group;
        List<UserBean.JurisdictionBean> homeMenuList = new ArrayList<>();
        UserBean.ConfigBean config = getUser().getConfig();
        //主账号按分组"0"筛选,其他账号按自身分组筛选
        if (config.getIs_main() == 1) {
            group = "0";
        } else {
            group = "" + config.getGroup();
        }
        homeMenuList.add(new UserBean.JurisdictionBean("withdrawal_audit", "财务审核", R.mipmap.menu_withdraw_check, "5"));
        homeMenuList.add(new UserBean.JurisdictionBean("subscribe", "带客营销", R.mipmap.menu_book_table, "0,1,2,3"));
        homeMenuList.add(new UserBean.JurisdictionBean("find", "营销方案", R.mipmap.menu_find, "0,1,2,3,4,5"));
        // The vip entry's child list is filtered by the same group rule before the parent is
        // added. The parent is then filtered with the rest, so group "2" drops it together with
        // its children.
        UserBean.JurisdictionBean vipBean = new UserBean.JurisdictionBean("member_management", "会员营销", R.mipmap.menu_vip, "0,1,3");
        List<UserBean.JurisdictionBean.ChildlistBean> vipStrategyList = new ArrayList<>();
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("add_members", "开会员", R.mipmap.icon_vip_add, "0,1,3"));
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("member_list", "会员列表", R.mipmap.icon_vip_list, "0,1,3"));
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("coupon_management", "优惠券管理", R.mipmap.icon_vip_coupon, "0,1"));
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("recharge_package", "充值套餐管理", R.mipmap.icon_vip_recharge, "0,1"));
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("member_configuration", "会员配置", R.mipmap.icon_vip_config, "0,1"));
        vipStrategyList.add(new UserBean.JurisdictionBean.ChildlistBean("member_promotion_code", "会员推广码", R.mipmap.icon_vip_code, "0,1"));
        List<UserBean.JurisdictionBean.ChildlistBean> markVipStrategyList = new ArrayList<>();
        for (UserBean.JurisdictionBean.ChildlistBean childlistBean : vipStrategyList) {
            if (childlistBean.getGroups().contains(group)) {
                markVipStrategyList.add(childlistBean);
            }
        }
        vipBean.setChildlist(markVipStrategyList);
        homeMenuList.add(vipBean);


        List<UserBean.JurisdictionBean> markList = new ArrayList<>();

        for (UserBean.JurisdictionBean childlistBean : homeMenuList) {
            if (childlistBean.getGroups().contains(group)) {
                markList.add(childlistBean);
            }
        }

        // This replaces whatever the adapter held, so calling getMenu again rebuilds the grid
        // instead of appending to it.
        mAdapter.setNewData(markList);
    }


    /**
     * Dispatches on the entry's name string, and a name with no matching case does nothing. Each
     * guard helper returns true after it has already shown a dialog, so the branch returns at once
     * in that case.
     */
    private void handleJump(UserBean.JurisdictionBean item) {
        switch (item.getName()) {
            case "staff_management":  //工作人员管理
                startActivity(WaiterListManagerActivity.class);
                break;
            case "withdrawal_audit":  //审核
                // The system status check runs first, so a disabled or expired account sees only
                // that dialog and never the reservation one.
                if (checkStatus()) return;
                if (checkReserveStatus()) return;
                startActivity(IntegralCheckActivity.class);
                break;
            case "SHOP":    //微信商铺
                WeiXinApiHelper.INSTANCE.jumpWeixinShop();
                break;
            case "find":     //发现
                // The URL arrives asynchronously. If the config reply has not come yet or failed,
                // the tap asks the user to retry and sends the request again.
                if (isEmpty(mFindUrl)) {
                    showToast("请求超时，请重试！");
                    getNConfig();
                    return;
                }
                // The user's token is added as the only query parameter, joined with "?".
                WebViewActivity.startActivity(mContext, "发现", mFindUrl + "?token=" + getUser().getToken(), 1);
                break;
            case "order_dishes_code": //点菜码
                if (checkStatus()) return;
                jumpTableManager();
                break;
            case "take_out": //外卖管理
                if (checkStatus()) return;
                startActivity(TakeOutManagerActivity.class);
                break;
            case "queuing": //排队叫号
                if (checkStatus()) return;
                // Lineup status 1 means the feature is on. A value of 0 is reported as closed and
                // any other value as expired, so 2 shows the expired message.
                int status = getUser().getConfig().getLineup_status();
                if (status != 1) {
                    showHintDialog("排队叫号功能" + (status == 0 ? "已关闭" : "已过期") + "，请联系客服开通。");
                    return;
                }
                startActivity(QueueMainActivity.class);
                break;
            case "order_dishes":  //扫码点菜
                if (checkStatus()) return;
                startActivity(DiningManagerActivity.class);
                break;
            case "quick_order": //快速点菜
                if (checkStatus()) return;
                // Opens the ordering screen with the shop's fast code, action type 3 and a fixed
                // table name passed as extras.
                Intent intent = new Intent(mContext, OrderGoodsActivity.class);
                intent.putExtra("code", getUser().getConfig().getFast_code());
                intent.putExtra("actionType", 3);
                intent.putExtra("tableName", "快速点菜");
                startActivity(intent);
                break;
            case "order":
                if (checkStatus()) return;
                startActivity(OrderListActivity.class);
                break;
            case "set_up":    //快捷设置
                SettingActivity.startActivity(mContext, item.getChildlist());
                break;
            case "course":   //使用教程
                if (isEmpty(mCourseUrl)) {
                    showToast("请求超时，请重试！");
                    getNConfig();
                    return;
                }
                WebViewActivity.startActivity(mContext, "使用教程", mCourseUrl + "?token=" + getUser().getToken(), 1);
                break;
            case "statistics":  //经营情况
                if (checkStatus()) return;
                startActivity(StatisticsActivity.class);
                break;
            case "buy_time": //购买时长
                startActivity(RechargeActivity.class);
                break;
            case "kitchen_monitor_management":  //大屏设备管理
                startActivity(BattleScreenDeviceListActivity.class);
                break;
            case "member_management": //会员营销
                if (checkStatus()) return;
                // Member status follows the same rule as lineup status: 1 passes, 0 is closed and
                // anything else is expired.
                int markStatus = getUser().getConfig().getMember_status();
                if (markStatus != 1) {
                    showHintDialog("会员促销功能" + (markStatus == 0 ? "已关闭" : "已过期") + "，请联系客服开通。");
                    return;
                }
                // Passes on the child list that getMenu already filtered by group, so the next
                // screen receives only the sub-entries this account may see.
                VipManagerActivity.startActivity(mContext, item.getChildlist());
                break;
            case "subscribe":  //带客营销
                if (checkStatus()) return;
                if (checkReserveStatus()) return;
                startActivity(BookListActivity.class);

        }
    }

    /**
     * Region status 1 opens OrderQrCodeAreaListActivity, and any other value opens
     * OrderQrCodeListActivity.
     */
    private void jumpTableManager() {
        //数据配置
        int tableConfig = getUser().getConfig().getRegion_status();

        if (tableConfig == 1) {
            startActivity(OrderQrCodeAreaListActivity.class);
        } else {
            startActivity(OrderQrCodeListActivity.class);
        }
    }

    /**
     * Posts an empty parameter map and reads find_url and course_url from the reply. A value
     * starting with "http" is used as is. Any other non-empty value is prefixed with the network
     * host, so "/find" becomes host + "/find". An empty value leaves its field unchanged.
     */
    private void getNConfig() {
        HashMap<String, String> map = new HashMap<>();
        post(Apis.getNlConfig, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                String find_url = GsonUtils.getStringFromJSON(data, "find_url");
                String course_url = GsonUtils.getStringFromJSON(data, "course_url");
                if (!TextUtils.isEmpty(find_url)) {
                    if (find_url.startsWith("http")) {
                        mFindUrl = find_url;
                    } else {
                        mFindUrl = NetworkManager.INSTANCE.getHost() + find_url;
                    }
                }
                if (!TextUtils.isEmpty(course_url)) {
                    if (course_url.startsWith("http")) {
                        mCourseUrl = course_url;
                    } else {
                        mCourseUrl = NetworkManager.INSTANCE.getHost() + course_url;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 检查商家状态
     *
     * @return true:有问题   false:没问题
     */
    private boolean checkStatus() {
        // Status 1 is active. A status of 0 gets the disabled text and any other value gets the
        // expired text. Both dialogs offer a button that opens RechargeActivity.
        int status = getUser().getConfig().getStatus();
        if (status != 1) {
            DialogUtils.showDialog(mContext, "系统" + (status == 0 ? "已被禁用,请及时联系客服开通使用权限" : "已过期,请及时购买时长"), "立即购买", "知道了", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {

                    startActivity(RechargeActivity.class);

                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查店铺是否为快餐模式
     *
     * @return true:有问题   false:没问题
     */
    private boolean checkShopkeeperModel() {
        if (getUser().getConfig().getShopkeeper_model() == 1) {
            showHintDialog("店铺模式异常改动，快餐模式不可使用划菜功能，请联系客服。");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查预约功能状态
     *
     * @return true:有问题   false:没问题
     */
    private boolean checkReserveStatus() {
        // Reservation status 1 passes, 0 is reported as closed, and anything else as expired.
        int status = getUser().getConfig().getReserve_status();
        if (status != 1) {
            showHintDialog("预约功能" + (status == 0 ? "已关闭" : "已过期") + "，请联系客服开通。");
            return true;
        }
        return false;
    }
}
