package com.melrenia.xysmartdr.module.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.home.bean.ServiceBean;
import com.melrenia.xysmartdr.module.home.event.NewMessageEvent;
import com.melrenia.xysmartdr.module.home.event.UpdateUnReadMsgCountEvent;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.jalnerex.ChatActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServicesFragment extends BaseFragment {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private UserBean getUser(){
        return UserHelper.getUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_services;
    }

    private BaseQuickAdapter<ServiceBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager getRecyclerViewDataManager;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mAdapter = new BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_service_list) {

            @Override
            protected void convert(BaseViewHolder helper, ServiceBean item) {
                ImageView avatarIv = helper.itemView.findViewById(R.id.avatarIv);
                TextView contentTv = helper.itemView.findViewById(R.id.contentTv);
                TextView timeTv = helper.itemView.findViewById(R.id.timeTv);
                TextView unReadCountTv = helper.itemView.findViewById(R.id.unReadCountTv);

                helper.setText(R.id.userNameTv, item.getNickname());

                GlideHelper.INSTANCE.loadCircleImage(avatarIv, item.getAvatar());

                contentTv.setText(""+item.getContent());

                if(item.getNo_read_num() > 0){
                    unReadCountTv.setVisibility(View.VISIBLE);
                    unReadCountTv.setText(""+item.getNo_read_num());
                } else {
                    unReadCountTv.setVisibility(View.GONE);
                }
            }
        };

        getRecyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isLoadMore(false)
                .isInitData(false)
                .api(Apis.getSellerList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        List<Object> dataList =  GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data, "data"), new TypeToken<List<ServiceBean>>(){}.getType());
                        int unReadCount = 0;
                        for(int i=0; i<dataList.size(); i++){
                            unReadCount += ((ServiceBean) dataList.get(i)).getNo_read_num();
                        }

                        EventBus.getDefault().post(new UpdateUnReadMsgCountEvent(unReadCount));

                        return dataList;
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);

                        ServiceBean item = mAdapter.getItem(position);
                        ChatActivity.startActivity(mContext, item.getId(), item.getAvatar(), item.getNickname(), getUser().getAvatar(), getUser().getNickname());
                    }

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        return params;
                    }
                }).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageEvent newMessageEvent) {
        List<ServiceBean> dataList = mAdapter.getData();
        for(int i=0; i<dataList.size(); i++){
           if(dataList.get(i).getId() == newMessageEvent.getAdminId()){
               if(newMessageEvent.isChatNow()){
                   return;
               }

               mAdapter.getData().get(i).setNo_read_num(mAdapter.getData().get(i).getNo_read_num() + 1);
               mAdapter.getData().get(i).setContent(newMessageEvent.getContent());
               mAdapter.notifyItemChanged(i);
               return;
           }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getRecyclerViewDataManager.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back_iv,R.id.callServiceRlt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.callServiceRlt:
                AppHelper.INSTANCE.callService(getActivityContext());
                break;
        }
    }
}
