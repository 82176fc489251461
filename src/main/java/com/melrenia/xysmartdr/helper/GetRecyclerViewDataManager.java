/*
 * Drives a list screen that either loads pages on scroll or loads everything in one request. A
 * fluent builder collects the RecyclerView, an optional SwipeRefreshLayout, the adapter, the API
 * path and an OnHandleListener, and init() wires them together. Every load goes through
 * loadListData: it asks the listener for request parameters, posts them, and passes the reply to
 * the listener to turn into rows. setData then puts those rows into the adapter. The page counter
 * is shared state: refresh paths reset it to 1 and each successful paged load advances it, while a
 * request sequence number lets only the newest reply touch the list.
 */
package com.melrenia.xysmartdr.helper;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 获取列表数据辅助类
 */
public class GetRecyclerViewDataManager {

    /**
     * Only a successful paged load in setData increments it, so after a failure a retry asks for
     * the same page.
     */
    private int page; // 当前页码
    /**
     * Example: if requests 1 and 2 are both in flight and reply 1 arrives late, it sees requestSeq
     * 2 and is dropped, so it cannot overwrite the newer list.
     */
    private int requestSeq; // 最近一次请求的序号，只处理最新请求的返回
    private boolean isEnableRefresh; // 是否启用下拉刷新  默认启用
    private boolean isEnableLoadMore; // 是否启用滚动加载  默认不启用
    private boolean isInitData; // 初始化时是否加载数据
    private String requestApi; // 请求的接口
    /**
     * Set as the adapter's empty view when a load returns no rows; tapping it restarts from page
     * 1.
     */
    private View notDataView;
    /**
     * Set as the adapter's empty view when a first-page or unpaged load fails; tapping it retries
     * from page 1.
     */
    private View errorView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private BaseQuickAdapter mAdapter;
    private BaseActivity mActivityContext;
    private OnHandleListener onHandleListener;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Only the activity is taken here; the remaining settings come from the chained setters and
     * take effect in init().
     */
    public GetRecyclerViewDataManager(BaseActivity mActivityContext) {
        this.page = 1;
        this.isEnableRefresh = true;
        this.mActivityContext = mActivityContext;
    }

    public static GetRecyclerViewDataManager builder(BaseActivity context) {
        return new GetRecyclerViewDataManager(context);
    }

    public GetRecyclerViewDataManager recyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public GetRecyclerViewDataManager setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public GetRecyclerViewDataManager refreshLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
        return this;
    }

    public GetRecyclerViewDataManager setAdapter(BaseQuickAdapter mAdapter) {
        this.mAdapter = mAdapter;
        return this;
    }

    public GetRecyclerViewDataManager isInitData(boolean isInitData) {
        this.isInitData = isInitData;
        return this;
    }

    public GetRecyclerViewDataManager isLoadMore(boolean isEnableLoadMore) {
        this.isEnableLoadMore = isEnableLoadMore;
        return this;
    }

    public GetRecyclerViewDataManager isRefresh(boolean isEnableRefresh) {
        this.isEnableRefresh = isEnableRefresh;
        return this;
    }

    public GetRecyclerViewDataManager api(String requestApi) {
        this.requestApi = requestApi;
        return this;
    }

    public GetRecyclerViewDataManager setOnHandleListener(OnHandleListener listener) {
        this.onHandleListener = listener;
        return this;
    }

    /**
     * recyclerView, mAdapter and onHandleListener are used without null checks, so they must be
     * set before this call; if no layout manager was supplied, a vertical LinearLayoutManager is
     * used.
     */
    public GetRecyclerViewDataManager init() {

        if (layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(mActivityContext);
        }

        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
            swipeLayout.setEnabled(isEnableRefresh);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    // Load-more is switched off at the start of a pull refresh so that a
                    // scroll-triggered page request does not run alongside the page-1 reload.
                    mAdapter.setEnableLoadMore(false);
                    loadListData();
                }
            });
        }

        // Change animations are turned off so that items updated in place do not cross-fade; the
        // cast relies on the RecyclerView's animator being a SimpleItemAnimator, as the default
        // one is.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The load-more listener and the footer view are registered only in paged mode, so the
        // adapter never asks for further pages otherwise.
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadListData();
                }
            }, recyclerView);
            CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
            mAdapter.setLoadMoreView(customLoadMoreView);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                onHandleListener.onSimpleItemClick(adapter, view, position);
        }});
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's child-click hook may throw JSONException, which the adapter's
                // callback cannot declare, so it is rethrown unchecked.
                try {
                    onHandleListener.onItemChildClick(adapter, view, position);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // The view is inflated with the RecyclerView's parent as the source of its layout
        // parameters, but it is not attached; the adapter displays it once it is set as the empty
        // view.
        notDataView = mActivityContext.getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(view -> {
            startRefresh();
        });
        errorView = mActivityContext.getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(view -> {
            startRefresh();
        });
        if (isInitData) {
            startRefresh(); // 初始化时加载数据
        }
        return this;
    }

    /**
     * 加载列表数据
     */
    protected void loadListData() {

        // The listener's map is the base and the paging keys are written on top of it, so any p or
        // page_size the listener returns is replaced.
        HashMap<String, String> params = onHandleListener.getLoadListParams(new HashMap<>());
        final int seq = ++requestSeq;
        if (isEnableLoadMore) {
            params.put("p", page + "");
            params.put("page_size", AppConstants.PAGE_SIZE + "");
        }

        NetworkManager.INSTANCE.post(requestApi, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (seq != requestSeq) return;
                List<Object> list = onHandleListener.handleListData(code, msg, data);
                setData(list, isEnableLoadMore, swipeLayout, mAdapter);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (seq != requestSeq) return;
                // When the first page or an unpaged load fails, the list is cleared and the error
                // view is shown. When a later page fails, the loaded rows stay and the footer is
                // marked as failed.
                if (isEnableLoadMore) {
                    if (page == 1) {
                        finishRefresh(swipeLayout);
                        mAdapter.setEmptyView(errorView);
                        mAdapter.setNewData(null);
                    } else {
                        mAdapter.loadMoreFail();
                    }
                } else {
                    finishRefresh(swipeLayout);
                    mAdapter.setEmptyView(errorView);
                    mAdapter.setNewData(null);
                }
                mActivityContext.showToast(errorMessage);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(List<Object> datas, boolean isEnableLoadMore, SwipeRefreshLayout swipeLayout, BaseQuickAdapter mAdapter) {
        // In paged mode, page 1 replaces the list and later pages are appended; onLoadComplete
        // receives the page just loaded, and page is advanced only after that call.
        if (isEnableLoadMore) {
            if (page == 1) {
                finishRefresh(swipeLayout);
                // handleListData must return a non-null list because its size is read here without
                // a check.
                if (datas.size() <= 0) {
                    mAdapter.setEmptyView(notDataView);
                    mAdapter.setNewData(null);
                } else {
                    mAdapter.setNewData(datas);
                }
            } else {
                if (datas.size() > 0) {
                    mAdapter.addData(datas);
                }
            }
            onHandleListener.onLoadComplete(page, datas.size());
            page++;
            // A short page ends paging. For example, with a page size of 10, a reply of 10 rows
            // keeps the footer ready for the next page, while a reply of 7 rows calls loadMoreEnd
            // and no further page is requested.
            if (datas.size() < AppConstants.PAGE_SIZE) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }

        } else {
            // Unpaged mode always treats the reply as the whole list and never changes page.
            finishRefresh(swipeLayout);
            if (datas.size() <= 0) {
                mAdapter.setEmptyView(notDataView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(datas);
            }
            onHandleListener.onLoadComplete(page, datas.size());
        }
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        // Works like loadData but also shows the spinner; the empty view, the error view and
        // init() all use this path.
        page = 1;
        if (swipeLayout != null) swipeLayout.setRefreshing(true);
        loadListData();
    }

    /**
     * 从第一页加载数据，不显示刷新动画
     */
    public void loadData() {
        page = 1;
        loadListData();
    }

    /**
     * 结束刷新
     */
    private void finishRefresh(SwipeRefreshLayout swipeLayout) {
        if (swipeLayout == null) return;
        swipeLayout.setRefreshing(false);
    }

    /**
     * A hook class with no-op defaults whose methods are overridden as needed. Unoverridden,
     * getLoadListParams ignores its argument and returns an empty map, and handleListData returns
     * an empty list.
     */
    public static class OnHandleListener {

        public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
            return new HashMap<>();
        }
        public List<Object> handleListData(int code, String msg, String data) {
            return new ArrayList<>();
        }
        public void onLoadComplete(int page, int dataSize) {}
        public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

        }
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) throws JSONException {

        }

    }
}
