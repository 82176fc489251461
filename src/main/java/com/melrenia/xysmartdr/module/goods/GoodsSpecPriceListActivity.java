/*
 * Shows the price of every spec of one goods item in an editable list and saves them all in one
 * request. loadData() fills the adapter from the server. Each row copies its typed price into its
 * bean only when the price field loses focus, so the title's right button clears focus before
 * save() reads the beans. save() rejects the whole batch at the first empty or "0" price;
 * otherwise it posts the list as JSON and closes the screen on success.
 */
package com.melrenia.xysmartdr.module.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.goods.bean.SpecPriceListBean;
import com.melrenia.xysmartdr.module.goods.bean.SubmitSpecPriceEntity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSpecPriceListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String goods_id;

    private BaseQuickAdapter<SpecPriceListBean, BaseViewHolder> mAdpater;

    public static void startActivity(Context mContext, String goods_id) {
        Intent intent = new Intent(mContext, GoodsSpecPriceListActivity.class);
        intent.putExtra("goods_id", goods_id);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_spec_price_list);
        ButterKnife.bind(this);

        goods_id = getIntent().getStringExtra("goods_id");

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Clearing focus fires the focused row's listener, which copies its text into the
                // bean; without this step the last edited price would be missing from save().
                View focused = getCurrentFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
                save();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdpater = new BaseQuickAdapter<SpecPriceListBean, BaseViewHolder>(R.layout.item_spec_price) {
            @Override
            protected void convert(BaseViewHolder helper, SpecPriceListBean item) {
                helper.setText(R.id.nameTv, item.getName() + "");
                EditText priceEt = helper.itemView.findViewById(R.id.priceEt);

                // A new listener is set on every bind, replacing the one left on a recycled view,
                // so each field writes only to the item it currently shows.
                priceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            item.setGoods_price(priceEt.getText().toString());
                        }
                    }
                });

                // Empty and exactly "0" prices show as a blank field, matching the two values
                // save() refuses; "0.00" is not equal to "0" and is shown as stored.
                if (TextUtils.isEmpty(item.getGoods_price()) || item.getGoods_price().equals("0")) {
                    helper.setText(R.id.priceEt, "");
                } else {
                    helper.setText(R.id.priceEt, item.getGoods_price() + "");
                }
            }
        });
        loadData();
    }

    private void save() {
        List<SubmitSpecPriceEntity> submitList = new ArrayList<>();
        List<SpecPriceListBean> data = mAdpater.getData();
        // Checks rows in list order and stops at the first bad one, so only that row's name
        // appears in the dialog and nothing is posted; a price such as "0.0" passes, because only
        // the exact string "0" is refused.
        for (int i = 0; i < data.size(); i++) {
            SpecPriceListBean bean = data.get(i);
            String goods_price = bean.getGoods_price();
            if (TextUtils.isEmpty(goods_price)) {
                showHintDialog(bean.getName() + "价格不能为空，请填写");
                return;
            } else if (goods_price.equals("0")) {
                showHintDialog(bean.getName() + "价格不能为0，请填写");
                return;
            }
            submitList.add(new SubmitSpecPriceEntity(bean.getSpec_sku_id(), goods_price));
        }

        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // The item field carries the spec_sku_id and price pairs serialized into one JSON string.
        map.put("item", GsonUtils.serializedToJson(submitList));
        post(Apis.updateSpecPrice, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                showToast(msg);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog("错误：" + errorMessage);

            }
        });


    }

    /**
     * Replaces the adapter's data with the server's spec list for goods_id; on error the list
     * stays as it was and the message is toasted.
     */
    private void loadData() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        post(Apis.specPriceList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<SpecPriceListBean> specList = GsonUtils.jsonToBeanList(data, new TypeToken<List<SpecPriceListBean>>() {
                }.getType());
                mAdpater.setNewData(specList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast("错误：" + errorMessage);
            }
        });
    }
}
