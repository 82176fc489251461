/*
 * Lists package orders in three tabs, each a GoodsPackageListFragment created with its own status
 * value. The title bar's right action opens the goods-ordering screen in package mode, using the
 * user's package code. When that screen returns RESULT_OK, only the first tab's list is refreshed.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.content.Intent;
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
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.fragment.GoodsPackageListFragment;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private List<GoodsPackageListFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_manager);
        ButterKnife.bind(this);
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                // clickQuick(v) runs before the order screen is opened.
                clickQuick(v);
                jumpOrderPage();
            }
        });
        initView();
    }

    private void jumpOrderPage() {
        Intent intent = new Intent(mContext, OrderGoodsActivity.class);
        // The package code, type 2 and actionType 2 put the ordering screen into package mode; 打包
        // is the table name shown.
        intent.putExtra("code", UserHelper.getUser().getPack_code());
        intent.putExtra("type", 2);
        intent.putExtra("actionType", 2);
        intent.putExtra("tableName", "打包");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 identifies the return from the order screen. The refresh assumes index
        // 0 is the in-progress list, so it depends on the tab order built in initView().
        if (resultCode == RESULT_OK && requestCode == 100) {
            fragmentList.get(0).recyclerViewDataManager.startRefresh();
        }
    }

    private void initView() {
        fragmentList = new ArrayList<>();
        // The titles read in progress, completed and cancelled. They are matched to fragments by
        // index, so the status values 10, 30 and 20 must stay in the same order as these titles.
        String[] strings = new String[]{"进行中", "已完成", "已取消"};
        fragmentList.add(GoodsPackageListFragment.newInstance("10"));
        fragmentList.add(GoodsPackageListFragment.newInstance("30"));
        fragmentList.add(GoodsPackageListFragment.newInstance("20"));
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
                return strings[position];
            }
        });
        // With three pages, an offscreen limit of 2 keeps every tab's fragment alive. The fragment
        // at index 0 therefore still exists when onActivityResult refreshes it.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

    }
}
