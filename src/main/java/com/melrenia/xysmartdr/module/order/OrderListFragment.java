/*
 * Shows one tab of orders filtered by a status string that newInstance stores in the fragment
 * arguments. GetRecyclerViewDataManager loads, refreshes and pages the list from
 * Apis.getOrderList, adding that status to each request and parsing the response into
 * OrderListBean rows. Each row is bound from its bean: status, payment and order-type labels with
 * colours, and pickup time, plus an action button whose click posts to a complete, pickup or
 * call-pickup endpoint. A successful complete or pickup removes the row by order id. Tapping a row
 * opens OrderDetailActivity for a result, and an OK result removes the row at the position it
 * returns.
 */
package com.melrenia.xysmartdr.module.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.order.bean.OrderListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Status filter for this tab, read from the arguments in initView; it is sent with list
     * requests and also decides whether llt5 shows in every row.
     */
    private String order_status;

    /**
     * initView reads the "order_status" argument back with getArguments(), so instances are
     * expected to be built here with the arguments already set.
     */
    public static OrderListFragment newInstance(String order_status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_status", order_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_manager_list;
    }

    private GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<OrderListBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {
        // Read before the adapter and manager are built, because the binding code and the params
        // callback both use this field.
        order_status = getArguments().getString("order_status");
        mAdapter = new BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_order_manager_list) {

            @Override
            protected void convert(BaseViewHolder helper, OrderListBean item) {
                setItemData(helper, item);
            }

            // Runs on every bind, including recycled item views, so any view a branch leaves
            // untouched keeps whatever the previous order set on it.
            private void setItemData(BaseViewHolder helper, OrderListBean item) {
                helper.setText(R.id.orderNoTv, item.getOrder_no() + "");
                MaterialButton confirmTakeBtn = helper.itemView.findViewById(R.id.confirmTakeBtn);
                ImageView invoiceStateIv = helper.itemView.findViewById(R.id.invoiceStateIv);
                TextView payTypeTv = helper.itemView.findViewById(R.id.payTypeTv);
                TextView orderTypeTv = helper.itemView.findViewById(R.id.orderTypeTv);
                LinearLayout layoutPickedUp = helper.itemView.findViewById(R.id.llt3);
                String payStr;
                int payTypeColor;
                // The item's own status takes precedence over pay_type: "10" and "20" get fixed
                // labels whatever the payment was, and only other statuses reach the switch. For
                // example, status "30" with pay_type 2 gets the blue label, while pay_type 3 or 5
                // falls to the red default.
                if (item.getOrder_status().equals("10")) {
                    payTypeColor = ContextCompat.getColor(mContext, R.color.textBlack);
                    payStr = "（待结账）";
                } else if (item.getOrder_status().equals("20")) {
                    payTypeColor = ContextCompat.getColor(mContext, R.color.textGray);
                    payStr = "（已取消）";
                } else {
                    switch (item.getPay_type()) {
                        case 1:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.textGreen);
                            payStr = "（微信支付）";
                            break;
                        case 2:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.textBlue);
                            payStr = "（支付宝支付）";
                            break;
                        case 4:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.themeColor);
                            payStr = "（现金支付）";
                            break;
                        case 6:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.textRed);
                            payStr = "（余额支付）";
                            break;
                        case 7:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.textRed);
                            payStr = "（优惠券支付）";
                            break;
                        default:
                            payTypeColor = ContextCompat.getColor(mContext, R.color.textRed);
                            payStr = "（其他支付）";
                    }
                }
                payTypeTv.setText(payStr);
                payTypeTv.setTextColor(payTypeColor);
                helper.setText(R.id.moneyTv, "实收 \u00a5 " + item.getPay_price());
                helper.setText(R.id.totalTv, "应收 \u00a5 " + item.getTotal_price());
                // The invoice icon shows only when invoice_status is exactly 1; any other value
                // hides it.
                if (item.getInvoice_status() == 1) {
                    invoiceStateIv.setVisibility(View.VISIBLE);
                } else {
                    invoiceStateIv.setVisibility(View.GONE);
                }
                // This checks the fragment's filter, not the item's status, so every row in the
                // "10" tab hides llt5 and every other tab shows it; setGone's flag means visible
                // when true.
                if (OrderListFragment.this.order_status.equals("10")) {
                    helper.setGone(R.id.llt5, false);
                } else {
                    helper.setGone(R.id.llt5, true);
                }
                // Appending "000" turns a seconds value into milliseconds as a string, e.g.
                // 1700000000 becomes "1700000000000", the same scale as the currentTimeMillis
                // string used for the today check below.
                helper.setText(R.id.payTimeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm:ss", item.getUpdatetime() + "000"));
                TextView statusTv = ((TextView) helper.itemView.findViewById(R.id.statusTv));
                String orderStatus = item.getOrder_status();
                // Status values not listed here leave the button as the recycled view last had it.
                // Case "30" shows the button and sets text, tint and listener.
                switch (orderStatus) {
                    case "30":
                        confirmTakeBtn.setVisibility(View.VISIBLE);
                        confirmTakeBtn.setText("呼叫取餐");
                        confirmTakeBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorPrimary)));
                        helper.setText(R.id.statusTv, "已完成");
                        // The listener is set again on each bind so it captures this row's item; a
                        // recycled button would otherwise call the pickup endpoint for an earlier
                        // order.
                        confirmTakeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPickup(item);
                            }
                        });
                        break;
                    case "40":
                        confirmTakeBtn.setVisibility(View.VISIBLE);
                        helper.setText(R.id.statusTv, "派送中");
                        confirmTakeBtn.setText("完成配送");
                        confirmTakeBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textBlue));
                        confirmTakeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showDialog(mContext, "确定用户已经取餐？", new DialogUtils.DialogImpl() {
                                    @Override
                                    public void onOk() {
                                        // The POST starts only after the user confirms; dismissing
                                        // the dialog sends nothing.
                                        completeTakeOutOrder(item.getId(), helper.getAdapterPosition());
                                    }
                                });
                            }
                        });
                        break;
                    case "10":
                        confirmTakeBtn.setVisibility(View.GONE);
                        helper.setText(R.id.statusTv, "进行中");
                        break;
                    case "20":
                        confirmTakeBtn.setVisibility(View.GONE);
                        helper.setText(R.id.statusTv, "已取消");
                        break;
                    case "50":
                        confirmTakeBtn.setVisibility(View.VISIBLE);
                        confirmTakeBtn.setText("确认取餐");
                        confirmTakeBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text0CBB63));
                        helper.setText(R.id.statusTv, "待自提");
                        confirmTakeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showDialog(mContext, "确定取餐吗？", new DialogUtils.DialogImpl() {
                                    @Override
                                    public void onOk() {
                                        take(item.getId(), helper.getAdapterPosition());
                                    }
                                });
                            }
                        });
                        break;
                }
                // The pickup line appears only when picked_up_time is non-empty. Its date comes
                // from updatetime, not from the pickup time, and "today" is decided by comparing
                // the two formatted yyyy-MM-dd strings.
                if (!TextUtils.isEmpty(item.getPicked_up_time())) {
                    layoutPickedUp.setVisibility(View.VISIBLE);
                    String createdDate = TimeUtils.dateFormat("yyyy-MM-dd", item.getUpdatetime() + "000");
                    String msg;
                    if (createdDate.equals(TimeUtils.dateFormat("yyyy-MM-dd", System.currentTimeMillis() + ""))) {
                        // 今天
                        msg = ("自提时间: 今天 " + item.getPicked_up_time());
                    } else {
                        // On any other day the full date is prefixed, e.g. "2024-01-05" followed
                        // by the pickup time string.
                        msg = ("自提时间: " + createdDate + " " + item.getPicked_up_time());
                    }
                    helper.setText(R.id.pickedUpTimeTv, msg);
                    helper.setText(R.id.mobileTv, "电话: " + item.getMobile());
                } else {
                    layoutPickedUp.setVisibility(View.GONE);
                }
                String table_name = item.getTable_name();
                String dinner_sn = item.getDinner_sn();
                int color;
                String typeStr;
                // Types 0, 1 and 2 get their own label and colour, and any other value gets the
                // last branch. Type 2 is split by the same non-empty picked_up_time test used
                // above, so a type-2 order with a pickup time shows the green self-pickup label.
                if (item.getType() == 0) {
                    color = ContextCompat.getColor(mContext, R.color.assetsColor);
                    typeStr = "堂食单";
                } else if (item.getType() == 1) {
                    color = ContextCompat.getColor(mContext, R.color.text1DA585);
                    typeStr = "打包单";
                } else if (item.getType() == 2) {
                    if (!TextUtils.isEmpty(item.getPicked_up_time())) {
                        color = ContextCompat.getColor(mContext, R.color.text0CBB63);
                        typeStr = "外卖自提单";
                    } else {
                        color = ContextCompat.getColor(mContext, R.color.textBlue);
                        typeStr = "外卖配送单";
                    }
                } else {
                    color = ContextCompat.getColor(mContext, R.color.text1D56C8);
                    typeStr = "其他订单";
                }
                orderTypeTv.setText(typeStr);
                orderTypeTv.setTextColor(color);
                // setVisible hides with INVISIBLE, so empty table or dinner fields keep their
                // space, unlike the setGone calls elsewhere.
                helper.setVisible(R.id.tableNameLlt, !TextUtils.isEmpty(table_name));
                helper.setVisible(R.id.dinnerSnLlt, !TextUtils.isEmpty(dinner_sn));
                helper.setText(R.id.tableNameTv, table_name);
                helper.setText(R.id.dinnerSnTv, dinner_sn);
                // The remark view shows only when isEmpty reports the remark is not empty; its
                // text is set either way.
                helper.setGone(R.id.remarkTv, !isEmpty(item.getRemark()));
                helper.setText(R.id.remarkTv, "备注：" + item.getRemark());
            }
        };
        // isInitData starts loading as soon as init() runs, and isLoadMore enables paging; the
        // adapter must exist before this point because it is handed to the manager.
        recyclerViewDataManager = GetRecyclerViewDataManager
                .builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(true)
                .api(Apis.getOrderList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // Adds this tab's status to the parameter map the manager passes in, then
                        // returns that same map.
                        params.put("order_status", order_status);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // The anonymous TypeToken subclass keeps the generic List<OrderListBean>
                        // type at runtime, so Gson builds beans rather than untyped maps.
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<OrderListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Request code 100 and the row position go to the detail screen;
                        // onActivityResult later removes a row using the position that comes back
                        // in the result.
                        OrderListBean item = mAdapter.getItem(position);
                        OrderDetailActivity.startActivityForResult(mActivity, item, position, 100);
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                })
                .init();
    }

    /**
     * Both callbacks hide the progress indicator, so it is dismissed whether the request succeeds
     * or fails. On success the server message is toasted.
     */
    private void completeTakeOutOrder(int id, int adapterPosition) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        post(Apis.completeOrder, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // The row is looked up by order id when the response arrives, so later list
                // changes do not affect which row is removed.
                removeOrderById(id);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * On success only the progress indicator is hidden: no toast is shown and the row and its
     * status stay as they are.
     */
    private void callPickup(OrderListBean item) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", item.getId() + "");
        post(Apis.callPickup, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Same flow as completeTakeOutOrder but posts to the pickup endpoint; on success the row is
     * found and removed by order id.
     */
    private void take(int id, int position) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        post(Apis.pickup, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                removeOrderById(id);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Linear scan that removes only the first row whose id matches and then stops; if the order is
     * no longer in the list, for example after a reload, nothing changes.
     */
    private void removeOrderById(int id) {
        List<OrderListBean> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                mAdapter.remove(i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code is not compared with the 100 used when
        // the detail screen was launched.
        if (resultCode == Activity.RESULT_OK) {
            int itemPosition = data.getIntExtra("itemPosition", -1);
            // A missing extra yields the -1 default, and this early return also skips the
            // super.onActivityResult call below.
            if (itemPosition == -1) {
                return;
            }
            // Removal here is by position, unlike the id lookup used after the button actions, so
            // it depends on the list not having changed while the detail screen was open.
            mAdapter.remove(itemPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
