/*
 * Shows one staff member's details, fetched by the id passed in the intent, and offers actions on
 * that member: an order-broadcast switch, their points screen, editing and deletion. onCreate
 * binds the views, starts loadDetail and wires the back handling and the switch listener.
 * loadDetail posts getUserInfo, fills the views and stores waiterListBean, which the click
 * handlers later read. After a successful edit, onActivityResult sets isSuccess and reloads, so
 * close() can report RESULT_OK to the caller. A successful delete sets RESULT_OK and finishes at
 * once.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.integration.MyIntegrationActivity;
import com.melrenia.xysmartdr.module.waiter.bean.WaiterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaiterDetailActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.userAvatarIv)
    ImageView userAvatarIv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.accountCtl)
    CommTextLayout accountCtl;
    @BindView(R.id.integralCtl)
    CommTextLayout integralCtl;
    @BindView(R.id.createTimeCtl)
    CommTextLayout createTimeCtl;
    @BindView(R.id.lastLoginCtl)
    CommTextLayout lastLoginCtl;
    @BindView(R.id.changeCml)
    CommMenuLayout changeCml;
    @BindView(R.id.deleteCml)
    CommMenuLayout deleteCml;
    @BindView(R.id.regionNameTv)
    TextView regionNameTv;
    @BindView(R.id.regionLlt)
    LinearLayout regionLlt;

    /**
     * Stays null until loadDetail succeeds; the points, edit and delete actions read it.
     */
    private WaiterListBean waiterListBean;
    /**
     * Staff id from the "id" extra, defaulting to 0; loadDetail and the switch request use it.
     */
    private int id;
    /**
     * Set only after an edit returns RESULT_OK; close() reads it to decide whether to report
     * RESULT_OK.
     */
    private boolean isSuccess;

    @BindView(R.id.orderMessageSw)
    Switch orderMessageSw;
    @BindView(R.id.orderMessageLlt)
    LinearLayout orderMessageLlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiter_detail);
        ButterKnife.bind(this);

        id = getIntent().getIntExtra("id", 0);
        loadDetail();

        // The title bar's back button goes through close() so that a pending RESULT_OK is not
        // lost.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });

        // The points row stays visible only when the logged-in user's config has reserve_status 1;
        // this is checked once, when the screen is created.
        int reserve_status = UserHelper.getUser().getConfig().getReserve_status();
        if(reserve_status!=1) {
            integralCtl.setVisibility(View.GONE);
        }
        orderMessageSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls made by code (in loadDetail and in the error rollback) also fire
            // this listener, so only a real press is allowed to send a request.
            if (!buttonView.isPressed()) return;
            orderMessageSw.setText(isChecked?"开":"关");
            Map<String, String> params = new HashMap<>();
            showProgress();
            // Uses the id from the intent, so the switch does not depend on the detail having
            // loaded.
            params.put("id", id+"");
            params.put("order_broadcast", isChecked?"1":"0");
            post(Apis.updateUser, params, new OnRequestCallBack() {
                @Override
                public void onOk(int code, String msg, String data) {
                    hideProgress();
                    showToast(msg);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    hideProgress();
                    // Restores the previous state after a failure; the restore is not a press, so
                    // the guard above stops it from sending a second request.
                    orderMessageSw.setChecked(!isChecked);
                    orderMessageSw.setText(!isChecked?"开":"关");
                    showHintDialog(errorMessage);
                }
            });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through close() for the same result
        // handling as the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        post(Apis.getUserInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // A payload that parses to null is treated like a request error: the hint dialog
                // closes the screen when it is dismissed.
                waiterListBean = GsonUtils.jsonToBean(data, WaiterListBean.class);
                if (waiterListBean == null) {
                    showHintDialog("查询员工信息有误").setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    return;
                }
                String group = AppConstants.groups.get(waiterListBean.getGroup());
                // The region row is touched only when region_status is 1; otherwise it keeps
                // whatever visibility the layout gives it.
                int regionStatus = UserHelper.getUser().getConfig().getRegion_status();
                if (regionStatus == 1) {
                    // Only group 3 shows a region list, and an absent or empty list means every
                    // region.
                    if (waiterListBean.getGroup() == 3) {
                        regionLlt.setVisibility(View.VISIBLE);
                        List<WaiterListBean.SellerRegionIdsBean> seller_region_ids = waiterListBean.getSeller_region_ids();
                        if (seller_region_ids == null || seller_region_ids.size() == 0) {
                            regionNameTv.setText("全部区域");
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (WaiterListBean.SellerRegionIdsBean sellerRegionIdsBean : seller_region_ids) {
                                sb.append(sellerRegionIdsBean.getName() + "，");
                            }
                            // Each name is followed by a one-character separator, so dropping the
                            // last character removes only the trailing one, e.g. "A，B，" becomes
                            // "A，B".
                            regionNameTv.setText(sb.substring(0, sb.length()-1));
                        }
                    } else {
                        regionLlt.setVisibility(View.GONE);
                    }
                }
                if (group == null) {
                    group = "未知身份";
                }
                userNameTv.setText(group + "：" + waiterListBean.getNickname());
                GlideHelper.INSTANCE.loadCircleImage(userAvatarIv, waiterListBean.getAvatar());
                accountCtl.setText(waiterListBean.getUsername());
                integralCtl.setText(waiterListBean.getPoints() + "");
                // Both times get the same "000" suffix before formatting, as in the list screen.
                createTimeCtl.setText(TimeUtils.dateFormat("yyyy-MM-dd HH:mm", waiterListBean.getCreatetime() + "000"));
                lastLoginCtl.setText(TimeUtils.dateFormat("yyyy-MM-dd HH:mm", waiterListBean.getLogintime() + "000"));
                // This programmatic setChecked is ignored by the switch listener's press guard, so
                // loading never triggers an update.
                orderMessageSw.setChecked(waiterListBean.getOrder_broadcast()==1);
                orderMessageSw.setText(orderMessageSw.isChecked()?"开":"关");

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showHintDialog(errorMessage).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Click handler wired through the binding class for the points row and the two menu entries.
     */
    @OnClick({R.id.integralCtl, R.id.changeCml, R.id.deleteCml})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.integralCtl:
                Intent intent = new Intent(mContext, MyIntegrationActivity.class);
                // Opens the points screen with type 1 and the loaded bean.
                intent.putExtra("type", 1);
                intent.putExtra("waiterListBean", waiterListBean);
                startActivity(intent);
                break;
            case R.id.changeCml:
                // Request code 100 is the one onActivityResult checks for before reloading.
                CreateUpdateWaiterActivity.startActivityForResult(this, waiterListBean, 100);
                break;
            case R.id.deleteCml:
                delete();
                break;
        }
    }

    private void delete() {
        DialogUtils.showDialog(mContext, "确定要删除这个员工吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Deletes by the id in the loaded bean, not by the intent id.
                params.put("id", waiterListBean.getId() + "");
                post(Apis.delUser, params, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, final String msg, String data) {
                        hideProgress();
                        // The result is set before finish() so the caller sees RESULT_OK after a
                        // deletion.
                        setResult(Activity.RESULT_OK);
                        showToast(msg);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen (code 100) marks the change and refetches,
        // so the screen shows the edited values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                isSuccess = true;
                loadDetail();
            }
        }
    }
}
