/*
 * Shows a paged recharge history for one id passed in through the intent. The static startActivity
 * helper puts that id as an extra, and onCreate reads it before calling initView. The order
 * matters because the manager's parameter callback reads the field on every request. initView
 * builds the row adapter and hands it, together with the swipe layout, the list and the endpoint,
 * to GetRecyclerViewDataManager. As configured, the manager loads the first page at once, supports
 * loading more, asks this screen for request params and lets it parse each response.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.vip.bean.RechargeRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 充值列表
 */
public class RechargeRecordListActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<RechargeRecordListBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;

    /**
     * Read once in onCreate and sent with every page request. It stays 0 when the intent carries
     * no id extra.
     */
    private int id;

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, RechargeRecordListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record_list);
        ButterKnife.bind(this);

        // This must run before initView, since the manager may request the first page during init
        // and the params callback reads this field.
        id = getIntent().getIntExtra("id", 0);

        initView();
    }

    private void initView() {
        mAdapter = new BaseQuickAdapter<RechargeRecordListBean, BaseViewHolder>(R.layout.item_vip_recharge_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, RechargeRecordListBean item) {
                helper.setText(R.id.payMoneyTv, "充值金额：¥ " + item.getPayment_amount());
                // give_type 2 shows points, 3 shows a coupon label and 4 shows cash, for example
                // give_type 4 with relation 20 shows "+¥20". Any other type sets empty text, which
                // clears text left over when a recycled row view is reused.
                if (item.getGive_type() == 2) {
                    helper.setText(R.id.inIntegralTv, "+" + item.getRelation() + " 积分");
                } else if (item.getGive_type() == 3) {
                    helper.setText(R.id.inIntegralTv, "送优惠券");
                } else if (item.getGive_type() == 4) {
                    helper.setText(R.id.inIntegralTv, "+¥" + item.getRelation());
                } else {
                    helper.setText(R.id.inIntegralTv, "");
                }
                // Appending "000" multiplies the timestamp by 1000 as text, so a value in seconds
                // reaches dateFormat as milliseconds, e.g. 12 becomes "12000".
                helper.setText(R.id.timeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreatetime() + "000"));
            }
        };

        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(true)
                .api(Apis.getRechargeList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // The manager passes in its own parameter map and this adds the id to it
                        // on each request, including each load-more request.
                        params.put("id", "" + id);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // Here the rows sit under a nested "data" key inside the response data. In
                        // RechargeListActivity, by contrast, the data string is the array itself.
                        String jsonData = GsonUtils.getStringFromJSON(data, "data");
                        return GsonUtils.jsonToBeanList(jsonData, new TypeToken<List<RechargeRecordListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                })
                .init();
    }
}
