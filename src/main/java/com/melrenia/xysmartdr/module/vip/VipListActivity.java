/*
 * Shows a paged, pull-to-refresh list of members and opens a member's detail screen when a row is
 * tapped. initView builds a row adapter and hands it, with the RecyclerView and
 * SwipeRefreshLayout, to GetRecyclerViewDataManager, which calls the member-list API. The listener
 * turns each response into VipListBean rows and handles row taps. The title's right action opens
 * the add-member screen.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.melrenia.xysmartdr.module.vip.bean.VipListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

public class VipListActivity extends BaseActivity {
  @BindView(R.id.titleLayout)
  TitleLayout titleLayout;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  private BaseQuickAdapter<VipListBean, BaseViewHolder> mAdapter;
  private GetRecyclerViewDataManager recyclerViewDataManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_list);
    // Binding must follow setContentView so the annotated fields find their views, and must come
    // before initView, which uses them.
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
      @Override public void onRightClick(View view) {
        clickQuick(view);
        // Opened for a result with request code 100.
        startActivityForResult(VipAddActivity.class, 100);
      }
    });

    mAdapter = new BaseQuickAdapter<VipListBean, BaseViewHolder>(R.layout.item_vip_list){
      @Override protected void convert(BaseViewHolder helper, VipListBean item) {
        helper.setText(R.id.userNameTv, item.getName());
        helper.setText(R.id.mobileTv, item.getMobile());
        // The accumulated amount is shown as-is after a currency sign, with no rounding or
        // formatting here.
        helper.setText(R.id.accumulatedAmountTv, "¥" + item.getAccumulated_amount());
        // The creation time is passed as text with three zeros appended, so 1600000000 becomes
        // "1600000000000" before being formatted to minutes.
        helper.setText(R.id.createTimeTv, TimeUtils.dateFormat("yyyy-MM-dd HH:mm",  item.getCreatetime() +"000"));
      }
    };

    recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
        .recyclerView(recyclerView)
        .refreshLayout(swipeLayout)
        .setAdapter(mAdapter)
        .isInitData(true)
        .isLoadMore(true)
        .api(Apis.getMenberList)
        .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
          @Override public List<Object> handleListData(int statusCode, String message, String s) {
            // The status code and message are ignored; only the "data" field of the raw response
            // string is parsed into the row list.
            String data = GsonUtils.getStringFromJSON(s, "data");
            return GsonUtils.jsonToBeanList(data, new TypeToken<List<VipListBean>>() {
            }.getType());
          }

          @Override
          public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
            // No extra request parameters are added, and the manager's own parameters pass through
            // unchanged.
            return params;
          }

          @Override
          public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The tapped bean is passed whole under the "vipListBean" key for the detail screen to
            // read.
            VipListBean item = mAdapter.getItem(position);

            Intent intent = new Intent();
            intent.putExtra("vipListBean", item);
            startActivity(VipDetailActivity.class, intent);
          }

          @Override
          public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

          }
        })
        .init();
  }
}
