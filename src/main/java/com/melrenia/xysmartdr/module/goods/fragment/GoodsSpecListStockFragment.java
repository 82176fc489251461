/*
 * Shows the specification rows of one goods item in a pull-to-refresh list with one editable price
 * per row, always using the item_spec_price layout and never asking for stock. A text watcher
 * copies each price edit into the row's SpecPriceListBean. save turns the rows into two-argument
 * SubmitSpecPriceEntity objects and posts them as JSON with goods_id to Apis.updateSpecPrice.
 * loadData reads Apis.specPriceList for the same goods_id and replaces the list each time; it runs
 * when the view is set up, on pull-to-refresh and after a successful save.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.module.goods.GoodsSpecManagerActivity;
import com.melrenia.xysmartdr.module.goods.bean.SpecPriceListBean;
import com.melrenia.xysmartdr.module.goods.bean.SubmitSpecPriceEntity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSpecListStockFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    private BaseQuickAdapter<SpecPriceListBean, BaseViewHolder> mAdpater;
    private String goods_id;

    /**
     * Only goods_id is passed. It goes into the arguments bundle that initView reads, so instances
     * must be created through this method.
     */
    public static GoodsSpecListStockFragment newInstance(String goods_id) {
        GoodsSpecListStockFragment goodsSpecListStockFragment = new GoodsSpecListStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id",goods_id);
        goodsSpecListStockFragment.setArguments(bundle);
        return goodsSpecListStockFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_spec_price_list;
    }

    @Override
    protected void initView() {
        goods_id = getArguments().getString("goods_id");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdpater = new BaseQuickAdapter<SpecPriceListBean, BaseViewHolder>(R.layout.item_spec_price) {
            @Override
            protected void convert(final BaseViewHolder helper, SpecPriceListBean item) {
                helper.setText(R.id.nameTv,""+item.getName());
                final EditText priceEt = helper.itemView.findViewById(R.id.priceEt);
                // On focus, the cursor moves to the end of non-empty text, so typing extends the
                // existing price.
                priceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            String s = priceEt.getText().toString().trim();
                            if (!TextUtils.isEmpty(s)) {
                                priceEt.setSelection(s.length());
                            }
                        }
                    }
                });
                priceEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes the text into goods_price of the bean at the holder's current
                        // adapter position; save reads these beans, not the views.
                        mAdpater.getData().get(helper.getAdapterPosition()).setGoods_price(priceEt.getText().toString());
                    }
                });
                // Empty or exactly "0" prices show as blank. The watcher is attached above, so
                // this setText also stores "" in the bean, and a row loaded at "0" must get a new
                // price before save accepts it.
                if (TextUtils.isEmpty(item.getGoods_price())||item.getGoods_price().equals("0")) {
                   helper.setText(R.id.priceEt,"");
                } else {
                    helper.setText(R.id.priceEt,""+item.getGoods_price());
                }
            }
        };
        recyclerView.setAdapter(mAdpater);
        loadData();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }



    /**
     * Checks rows in list order and returns at the first empty price, showing a hint that names
     * the row and sending nothing. When every price is filled, each row becomes an entity of SKU
     * id and price. Values are sent as typed; only emptiness is checked.
     */
    private void save() {
        List<SubmitSpecPriceEntity> submitSpecPriceBeans = new ArrayList<>();
        List<SpecPriceListBean> datas = mAdpater.getData();
        for (int i = 0; i < datas.size(); i++) {
            SpecPriceListBean bean = datas.get(i);
            String price=bean.getGoods_price();
            if(TextUtils.isEmpty(price)){
                showHintDialog(bean.getName()+"价格不能为空，请填写");
                return;
            }else{
                submitSpecPriceBeans.add(new SubmitSpecPriceEntity(bean.getSpec_sku_id(),price));
            }
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("item", GsonUtils.serializedToJson(submitSpecPriceBeans));
        post(Apis.updateSpecPrice, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // After success the list is reloaded and the host's isChange flag is cleared; the
                // cast expects GoodsSpecManagerActivity as the host.
                loadData();
                ((GoodsSpecManagerActivity)getActivity()).isChange=false;
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog( "错误：" + errorMessage);
            }
        });
    }


    @OnClick(R.id.saveBtn)
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.saveBtn:
                save();
                break;
        }
    }

    /**
     * Turns the spinner on, requests the rows for goods_id and swaps in the parsed list, dropping
     * unsaved edits. Both callbacks turn the spinner off, and errors show a toast.
     */
    public void loadData() {
        refreshLayout.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        post(Apis.specPriceList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<SpecPriceListBean> specAllListBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<SpecPriceListBean>>() {
                }.getType());
                mAdpater.setNewData(specAllListBeans);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast( "错误：" + errorMessage);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
