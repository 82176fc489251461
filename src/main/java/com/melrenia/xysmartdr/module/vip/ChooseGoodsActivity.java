/*
 * Lets the user pick one dish from a catalogue grouped by category and returns its id, name, price
 * and image to the caller. loadClassify fetches all categories with their goods in one request,
 * fills the category list and shows the goods of the chosen category; pull-to-refresh repeats the
 * same request. The chosen category is kept in chooseItem across refreshes and marked in the
 * adapter by each bean's select flag. Tapping a goods row opens its detail page, while a child
 * click inside the row ends the screen with that dish's data through upGoods.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.goods.CreateEditGoodsActivity;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.goods.adapter.GoodsListAdapter;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

public class ChooseGoodsActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classifyRecyclerView)
    RecyclerView classifyRecyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private GoodsListAdapter mAdapter;
    private BaseQuickAdapter<ClassifyBean, BaseViewHolder> mClassifyAdapter;
    /**
     * Category whose goods are shown; it is null until the first load. After a refresh it is
     * matched by id, because the reload brings new bean objects.
     */
    private ClassifyBean chooseItem;
    private int mChooseCategory_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods_coupon);
        ButterKnife.bind(this);
        initView();
        loadClassify();
    }

    private void loadClassify() {
        showProgress();
        post(Apis.getGoodsClassList, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int resultCode, String msg, String data) {
                hideProgress();
                List<ClassifyBean> listBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<ClassifyBean>>() {
                }.getType());
                // On an empty response the goods list keeps whatever it showed before, and only
                // the category list is emptied.
                if (listBeans.size() > 0) {
                    // Re-selects the previously chosen category by id. If it is gone, or nothing
                    // was chosen yet, the first category becomes the choice. E.g. a chosen id of 7
                    // with categories 3, 7 and 9 keeps 7, while categories 3 and 9 fall back to 3.
                    if (chooseItem != null) {
                        boolean isContain = false;
                        for (int i = 0; i < listBeans.size(); i++) {
                            ClassifyBean classifyBean = listBeans.get(i);
                            if (classifyBean.getId() == chooseItem.getId()) {
                                isContain = true;
                                classifyBean.setSelect(true);
                                mAdapter.setNewData(listBeans.get(i).getGoods_list());
                                break;
                            }
                        }
                        if (!isContain) {
                            chooseItem = listBeans.get(0);
                            listBeans.get(0).setSelect(true);
                            mAdapter.setNewData(listBeans.get(0).getGoods_list());
                        }
                    } else {
                        chooseItem = listBeans.get(0);
                        listBeans.get(0).setSelect(true);
                        mAdapter.setNewData(listBeans.get(0).getGoods_list());
                    }
                }
                mClassifyAdapter.setNewData(listBeans);
                // Stops the pull-to-refresh spinner on both success and error. It also runs after
                // the first load, which was not started by a pull.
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


    private void initView() {
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Opens the goods editor with request code 101.
                startActivityForResult(CreateEditGoodsActivity.class, 101);
            }
        });
        swipeLayout.setColorSchemeColors(Color.rgb(0xf2, 0x98, 0x39));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClassify();
            }
        });
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) classifyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        classifyRecyclerView.setAdapter(mClassifyAdapter = new BaseQuickAdapter<ClassifyBean, BaseViewHolder>(R.layout.item_goods_classify) {
            @Override
            protected void convert(BaseViewHolder helper, ClassifyBean item) {
                // The item layout's root is the TextView itself, and its selected state mirrors
                // the bean's select flag.
                TextView itemView = (TextView) helper.itemView;
                itemView.setSelected(item.isSelect());
                itemView.setText(item.getName());
            }
        });
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseItem = mClassifyAdapter.getItem(position);
                // Clears the first flagged category and refreshes that row, then flags and
                // refreshes the tapped one, so one category stays flagged. Tapping the row that is
                // already chosen clears and then re-flags that same row.
                List<ClassifyBean> datas = mClassifyAdapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    ClassifyBean bean = datas.get(i);
                    if (bean.isSelect()) {
                        ClassifyBean classifyBean = mClassifyAdapter.getItem(i);
                        classifyBean.setSelect(false);
                        mClassifyAdapter.notifyItemChanged(i);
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
        recyclerView.setAdapter(mAdapter = new GoodsListAdapter(1));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyBean.GoodsListBean item = mAdapter.getItem(position);
                // A row tap only opens the detail page and returns nothing to the caller; picking
                // a dish goes through the child click below.
                GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);
            }
        });
        // Any child click that GoodsListAdapter registers returns the dish; that adapter decides
        // which child views are clickable.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                upGoods(position);
            }
        });
    }

    /**
     * Returns the dish at the given position and finishes. Spec type "10" sends the real price,
     * and any other type sends a fixed text label in its place, so the caller can receive a
     * non-numeric goodsPrice.
     */
    private void upGoods(int position) {
        ClassifyBean.GoodsListBean bean = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("goodsId",bean.getGoods_id());
        intent.putExtra("goodsName",bean.getGoods_name());
        if ("10".equals(bean.getSpec_type())){
            intent.putExtra("goodsPrice",bean.getGoods_price());
        } else {
            intent.putExtra("goodsPrice","多规格菜品");
        }
        intent.putExtra("goodsImage",bean.getImages());
        setResult(RESULT_OK,intent);
        finish();
    }
}
