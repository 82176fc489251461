/*
 * Dashboard fragment that shows summary sales figures for one period and links to the per-day
 * history, the sales ranking and the top-selling goods. newInstance stores the period type as an
 * argument, and initView reads it and labels the ranking link. Fixed periods load at once, while
 * the custom period (type 4) shows the date row and waits for search. search turns the two picked
 * dates into second stamps, checks their order and calls loadData, which posts either query_type
 * or the two stamps and fills the text views from the parsed StatisticsBean. The same type and
 * stamps are passed on to HistoryActivity and GoodsSalesActivity, and the last bean is kept so the
 * top-goods row can open its detail page.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.statistics.bean.StatisticsBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StaticFragment extends BaseFragment {
    @BindView(R.id.startDateTv)
    TextView startDateTv;
    @BindView(R.id.endDateTv)
    TextView endDateTv;

    @BindView(R.id.todayIncomeTv)
    TextView todayIncomeTv;
    @BindView(R.id.onlineIncomeTv)
    TextView onlineIncomeTv;
    @BindView(R.id.offlineIncomeTv)
    TextView offlineIncomeTv;
    @BindView(R.id.orderNumTv)
    TextView orderNumTv;
    @BindView(R.id.peopleNumTv)
    TextView peopleNumTv;
    @BindView(R.id.salesNumTv)
    TextView salesNumTv;
    @BindView(R.id.goodsNameTv)
    TextView goodsNameTv;

    @BindView(R.id.searchBtn)
    Button searchBtn;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.historyTv)
    TextView historyTv;
    @BindView(R.id.salesListTv)
    TextView salesListTv;
    @BindView(R.id.todaySalesChampionRlt)
    RelativeLayout todaySalesChampionRlt;
    @BindView(R.id.salesChampionRlt)
    RelativeLayout salesChampionRlt;
    @BindView(R.id.dateLlt)
    LinearLayout dateLlt;

    /**
     * Set once from the arguments in initView; every request and navigation call branches on it.
     */
    private int type;
    /**
     * Initial dates shown by the two pickers; assigned only in the custom case of initView.
     */
    private Calendar chooseStartDate;
    private Calendar chooseEndDate;
    /**
     * Each picker is built on first open and reused afterwards.
     */
    private TimePickerView startPvOptioins;
    private TimePickerView endPvOptioins;
    /**
     * Second stamps stored by search; both stay 0 for fixed periods and before any custom search,
     * and are sent as strings to the history and ranking screens.
     */
    private long startDateStamp;
    private long endDateStamp;
    /**
     * Last parsed response, read when the top-goods row is tapped; null until a load succeeds.
     */
    private StatisticsBean statisticsBean;

    public static StaticFragment newInstance(int type) {
        StaticFragment staticFragment = new StaticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        staticFragment.setArguments(bundle);
        return staticFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_static;
    }

    @Override
    protected void initView() {
        // Relies on the arguments set by newInstance; a missing type key reads as 0.
        int sType = getArguments().getInt("type");
        type = sType;
        switch (sType) {
            case 0:
                salesListTv.setText("今日销量排行榜");
                // Today and yesterday hide the history link, so history can only be opened for the
                // other types.
                historyTv.setVisibility(View.GONE);
                loadData();
                break;
            case 1:
                salesListTv.setText("近七天销量排行榜");
                loadData();
                break;
            case 2:
                salesListTv.setText("近一个月销量排行榜");
                loadData();
                break;
            case 3:
                salesListTv.setText("昨日销量排行榜");
                historyTv.setVisibility(View.GONE);
                loadData();
                break;
            case 4:
                // Custom range: data is loaded only after the user searches
                salesListTv.setText("自定义查看销量排行榜");
                dateLlt.setVisibility(View.VISIBLE);
                chooseStartDate = Calendar.getInstance();
                chooseEndDate = Calendar.getInstance();
                // Setting the same year, month and day back on the instances keeps the current
                // time of day; the effect is only that both pickers open on today.
                int year = chooseStartDate.get(Calendar.YEAR);
                int month = chooseStartDate.get(Calendar.MONTH);
                int day = chooseStartDate.get(Calendar.DAY_OF_MONTH);
                chooseStartDate.set(year, month, day);
                chooseEndDate.set(year, month, day);
                break;
            default:
                break;
        }
        swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the custom view just stops the spinner, since its data comes only from
                // search.
                if (type == 4) {
                    swipeLayout.setRefreshing(false);
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * All six bound views route here: the date views open pickers, the search button validates and
     * loads, and the rest open other screens.
     */
    @OnClick({R.id.startDateTv, R.id.endDateTv, R.id.searchBtn, R.id.historyTv, R.id.salesChampionRlt, R.id.salesListTv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDateTv:
                showStartDatePicker(startDateTv);
                break;
            case R.id.endDateTv:
                showEndDatePicker(endDateTv);
                break;
            case R.id.searchBtn:
                search();
                break;
            case R.id.historyTv:
                // For fixed periods both stamps are 0, and the target screen sends query_type
                // instead of them.
                HistoryActivity.startActivity(mContext, type, startDateStamp + "", endDateStamp + "");
                break;
            case R.id.salesChampionRlt:
                // Taps do nothing until a load has returned a top goods entry.
                if (statisticsBean != null && statisticsBean.getTop_goods() != null) {
                    GoodsDetailActivity.startActivity(mActivity, statisticsBean.getTop_goods().getGoods_id() + "", 1);
                }
                break;
            case R.id.salesListTv:
                GoodsSalesActivity.startActivity(mContext, type, startDateStamp + "", endDateStamp + "");
                break;
            default:
                break;
        }
    }

    /**
     * Public reload that shows a progress dialog; it does nothing for the custom period, which
     * reloads only through search.
     */
    public void refresh() {
        if (type == 4) {
            return;
        }
        loadData(1);
    }

    private void search() {
        String startDate = startDateTv.getText().toString();
        String endDate = endDateTv.getText().toString();
        // The text views hold whatever the pickers wrote, in the yyyy-MM-dd pattern parsed below;
        // empty text means no date was picked yet.
        if (TextUtils.isEmpty(startDate)) {
            showToast("请选择开始日期");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            showToast("请选择结束日期");
            return;
        }
        // Timestamps are sent in seconds
        startDateStamp = TimeUtils.date2TimeStamp(startDate, "yyyy-MM-dd") / 1000;
        endDateStamp = TimeUtils.date2TimeStamp(endDate, "yyyy-MM-dd") / 1000;
        // Equal dates give equal stamps and pass, so a one-day range is allowed; the stamps are
        // already stored even when this check fails.
        if (startDateStamp > endDateStamp) {
            showToast("开始时间不能大于结束时间");
            return;
        }
        loadData();
    }

    private void showStartDatePicker(final TextView commChooseLayout) {
        if (startPvOptioins == null) {
            final Calendar startDate = Calendar.getInstance();
            // Selectable range runs from January 1 of year 1970 + 49 to today's date when the
            // picker is first built; because the picker is cached, a later change of day does not
            // move the upper bound.
            startDate.set(1970 + 49, 0, 1);
            final Calendar endDate = Calendar.getInstance();
            Calendar nowDate = Calendar.getInstance();
            endDate.set(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH),
                    nowDate.get(Calendar.DAY_OF_MONTH));
            startPvOptioins = new TimePickerBuilder(getActivity(), (date, v) -> {
                // Only the year, month and day columns are enabled, and the chosen date is written
                // in the same yyyy-MM-dd pattern that search parses.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String timeString = simpleDateFormat.format(date);
                commChooseLayout.setText(timeString);
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitText("确定").setCancelText("取消").setTitleText("选择开始日期")
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.textGray))
                    .setDate(chooseStartDate)
                    .setRangDate(startDate, endDate)
                    .isCyclic(false).build();

        }
        startPvOptioins.show();
    }

    private void showEndDatePicker(final TextView commChooseLayout) {
        if (endPvOptioins == null) {
            final Calendar startDate = Calendar.getInstance();
            // Same range rules as the start picker; the two pickers do not limit each other, so
            // the order of the dates is checked only in search.
            startDate.set(1970 + 49, 0, 1);
            final Calendar endDate = Calendar.getInstance();
            Calendar nowDate = Calendar.getInstance();
            endDate.set(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH),
                    nowDate.get(Calendar.DAY_OF_MONTH));
            endPvOptioins = new TimePickerBuilder(getActivity(), (date, v) -> {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String timeString = simpleDateFormat.format(date);
                commChooseLayout.setText(timeString);
            }).setType(new boolean[]{true, true, true, false, false, false}).setSubmitText("确定")
                    .setCancelText("取消").setTitleText("选择结束日期").setLabel("年", "月", "日", "时", "分", "秒")
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.textGray))
                    .setDate(chooseEndDate)
                    .setRangDate(startDate, endDate)
                    .isCyclic(false).build();

        }
        endPvOptioins.show();
    }

    private void loadData() {
        loadData(0);
    }

    /**
     * loadType 0 serves the initial load, resume and pull-to-refresh, where the swipe spinner is
     * the only indicator; 1 adds the progress dialog.
     */
    private void loadData(final int loadType) {
        Map<String, String> params = new HashMap<>();

        if (type == 4) {
            params.put("stat", startDateStamp + "");
            params.put("end", endDateStamp + "");
        } else {
            params.put("query_type", type + "");
        }

        // loadType 1 shows a progress dialog while loading
        if (loadType == 1) {
            showProgress();
        }
        post(Apis.statisticsIndex, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // Both callbacks stop the spinner, but they hide the dialog only when this call
                // was the one that showed it.
                swipeLayout.setRefreshing(false);
                if (loadType == 1) {
                    hideProgress();
                }
                statisticsBean = GsonUtils.jsonToBean(data, StatisticsBean.class);
                // The views are filled only when the response parsed and the bound views still
                // exist; a missing top goods shows the fixed placeholder text.
                if (statisticsBean != null && todayIncomeTv != null) {
                    todayIncomeTv.setText(statisticsBean.getToday_income() + "");
                    onlineIncomeTv.setText(statisticsBean.getOnline_today_income() + "");
                    offlineIncomeTv.setText(statisticsBean.getOffline_today_income() + "");
                    orderNumTv.setText(statisticsBean.getToday_order_num() + "");
                    peopleNumTv.setText(statisticsBean.getToday_people_num() + "");
                    salesNumTv.setText(statisticsBean.getToday_goods_num() + "");
                    if (statisticsBean.getTop_goods() != null) {
                        goodsNameTv.setText(statisticsBean.getTop_goods().getGoods_name());
                    } else {
                        goodsNameTv.setText("暂无");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                swipeLayout.setRefreshing(false);
                if (loadType == 1) {
                    hideProgress();
                }
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // dateLlt is non-null once the view is bound, so this reloads on every resume after that;
        // for type 4 it sends the current stamps, which are 0 before any search.
        if (dateLlt != null) {
            loadData();
        }
    }
}
