/*
 * Shows a month-by-month bill list that starts at the current month and walks backwards one month
 * at a time as the user scrolls. loadData posts the year-month to Apis.getBill, adds a header row
 * with that month's totals and caches the returned rows in tempList. hasRequest then feeds that
 * cache to the adapter 15 rows per page through pageBySubList. When a month runs out, getDate
 * steps back a month and loadData fetches again, until the server's first_time month is passed.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.statistics.adapter.BillListAdapter;
import com.melrenia.xysmartdr.module.statistics.bean.BillBean;
import com.melrenia.xysmartdr.module.statistics.bean.BillBean.ListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CustomLoadMoreView;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.floatLayout)
    LinearLayout floatLayout;
    private BillListAdapter mAdapter;

    /**
     * Year and month of the first month with bills, parsed from first_time on each response;
     * getDate ends loading once the current month moves before it.
     */
    private int startYear;
    private int startMonth;
    /**
     * Month being fetched, 1-based (January is 1); it starts at today's month and only moves
     * backwards.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Header row of the month being paged; BindTitle reads it, so it must be set before BindTitle
     * runs.
     */
    private ListBean curTitle;
    private List<ListBean> tempList;//临时保存 后台传来的数据 方便做分页
    private int listJ;

    private String startDate = "2020-01";
    /**
     * 1-based page of tempList already shown; it resets to 1 whenever a new month is fetched.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from today's month with an empty list and cache, as on
                // first open.
                Calendar calendar = Calendar.getInstance();
                currentYear = calendar.get(Calendar.YEAR);
                currentMonth = calendar.get(Calendar.MONTH) + 1;
                if (tempList != null) tempList.clear();
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mPage = 1;
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new BillListAdapter(new ArrayList<>()));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                logE("onLoadMoreRequested");
                // Serves the next cached page, or moves to the previous month when the cache is
                // used up.
                hasRequest();
            }
        }, recyclerView);

        mAdapter.setLoadMoreView(new CustomLoadMoreView());//设置加载更多布局

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        loadData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                logE("onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                logE("dy=" + dy);
                // Reads the row below the first visible one (or the first visible one if it is the
                // last row); every row carries its month's totals via BindTitle, so the header can
                // follow the scroll.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                ListBean item = mAdapter.getItem((firstVisibleItem + 1 < mAdapter.getData().size()) ? (firstVisibleItem + 1) : firstVisibleItem);
                if (item != null && !item.getMonth().equals(dateTv.getText())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dateTv.setText(item.getMonth());
                            totalTv.setText("总收入￥" + item.getAll_amount() + " 微信:" + item.getWechat_amount() + " 支付宝:" + item.getAlipay_amount() + " 现金:" + item.getOffline_amount());
                        }
                    });
                }

            }
        });
    }

    /**
     * 说明：加载更多
     */
    private void hasRequest() {
        // Example: with 40 rows cached, page 2 gives rows 15-29 and page 3 rows 30-39; page 4
        // starts at 45, gets nothing, and the month is finished.
        mPage++;
        List<ListBean> listByPage = pageBySubList(tempList, 15, mPage);
        BindTitle(listByPage);
        if (listByPage.size() > 0) {
            mAdapter.addData(listByPage);
            mAdapter.loadMoreComplete();
        } else {
            // Month used up: drop the cache, restart at page 1 and fetch the previous month if
            // getDate allows it.
            tempList.clear();
            mPage = 1;
            if (getDate()) {
                loadData();
            }
        }
    }

    /**
     * 说明：获取日期
     */
    private boolean getDate() {
        // Month 1 wraps to month 12 of the previous year.
        if (currentMonth == 1) {
            currentYear = currentYear - 1;
            currentMonth = 12;
        } else {
            currentMonth = currentMonth - 1;
        }
        logE("currentYear=" + currentYear + "  currentMonth=" + currentMonth + "  startYear=" + startYear + "  startMonth=" + startMonth);
        // Ends loading when the stepped month is earlier than the first month, either in an
        // earlier year or in the same year with a smaller month.
        if (startYear > currentYear) {
            mAdapter.loadMoreEnd();
            return false;
        }
        if (startYear <= startYear && (startYear == currentYear && startMonth > currentMonth)) {
            mAdapter.loadMoreEnd();
            return false;
        }
        return true;
    }

    private void loadData() {
        Map<String, String> data = new HashMap<>();
        // The month is not zero-padded, e.g. March is sent as "<year>-3".
        data.put("month", currentYear + "-" + currentMonth);
        post(Apis.getBill, data, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                BillBean bean = GsonUtils.jsonToBean(data, BillBean.class);
                // first_time must start with numeric year and month parts separated by "-";
                // otherwise parseInt throws.
                String[] split = bean.getFirst_time().split("-");
                startYear = Integer.parseInt(split[0]);
                startMonth = Integer.parseInt(split[1]);

                tempList = bean.getList() == null ? new ArrayList<>() : bean.getList();
                if (tempList.size() > 0) {
                    curTitle = new ListBean();
                    curTitle.setItemType(1);
                    curTitle.setAlipay_amount(bean.getAlipay_amount());
                    curTitle.setAll_amount(bean.getAll_amount());
                    curTitle.setOffline_amount(bean.getOffline_amount());
                    curTitle.setWechat_amount(bean.getWechat_amount());
                    // Pads single-digit months for the label, e.g. 3 becomes 03.
                    curTitle.setMonth(currentYear + "年" + ((currentMonth >= 10) ? currentMonth : ("0" + currentMonth)) + "月");
                    mAdapter.addData(curTitle);
                    // Under 15 rows all fit on one page and the cache is cleared, so the next
                    // load-more goes straight to the previous month; otherwise only page mPage is
                    // shown and the rest stays cached.
                    if (tempList.size() < 15) {
                        mAdapter.addData(tempList);
                        BindTitle(tempList);
                        tempList.clear();
                    } else {
                        List<ListBean> listByPage = pageBySubList(tempList, 15, mPage);
                        BindTitle(listByPage);
                        mAdapter.addData(listByPage);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // An empty month adds no header; hasRequest finds no page and steps back, so
                    // empty months are skipped.
                    hasRequest();
                }
                // Only a first-page load can come from pull-to-refresh, so the spinner is stopped
                // there.
                if (mPage == 1) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Ends whichever indicator is active so the user can retry.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });

    }

    /**
     * Copies the header's month label and totals into each row in place.
     */
    private void BindTitle(List<ListBean> listByPage) {
        for (int i = 0; i < listByPage.size(); i++) {
            ListBean listBean = listByPage.get(i);
            listBean.setMonth(curTitle.getMonth());
            listBean.setAlipay_amount(curTitle.getAlipay_amount());
            listBean.setAll_amount(curTitle.getAll_amount());
            listBean.setOffline_amount(curTitle.getOffline_amount());
            listBean.setWechat_amount(curTitle.getWechat_amount());
        }
    }

    /**
     * 说明：分页处理
     */
    public static List<ListBean> pageBySubList(List<ListBean> dataList, int pageSize, int currentPage) {
        //定义存储一页的数据
        List<ListBean> listByPage = new ArrayList<>();
        // Returns 1-based page currentPage (values below 2 mean page 1): pageSize rows, fewer on
        // the last page, none past the end or for a null or empty list; rows are the same objects.
        if (dataList != null && dataList.size() > 0) {
            //保证当前页数大于1
            int start = 0;
            if (currentPage > 1) {
                start = (currentPage - 1) * pageSize;
            }
            //防止超出跑出IndexOutOfBoundsException异常
            for (int i = 0; i < pageSize && i < (dataList.size() - start); i++) {
                listByPage.add(dataList.get(start + i));
            }
        }
        return listByPage;
    }
}
