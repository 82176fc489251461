package com.melrenia.xysmartdr.module.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.PackageManagerActivity;
import com.melrenia.xysmartdr.module.dinding.fragment.DiningManagerFragment;
import com.melrenia.xysmartdr.module.dinding.fragment.OrderGoodsFragment;
import com.melrenia.xysmartdr.module.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDishesFragment extends BaseFragment {
    @BindView(R.id.packageTv)
    TextView packageTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.tab_layout_llt)
    LinearLayout tab_layout_llt;
    @BindView(R.id.titleLayoutLlt)
    RelativeLayout titleLayoutLlt;

    private UserBean getUser() {
        return ((MainActivity)getActivity()).user;
    }

    private boolean checkStatus(){
        return ((MainActivity)getActivity()).user.getConfig().getStatus() != 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_dishes;
    }

    @Override
    protected void initView() {

        int shopkeeper_model = UserHelper.getUser().getConfig().getShopkeeper_model();

        String[] cc = {"快速点菜", "桌号点菜"};
        List<Fragment> fragmentList = new ArrayList<>();
        if(shopkeeper_model == 1){
            titleLayoutLlt.setVisibility(View.GONE);
            tab_layout_llt.setVisibility(View.VISIBLE);
            // 快速点菜
            Bundle bundle1 = new Bundle();
            bundle1.putString("code", getUser().getConfig().getFast_code());
            bundle1.putInt("actionType", 3);
            bundle1.putString("tableName", "快速点菜");
            OrderGoodsFragment orderGoodsFragment = new OrderGoodsFragment();
            orderGoodsFragment.setArguments(bundle1);
            fragmentList.add(orderGoodsFragment);
        }else{
            titleLayoutLlt.setVisibility(View.VISIBLE);
            tab_layout_llt.setVisibility(View.GONE);
        }


        // 桌号点菜
        fragmentList.add(new DiningManagerFragment());

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });

        // 设置预加载数量
        viewPager.setOffscreenPageLimit(1);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    tab.setText(cc[position]);
                }
        );

        tabLayoutMediator.attach();
    }

    @OnClick({R.id.packageTv})
    public void onClick(View view) {
        clickQuick(view);
        startActivity(PackageManagerActivity.class);
    }
}
