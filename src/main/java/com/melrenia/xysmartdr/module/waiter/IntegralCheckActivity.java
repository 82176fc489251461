/*
 * Shows three tabs over a ViewPager, each page an IntegralCheckListFragment that receives its
 * position as a status string. Tab order therefore decides which status each list requests, so the
 * titles array and the codes must stay in step.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

/**
 * 财务审核：员工积分提现申请，按审核状态分页签
 */
public class IntegralCheckActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_check);
        ButterKnife.bind(this);
        // status: 0 待审核, 1 已通过, 2 已拒绝
        String[] titles = {"待审核", "已通过", "已拒绝"};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed;
        // neighbouring pages are created but only started, so a page's onResume runs when its tab
        // becomes current.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The position becomes the status text: tab 0 gives "0", tab 2 gives "2";
                // reordering titles alone would put the wrong list under a tab.
                return IntegralCheckListFragment.newInstance(position + "");
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Runs after setAdapter, so TabLayout builds one tab per page from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
