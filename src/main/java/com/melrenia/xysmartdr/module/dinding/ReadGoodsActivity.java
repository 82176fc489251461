/*
 * Runs a dine-in ordering screen: a category list on the left, a flat goods list on the right, a
 * cart panel, and a search panel over a local copy of the goods. loadGoodsList fetches categories
 * with their goods and flattens them into one list: each category becomes a header row followed by
 * its goods rows. Clicking a category scrolls that list to its header, and scrolling the list
 * moves the category highlight to the category of the first visible row. Adding to or reducing the
 * cart first posts to the server; on success the counts on the goods, cart and search rows are
 * patched, and updateShopCartTotalNum recomputes the category badges, the item total and the
 * running price. Placing an order opens a confirm or pay screen, and a successful result clears
 * the cart on the server.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.content.Intent;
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
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.adapter.OrderGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.SearchGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.ShopCartListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.login.LoginActivity;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*分类和商品默认全部都展示出来*/
public class ReadGoodsActivity extends BaseActivity {
    /**
     * Read from the "code" extra and sent as the "code" parameter on every cart, search and clear
     * request this screen makes.
     */
    private String code;
    /**
     * Read from the "actionType" extra, default 1. Values 3 and 4 make order() open
     * SnackOrderPayActivity and any other value opens OrderGoodsConfirmActivity; value 4 also
     * closes this screen after a successful pay result.
     */
    private int enterActionType;
    /**
     * Read from the "type" extra, default 1; the methods below that take a parameter named type
     * shadow this field rather than read it.
     */
    private int type;
    /**
     * Passed unchanged to OrderGoodsConfirmActivity when ordering.
     */
    private String order_id;

    @BindView(R.id.noGoodsTv)
    TextView noGoodsTv;
    @BindView(R.id.goodsEt)
    EditText goodsEt;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.searchGoodsRv)
    RecyclerView searchGoodsRv;
    /**
     * Shows the search results; addShopCart and reduceShopCart patch counts on these rows
     * separately from the matching rows in goodsListAdapter.
     */
    private SearchGoodsListAdapter searchGoodsListAdapter;
    @BindView(R.id.classifyRv)
    RecyclerView classifyRv;
    @BindView(R.id.goodsRv)
    RecyclerView goodsRv;
    /**
     * Category rows: isSelect drives the highlight, and currentClassifyTotalNum drives the count
     * badge, which is hidden when the count is zero.
     */
    private BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder> mClassifyAdapter;
    /*当前选中的分类*/
    private DinnerGoodsListBean chooseItem;
    /**
     * Flattened goods list in which each category's header row comes before that category's goods
     * rows (itemType 1, cid set to the category id). It stays null until the first load returns at
     * least one row, and it is rebuilt on every successful load.
     */
    private OrderGoodsListAdapter goodsListAdapter;
    /**
     * Running cart total kept as a decimal string: updateShopCartTotalNum adds to it or subtracts
     * from it, loadShopCartInfo replaces it with the server's total, and clearReset sets it back
     * to "0".
     */
    private String mAllTotalPrice = "0";
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.orderBtn)
    TextView orderBtn;

    @BindView(R.id.shopCartLayout)
    FrameLayout shopCartLayout;
    @BindView(R.id.allTotalNumTv)
    TextView allTotalNumTv;
    @BindView(R.id.allTotalNum2Tv)
    TextView allTotalNum2Tv;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.clearTv)
    TextView clearTv;
    @BindView(R.id.shopCartRecyclerView)
    RecyclerView shopCartRecyclerView;
    /**
     * Rows returned by the cart request; reduceShopCart removes a row when its count reaches zero.
     */
    private ShopCartListAdapter shopCartListAdapter;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.titleRightLlt)
    RelativeLayout titleRightLlt;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;

    @BindView(R.id.clearIv)
    ImageView clearIv;
    /**
     * 点击事件 左菜单
     */
    private boolean isClicking;
    /**
     * The goods row that was first visible at the last settled scroll; its cid is compared with
     * the next one to decide whether the category highlight must move.
     */
    private DinnerGoodsListBean.GoodsListBean lastScrollFirstVisibleItem;

    @BindView(R.id.iv1)
    ImageView iv1;
    /**
     * Passed only to SnackOrderPayActivity.
     */
    private String tableName;
    @BindView(R.id.rlt1)
    RelativeLayout rlt1;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_goods);
        // Binding must come after setContentView and before any @BindView field is used, and
        // initView uses them at once.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 1);
        enterActionType = getIntent().getIntExtra("actionType", 1);
        code = getIntent().getStringExtra("code");
        order_id = getIntent().getStringExtra("order_id");
        tableName = getIntent().getStringExtra("tableName");
        if (enterActionType == 3 || enterActionType == 4) {

        } else {
            if (type == 1) {

            } else {

            }
        }
        titleTv.setText("菜单");
        // initView creates the category, cart and search adapters that the success callback of
        // loadGoodsList fills, so it has to run first.
        initView();
        loadGoodsList();
    }

    private void initView() {
        // Touching the results list hides the keyboard; returning false still lets the touch
        // scroll the list and reach row clicks.
        searchGoodsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(goodsEt);
                return false;
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        goodsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's next action clears the search field; returning true marks every
                // editor action as handled.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    goodsEt.getText().clear();
                }
                return true;
            }
        });
        //输入搜索内容改变回调
        goodsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Empty text schedules nothing, so earlier results stay visible until
                // hideSearchView or the clear icon empties the adapter.
                if (isEmpty(s.toString())) {
                    return;
                }
                // Debounce: any pending search is removed before a new one is posted 300 ms later.
                // Typing "t", "te" and "tea" less than 300 ms apart therefore runs a single
                // search, for "tea".
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the delay ends, so the search uses what the field
                        // holds at that moment.
                        searchGoodsListLocal(s.toString());
                    }
                }, 300);
            }
        });
        initClassifyListView();
        initShopCartListView();
        initSearchGoodsView();
    }

    /*初始化分类列表*/
    private void initClassifyListView() {
        // All three side lists use a vertical LinearLayoutManager; the default animator is cast so
        // that change animations can be turned off and notifyItemChanged redraws a row without a
        // crossfade.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        classifyRv.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) classifyRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mClassifyAdapter = new BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder>(R.layout.item_order_goods_classify) {
            @Override
            protected void convert(BaseViewHolder helper, final DinnerGoodsListBean item) {
                View contentView = helper.itemView;
                TextView nameTv = helper.itemView.findViewById(R.id.nameTv);
                TextView numTv = helper.itemView.findViewById(R.id.goodsNUmTv);
                // The row and its name take the selected state, so their selector backgrounds
                // follow isSelect.
                contentView.setSelected(item.isSelect());
                nameTv.setSelected(item.isSelect());
                nameTv.setText(item.getName());
                if (item.getCurrentClassifyTotalNum() > 0) {
                    numTv.setVisibility(View.VISIBLE);
                    numTv.setText(item.getCurrentClassifyTotalNum() + "");

                } else {
                    numTv.setVisibility(View.GONE);
                }
            }
        };
        classifyRv.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked category becomes chooseItem before the old highlight is cleared.
                chooseItem = mClassifyAdapter.getItem(position);
                List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
                // The loop clears the first selected row it finds and then stops, so this step
                // assumes at most one category is selected.
                for (int i = 0; i < data.size(); i++) {
                    DinnerGoodsListBean item = data.get(i);
                    if (item.isSelect()) {
                        item = mClassifyAdapter.getItem(i);
                        item.setSelect(false);
                        mClassifyAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                chooseItem.setSelect(true);
                mClassifyAdapter.notifyItemChanged(position);

                //跳至所选分类位置
                if (null != goodsListAdapter) {
                    List<DinnerGoodsListBean.GoodsListBean> adapterData = goodsListAdapter.getData();
                    for (int i = 0; i < adapterData.size(); i++) {
                        DinnerGoodsListBean.GoodsListBean item1 = adapterData.get(i);
                        // Looks for the header row (itemType 0) of the chosen category. With
                        // category 5 holding two goods and category 8 next, the list is [header 5,
                        // a1, a2, header 8, ...], so clicking category 8 stops at index 3.
                        if ((chooseItem.getId() == item1.getCid()) && item1.getItemType() == 0) {
                            goodsRv.scrollToPosition(i);
                            LinearLayoutManager mLayoutManager =
                                    (LinearLayoutManager) goodsRv.getLayoutManager();
                            // The offset of 0 places the header at the very top, not merely
                            // somewhere on screen.
                            mLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                    // The scroll listener skips its next state change and resets this flag, so
                    // that call does not overwrite the highlight just set. The flag is set even
                    // when no header matched.
                    isClicking = true;
                }
            }
        });

    }


    /*初始化购物车列表*/
    private void initShopCartListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        shopCartRecyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) shopCartRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopCartListAdapter = new ShopCartListAdapter();
        shopCartRecyclerView.setAdapter(shopCartListAdapter);
        shopCartListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartInfoBean.GoodsListBean goodsListBean = shopCartListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                } else if (view.getId() == R.id.reduceIv) {
                } else if (view.getId() == R.id.goodsImageIv) {
                    // A tap on the goods image opens the detail screen with the goods id and 1;
                    // the same call appears in the search and goods lists.
                    GoodsDetailActivity.startActivity(mActivity, goodsListBean.getGoods_id() + "", 1);
                }
            }
        });
    }

    /*初始化搜索商品视图*/
    private void initSearchGoodsView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        searchGoodsRv.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) searchGoodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchGoodsListAdapter = new SearchGoodsListAdapter();
        searchGoodsRv.setAdapter(searchGoodsListAdapter);
        searchGoodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean goodsListBean = searchGoodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                } else if (view.getId() == R.id.reduceIv) {
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, goodsListBean.getGoods_id() + "", 1);
                }
            }
        });

    }

    /*隐藏搜索视图*/
    private void hideSearchView() {
        // Clearing the text fires afterTextChanged, which returns at once for empty text, so this
        // schedules no new search.
        goodsEt.setText("");

        searchLayout.setVisibility(View.GONE);
        noGoodsTv.setVisibility(View.GONE);
        InputMethodUtils.hideSoftInput(goodsEt);
        // The adapter's list is cleared in place and then redrawn.
        searchGoodsListAdapter.getData().clear();
        searchGoodsListAdapter.notifyDataSetChanged();
    }

    /*point = 搜索到的商品索引 actionType = 操作类型（1-购物车的添加、减少,2-搜索列表的添加、减少） */
    private void checkGoodsItem(int actionType, int point, int type, int num, boolean isLongClick) {
        int goods_id = 0;
        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean item = shopCartListAdapter.getItem(point);
            goods_id = item.getGoods_id();
        } else {
            DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(point);
            goods_id = item.getGoods_id();
        }
        List<DinnerGoodsListBean.GoodsListBean> data = goodsListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            DinnerGoodsListBean.GoodsListBean item = data.get(i);
            // Header rows are skipped, so only goods rows can match.
            if (item.getItemType() != 1) {
                continue;
            }
            if (goods_id != item.getGoods_id()) {
                continue;
            }
            if (type == 1) {
                add(actionType, i, point, num);
            } else {
                reduceShopCart(actionType, i, point, num);
            }
            break;
        }
    }


    private void loadGoodsList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_status", "10");
        post(Apis.getGoodsClassList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The response is a list of categories, each with its own goods list.
                List<DinnerGoodsListBean> dinnerGoodsListBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<DinnerGoodsListBean>>() {
                }.getType());
                // The first category starts highlighted and becomes chooseItem.
                if (dinnerGoodsListBeans.size() > 0) {
                    chooseItem = dinnerGoodsListBeans.get(0);
                    dinnerGoodsListBeans.get(0).setSelect(true);
                }
                // The search pool is rebuilt from scratch on every load, including the reload
                // triggered by clearReset.
                localSearchData.clear();
                List<DinnerGoodsListBean.GoodsListBean> mMergeListData = new ArrayList<>();
                /*累加所有当前分类下商品的数量*/
                int allTotalNum = 0;
                for (DinnerGoodsListBean item : dinnerGoodsListBeans) {
                    // A header row built from the category's id and name goes before that
                    // category's goods.
                    mMergeListData.add(new DinnerGoodsListBean.GoodsListBean(item.getId(), item.getName()));
                    int currentClassifyTotalNum = 0;
                    for (DinnerGoodsListBean.GoodsListBean goodsListBean : item.getGoods_list()) {
                        // Each goods row is tagged as itemType 1 and given its category id; the
                        // category click handler and updateShopCartTotalNum both depend on these
                        // tags. total_num is the quantity already in the cart, summed here per
                        // category.
                        goodsListBean.setItemType(1);
                        goodsListBean.setCid(item.getId());
                        currentClassifyTotalNum += goodsListBean.getTotal_num();
                    }
                    // Categories with these two ids are still listed and shown, but their goods
                    // are left out of local search, and they get no badge count and add nothing to
                    // the overall total. For a normal category whose goods have cart counts 1, 0
                    // and 2, the badge reads 3.
                    if (item.getId() != 999999999 && item.getId() != 999999998) {
                        localSearchData.addAll(item.getGoods_list());
                        item.setCurrentClassifyTotalNum(currentClassifyTotalNum);
                        allTotalNum += item.getCurrentClassifyTotalNum();
                    }
                    mMergeListData.addAll(item.getGoods_list());
                }
                allTotalNumTv.setText(allTotalNum + "");
                allTotalNum2Tv.setText(allTotalNum + "");
                // Both item-count labels are set before the category list is replaced.
                mClassifyAdapter.setNewData(dinnerGoodsListBeans);

                // With no rows at all, the goods adapter from any earlier load stays attached.
                if (mMergeListData.size() > 0) {

                    initGoodList(mMergeListData);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Retry calls this method again; Exit closes the screen.
                DialogUtils.showDialog(mContext, "获取菜品失败：" + errorMessage + ",是否重试？", "重试",
                        "退出", new DialogUtils.DialogImpl() {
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

    private void initGoodList(List<DinnerGoodsListBean.GoodsListBean> mMergeListData) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        goodsRv.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) goodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // A new adapter replaces any earlier one, and the listeners below are attached to that new
        // adapter.
        goodsListAdapter = new OrderGoodsListAdapter(mMergeListData, 1);
        goodsRv.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                } else if (view.getId() == R.id.reduceIv) {
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, goodsListBean.getGoods_id() + "", 1);
                }
            }
        });

        // loadGoodsList can run many times (retry, clearReset), so old scroll listeners are
        // removed to keep only one.
        goodsRv.clearOnScrollListeners();
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //对新的状态做处理
                if (isClicking) {
                    isClicking = false;
                    return;
                }
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) goodsRv.getLayoutManager();
                int findFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                DinnerGoodsListBean.GoodsListBean centerItem = goodsListAdapter.getItem(findFirstVisibleItemPosition);
                // The first settled scroll only records the row; it does not change the highlight.
                if (lastScrollFirstVisibleItem == null) {
                    lastScrollFirstVisibleItem = centerItem;
                    return;
                }
                // Still within the same category, so the highlight stays as it is.
                if (lastScrollFirstVisibleItem.getCid() == centerItem.getCid()) {
                    return;
                } else {
                    lastScrollFirstVisibleItem = centerItem;
                    if (centerItem == null) return;
                    List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
                    // Selects every category whose id equals the row's cid and clears the rest;
                    // chooseItem is not updated here, so it keeps the last clicked category.
                    for (int i = 0; i < data.size(); i++) {
                        DinnerGoodsListBean item = data.get(i);
                        if (centerItem.getCid() == item.getId()) {
                            item.setSelect(true);
                        } else {
                            item.setSelect(false);
                        }
                    }
                    mClassifyAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void reduceShopCart(int actionType, final int currPosition, final int point, final int number) {
        // currPosition indexes goodsListAdapter, and point indexes the cart or search list,
        // depending on actionType.
        final DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(currPosition);
        showProgress();
        Map<String, String> goods_num = new HashMap<>();
        goods_num.put("code", code + "");
        goods_num.put("goods_num", number + "");
        goods_num.put("goods_id", item.getGoods_id() + "");
        // Only cart rows add their sku id, sku text and weight to the request; a reduce from the
        // search list sends just the code, goods id and count.
        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean item1 = shopCartListAdapter.getItem(point);
            if (!TextUtils.isEmpty(item1.getGoods_sku_id())) {
                goods_num.put("goods_sku_id", item1.getGoods_sku_id() + "");
            }
            if (!TextUtils.isEmpty(item1.getSku())) {
                goods_num.put("sku", item1.getSku() + "");
            }
            if (item1.getWeigh_num() > 0) {
                goods_num.put("weigh_num", item1.getWeigh_num() + "");
            }
        }

        post(Apis.cartSub, goods_num, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<DinnerGoodsListBean.GoodsListBean> data1 = goodsListAdapter.getData();
                // The new count is the goods row's count minus number; for example, 3 minus 1
                // writes 2 to every goods row with this goods_id.
                int old = item.getTotal_num() - number;
                refreshGoodsListData(data1, old, item);
                // The price taken off is the goods' max price times number by default. For cart
                // rows it is recomputed from goods_price_buf when the row is weighed (is_weigh 1)
                // and from goods_price otherwise.
                String totalPrice = item.getGoods_max_price() * number + "";
                if (actionType == 1) {
                    ShopCartInfoBean.GoodsListBean shopCartInfoBean = shopCartListAdapter.getItem(point);
                    int l = shopCartInfoBean.getTotal_num() - number;

                    shopCartInfoBean.setTotal_num(l);
                    // A cart row whose count reaches zero is removed, so its position is gone for
                    // later calls; otherwise only that row is redrawn.
                    if (l > 0) {
                        shopCartListAdapter.notifyItemChanged(point);
                    } else {
                        shopCartListAdapter.remove(point);
                    }
                    if (shopCartInfoBean.getIs_weigh() == 1) {
                        totalPrice = shopCartInfoBean.getGoods_price_buf() * number + "";
                    } else {
                        totalPrice = shopCartInfoBean.getGoods_price() * number + "";
                    }
                    // The cart panel closes once its last row is removed.
                    if (shopCartListAdapter.getData().size() == 0) {
                        shopCartLayout.setVisibility(View.GONE);
                    }
                } else if (actionType == 2) {
                    DinnerGoodsListBean.GoodsListBean item1 = searchGoodsListAdapter.getItem(point);
                    item1.setTotal_num(item1.getTotal_num() - number);
                    searchGoodsListAdapter.notifyItemChanged(point);
                }
                // Type 2 makes updateShopCartTotalNum subtract totalPrice from the running total.
                updateShopCartTotalNum(2, totalPrice);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * point = 搜索到的商品索引 actionType = 操作类型（1-购物车的添加、减少,2-搜索列表的添加、减少）
     */
    private void addShopCart(final int actionType, String total_amount, String sku_id, String sku_ids, final int number, final DinnerGoodsListBean.GoodsListBean item, final int currPosition, final int point, double weigh_num) {
        // total_amount is the price of this addition, already worked out by the caller. The sku
        // id, sku text and weight are sent only when they are non-empty or positive.
        showProgress();
        Map<String, String> goodsAdd = new HashMap<>();
        goodsAdd.put("code", code + "");
        goodsAdd.put("goods_id", item.getGoods_id() + "");
        goodsAdd.put("goods_num", number + "");
        if (!TextUtils.isEmpty(sku_id)) {
            goodsAdd.put("goods_sku_id", sku_id);
        }
        if (!TextUtils.isEmpty(sku_ids)) {
            goodsAdd.put("sku", sku_ids);
        }
        if (weigh_num > 0) {
            goodsAdd.put("weigh_num", weigh_num + "");
        }
        post(Apis.cartAdd, goodsAdd, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();

                List<DinnerGoodsListBean.GoodsListBean> data1 = goodsListAdapter.getData();
                // The new count is the goods row's count plus number, written to every goods row
                // with the same goods_id.
                int old = item.getTotal_num() + number;
                refreshGoodsListData(data1, old, item);

                if (actionType == 1) {
                    ShopCartInfoBean.GoodsListBean item1 = shopCartListAdapter.getItem(point);
                    item1.setTotal_num(item1.getTotal_num() + number);
                    shopCartListAdapter.notifyItemChanged(point);
                } else if (actionType == 2) {
                    DinnerGoodsListBean.GoodsListBean item1 = searchGoodsListAdapter.getItem(point);
                    item1.setTotal_num(item1.getTotal_num() + number);
                    searchGoodsListAdapter.notifyItemChanged(point);
                }
                // Type 1 adds total_amount to the running total after the per-category counts are
                // rebuilt.
                updateShopCartTotalNum(1, total_amount);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Sets the absolute count on every goods row whose goods_id matches, not just the first, and
     * redraws each of those rows.
     */
    private void refreshGoodsListData(List<DinnerGoodsListBean.GoodsListBean> data, int old, DinnerGoodsListBean.GoodsListBean item) {
        for (int i = 0; i < data.size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = data.get(i);
            if (goodsListBean.getGoods_id() == item.getGoods_id()) {
                goodsListBean.setTotal_num(old);
                goodsListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * point = 搜索到的商品索引 actionType = 操作类型（1-购物车的添加、减少,2-搜索列表的添加、减少）
     */
    private void add(int actionType, final int currPosition, final int point, final int number) {
        // Three pricing paths lead to addShopCart. A cart row reuses its own price, sku and
        // weight. A multi-spec goods row opens a spec dialog. Any other row uses a weigh dialog or
        // the max price. For a plain goods row priced 12.5 with number 2, the amount sent is
        // "25.0".
        final DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(currPosition);
        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean item1 = shopCartListAdapter.getItem(point);
            // A weighed cart row is priced from goods_price_buf and resends its weigh_num; any
            // other cart row uses goods_price with weight 0.
            if (item1.getIs_weigh() == 1) {
                addShopCart(actionType, item1.getGoods_price_buf() * number + "",
                        item1.getGoods_sku_id(), item1.getSku(), number, item, currPosition, point, item1.getWeigh_num());
            } else {
                addShopCart(actionType, item1.getGoods_price() * number + "",
                        item1.getGoods_sku_id(), item1.getSku(), number, item, currPosition, point, 0);
            }

        } else {
            String spec_type = item.getSpec_type();
            //多规格
            if ("20".equals(spec_type)) {
                if (item.getIs_new_edition() == 1) {
                    // The newer dialog returns a sku value, sent as "sku"; the older one at 625
                    // returns a spec id, sent as "goods_sku_id".
                    NewChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new
                            NewChooseSpecHelper.OnChooseImpl() {
                                @Override
                                public void onChoose(double allTotalMoney, String skuValue, int goodsTotalNumber,
                                                     double weigh_num) {
                                    addShopCart(actionType, allTotalMoney + "", null, skuValue, goodsTotalNumber, item, currPosition, point, weigh_num);
                                }
                            });
                } else {
                    ChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new ChooseSpecHelper.OnChooseImpl() {
                        @Override
                        public void onChoose(double allTotalMoney, String spec_id, int goodsTotalNumber,
                                             double weigh_num) {
                            addShopCart(actionType, allTotalMoney + "", spec_id, null, goodsTotalNumber, item, currPosition, point, weigh_num);
                        }
                    });
                }
            } else {
                if (item.getIs_weigh() == 1) {
                    // The weigh dialog supplies a weight and a unit price, and the amount becomes
                    // that price times number.
                    DialogUtils.showEditWeighDialog(mContext, item.getGoods_max_price() + "", item.getUnit(), 0, "加入购物车", new
                            DialogUtils.DialogOnWeighInputImpl() {
                                @Override
                                public void onInput(double weigh, double price) {
                                    addShopCart(actionType, price * number + "", null, null, number, item, currPosition, point, weigh);
                                }
                            });
                } else {
                    addShopCart(actionType, item.getGoods_max_price() * number + "", null, null, number, item, currPosition, point, 0);
                }
            }

        }
    }

    /*更新购物车总数量*/
    private void updateShopCartTotalNum(int type, String total_amount) {
        // Rebuilds every category badge from the goods list instead of patching one, so the badges
        // always match the row counts.
        Map<String, String> flushMaps = new HashMap<>();
        List<DinnerGoodsListBean.GoodsListBean> data = goodsListAdapter.getData();
        int cid = 0;
        int cidTotal = 0;
        for (int i = 0; i < data.size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = data.get(i);
            // Only rows of itemType 1 or 2 are counted, and rows of the two excluded category ids
            // are skipped.
            if (goodsListBean.getItemType() != 1
                    && goodsListBean.getItemType() != 2)
                continue;
            if (goodsListBean.getCid() == 999999999 || goodsListBean.getCid() == 999999998) {
                continue;
            }
            // Rows are summed run by run, which relies on loadGoodsList keeping each category's
            // goods together. For rows a1(cid 5, count 1), a2(cid 5, count 2) and b1(cid 8, count
            // 4), the map ends as {5: 3, 8: 4}. A cid of 0 serves as the start marker, so goods
            // whose category id is 0 are counted into the category that follows them.
            if (cid != 0 && goodsListBean.getCid() != cid) {
                //上一个分类数据取值完毕
                flushMaps.put(cid + "", cidTotal + "");
                cidTotal = goodsListBean.getTotal_num();
                cid = goodsListBean.getCid();
            } else {
                cidTotal += goodsListBean.getTotal_num();
                cid = goodsListBean.getCid();
            }
        }
        //最后一个分类
        if (cid != 0) {
            flushMaps.put(cid + "", cidTotal + "");
        }
        List<DinnerGoodsListBean> data1 = mClassifyAdapter.getData();
        for (DinnerGoodsListBean classify : data1) {
            String s = flushMaps.get(classify.getId() + "");
            // A category missing from the map, such as an excluded one or one with no goods rows,
            // is set to 0.
            classify.setCurrentClassifyTotalNum(s == null ? 0 : Integer.parseInt(s));
        }
        mClassifyAdapter.notifyDataSetChanged();

        int allTotalNum = 0;
        for (DinnerGoodsListBean datum : data1) {
            allTotalNum += datum.getCurrentClassifyTotalNum();
        }
        allTotalNumTv.setText(allTotalNum + "");
        allTotalNum2Tv.setText(allTotalNum + "");

        // Type 1 adds total_amount to the running total, any other type subtracts it; the argument
        // 2 is passed to ArithmeticUtils in both cases.
        if (type == 1) {
            mAllTotalPrice = ArithmeticUtils.add(mAllTotalPrice, total_amount, 2) + "";
        } else {
            mAllTotalPrice = ArithmeticUtils.sub(mAllTotalPrice, total_amount, 2) + "";
        }
        totalPriceTv.setText(mAllTotalPrice);
    }


    @OnClick({R.id.shopCartLayout, R.id.clearTv, R.id.orderBtn, R.id.titleRightLlt,
            R.id.shopCartLayoutRlt, R.id.clearIv, R.id.scanIv})
    public void onViewClicked(View view) {
        // Handles the clicks bound through the annotation above.
        switch (view.getId()) {
            case R.id.orderBtn:
                clickQuick(orderBtn);
                order();
                break;
            case R.id.titleRightLlt:
                clickQuick(titleRightLlt);
                // After confirmation the logout request is sent without waiting for its result;
                // then every activity is finished, the user is logged out and the login screen
                // opens.
                DialogUtils.showDialog(mContext, "确定退出登录吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        post(Apis.logout, new HashMap<String, String>(), new OnRequestCallBack() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }

                            @Override
                            public void onOk(int code, String msg, String data) {

                            }
                        });
                        MainApplication.finishAllActivity();
                        UserHelper.loginOut();
                        startActivity(LoginActivity.class);
                    }
                });

                break;
            case R.id.shopCartLayout:
                // Tapping the cart overlay closes the panel.
                shopCartLayout.setVisibility(View.GONE);
                break;
            case R.id.clearTv:
                clearShopCart();
                break;
            case R.id.shopCartLayoutRlt:
                shwoShopCart();
                break;
            case R.id.clearIv:
                // Unlike hideSearchView, this empties the field and the results but leaves the
                // search layout visible.
                goodsEt.setText("");
                searchGoodsListAdapter.getData().clear();
                searchGoodsListAdapter.notifyDataSetChanged();
                noGoodsTv.setVisibility(View.GONE);
                break;
            case R.id.scanIv:
                // Both permissions are requested before the scanner opens with request code 103;
                // onActivityResult puts the scanned text into the search field, and the text
                // watcher then searches it.
                XXPermissions.with(this)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Intent intent = new Intent(mActivity,
                                        CaptureActivity.class);
                                startActivityForResult(intent, 103);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // If the user has permanently denied a permission, a toast appears
                                // and the app's permission settings page opens.
                                if (never) {
                                    LogUtil.e("scanner", "被永久拒绝授权，请手动授予");
                                    ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(mActivity, permissions);
                                } else {
                                    LogUtil.e("scanner", "获取权限失败");
                                }
                            }
                        });

                break;
            default:
                break;
        }
    }

    /*下单*/
    private void order() {

        // Ordering is skipped while the item-count label reads "0"; the label text stands in for
        // an empty cart.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }

        // Actions 3 and 4 open the pay screen (request 102) with the table name; any other action
        // opens the confirm screen (request 101) with the order id.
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
            intent.putExtra("actionType", this.enterActionType);
            startActivityForResult(intent, 101);
        }
    }

    private void shwoShopCart() {
        // An empty cart, judged by the count label, never opens the panel.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }

        if (shopCartLayout.getVisibility() == View.VISIBLE) {
            shopCartLayout.setVisibility(View.GONE);
        } else {
            shopCartLayout.setVisibility(View.VISIBLE);
            // Opening the panel reloads the cart with type 2, which shows progress and reports
            // errors.
            loadShopCartInfo(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                // A confirmed order clears the server cart without waiting, passes order_id back
                // to the caller as an int and closes this screen.
                Intent intent = new Intent();
                intent.putExtra("order_id", data.getIntExtra("order_id", 0));
                clearShopCart2();
                setResult(RESULT_OK, intent);
                finish();
            }
            if (requestCode == 102) {
                // After payment, the server cart is cleared and the screen resets and reloads its
                // goods; action 4 also closes the screen.
                clearShopCart2();
                clearReset();
                if (enterActionType == 4) {
                    finish();
                }
            } else if (requestCode == 103) {
                // The scanner returns its text in "codedContent".
                String string = data.getStringExtra("codedContent");
                goodsEt.setText(string);
            }
        }
    }

    /**
     * Clears the server cart without waiting and changes nothing on screen; callers reset the UI
     * themselves.
     */
    private void clearShopCart2() {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.CartClear, map, new OnRequestCallBack() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onOk(int code, String msg, String data) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearShopCart() {
        // After confirmation the cart is cleared on the server. On success the progress shown here
        // is left for loadGoodsList, called from clearReset, to hide.
        DialogUtils.showDialog(mContext, "确定清空购物车吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                post(Apis.CartClear, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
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

    //清除完数据，重置界面
    private void clearReset() {
        // Empties the local cart list, closes the panel and zeroes the price. The goods are then
        // reloaded, because the category badges and the item total are recomputed from the
        // server's counts.
        shopCartListAdapter.getData().clear();
        shopCartListAdapter.notifyDataSetChanged();

        shopCartLayout.setVisibility(View.GONE);
        mAllTotalPrice = "0";
        totalPriceTv.setText("0");
        loadGoodsList();
    }

    private void loadShopCartInfo(final int type) {
        // Type 2 shows progress and an error dialog; any other type loads silently.
        if (type == 2) {
            showProgress();
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                ShopCartInfoBean bean = GsonUtils.jsonToBean(data, ShopCartInfoBean.class);
                // The server's total replaces the running total, bringing the local sums back into
                // line with the server each time the cart opens.
                mAllTotalPrice = bean.getOrder_total_price() + "";
                totalPriceTv.setText(bean.getOrder_total_price() + "");
                shopCartListAdapter.setNewData(bean.getGoods_list());
                hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                if (type == 2) {
                    showHintDialog(errorMessage);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through close, so an open search panel is dismissed before the
            // screen closes.
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // With the search panel open, only the panel closes; otherwise the screen finishes with
        // RESULT_OK.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Server-side search with the same display rules as the local search. An empty keyword only
     * clears the results, and an error hides the "no goods" label.
     */
    private void searchGoodsList(final String keyWord) {
        if (isEmpty(keyWord)) {
            searchGoodsListAdapter.getData().clear();
            searchGoodsListAdapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("keyword", keyWord);
        post(Apis.searchGoods, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                searchLayout.setVisibility(View.VISIBLE);
                List<DinnerGoodsListBean.GoodsListBean> goodsList = GsonUtils.jsonToBeanList(data
                        , new TypeToken<List<DinnerGoodsListBean.GoodsListBean>>() {
                        }.getType());

                searchGoodsListAdapter.setNewData(goodsList);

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

    /*本地搜索商品*/
    List<DinnerGoodsListBean.GoodsListBean> localSearchData = new ArrayList<>();
    /**
     * Reused between searches and cleared at the start of each one before being handed to the
     * adapter.
     */
    List<DinnerGoodsListBean.GoodsListBean> searchResult = new ArrayList<>();

    /**
     * Created with no looper argument on the UI thread, so the delayed searches also run on the UI
     * thread.
     */
    Handler handler = new Handler();

    private void searchGoodsListLocal(final String keyWord) {
        // An empty pool shows the "no goods" label at once and does not open the search layout.
        if (localSearchData.size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
            return;
        }
        if (isEmpty(keyWord)) {
            return;
        }
        logE("开始搜索 = " + keyWord);
        searchResult.clear();
        for (int i = 0; i < localSearchData.size(); i++) {
            DinnerGoodsListBean.GoodsListBean item = localSearchData.get(i);
            if (item.getItemType() != 1) continue;
            // Pattern.quote makes the keyword match as literal text, so characters such as "." or
            // "+" match themselves; matching is case-sensitive. A keyword of "tea" matches "green
            // tea" but not "Tea".
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord + ""));
            Matcher matcher = pattern.matcher(item.getGoods_name());
            int count = 0;
            while (matcher.find()) {
                count++;
            }

            int count2 = 0;
            // The alias is checked only when the name has no hit, so a name match always wins.
            if (count <= 0) {//name找不到时，在 alias_name中查找
                Pattern pattern2 = Pattern.compile(Pattern.quote(keyWord + ""));
                Matcher matcher2 = pattern2.matcher(item.getAlias_name());
                while (matcher2.find()) {
                    count2++;
                }
            }

            if (count > 0 || count2 > 0) {
                // A copy of each hit is stored, and its similarity ratio is taken against
                // whichever field matched.
                DinnerGoodsListBean.GoodsListBean searchItem = item.copyObject();
                String name = count > 0 ? searchItem.getGoods_name()
                        : searchItem.getAlias_name();
                searchItem.setSimilarityRatio(StringUtil.getSimilarityRatio(name, keyWord));//相符率
                searchResult.add(searchItem);
            }
        }
        searchLayout.setVisibility(View.VISIBLE);
        // Results are ordered by the natural ordering of GoodsListBean before they are shown.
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
