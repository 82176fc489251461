package com.melrenia.xysmartdr.module.home.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店订单
 */
public class OrderListFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private final List<TTNativeExpressAd> mExpressAds = new ArrayList<>();


    @Override
    protected void initView() {
        String[] cc;
        List<Fragment> fragmentList = new ArrayList<>();
        if(UserHelper.getUser().getConfig().getDelivery_service_status() == 1){
            cc = new String[]{"待结账", "外卖单", "自提单", "已完成", "已取消"};
            fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("10"));
            fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("40"));
        }else{
            cc = new String[]{"待结账", "自提单", "已完成", "已取消"};
            fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("10"));
        }
        fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("50"));
        fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("30"));
        fragmentList.add(com.melrenia.xysmartdr.module.order.OrderListFragment.newInstance("20"));

        String[] finalCc = cc;
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return finalCc[position];
            }
        });

        // 设置预加载数量
        viewPager.setOffscreenPageLimit(cc.length - 1);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(TTAdSdk.isSdkReady()){
            initBannerAdv(context);
        }
    }

    @Override
    public void onDetach() {
        for (TTNativeExpressAd ad : mExpressAds) {
            ad.destroy();
        }
        mExpressAds.clear();
        super.onDetach();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    public void initBannerAdv(Context context) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, 180)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("loadFeedAdKGJ","message: "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.e("loadFeedAd", "on FeedAdLoaded: ad is null!");
                    return;
                }

                bindAdListener(ads);
            }
        });
    }

    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for (int i=0; i<ads.size(); i++){
            TTNativeExpressAd ad = ads.get(i);
            mExpressAds.add(ad);
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.e("loadFeedAd", "广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.e("loadFeedAd", "广告展示");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e("loadFeedAd", msg + " code:" + code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.e("loadFeedAd", "渲染成功");
                }
            });

            ad.render();
        }
    }
}
