/*
 * Shows the full details of one order and lets staff act on it: mark it invoiced, re-settle it,
 * finish a delivery or pickup, reprint the customer receipt, or call the customer. onCreate reads
 * the order and its list position from the launching intent and calls getOrderInfo. On success,
 * that load copies the fresh status into the cached item, fills the header through setItemData and
 * hands the goods rows to the adapter. Completing delivery, confirming pickup and re-settling each
 * set isChange and reload the details, so close() can report the position back to the caller. A
 * banner ad is requested on every resume, and each loaded ad is kept in a list that onDestroy
 * destroys.
 */
package com.melrenia.xysmartdr.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.adapter.DinnerOrderListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.module.order.bean.OrderListBean;
import com.melrenia.xysmartdr.module.setting.bean.PrinterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network calls, progress display, toasts, hint dialogs and mContext/mActivity are inherited from
 * BaseActivity; every request here follows the same pattern of showProgress, post, then
 * hideProgress in both callbacks.
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.orderNoTv)
    TextView orderNoTv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.invoiceStateIv)
    ImageView invoiceStateIv;
    @BindView(R.id.payTypeTv)
    TextView payTypeTv;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.printTicketTv)
    TextView printTicketTv;
    @BindView(R.id.reBackOrderTv)
    TextView reBackOrderTv;
    @BindView(R.id.payTimeTv)
    TextView payTimeTv;

    @BindView(R.id.tableNameLlt)
    LinearLayout tableNameLlt;
    @BindView(R.id.tableTitleTv)
    TextView tableTitleTv;
    @BindView(R.id.tableNameTv)
    TextView tableNameTv;
    @BindView(R.id.dinnerSnTv)
    TextView dinnerSnTv;
    @BindView(R.id.dinnerSnLlt)
    LinearLayout dinnerSnLlt;
    @BindView(R.id.orderTypeTv)
    TextView orderTypeTv;
    @BindView(R.id.goodsCountTV)
    TextView goodsCountTV;
    @BindView(R.id.totalNumTv)
    TextView totalNumTv;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.remarkTv)
    TextView remarkTv;
    @BindView(R.id.staffNameTv)
    TextView staffNameTv;
    @BindView(R.id.confirmTakeBtn)
    MaterialButton confirmTakeBtn;
    @BindView(R.id.llt)
    LinearLayout llt;
    @BindView(R.id.llt1)
    LinearLayout llt1;
    /**
     * Contact block (name, phone, address or pickup time); setItemData shows it only when the
     * detail bean carries a mobile number.
     */
    @BindView(R.id.llt3)
    LinearLayout llt3;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.callPhoneBtn)
    MaterialButton callPhoneBtn;
    /**
     * Block that setItemData hides while the order status is "10" and shows for every other
     * status.
     */
    @BindView(R.id.llt5)
    LinearLayout llt5;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.pickedUpTimeTv)
    TextView pickedUpTimeTv;
    /**
     * Renders the goods rows; it receives the detail bean's goods list, including any appended
     * tea-fee row, after each successful load.
     */
    private DinnerOrderListAdapter mAdapter;
    /**
     * Order summary passed in by the caller. Each detail load overwrites its status, but
     * setItemData still reads pay type, prices, table, type and update time from it, so those
     * fields keep the values the caller passed.
     */
    private OrderListBean item;
    /**
     * Position of the order in the caller's list, defaulting to 0 when the extra is absent; it is
     * returned unchanged in the result intent.
     */
    private int itemPosition;
    /**
     * Null until the first successful detail load; print() checks this, and setItemData is only
     * reached after a non-null bean with a non-zero id.
     */
    private DinnerOrderInfoBean dinnerOrderInfoBean;
    /**
     * Set by completeTakeOutOrder, take and rebackOrder on success; close() uses it to decide
     * whether to return RESULT_OK. Invoicing alone does not set it.
     */
    private boolean isChange;
    /**
     * True when the user's config reports shopkeeper_model 1; in that mode the invoice action in
     * the title bar is hidden.
     */
    private boolean isSnackModel;
    /**
     * Every ad loaded across all resumes accumulates here until onDestroy destroys and clears
     * them.
     */
    private final List<TTNativeExpressAd> mExpressAds = new ArrayList<>();

    /**
     * The extra keys must match the ones onCreate reads, and the OrderListBean must be
     * Serializable because it is read back with getSerializableExtra.
     */
    public static void startActivityForResult(Activity mContext, OrderListBean item, int itemPosition, int requestCode) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("orderListBean", item);
        intent.putExtra("itemPosition", itemPosition);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
        // The mode is read once at creation, so a config change while this screen is open is not
        // picked up.
        isSnackModel = UserHelper.getUser().getConfig().getShopkeeper_model() == 1;
        item = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        itemPosition = getIntent().getIntExtra("itemPosition", 0);
        // Title bar visibility is decided before the detail load starts, so the invoice action is
        // already shown or hidden while the request runs.
        setRightTextVisibility();
        // Vertical scrolling is disabled on the list's own layout manager, so the RecyclerView
        // does not scroll its rows itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DinnerOrderListAdapter();
        orderRecyclerView.setAdapter(mAdapter);
        getOrderInfo();
        // This listener also handles the right title action: it asks for confirmation and posts
        // the invoice request only when the user confirms.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }

            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                DialogUtils.showDialog(mContext, "确定将此订单标记为已开发票吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        invoicing();
                    }
                });
            }
        });
    }

    /**
     * Posts the order id to mark the order invoiced. On success it shows the invoiced stamp and
     * hides the title action so the same order cannot be submitted again from this screen.
     */
    private void invoicing() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + item.getId());
        post(Apis.invoicing, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                invoiceStateIv.setVisibility(View.VISIBLE);
                titleLayout.setRightTextVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Loads the detail by order id and rebuilds the whole screen from the response. It runs at
     * creation, after each successful state change and from the retry button, so every run must
     * start from a freshly parsed bean.
     */
    private void getOrderInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + item.getId());
        post(Apis.getOrderDetails, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                dinnerOrderInfoBean = GsonUtils.jsonToBean(data, DinnerOrderInfoBean.class);
                // A bean with id 0 is treated as an empty or invalid response; the screen is left
                // unfilled and no rows are shown.
                if (dinnerOrderInfoBean == null || dinnerOrderInfoBean.getId() == 0) {
                    showToast("数据异常");
                    return;
                }
                // The list item is updated with the server's status, so setItemData's status
                // switch and the returned result reflect the latest state.
                item.setOrder_status(dinnerOrderInfoBean.getOrder_status());
                setItemData();
                int totalNum = 0;
                DinnerOrderInfoBean.EatBean eat = dinnerOrderInfoBean.getEat();
                // With guests recorded, a head count is shown; if the per-head fee is positive, a
                // synthetic row is appended with quantity equal to the head count, e.g. 4 guests
                // at 2 gives a row of 4 × 2.
                if (eat != null && eat.getTotal_num() > 0) {
                    totalNumTv.setText("人数：" + eat.getTotal_num() + "人");
                    if (eat.getGoods_price() > 0) {
                        DinnerOrderInfoBean.GoodsBean bean = new DinnerOrderInfoBean.GoodsBean();
                        // The negative id -11 cannot collide with real goods ids, and it only gets
                        // refund marks if the cancel list happens to contain -11.
                        bean.setGoods_id(-11);
                        bean.setGoods_name("茶位费");
                        bean.setTotal_num(eat.getTotal_num());
                        bean.setGoods_price("" + eat.getGoods_price());
                        dinnerOrderInfoBean.getGoods().add(bean);
                    }
                }
                mAdapter.setI(1);
                // The count runs after the tea-fee row is appended, so guests are counted as
                // items: dishes of 2 and 1 plus 3 guests give 6.
                totalNum = getGoodsCount(dinnerOrderInfoBean.getGoods());
                List<DinnerOrderInfoBean.GoodsBean> refund_goods_list = dinnerOrderInfoBean.getCancel_goods_list();
                // Cancelled goods are indexed by row id to their cancelled quantity; if an id
                // appears twice, the later quantity wins. Each matching goods row is flagged
                // refunded and given that quantity, e.g. cancel entry (id 7, 2) marks row 7 with
                // refund count 2.
                if (refund_goods_list != null && refund_goods_list.size() > 0) {
                    Map<Integer, Integer> map = new HashMap<>();
                    for (DinnerOrderInfoBean.GoodsBean bean : refund_goods_list) {
                        map.put(bean.getId(), bean.getTotal_num());
                    }
                    for (DinnerOrderInfoBean.GoodsBean bean : dinnerOrderInfoBean.getGoods()) {
                        if (map.containsKey(bean.getId())) {
                            bean.setIs_refund(1);
                            bean.setRefund_total_num(map.get(bean.getId()));
                        }
                    }
                }
                goodsCountTV.setText("消费明细（" + totalNum + "道菜)");
                staffNameTv.setText("下单员：" + dinnerOrderInfoBean.getStaff_name());
                remarkTv.setText("备注：" + dinnerOrderInfoBean.getRemark());
                mAdapter.setNewData(dinnerOrderInfoBean.getGoods());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // On failure the user can retry, which re-runs the same load, or exit through
                // close(), which still returns a result if an earlier action changed the order.
                DialogUtils.showDialog(mContext, "查询订单信息失败：" + errorMessage + "是否重试？", "重试", "退出", false, new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        getOrderInfo();
                    }

                    @Override
                    public void onCancel() {
                        close();
                    }
                });
            }
        });
    }


    /**
     * Fills the header, status, action buttons, order type tag and contact block. It reads both
     * item and dinnerOrderInfoBean, so it must run only after a successful detail load.
     */
    private void setItemData() {
        orderNoTv.setText("" + item.getOrder_no());
        String statusStr = item.getOrder_status();
        Log.e("OrderDetail", "" + item.getOrder_status() + " --- " + item.getType());
        // Status wins over pay type: "10" and "20" always show the pending and cancelled texts.
        // Otherwise pay_type 1, 2, 4, 6 and 7 map to their own texts and any other value, such as
        // 3, falls to the "other" text.
        String payTypeStr = item.getOrder_status().equals("10") ? "（待结账）" : item.getOrder_status().equals("20") ? "（已取消）" : item.getPay_type() == 1 ? "（微信支付）" : item.getPay_type() == 2 ? "（支付宝支付）" : item.getPay_type() == 4 ? "（现金支付）" : item.getPay_type() == 6 ? "（余额支付）" : item.getPay_type() == 7 ? "（优惠券支付）" : "（其他支付）";
        payTypeTv.setText(payTypeStr);
        moneyTv.setText("实收 ¥ " + item.getPay_price());
        totalTv.setText("应收 ¥ " + item.getTotal_price());
        if (item.getInvoice_status() == 1) {
            invoiceStateIv.setVisibility(View.VISIBLE);
        } else {
            invoiceStateIv.setVisibility(View.GONE);
        }

        if (statusStr.equals("10")) {
            llt5.setVisibility(View.GONE);
        } else {
            llt5.setVisibility(View.VISIBLE);
        }

        // The re-settle action is made visible only for completed (30) dine-in (type 0) orders.
        // Any other order hides it.
        if (item.getOrder_status().equals("30") && item.getType() == 0) {
            reBackOrderTv.setVisibility(View.VISIBLE);
        } else {
            reBackOrderTv.setVisibility(View.GONE);
        }

        // Appending "000" to the update time turns seconds into the millisecond string the
        // formatter expects, e.g. 12 becomes "12000".
        payTimeTv.setText(TimeUtils.dateFormat("yyyy-MM-dd HH:mm:ss", item.getUpdatetime() + "000"));
        // Only statuses "10" to "50" are handled; any other value leaves the button and status
        // text as the layout or an earlier load left them. "40" and "50" reuse one button with a
        // different label, colour and action.
        switch (item.getOrder_status()) {
            case "10":
                confirmTakeBtn.setVisibility(View.GONE);
                statusTv.setText("进行中");
                break;
            case "20":
                confirmTakeBtn.setVisibility(View.GONE);
                statusTv.setText("已取消");
                break;
            case "30":
                confirmTakeBtn.setVisibility(View.GONE);
                statusTv.setText("已完成");
                break;
            case "40":
                confirmTakeBtn.setVisibility(View.VISIBLE);
                statusTv.setText("派送中");
                confirmTakeBtn.setText("完成配送");
                confirmTakeBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textBlue));
                confirmTakeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showDialog(mContext, "确定用户已经取餐？", new DialogUtils.DialogImpl() {
                            @Override
                            public void onOk() {
                                // Uses item's id at click time; success reloads the details, and
                                // the button then updates for the new status.
                                completeTakeOutOrder(item.getId(), itemPosition);
                            }
                        });
                    }
                });
                break;
            case "50":
                confirmTakeBtn.setVisibility(View.VISIBLE);
                confirmTakeBtn.setText("确认取餐");
                confirmTakeBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text0CBB63));

                statusTv.setText("待自提");
                confirmTakeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showDialog(mContext, "确定取餐吗？", new DialogUtils.DialogImpl() {
                            @Override
                            public void onOk() {
                                take(item.getId(), itemPosition);
                            }
                        });
                    }
                });
                break;
        }

        // The tag colour and text come from the order type. Type 2 is split by whether a pickup
        // time is present: non-empty means self-pickup, empty means delivery. Any type beyond 2
        // gets the generic tag.
        String tableNameStr = item.getTable_name();
        String dinnerSnStr = item.getDinner_sn();
        int tagColor;
        String tagStr;
        if (item.getType() == 0) {
            tagColor = ContextCompat.getColor(mContext, R.color.assetsColor);
            tagStr = "堂食单";
        } else if (item.getType() == 1) {
            tagColor = ContextCompat.getColor(mContext, R.color.text1DA585);
            tagStr = "打包单";
        } else if (item.getType() == 2) {
            if (!TextUtils.isEmpty(item.getPicked_up_time())) {
                tagColor = ContextCompat.getColor(mContext, R.color.text0CBB63);
                tagStr = "外卖自提单";
            } else {
                tagColor = ContextCompat.getColor(mContext, R.color.textBlue);
                tagStr = "外卖配送单";
            }

        } else {
            tagColor = ContextCompat.getColor(mContext, R.color.text1D56C8);
            tagStr = "其他订单";
        }

        orderTypeTv.setText(tagStr);
        orderTypeTv.setTextColor(tagColor);
        // Table and dinner number rows collapse when their values are null or empty, so no empty
        // label is shown.
        tableNameLlt.setVisibility(TextUtils.isEmpty(tableNameStr) ? View.GONE : View.VISIBLE);
        dinnerSnLlt.setVisibility(TextUtils.isEmpty(dinnerSnStr) ? View.GONE : View.VISIBLE);
        tableNameTv.setText(tableNameStr);
        dinnerSnTv.setText(dinnerSnStr);

        if (!TextUtils.isEmpty(dinnerOrderInfoBean.getMobile())) {
            llt3.setVisibility(View.VISIBLE);

            // A pickup status of zero or below shows contact name and address, with the address
            // and door number concatenated without a separator. A positive status replaces them
            // with the pickup time.
            if (dinnerOrderInfoBean.getPicked_up_status() <= 0) {
                pickedUpTimeTv.setVisibility(View.GONE);
                userNameTv.setVisibility(View.VISIBLE);
                addressTv.setVisibility(View.VISIBLE);
                userNameTv.setText("联系人：" + dinnerOrderInfoBean.getName());
                addressTv.setText("收货地址：" + dinnerOrderInfoBean.getAddress() + dinnerOrderInfoBean.getNumber());
            } else {
                pickedUpTimeTv.setVisibility(View.VISIBLE);
                userNameTv.setVisibility(View.GONE);
                addressTv.setVisibility(View.GONE);
                // Both dates are formatted the same way so a plain string compare decides "today";
                // the order's update day is used as the pickup date, not a separate field.
                String todayStr1 = TimeUtils.dateFormat("yyyy-MM-dd", item.getUpdatetime() + "000");
                String todayStr2 = TimeUtils.dateFormat("yyyy-MM-dd", System.currentTimeMillis() + "");
                String timeStr = "";
                if (todayStr1.equals(todayStr2)) {
                    timeStr = "自提时间：今天 " + item.getPicked_up_time();
                } else {
                    timeStr = "自提时间：" + todayStr1 + " " + item.getPicked_up_time();
                }
                pickedUpTimeTv.setText(timeStr);
            }
            mobileTv.setText("预留电话：" + dinnerOrderInfoBean.getMobile());

        } else {
            llt3.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the order id to mark a delivery order complete; on success it flags the change and
     * reloads the details.
     */
    private void completeTakeOutOrder(int id, int itemPosition) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        post(Apis.completeOrder, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                isChange = true;
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Posts the order id to confirm the customer picked up the order; success is handled the same
     * way as completing a delivery.
     */
    private void take(int id, int itemPosition) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        post(Apis.pickup, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                isChange = true;
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Hides the invoice action in snack mode and shows it otherwise.
     */
    private void setRightTextVisibility() {
        if (isSnackModel) {
            titleLayout.setRightTextVisibility(View.GONE);
        } else {
            titleLayout.setRightTextVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums total_num over the list; an empty list yields 0.
     */
    private int getGoodsCount(List<DinnerOrderInfoBean.GoodsBean> goods) {
        int total = 0;
        for (DinnerOrderInfoBean.GoodsBean bean : goods) {
            total += bean.getTotal_num();
        }
        return total;
    }

    /**
     * One ButterKnife handler dispatches three views by id. Calling requires a non-empty mobile
     * number; an empty one shows a hint instead of dialing.
     */
    @OnClick({R.id.reBackOrderTv, R.id.callPhoneBtn, R.id.printTicketTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reBackOrderTv:
                rebackOrder();
                break;
            case R.id.callPhoneBtn:
                if (TextUtils.isEmpty(dinnerOrderInfoBean.getMobile())) {
                    showHintDialog("手机号码无效");
                    return;
                }
                AppHelper.INSTANCE.callPhone(dinnerOrderInfoBean.getMobile(), mActivity);
                break;
            case R.id.printTicketTv:
                loadPrinterDevice();
                break;
        }
    }

    /**
     * Re-settles the order; unlike the other calls it sends the id under "order_id". Success flags
     * the change and reloads, so the status and button visibility refresh.
     */
    private void rebackOrder() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", item.getId() + "");
        post(Apis.returnSettlement, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                isChange = true;
                getOrderInfo();
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Fetches the configured printers: none shows a hint, exactly one prints directly, and two or
     * more open a chooser.
     */
    private void loadPrinterDevice() {
        showProgress();
        post(Apis.getPrintList, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                Type type = new TypeToken<List<PrinterListBean>>() {
                }.getType();
                List<PrinterListBean> list = GsonUtils.jsonToBeanList(data, type);
                if (list.size() <= 0) {
                    showHintDialog("没找找到打印机，请检查配置");
                } else {
                    if (list.size() == 1) {
                        print("" + list.get(0).getId());
                    } else {
                        showChooseDeviceDialog(list);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Printer ids are converted to strings for the chooser entries; only the first chosen entry is
     * printed.
     */
    private void showChooseDeviceDialog(List<PrinterListBean> list) {
        List<CommChooseLayoutListBean> chooseModelList = new ArrayList<>();
        for (PrinterListBean deviceSelectionListBean : list) {
            chooseModelList.add(new CommChooseLayoutListBean(deviceSelectionListBean.getId() + "", deviceSelectionListBean.getName()));
        }
        DialogUtils.showChooseDialog(mContext, "选择出票打印机", 0, chooseModelList, new DialogUtils.DialogChooseItemImpl() {
            @Override
            public void onChooseItem(List<CommChooseLayoutListBean> chooseItems) {
                print(chooseItems.get(0).getId());
            }
        });
    }

    /**
     * Requests a receipt reprint using the detail bean's order number and the chosen printer id;
     * success only means the request was accepted.
     */
    private void print(String id) {
        if (dinnerOrderInfoBean == null) {
            showToast("数据异常");
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_no", dinnerOrderInfoBean.getOrder_no());
        map.put("print_id", id);
        post(Apis.openTicket, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showHintDialog("请求补打客户结账单成功，请等待出票！");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Back is consumed and routed through close() so the result is set before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result intent is set only when isChange is true; otherwise the caller receives the
     * default cancelled result.
     */
    private void close() {
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("itemPosition", itemPosition);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * An ad request is made on every resume while the SDK is ready, so returning to this screen
     * repeatedly loads and stores additional ads.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 判断sdk是否初始化成功
        if(TTAdSdk.isSdkReady()) {
            // 广告开始请求
            initBannerAdv(this);
        }
    }

    /**
     * Each stored ad is destroyed before the list is cleared and the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        for (TTNativeExpressAd ad : mExpressAds) {
            ad.destroy();
        }
        mExpressAds.clear();
        super.onDestroy();
    }

    /**
     * Builds a single-ad banner request sized to the full screen width in pixels by 180, marked as
     * a preload; loaded ads go to bindAdListener and failures are only logged.
     */
    public void initBannerAdv(Context context) {
        // 创建 TTAdNative 对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        int expressViewWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") // 广告位id
                .setAdCount(1)
                .setImageAcceptedSize(expressViewWidth, 180)
                .setAdLoadType(TTAdLoadType.PRELOAD) // 标注此次请求为预加载
                .build();

        // Empty or null results are logged and dropped, so bindAdListener always receives at least
        // one ad.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("loadFeedAdKGJ", "message: "+ message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if(ads == null || ads.isEmpty()) {
                    Log.e("loadFeedAd", "on FeedAdLoaded: ad is null!");
                    return;
                }
                bindAdListener(ads);
            }
        });
    }

    /**
     * Each ad is stored before render() so onDestroy can release it even if rendering fails; the
     * interaction callbacks only log.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for(int i = 0; i < ads.size(); i++) {
            TTNativeExpressAd ad = ads.get(i);
            mExpressAds.add(ad);
            // 广告的交互监听
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.e("loadFeedAd", "广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.e("loadFeedAd", "广告展示");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e("loadFeedAd", msg + " code:" + code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // 执行到此回调，说明已经渲染成功
                    Log.e("loadFeedAd", "渲染成功");
                }
            });
            // 调用render开始渲染广告
            ad.render();
        }
    }
}
