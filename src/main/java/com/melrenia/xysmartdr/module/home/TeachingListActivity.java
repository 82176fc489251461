/*
 * Shows the teaching video list and opens the player screen for a tapped item. An adapter renders
 * each entry's title and cover image, and GetRecyclerViewDataManager is given the list, the
 * refresh layout, the adapter, the video list API and a listener. The listener sends no request
 * parameters, parses the response data into TeachingVideoListBean objects and starts
 * TeachVideoDetailActivity with the tapped bean.
 */
package com.melrenia.xysmartdr.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.home.bean.TeachingVideoListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description：教学视频列表
 */
public class TeachingListActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Kept as a field so the click listener can look up the bean at the tapped position.
     */
    private BaseQuickAdapter<TeachingVideoListBean, BaseViewHolder> mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_list);
        // ButterKnife.bind must follow setContentView so the swipe layout and list are found in
        // the inflated layout.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化布局视图
     */
    private void initView() {
        // Each row binds by id inside item_teaching_list: titleTv gets the title and imageIv gets
        // the image address through GlideHelper.
        mAdapter = new BaseQuickAdapter<TeachingVideoListBean, BaseViewHolder>(R.layout.item_teaching_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TeachingVideoListBean item) {
                ImageView imageIv = helper.itemView.findViewById(R.id.imageIv);
                helper.setText(R.id.titleTv, item.getTitle());
                GlideHelper.INSTANCE.loadImage(imageIv, item.getImages());
            }
        };
        // Configured with refresh and load-more set false and initial loading set true; init is
        // called after every setting is given.
        GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isRefresh(false)
                .isLoadMore(false)
                .isInitData(true)
                .api(Apis.getVideoList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // The map returned is always a fresh empty one, whatever map is passed in.
                        return new HashMap<>();
                    }

                    @Override
                    public List<Object> handleListData(int responseCode, String responseMsg, String data) {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime so Gson can build TeachingVideoListBean items.
                        return GsonUtils.jsonToBeanList(data,
                                new TypeToken<List<TeachingVideoListBean>>() {
                                }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        //跳转详情
                        TeachingVideoListBean item = mAdapter.getItem(position);
                        TeachVideoDetailActivity.startActivity(mContext, item);
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                })
                .init();
    }
}
