/*
 * Shows the details of one order, looked up by the id passed in the launching intent, and lets the
 * user cancel it, add goods to it or check it out. getOrderInfo posts the id, fills the order
 * number, update time, goods list, dish count and total price, and keeps the parsed order for
 * checkout. Add goods opens OrderGoodsActivity (request 100) and checkout opens CheckOutActivity
 * (request 101); onActivityResult then reloads the order or closes the screen. Every exit goes
 * through close(), which turns the shared isOrderSuccess flag into RESULT_OK so the caller learns
 * that the order changed.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.adapter.DinnerOrderListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsPackageDetailActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.dinnerNoTv)
    TextView dinnerNoTv;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.goodsCountTV)
    TextView goodsCountTV;
    @BindView(R.id.updateTimeTv)
    TextView updateTimeTv;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.orderNoTv)
    TextView orderNoTv;
    @BindView(R.id.addGoodsTv)
    TextView addGoodsTv;
    @BindView(R.id.cancelOrderTv)
    TextView cancelOrderTv;
    @BindView(R.id.checkOutTv)
    TextView checkOutTv;
    @BindView(R.id.btnLlts)
    LinearLayout btnLlts;

    private String dinnerNo;
    private String order_id;
    private DinnerOrderListAdapter mAdapter;
    /**
     * Null until the first successful load; checkout refuses to start while it is null.
     */
    private DinnerOrderInfoBean dinnerOrderInfoBean;
    /**
     * Set after a successful cancel, add-goods return or checkout return, and never cleared, so a
     * later failed action still reports the earlier change.
     */
    private boolean isOrderSuccess;
    boolean isFirstEnterChoose = false;
    /**
     * Only read in onCreate, where it decides whether the action buttons are shown.
     */
    private String order_status;

    /**
     * The extra keys written here must match the ones onCreate reads; the caller's requestCode
     * comes back with RESULT_OK when close() sees a successful change.
     */
    public static void startActivityForResult(Activity activity, String order_id, String dinnerNo, String order_status, int requestCode) {
        Intent intent = new Intent(activity, GoodsPackageDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("dinnerNo", dinnerNo);
        intent.putExtra("order_status", order_status);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_package_detail);
        ButterKnife.bind(this);
        order_id = getIntent().getStringExtra("order_id");
        order_status = getIntent().getStringExtra("order_status");
        dinnerNo = getIntent().getStringExtra("dinnerNo");
        dinnerNoTv.setText(dinnerNo);
        // The button row shows only when the status is exactly "10"; a null or any other status
        // hides it and leaves the screen read-only.
        if ("10".equals(order_status)) {
            btnLlts.setVisibility(View.VISIBLE);
        } else {
            btnLlts.setVisibility(View.GONE);
        }
        // The response handler fills mAdapter, which this method assigns further down.
        getOrderInfo();

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
        // Vertical scrolling is turned off, so the list does not scroll apart from the rest of the
        // screen.
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderRecyclerView.setAdapter(mAdapter = new DinnerOrderListAdapter());
    }

    /**
     * Without a successful change the activity's default result is left in place, so the caller
     * does not need to refresh.
     */
    private void close() {
        if (isOrderSuccess) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and the result
        // set in close() applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call replaces the shown data, so it serves both the first load and the reload after
     * goods are added.
     */
    private void getOrderInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        post(Apis.getOrderDetails, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Kept in a field because the checkout button passes this whole object to
                // CheckOutActivity.
                dinnerOrderInfoBean = GsonUtils.jsonToBean(data, DinnerOrderInfoBean.class);
                orderNoTv.setText("订单号： " + dinnerOrderInfoBean.getOrder_no());
                // Appending "" turns the numeric update time into the string timeStamp2Date
                // expects.
                updateTimeTv.setText(TimeUtils.timeStamp2Date(dinnerOrderInfoBean.getUpdatetime() + "", "yyyy-MM-dd HH:mm:ss"));
                // The old rows are cleared and the adapter notified before the new goods list is
                // installed.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setI(1);
                mAdapter.setNewData(dinnerOrderInfoBean.getGoods());
                int count = 0;
                // Sums each row's total_num, not the number of rows: rows with 2 and 3 give
                // "消费明细（5道菜)"; an empty list gives 0.
                for (DinnerOrderInfoBean.GoodsBean goodsBean : dinnerOrderInfoBean.getGoods()) {
                    count += goodsBean.getTotal_num();
                }
                goodsCountTV.setText("消费明细（" + count + "道菜)");
                moneyTv.setText("¥ " + dinnerOrderInfoBean.getTotal_price());

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Retry sends the same request again. Exit goes through close(), so it reports the
                // same result as the other exits.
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
     * Computes the same total_num sum that the success handler of getOrderInfo builds inline; an
     * empty list gives 0.
     */
    private int getGoodsCount(List<DinnerOrderInfoBean.GoodsBean> goods) {
        int count = 0;
        for (DinnerOrderInfoBean.GoodsBean goodsBean : goods) {
            count += goodsBean.getTotal_num();
        }
        return count;
    }

    @OnClick({R.id.cancelOrderTv, R.id.addGoodsTv, R.id.checkOutTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelOrderTv:
                cancelOrder();
                break;
            case R.id.addGoodsTv:
                orderGoods();
                break;
            case R.id.checkOutTv:
                // Guards against checkout while the order is still loading or after the load
                // failed.
                if (dinnerOrderInfoBean == null) {
                    showToast("订单信息有误，请重试！");
                } else {
                    // Request code 101 is matched in onActivityResult, which closes this screen
                    // after a successful checkout.
                    CheckOutActivity.startActivityForResult(mActivity, dinnerOrderInfoBean.getTotal_price(), dinnerNo, order_id, dinnerOrderInfoBean, 101);
                }
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms; on success the flag is set and the screen closes,
     * and on error the message is shown and the screen stays open.
     */
    private void cancelOrder() {
        DialogUtils.showDialog(mContext, "确定要取消该订单吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("order_id", order_id);
                post(Apis.cancelOrder, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        isOrderSuccess = true;
                        close();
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

    private void orderGoods() {
        jumpOrderPage(1);
    }

    /**
     * Passes the current user's pack code, the given type, actionType 2, the table name "打包" and
     * this order's id; request code 100 leads to a reload in onActivityResult.
     */
    private void jumpOrderPage(int type) {
        Intent intent = new Intent(mContext, OrderGoodsActivity.class);
        intent.putExtra("code", UserHelper.getUser().getPack_code());
        intent.putExtra("type", type);
        intent.putExtra("actionType", 2);
        intent.putExtra("tableName", "打包");
        intent.putExtra("order_id", order_id + "");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the goods or checkout screen
        // changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                isOrderSuccess = true;
                getOrderInfo();
            } else if (requestCode == 101) {
                isOrderSuccess = true;
                close();
            }
        }
    }
}
