/*
 * Shows the specification rows of one goods item in a pull-to-refresh list, where each row's price
 * can be edited in place, and its stock count too when stock_status is "1". Text watchers copy
 * every edit straight into the adapter's SpecPriceListBean objects, so save reads the adapter data
 * rather than the views. save checks each row, packs the rows into SubmitSpecPriceEntity objects
 * serialized to JSON, and posts them with goods_id to Apis.updateSpecPrice. loadData fetches
 * Apis.specPriceList for the same goods_id and replaces the list; it runs on first display, on
 * pull-to-refresh and after a successful save.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class GoodsSpecListPriceFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    private BaseQuickAdapter<SpecPriceListBean, BaseViewHolder> mAdpater;
    private String goods_id;
    /**
     * The value is only ever compared with "1". That value picks the stock row layout, binds the
     * stock field and makes save require and send a stock number; any other value gives price-only
     * rows.
     */
    private String stock_status;//"1"-需要库存

    /**
     * Stores both values in the arguments bundle under the keys initView reads back, so the
     * fragment must be created here for getArguments to hold them.
     */
    public static GoodsSpecListPriceFragment newInstance(String goods_id, String stock_status) {
        GoodsSpecListPriceFragment goodsSpecListPriceFragment = new GoodsSpecListPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        bundle.putString("stock_status", stock_status);
        goodsSpecListPriceFragment.setArguments(bundle);
        return goodsSpecListPriceFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_spec_price_list;
    }

    @Override
    protected void initView() {
        goods_id = getArguments().getString("goods_id");
        stock_status = getArguments().getString("stock_status");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdpater = new BaseQuickAdapter<SpecPriceListBean, BaseViewHolder>("1".equals(stock_status) ? R.layout.item_spec_price_stock : R.layout.item_spec_price) {
            @Override
            protected void convert(final BaseViewHolder helper, SpecPriceListBean item) {
                helper.setText(R.id.nameTv, "" + item.getName());


                EditText priceEt = helper.itemView.findViewById(R.id.priceEt);
                TextView view = helper.itemView.findViewById(R.id.tv);


                final EditText stockNumEt = helper.itemView.findViewById(R.id.stockNumEt);
                // Only the stock layout chosen above is expected to contain stockNumEt, so it is
                // touched only under the same "1" test.
                if (stock_status.equals("1")) {

                    stockNumEt.setText("" + item.getStock_num());

                    // When the field gains focus, the cursor moves to the end of any non-empty
                    // text, so typing extends the current number.
                    stockNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                String s = stockNumEt.getText().toString().trim();
                                if (!TextUtils.isEmpty(s)) {
                                    stockNumEt.setSelection(s.length());
                                }
                            }
                        }
                    });
                    stockNumEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Copies the typed text into the bean at the holder's current adapter
                            // position, which is what save later validates and submits; clearing
                            // the field stores an empty string, and save then refuses that row.
                            mAdpater.getData().get(helper.getAdapterPosition()).setStock_num(stockNumEt.getText().toString());
                        }
                    });
                }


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
                        mAdpater.getData().get(helper.getAdapterPosition()).setGoods_price(priceEt.getText().toString());
                    }
                });

                // An empty price or exactly "0" is shown as a blank field. The price watcher is
                // already attached, so setting "" here also writes "" into the bean. A row loaded
                // with price "0" therefore stays empty in the data, and save refuses it until a
                // price is typed. "0.00" does not match and is shown as it is.
                if (TextUtils.isEmpty(item.getGoods_price()) || item.getGoods_price().equals("0")) {
                    helper.setText(R.id.priceEt, "");
                } else {
                    helper.setText(R.id.priceEt, "" + item.getGoods_price());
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
     * Checks rows in list order and stops at the first problem: an empty price, or an empty stock
     * number when stock is required, shows a hint naming that row, and nothing is sent. For rows
     * A, B, C with B's price empty, A is packed, then B triggers the hint and the request never
     * goes out. Only emptiness is checked; the values are sent as typed.
     */
    private void save() {
        List<SubmitSpecPriceEntity> submitSpecPriceBeans = new ArrayList<>();
        List<SpecPriceListBean> datas = mAdpater.getData();
        for (int i = 0; i < datas.size(); i++) {
            SpecPriceListBean bean = datas.get(i);
            String price = bean.getGoods_price();
            if (TextUtils.isEmpty(price)) {
                showHintDialog(bean.getName() + "价格不能为空，请填写");
                return;
            } else {
                if (stock_status.equals("1")) {//需要库存
                    String stock_num = bean.getStock_num();
                    if (TextUtils.isEmpty(stock_num)) {
                        showHintDialog(bean.getName() + "库存不能为空，请填写");
                        return;
                    } else {
                        // Stock mode uses the three-argument entity, which carries stock_num; the
                        // branch below uses the two-argument form with only the SKU id and price.
                        submitSpecPriceBeans.add(new SubmitSpecPriceEntity(bean.getSpec_sku_id(), price, stock_num));
                    }
                } else {//不需要库存
                    submitSpecPriceBeans.add(new SubmitSpecPriceEntity(bean.getSpec_sku_id(), price));
                }
            }
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // All rows are sent as one JSON array string under the item key, next to goods_id.
        map.put("item", GsonUtils.serializedToJson(submitSpecPriceBeans));
        post(Apis.updateSpecPrice, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // Reloads the list from the server, then clears the host's isChange flag; the cast
                // on the next line requires the host to be GoodsSpecManagerActivity.
                loadData();
                ((GoodsSpecManagerActivity) getActivity()).isChange = false;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog("错误：" + errorMessage);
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
     * Shows the refresh spinner, posts goods_id and replaces the whole adapter list with the
     * parsed result, which discards any unsaved edits. The spinner is turned off on both success
     * and error.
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
                showToast("错误：" + errorMessage);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
