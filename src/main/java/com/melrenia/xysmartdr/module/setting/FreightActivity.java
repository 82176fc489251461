/*
 * Lists delivery fee tiers and hands adding and editing to CreateEditFreightActivity.
 * GetRecyclerViewDataManager owns fetching, refresh and binding for the list; this class supplies
 * the API, parsing and click handling. The title action and row clicks all launch the editor with
 * REQUEST_EDIT, and a RESULT_OK return or a successful delete triggers a full reload through the
 * same manager.
 */
package com.melrenia.xysmartdr.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.setting.adapter.FreightListAdapter;
import com.melrenia.xysmartdr.module.setting.bean.FreightListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送费设置：按配送距离分档的运费列表，可新增、修改、删除
 */
public class FreightActivity extends BaseActivity {

    /**
     * Shared by add and edit launches, so onActivityResult reloads the same way for both.
     */
    private static final int REQUEST_EDIT = 100;

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FreightListAdapter mAdapter;
    private GetRecyclerViewDataManager getRecyclerViewDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight);
        ButterKnife.bind(this);

        // The title's right action opens the editor without a tier.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                CreateEditFreightActivity.startActivityForResult(mActivity, REQUEST_EDIT);
            }
        });

        // Created first, since setAdapter below hands this instance to the manager and the click
        // callbacks read rows from it.
        mAdapter = new FreightListAdapter();
        // The tiers are few, so the list is loaded whole, without paging.
        getRecyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isLoadMore(false)
                .isInitData(true)
                .api(Apis.getFreightList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<FreightListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        CreateEditFreightActivity.startActivityForResult(mActivity, mAdapter.getItem(position), REQUEST_EDIT);
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        FreightListBean item = mAdapter.getItem(position);
                        if (view.getId() == R.id.editTv) {
                            CreateEditFreightActivity.startActivityForResult(mActivity, item, REQUEST_EDIT);
                        } else if (view.getId() == R.id.deleteTv) {
                            delete(item);
                        }
                    }
                }).init();
    }

    /**
     * 删除运费
     */
    private void delete(FreightListBean item) {
        // The request is posted from the dialog's onOk, so nothing is sent before confirming.
        DialogUtils.showDialog(mContext, "确定要删除该配送费吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                Map<String, String> map = new HashMap<>();
                // Only the tier id is sent.
                map.put("id", item.getId() + "");
                showProgress();
                post(Apis.delFreight, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Reloads the whole list from the server rather than removing the row
                        // locally, so the view matches the stored tiers.
                        getRecyclerViewDataManager.loadData();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        // The list is left unchanged on failure.
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreateEditFreightActivity returns RESULT_OK only after the server saved the tier.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // A cancelled or failed edit returns without RESULT_OK and leaves the list as is.
            getRecyclerViewDataManager.loadData();
        }
    }
}
