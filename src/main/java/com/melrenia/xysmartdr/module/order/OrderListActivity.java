/*
 * Builds a tabbed order list whose tabs depend on the store's delivery switch. Titles and one
 * OrderListFragment per order_status are filled in parallel, then served by a FragmentPagerAdapter
 * and mirrored onto the TabLayout.
 */
package com.melrenia.xysmartdr.module.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店订单：按订单状态分页签的订单列表，与首页“订单列表”页签相同
 */
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);

        String[] titles;
        List<Fragment> fragmentList = new ArrayList<>();
        // order_status: 10 待结账, 40 外卖单 (only with the delivery service on), 50 自提单,
        // 30 已完成, 20 已取消.
        if (UserHelper.getUser().getConfig().getDelivery_service_status() == 1) {
            titles = new String[]{"待结账", "外卖单", "自提单", "已完成", "已取消"};
            fragmentList.add(OrderListFragment.newInstance("10"));
            fragmentList.add(OrderListFragment.newInstance("40"));
        } else {
            titles = new String[]{"待结账", "自提单", "已完成", "已取消"};
            fragmentList.add(OrderListFragment.newInstance("10"));
        }
        fragmentList.add(OrderListFragment.newInstance("50"));
        fragmentList.add(OrderListFragment.newInstance("30"));
        fragmentList.add(OrderListFragment.newInstance("20"));

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other kept
        // pages stay at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Every tab stays loaded, as on the home screen's order tab.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        // setupWithViewPager creates one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
