/*
 * Shows the shop's tables in a three-column grid and sends a tap either to ordering or to the
 * table detail screen. GetRecyclerViewDataManager loads Apis.getTableLists at setup and on
 * pull-to-refresh, and the inline adapter shades each table icon by usage state. A tap first has
 * to pass the system status check. Shopkeeper mode 1 then opens ordering directly, while other
 * modes go through goDetail, which may warn about reservations or ask the server for an open order
 * before opening the detail screen. That screen is started through a result launcher whose
 * callback reloads the list, so changes made there show on return.
 */
package com.melrenia.xysmartdr.module.dinding.fragment;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.DiningDetailActivity;
import com.melrenia.xysmartdr.module.dinding.OrderGoodsActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.RechargeActivity;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiningManagerFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;
    /**
     * Registered in initView; its callback triggers a full reload of the list.
     */
    private ActivityResultLauncher<Intent> diningDetailResultLauncher;
    /**
     * Built at the end of initView. The launcher callback uses it, which works because a result
     * can only arrive after setup has finished.
     */
    private GetRecyclerViewDataManager recyclerViewDataManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dining_manager;
    }

    @Override
    protected void initView() {
        // AndroidX rejects launcher registration once the fragment is started, so this must stay
        // in setup code. The callback ignores the result code, so any return from the detail
        // screen, including back, reloads the list.
        diningDetailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // 在这里处理返回的结果 刷新列表 数据
                recyclerViewDataManager.startRefresh();
            }
        });

        mAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_dining_table_list) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {

                helper.setText(R.id.tableNameTv, item.getName() + "");

                ImageView iconIv = helper.itemView.findViewById(R.id.iconIv);
                // Rows are recycled, so each branch sets both the status text and the icon filter.
                // State 3 clears the filter to show full colour; without that, a grey filter left
                // by an earlier state 2 or 1 row would stick.
                if (item.getUsage_state() == 3) { //(3, "使用中"),   (2, "可用"),   (1, "不可用")

                    helper.setText(R.id.useStatusTv, "");

                    iconIv.setColorFilter(null);

                } else if (item.getUsage_state() == 2) {
                    helper.setText(R.id.useStatusTv, "");

                    // Saturation 0 renders the icon in greyscale. State 2 differs from the
                    // fallback only by its empty status text.
                    setImageFilter(iconIv, 0);
                } else {
                    // Any state other than 3 or 2, not only 1, lands here and is labelled
                    // unavailable.
                    helper.setText(R.id.useStatusTv, "不可用");

                    setImageFilter(iconIv, 0);
                }
            }
        };


        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView).refreshLayout(swipeLayout)
                .setAdapter(mAdapter).setLayoutManager(new GridLayoutManager(mContext, 3))
                .isInitData(true).isLoadMore(false)
                .api(Apis.getTableLists)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {

                        // The table list needs no extra parameters, so the manager's defaults pass
                        // through unchanged.
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<TableListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        // Stops here, after the status dialog is shown, when the system is
                        // disabled or expired.
                        if (checkStatus()) return;

                        TableListBean item = mAdapter.getItem(position);

                        // Shopkeeper mode 1 skips every table state check and opens ordering with
                        // actionType 4, the table code and the table name.
                        if (UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
                            Intent intent = new Intent(mContext, OrderGoodsActivity.class);
                            intent.putExtra("code", item.getCode());
                            intent.putExtra("actionType", 4);
                            intent.putExtra("tableName", item.getName());
                            startActivity(intent);

                        } else {
                            // Other modes go through goDetail's state and reservation checks.
                            goDetail(item);
                        }

                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                }).init();
    }

    //系统不可用（禁用或过期）时弹窗提示，返回 true
    private boolean checkStatus() {
        // Assumes the host activity is MainActivity; any other host makes this cast throw. Status
        // 1 means usable, 0 is reported as disabled and any other value as expired. The dialog's
        // positive button opens RechargeActivity.
        int status = ((MainActivity) getActivity()).user.getConfig().getStatus();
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

    /**
     * A table in state 1 stops with a toast. An available table with reservations needs
     * confirmation first. Every other case asks the server whether the table already has an open
     * order before opening the detail screen.
     */
    private void goDetail(TableListBean item) {
        if (item.getUsage_state() == 1) {//不可用
            showToast("餐桌不可用");
            return;
        }

        // Reservations are announced only for available tables; a table in use skips this warning.
        if (item.getUsage_state() == 2 && item.getReserve_list() != null && item.getReserve_list().size() > 0) {//有订单预定
            StringBuilder sb = new StringBuilder();

            sb.append("温馨提示：" + item.getName() + " ");
            // Each reservation adds its slot word: 1 morning, 2 noon, 3 evening. Other time types
            // add nothing. For table A1 with types 1 and 3, the text reads "温馨提示：A1 早上 晚上
            // 有客户预定，请确定是否开桌".
            for (TableListBean.ReserveListBean reserveListBean : item.getReserve_list()) {
                if (reserveListBean.getTime_type() == 1) {
                    sb.append("早上 ");
                } else if (reserveListBean.getTime_type() == 2) {
                    sb.append("中午 ");
                } else if (reserveListBean.getTime_type() == 3) {
                    sb.append("晚上 ");
                }
            }
            sb.append("有客户预定，请确定是否开桌");

            DialogUtils.showDialog(mContext, sb.toString(), new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    // Confirming opens the detail screen without the open-order lookup below, so
                    // order_id stays as the list delivered it.
                    goDiningDetailActivity(item);
                }
            });
            return;
        }


        //查询该餐桌是否已开桌
        Map map = new HashMap();
        // Reached for tables in use, for available tables without reservations, and for states
        // other than 1, 2 and 3.
        map.put("table_id", item.getId() + "");
        showProgress();
        post(Apis.getTableOrderId, map,
                new OnRequestCallBack() {

                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        int order_id = GsonUtils.getIntFromJSON(data, "order_id");
                        // A positive order_id marks the table as in use on the same bean the
                        // adapter holds, so the detail screen receives the order. Zero or less
                        // leaves the bean as loaded. The screen opens in both cases.
                        if (order_id > 0) {
                            item.setOrder_id(order_id);
                            item.setUsage_state(3);
                        }

                        goDiningDetailActivity(item);

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure no screen opens; only the error message is shown.
                        hideProgress();
                        showToast(errorMessage);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转 餐位详情，返回后刷新列表
     */
    private void goDiningDetailActivity(TableListBean tableListBean) {
        Intent intent = new Intent(mContext, DiningDetailActivity.class);
        // The whole table bean travels as an extra under the key "TableBea". Launching through the
        // result launcher, not startActivity, is what reloads the list on return.
        intent.putExtra("TableBea", tableListBean);
        diningDetailResultLauncher.launch(intent);
    }

    /**
     * colorValue is used as the saturation: 0 turns the icon grey and 1 leaves its colours
     * unchanged. The row code only passes 0.
     */
    private void setImageFilter(ImageView iconIv, int colorValue) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(colorValue);
        iconIv.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

}
