/*
 * Shows the records of rewarded time in a list inside a swipe refresh layout. The adapter renders
 * each record's memo and the days it added. GetRecyclerViewDataManager ties the list, refresh
 * layout and adapter together and calls the reward list API. It is built with init-data and
 * refresh enabled and load-more disabled, and it takes its request parameters and its parser from
 * the listener.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.home.bean.GetTimeRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 领取时长记录
 */
public class GetTimeRecordListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;


    private BaseQuickAdapter<GetTimeRecordListBean, BaseViewHolder> mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_time_record_list;
    }


    @Override
    protected void initView() {
        mAdapter = new BaseQuickAdapter<GetTimeRecordListBean, BaseViewHolder>(R.layout.item_get_time_record_list) {

            @Override
            protected void convert(BaseViewHolder helper, GetTimeRecordListBean item) {
                helper.setText(R.id.remarkTv, item.getMemo());
                // Days are shown with a leading plus sign and the 天 suffix, so an add_day of 7
                // gives "+7天".
                helper.setText(R.id.returnDayTv, "+" + item.getAdd_day() + "天");
            }
        };

        GetRecyclerViewDataManager.builder(mActivity).recyclerView(recyclerView).refreshLayout(swipeLayout).setAdapter(mAdapter).isInitData(true).isRefresh(true).isLoadMore(false).api(Apis.getRewardList).setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
            @Override
            public HashMap<String, String> getLoadListParams(HashMap<String, String> map) {
                // Ignores the map passed in and sends no parameters.
                return new HashMap<>();
            }

            @Override
            public List<Object> handleListData(int code, String msg, String data) {
                // Parses the data string as a JSON array of GetTimeRecordListBean and returns it
                // as the row list.
                return GsonUtils.jsonToBeanList(data, new TypeToken<List<GetTimeRecordListBean>>() {
                }.getType());
            }
        }).init();
    }
}
