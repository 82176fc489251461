/*
 * Shows one table's current dining order and runs the actions that change it. The launcher passes
 * the table bean as an intent extra. onCreate either loads the existing order (usage_state 3) or
 * asks for a head count, opens the table through setDinnerPeople and moves on to
 * OrderGoodsActivity. Serving, returning, head-count changes and off-menu dishes each end by
 * calling getOrderInfo, which rebuilds the grouped list and the totals. dinnerOrderInfoBean stays
 * null until the first successful load, and isOrderSuccess decides in close whether the launcher
 * receives RESULT_OK.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.dinding.adapter.DinnerOrderListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.utils.UIUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐桌详情
 */
public class DiningDetailActivity extends BaseActivity {


    @BindView(R.id.orderNoTv)
    TextView orderNoTv;
    @BindView(R.id.totalTeaPriceTv)
    TextView totalTeaPriceTv;
    @BindView(R.id.totalPeopleTv)
    TextView totalPeopleTv;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.goodsCountTV)
    TextView goodsCountTV;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.updateTimeTv)
    TextView updateTimeTv;
    @BindView(R.id.addTeaTv)
    TextView addTeaTv;
    @BindView(R.id.addGoodsTv)
    TextView addGoodsTv;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.backGoodsTv)
    TextView backGoodsTv;
    @BindView(R.id.checkOutTv)
    TextView checkOutTv;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    /**
     * Table handed over by the launcher. Its order_id, usage_state, name and code are overwritten
     * in place after ordering or a table change, and later requests read them from here.
     */
    private TableListBean tableListBean;
    private DinnerOrderListAdapter adapter;
    /**
     * Built on the first showMorePop call and reused for every later one.
     */
    private PopupWindow popupWindow;
    /**
     * Set once a head count has been entered in the opening dialog, so that the dialog's dismiss
     * listener does not finish the screen.
     */
    boolean isFirstEnterChoose = false;
    /**
     * When true, close sets RESULT_OK before finishing. It is set after a new order, a checkout, a
     * table change or a cancellation.
     */
    private boolean isOrderSuccess;

    /**
     * Starts this screen for a result. The extra key "TableBea" must match the key read back in
     * onCreate.
     */
    public static void startActivityForResult(BaseActivity activity, TableListBean tableListBean, int requestCode) {
        Intent intent = new Intent(activity, DiningDetailActivity.class);
        intent.putExtra("TableBea", tableListBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_detail);
        ButterKnife.bind(this);
        // onCreate depends on this extra being present, because tableListBean is dereferenced
        // right after it.
        tableListBean = (TableListBean) getIntent().getSerializableExtra("TableBea");
        // The add-people and checkout buttons start hidden. They are shown only for a table
        // already in use or after an order has loaded.
        addTeaTv.setVisibility(View.GONE);
        checkOutTv.setVisibility(View.GONE);
        // State 3 is treated as an occupied table: the order is fetched at once. Any other state
        // prompts for the number of diners first.
        if (tableListBean.getUsage_state() == 3) {
            titleLayout.setTitle(tableListBean.getName() + "-就餐中");
            addTeaTv.setVisibility(View.VISIBLE);
            checkOutTv.setVisibility(View.VISIBLE);
            getOrderInfo();
        } else {
            titleLayout.setTitle(tableListBean.getName() + "-未开桌");
            // The same upper bound of 28 is passed to the head-count chooser here, in orderGoods
            // and when adding people.
            DialogUtils.showChooseDinnerPeopleDialog(mContext, "请选择就餐人数", 28, new DialogUtils.DialogOnInputImpl() {
                @Override
                public void onInput(String inputName) {
                    isFirstEnterChoose = true;
                    setDinnerPeople(inputName);
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFirstEnterChoose) {
                        finish();
                    }
                }
            });
        }

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                clickQuick(v);
                // The refresh does nothing while no order id is positive, for example on a table
                // that has not been opened.
                if (tableListBean.getOrder_id() <= 0) return;
                getOrderInfo();
            }

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });


        // This layout manager refuses vertical scrolling, so the order list itself never scrolls.
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        orderRecyclerView.setAdapter(adapter = new DinnerOrderListAdapter());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerOrderInfoBean.GoodsBean item = DiningDetailActivity.this.adapter.getItem(position);
                // Only pending dishes can be marked as served. getOrderInfo sets runStatus 1 on
                // the wait list alone, so header rows and served or returned items are ignored.
                // Items with goods_id 0 are ignored too.
                if (item.getRunStatus() == 1 && item.getGoods_id() > 0) {
                    String name;
                    // Weighed items show weight and unit, e.g. name "Fish", weigh_num 1.5, unit
                    // "kg" gives "Fish 1.5kg".
                    if (item.getIs_weigh() == 1) {
                        name = item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit();
                    } else {
                        name = item.getGoods_name();
                    }

                    // With several portions the user picks how many to serve. "全部" is turned into
                    // the full count, e.g. total_num 3 sends "3".
                    if (item.getTotal_num() > 1) {
                        DialogUtils.showChooseCountDialog(mContext,
                                "菜品【" + name + "】" + "共" + item.getTotal_num() + "份\n请选择此次上菜的数量",
                                "请选择上菜数量", item.getTotal_num(), "确定划菜", "再等等", new DialogUtils.DialogOnInputImpl() {
                                    @Override
                                    public void onInput(String mInputName) {
                                        String actionNum;
                                        if (mInputName.equals("全部")) {
                                            actionNum = String.valueOf(item.getTotal_num());
                                        } else {
                                            actionNum = mInputName;
                                        }
                                        checkGoods(item, actionNum);
                                    }
                                });
                    } else {
                        // A single portion needs only a confirmation and always sends a quantity
                        // of 1.
                        DialogUtils.showDialog(mContext, "确认菜品【" + name + "】与桌号对应吗？", "确定划菜", "再等等", new DialogUtils.DialogImpl() {
                            @Override
                            public void onOk() {
                                checkGoods(item, "1");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 确认桌号划菜
     *
     * @param item
     * @param actionNum
     */
    private void checkGoods(DinnerOrderInfoBean.GoodsBean item, String actionNum) {
        // Marks a quantity of one dish as served (type 1) on the same endpoint that backGoods uses
        // with type 2. It reads dinnerOrderInfoBean, which is always loaded here because list
        // items only exist after getOrderInfo. The sku, spec and weight fields are sent only when
        // the item has them.
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("order_id", dinnerOrderInfoBean.getId() + "");
        mParams.put("goods_id", item.getGoods_id() + "");
        mParams.put("goods_num", actionNum);
        mParams.put("type", "1");
        if (!TextUtils.isEmpty(item.getSpec_sku_id())) {
            mParams.put("spec_sku_id", item.getSpec_sku_id());
        }
        if (!TextUtils.isEmpty(item.getSku_id())) {
            mParams.put("sku_id", item.getSku_id());
        }
        if (item.getIs_weigh() == 1) {
            mParams.put("weigh_num", item.getWeigh_num() + "");
        }

        post(Apis.updateGoodsStatus, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The progress indicator is not hidden here. getOrderInfo shows it again and hides
                // it when its own request finishes.
                showToast(msg);
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Without isOrderSuccess no result is set, so the launcher gets Android's default
     * RESULT_CANCELED.
     */
    private void close() {
        if (isOrderSuccess) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through close so that the result is still reported. Returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Null until the first successful getOrderInfo. The checkout, return-dish and reduce-people
     * actions check it before use.
     */
    private DinnerOrderInfoBean dinnerOrderInfoBean;

    /**
     * 查询订单详情
     */
    private void getOrderInfo() {
        // Fetches the order by the table's current order id. On success it redraws every total,
        // the title and the grouped list; on failure it offers a retry.
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", tableListBean.getOrder_id() + "");
        post(Apis.getOrderDetails, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                dinnerOrderInfoBean = GsonUtils.jsonToBean(data, DinnerOrderInfoBean.class);
                // Also switches the screen to the in-use state, which is needed when the order was
                // just created from an unopened table.
                titleLayout.setTitle(tableListBean.getName() + "-就餐中");
                addTeaTv.setVisibility(View.VISIBLE);
                checkOutTv.setVisibility(View.VISIBLE);
                addGoodsTv.setText("加菜");
                totalTeaPriceTv.setText(dinnerOrderInfoBean.getEat().getTotal_price() + "");
                totalPeopleTv.setText(dinnerOrderInfoBean.getEat().getTotal_num() + "");
                totalPriceTv.setText(dinnerOrderInfoBean.getTotal_price() + "");
                orderNoTv.setText("订单号： " + dinnerOrderInfoBean.getOrder_no());
                updateTimeTv.setText(TimeUtils.timeStamp2Date(dinnerOrderInfoBean.getUpdatetime() + "", "yyyy-MM-dd HH:mm:ss"));

                // The list is cleared before refilling so that repeated refreshes do not duplicate
                // rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                adapter.setI(1);

                // Each non-empty group gets a header row (itemType 1) whose title holds the
                // group's portion sum, followed by its goods. For example, pending items with
                // total_num 2 and 1 give the header "待上菜（3）". An empty group adds no header.
                List<DinnerOrderInfoBean.GoodsBean> wait_goods_list = dinnerOrderInfoBean.getWait_goods_list();
                int goodsCount1 = getGoodsCount(wait_goods_list);
                if (wait_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean mGoodsBean = new DinnerOrderInfoBean.GoodsBean();
                    mGoodsBean.setItemType(1);
                    mGoodsBean.setTypeTitle("待上菜（" + goodsCount1 + "）");
                    adapter.addData(mGoodsBean);
                    for (DinnerOrderInfoBean.GoodsBean mOrderInfoBean : wait_goods_list) {
                        // Only pending items are flagged as servable, which the item click handler
                        // checks.
                        mOrderInfoBean.setRunStatus(1);
                    }
                    adapter.addData(wait_goods_list);
                }

                List<DinnerOrderInfoBean.GoodsBean> complete_goods_list = dinnerOrderInfoBean.getComplete_goods_list();
                int goodsCount2 = getGoodsCount(complete_goods_list);
                if (complete_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean mGoodsBean = new DinnerOrderInfoBean.GoodsBean();
                    mGoodsBean.setItemType(1);
                    mGoodsBean.setTypeTitle("已上菜（" + goodsCount2 + "）");
                    adapter.addData(mGoodsBean);
                    adapter.addData(complete_goods_list);
                }

                List<DinnerOrderInfoBean.GoodsBean> cancel_goods_list = dinnerOrderInfoBean.getCancel_goods_list();
                int goodsCount3 = getGoodsCount(cancel_goods_list);
                if (cancel_goods_list.size() > 0) {
                    DinnerOrderInfoBean.GoodsBean mGoodsBean = new DinnerOrderInfoBean.GoodsBean();
                    mGoodsBean.setItemType(1);
                    mGoodsBean.setTypeTitle("已退菜（" + goodsCount3 + "）");
                    adapter.addData(mGoodsBean);
                    adapter.addData(cancel_goods_list);
                }

                // The grand total adds the portions of all three groups, e.g. 3 + 4 + 1 shows
                // "已下单（8道菜)".
                goodsCountTV.setText("已下单（" + (goodsCount1 + goodsCount2 + goodsCount3) + "道菜)");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Retry runs the query again. Exit goes through close, so an earlier success is
                // still reported to the launcher.
                DialogUtils.showDialog(mContext, "查询订单信息失败：" + errorMessage + "是否重试？", "重试", "退出", false, new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        getOrderInfo();
                    }

                    @Override
                    public void onCancel() {
                        close();
                    }
                });
            }
        });
    }

    /**
     * Sums total_num over the list, so it counts portions rather than distinct dishes. An empty
     * list gives 0.
     */
    private int getGoodsCount(List<DinnerOrderInfoBean.GoodsBean> goods_list) {
        int goodsCount = 0;
        for (DinnerOrderInfoBean.GoodsBean mGoodsBean : goods_list) {
            goodsCount += mGoodsBean.getTotal_num();
        }
        return goodsCount;
    }

    @OnClick({R.id.addTeaTv, R.id.moreTv, R.id.backGoodsTv, R.id.addGoodsTv, R.id.checkOutTv})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.addTeaTv:
                DialogUtils.showChooseDinnerPeopleDialog(mContext, "请选择追加人数", 28, new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String inputName) {
                        addDinnerPeople(inputName);
                    }
                });
                break;
            case R.id.moreTv:
                showMorePop();
                break;
            case R.id.backGoodsTv:
                showBackGoodsDialog();
                break;
            case R.id.addGoodsTv:
                orderGoods();
                break;
            case R.id.checkOutTv:
                // Checkout needs a loaded order. It passes the displayed total text and the order
                // bean, and the result comes back under request code 101.
                if (dinnerOrderInfoBean == null) {
                    showToast("订单信息有误，请重试！");
                    return;
                }
                CheckOutActivity.startActivityForResult(mActivity, totalPriceTv.getText().toString(), tableListBean.getName(),
                        tableListBean.getOrder_id() + "", dinnerOrderInfoBean, 101);
                break;

        }
    }

    /**
     * Package-private so that ExceptionalDishCallback can call it. It adds an off-menu dish to the
     * loaded order and then reloads the order.
     */
    final void submit(String goodsName, String goodsPrice, String totalNum) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("order_id", dinnerOrderInfoBean.getId() + "");
        mParams.put("goods_name", goodsName);
        mParams.put("goods_price", goodsPrice);
        mParams.put("total_num", totalNum);
        showProgress();
        post(Apis.exceptionalDish, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 展示更多操作弹窗
     */
    private void showMorePop() {
        // The menu is built only once. Its listeners read the current table and order state at
        // click time, so later refreshes are still seen.
        if (popupWindow == null) {
            @SuppressLint("InflateParams")
            View menuView = View.inflate(mContext, R.layout.dinner_more_menu_layout, null);
            // Measuring with zero (unspecified) specs makes the content height available for
            // placing the popup above moreTv.
            menuView.measure(0, 0);
            popupWindow = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);   //设置PopupWindow的大小是根据XML的中的属性
            popupWindow.setOutsideTouchable(true);         //触摸PopupWindow外部，PopupWindow消失，前提是PopupWindow设置了背景才会有效果
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);  //设置PopupWindow弹出窗体动画效果
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.dialog_bg));
            popupWindow.setElevation(8);
            // The new table is returned under request code 102 and applied in changeTable.
            menuView.findViewById(R.id.changeTableTv).setOnClickListener((View v) -> {//菜单列表中更换桌号
                Intent intent = new Intent(mContext, ChooseDiningTableActivity.class);
                intent.putExtra("tableName", tableListBean.getName());
                startActivityForResult(intent, 102);
            });

            menuView.findViewById(R.id.cancelOrderTv).setOnClickListener((View v) -> {//取消订单
                clickQuick(v);
                cancelOrder();
            });
            menuView.findViewById(R.id.otherGoodsTv).setOnClickListener((View v) -> {//其他未录入的菜品
                clickQuick(v);
                popupWindow.dismiss();
                // The popup is dismissed before the dish dialog opens, and the submission comes
                // back through submit.
                DialogUtils.showExceptionalDishDialog(mContext, new ExceptionalDishCallback(this));
            });

            menuView.findViewById(R.id.removeTeaTv).setOnClickListener((View v) -> {//减人数
                clickQuick(v);
                if (dinnerOrderInfoBean == null) {
                    showToast("订单信息有误，请重试！");
                    return;
                }
                // Reducing needs at least two diners. The chooser's maximum is total_num - 1, so
                // at least one diner remains, e.g. with 4 diners up to 3 can be removed.
                if (dinnerOrderInfoBean.getEat().getTotal_num() == 1) {
                    showToast("不能再减了！就餐人数至少1人");
                    return;
                }
                DialogUtils.showChooseDinnerPeopleDialog(mContext, "请选减少人数", dinnerOrderInfoBean.getEat().getTotal_num() - 1
                        , new DialogUtils.DialogOnInputImpl() {
                            @Override
                            public void onInput(String inputName) {
                                removeDinnerPeople(inputName);
                            }
                        });
            });
        }

        // Places the popup above moreTv: y = top of moreTv - popup height - 15dp. For example, top
        // 1600px, height 400px and 15dp at 3x density (45px) give y = 1155.
        int[] location = new int[2];
        moreTv.getLocationOnScreen(location);
        popupWindow.showAtLocation(moreTv, Gravity.NO_GRAVITY, location[0],
                location[1] - (popupWindow.getContentView().getMeasuredHeight() + UIUtil.dp2px(15)));
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // After confirmation it cancels the order by the table's order id. On success it marks
        // isOrderSuccess and closes, so the launcher gets RESULT_OK.
        DialogUtils.showDialog(mContext, "确定要取消该订单吗？，此操作不可逆，请谨慎操作！", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> mParams = new HashMap<>();
                mParams.put("order_id", tableListBean.getOrder_id() + "");
                post(Apis.cancelOrder, mParams, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        isOrderSuccess = true;
                        close();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }


    /**
     * 展示退菜弹窗
     */
    private void showBackGoodsDialog() {
        // Lists only the pending (wait) goods for return, each with a back button that opens a
        // quantity choice or a confirmation.
        View dialogView = View.inflate(mContext, R.layout.dialog_back_goods_layout, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

        ImageView closeIv = dialogView.findViewById(R.id.closeIv);

        // The check comes after the layout is inflated, so a missing order only shows a toast and
        // no dialog opens.
        if (dinnerOrderInfoBean == null) {
            showToast("订单信息有误，请重试！");
            return;
        }
        List<DinnerOrderInfoBean.GoodsBean> wait_goods_list = dinnerOrderInfoBean.getWait_goods_list();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        BaseQuickAdapter<DinnerOrderInfoBean.GoodsBean, BaseViewHolder> cAdapter =
                new BaseQuickAdapter<DinnerOrderInfoBean.GoodsBean, BaseViewHolder>(R.layout.item_back_goods_layout, wait_goods_list) {
                    @Override
                    protected void convert(BaseViewHolder helper, DinnerOrderInfoBean.GoodsBean item) {
                        helper.addOnClickListener(R.id.backBtn);
                        TextView specTv = helper.itemView.findViewById(R.id.specTv);

                        helper.setText(R.id.numTv, "x " + item.getTotal_num());
                        if (item.getIs_weigh() == 1) {
                            helper.setText(R.id.nameTv, item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit());
                            helper.setText(R.id.priceTv, "¥ " + item.getGoods_price() + "/" + item.getUnit());
                        } else {
                            helper.setText(R.id.nameTv, item.getGoods_name());
                            helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());

                        }
                        if (TextUtils.isEmpty(item.getGoods_attr())) {
                            specTv.setVisibility(View.GONE);
                        } else {
                            specTv.setVisibility(View.VISIBLE);
                            specTv.setText(item.getGoods_attr());
                        }
                        // Only items with a real goods id can be returned. Items with goods_id 0
                        // show the otherFoodIv marker instead of the button.
                        helper.setVisible(R.id.backBtn, item.getGoods_id() > 0);
                        helper.setVisible(R.id.otherFoodIv, item.getGoods_id() == 0);
                    }
                };

        recyclerView.setAdapter(cAdapter);
        Dialog dialog = DialogUtils.showFullScreenViewDialog(mContext, dialogView, true);
        cAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerOrderInfoBean.GoodsBean item = cAdapter.getItem(position);
                // The quantity choice works as it does for serving: "全部" becomes the full
                // total_num, and a single portion sends 1.
                if (item.getTotal_num() > 1) {
                    DialogUtils.showChooseCountDialog(mContext,
                            "菜品【" + item.getGoods_name() + "】" + "共" + item.getTotal_num() + "份\n请选择退菜的数量",
                            "请选择退菜数量", item.getTotal_num(), "确定退菜", new DialogUtils.DialogOnInputImpl() {
                                @Override
                                public void onInput(String mInputName) {
                                    String actionNum;
                                    if (mInputName.equals("全部")) {
                                        actionNum = String.valueOf(item.getTotal_num());
                                    } else {
                                        actionNum = mInputName;
                                    }

                                    backGoods(dialog, item, actionNum);

                                }
                            });
                } else {
                    DialogUtils.showDialog(mContext, "【" + item.getGoods_name() + "】确定退菜吗？", new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            backGoods(dialog, item, "1");
                        }
                    });
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Returns dishes (type 2) on the serving endpoint. The dialog is dismissed only on success, so
     * after a failure the user can try again from the same list.
     */
    private void backGoods(Dialog dialog, DinnerOrderInfoBean.GoodsBean item, String actionNum) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("order_id", tableListBean.getOrder_id() + "");
        mParams.put("goods_id", item.getGoods_id() + "");
        mParams.put("goods_num", actionNum);
        if (item.getIs_weigh() == 1) {
            mParams.put("weigh_num", item.getWeigh_num() + "");
        }
        mParams.put("type", "2");
        if (!TextUtils.isEmpty(item.getSpec_sku_id())) {
            mParams.put("spec_sku_id", item.getSpec_sku_id());
        }
        if (!TextUtils.isEmpty(item.getSku_id())) {
            mParams.put("sku_id", item.getSku_id());
        }

        post(Apis.updateGoodsStatus, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                dialog.dismiss();
                showToast(msg);
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }


    /**
     * A table in use orders more dishes directly (type 1). Otherwise the head count is set first,
     * which leads to type 2.
     */
    private void orderGoods() {
        if (tableListBean.getUsage_state() == 3) {//就餐中
            jumpOrderPage(1);
        } else {
            DialogUtils.showChooseDinnerPeopleDialog(mContext, "请选择就餐人数", 28, new DialogUtils.DialogOnInputImpl() {
                @Override
                public void onInput(String inputName) {
                    setDinnerPeople(inputName);
                }
            });
        }
    }

    /**
     * Opens the table by its code with the chosen head count. On success it goes to ordering with
     * type 2, and the new order id comes back in onActivityResult.
     */
    private void setDinnerPeople(String mInputName) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", tableListBean.getCode());
        mParams.put("num", mInputName);
        post(Apis.teaPosition, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                jumpOrderPage(2);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Adds diners to the current order. On success getOrderInfo reloads the order and hides the
     * progress indicator left up by this call.
     */
    private void addDinnerPeople(String inputName) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", tableListBean.getCode());
        mParams.put("num", inputName);
        mParams.put("order_id", tableListBean.getOrder_id() + "");
        post(Apis.addTeaPosition, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Removes diners. The count was limited to total_num - 1 by the chooser in showMorePop.
     */
    private void removeDinnerPeople(String inputName) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", tableListBean.getCode());
        mParams.put("num", inputName);
        mParams.put("order_id", tableListBean.getOrder_id() + "");
        post(Apis.reduceTeaPosition, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                getOrderInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Opens ordering with request code 100. type comes from the caller (1 for an open table, 2 for
     * a newly opened one), and actionType is always 1.
     */
    private void jumpOrderPage(int type) {
        Intent intent = new Intent(mContext, OrderGoodsActivity.class);
        intent.putExtra("code", tableListBean.getCode());
        intent.putExtra("type", type);
        intent.putExtra("actionType", 1);
        intent.putExtra("tableName", tableListBean.getName());
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled child screen leaves all state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data == null) {//还没有订单信息时直接关闭
                    // If an order is already loaded, a result without data changes nothing.
                    if (dinnerOrderInfoBean == null) {
                        finish();
                    }
                } else {
                    // When an order id comes back, the table is marked in use (state 3) with that
                    // id and reloaded. isOrderSuccess becomes true only for a non-zero id.
                    int order_id = data.getIntExtra("order_id", 0);
                    isOrderSuccess = (order_id != 0);
                    tableListBean.setOrder_id(order_id);
                    tableListBean.setUsage_state(3);
                    getOrderInfo();
                }
            } else if (requestCode == 101) {
                // A finished checkout reports success and closes this screen.
                isOrderSuccess = true;
                close();
            } else if (requestCode == 102) {
                isOrderSuccess = true;
                // The chosen table only reaches tableListBean after the server accepts the change
                // in changeTable.
                String tableName = data.getStringExtra("tableName");
                changeTable(data.getIntExtra("tableId", 0), tableName, data.getStringExtra("code"));
            }
        }
    }

    /**
     * Moves the order to another table. On success only the local bean and the title are updated,
     * and the order is not reloaded.
     */
    private void changeTable(int tableId, String tableName, String tableCode) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("order_id", tableListBean.getOrder_id() + "");
        mParams.put("table_id", tableId + "");
        post(Apis.replaceTable, mParams, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                tableListBean.setName(tableName);
                tableListBean.setId(tableId);
                tableListBean.setCode(tableCode);
                titleLayout.setTitle(tableListBean.getName() + "-就餐中");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
