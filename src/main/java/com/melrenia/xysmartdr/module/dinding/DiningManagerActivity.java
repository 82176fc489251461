/*
 * Shows the shop's tables as a three-column grid loaded from the table-list API, and sends a tap
 * on a table either straight to ordering or to the dining detail screen.
 * GetRecyclerViewDataManager owns loading and pull-to-refresh, while the adapter's convert greys
 * out table icons by usage state. In shopkeeper mode (shopkeeper_model 1) the title's right action
 * is hidden and taps go to OrderGoodsActivity; otherwise goDetail checks the table's state and
 * reservations first. The detail screen is opened with request code 10, and a RESULT_OK return
 * with that code refreshes the grid.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

public class DiningManagerActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_manager);
        ButterKnife.bind(this);
        initView();
        // Shopkeeper mode hides the right-hand title action, which otherwise opens
        // PackageManagerActivity; the same flag is read again at tap time in onSimpleItemClick.
        if (UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
            titleLayout.setRightTextVisibility(View.GONE);
        }
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                startActivity(PackageManagerActivity.class);
            }
        });
    }

    private void initView() {
        // Each cell shows the table name and a status label, and the icon colour reflects
        // usage_state.
        mAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_dining_table_list) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {
                helper.setText(R.id.tableNameTv, "" + item.getName());
                ImageView iconIv = helper.itemView.findViewById(R.id.iconIv);
                // State 3 clears any colour filter so the icon shows in full colour. Clearing is
                // needed because a recycled view holder may still carry the grey filter from a
                // previous table. State 2 is greyed with no label, and any other state is greyed
                // and labelled unavailable.
                if (item.getUsage_state() == 3) {
                    helper.setText(R.id.useStatusTv, "");
                    iconIv.setColorFilter(null);
                } else if (item.getUsage_state() == 2) {
                    helper.setText(R.id.useStatusTv, "");
                    setImageFilter(iconIv, 0);
                } else {
                    helper.setText(R.id.useStatusTv, "不可用");
                    setImageFilter(iconIv, 0);
                }
            }
        };
        // Loading is delegated to the data manager. isInitData(true) fetches on init,
        // isLoadMore(false) means the whole list comes from one request, and the manager calls
        // back into the listener below for parsing and taps.
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .isInitData(true)
                .isLoadMore(false)
                .api(Apis.getTableLists)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // Parses the response's data JSON into TableListBean objects for the
                        // adapter; code and msg are not consulted here.
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<TableListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        TableListBean item = mAdapter.getItem(position);
                        // Shopkeeper mode skips goDetail's state and reservation checks and opens
                        // ordering directly, passing the table's code and name with actionType 4.
                        if (UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
                            Intent intent = new Intent(mContext, OrderGoodsActivity.class);
                            intent.putExtra("code", item.getCode());
                            intent.putExtra("actionType", 4);
                            intent.putExtra("tableName", item.getName());
                            startActivity(intent);
                        } else {
                            goDetail(item);
                        }
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // No extra request parameters are added, so the manager's own parameters
                        // are sent unchanged.
                        return params;
                    }
                }).init();
    }

    /**
     * Decides by usage_state. State 1 is blocked with a toast, and state 2 with a non-empty
     * reserve_list asks for confirmation first. Every other case opens DiningDetailActivity with
     * request code 10, the code onActivityResult listens for.
     */
    private void goDetail(TableListBean item) {
        if (item.getUsage_state() == 1) {
            showToast("餐桌不可用");
        } else {
            if (item.getUsage_state() == 2) {
                if (item.getReserve_list() != null && item.getReserve_list().size() > 0) {
                    StringBuilder hint = new StringBuilder();
                    hint.append("温馨提示：" + item.getName() + " ");
                    // Appends one time-slot word per reservation: time_type 1, 2 and 3 map to
                    // morning, noon and evening, and any other value adds nothing. For example,
                    // two reservations of types 1 and 3 give the table name, then morning and
                    // evening, then the question whether to open the table anyway.
                    for (TableListBean.ReserveListBean reserveListBean : item.getReserve_list()) {
                        if (reserveListBean.getTime_type() == 1) {
                            hint.append("早上 ");
                        } else if (reserveListBean.getTime_type() == 2) {
                            hint.append("中午 ");
                        } else if (reserveListBean.getTime_type() == 3) {
                            hint.append("晚上 ");
                        }
                    }
                    hint.append("有客户预定，请确定是否开桌");
                    DialogUtils.showDialog(mContext, hint.toString(), new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            DiningDetailActivity.startActivityForResult(mActivity, item, 10);
                        }
                    });
                } else {
                    DiningDetailActivity.startActivityForResult(mActivity, item, 10);
                }
            } else {
                DiningDetailActivity.startActivityForResult(mActivity, item, 10);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen (request code 10) reloads the grid, so
        // changed table states show up.
        if (RESULT_OK == resultCode) {
            if (requestCode == 10) {
                recyclerViewDataManager.startRefresh();
            }
        }
    }


    /**
     * 把图片变成黑白灰色
     *
     * @param images 图片控件
     * @param value  饱和度
     */
    private void setImageFilter(ImageView images, int value) {
        // setSaturation(0) removes all colour, so the value 0 used by convert renders the icon in
        // greyscale, while 1 would keep the original colours.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(value);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        images.setColorFilter(filter);
    }
}
