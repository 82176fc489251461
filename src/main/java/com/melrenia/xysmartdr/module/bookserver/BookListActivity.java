/*
 * Shows reservations split into four tabs, one BookListFragment per status value 1 to 4, paged by
 * a ViewPager2 whose tab labels come from TabLayoutMediator. The title action and the add button
 * both open AddEditBookTableActivity with request code 100, and an OK result for that code
 * refreshes the first tab only. An OK result for code 101 turns the returned table extras into a
 * TableListBean and opens DiningDetailActivity. fragmentList is shared by the pager adapter and
 * onActivityResult, so both see the same fragment instances.
 */
package com.melrenia.xysmartdr.module.bookserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.dinding.DiningDetailActivity;
import com.melrenia.xysmartdr.module.integration.MyIntegrationActivity;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 预定列表
 */
public class BookListActivity extends BaseActivity {

    @BindView(R.id.titleLayout) TitleLayout titleLayout;
    @BindView(R.id.addBtn) Button addBtn;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.myIntegralBtn) Button myIntegralBtn;
    @BindView(R.id.view_pager) ViewPager2 viewPager;
    /**
     * Index in this list equals tab position, and each entry was created with status index + 1.
     */
    private List<BookListFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initViewPager();

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override public void onRightClick(View view) {
                clickQuick(view);
                // Shares request code 100 with the add button, so both paths end in the same
                // refresh in onActivityResult.
                startActivityForResult(AddEditBookTableActivity.class, 100);
            }
        });
    }

    private void initViewPager() {

        // Label order must match the status order below: position 0 holds status 1, position 3
        // holds status 4.
        String[] tabs = new String[]{"预约中", "就餐中", "已完成", "已取消"};
        fragmentList = new ArrayList<>();
        fragmentList.add(BookListFragment.newInstance(1));
        fragmentList.add(BookListFragment.newInstance(2));
        fragmentList.add(BookListFragment.newInstance(3));
        fragmentList.add(BookListFragment.newInstance(4));
        // After recreation the adapter restores its own fragments, so keep those in the list.
        for (int i = 0; i < fragmentList.size(); i++) {
            // FragmentStateAdapter tags the fragments it adds as "f" plus the item id, which by
            // default is the position, so "f0" to "f3" find the fragments restored for these four
            // pages.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored instanceof BookListFragment) {
                fragmentList.set(i, (BookListFragment) restored);
            }
        }

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });

        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {

            @Override
            public Fragment createFragment(int position) {
                // Returns the listed instance instead of a new one, so the fragment refreshed
                // through fragmentList is the one shown on screen.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };

        viewPager.setAdapter(adapter);

        // With four pages, an offscreen limit of 3 keeps every page created and attached, so each
        // tab stays alive when it is not visible.
        viewPager.setOffscreenPageLimit(3);

        // tabs[position] requires a label for every fragment; adding a fifth fragment without a
        // fifth label would index past the array.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabs[position])
        ).attach();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Only the status 1 tab is reloaded; the other tabs keep their current data until
                // they refresh themselves.
                fragmentList.get(0).refresh();
            }
            else if (requestCode == 101) {
                // Reads the same keys ChooseBookTableActivity puts in its result; tableId arrives
                // as text, e.g. "12", and is parsed back to 12 below.
                String tableName = data.getStringExtra("tableName");
                String tableId = data.getStringExtra("tableId");
                String code = data.getStringExtra("code");
                TableListBean clickTable = new TableListBean();
                clickTable.setName(tableName);
                clickTable.setId(Integer.parseInt(tableId));
                // Same usage state value the fragment sets before opening the dining screen.
                clickTable.setUsage_state(2);
                clickTable.setCode(code);
                // Reuses request code 100, so an OK return from the dining screen also reloads the
                // first tab.
                DiningDetailActivity.startActivityForResult(mActivity, clickTable, 100);
            }
        }
    }

    @OnClick({R.id.addBtn, R.id.myIntegralBtn}) public void onViewClicked(View view) {
        clickQuick(view);
        // One handler serves both buttons, so it switches on the clicked view's id.
        switch (view.getId()) {
            case R.id.addBtn:
                startActivityForResult(AddEditBookTableActivity.class, 100);
                break;
            case R.id.myIntegralBtn:
                startActivity(MyIntegrationActivity.class);
                break;
        }
    }
}
