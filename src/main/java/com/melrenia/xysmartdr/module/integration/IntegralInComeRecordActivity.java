/*
 * Shows a refreshable, paged history of point changes for one id, loaded from
 * Apis.getIntegralList. startActivity puts the id into the intent, onCreate reads it, and
 * getLoadListParams adds it to every list request. Each row shows the memo, a signed score and a
 * formatted time. Item clicks are received but change nothing.
 */
package com.melrenia.xysmartdr.module.integration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.melrenia.xysmartdr.module.integration.bean.IntegralRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class IntegralInComeRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private BaseQuickAdapter<IntegralRecordListBean,BaseViewHolder> mAdapter;
    /**
     * Defaults to 0 when the intent has no id extra. It is sent as a string with every list
     * request.
     */
    private int id;
    private GetRecyclerViewDataManager recyclerViewDataManager;

    public static void startActivity(Context context,int id){
        Intent intent = new Intent(context,IntegralInComeRecordActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_in_come_detail);
        id = getIntent().getIntExtra("id",0);
        ButterKnife.bind(this);
        mAdapter = new BaseQuickAdapter<IntegralRecordListBean, BaseViewHolder>(R.layout.item_integral_record_list) {

            @Override
            protected void convert(BaseViewHolder helper, IntegralRecordListBean item) {
                helper.setText(R.id.remarkTv,item.getMemo());
                // Adds a plus sign only to positive scores; negative scores already carry a minus,
                // and zero shows as 0. For example, 5 shows +5 and -3 shows -3.
                helper.setText(R.id.changeIntegralTv,(item.getScore()>0?"+":"")+item.getScore());
                // Appending "000" multiplies the value by 1000 as a string (12 becomes 12000)
                // before dateFormat applies the yyyy-MM-dd HH:mm pattern.
                helper.setText(R.id.timeTv,TimeUtils.dateFormat("yyyy-MM-dd HH:mm",item.getCreatetime()+"000")+"");
                ImageView avatarIv = helper.itemView.findViewById(R.id.avatarIv);
            }
        };

        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(true)
                .api(Apis.getIntegralList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // Adds the id to every request the loader builds, so each page belongs to
                        // the same record owner.
                        params.put("id",id+"");
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {

                        // Takes the nested "data" field from the response and parses it as an
                        // IntegralRecordListBean list; code and msg are not read.
                        return GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data,"data"), new TypeToken<List<IntegralRecordListBean>>(){}.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        IntegralRecordListBean item = mAdapter.getItem(position);
                    }
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                }).init();
    }

}
