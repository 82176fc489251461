/*
 * Lists package orders for one order status in a paged, pull-to-refresh list and opens the detail
 * screen for a tapped order. newInstance stores the status in the fragment arguments and initView
 * reads it back. GetRecyclerViewDataManager adds the status to every request to
 * Apis.getPackOrderList and parses each page into GoodsPackageListBean rows. The detail screen is
 * started for a result on the host activity. The manager field is public, so code outside the
 * fragment can reach it.
 */
package com.melrenia.xysmartdr.module.dinding.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.dinding.GoodsPackageDetailActivity;
import com.melrenia.xysmartdr.module.dinding.bean.GoodsPackageListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class GoodsPackageListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Public, so other classes holding this fragment can reach the manager, for example to reload
     * it.
     */
    public GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<GoodsPackageListBean, BaseViewHolder> mAdapter;
    /**
     * The status filter, read from the arguments in initView and sent with every list request.
     */
    private String order_status;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_package_list;
    }

    /**
     * The only shown place that sets the "order_status" argument. A fragment created another way
     * has no arguments, and initView would then fail on getArguments().
     */
    public static GoodsPackageListFragment newInstance(String order_status) {
        GoodsPackageListFragment fragment = new GoodsPackageListFragment();
        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        order_status = getArguments().getString("order_status");
        mAdapter = new BaseQuickAdapter<GoodsPackageListBean, BaseViewHolder>(R.layout.item_goods_package_list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsPackageListBean item) {
                helper.setText(R.id.dinnerNoTv, item.getDinner_sn());
                helper.setText(R.id.payMoneyTv, "¥ " + item.getPay_price());

                // A pay_time of 0 falls back to the creation time. Times are in seconds, and
                // appending "000" to the text makes milliseconds: 86400 becomes "86400000".
                if (item.getPay_time() != 0) {
                    helper.setText(R.id.timeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm:ss", item.getPay_time() + "000"));
                } else {
                    helper.setText(R.id.timeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm:ss", item.getCreatetime() + "000"));
                }
                // Only status "10" shows the check label. setVisible hides with INVISIBLE, so the
                // row keeps the label's space.
                if ("10".equals(item.getOrder_status())) {
                    helper.setVisible(R.id.checkTv, true);
                } else {
                    helper.setVisible(R.id.checkTv, false);
                }
            }
        };

        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView).refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true).isLoadMore(true)
                .api(Apis.getPackOrderList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        params.put("order_status", order_status);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<GoodsPackageListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GoodsPackageListBean item = mAdapter.getItem(position);

                        // Because the call is given getActivity(), request code 100 and the result
                        // go to the host activity, not to this fragment.
                        GoodsPackageDetailActivity.startActivityForResult(getActivity(),
                                item.getId() + "", item.getDinner_sn(), item.getOrder_status(), 100);
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                }).init();
    }

}
