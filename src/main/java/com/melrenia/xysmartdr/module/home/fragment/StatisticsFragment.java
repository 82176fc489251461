/*
 * Builds a five-tab statistics screen and separately loads one banner ad. initView fills
 * fragmentList with StaticFragment pages. A FragmentPagerAdapter serves those pages to the
 * ViewPager, taking titles from a parallel string array, and the TabLayout follows the pager.
 * onAttach requests a banner express ad only when the ad SDK reports ready. The load callback
 * passes the results to bindAdListener, which stores each ad in mExpressAds and renders it.
 * onDetach destroys and clears every stored ad.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.module.statistics.BillActivity;
import com.melrenia.xysmartdr.module.statistics.StaticFragment;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Holds the pages in tab order. Index i here must line up with tilteStr[i], because the
     * adapter reads both lists by the same position.
     */
    private List<StaticFragment> fragmentList;
    /**
     * Holds every ad passed to bindAdListener, so that onDetach can destroy them. Only onDetach
     * empties it.
     */
    private final List<TTNativeExpressAd> mExpressAds = new ArrayList<>();

    @Override
    protected void initView() {
        fragmentList = new ArrayList<>();
        // The adapter indexes these titles by pager position, so the array length must equal
        // fragmentList.size().
        final String[] tilteStr = {"今日","昨日","近七天","近一个月","自定义"};
        // The argument to newInstance is not the tab index. Position 1 (yesterday) gets 3,
        // position 2 (last seven days) gets 1 and position 3 (last month) gets 2; only positions 0
        // and 4 match their argument.
        fragmentList.add(StaticFragment.newInstance(0));
        fragmentList.add(StaticFragment.newInstance(3));
        fragmentList.add(StaticFragment.newInstance(1));
        fragmentList.add(StaticFragment.newInstance(2));
        fragmentList.add(StaticFragment.newInstance(4));
        // Uses the child fragment manager because the pages are nested inside this fragment.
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
                return tilteStr[position];
            }
        });
        // With five pages, a limit of 4 keeps every page alive once it is created, so switching
        // tabs never recreates a StaticFragment.
        viewPager.setOffscreenPageLimit(4);
        // The tabs take their labels from the adapter's getPageTitle, so this call must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    @OnClick({R.id.rightClickTv})
    public void onClick(View view){
        clickQuick(view);
        switch (view.getId()){
            case R.id.rightClickTv:
                startActivity(BillActivity.class);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the SDK is not ready, no ad is requested, and nothing in this class retries later.
        if (TTAdSdk.isSdkReady()) {
            //加载广告
            initBannerAdv(context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Destroys every ad collected during this attachment. Clearing the list afterwards keeps a
        // later detach from destroying the same ads twice.
        for (TTNativeExpressAd ad : mExpressAds) {
            ad.destroy();
        }
        mExpressAds.clear();
        super.onDetach();
    }

    public void initBannerAdv(Context context) {
        //step1:获取广告管理器
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //step3:创建广告请求参数AdSlot
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Requests an ad as wide as the full screen in pixels, with a fixed height of 180.
        int expressViewWidth = dm.widthPixels;
        // Asks for one ad with the PRELOAD load type; the code id string selects the ad slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_STATISTICS_BANNER_CODE_ID")
                .setAdCount(1)
                .setImageAcceptedSize(expressViewWidth,180)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //step4:调用banner广告请求接口，异步处理广告回调
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){


            @Override
            public void onError(int code, String message) {
                // A failed load is only logged. No ad is stored, so onDetach has nothing to
                // destroy.
                Log.e("loadFeedAdKGJ","message: " + message);
            }


            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Returns early on a null or empty result, so bindAdListener always receives at
                // least one ad.
                if (null == ads || ads.isEmpty()) {
                    Log.e("loadFeedAd", "on FeedAdLoaded: ad is null!");
                    return;
                }
                bindAdListener(ads);
            }
        });
    }

    private void bindAdListener(List<TTNativeExpressAd> ads) {
        //为每条广告设置交互监听并渲染
        for (int i=0;i<ads.size();i++){
        final TTNativeExpressAd ad = ads.get(i);
            // Stores the ad before rendering, so onDetach destroys it even if rendering fails.
            mExpressAds.add(ad);
            // This listener only logs clicks, impressions and render outcomes; it changes no
            // state.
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

            // The outcome of render() comes back through onRenderSuccess or onRenderFail above.
            ad.render();
        }
    }
}
