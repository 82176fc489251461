/*
 * Shows the coupons available to one member for one order, split into two tabs, and returns the
 * coupon the user picks to the caller. The mobile number, order id and any already-chosen coupon
 * id arrive as Intent extras. loadData posts the first two, caches the parsed CouponDataBean,
 * writes each list's size into its tab label and then calls updateGoods, which shows the list of
 * the selected tab. The rows act as a single-choice group through each bean's choose flag, and
 * tapping the confirm area sends the flagged bean back with RESULT_OK.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.vip.adapter.CouponChooseListAdapter;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseCouponListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.okBtn)
    TextView okBtn;
    @BindView(R.id.addLlt)
    LinearLayout addLlt;
    private CouponChooseListAdapter mAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Index of the selected tab: 0 shows the condition list and any other value shows the goods
     * list. It starts at 0 to match the tab selected in initView.
     */
    private int choosePosition;
    private CouponDataBean couponDataBean;
    /**
     * Coupon id passed in by the caller to pre-mark, where 0 means none. The first row tap clears
     * it, so later tab switches stop re-marking it over the user's own choice.
     */
    private int chooseCouponId;
    private String mobile;
    private int order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon_list);
        ButterKnife.bind(this);
        mobile = getIntent().getStringExtra("mobile");
        chooseCouponId = getIntent().getIntExtra("chooseCouponId", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
        initView();
        loadData();
    }

    private void loadData() {
        showProgress();
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        // The order id is sent as text, so a missing extra goes out as "0".
        map.put("order_id", order_id + "");
        post(Apis.getMenberCouponList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int resultCode, String msg, String data) {
                hideProgress();
                couponDataBean = GsonUtils.jsonToBean(data, CouponDataBean.class);
                // Each label gains its list size, e.g. 3 condition coupons turn the first tab's
                // label into its name followed by (3). Both lists are read here, so the response
                // is expected to hold both.
                tabLayout.getTabAt(0).setText("满减券(" + couponDataBean.getList().getCondition().size() + ")");
                tabLayout.getTabAt(1).setText("菜品券(" + couponDataBean.getList().getGoods().size() + ")");
                updateGoods();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Re-renders the current tab from the cached response. It returns early if no response has
     * arrived yet, which happens when a tab is switched before loadData completes.
     */
    private void updateGoods() {
        if (couponDataBean == null) {
            return;
        }
        if (choosePosition == 0) {
            setChoose(couponDataBean.getList().getCondition());
            mAdapter.setNewData(couponDataBean.getList().getCondition());
        } else {
            setChoose(couponDataBean.getList().getGoods());
            mAdapter.setNewData(couponDataBean.getList().getGoods());
        }
    }

    /**
     * Flags only the first bean whose id equals chooseCouponId and then stops. With id 0 nothing
     * is flagged, and flags that are already set are never cleared here.
     */
    private void setChoose(List<CouponDataBean.ListBean.ConditionBean> dataListBean) {
        if (chooseCouponId > 0) {
            for (CouponDataBean.ListBean.ConditionBean itemBean : dataListBean) {
                if (chooseCouponId == itemBean.getId()) {
                    itemBean.setChoose(true);
                    return;
                }
            }
        }
    }

    private void initView() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("满减券");
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("菜品券");
        //添加tab选项卡
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        // Selecting tab 0 before the listener is attached fires no callback, so choosePosition
        // keeps its default 0.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换布局
                choosePosition = tab.getPosition();
                updateGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new CouponChooseListAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Compares by id, clears every other row's flag and toggles the tapped one. At
                // most one row in the shown list stays flagged, and tapping the same row twice
                // unselects it.
                CouponDataBean.ListBean.ConditionBean conditionBean = mAdapter.getItem(position);
                for (CouponDataBean.ListBean.ConditionBean conditionBean1 : mAdapter.getData()) {
                    if (conditionBean1.getId() != conditionBean.getId()) {
                        conditionBean1.setChoose(false);
                    }
                }
                conditionBean.setChoose(!conditionBean.isChoose());
                mAdapter.notifyDataSetChanged();
                chooseCouponId = 0;
            }
        });
    }


    @OnClick(R.id.addLlt)
    public void onViewClicked() {
        CouponDataBean.ListBean.ConditionBean chooseBean = null;
        // Scans only the current tab's list and takes the first flagged bean. If nothing is
        // flagged, chooseBean stays null and the caller still receives RESULT_OK, with a null
        // coupon.
        for (CouponDataBean.ListBean.ConditionBean bean : mAdapter.getData()) {
            if (bean.isChoose()) {
                chooseBean = bean;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("conditionBean", chooseBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the coupon list when a screen started with request code 100 returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            loadData();
        }
    }
}
