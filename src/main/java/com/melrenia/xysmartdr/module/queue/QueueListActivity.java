package com.melrenia.xysmartdr.module.queue;

import android.os.Bundle;
import android.view.KeyEvent;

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

/**
 * Hosts one QueueListFragment per queue status for a single table type. It returns RESULT_OK on
 * close if any entry changed status.
 */
public class QueueListActivity extends BaseActivity {


    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private String tableTypeName;
    private int id;


    private List<QueueListFragment> fragmentList;
    boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_list);
        ButterKnife.bind(this);

        tableTypeName = getIntent().getStringExtra("tableTypeName");
        // Defaults to 0 when no "id" is passed. Every tab sends this value as lineup_code_id.
        id = getIntent().getIntExtra("id", 0);
        titleLayout.setTitle(tableTypeName);

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return true;
            }
        });

        initView();
    }


    private void initView() {
        fragmentList = new ArrayList<>();
        // Titles and fragment order follow the status passed to newInstance: 0 queued, 1 passed, 2
        // dined.
        String[] titles = new String[]{"排队中", "已过号", "已就餐"};

        fragmentList.add(QueueListFragment.newInstance(0, id));
        fragmentList.add(QueueListFragment.newInstance(1, id));
        fragmentList.add(QueueListFragment.newInstance(2, id));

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

        // With three pages, a limit of 2 keeps every fragment alive, so refreshData can reach tabs
        // that are not visible.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Marks the list as changed and reloads only the tab with the matching status, for example 2
     * after a guest is seated.
     */
    public void refreshData(int status) {
        isChange = true;
        for (QueueListFragment fragment : fragmentList) {
            if (fragment.getStatus() == status) {
                fragment.refresh();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through close() so that isChange still sets the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (isChange) {
            setResult(-1);
        }
        finish();
    }
}
