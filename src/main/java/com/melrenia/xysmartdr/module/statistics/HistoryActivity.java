/*
 * Lists per-day statistics for a query period: income, orders, customer count and dish sales.
 * startActivity packs the period type and two date strings into the intent. onCreate reads them
 * and picks a title, and loadDate posts them to the day-figures endpoint, takes the list field out
 * of the parsed response and gives it to the adapter. Each row only formats bean fields into
 * labelled strings.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.statistics.bean.HistoryStatisticsBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<HistoryStatisticsBean.ListBean, BaseViewHolder> mAdapetr;
    private int type;
    private String startDateStamp;
    private String endDateStamp;

    /**
     * Date strings travel as extras for every type but reach the request only when type is 4.
     */
    public static void startActivity(Context mContext, int type, String startDateStamp, String endDateStamp) {
        Intent intent = new Intent(mContext, HistoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("startDate", startDateStamp);
        intent.putExtra("endDate", endDateStamp);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        initView();
        // The default 0 applies when the caller sent no type; that type then gets no title,
        // because the switch below has no case 0.
        type = getIntent().getIntExtra("type", 0);
        startDateStamp = getIntent().getStringExtra("startDate");
        endDateStamp = getIntent().getStringExtra("endDate");
        // Only types 1, 2 and 4 set a title; 4 is the custom range, as in StaticFragment.
        switch (type) {
            case 1:
                titleLayout.setTitle("近7天详细数据");
                break;
            case 2:
                titleLayout.setTitle("近一个月详细数据");
                break;
            case 4:
                titleLayout.setTitle("自定义查询详细数据");
                break;
            default:
                break;
        }
        loadDate();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapetr = new BaseQuickAdapter<HistoryStatisticsBean.ListBean, BaseViewHolder>(R.layout.item_history_statistics_list) {
            @Override
            protected void convert(BaseViewHolder helper, HistoryStatisticsBean.ListBean item) {

                // Values are concatenated as they come from the bean, with no formatting or
                // rounding.
                String mIncomeStr = "收入:  ¥ " + item.getToday_income();
                String mOrderNumStr = "订单:  " + item.getToday_order();
                String mPeopleNumStr = "客流量:  " + item.getNumber_of_people_eating();
                String mGoodsNumStr = "菜品销量:  " + item.getToday_goods_num();

                helper.setText(R.id.dateTv, item.getDay());
                helper.setText(R.id.totalIncomeTv, mIncomeStr);
                helper.setText(R.id.totalOrderNumTv, mOrderNumStr);
                helper.setText(R.id.totalPeopleNumTv, mPeopleNumStr);
                helper.setText(R.id.salesNumTv, mGoodsNumStr);
            }
        };
        recyclerView.setAdapter(mAdapetr);
    }

    private void loadDate() {
        Map<String, String> params = new HashMap<>();

        // type 4 is a custom date range
        if (type == 4) {
            params.put("stat", startDateStamp);
            params.put("end", endDateStamp);
        } else {
            // Types other than 4 send only query_type, so the date extras have no effect on the
            // request.
            params.put("query_type", type + "");
        }

        showProgress();
        post(Apis.indexToday, params, new OnRequestCallBack() {

            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Only the list part of the response is used; other fields of the bean are not
                // shown on this screen.
                HistoryStatisticsBean historyStatisticsBean = GsonUtils.jsonToBean(data, HistoryStatisticsBean.class);
                mAdapetr.setNewData(historyStatisticsBean.getList());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }
}
