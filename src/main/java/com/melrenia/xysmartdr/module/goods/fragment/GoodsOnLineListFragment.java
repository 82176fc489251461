/*
 * Shows the goods of one status, passed in as the goods_status argument, as a category list next
 * to a list of that category's goods. loadClassify posts goods_status to the category endpoint and
 * parses categories that each carry their own goods list. It then restores the earlier selection
 * by id, or falls back to the first category, and fills both adapters. It runs on start, on swipe
 * refresh and when the detail screen returns with request code 100. Tapping a category moves the
 * selection flag and swaps the goods list. Tapping a goods row opens its detail, and tapping its
 * action text posts that goods id to the status endpoint and removes the row on success.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOnLineListFragment extends BaseFragment {
    /**
     * Read from the fragment arguments in initView. It is sent with every category load and
     * decides the action label drawn on each goods row.
     */
    private int goods_status;
    @BindView(R.id.classifyRecyclerView)
    RecyclerView classifyRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private BaseQuickAdapter<ClassifyBean, BaseViewHolder> mClassifyAdapter;
    private BaseQuickAdapter<ClassifyBean.GoodsListBean, BaseViewHolder> mAdapter;
    private int mChooseCategory_id;
    /**
     * The currently selected category. It outlives each reload, so the selection can be restored
     * by comparing ids against the freshly parsed list.
     */
    private ClassifyBean chooseItem;

    /**
     * goods_status is stored in the arguments Bundle rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static GoodsOnLineListFragment newInstance(int goods_status) {
        GoodsOnLineListFragment fragment = new GoodsOnLineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goods_status", goods_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.framgent_goods_online_list;
    }

    @Override
    protected void initView() {
        // Assumes the fragment was created through newInstance; otherwise getArguments returns
        // null and this line throws.
        goods_status = getArguments().getInt("goods_status");
        // init must run first because the load callback writes into mAdapter, mClassifyAdapter and
        // swipeLayout, which init configures.
        init();
        loadClassify();
    }

    private void loadClassify() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_status", goods_status + "");
        post(Apis.getGoodsClassList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<ClassifyBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<ClassifyBean>>() {
                }.getType());
                if (list.size() > 0) {
                    // Keeps the earlier choice across reloads. For example, if category id 7 was
                    // chosen and the new list has id 7 at index 2, index 2 is flagged and its
                    // goods are shown. If id 7 is gone, the branch below falls back to index 0.
                    if (chooseItem != null) {
                        boolean isIn = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId() == chooseItem.getId()) {
                                list.get(i).setSelect(true);
                                mAdapter.setNewData(list.get(i).getGoods_list());
                                isIn = true;
                                break;
                            }
                        }
                        if (!isIn) {
                            chooseItem = list.get(0);
                            list.get(0).setSelect(true);
                            mAdapter.setNewData(list.get(0).getGoods_list());
                        }
                    } else {
                        chooseItem = list.get(0);
                        list.get(0).setSelect(true);
                        mAdapter.setNewData(list.get(0).getGoods_list());
                    }
                } else {
                    // An empty category list clears both the selection and the goods list, so no
                    // stale goods stay on screen.
                    chooseItem = null;
                    mAdapter.setNewData(null);
                }

                // The category adapter receives the list only after the select flag is set, so
                // convert draws the highlight on first bind.
                mClassifyAdapter.setNewData(list);
                // The refresh spinner is stopped on both the success and error paths, since a
                // swipe refresh also goes through this method.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void init() {
        swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClassify();
            }
        });
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) classifyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mClassifyAdapter = new BaseQuickAdapter<ClassifyBean, BaseViewHolder>(
                R.layout.item_goods_classify) {
            @Override
            protected void convert(BaseViewHolder helper, ClassifyBean item) {
                TextView itemView = (TextView) helper.itemView;
                itemView.setSelected(item.isSelect());
                itemView.setText(item.getName());
            }
        };
        classifyRecyclerView.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseItem = mClassifyAdapter.getItem(position);
                List<ClassifyBean> data = mClassifyAdapter.getData();
                // At most one category carries the select flag, so the loop clears the first
                // flagged row and stops. Only that row and the tapped row are redrawn.
                for (int i1 = 0; i1 < data.size(); i1++) {
                    if (data.get(i1).isSelect()) {
                        mClassifyAdapter.getItem(i1).setSelect(false);
                        mClassifyAdapter.notifyItemChanged(i1);
                        break;
                    }
                }
                chooseItem.setSelect(true);
                mClassifyAdapter.notifyItemChanged(position);
                mChooseCategory_id = chooseItem.getId();
                mAdapter.setNewData(chooseItem.getGoods_list());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(
                mAdapter = new BaseQuickAdapter<ClassifyBean.GoodsListBean, BaseViewHolder>(R.layout.item_goods_online_list) {
                    @Override
                    protected void convert(BaseViewHolder helper, ClassifyBean.GoodsListBean item) {
                        helper.setText(R.id.nameTv, item.getGoods_name());
                        TextView view = helper.itemView.findViewById(R.id.actionTv);
                        // goods_status 10 gets the first label with the action text unselected;
                        // any other status gets the second label with it selected.
                        if (goods_status == 10) {
                            view.setText("下架");
                            view.setSelected(false);
                        } else {
                            view.setText("上架");
                            view.setSelected(true);
                        }
                        ImageView goodsImage = helper.itemView.findViewById(R.id.goodsImageIv);
                        GlideHelper.INSTANCE.loadImage(goodsImage, item.getImages());
                        // Only spec_type "10" gets the first type label. Any other value,
                        // including null, gets the second.
                        if ("10".equals(item.getSpec_type())) {
                            helper.setText(R.id.typeTv, "类型：单规格");
                        } else {
                            helper.setText(R.id.typeTv, "类型：多规格");
                        }
                        TextView priceTv = helper.itemView.findViewById(R.id.priceTv);
                        // INVISIBLE rather than GONE keeps the price's space, so rows with and
                        // without a price stay aligned.
                        if (TextUtils.isEmpty(item.getGoods_price())) {
                            priceTv.setVisibility(View.INVISIBLE);
                        } else {
                            priceTv.setVisibility(View.VISIBLE);
                            helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());
                        }
                        helper.setText(R.id.sellCountTv, "销量：" + item.getSales_actual());
                        // Registering actionTv sends taps on it to the child-click listener below
                        // rather than to the row's item-click listener.
                        helper.addOnClickListener(R.id.actionTv);
                    }
                });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyBean.GoodsListBean item = mAdapter.getItem(position);
                // Request code 100 is the value onActivityResult checks before reloading.
                GoodsDetailActivity.startActivityForResult(GoodsOnLineListFragment.this, "" + item.getGoods_id(), 100);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyBean.GoodsListBean item = mAdapter.getItem(position);
                upGoods(item, position);
            }

            private void upGoods(ClassifyBean.GoodsListBean item, int position) {
                showProgress();
                Map<String, String> map = new HashMap<>();
                // A single goods id is sent under the "ids" key.
                map.put("ids", item.getGoods_id() + "");
                post(Apis.updatetGoodsStatus, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // The row is removed by the position captured at tap time, without
                        // reloading the categories.
                        mAdapter.remove(position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        // Failures of this action are shown in a dialog, while failures of the
                        // category load only show a toast.
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 100 triggers a reload, and chooseItem lets that reload keep
        // the current category selected.
        if (requestCode == 100) {
            loadClassify();
        }
    }
}
