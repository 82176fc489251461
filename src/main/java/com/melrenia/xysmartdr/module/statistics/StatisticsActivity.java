/*
 * Shows statistics as five swipeable tabs, each backed by a StaticFragment built with its own
 * argument, and opens BillActivity from the title bar's right action.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    private int todaySalesGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statistics);
        // The layout is set before super.onCreate, and bind runs after both, because binding looks
        // up the annotated views in this layout.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                clickQuick(v);
                startActivity(BillActivity.class);
            }
        });
        final List<Fragment> fragmentList = new ArrayList<>();
        // Titles read today, yesterday, last seven days, last month and custom; getPageTitle
        // indexes this array by position, so it must keep the same length and order as
        // fragmentList.
        final String[] titles = {"今日", "昨日", "近七天", "近一个月", "自定义"};
        // The argument does not follow tab position: tabs 0 to 4 get 0, 3, 1, 2 and 4, so the
        // yesterday tab is built with 3 and the custom tab with 4.
        fragmentList.add(StaticFragment.newInstance(0));
        fragmentList.add(StaticFragment.newInstance(3));
        fragmentList.add(StaticFragment.newInstance(1));
        fragmentList.add(StaticFragment.newInstance(2));
        fragmentList.add(StaticFragment.newInstance(4));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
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
        // With five pages, a limit of four keeps every other page alive from any position, so all
        // five fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
    }

}
