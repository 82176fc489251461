/*
 * Shows a settings screen that lists the menu entries handed to it as a three-column grid, with
 * the app version and a fixed company label. Callers open it through startActivity, which puts the
 * menu list into the Intent; onCreate reads it back and gives it to the adapter. A tap on a grid
 * item sends that item's name to handleJump, which maps it to a target screen or to an update
 * check. The logout button asks for confirmation, sends a logout request, and then clears the
 * session and returns to the login screen.
 */
package com.melrenia.xysmartdr.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.goods.GoodsManagerActivity;
import com.melrenia.xysmartdr.module.home.adapter.ChildMenuListAdapter;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.module.table.TableAreaListActivity;
import com.melrenia.xysmartdr.module.table.TableListActivity;
import com.melrenia.xysmartdr.module.waiter.WaiterListManagerActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.update.UpdateHelper;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.SystemUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.versionTv)
    TextView versionTv;
    @BindView(R.id.companyTv)
    TextView companyTv;
    @BindView(R.id.loginOutTv)
    Button loginOutTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.versionLayout)
    LinearLayout versionLayout;

    private ChildMenuListAdapter mAdapter;
    private List<UserBean.JurisdictionBean.ChildlistBean> menus;

    /**
     * Entry point that keeps the "menus" extra key in step with onCreate; the list must really be
     * Serializable, or the cast throws ClassCastException here.
     */
    public static void startActivity(Context context, List<UserBean.JurisdictionBean.ChildlistBean> menus) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("menus", (Serializable) menus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Unchecked cast that relies on the extra having been written by startActivity above; if
        // the activity is started without it, menus is null.
        menus = (List<UserBean.JurisdictionBean.ChildlistBean>) getIntent().getSerializableExtra("menus");
        versionTv.setText("Version: " + AppUtil.getAppVersion());
        companyTv.setText("示例科技");
        // With three columns, seven menu entries lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ChildMenuListAdapter(R.layout.item_setting_menu_list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(menus);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // clickQuick is called before the navigation, the same order the logout handler
                // follows.
                clickQuick(view);
                UserBean.JurisdictionBean.ChildlistBean item = mAdapter.getItem(position);
                handleJump(item.getName());
            }
        });
    }

    /**
     * Matches the menu item's name exactly against fixed keys; a name that matches no case does
     * nothing, so new server-side menu names need a case here before they lead anywhere.
     */
    private void handleJump(String name) {
        switch (name) {
            case "table_management":
                jumpTableManager();
                break;
            case "dishes_management":
                startActivity(GoodsManagerActivity.class);
                break;
            case "staff_management":
                startActivity(WaiterListManagerActivity.class);
                break;
            case "shop_management":
                startActivity(StoreManagerActivity.class);
                break;
            case "printer_management":
                startActivity(PrinterDeviceListActivity.class);
                break;
            case "kitchen_monitor_management":
                startActivity(BattleScreenDeviceListActivity.class);
                break;
            case "security_setting":
                startActivity(SecuritySettingActivity.class);
                break;
            case "check_update":
                // When SystemUtil.isEmui is true, the app's page in a specific app market is
                // opened instead of the built-in update check.
                if (SystemUtil.isEmui()) {
                    AppUtil.launchAppDetail(MainApplication.getAppContext(), "com.melrenia.xysmartdr", "com.huawei.appmarket");
                } else {
                    UpdateHelper.checkUpdate(mActivity);
                }
                break;
            case "about_us":
                startActivity(AboutUsActivity.class);
                break;
        }
    }

    private void jumpTableManager() {
        // A region_status of exactly 1 opens the area-grouped table list; every other value,
        // including 0, opens the plain table list.
        if (UserHelper.getUser().getConfig().getRegion_status() == 1) {
            startActivity(TableAreaListActivity.class);
        } else {
            startActivity(TableListActivity.class);
        }
    }

    @OnClick({R.id.loginOutTv})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.loginOutTv:
                //退出登录
                DialogUtils.showDialog(mContext, "确定退出登录吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        // The request is sent with an empty parameter map, and both callbacks
                        // ignore the result, so the local logout below runs straight away and does
                        // not wait for the server reply or depend on it.
                        post(Apis.logout, new HashMap(), new OnRequestCallBack() {
                            @Override
                            public void onOk(int id, String msg, String data) {

                            }

                            @Override
                            public void onError(int id, String msg) {

                            }
                        });
                        // Every open activity is finished before the user data is cleared and
                        // LoginActivity is started, so after logout the login screen is the only
                        // screen left and Back cannot return to a signed-in page.
                        MainApplication.finishAllActivity();
                        UserHelper.loginOut();
                        startActivity(LoginActivity.class);
                    }
                });
                break;
        }
    }
}
