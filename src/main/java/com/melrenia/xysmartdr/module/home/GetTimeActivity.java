/*
 * Shows two swipeable pages under a tab bar: position 0 is the task page and position 1 the claim
 * record page. The titles array sets both the page count and the tab labels, so its order must
 * match the position test in createFragment.
 */
package com.melrenia.xysmartdr.module.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.home.fragment.GetTimeRecordListFragment;
import com.melrenia.xysmartdr.module.home.fragment.GetTimeTaskFragment;

/**
 * 免费领时长：领取任务（GetTimeTaskFragment）和领取记录（GetTimeRecordListFragment）两页，从充值续费页打开
 */
public class GetTimeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_time);
        String[] titles = {"领取任务", "领取记录"};
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        // FragmentStateAdapter builds each page on demand through createFragment, so a fresh
        // fragment is made whenever the pager needs one; any position other than 0 yields the
        // record page.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new GetTimeTaskFragment() : new GetTimeRecordListFragment();
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // attach() links tabs to pages, and the callback labels tab n with titles[n].
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])).attach();
    }
}
