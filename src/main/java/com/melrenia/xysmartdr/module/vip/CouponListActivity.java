/*
 * Lists the shop's coupons in two tabs and either returns a tapped coupon or opens it in
 * AddCouponActivity. With the isChoose extra set, a row tap finishes with that bean. Otherwise a
 * row tap opens AddCouponActivity with the coupon's id, and the add area opens it for the current
 * tab's kind. loadData fetches both lists at once and caches them, so switching tabs only swaps
 * the adapter data through updateGoods. Returning with RESULT_OK under request code 100 triggers a
 * reload.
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
import com.melrenia.xysmartdr.module.vip.adapter.CouponListAdapter;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.addLlt)
    LinearLayout addLlt;
    private CouponListAdapter mAdapter;
    /**
     * True when the caller wants a coupon back rather than opening coupons in AddCouponActivity.
     */
    private boolean isChoose;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * 0 for the condition tab and 1 for the goods tab; it also picks the kind value passed to
     * AddCouponActivity.
     */
    private int choosePosition;
    private CouponDataBean couponDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        initView();
        loadData();
    }

    private void loadData() {
        showProgress();
        // No parameters are sent, so the request is the same on every load.
        post(Apis.getCouponList, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int resultCode, String msg, String data) {
                hideProgress();
                couponDataBean = GsonUtils.jsonToBean(data, CouponDataBean.class);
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
     * Returns early when called before the first response arrives.
     */
    private void updateGoods() {
        if (couponDataBean == null) {
            return;
        }
        if (choosePosition == 0) {
            mAdapter.setNewData(couponDataBean.getList().getCondition());
        } else {
            mAdapter.setNewData(couponDataBean.getList().getGoods());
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
        // Selecting before the listener is attached fires no callback, so addTv keeps its initial
        // text and choosePosition keeps its default 0.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换布局
                if (tab.getPosition() == 0) {
                    addTv.setText("添加满减券");
                } else {
                    addTv.setText("添加菜品券");
                }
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
        recyclerView.setAdapter(mAdapter = new CouponListAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isChoose) {
                    CouponDataBean.ListBean.ConditionBean bean = mAdapter.getItem(position);
                    Intent intent = new Intent();
                    // Returns the tapped bean under the key "ConditionBean".
                    intent.putExtra("ConditionBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CouponDataBean.ListBean.ConditionBean bean = mAdapter.getItem(position);

                    // Tab 0 maps to kind 1 and tab 1 to kind 2, and the tapped coupon's id is
                    // passed along as well.
                    AddCouponActivity.startActivityForResult(mActivity, choosePosition == 0 ? 1 : 2, bean.getId());
                }
            }
        });
    }


    @OnClick(R.id.addLlt)
    public void onViewClicked() {
        // Uses the same tab-to-kind mapping as a row tap, but passes no coupon id.
        if (choosePosition == 0) {
            AddCouponActivity.startActivityForResult(mActivity, 1);
        } else {
            AddCouponActivity.startActivityForResult(mActivity, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads both lists and the tab counts.
        if (resultCode == RESULT_OK && requestCode == 100) {
            loadData();
        }
    }
}
