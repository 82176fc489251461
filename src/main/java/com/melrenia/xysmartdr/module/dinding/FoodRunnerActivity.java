/*
 * Lets staff mark dishes as served, table by table. A left list shows tables and a right list
 * shows the selected table's dishes, grouped into waiting, served and returned sections.
 * loadTableList fetches the tables and selects the first one. loadTableGoodsDetail fetches the
 * order of chooseTableItem and rebuilds the right list with header rows, and checkGoods posts a
 * served count for one dish and then reloads that detail. chooseTableItem is the state shared by
 * all three: tapping a table changes it, and the title's right action reloads everything. The
 * progress indicator opened by loadTableList or checkGoods on success is closed inside
 * loadTableGoodsDetail.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.dinding.adapter.DinnerFoodRunnerAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodRunnerActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.classifyRecyclerView)
    RecyclerView classifyRecyclerView;
    @BindView(R.id.currentTableNameTv)
    TextView currentTableNameTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Table whose order is shown on the right. It is set by loadTableList to the first table and
     * by taps on the left list, and checkGoods reads it for the order id.
     */
    private TableListBean chooseTableItem;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mTableAdapter;
    private DinnerFoodRunnerAdapter mTableOrderGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_runner);
        ButterKnife.bind(this);
        initView();
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                loadTableList();
            }
        });
        loadTableList();
    }


    private void initView() {
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Change animations are turned off so the notifyDataSetChanged after a selection repaints
        // the rows without the default cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) classifyRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        classifyRecyclerView.setAdapter(mTableAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_list_left_menu) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {
                // The item layout's root view is itself the TextView, and its selected state marks
                // the chosen table.
                TextView itemTitleTv = (TextView) helper.itemView;
                itemTitleTv.setSelected(item.isSelect());
                itemTitleTv.setText(item.getName());
            }
        });
        mTableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseTableItem = mTableAdapter.getItem(position);
                List<TableListBean> data = mTableAdapter.getData();
                // Exactly one item ends up selected: the tapped position is set true and every
                // other row false. The whole list is then redrawn and the tapped table's dishes
                // are loaded.
                for (int i = 0; i < data.size(); i++) {
                    TableListBean goodsBean = data.get(i);
                    if (position == i) {
                        mTableAdapter.getItem(i).setSelect(true);
                    } else {
                        mTableAdapter.getItem(i).setSelect(false);
                    }
                }
                mTableAdapter.notifyDataSetChanged();
                loadTableGoodsDetail();

            }
        });
        //当前餐桌的菜品
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mTableOrderGoodsAdapter = new DinnerFoodRunnerAdapter());
        mTableOrderGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Tapping a child view of a dish row starts marking it as served. A weighed dish (is_weigh
        // 1) is labelled with its name followed by weigh_num and unit; other dishes use the name
        // alone.
        mTableOrderGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerOrderInfoBean.GoodsBean item = mTableOrderGoodsAdapter.getItem(position);
                String name = "";
                if (item.getIs_weigh() == 1) {
                    name = item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit();
                } else {
                    name = item.getGoods_name();
                }
                // With more than one portion, the user picks how many to serve. The option meaning
                // all is turned into the full total, so total_num 4 sends "4", and any other
                // choice is sent as picked. A single portion only needs confirmation and always
                // sends "1".
                if (item.getTotal_num() > 1) {
                    DialogUtils.showChooseCountDialog(mContext, "菜品【" + name + "】共" + item.getTotal_num() + "份\n请选择此次上菜的数量", "请选择上菜数量", item.getTotal_num(), "确定划菜", "再等等", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String value) {
                            checkGoods(item, value.equals("全部") ? String.valueOf(item.getTotal_num()) : value);
                        }
                    });
                } else {
                    DialogUtils.showDialog(mContext, "确认菜品【" + name + "】与桌号对应吗？", "确定划菜", "再等等", new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            checkGoods(item, "1");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a served update for one dish on the selected table's order, always with type 1.
     * spec_sku_id and sku_id are added only when non-empty, and weigh_num only for weighed dishes,
     * so absent variants are left out rather than sent empty.
     */
    private void checkGoods(DinnerOrderInfoBean.GoodsBean item, String actionNum) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", chooseTableItem.getOrder_id() + "");
        params.put("goods_id", item.getGoods_id() + "");
        params.put("goods_num", actionNum);
        params.put("type", "1");
        if (!TextUtils.isEmpty(item.getSpec_sku_id())) {
            params.put("spec_sku_id", item.getSpec_sku_id());
        }
        if (!TextUtils.isEmpty(item.getSku_id())) {
            params.put("sku_id", item.getSku_id());
        }
        if (item.getIs_weigh() == 1) {
            params.put("weigh_num", item.getWeigh_num() + "");
        }
        post(Apis.updateGoodsStatus, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // On success the detail reload both refreshes the sections and closes the progress
                // shown above; on error the progress is closed here.
                showToast(msg);
                loadTableGoodsDetail();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    private void loadTableList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("replace", "2");
        post(Apis.getTableList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<TableListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<TableListBean>>() {
                }.getType());

                // A non-empty list makes its first table both chooseTableItem and the selected
                // adapter row, and the detail load takes over the open progress indicator. An
                // empty list closes the progress and tells the user no guests have opened a table.
                if (list.size() > 0) {
                    chooseTableItem = list.get(0);
                    list.get(0).setSelect(true);
                    loadTableGoodsDetail();
                    mTableAdapter.setNewData(list);
                } else {
                    hideProgress();
                    showHintDialog("当前没有客人开桌！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Rebuilds the right list for chooseTableItem. A null selection only shows an error toast. An
     * order_id of 0 means the table has no order, so the list is emptied and the name is marked as
     * not opened without any request.
     */
    private void loadTableGoodsDetail() {
        if (chooseTableItem == null) {
            showToast("桌号信息有误！");
            return;
        }
        if (chooseTableItem.getOrder_id() == 0) {
            hideProgress();
            currentTableNameTv.setText(chooseTableItem.getName() + "( 未开桌 )");
            mTableOrderGoodsAdapter.getData().clear();
            mTableOrderGoodsAdapter.notifyDataSetChanged();
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", chooseTableItem.getOrder_id() + "");
        post(Apis.getOrderDetails, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                DinnerOrderInfoBean dinnerOrderInfoBean = GsonUtils.jsonToBean(data, DinnerOrderInfoBean.class);
                // The list is cleared first so a reload never duplicates rows. Each non-empty
                // section is then appended as a header item (itemType 1) with its title and count,
                // followed by its dishes, in the order waiting, served, returned.
                mTableOrderGoodsAdapter.getData().clear();
                mTableOrderGoodsAdapter.notifyDataSetChanged();
                mTableOrderGoodsAdapter.setI(1);
                //待上菜
                List<DinnerOrderInfoBean.GoodsBean> wait_goods_list = dinnerOrderInfoBean.getWait_goods_list();
                int listWaitSize = getGoodsCount(wait_goods_list);
                if (wait_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean item = new DinnerOrderInfoBean.GoodsBean();
                    item.setItemType(1);
                    item.setTypeTitle("待上菜（" + listWaitSize + "）");
                    mTableOrderGoodsAdapter.addData(item);
                    mTableOrderGoodsAdapter.addData(wait_goods_list);
                }
                //已上菜
                List<DinnerOrderInfoBean.GoodsBean> complete_goods_list = dinnerOrderInfoBean.getComplete_goods_list();
                int listCompleteSize = getGoodsCount(complete_goods_list);
                if (complete_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean item = new DinnerOrderInfoBean.GoodsBean();
                    item.setItemType(1);
                    item.setTypeTitle("已上菜（" + listCompleteSize + "）");
                    mTableOrderGoodsAdapter.addData(item);
                    mTableOrderGoodsAdapter.addData(complete_goods_list);
                }
                //已退菜
                List<DinnerOrderInfoBean.GoodsBean> cancel_goods_list = dinnerOrderInfoBean.getCancel_goods_list();
                int listCancelSize = getGoodsCount(cancel_goods_list);
                if (cancel_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean item = new DinnerOrderInfoBean.GoodsBean();
                    item.setItemType(1);
                    item.setTypeTitle("已退菜（" + listCancelSize + "）");
                    mTableOrderGoodsAdapter.addData(item);
                    mTableOrderGoodsAdapter.addData(cancel_goods_list);
                }
                // The heading total sums portions across all three sections; for example, 3
                // waiting, 2 served and 1 returned show as 6 dishes.
                currentTableNameTv.setText(chooseTableItem.getName() + " 【" + (listWaitSize + listCompleteSize + listCancelSize) + "道菜】");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Counts portions rather than rows by summing total_num. Rows with 2 and 3 portions give 5,
     * and an empty list gives 0.
     */
    private int getGoodsCount(List<DinnerOrderInfoBean.GoodsBean> list) {
        int count = 0;
        for (DinnerOrderInfoBean.GoodsBean bean : list) {
            count += bean.getTotal_num();
        }
        return count;
    }
}
