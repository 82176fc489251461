/*
 * Lists points-withdrawal requests filtered by a status that the fragment receives as an argument,
 * and lets a reviewer approve or reject the pending ones. newInstance stores the status, and
 * initView reads it back before building the adapter that renders each record. initView then hands
 * the adapter, the swipe layout and the list API to GetRecyclerViewDataManager, whose listener
 * adds the status to every request and parses each response into beans. A tap on either row button
 * goes to check, which confirms in a dialog, posts the decision and, on success, removes that row
 * from the adapter without reloading.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.integration.bean.IntegralWhitdrawalRecordListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralCheckListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Filter value sent with every list request; it is set in initView, so no request can carry it
     * before the view is initialised.
     */
    private String status;
    private GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<IntegralWhitdrawalRecordListBean, BaseViewHolder> mAdapter;

    /**
     * initView reads "status" from the arguments, so create the fragment through this factory
     * rather than the bare constructor.
     */
    public static IntegralCheckListFragment newInstance(String status) {
        IntegralCheckListFragment fragment = new IntegralCheckListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_check_list;
    }

    @Override
    protected void initView() {
        status = getArguments().getString("status");
        mAdapter = new BaseQuickAdapter<IntegralWhitdrawalRecordListBean, BaseViewHolder>(R.layout.item_integral_check_whitdrawal_list) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralWhitdrawalRecordListBean item) {
                helper.setText(R.id.remarksTv, "申请提现积分");
                helper.setText(R.id.integralTv, item.getScore() + "");
                // Group codes are mapped to labels through AppConstants.groups, and any code
                // missing from that map shows the fallback label instead of "null".
                String group = AppConstants.groups.get(item.getGroup());
                if (group == null) {
                    group = "未知身份";
                }
                // Registers both buttons as child-click targets so their taps reach
                // onItemChildClick below instead of the row click.
                helper.addOnClickListener(R.id.passBtn, R.id.failBtn);
                helper.setText(R.id.userNamTv, item.getSalesman() + " 【 " + group + " 】");
                // Appending "000" as text scales the timestamp by 1000, e.g. 1600000000 becomes
                // "1600000000000", which is the string dateFormat receives.
                helper.setText(R.id.timeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreate_time() + "000"));
                // Only status 0 shows the approve/reject buttons, and any value other than 0 or 1
                // falls into the rejected branch; every branch sets the visibility because row
                // views are reused.
                if (item.getStatus() == 0) {
                    //待审核
                    helper.setText(R.id.statusTv, "待审核");
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext, R.color.textGray));
                    helper.setVisible(R.id.btnLlt, true);
                } else if (item.getStatus() == 1) {
                    helper.setText(R.id.statusTv, "已通过");
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext, R.color.textGreen));
                    helper.setVisible(R.id.btnLlt, false);
                } else {
                    helper.setText(R.id.statusTv, "已拒绝");
                    helper.setTextColor(R.id.statusTv, ContextCompat.getColor(mContext, R.color.textRed));
                    helper.setVisible(R.id.btnLlt, false);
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
                        // Adds the filter to the parameter map the manager passes in and returns
                        // that same map.
                        params.put("status", status);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // The payload's "data" field holds the record array; it is pulled out as a
                        // string first and then parsed into a bean list.
                        String dataTemp = GsonUtils.getStringFromJSON(data, "data");
                        return GsonUtils.jsonToBeanList(dataTemp,
                                new TypeToken<List<IntegralWhitdrawalRecordListBean>>() {
                                }.getType());
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only passBtn and failBtn are registered as child-click targets, so any
                        // view that is not passBtn is treated as a rejection (code 2).
                        final IntegralWhitdrawalRecordListBean item = mAdapter.getItem(position);
                        if (view.getId() == R.id.passBtn) {
                            //同意
                            check(1, item, position);
                        } else {
                            //拒绝
                            check(2, item, position);
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        final IntegralWhitdrawalRecordListBean item = mAdapter.getItem(position);
                    }
                }).init();


    }

    /**
     * Here status is the decision code (1 approve, 2 reject) and shadows the filter field; nothing
     * is sent unless the dialog's confirm callback runs.
     */
    private void check(int status, IntegralWhitdrawalRecordListBean item, int position) {
        String title = status == 1 ? "确定通过审核吗？" : "确定拒绝吗？";
        DialogUtils.showDialog(mContext, title, new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put("id", item.getId() + "");
                params.put("status", status + "");
                // Sends the record id and the decision code; the progress indicator shown just
                // before is hidden in both callbacks.
                post(Apis.updateWithdrawal, params, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, final String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Drops the row at the position captured at click time instead of
                        // refetching, because a decided record no longer belongs to a list
                        // filtered by status.
                        mAdapter.remove(position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        // On failure the row stays, so the reviewer can try again.
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

}
