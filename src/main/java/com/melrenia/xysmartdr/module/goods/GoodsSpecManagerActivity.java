/*
 * Hosts a two-tab pager for one goods item: the first tab lists its specs and the second edits its
 * prices. Both tabs are built from the goods_id and stock_status that startActivity puts in the
 * intent. The title back button and the hardware back key both go through close(). When isChange
 * is set, close() asks the user before leaving and can send them to the price tab instead.
 */
package com.melrenia.xysmartdr.module.goods;

import android.content.Context;
import android.content.Intent;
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
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.module.goods.fragment.GoodsSpecListPriceFragment;
import com.melrenia.xysmartdr.module.goods.fragment.SpecListFragment;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecManagerActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Holds the page fragments in tab order; its indices match titles, and close() relies on index
     * 1 being the price tab.
     */
    public List<BaseFragment> fragmentList;

    /**
     * Read only by close() to decide whether to warn about prices that still need editing; this
     * class never sets it.
     */
    public boolean isChange;
    private String goods_id;
    private String stock_status;

    public static void startActivity(Context mContext, String goods_id, String stock_status) {
        Intent intent = new Intent(mContext, GoodsSpecManagerActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("stock_status", stock_status);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_spec);
        ButterKnife.bind(this);

        goods_id = getIntent().getStringExtra("goods_id");
        stock_status = getIntent().getStringExtra("stock_status");

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished directly and
        // close() alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (isChange) {
            DialogUtils.showDialog(mContext, "系统检测到您已修改规格，需要重新编辑价格，请确保您已编辑好价格！！", "编辑价格", "仍然退出", false, new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    // Index 1 is the GoodsSpecListPriceFragment page, so choosing to edit switches
                    // tabs and keeps the activity open.
                    viewPager.setCurrentItem(1);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private String[] titles = {"规格列表", "编辑价格"};

    private void initView() {

        fragmentList = new ArrayList<>();

        fragmentList.add(SpecListFragment.newInstance(goods_id));
        fragmentList.add(GoodsSpecListPriceFragment.newInstance(goods_id, stock_status));

        // The adapter returns the prebuilt instances from fragmentList instead of creating new
        // ones, so getCount is 2 here and getPageTitle indexes titles with the same position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

}
