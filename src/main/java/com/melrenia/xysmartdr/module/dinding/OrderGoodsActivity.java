/*
 * Runs one table's ordering screen: it loads the menu for `code`, changes quantities in a cart
 * kept on the server, searches and scans goods, and submits the order. `onCreate` reads the intent
 * extras, builds the lists, then starts the menu and cart loads without waiting for either. The
 * menu is flattened into classify header rows (item type 0), each followed by its goods rows (item
 * type 1). Quantity changes from the goods, cart and search lists all find the matching goods row
 * by goods_id and go through `add` or `reduceShopCart`. After the server confirms, those methods
 * patch the local counts and call `updateShopCartTotalNum`, which recounts the classify badges and
 * adjusts the running price. `goodsListAdapter` must already exist before any cart or search
 * action runs, because every one of these paths reads it.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.dialog.PermissionExplainDialogFragment;
import com.melrenia.xysmartdr.module.dinding.adapter.OrderGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.SearchGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.ShopCartListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.snack.SnackOrderPayActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.StringUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品列表
 */
public class OrderGoodsActivity extends BaseActivity {

    /**
     * ButterKnife fills these views in `onCreate`; they are null before `ButterKnife.bind(this)`
     * runs.
     */
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.titleRightLlt)
    RelativeLayout titleRightLlt;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.goodsEt)
    EditText goodsEt;
    @BindView(R.id.clearIv)
    ImageView clearIv;
    @BindView(R.id.rlt1)
    RelativeLayout rlt1;
    @BindView(R.id.classifyRv)
    RecyclerView classifyRv;
    @BindView(R.id.goodsRv)
    RecyclerView goodsRv;
    @BindView(R.id.shopCartLayout)
    FrameLayout shopCartLayout;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.allTotalNumTv)
    TextView allTotalNumTv;
    @BindView(R.id.clearTv)
    TextView clearTv;
    @BindView(R.id.allTotalNum2Tv)
    TextView allTotalNum2Tv;
    @BindView(R.id.shopCartRecyclerView)
    RecyclerView shopCartRecyclerView;
    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.orderBtn)
    TextView orderBtn;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.searchGoodsRv)
    RecyclerView searchGoodsRv;
    @BindView(R.id.noGoodsTv)
    TextView noGoodsTv;

    /**
     * Comes from the "type" extra, default 1. A value of 1 adds "-加菜" to the title and lets
     * `submit` order straight away. Any other value adds "-点菜", shows the required-classify marker
     * and checks required classifies before ordering.
     */
    private int type;
    /**
     * Used in the title and passed on to the snack pay screen.
     */
    private String tableName;
    /**
     * Only passed through to `OrderGoodsConfirmActivity`.
     */
    private String order_id;
    /**
     * Cart key sent with every request. Anonymous callbacks that take an int parameter named
     * `code` hide this field inside their own bodies.
     */
    private String code;
    /**
     * Comes from the "actionType" extra, default 1. Values 3 and 4 show the bare table name, and
     * `order` sends them to `SnackOrderPayActivity`. Value 4 also finishes this screen once
     * payment returns OK.
     */
    private int enterActionType;
    /**
     * Stays null until the first successful menu load that yields at least one row. It is replaced
     * each time `initGoodList` runs.
     */
    private OrderGoodsListAdapter goodsListAdapter;
    private BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder> mClassifyAdapter;
    /**
     * First visible goods row from the previous scroll-state change. It is compared by cid to tell
     * when scrolling has crossed into another classify.
     */
    private DinnerGoodsListBean.GoodsListBean lastScrollFirstVisibleItem;
    private SearchGoodsListAdapter searchGoodsListAdapter;
    /**
     * Running cart total, held as a decimal string. `loadShopCartInfo(int)` sets it from the
     * server, `updateShopCartTotalNum` adds to or subtracts from it, and `clearReset` resets it to
     * "0".
     */
    private String mAllTotalPrice = "0";
    private ShopCartListAdapter shopCartListAdapter;
    /**
     * Set after a classify click scrolls the goods list. It makes the next scroll-state change
     * skip its selection sync, so the clicked classify stays selected.
     */
    private boolean isClicking;
    /**
     * The classify selected most recently, either the first one after a load or the one the user
     * clicked.
     */
    private DinnerGoodsListBean chooseItem;
    /**
     * Debounces search typing: each edit cancels every pending callback on this handler before
     * posting a new one.
     */
    Handler handler = new Handler();
    private boolean isOrderSpecial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods);
        ButterKnife.bind(this);
        // Missing extras fall back to 1 for both `type` and `actionType`.
        type = getIntent().getIntExtra("type", 1);
        enterActionType = getIntent().getIntExtra("actionType", 1);
        code = getIntent().getStringExtra("code");
        order_id = getIntent().getStringExtra("order_id");
        tableName = getIntent().getStringExtra("tableName");
        String title;
        // Screens entered with action type 3 or 4 show only the table name, without the add or
        // order suffix.
        if (enterActionType == 3 || enterActionType == 4) {
            title = tableName;
        } else {
            title = tableName + (type == 1 ? "-加菜" : "-点菜");

        }
        titleTv.setText(title);
        initView();
        // Both loads are asynchronous and independent, so the cart total can arrive before or
        // after the menu. `loadShopCartInfo(1)` shows no progress and swallows errors.
        loadGoodsList();
        loadShopCartInfo(1);
    }


    private void initView() {
        //触摸搜索列表时隐藏键盘
        searchGoodsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(goodsEt);
                return false;
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // An IME "next" action clears the box. Returning true for every action stops the default
        // editor-action handling from running.
        goodsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    goodsEt.getText().clear();
                }
                return true;
            }
        });
        goodsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text starts no search. This is why clearing the box after an add or reduce
                // leaves the current results on screen.
                if (isEmpty(s.toString())) {
                    return;
                }
                // Only the last edit within 300 ms sends a request; typing "abc" quickly yields
                // one search. The runnable calls `s.toString()` when it runs, so it searches the
                // text as it is then, not as it was when posted.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchGoodsList(s.toString());

                    }
                }, 300);
            }
        });
        initClassifyListView();
        initShopCartListView();
        initSearchGoodsView();
    }

    /**
     * 初始化商品分类列表
     */
    private void initClassifyListView() {
        // Item-change animations are turned off so badge and selection redraws do not flash.
        classifyRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) classifyRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mClassifyAdapter = new BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder>(R.layout.item_order_goods_classify) {
            @Override
            protected void convert(BaseViewHolder helper, DinnerGoodsListBean item) {
                View itemView = helper.itemView;
                TextView nameTv = helper.itemView.findViewById(R.id.nameTv);
                TextView required = helper.itemView.findViewById(R.id.required);

                // The required marker's visibility is only set when `type` is not 1.
                if (type != 1) {
                    required.setVisibility(item.getIs_required() == 1 ? View.VISIBLE : View.GONE);
                }
                TextView goodsNumTv = helper.itemView.findViewById(R.id.goodsNUmTv);
                itemView.setSelected(item.isSelect());
                nameTv.setSelected(item.isSelect());
                nameTv.setText(item.getName());
                // `currentClassifyTotalNum` comes from `loadGoodsList` or
                // `updateShopCartTotalNum`; a zero count hides the badge.
                if (item.getCurrentClassifyTotalNum() > 0) {
                    goodsNumTv.setVisibility(View.VISIBLE);
                    goodsNumTv.setText(item.getCurrentClassifyTotalNum() + "");
                } else {
                    goodsNumTv.setVisibility(View.GONE);
                }
            }
        };
        classifyRv.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Deselects the first selected classify found, selects the clicked one, then jumps
                // the goods list to the header row (item type 0) whose cid equals the classify id.
                // `scrollToPositionWithOffset(i, 0)` pins that header to the top.
                chooseItem = mClassifyAdapter.getItem(position);
                List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        mClassifyAdapter.getItem(i).setSelect(false);
                        mClassifyAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                chooseItem.setSelect(true);

                mClassifyAdapter.notifyItemChanged(position);
                if (goodsListAdapter != null) {
                    List<DinnerGoodsListBean.GoodsListBean> goodsListBeans = goodsListAdapter.getData();
                    for (int i = 0; i < goodsListBeans.size(); i++) {
                        DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListBeans.get(i);
                        if (goodsListBean.getItemType() == 0 && goodsListBean.getCid() == chooseItem.getId()) {
                            goodsRv.scrollToPosition(i);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) goodsRv.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                    // Set whenever the goods list exists, even if no header matched. The scroll
                    // listener then ignores the next state change instead of overriding the
                    // clicked selection.
                    isClicking = true;
                }


            }
        });
    }

    /**
     * 初始化购物车列表
     */
    private void initShopCartListView() {
        shopCartRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) shopCartRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopCartListAdapter = new ShopCartListAdapter();
        shopCartRecyclerView.setAdapter(shopCartListAdapter);
        // Tapping add is refused for weighed goods and for special-price goods. Reduce has no such
        // checks. Accepted taps go to `checkGoodsItem` with action 1 (cart), and type 1 (add) or 2
        // (reduce), for one unit.
        shopCartListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartInfoBean.GoodsListBean item = shopCartListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能单份添加！");
                        return;
                    }
                    if (item.getIs_special_goods() == 1) {
                        showToast("特价菜只能点一份！");
                        return;
                    }
                    checkGoodsItem(1, position, 1, 1, false);
                } else if (view.getId() == R.id.reduceIv) {
                    checkGoodsItem(1, position, 2, 1, false);
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);
                }
            }
        });
        // A long press opens a count picker. The add limit is 80; the reduce limit is the row's
        // current total_num. The picked text is parsed with `Integer.parseInt` and passed as a
        // batch count.
        shopCartListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartInfoBean.GoodsListBean item = shopCartListAdapter.getItem(position);

                if (view.getId() == R.id.addIv) {
                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能单份添加！");
                        return true;
                    }
                    DialogUtils.showChooseCountDialog(mContext, "批量增加", "请选择数量", 80, "确定添加", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            checkGoodsItem(1, position, 1, Integer.parseInt(input), true);
                        }
                    });
                } else if (view.getId() == R.id.reduceIv) {
                    DialogUtils.showChooseCountDialog(mContext, "批量减少", "请选择数量", item.getTotal_num(), "确定减少", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            checkGoodsItem(1, position, 2, Integer.parseInt(input), true);
                        }
                    });
                }

                return true;
            }
        });
    }


    /**
     * 初始化搜索商品列表
     */
    private void initSearchGoodsView() {
        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) searchGoodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchGoodsListAdapter = new SearchGoodsListAdapter();
        searchGoodsRv.setAdapter(searchGoodsListAdapter);
        // Adding from search is always allowed here; `add` itself sends multi-spec (spec_type
        // "20") and weighed goods to their dialogs. Reducing those kinds is refused, since a
        // search row does not identify which spec or weight to remove.
        searchGoodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(position);

                if (view.getId() == R.id.addIv) {
                    checkGoodsItem(2, position, 1, 1, false);
                    // Clearing the text does not empty the results, because the watcher returns
                    // early on empty text. The row at `position` is still there when the
                    // asynchronous server reply updates it.
                    goodsEt.getText().clear();

                } else if (view.getId() == R.id.reduceIv) {
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作哦");
                        return;
                    }

                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作哦");
                        return;
                    }

                    checkGoodsItem(2, position, 2, 1, false);
                    goodsEt.getText().clear();

                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);
                }
            }
        });
        // Long-press batch changes are refused for multi-spec and weighed goods, because a batch
        // count cannot carry a spec or a weight.
        searchGoodsListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(position);

                if (view.getId() == R.id.addIv) {
                    if ("20".equals(item.getSpec_type()) || item.getIs_weigh() == 1) {
                        showToast("多规格或称重菜品不能批量操作，请点击不要长按");
                        return true;
                    }

                    DialogUtils.showChooseCountDialog(mContext, "批量增加", "请选择数量", 80, "确定添加", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            checkGoodsItem(2, position, 1, Integer.parseInt(input), true);
                        }
                    });
                } else if (view.getId() == R.id.reduceIv) {
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作哦");
                        return true;
                    }

                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作哦");
                        return true;
                    }
                    DialogUtils.showChooseCountDialog(mContext, "批量减少", "请选择数量", item.getTotal_num(), "确定减少", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            checkGoodsItem(2, position, 2, Integer.parseInt(input), true);
                        }
                    });
                }

                // Only reached when a dialog was shown or another child was long-pressed. The
                // dialog's callback runs later, against the still-populated results list.
                goodsEt.getText().clear();
                return true;
            }
        });
    }

    /**
     * Clears the text first. The watcher ignores empty text, so no new search is posted, and the
     * results list is then emptied directly.
     */
    private void hideSearchView() {
        goodsEt.setText("");
        searchLayout.setVisibility(View.GONE);
        noGoodsTv.setVisibility(View.GONE);
        InputMethodUtils.hideSoftInput(goodsEt);
        searchGoodsListAdapter.getData().clear();
        searchGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a cart row (action 1) or search row (action 2) into its goods-list index by matching
     * goods_id among item-type-1 rows. The first match wins; with no match nothing happens. The
     * int parameter `type` here hides the field: 1 means add, anything else means reduce. Example:
     * search row 2 with goods_id 57, found at goods index 14, becomes `add(2, 14, 2, number)`.
     */
    private void checkGoodsItem(int actionType, int position, int type, int number, boolean isLongClick) {
        int selectGoodsId = -1;

        if (actionType == 1) {
            //购物车
            selectGoodsId = shopCartListAdapter.getItem(position).getGoods_id();
        } else {
            //搜索列表
            selectGoodsId = searchGoodsListAdapter.getItem(position).getGoods_id();
        }
        List<DinnerGoodsListBean.GoodsListBean> goodsBeans = goodsListAdapter.getData();
        for (int i = 0; i < goodsBeans.size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = goodsBeans.get(i);
            if (goodsListBean.getItemType() == 1 && selectGoodsId == goodsListBean.getGoods_id()) {
                if (type == 1) {
                    add(actionType, i, position, number);
                } else {
                    reduceShopCart(actionType, i, position, number);
                }
                break;
            }
        }
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsList() {
        // The server returns classifies, each carrying its goods. The first classify is
        // pre-selected, and `chooseItem` points at it.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.odrderCategoryList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<DinnerGoodsListBean> dinnerGoodsListBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<DinnerGoodsListBean>>() {
                }.getType());
                if (dinnerGoodsListBeans.size() > 0) {
                    chooseItem = dinnerGoodsListBeans.get(0);
                    dinnerGoodsListBeans.get(0).setSelect(true);
                }

                // Example: a classify whose goods have total_num 2 and 3 gets a badge of 5, and 5
                // is added to the overall count. Classifies with the two excluded ids keep
                // whatever badge value the bean came with, and count toward nothing.
                int allTotalCount = 0;
                // Cleared on every load so a reload after `clearReset` does not duplicate entries.
                localSearchData.clear();
                List<DinnerGoodsListBean.GoodsListBean> goodsListBeans = new ArrayList<>();
                for (DinnerGoodsListBean classifyItem : dinnerGoodsListBeans) {
                    DinnerGoodsListBean.GoodsListBean classify = new DinnerGoodsListBean.GoodsListBean(classifyItem.getId(), classifyItem.getName());
                    goodsListBeans.add(classify);
                    List<DinnerGoodsListBean.GoodsListBean> list = classifyItem.getGoods_list();
                    int classifyTotal = 0;
                    for (DinnerGoodsListBean.GoodsListBean goodsListBean : list) {
                        // Goods rows get item type 1 and their classify's id as cid.
                        // `updateShopCartTotalNum` and the scroll sync rely on rows of one
                        // classify being contiguous and tagged this way.
                        goodsListBean.setItemType(1);
                        goodsListBean.setCid(classifyItem.getId());
                        classifyTotal += goodsListBean.getTotal_num();
                    }
                    if (classifyItem.getId() != 999999999 && classifyItem.getId() != 999999998) {
                        //特殊分类(999999999、999999998)的菜品不加入搜索数据，也不计数
                        localSearchData.addAll(classifyItem.getGoods_list());
                        classifyItem.setCurrentClassifyTotalNum(classifyTotal);
                        allTotalCount += classifyTotal;
                    }

                    goodsListBeans.addAll(list);
                }
                allTotalNumTv.setText(allTotalCount + "");
                allTotalNum2Tv.setText(allTotalCount + "");
                mClassifyAdapter.setNewData(dinnerGoodsListBeans);
                // An empty menu never builds the goods adapter, so any later cart or search action
                // would find `goodsListAdapter` still null or holding the previous rows.
                if (goodsListBeans.size() > 0) {
                    initGoodList(goodsListBeans);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // A failed load offers a retry, which calls this method again, or leaves the
                // screen with `finish()`.
                DialogUtils.showDialog(mContext, "获取菜品失败：" + errorMessage + ",是否重试？", "重试", "退出", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        loadGoodsList();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 加载点餐商品列表
     *
     * @param goodsListBeans
     */
    private void initGoodList(List<DinnerGoodsListBean.GoodsListBean> goodsListBeans) {
        // Builds a fresh adapter on every load. Positions held by earlier dialogs or callbacks
        // refer to the list as it was before.
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) goodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsListAdapter = new OrderGoodsListAdapter(goodsListBeans);
        goodsRv.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                    // Action 3 means "from the goods list". The cart and search branches in the
                    // server callbacks are skipped, and -1 is never used as an index.
                    add(3, position, -1, 1);
                } else if (view.getId() == R.id.reduceIv) {
                    // Multi-spec and weighed rows can only be reduced from the cart, which holds
                    // the specific sku and weight.
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作");
                        return;
                    }

                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作");
                        return;
                    }
                    reduceShopCart(3, position, -1, 1);
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);

                }
            }
        });
        goodsListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                    if ("20".equals(item.getSpec_type()) || item.getIs_weigh() == 1) {
                        showToast("多规格或称重菜品不能批量操作，请点击不要长按");
                        return true;
                    }

                    // Batch add allows up to 80. Batch reduce allows up to the row's current
                    // total_num. `add` can still raise the count to the minimum purchase.
                    DialogUtils.showChooseCountDialog(mContext, item.getGoods_name() + "-批量增加", "请选择数量", 80, "确定添加", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            add(3, position, -1, Integer.parseInt(input));
                        }
                    });
                } else if (view.getId() == R.id.reduceIv) {
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作");
                        return true;
                    }

                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作");
                        return true;
                    }
                    DialogUtils.showChooseCountDialog(mContext, "批量减少", "请选择数量", item.getTotal_num(), "确定减少", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String input) {
                            reduceShopCart(3, position, -1, Integer.parseInt(input));
                        }
                    });
                }
                return true;
            }
        });
        // Clearing first stops a reload from stacking a second scroll listener on the same
        // RecyclerView.
        goodsRv.clearOnScrollListeners();
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Consumes exactly one state change after a classify click, so the programmatic
                // jump does not reselect a classify.
                if (isClicking) {
                    isClicking = false;
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) goodsRv.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The first state change only records a baseline. Later changes redraw the
                // classify list only when the top row's cid differs from the last recorded one,
                // selecting the classify with that id and clearing the rest.
                DinnerGoodsListBean.GoodsListBean firstVisibleItem = goodsListAdapter.getItem(firstVisibleItemPosition);

                if (lastScrollFirstVisibleItem == null) {
                    lastScrollFirstVisibleItem = firstVisibleItem;
                    return;
                }

                if (lastScrollFirstVisibleItem.getCid() != firstVisibleItem.getCid()) {
                    lastScrollFirstVisibleItem = firstVisibleItem;
                    if (firstVisibleItem == null) {
                        return;
                    }
                    List<DinnerGoodsListBean> classifyBeans = mClassifyAdapter.getData();
                    for (int i = 0; i < classifyBeans.size(); i++) {
                        DinnerGoodsListBean classifyBean = classifyBeans.get(i);
                        if (firstVisibleItem.getCid() == classifyBean.getId()) {
                            classifyBean.setSelect(true);
                        } else {
                            classifyBean.setSelect(false);
                        }
                    }
                    mClassifyAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 购物车操作减少某个item
     *
     * @param position
     */
    private void reduceShopCart(int actionType, int position, int otherItemPosition, int number) {
        //减数量
        DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(position);
        //不高于起购件数时全部减掉
        int finalCount = item.getBuy_min_num() > 0 && item.getIs_weigh() != 1 && item.getTotal_num() <= item.getBuy_min_num()
                ? item.getTotal_num() : number;
        // The count sent is `finalCount`. If a minimum purchase is set, the goods are not weighed,
        // and the current total is at or below that minimum, the whole total is removed; otherwise
        // the requested `number` is removed. Example: minimum 3 and total 3 with 1 requested
        // removes 3; total 5 removes 1. The sku, sku id and weight are only sent for cart rows
        // (action 1), since only those rows carry them.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", "" + code);
        map.put("goods_num", "" + finalCount);
        map.put("goods_id", "" + item.getGoods_id());
        if (actionType == 1) {
            //购物车列表
            ShopCartInfoBean.GoodsListBean shopCartItem = shopCartListAdapter.getItem(otherItemPosition);
            if (!TextUtils.isEmpty(shopCartItem.getGoods_sku_id())) {
                map.put("goods_sku_id", "" + shopCartItem.getGoods_sku_id());
            }
            if (!TextUtils.isEmpty(shopCartItem.getSku())) {
                map.put("sku", "" + shopCartItem.getSku());
            }
            if (shopCartItem.getWeigh_num() > 0) {
                map.put("weigh_num", "" + shopCartItem.getWeigh_num());
            }
        }
        post(Apis.cartSub, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<DinnerGoodsListBean.GoodsListBean> goodsListAdapterData = goodsListAdapter.getData();
                // New absolute count, applied by `refreshGoodsListData` to every goods row with
                // this goods_id.
                int remainNum = item.getTotal_num() - finalCount;


                //刷新列表
                refreshGoodsListData(goodsListAdapterData, remainNum, item);
                // The default price change is `finalCount` times the goods' max price. For cart
                // rows it is replaced with the cart row's own price, or `goods_price_buf` when
                // weighed; for example, 2 × 12.5 gives "25.0". The special-goods flag goes back to
                // 1 here, where `addShopCart` sets it to 0.
                String changeNum = finalCount * item.getGoods_max_price() + "";
                if (item.getIs_special_goods() == 1) {
                    item.setSpecial_add_dish_status(1);
                }
                //减某一个
                if (actionType == 1) {
                    //购物车列表
                    ShopCartInfoBean.GoodsListBean shopCartItem = shopCartListAdapter.getItem(otherItemPosition);
                    // The cart row is removed once its count reaches zero. The whole cart panel is
                    // hidden when no rows are left.
                    int itemRemainNum = shopCartItem.getTotal_num() - finalCount;
                    shopCartItem.setTotal_num(itemRemainNum);
                    if (itemRemainNum > 0) {
                        //菜品还有
                        shopCartListAdapter.notifyItemChanged(otherItemPosition);
                    } else {
                        //菜品为0了
                        shopCartListAdapter.remove(otherItemPosition);
                    }

                    changeNum = shopCartItem.getIs_weigh() == 1 ? finalCount * shopCartItem.getGoods_price_buf() + "" : finalCount * shopCartItem.getGoods_price() + "";

                    if (shopCartListAdapter.getData().size() == 0) {
                        //所有已经为0 关掉
                        shopCartLayout.setVisibility(View.GONE);
                    }
                } else if (actionType == 2) {
                    //搜索列表
                    DinnerGoodsListBean.GoodsListBean searchListItem = searchGoodsListAdapter.getItem(otherItemPosition);
                    searchListItem.setTotal_num(searchListItem.getTotal_num() - finalCount);
                    searchGoodsListAdapter.notifyItemChanged(otherItemPosition);
                    if (searchListItem.getIs_special_goods() == 1) {
                        searchListItem.setSpecial_add_dish_status(1);
                    }
                }
                // Passing 2 makes `updateShopCartTotalNum` subtract `changeNum` from the running
                // price.
                updateShopCartTotalNum(2, changeNum);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 添加到购物车
     *
     * @param actionType    动作类型 1购物车，2搜索
     * @param changeNum     增加的价钱
     * @param goods_sku_id  如果是不是规格菜就为空
     * @param sku           如果是不是规格菜就为空
     * @param addCount      点击了多少份的
     * @param item
     * @param position
     * @param otherPosition
     * @param weigh_num     称重数量
     */
    private void addShopCart(int actionType, String changeNum, String goods_sku_id, String sku,
                             int addCount, DinnerGoodsListBean.GoodsListBean item, int position, int otherPosition, double weigh_num) {
        //购物车加
        showProgress();
        // Sends the goods id and count. Sku id and sku are sent only when non-empty, and weigh_num
        // only when positive, so plain goods send just the id and count.
        Map<String, String> map = new HashMap<>();
        map.put("code", "" + code);
        map.put("goods_id", "" + item.getGoods_id());
        map.put("goods_num", "" + addCount);
        if (!TextUtils.isEmpty(goods_sku_id)) {
            map.put("goods_sku_id", goods_sku_id);
        }
        if (!TextUtils.isEmpty(sku)) {
            map.put("sku", sku);
        }
        if (weigh_num > 0) {
            map.put("weigh_num", weigh_num + "");
        }

        post(Apis.cartAdd, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<DinnerGoodsListBean.GoodsListBean> goodsListAdapterData = goodsListAdapter.getData();
                // The new count is the row's current count plus `addCount`. It is written to every
                // goods row sharing this goods_id.
                int remainNum = item.getTotal_num() + addCount;
                //刷新列表
                refreshGoodsListData(goodsListAdapterData, remainNum, item);
                if (item.getIs_special_goods() == 1) {
                    item.setSpecial_add_dish_status(0);
                }
                // Cart path: increments the cart row in place. Search path: the local `item` hides
                // the goods-row parameter, so the count and special flag updated there belong to
                // the search row.
                if (actionType == 1) {
                    //购物车列表
                    ShopCartInfoBean.GoodsListBean shopCartItem = shopCartListAdapter.getItem(otherPosition);
                    shopCartItem.setTotal_num(shopCartItem.getTotal_num() + addCount);
                    shopCartListAdapter.notifyItemChanged(otherPosition);

                } else if (actionType == 2) {
                    DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(otherPosition);
                    item.setTotal_num(item.getTotal_num() + addCount);
                    searchGoodsListAdapter.notifyItemChanged(otherPosition);

                    //搜索列表
                    item = searchGoodsListAdapter.getItem(otherPosition);
                    if (item.getIs_special_goods() == 1) {
                        item.setSpecial_add_dish_status(0);
                    }
                }
                // Passing 1 makes `updateShopCartTotalNum` add `changeNum` to the running price.
                updateShopCartTotalNum(1, changeNum);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });

    }

    /**
     * 刷新列表数量
     *
     * @param goodsListAdapterData
     * @param changeNum
     * @param item
     */
    private void refreshGoodsListData(List<DinnerGoodsListBean.GoodsListBean> goodsListAdapterData, int changeNum, DinnerGoodsListBean.GoodsListBean item) {
        // `changeNum` here is the new absolute count, not a difference. Every row matching the
        // goods id is updated, not only the first.
        for (int i = 0; i < goodsListAdapterData.size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListAdapterData.get(i);
            if (goodsListBean.getGoods_id() == item.getGoods_id()) {
                goodsListBean.setTotal_num(changeNum);
                goodsListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 加数量 actionType
     *
     * @param actionType    动作类型 1购物车，2搜索
     * @param position
     * @param otherPosition
     * @param number
     */
    private void add(int actionType, int position, int otherPosition, int number) {
        // If a minimum purchase is set and the current count is below it, the added count becomes
        // the minimum, whatever `number` was. Example: minimum 3 and total 0 adds 3 even when 5
        // was asked for; total 3 adds the requested amount.
        DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(position);
        int needAddCount = number;//需要添加的份数

        if (item.getBuy_min_num() > 0) {
            int totalNum = item.getTotal_num();//当前已点件数
            //表示小于起购件数 反应是直接加几份的问题
            if (totalNum < item.getBuy_min_num()) {
                needAddCount = item.getBuy_min_num();//直接加一个起购件数
            }
        }

        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean shopCartItem = shopCartListAdapter.getItem(otherPosition);
            // A weighed cart row adds `number` units, using the cart row's own weigh_num, with the
            // price computed from `goods_price_buf`. The minimum-purchase rule is not applied.
            if (shopCartItem.getIs_weigh() == 1) {
                //称重商品
                String changeNum = number * shopCartItem.getGoods_price_buf() + "";
                addShopCart(actionType, changeNum, shopCartItem.getGoods_sku_id(), shopCartItem.getSku(), number, item, position, otherPosition, shopCartItem.getWeigh_num());
            } else {
                // The price is the cart row's `goods_price` times the count, and the cart row's
                // sku id and sku are sent back so the same variant is added.
                String changeNum = needAddCount * shopCartItem.getGoods_price() + "";
                addShopCart(actionType, changeNum, shopCartItem.getGoods_sku_id(), shopCartItem.getSku(), needAddCount, item, position, otherPosition, 0);
            }
        } else {
            //不考虑称重商品的起购件数
            if ("20".equals(item.getSpec_type())) {
                //多规格
                if (item.getIs_new_edition() == 1) {
                    // New-edition spec dialogs return a sku string, older ones a sku id. Whichever
                    // one comes back is sent, and the other is left null. The money returned by
                    // the dialog is used as the price change as-is.
                    NewChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new NewChooseSpecHelper.OnChooseImpl() {
                        @Override
                        public void onChoose(double money, String specSkus, int finalCount, double weighCount) {
                            addShopCart(actionType, money + "", null, specSkus, finalCount, item, position, otherPosition, weighCount);
                        }
                    });
                } else {
                    ChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new ChooseSpecHelper.OnChooseImpl() {
                        @Override
                        public void onChoose(double money, String goodsSkuId, int finalCount, double weighCount) {
                            addShopCart(actionType, money + "", goodsSkuId, null, finalCount, item, position, otherPosition, weighCount);
                        }
                    });
                }
            } else {
                //普通商品
                if (item.getIs_weigh() == 1) {
                    //称重商品
                    DialogUtils.showEditWeighDialog(mContext, item.getGoods_max_price() + "", item.getUnit(), 0.0, "加入购物车", new DialogUtils.DialogOnWeighInputImpl() {
                        @Override
                        public void onInput(double weighCount, double totalMoney) {
                            // The weigh dialog is seeded with the max price and unit. The price
                            // change is `number` times the dialog's total money, and the entered
                            // weight is sent as weigh_num.
                            String changeNum = number * totalMoney + "";
                            addShopCart(actionType, changeNum, null, null, number, item, position, otherPosition, weighCount);
                        }
                    });

                } else {
                    // Plain goods: the price change is `needAddCount` times the max price.
                    String changeNum = needAddCount * item.getGoods_max_price() + "";
                    addShopCart(actionType, changeNum, null, null, needAddCount, item, position, otherPosition, 0);
                }
            }
        }
    }

    /**
     * 刷新购物车
     *
     * @param i         1加 2减
     * @param changeNum 加多少价钱
     */
    private void updateShopCartTotalNum(int i, String changeNum) {
        // Recounts the badges from the goods list alone. It walks rows of item type 1 or 2,
        // skipping the two excluded cids, and adds each row's total_num into a running sum keyed
        // by cid. When the cid changes, the sum is written to the map. This relies on same-cid
        // rows being contiguous. A `last_cid` of 0 means no cid has been seen yet. Example: rows
        // cid 5 (2), cid 5 (1), cid 7 (4) give {5: 3, 7: 4}.
        Map<String, String> classifyNumMap = new HashMap<>();

        List<DinnerGoodsListBean.GoodsListBean> goodsListBeans = goodsListAdapter.getData();
        int last_cid = 0;
        int localClassifyNum = 0;

        for (int index = 0; index < goodsListBeans.size(); index++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListBeans.get(index);

            if ((goodsListBean.getItemType() == 1 || goodsListBean.getItemType() == 2)
                    && goodsListBean.getCid() != 999999999
                    && goodsListBean.getCid() != 999999998) {
                //不计算特殊分类(999999999、999999998)
                if (last_cid != 0 && goodsListBean.getCid() != last_cid) {
                    //一个分类下所有的菜品数量累加完毕
                    classifyNumMap.put(last_cid + "", localClassifyNum + "");
                    localClassifyNum = 0 + goodsListBean.getTotal_num();
                    last_cid = goodsListBean.getCid();
                } else {
                    localClassifyNum += goodsListBean.getTotal_num();
                    last_cid = goodsListBean.getCid();
                }
            }
        }
        // The last classify is flushed after the walk, whatever the list's final row is.
        if (last_cid != 0) {
            classifyNumMap.put(last_cid + "", localClassifyNum + "");
        }
        List<DinnerGoodsListBean> classifyBeans = mClassifyAdapter.getData();
        for (DinnerGoodsListBean classifyBean : classifyBeans) {
            // Classifies missing from the map, including the two excluded ids, get 0. The overall
            // count then becomes the sum of all badges.
            String num = classifyNumMap.get(classifyBean.getId() + "");
            classifyBean.setCurrentClassifyTotalNum(num == null ? 0 : Integer.parseInt(num));
        }
        mClassifyAdapter.notifyDataSetChanged();
        int totalNum = 0;
        for (DinnerGoodsListBean classifyBean : mClassifyAdapter.getData()) {
            totalNum += classifyBean.getCurrentClassifyTotalNum();
        }
        allTotalNumTv.setText(totalNum + "");
        allTotalNum2Tv.setText(totalNum + "");
        // The price changes on the client, with no server round trip. `changeNum` is added when
        // `i` is 1 and subtracted otherwise, through `ArithmeticUtils` with 2 as the last
        // argument. The next `loadShopCartInfo(int)` replaces the result with the server's total.
        if (i == 1) {
            mAllTotalPrice = ArithmeticUtils.add(mAllTotalPrice, changeNum, 2) + "";
        } else {
            mAllTotalPrice = ArithmeticUtils.sub(mAllTotalPrice, changeNum, 2) + "";
        }
        totalPriceTv.setText(mAllTotalPrice);


    }

    @OnClick({R.id.clearIv, R.id.clearTv, R.id.orderBtn, R.id.titleRightLlt, R.id.scanIv, R.id.shopCartLayout, R.id.shopCartLayoutRlt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearIv:
                goodsEt.setText("");
                searchGoodsListAdapter.getData().clear();
                searchGoodsListAdapter.notifyDataSetChanged();
                noGoodsTv.setVisibility(View.GONE);
                break;
            case R.id.clearTv:
                clearShopCart();
                break;
            // This case has no `break`. It runs into the `titleRightLlt` case, so the order button
            // also calls `clickQuick` on the title view and then `submit`.
            case R.id.orderBtn:
                clickQuick(orderBtn);
            case R.id.titleRightLlt:
                clickQuick(titleRightLlt);
                submit();
                break;
            // `scanIv` is bound only through this annotation; no field holds it.
            case R.id.scanIv:
                scanAction();
                break;
            case R.id.shopCartLayout:
                shopCartLayout.setVisibility(View.GONE);
                break;
            case R.id.shopCartLayoutRlt:
                shwoShopCart();
                break;
        }
    }

    /**
     * 权限请求
     */
    private void scanAction() {
        // With camera permission already granted, it opens the scanner at once. Otherwise an
        // explanation dialog comes first, and only "allow" asks the system through XXPermissions.
        // A permanent denial shows a toast and opens the permission settings page. Refusing in the
        // explanation dialog does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionExplainDialogFragment permissionExplainDialogFragment = PermissionExplainDialogFragment.newInstance("“青禾收银App”想访问您的相机和媒体",
                    "相机设备权限将用于在青禾收银中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            permissionExplainDialogFragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    OrderGoodsActivity context = OrderGoodsActivity.this;
                    XXPermissions.with((Context) context)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                                    // Request code 103 tells `onActivityResult` to put the scanned
                                    // text into the search box.
                                    startActivityForResult(intent, 103);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        LogUtil.e("kevin", "被永久拒绝授权，请手动授予");
                                        ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");

                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        LogUtil.e("kevin", "获取权限失败");
                                    }
                                }
                            });
                }

                @Override
                public void onDeny() {
                }
            });
            permissionExplainDialogFragment.show(getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * True when every required classify id appears among the cart's category ids. Duplicates are
     * ignored, and an empty required list always passes. Example: cart categories {3, 8} with
     * required [3] gives true; required [3, 9] gives false.
     */
    boolean checkAllIdsGoodsListBean(List<ShopCartInfoBean.GoodsListBean> goods_list, List<Integer> list) {
        Set<Integer> set = new HashSet<>();
        for (ShopCartInfoBean.GoodsListBean item : goods_list) {
            set.add(item.getCategory_id());
        }

        return set.containsAll(list); // 检查Set是否包含List中的所有整数
    }

    private void order() {
        // Compares the displayed count text with "0", so it depends on `loadGoodsList` and
        // `updateShopCartTotalNum` having set that label.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }
        // Action types 3 and 4 go to the snack pay screen (request 102). The rest go to order
        // confirmation (request 101), which also receives `order_id`.
        if (enterActionType == 3 || enterActionType == 4) {
            Intent intent = new Intent(mContext, SnackOrderPayActivity.class);

            intent.putExtra("code", code);
            intent.putExtra("tableName", tableName);
            intent.putExtra("actionType", enterActionType);


            startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(mContext, OrderGoodsConfirmActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("code", code);
            intent.putExtra("actionType", enterActionType);
            startActivityForResult(intent, 101);
        }
    }

    private void submit() {
        // Type 1 orders at once. Other types first fetch the server cart to check that every
        // required classify is present.
        if (type == 1) {
            order();
        } else {
            loadShopCartInfo();
        }
    }

    /**
     * Collects the ids of classifies whose `is_required` is not 0 from the loaded menu. These are
     * checked against the server's current cart, not the local counts.
     */
    private void loadShopCartInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<DinnerGoodsListBean> classifyData = mClassifyAdapter.getData();

                List<Integer> allIds = new ArrayList<>();
                for (int i = 0; i < classifyData.size(); i++) {
                    DinnerGoodsListBean item = classifyData.get(i);
                    if (item.getIs_required() != 0) {
                        allIds.add(item.getId());
                    }
                }
                ShopCartInfoBean shopCartInfoBean = GsonUtils.jsonToBean(data, ShopCartInfoBean.class);

                List<ShopCartInfoBean.GoodsListBean> goods_list = shopCartInfoBean.getGoods_list();
                if (checkAllIdsGoodsListBean(goods_list, allIds)) {
                    order();
                } else {
                    showToast("请点必点商品");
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
     * 显示折叠的购物车
     */
    private void shwoShopCart() {
        // Toggles the cart panel, doing nothing while the count reads "0". Opening it always
        // re-fetches the cart, with progress shown and errors reported.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }
        if (shopCartLayout.getVisibility() == View.VISIBLE) {
            shopCartLayout.setVisibility(View.GONE);
            return;
        }

        shopCartLayout.setVisibility(View.VISIBLE);
        loadShopCartInfo(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act. 101 returns the confirmed order id, read as an int extra, clears
        // the server cart and finishes. 102 clears the cart, resets the screen and reloads the
        // menu, finishing only for action type 4. 103 writes the scan into the search box, which
        // starts the debounced search.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                Intent intent = new Intent();

                intent.putExtra("order_id", data.getIntExtra("order_id", 0));
                clearShopCart2();
                setResult(RESULT_OK, intent);
                finish();
            }
            if (requestCode == 102) {
                clearShopCart2();
                clearReset();
                if (enterActionType == 4) {
                    finish();
                }
            } else if (requestCode == 103) {
                //扫码结果填入搜索框
                String codedContent = data.getStringExtra("codedContent");
                goodsEt.setText(codedContent);

            }
        }
    }

    /**
     * Clears the server cart for `code` without showing progress, and ignores both success and
     * failure.
     */
    private void clearShopCart2() {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.CartClear, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the screen always asks the server to clear this code's cart.
        clearShopCart2();
        super.onDestroy();
    }

    private void clearShopCart() {
        // Runs only after the user confirms. On success it shows the server message and calls
        // `clearReset`, which rebuilds the menu from a fresh load.
        DialogUtils.showDialog(mContext, "确定清空购物车吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                post(Apis.CartClear, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        //清空购物车
                        showToast(msg);
                        clearReset();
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
     * Clears the cart locally, then reloads the menu so the goods counts and badges match the
     * emptied server cart.
     */
    private void clearReset() {
        shopCartListAdapter.getData().clear();
        shopCartListAdapter.notifyDataSetChanged();
        shopCartLayout.setVisibility(View.GONE);
        mAllTotalPrice = "0";
        totalPriceTv.setText(0 + "");
        loadGoodsList();
    }

    /**
     * 加载购物车相关菜品信息
     *
     * @param i 操作
     */
    private void loadShopCartInfo(int i) {
        // Mode 2 shows progress and error dialogs. Mode 1, used in `onCreate`, fails silently. On
        // success the server's total replaces `mAllTotalPrice` and the cart rows are replaced.
        if (i == 2) {
            showProgress();
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                ShopCartInfoBean shopCartInfoBean = GsonUtils.jsonToBean(data, ShopCartInfoBean.class);
                mAllTotalPrice = shopCartInfoBean.getOrder_total_price() + "";
                totalPriceTv.setText(shopCartInfoBean.getOrder_total_price() + "");
                shopCartListAdapter.setNewData(shopCartInfoBean.getGoods_list());
                hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                if (i == 2) {
                    showHintDialog(errorMessage);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through `close`, so an open search view is closed first instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // Always returns RESULT_OK when leaving, even if nothing was ordered.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void searchGoodsList(String str) {
        // Empty text only clears the results; the search layout's visibility is left unchanged.
        if (isEmpty(str)) {
            searchGoodsListAdapter.getData().clear();
            searchGoodsListAdapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("keyword", str);
        post(Apis.searchGoods, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The search layout becomes visible only after a successful reply, and the "no
                // goods" label shows when that reply is empty. A failed search only hides the
                // label.
                searchLayout.setVisibility(View.VISIBLE);

                List<DinnerGoodsListBean.GoodsListBean> goodsListBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<DinnerGoodsListBean.GoodsListBean>>() {
                }.getType());
                searchGoodsListAdapter.setNewData(goodsListBeans);
                if (searchGoodsListAdapter.getData().size() <= 0) {
                    noGoodsTv.setVisibility(View.VISIBLE);
                } else {
                    noGoodsTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                noGoodsTv.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Filled by `loadGoodsList` with goods from every classify except the two excluded ids.
     */
    List<DinnerGoodsListBean.GoodsListBean> localSearchData = new ArrayList<>();
    List<DinnerGoodsListBean.GoodsListBean> searchResult = new ArrayList<>();


    private void searchGoodsListLocal(String str) {
        // An empty `localSearchData` shows "no goods" before the query is checked. The match loop
        // itself scans every type-1 row of `goodsListAdapter`, including the excluded classifies.
        if (localSearchData.size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
            return;
        }
        if (isEmpty(str)) {
            return;
        }

        //检索搜索结果
        logE("开始搜索 = " + str);
        searchResult.clear();
        //名称、别名或拼音首字母中包含str的商品加入结果
        for (int i = 0; i < goodsListAdapter.getData().size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListAdapter.getItem(i);
            if (goodsListBean.getItemType() == 1) {
                // Counts literal matches of the quoted query in the name. If there are none it
                // counts them in the alias. If the alias count is 0, which also happens when the
                // name matched, it checks the first-letter pinyin.
                int nameCount = 0;
                Pattern pattern = Pattern.compile(Pattern.quote("" + str));
                Matcher matcher = pattern.matcher(goodsListBean.getGoods_name());

                while (matcher.find()) {
                    nameCount++;
                }

                int aliasCount = 0;
                if (nameCount <= 0) {
                    //如果名称中没找到去别名去搜索
                    pattern = Pattern.compile(Pattern.quote("" + str));
                    Matcher matcher1 = pattern.matcher(goodsListBean.getAlias_name());
                    while (matcher1.find()) {
                        aliasCount++;
                    }
                }

                int pinyinCount = 0;
                if (aliasCount <= 0) {
                    //别名没找到 去拼音首字母
                    pattern = Pattern.compile(Pattern.quote("" + str).toUpperCase());
                    Matcher matcher2 = pattern.matcher(goodsListBean.getPinyin_first());
                    while (matcher2.find()) {
                        pinyinCount++;
                    }
                }

                if (nameCount > 0 || aliasCount > 0 || pinyinCount > 0) {
                    //名称、别名 拼音首字母 查询到结果
                    DinnerGoodsListBean.GoodsListBean copy = goodsListBean.copyObject();
                    copy.setSimilarityRatio(StringUtil.getSimilarityRatio(nameCount > 0 ? copy.getGoods_name() : copy.getAlias_name(), str));
                    searchResult.add(copy);
                }
            }
        }
        searchLayout.setVisibility(View.VISIBLE);
        // Ordering comes from the goods bean's natural ordering. The same `searchResult` list
        // object is handed to the adapter on every search.
        Collections.sort(searchResult);
        searchGoodsListAdapter.setNewData(searchResult);

        if (searchGoodsListAdapter.getData().size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
        } else {
            noGoodsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNeedShowKeyBoardAlways() {
        return true;
    }
}
