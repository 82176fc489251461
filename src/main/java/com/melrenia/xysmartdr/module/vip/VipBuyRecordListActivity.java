/*
 * Shows the purchase history of one member in a refreshable, paged list. The member id arrives as
 * an Intent extra set by startActivity, and onCreate reads it before building the adapter and a
 * GetRecyclerViewDataManager. The manager calls getLoadListParams to add the id to each request
 * and handleListData to turn the response text into BuyRecordListBean rows for the adapter.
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
import com.melrenia.xysmartdr.module.vip.bean.BuyRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

/**
 * VIP购买记录列表
 *
 */
public class VipBuyRecordListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Member id from the "id" extra; it is 0 when the extra is absent and is still sent in that
     * case.
     */
    private int id;
    private BaseQuickAdapter<BuyRecordListBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;


    /**
     * Entry point that puts the id under the same key onCreate reads.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, VipBuyRecordListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy_record_list);
        ButterKnife.bind(this);

        id = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        // Row binding: each record fills the amount, points and time text views.
        mAdapter = new BaseQuickAdapter<BuyRecordListBean, BaseViewHolder>(R.layout.item_vip_buy_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, BuyRecordListBean item) {
                helper.setText(R.id.payMoneyTv,"消费金额：¥ " + item.getActual_collection_amount());
                helper.setText(R.id.inIntegralTv, "+" + item.getGive_integral() + " 积分");
                // Appending "000" scales createtime by 1000 in string form, e.g. 1600000000
                // becomes "1600000000000", so it is formatted as milliseconds.
                helper.setText(R.id.timeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreatetime() + "000"));
            }
        };
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(true)
                .api(Apis.getConsumptionList) // 加载数据的接口地址
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // The id is added to the map the manager supplies, and that same map is
                        // returned.
                        params.put("id", "" + VipBuyRecordListActivity.this.id);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // 返回的param表示某个字段的串，此处为data
                        List<Object> list = null;
                        // The data string holds an object whose "data" field carries the record
                        // array; that field is pulled out first and then parsed as a list. The
                        // code and msg arguments are not consulted.
                        String param = GsonUtils.getStringFromJSON(data, "data");
                        list = GsonUtils.jsonToBeanList(param, new TypeToken<List<BuyRecordListBean>>() {
                        }.getType());
                        return list;
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {}

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                })
                .init();
    }

}
