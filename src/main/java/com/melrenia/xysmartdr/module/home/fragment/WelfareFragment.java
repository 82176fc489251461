/*
 * Shows a refreshable, paged list of items from Apis.getAdvList. A tap opens the item according to
 * its url type and then reports the tap to Apis.jumpAdv. initView builds the row adapter and hands
 * it, together with the RecyclerView and SwipeRefreshLayout, to GetRecyclerViewDataManager. That
 * manager's OnHandleListener parses responses, supplies request params and receives item clicks.
 * Separately, onAttach loads one banner express ad when the ad SDK is ready; loaded ads are kept
 * in mExpressAds, rendered, and destroyed in onDetach.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.home.bean.WelfareBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.web.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareFragment extends BaseFragment {


    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Binds the rows and is shared with the click handler, which reads the tapped item back from
     * it by position.
     */
    private BaseQuickAdapter<WelfareBean,BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager rcHlper;
    /**
     * Holds every ad passed to bindAdListener until onDetach destroys and clears them.
     */
    private final List<TTNativeExpressAd> mExpressAds = new ArrayList<>();

    @Override
    protected void initView() {
        mAdapter = new BaseQuickAdapter<WelfareBean, BaseViewHolder>(R.layout.item_welfare_list) {
            @Override
            protected void convert(BaseViewHolder helper, WelfareBean item) {
                ImageView imageView = helper.getView(R.id.picIv);
                // Passes the image URL to GlideHelper. Appending "" to the title and digest means
                // a null field shows as the text null.
                GlideHelper.INSTANCE.loadImage(imageView,item.getImage());
                helper.setText(R.id.titleTv,item.getTitle()+"");
                helper.setText(R.id.contentTv,item.getDigest()+"");
            }
        };
        // Connects the list, the refresh layout and mAdapter to one loader for Apis.getAdvList,
        // with load-more and initial loading turned on.
        rcHlper = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isLoadMore(true)
                .isInitData(true)
                .api(Apis.getAdvList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // Takes the nested "data" field from the response and parses it as a
                        // WelfareBean list; code and msg are not read here.
                        return GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data,"data"),new TypeToken<List<WelfareBean>>(){}.getType());
                    }
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // Adds no extra parameters; the loader's params pass through unchanged.
                        return params;
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        WelfareBean item = mAdapter.getItem(position);
                        // Ignores items with no url type, and no click is reported for them.
                        if (isEmpty(item.getUrl_type())){
                            return;
                        }
                        final String type = item.getUrl_type();
                        // Only three type values lead anywhere. Any other value falls through the
                        // switch with no action and no report.
                        switch (type){
                            case "wxapplet":
                                // For wxapplet items, passes the item's wxapplet and value fields
                                // straight to launchMiniProgram, then reports the click.
                                WeiXinApiHelper.INSTANCE.launchMiniProgram(mContext,item.getWxapplet(),item.getValue());
                                clickAdv(item.getId());
                                break;
                            case "url":
                                // For url items, hands the value to any app that handles
                                // ACTION_VIEW. clickAdv runs only after startActivity returns.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(item.getValue());
                                intent.setData(content_url);
                                startActivity(intent);
                                clickAdv(item.getId());
                                break;
                            case "urlh5":
                                // For urlh5 items, opens the value in the in-app WebViewActivity
                                // with the item title as its title.
                                WebViewActivity.startActivity(mContext,item.getTitle(),item.getValue());
                                clickAdv(item.getId());
                                break;
                        }
                    }

                }).init();
    }

    /**
     * Reports a tapped item's id to Apis.jumpAdv. Both callbacks are empty, so the result never
     * reaches the user.
     */
    private void clickAdv( int id) {
            Map params = new HashMap();
            // Sends the id as a string, so 42 becomes "42".
            params.put("id", id + "");
            post(Apis.jumpAdv, params, new OnRequestCallBack() {


                @Override
                public void onOk(int code, String msg, String data) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welfare;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the SDK is not ready, no banner is requested and nothing retries later.
        if (TTAdSdk.isSdkReady()) {
            //加载广告
            initBannerAdv(context);
        }
    }

    @Override
    public void onDetach() {
        // Destroys every ad collected during this attachment, then clears the list so a later
        // detach cannot destroy them twice.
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
                .setCodeId("YOUR_WELFARE_BANNER_CODE_ID")
                .setAdCount(1)
                .setImageAcceptedSize(expressViewWidth,180)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //step4:调用banner广告请求接口，异步处理广告回调
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){


            @Override
            public void onError(int code, String message) {
                // A failed load is only logged, and no ad is stored.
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
