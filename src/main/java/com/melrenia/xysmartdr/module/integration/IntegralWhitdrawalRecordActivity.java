/*
 * Lists point withdrawal requests for one id, loaded from Apis.getWithdrawalList into a
 * refreshable, paged RecyclerView. The id arrives as an intent extra, and getLoadListParams adds
 * it, together with status 0, to every list request. Each row shows a fixed label, the score as a
 * deduction, the formatted time, and a review status whose text and colour depend on getStatus().
 */
package com.melrenia.xysmartdr.module.integration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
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
import com.melrenia.xysmartdr.module.integration.bean.IntegralWhitdrawalRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class IntegralWhitdrawalRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Defaults to 0 when the intent has no id extra.
     */
    private int id;
    private BaseQuickAdapter<IntegralWhitdrawalRecordListBean,BaseViewHolder> mAdapter;

    private GetRecyclerViewDataManager recyclerViewDataManager;

    public static void startActivity(Context context,int id){
        Intent intent = new Intent(context,IntegralWhitdrawalRecordActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_whitdrawal_record);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id",0);
        mAdapter = new BaseQuickAdapter<IntegralWhitdrawalRecordListBean, BaseViewHolder>(R.layout.item_integral_whitdrawal_record_list) {

            @Override
            protected void convert(BaseViewHolder helper, IntegralWhitdrawalRecordListBean item) {
                // Uses the same label text on every row, whatever the item.
                helper.setText(R.id.remarksTv,"申请提现积分");
                // Always puts a minus sign in front of the score, so a score of 100 shows as -100.
                helper.setText(R.id.integralTv,"-"+item.getScore());
                // Appending "000" multiplies create_time by 1000 as a string (12 becomes 12000)
                // before it is formatted as yyyy-MM-dd HH:mm.
                helper.setText(R.id.timeTv,""+TimeUtils.dateFormat("yyyy-MM-dd HH:mm",item.getCreate_time()+"000"));
                // Status 0 shows under review in gray and 1 shows approved in green. Any other
                // value shows rejected in red.
                if (item.getStatus()==0) {
                    helper.setText(R.id.statusTv,"审核中");
                    // Every branch sets a colour because rows are recycled; a branch that skipped
                    // it would keep the previous row's colour.
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext,R.color.textGray));
                }else if (item.getStatus()==1) {
                    helper.setText(R.id.statusTv,"审核通过");
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext,R.color.textGreen));
                }else{
                    helper.setText(R.id.statusTv,"已拒绝");
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext,R.color.textRed));
                }
            }
        };
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(true)
                .api(Apis.getWithdrawalList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        params.put("id",id+"");
                        // Sends status 0 with the id on every request, whatever statuses the
                        // returned rows carry.
                        params.put("status","0");
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {

                        // Takes the nested "data" field from the response and parses it as an
                        // IntegralWhitdrawalRecordListBean list.
                        return GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data,"data"), new TypeToken<List<IntegralWhitdrawalRecordListBean>>(){}.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        IntegralWhitdrawalRecordListBean item = mAdapter.getItem(position);
                    }
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                }).init();
    }

}
