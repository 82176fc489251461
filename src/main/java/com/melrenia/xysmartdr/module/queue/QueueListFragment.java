package com.melrenia.xysmartdr.module.queue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.queue.bean.QueueDetailListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the queue list. It shows entries of a single status for a single table type, with
 * actions to call, mark as passed or mark as dined.
 */
public class QueueListFragment extends BaseFragment {


    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private int status;
    private int id;
    private BaseQuickAdapter<QueueDetailListBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;

    /**
     * status is 0 for queued, 1 for passed and 2 for dined. id is the table type, sent as
     * lineup_code_id.
     */
    public static QueueListFragment newInstance(int status, int id) {
        QueueListFragment fragment = new QueueListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    public int getStatus() {
        return status;
    }


    /**
     * Only valid after initView has built the data manager.
     */
    public void refresh() {
        recyclerViewDataManager.startRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_queue_list;
    }

    @Override
    protected void initView() {

        // Arguments must come from newInstance; without them getArguments() returns null.
        status = getArguments().getInt("status");
        id = getArguments().getInt("id");

        mAdapter = new BaseQuickAdapter<QueueDetailListBean, BaseViewHolder>(R.layout.item_queue_detail_list) {
            @Override
            protected void convert(BaseViewHolder helper, QueueDetailListBean item) {
                helper.setText(R.id.codeTv, item.getCode() + item.getName());
                helper.setText(R.id.peopleNumTv, "就餐人数：" + item.getNumber_people() + "人");
                // Times arrive in seconds. Appending "000" turns them into milliseconds, so 5
                // becomes "5000".
                helper.setText(R.id.queueTimeTv, "取号时间：" + TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreatetime() + "000"));
                helper.setText(R.id.lastActionTimeTv, "最后更改：" + TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getUpdatetime() + "000"));
                // All three buttons are registered even when hidden. The visibility settings below
                // decide which ones can be tapped.
                helper.addOnClickListener(R.id.dinnerNowBtn, R.id.overdueBtn, R.id.callBtn);
                Button overdueBtn = helper.itemView.findViewById(R.id.overdueBtn);
                Button dinnerNowBtn = helper.itemView.findViewById(R.id.dinnerNowBtn);
                Button callBtn = helper.itemView.findViewById(R.id.callBtn);
                TextView codeTv = helper.itemView.findViewById(R.id.codeTv);
                // Every row in a tab shares the tab's status, so visibility depends only on
                // status, not on the item.
                if (status == 2) {//已就餐
                    overdueBtn.setVisibility(View.GONE);
                    dinnerNowBtn.setVisibility(View.GONE);
                    callBtn.setVisibility(View.GONE);
                    codeTv.setTextColor(getResources().getColor(R.color.textGreen));
                } else if (status == 1) {//已过号
                    overdueBtn.setVisibility(View.GONE);
                    dinnerNowBtn.setVisibility(View.VISIBLE);
                    codeTv.setTextColor(getResources().getColor(R.color.textRed));
                } else {//排队中
                    codeTv.setTextColor(getResources().getColor(R.color.textBlack));
                    overdueBtn.setVisibility(View.VISIBLE);
                    dinnerNowBtn.setVisibility(View.VISIBLE);
                }
            }
        };


        // Loads on init with no paging, so the whole list for this status arrives in one request.
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(false)
                .api(Apis.getLineupList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        params.put("status", status + "");
                        params.put("lineup_code_id", id + "");//排队号
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int i, String msg, String data) {
                        // Kept as a raw List so it can be returned as List<Object>.
                        List list = GsonUtils.jsonToBeanList(data, new TypeToken<List<QueueDetailListBean>>() {
                        }.getType());
                        return list;
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.dinnerNowBtn) {//就餐
                            dinnerNow(position);
                        } else if (view.getId() == R.id.callBtn) {//呼叫
                            call(position);
                        } else {//过号
                            overdue(position);
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                })
                .init();
    }


    /**
     * 呼叫
     */
    private void call(int position) {
        QueueDetailListBean item = mAdapter.getItem(position);
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getId() + "");
        // Calling does not change the status, so the list is left as it is.
        NetworkManager.INSTANCE.post(Apis.callEat, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });

    }

    /**
     * 过号
     */
    private void overdue(int position) {
        QueueDetailListBean item = mAdapter.getItem(position);

        // Asks for confirmation first, because the server change cannot be undone.
        DialogUtils.showDialog(mContext, "确定将 " + item.getCode() + item.getName() + " 改为过号吗？\n修改后不可撤回！", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {

                showProgress();
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("id", item.getId() + "");
                // type 1 moves the entry to passed; dinnerNow sends 2 instead.
                mapParams.put("type", "1");
                NetworkManager.INSTANCE.post(Apis.operationLineup, mapParams, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // The row leaves this tab locally and the passed tab reloads to show it.
                        // The cast requires QueueListActivity as the host.
                        mAdapter.remove(position);
                        if (getActivity() != null) {
                            ((QueueListActivity) getActivity()).refreshData(1);
                        }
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

    /**
     * 就餐
     */
    private void dinnerNow(int position) {
        QueueDetailListBean item = mAdapter.getItem(position);

        DialogUtils.showDialog(mContext, "确定将 " + item.getCode() + item.getName() + " 改为已就餐吗？\n修改后不可撤回！", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {

                showProgress();
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("id", item.getId() + "");
                // type 2 marks the entry as dined, matching status 2.
                mapParams.put("type", "2");
                NetworkManager.INSTANCE.post(Apis.operationLineup, mapParams, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // The row leaves this tab and the dined tab reloads. This also marks the
                        // host as changed, so it returns RESULT_OK.
                        mAdapter.remove(position);
                        if (getActivity() != null) {
                            ((QueueListActivity) getActivity()).refreshData(2);
                        }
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
}
