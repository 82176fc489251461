/*
 * Runs the dish-ordering screen for one cart code. It shows a category list on the left, a
 * flattened goods list on the right, a local search panel and a slide-up cart panel, and keeps all
 * of them in step with a server cart. initView reads the arguments, wires listeners and result
 * launchers, then loads the goods list and the cart. Every add or remove goes to cartAdd or
 * cartSub first; only on success does it update the goods rows, the matching cart or search row
 * and, through updateShopCartTotalNum, the category badges, total count and running price.
 * Ordering checks the account status and required categories against the server cart, then opens
 * the snack payment page or the confirm page and clears the cart when either returns RESULT_OK.
 */
package com.melrenia.xysmartdr.module.dinding.fragment;

import android.Manifest;
import android.app.Activity;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.dialog.PermissionExplainDialogFragment;
import com.melrenia.xysmartdr.module.dinding.ChooseSpecHelper;
import com.melrenia.xysmartdr.module.dinding.NewChooseSpecHelper;
import com.melrenia.xysmartdr.module.dinding.OrderGoodsConfirmActivity;
import com.melrenia.xysmartdr.module.dinding.adapter.OrderGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.SearchGoodsListAdapter;
import com.melrenia.xysmartdr.module.dinding.adapter.ShopCartListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.RechargeActivity;
import com.melrenia.xysmartdr.module.home.event.HideSearchEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderGoodsFragment extends BaseFragment {

    @BindView(R.id.clearIv)
    ImageView clearIv;
    @BindView(R.id.goodsEt)
    EditText goodsEt;
    @BindView(R.id.classifyRv)
    RecyclerView classifyRv;
    @BindView(R.id.goodsRv)
    RecyclerView goodsRv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.clearTv)
    TextView clearTv;
    @BindView(R.id.shopCartRecyclerView)
    RecyclerView shopCartRecyclerView;
    @BindView(R.id.shopCartLayout)
    FrameLayout shopCartLayout;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.allTotalNumTv)
    TextView allTotalNumTv;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.rlt1)
    RelativeLayout rlt1;
    @BindView(R.id.orderBtn)
    TextView orderBtn;
    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;
    @BindView(R.id.scanIv)
    ImageView scanIv;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.noGoodsTv)
    TextView noGoodsTv;
    @BindView(R.id.searchGoodsRv)
    RecyclerView searchGoodsRv;
    /**
     * Replaced by initGoodList on each successful goods load. It holds header rows and goods rows
     * in one flat list, and add, reduceShopCart and checkGoodsItem index into it, so they need at
     * least one successful load before they run.
     */
    private OrderGoodsListAdapter goodsListAdapter;
    private SearchGoodsListAdapter searchGoodsListAdapter;
    /**
     * One row per category. The code keeps at most one row selected, which the click handler
     * relies on when it stops after clearing the first selected row. The rows also carry the badge
     * counts written by loadGoodsList and updateShopCartTotalNum.
     */
    private BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder> mClassifyAdapter;
    /**
     * Category picked last, reset to the first category on each goods load; only the category
     * click handler reads it.
     */
    private DinnerGoodsListBean chooseItem;
    /**
     * Running cart total kept as a decimal string. It is seeded from order_total_price in
     * loadShopCartInfo(int), moved up or down by updateShopCartTotalNum on each add or remove, and
     * set to 0 by clearReset.
     */
    private String mAllTotalPrice;
    /**
     * Cart code sent as the code parameter with every request. Inside each OnRequestCallBack the
     * int parameter also named code hides this field, so each request map reads the field before
     * post is called.
     */
    private String code;
    private String order_id;
    private String tableName;
    /**
     * Values 3 and 4 send ordering to SnackOrderPayActivity and any other value to
     * OrderGoodsConfirmActivity; 4 also finishes the host activity after a successful payment.
     */
    private int enterActionType; // 判断进入页面的类型，不同类型，进入确认页面的功能也不一样
    private ShopCartListAdapter shopCartListAdapter;
    /**
     * Registered once in registerFAR during initView; each callback acts only on RESULT_OK and
     * ignores any other result.
     */
    private ActivityResultLauncher<Intent> orderGoodsConfirmResultLauncher, scanResultLauncher, snackOrderPayResultLauncher;
    /**
     * Set after a category click scrolls the goods list, so the next scroll state change is
     * skipped and cannot move the selection off the clicked category; that skipped change clears
     * it again.
     */
    private boolean isClicking;
    /**
     * First visible goods row seen at the previous scroll state change; the left selection moves
     * only when the new first row has a different cid.
     */
    private DinnerGoodsListBean.GoodsListBean lastScrollFirstVisibleItem;
    /**
     * Debounces search input and runs the delayed search on the looper of the thread that creates
     * the fragment; afterTextChanged drops all its pending work before posting a new search.
     */
    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_goods;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so HideSearchEvent can close the search
        // panel while the fragment exists.
        EventBus.getDefault().register(this);
        // The arguments bundle is expected to be present with code, order_id and tableName;
        // actionType falls back to 0 when it is absent.
        Bundle arguments = getArguments();
        code = arguments.getString("code");
        order_id = arguments.getString("order_id");
        tableName = arguments.getString("tableName");
        enterActionType = arguments.getInt("actionType");
        // Touching the search results hides the keyboard; returning false leaves the event to the
        // list, so it still scrolls and its rows still get taps.
        searchGoodsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(goodsEt);
                return false;
            }
        });

        // IME_ACTION_NEXT empties the box, and through the TextWatcher that hides the search
        // panel. Returning true consumes every editor action, so none of them gets the default
        // focus or keyboard handling.
        goodsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    goodsEt.getText().clear();
                }
                // 返回true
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
                // Empty text hides and empties the search panel on the next pass of the handler's
                // looper instead of searching.
                if (isEmpty(s.toString())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            searchLayout.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).isShowSearchLayout = false;
                            noGoodsTv.setVisibility(View.GONE);
                            searchGoodsListAdapter.getData().clear();
                            searchGoodsListAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }
                // Non-empty text restarts a 300 ms timer, so a burst of keystrokes searches once.
                // Example: typing a at 0 ms and b at 100 ms cancels the first run, and a single
                // search for ab runs at about 400 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchGoodsListLocal(s.toString());
                    }
                }, 300);
            }
        });
        // Pull to refresh reloads categories and goods only; the cart panel and the running price
        // are not refetched here.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoodsList();
            }
        });
        // registerForActivityResult has to be called before the fragment is started, so the
        // launchers are registered during view setup, ahead of any click that could launch them.
        registerFAR();
        initClassifyListView();
        initShopCartListView();
        initSearchGoodsView();
        // Goods and cart are fetched side by side. loadShopCartInfo(1) shows no progress and no
        // error dialog, while loadGoodsList shows progress and offers a retry on failure.
        loadGoodsList();
        loadShopCartInfo(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other screens close the search panel; it is delivered on the main thread because
     * hideSearchView changes views and the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSearchEvent event) {
        hideSearchView();
    }

    private void registerFAR() {
        // Scanner result: the codedContent text goes into the search box, which fires the
        // TextWatcher and runs a local search after the 300 ms delay.
        scanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            //处理扫描结果（在界面上显示）
                            Intent data = result.getData();
                            String stringExtra = data.getStringExtra("codedContent");
                            goodsEt.setText(stringExtra);
                        }
                    }
                });
        // After a successful snack payment the server cart is cleared without waiting for its
        // reply, and the local cart and price are reset with goods reloaded. With actionType 4 the
        // host activity closes as well.
        snackOrderPayResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            clearShopCart2();
                            clearReset();
                            if (enterActionType == 4) {
                                getActivity().finish();
                            }
                        }
                    }
                });
        // After a confirmed order, the order_id int from the result (0 when absent) is handed back
        // as the host activity's result. The server cart is then cleared and the host activity
        // finishes.
        orderGoodsConfirmResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            Intent intent = new Intent();
                            intent.putExtra("order_id", data.getIntExtra("order_id", 0));
                            clearShopCart2();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Sets up the category list. Each row shows a required marker when is_required is 1, a count
     * badge when currentClassifyTotalNum is above 0, and selected styling from isSelect on both
     * the row and its name.
     */
    private void initClassifyListView() {
        classifyRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) classifyRv.getItemAnimator()).setSupportsChangeAnimations(false);
        classifyRv.setAdapter(mClassifyAdapter = new BaseQuickAdapter<DinnerGoodsListBean, BaseViewHolder>(R.layout.item_order_goods_classify) {
            @Override
            protected void convert(BaseViewHolder helper, DinnerGoodsListBean item) {
                View itemView = helper.itemView;
                TextView required = itemView.findViewById(R.id.required);
                required.setVisibility(item.getIs_required() == 1 ? View.VISIBLE : View.GONE);
                TextView nameTv = itemView.findViewById(R.id.nameTv);
                TextView tv_xuan = itemView.findViewById(R.id.goodsNUmTv);
                itemView.setSelected(item.isSelect());
                nameTv.setSelected(item.isSelect());
                nameTv.setText(item.getName());
                // A count of 0 hides the badge instead of showing 0; the value comes from
                // loadGoodsList or updateShopCartTotalNum.
                if (item.getCurrentClassifyTotalNum() > 0) {
                    tv_xuan.setVisibility(View.VISIBLE);
                    tv_xuan.setText(item.getCurrentClassifyTotalNum() + "");
                } else {
                    tv_xuan.setVisibility(View.GONE);
                }
            }
        });
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the selection by clearing the first selected row found and selecting the
                // clicked one, notifying only those two rows so the list does not fully rebind.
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

                // Looks for the header row of the category, recognised by itemType 0 and a cid
                // equal to the category id, and places it at the top with offset 0. If no header
                // matches, nothing scrolls.
                if (goodsListAdapter != null) {
                    List<DinnerGoodsListBean.GoodsListBean> data1 = goodsListAdapter.getData();
                    for (int i = 0; i < data1.size(); i++) {
                        DinnerGoodsListBean.GoodsListBean goodsListBean = data1.get(i);
                        if (goodsListBean.getItemType() == 0 && goodsListBean.getCid() == chooseItem.getId()) {
                            // 点击左侧列表滚动到指定的goodscategory对应的商品
                            goodsRv.scrollToPosition(i);
                            ((LinearLayoutManager) goodsRv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                    // 点击分类后，下一次滚动状态变化不再同步左侧列表的选中项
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
        shopCartListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartInfoBean.GoodsListBean item = shopCartListAdapter.getItem(position);
                // Cart row taps: add and reduce go through checkGoodsItem with actionType 1 and a
                // count of 1, and the image opens the goods detail page. Weighed and special goods
                // are refused before any request on add.
                if (view.getId() == R.id.addIv) {
                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能单份添加！");
                        return;
                    }
                    if (item.getIs_special_goods() == 1) {
                        showToast("特价菜只能点一份！");
                        return;
                    }
                    // checkGoodsItem maps this cart row to the goods list row with the same
                    // goods_id; if no such row exists the tap has no effect.
                    checkGoodsItem(1, position, 1, 1, false);
                } else if (view.getId() == R.id.reduceIv) {
                    checkGoodsItem(1, position, 2, 1, false);
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);
                }
            }
        });
        // Long press opens a count picker, capped at 80 for adding and at the row's total_num for
        // removing. The picked text is parsed as an int and passed as a batch count through the
        // same checkGoodsItem path.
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
                        public void onInput(String txt) {
                            checkGoodsItem(1, position, 1, Integer.parseInt(txt), true);
                        }
                    });
                } else if (view.getId() == R.id.reduceIv) {
                    DialogUtils.showChooseCountDialog(mContext, "批量减少", "请选择数量", item.getTotal_num(), "确定减少", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String txt) {
                            checkGoodsItem(1, position, 2, Integer.parseInt(txt), true);
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * 初始化输入搜索后显示的商品列表
     */
    private void initSearchGoodsView() {
        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) searchGoodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchGoodsListAdapter = new SearchGoodsListAdapter();
        searchGoodsRv.setAdapter(searchGoodsListAdapter);
        searchGoodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(position);
                // Search row add takes the same path as the goods list, including spec and weigh
                // dialogs, but with actionType 2, so the search row's count is updated as well.
                if (view.getId() == R.id.addIv) {
                    checkGoodsItem(2, position, 1, 1, false);
                } else if (view.getId() == R.id.reduceIv) {
                    // Multi-spec goods (spec_type 20) and weighed goods can be reduced only from
                    // the cart, because only a cart row lets reduceShopCart send goods_sku_id, sku
                    // and weigh_num.
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作哦");
                        return;
                    }
                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作哦");
                        return;
                    }
                    checkGoodsItem(2, position, 2, 1, false);
                    // Clearing the text closes and empties the search panel through the
                    // TextWatcher before the reply arrives; the success path in reduceShopCart
                    // checks the search row for null before updating it.
                    goodsEt.getText().clear();
                } else if (view.getId() == R.id.goodsImageIv) {
                    GoodsDetailActivity.startActivity(mActivity, item.getGoods_id() + "", 1);
                }
            }
        });
        searchGoodsListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                DinnerGoodsListBean.GoodsListBean item = searchGoodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                    // Batch add from search is refused for multi-spec and weighed goods, which
                    // need a dialog per portion; after a batch the search text is cleared, closing
                    // the panel.
                    if ("20".equals(item.getSpec_type()) || item.getIs_weigh() == 1) {
                        showToast("多规格或称重菜品不能批量操作，请点击不要长按");
                        return true;
                    }
                    DialogUtils.showChooseCountDialog(mContext, "批量增加", "请选择数量", 80, "确定添加", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String txt) {
                            checkGoodsItem(2, position, 1, Integer.parseInt(txt), true);
                            goodsEt.getText().clear();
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
                        public void onInput(String txt) {
                            checkGoodsItem(2, position, 2, Integer.parseInt(txt), true);
                            goodsEt.getText().clear();
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Resets the box, hides the panel, the empty message and the keyboard, and clears the
     * isShowSearchLayout flag. The host activity is cast to MainActivity, so this fragment has to
     * live inside one.
     */
    private void hideSearchView() {
        goodsEt.setText("");
        searchLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).isShowSearchLayout = false;
        noGoodsTv.setVisibility(View.GONE);
        InputMethodUtils.hideSoftInput(goodsEt);
        searchGoodsListAdapter.getData().clear();
        searchGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * 根据点击到的商品，同步商品列表
     *
     * @param actionType      操作的哪个列表
     * @param position        在哪个位置操作的
     * @param type            是添加还是减少
     * @param number          数量
     * @param isLongClickAler 是否是长按加减，其实就是编辑商品的数量
     */
    private void checkGoodsItem(int actionType, int position, int type, int number, boolean isLongClickAler) {
        // Resolves the tapped cart or search row to its goods list position by goods_id among
        // itemType 1 rows, stopping at the first match. It then adds or reduces there, passing the
        // tapped row's position as otherItemPosition. Example: a search row at 2 with goods_id 17
        // that sits at goods position 9 leads to add(2, 9, 2, number).
        int currentGoodsId = 0;
        if (actionType == 1) {
            currentGoodsId = shopCartListAdapter.getItem(position).getGoods_id();
        } else {
            currentGoodsId = searchGoodsListAdapter.getItem(position).getGoods_id();
        }
        List<DinnerGoodsListBean.GoodsListBean> goodsListAdapterData = goodsListAdapter.getData();
        for (int j = 0; j < goodsListAdapterData.size(); j++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = goodsListAdapterData.get(j);
            if (goodsListBean.getItemType() == 1 && currentGoodsId == goodsListBean.getGoods_id()) {
                if (type == 1) {
                    add(actionType, j, position, number);
                } else {
                    reduceShopCart(actionType, j, position, number);
                }
                break;
            }
        }
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsList() {
        // Fetches the categories with their goods for code and rebuilds the local search data, the
        // category list, the badges, the total count and the flattened goods list from the reply.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.odrderCategoryList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {
                hideProgress();
                swipeLayout.setRefreshing(false);
                List<DinnerGoodsListBean> list = GsonUtils.jsonToBeanList(hint, new TypeToken<List<DinnerGoodsListBean>>() {
                }.getType());
                // The first category starts selected. An empty reply empties the category list but
                // leaves the previous goods adapter in place, since initGoodList runs only when
                // there is at least one row.
                if (list.size() > 0) {
                    chooseItem = list.get(0);
                    list.get(0).setSelect(true);
                }
                localSearchData.clear();
                List<DinnerGoodsListBean.GoodsListBean> goodsListBeans = new ArrayList<>();
                int classTotalSum = 0;
                int classifyTotalNum = 0;
                // Flattening: each category adds one header row built from its id and name,
                // followed by its goods, each marked itemType 1 and tagged with the category id as
                // cid. Example: category A with two goods and B with one give headerA, a1, a2,
                // headerB, b1.
                for (int i = 0; i < list.size(); i++) {
                    DinnerGoodsListBean dinnerGoodsListBean = list.get(i);
                    goodsListBeans.add(new DinnerGoodsListBean.GoodsListBean(dinnerGoodsListBean.getId(),
                            dinnerGoodsListBean.getName()));
                    classifyTotalNum = 0; // 每次循环到新的分组的时候，首先初始化总数
                    for (DinnerGoodsListBean.GoodsListBean goodsListBean : dinnerGoodsListBean.getGoods_list()) {
                        goodsListBean.setItemType(1);
                        goodsListBean.setCid(dinnerGoodsListBean.getId());
                        classifyTotalNum += goodsListBean.getTotal_num();
                    }
                    // Categories with the ids 999999999 and 999999998 still appear in the goods
                    // list, but they are left out of local search, get no badge count here and do
                    // not add to the total.
                    if (dinnerGoodsListBean.getId() != 999999999 && dinnerGoodsListBean.getId() != 999999998) {
                        localSearchData.addAll(dinnerGoodsListBean.getGoods_list());
                        dinnerGoodsListBean.setCurrentClassifyTotalNum(classifyTotalNum);
                        classTotalSum += classifyTotalNum;
                    }
                    goodsListBeans.addAll(dinnerGoodsListBean.getGoods_list());
                }
                // This text also serves as the empty-cart test in order and showShopCart, which
                // compare it with 0.
                allTotalNumTv.setText(classTotalSum + "");
                mClassifyAdapter.setNewData(list);
                if (goodsListBeans.size() > 0) {
                    initGoodList(goodsListBeans);
                }
            }

            @Override
            public void onError(int code, String hint) {
                hideProgress();
                swipeLayout.setRefreshing(false);
                // On failure the user can retry, which calls this method again, or leave, which
                // finishes the host activity.
                DialogUtils.showDialog(mContext, "获取菜品失败：" + hint + ",是否重试？", "重试", "退出", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        loadGoodsList();
                    }

                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * 初始化商品列表
     */
    private void initGoodList(List<DinnerGoodsListBean.GoodsListBean> data) {
        // Each call installs a new adapter and new listeners over the given rows. The adapter's
        // positions are what the click callbacks pass on to add and reduceShopCart.
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) goodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsListAdapter = new OrderGoodsListAdapter(data);
        goodsRv.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                DinnerGoodsListBean.GoodsListBean item = goodsListAdapter.getItem(position);
                if (view.getId() == R.id.addIv) {
                    // Goods list taps use actionType 3 and pass -1 as otherItemPosition, since no
                    // second list needs updating.
                    add(3, position, -1, 1);
                } else if (view.getId() == R.id.reduceIv) {
                    if ("20".equals(item.getSpec_type())) {
                        showToast("多规格菜品只能在购物车操作哦");
                        return;
                    }
                    if (item.getIs_weigh() == 1) {
                        showToast("称重菜品只能在购物车操作哦");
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
                    // Batch add is refused for multi-spec and weighed goods because each portion
                    // needs its own spec or weight dialog; the reduce cap is the row's current
                    // total_num.
                    if ("20".equals(item.getSpec_type()) || item.getIs_weigh() == 1) {
                        showToast("多规格或称重菜品不能批量操作，请点击不要长按");
                        return true;
                    }
                    DialogUtils.showChooseCountDialog(mContext, item.getGoods_name() + "-批量增加", "请选择数量", 80, "确定添加", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String txt) {
                            add(3, position, -1, Integer.parseInt(txt));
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
                        public void onInput(String txt) {
                            reduceShopCart(3, position, -1, Integer.parseInt(txt));
                        }
                    });
                }
                return true;
            }
        });

        // Removes the listeners from earlier loads first; this method runs after every reload, and
        // listeners would otherwise pile up and each resync the selection.
        goodsRv.clearOnScrollListeners();
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Syncs the left selection to the category of the first visible row on each scroll
                // state change, except the first change after a category click.
                if (isClicking) {
                    isClicking = false;
                    return;
                }
                int firstVisibleItem = ((LinearLayoutManager) goodsRv.getLayoutManager()).findFirstVisibleItemPosition();
                DinnerGoodsListBean.GoodsListBean itemData = goodsListAdapter.getItem(firstVisibleItem);

                // The first change only records the row. Later changes act only when the cid
                // differs, selecting each category whose id equals the row's cid, clearing the
                // rest and rebinding the whole list.
                if (lastScrollFirstVisibleItem == null) {
                    lastScrollFirstVisibleItem = itemData;
                } else if (lastScrollFirstVisibleItem.getCid() != itemData.getCid()) {
                    lastScrollFirstVisibleItem = itemData;
                    if (itemData == null) {
                        return;
                    }
                    List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        DinnerGoodsListBean goodsListBean = data.get(i);
                        if (itemData.getCid() == goodsListBean.getId()) {
                            goodsListBean.setSelect(true);
                        } else {
                            goodsListBean.setSelect(false);
                        }
                    }
                    mClassifyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 减少
     *
     * @param actionType        操作位置的类型，是在商品列表、搜索结果、购物车里的操作
     * @param position          商品列表的所在位置，这里的商品列表不是指的详情页面左边的classify分类所对应的商品列表，而是指的所有商品，
     *                          即带有分类的空商品的总集合
     * @param otherItemPosition 除了商品列表的所对应的其他列表里的位置
     */
    private void reduceShopCart(int actionType, int position, int otherItemPosition, int number) {
        DinnerGoodsListBean.GoodsListBean item =
                goodsListAdapter.getItem(position);
        // Minimum-buy rule: a non-weighed item with buy_min_num above 0 whose count is at or below
        // that minimum is removed whole; otherwise number is removed. Example: minimum 3 and count
        // 3 with number 1 give finalCount 3, while count 5 gives 1.
        int finalCount = item.getBuy_min_num() > 0 && !(item.getIs_weigh() == 1)
                && item.getTotal_num() <= item.getBuy_min_num() ? item.getTotal_num() : number;
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code + "");
        map.put("goods_num", finalCount + "");
        map.put("goods_id", item.getGoods_id() + "");
        // Only cart rows carry the sku ids and the weight, so only actionType 1 adds them to the
        // request.
        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean item2 = shopCartListAdapter.getItem(otherItemPosition);
            if (!TextUtils.isEmpty(item2.getGoods_sku_id())) {
                map.put("goods_sku_id", item2.getGoods_sku_id() + "");
            }
            if (!TextUtils.isEmpty(item2.getSku())) {
                map.put("sku", item2.getSku() + "");
            }
            if (item2.getWeigh_num() > 0) {
                map.put("weigh_num", item2.getWeigh_num() + "");
            }
        }
        post(Apis.cartSub, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {
                hideProgress();
                List<DinnerGoodsListBean.GoodsListBean> dataGoods = goodsListAdapter.getData();
                // Goods rows take the goods row's own count minus finalCount; further down the
                // cart and search rows are reduced from their own counts.
                int totalNum = item.getTotal_num() - finalCount;
                refreshGoodsListData(dataGoods, totalNum, item);
                // The default amount taken off the running price is goods_max_price times
                // finalCount. For cart rows it is replaced by goods_price_buf for weighed items or
                // by goods_price otherwise, each times finalCount.
                String price = item.getGoods_max_price() * finalCount + "";
                if (item.getIs_special_goods() == 1) {
                    // 如果是特价菜，删除后，特价商品按钮重置，然后可以继续点
                    item.setSpecial_add_dish_status(1);
                }
                if (actionType == 1) {
                    ShopCartInfoBean.GoodsListBean item1 = shopCartListAdapter.getItem(otherItemPosition);
                    totalNum = item1.getTotal_num() - finalCount;
                    item1.setTotal_num(totalNum);
                    // A cart row at 0 or below is removed, and the cart panel hides once no rows
                    // are left.
                    if (totalNum > 0) {
                        shopCartListAdapter.notifyItemChanged(otherItemPosition);
                    } else {
                        // 数量不大于0，说明移除该条数据
                        shopCartListAdapter.remove(otherItemPosition);
                    }
                    if (item1.getIs_weigh() == 1) {
                        price = item1.getGoods_price_buf() * finalCount + "";
                    } else {
                        price = item1.getGoods_price() * finalCount + "";
                    }
                    if (shopCartListAdapter.getData().size() == 0) {
                        shopCartLayout.setVisibility(View.GONE);
                    }
                } else if (actionType == 2 && searchGoodsListAdapter.getItem(otherItemPosition) != null) {
                    DinnerGoodsListBean.GoodsListBean item2 = searchGoodsListAdapter.getItem(otherItemPosition);
                    item2.setTotal_num(item2.getTotal_num() - finalCount);
                    searchGoodsListAdapter.notifyItemChanged(otherItemPosition);
                    if (item2.getIs_special_goods() == 1) {
                        // 如果是特价菜，删除后，特价商品按钮重置，然后可以继续点
                        item2.setSpecial_add_dish_status(1);
                    }
                }
                // Runs after the rows are changed, so the badges it rebuilds from the goods list
                // already include this removal.
                updateShopCartTotalNum(2, price);
            }

            @Override
            public void onError(int code, String hint) {
                hideProgress();
                showHintDialog(hint);
            }
        });
    }

    /**
     * 发起添加购物车请求，成功后同步各列表的数量与总价，由{@link #add(int, int, int, int)}调用
     *
     * @param actionType        操作位置的类型，是在商品列表、搜索结果、购物车里的操作
     * @param totalPrice        本次增加的菜品价格
     * @param skuId             所需参数1
     * @param newSkuIds         所需参数2
     * @param number            点了几份
     * @param item              商品列表中对应的商品
     * @param position          商品列表的所在位置，这里的商品列表不是指的详情页面左边的classify分类所对应的商品列表，而是指的所有商品，
     *                          即带有分类的空商品的总集合
     * @param otherItemPosition 除了商品列表的所对应的其他列表里的位置
     * @param weighNum          该商品的总重量，大于0时才传
     */
    private void addShopCart(int actionType, String totalPrice, String skuId, String newSkuIds,
                             int number, DinnerGoodsListBean.GoodsListBean item, int position, int otherItemPosition, double weighNum) {
        // goods_sku_id, sku and weigh_num are sent only when present, so a plain goods item sends
        // only code, goods_id and goods_num.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code + "");
        map.put("goods_id", item.getGoods_id() + "");
        map.put("goods_num", number + "");
        if (!TextUtils.isEmpty(skuId)) {
            map.put("goods_sku_id", skuId);
        }
        if (!TextUtils.isEmpty(newSkuIds)) {
            map.put("sku", newSkuIds);
        }
        if (weighNum > 0) {
            map.put("weigh_num", weighNum + "");
        }
        post(Apis.cartAdd, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {
                hideProgress();
                List<DinnerGoodsListBean.GoodsListBean> dataGoods = goodsListAdapter.getData();
                // Local counts grow by number, the count actually sent, so when add has raised it
                // to the minimum the rows match the request.
                int totalNum = item.getTotal_num() + number;
                refreshGoodsListData(dataGoods, totalNum, item);
                // special_add_dish_status is set to 0 after an add and back to 1 by reduceShopCart
                // after a removal, for both the goods row and the search row.
                if (item.getIs_special_goods() == 1) {
                    item.setSpecial_add_dish_status(0);
                }
                if (actionType == 1) {
                    ShopCartInfoBean.GoodsListBean item1 = shopCartListAdapter.getItem(otherItemPosition);
                    item1.setTotal_num(item1.getTotal_num() + number);
                    shopCartListAdapter.notifyItemChanged(otherItemPosition);
                } else if (actionType == 2 && searchGoodsListAdapter.getItem(otherItemPosition) != null) {
                    DinnerGoodsListBean.GoodsListBean item2 = searchGoodsListAdapter.getItem(otherItemPosition);
                    item2.setTotal_num(item2.getTotal_num() + number);
                    searchGoodsListAdapter.notifyItemChanged(otherItemPosition);
                    item2 = searchGoodsListAdapter.getItem(otherItemPosition);
                    if (item2.getIs_special_goods() == 1) {
                        item2.setSpecial_add_dish_status(0);
                    }
                }
                // Adds totalPrice to the running total; the badges are rebuilt from the goods rows
                // that were just updated.
                updateShopCartTotalNum(1, totalPrice);
            }

            @Override
            public void onError(int code, String hint) {
                hideProgress();
                showHintDialog(hint);
            }
        });
    }

    /**
     * 更新商品列表里的商品数量
     *
     * @param dataGoods 商品列表的原数据集合
     * @param totalNum  改变后的商品数量
     * @param item      被操作的商品
     */
    private void refreshGoodsListData(List<DinnerGoodsListBean.GoodsListBean> dataGoods, int totalNum,
                                      DinnerGoodsListBean.GoodsListBean item) {
        // Every row sharing the goods_id gets the same count, so an item listed under more than
        // one category shows one figure everywhere. totalNum replaces the old count rather than
        // adding to it.
        for (int i = 0; i < dataGoods.size(); i++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = dataGoods.get(i);
            if (goodsListBean.getGoods_id() == item.getGoods_id()) {
                goodsListBean.setTotal_num(totalNum);
                goodsListAdapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * 增加购物车菜品
     *
     * @param actionType        操作位置的类型，是在商品列表、搜索结果、购物车里的操作
     * @param position          商品列表的所在位置，这里的商品列表不是指的详情页面左边的classify分类所对应的商品列表，而是指的所有商品，
     *                          即带有分类的空商品的总集合
     * @param otherItemPosition 除了商品列表的所对应的其他列表里的位置
     */
    private void add(int actionType, int position, int otherItemPosition, int number) {
        DinnerGoodsListBean.GoodsListBean item =
                goodsListAdapter.getItem(position);
        int addNum = number;
        // Minimum-buy rule: while the count is below buy_min_num, addNum becomes the whole
        // minimum. Example: minimum 3 and count 0 with number 1 give addNum 3; count 3 keeps
        // addNum at 1.
        if (item.getBuy_min_num() > 0) {
            if (item.getTotal_num() < item.getBuy_min_num()) {
                addNum = item.getBuy_min_num();
            }
        }
        // From a cart row, the row's own sku ids, weight and price are reused, so no spec or
        // weight dialog appears. Weighed rows send addNum with the stored weigh_num and
        // goods_price_buf; other rows send number with goods_price.
        if (actionType == 1) {
            ShopCartInfoBean.GoodsListBean item2 = shopCartListAdapter.getItem(otherItemPosition);
            if (item2.getIs_weigh() == 1) {
                addShopCart(actionType, item2.getGoods_price_buf() * addNum + "", item2.getGoods_sku_id(), item2.getSku(),
                        addNum, item, position, otherItemPosition, item2.getWeigh_num());
            } else {
                addShopCart(actionType, item2.getGoods_price() * number + "", item2.getGoods_sku_id(), item2.getSku(),
                        number, item, position, otherItemPosition, 0);
            }
        } else {
            // Multi-spec goods (spec_type 20) open a spec dialog that decides count, price and
            // weight. Ids from the new-edition helper go out as sku, and ids from the older helper
            // as goods_sku_id.
            if ("20".equals(item.getSpec_type())) {
                if (item.getIs_new_edition() == 1) {
                    NewChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new NewChooseSpecHelper.OnChooseImpl() {
                        @Override
                        public void onChoose(double totalPrice, String ids, int count, double weigh_num) {
                            addShopCart(actionType, totalPrice + "", null, ids, count, item, position, otherItemPosition,
                                    weigh_num);
                        }
                    });
                } else {
                    ChooseSpecHelper.INSTANCE.showSpecDialog(mActivity, code, item, new ChooseSpecHelper.OnChooseImpl() {
                        @Override
                        public void onChoose(double totalPrice, String ids, int count, double weigh_num) {
                            addShopCart(actionType, totalPrice + "", ids, null, count, item, position, otherItemPosition,
                                    weigh_num);
                        }
                    });
                }
            } else {
                if (item.getIs_weigh() == 1) {
                    // Weighed goods ask for a weight. The entered weight is sent as weigh_num, and
                    // the dialog's totalPrice times number is added to the running price.
                    DialogUtils.showEditWeighDialog(mContext, item.getGoods_max_price() + "", item.getUnit(), 0, "加入购物车", new DialogUtils.DialogOnWeighInputImpl() {
                        @Override
                        public void onInput(double txt, double totalPrice) {
                            addShopCart(actionType, totalPrice * number + "", null, null, number, item, position, otherItemPosition,
                                    txt);
                        }
                    });
                } else {
                    // Plain goods add goods_max_price times addNum, so a minimum raised to 3 at
                    // price 10 adds 30.
                    addShopCart(actionType, item.getGoods_max_price() * addNum + "", null, null, addNum, item, position, otherItemPosition,
                            0);
                }
            }
        }
    }

    /**
     * 更新购物车数量
     */
    private void updateShopCartTotalNum(int type, String totalPrice) {
        // Rebuilds every category badge and the total count from the goods rows instead of
        // adjusting them by the changed amount, so they always match what refreshGoodsListData
        // wrote.
        Map<String, String> map = new HashMap<>();
        // type == 1增加、type == 2减少
        List<DinnerGoodsListBean.GoodsListBean> dataGoods = goodsListAdapter.getData();
        int classTotalSum = 0;
        int classifyTotalNum = 0;
        int cid = 0;
        // Per-category totals are built by walking the flattened list in order. This relies on
        // each category's rows being contiguous, as loadGoodsList lays them out. A category's
        // total is written when the next category starts, the last one's after the walk. For
        // example, cid 5 rows with 1 and 2 followed by a cid 7 row with 3 gives {5: 3, 7: 3}.
        for (int j = 0; j < dataGoods.size(); j++) {
            DinnerGoodsListBean.GoodsListBean goodsListBean = dataGoods.get(j);
            // Only goods rows of itemType 1 or 2 count; header rows and rows of the two reserved
            // category ids are skipped.
            if (goodsListBean.getItemType() == 1 || goodsListBean.getItemType() == 2) {
                if (goodsListBean.getCid() != 999999999 &&
                        goodsListBean.getCid() != 999999998) {
                    // 因为是分类一条条的搜索，所以如果分类变了，需要记录上一个分类的总数，然后总数从0开始重新计算
                    if (cid != 0 && goodsListBean.getCid() != cid) {
                        map.put(cid + "", classifyTotalNum + "");
                        classifyTotalNum = goodsListBean.getTotal_num();
                        cid = goodsListBean.getCid();
                    } else {
                        classifyTotalNum += goodsListBean.getTotal_num();
                        cid = goodsListBean.getCid();
                    }
                }
            }
        }
        // Writes the last category's total. When no counted row exists cid stays 0 and the map
        // stays empty.
        if (cid != 0) {
            map.put(cid + "", classifyTotalNum + "");
        }
        List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
        for (DinnerGoodsListBean dinnerGoodsListBean : data) {
            // Categories missing from the map, such as the reserved ones or those with no counted
            // rows, get 0, which hides their badge.
            String strNum = map.get(dinnerGoodsListBean.getId() + "");
            int currentClassifyTotalNum = 0;
            if (strNum != null) {
                currentClassifyTotalNum = Integer.parseInt(strNum);
            }
            dinnerGoodsListBean.setCurrentClassifyTotalNum(currentClassifyTotalNum);
        }
        mClassifyAdapter.notifyDataSetChanged();
        for (DinnerGoodsListBean dinnerGoodsListBean : mClassifyAdapter.getData()) {
            classTotalSum += dinnerGoodsListBean.getCurrentClassifyTotalNum();
        }
        allTotalNumTv.setText(classTotalSum + "");
        if (type == 1) {
            // ArithmeticUtils gets 2 as its last argument in both directions, and the result is
            // kept as a string for the next change.
            mAllTotalPrice = ArithmeticUtils.add(mAllTotalPrice, totalPrice, 2) + "";
        } else {
            mAllTotalPrice = ArithmeticUtils.sub(mAllTotalPrice, totalPrice, 2) + "";
        }
        totalPriceTv.setText(mAllTotalPrice);
    }

    @OnClick({R.id.shopCartLayoutRlt, R.id.orderBtn, R.id.scanIv, R.id.clearTv, R.id.clearIv, R.id.shopCartLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearIv:
                goodsEt.setText("");
                searchGoodsListAdapter.getData().clear();
                searchGoodsListAdapter.notifyDataSetChanged();
                noGoodsTv.setVisibility(View.GONE);
                hideSearchView();
                break;
            case R.id.clearTv:
                clearShopCart();
                break;
            case R.id.orderBtn:
                // checkStatus returns true when the account cannot order, so ordering stops here
                // after its dialog.
                if (checkStatus()) {
                    return;
                }
                submit();
                break;
            // The bottom bar toggles the cart panel, and a tap on shopCartLayout itself hides it
            // again.
            case R.id.shopCartLayoutRlt:
                showShopCart();
                break;
            case R.id.shopCartLayout:
                shopCartLayout.setVisibility(View.GONE);
                break;
            case R.id.scanIv:
                scanAction();
                break;
        }
    }

    /**
     * 扫码动作
     */
    private void scanAction() {
        Context context = requireContext();
        // Without camera permission an explanation dialog comes first. Only its allow button
        // starts the system request, and deny does nothing, so no scan starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final PermissionExplainDialogFragment fragment = PermissionExplainDialogFragment.newInstance("“示例点单App”想访问您的相机和媒体",
                    "相机设备权限将用于在示例点单中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            fragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    XXPermissions.with(context).permission(Manifest.permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                                    scanResultLauncher.launch(intent);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // After a permanent denial the system dialog no longer
                                    // appears, so the app's permission settings page is opened
                                    // instead.
                                    if (never) {
                                        LogUtil.e("permtag", "被永久拒绝授权，请手动授予");
                                        ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        LogUtil.e("permtag", "获取权限失败");
                                    }
                                }
                            });
                }

                @Override
                public void onDeny() {

                }
            });
            fragment.show(requireActivity().getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            scanResultLauncher.launch(new Intent(mActivity, CaptureActivity.class));
        }
    }

    /**
     * 检查余额与有效期状态
     */
    private boolean checkStatus() {
        // Reads status from the MainActivity user config: 1 allows ordering, 0 shows the disabled
        // message and any other value the expired one. Both dialogs offer the recharge page.
        int status = ((MainActivity) getActivity()).user.getConfig().getStatus();
        if (status != 1) {
            String msg = "系统" + (status == 0 ? "已被禁用,请及时联系客服开通使用权限" : "已过期,请及时购买时长");
            DialogUtils.showDialog(mContext, msg, "立即购买", "知道了", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    startActivity(RechargeActivity.class);
                }
            });
            return true;
        }
        return false;
    }


    private void submit() {
        // Ordering reads the server cart again before leaving the page rather than relying on the
        // local counts.
        loadShopCartInfo();
    }

    private void loadShopCartInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {
                hideProgress();
                // Required-category check: collects the ids of categories whose is_required is not
                // 0, then goes on to order only when the cart holds an item from each of them.
                List<DinnerGoodsListBean> data = mClassifyAdapter.getData();
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    DinnerGoodsListBean dinnerGoodsListBean = data.get(i);
                    if (dinnerGoodsListBean.getIs_required() != 0) {
                        ids.add(dinnerGoodsListBean.getId());
                    }
                }
                List<ShopCartInfoBean.GoodsListBean> goods_list = GsonUtils.jsonToBean(hint, ShopCartInfoBean.class).getGoods_list();
                boolean b = checkAllIdsGoodsListBean(goods_list, ids);
                if (b) {
                    order();
                } else {
                    showToast("请点必点商品");
                }
            }

            @Override
            public void onError(int code, String hint) {
                hideProgress();
                showHintDialog(hint);
            }
        });
    }

    boolean checkAllIdsGoodsListBean(List<ShopCartInfoBean.GoodsListBean> goodsListBeans, List<Integer> ids) {
        // True when each id in ids is the category_id of some cart item. Duplicate ids collapse in
        // the set, and an empty ids list always passes. Example: ids 3 and 5 against cart
        // categories 3 and 8 give false.
        Set<Integer> foundIds = new HashSet<>();
        for (ShopCartInfoBean.GoodsListBean bean : goodsListBeans) {
            foundIds.add(bean.getCategory_id());
        }
        return foundIds.containsAll(ids);
    }

    private void order() {
        // A total count of 0 stops here without any message.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }
        // Both routes pass code and actionType. The snack route adds tableName, the confirm route
        // adds order_id, and each has its own launcher for the result.
        if (enterActionType == 3 ||
                enterActionType == 4) {
            Intent intent = new Intent(mContext, SnackOrderPayActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("tableName", tableName);
            intent.putExtra("actionType", enterActionType);
            snackOrderPayResultLauncher.launch(intent);
        } else {
            Intent intent = new Intent(mContext, OrderGoodsConfirmActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("code", code);
            intent.putExtra("actionType", enterActionType);
            orderGoodsConfirmResultLauncher.launch(intent);
        }
    }

    /**
     * 显示购物车里的菜品
     */
    private void showShopCart() {
        // With nothing counted the panel does not open. Opening it refetches the cart with
        // progress, so its rows and price come from the server; closing only hides it.
        if (allTotalNumTv.getText().toString().equals("0")) {
            return;
        }
        if (shopCartLayout.getVisibility() == View.VISIBLE) {
            shopCartLayout.setVisibility(View.GONE);
        } else {
            shopCartLayout.setVisibility(View.VISIBLE);
            loadShopCartInfo(2);
        }
    }

    /**
     * Clears the server cart with no progress and no feedback on either outcome; callers reset the
     * local state themselves.
     */
    private void clearShopCart2() {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.CartClear, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {}
            @Override
            public void onError(int code, String hint) {}
        });
    }

    /**
     * 清空购物车
     */
    private void clearShopCart() {
        // Asks first. On success it shows the server message and resets through clearReset; on
        // failure it hides progress and shows the reason.
        DialogUtils.showDialog(mContext, "确定清空购物车吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                post(Apis.CartClear, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String hint) {
                        showToast(msg);
                        clearReset();
                    }
                    @Override
                    public void onError(int code, String hint) {
                        hideProgress();
                        showHintDialog(hint);
                    }
                });
            }
        });
    }

    private void clearReset() {
        // Empties the cart panel and sets the price to 0, then reloads goods so every count and
        // badge is rebuilt from the server.
        shopCartListAdapter.getData().clear();
        shopCartListAdapter.notifyDataSetChanged();
        shopCartLayout.setVisibility(View.GONE);
        mAllTotalPrice = 0 + "";
        totalPriceTv.setText(mAllTotalPrice);
        loadGoodsList();
    }

    /**
     * 加载购物车菜品信息
     */
    private void loadShopCartInfo(int loadingStatus) {
        // loadingStatus 2 shows progress and reports errors, while 1, used at startup, fails
        // silently. On success the server's order_total_price replaces the running total and the
        // cart rows are replaced.
        if (loadingStatus == 2) {
            showProgress();
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String hint) {
                ShopCartInfoBean shopCartInfoBean = GsonUtils.jsonToBean(hint, ShopCartInfoBean.class);
                mAllTotalPrice = shopCartInfoBean.getOrder_total_price() + "";
                totalPriceTv.setText(shopCartInfoBean.getOrder_total_price() + "");
                shopCartListAdapter.setNewData(shopCartInfoBean.getGoods_list());
                hideProgress();
            }

            @Override
            public void onError(int code, String hint) {
                hideProgress();
                if (loadingStatus == 2) {
                    showHintDialog(hint);
                }
            }
        });
    }

    /**
     * Goods rows of the counted categories, refilled by each goods load; search reads these same
     * row objects.
     */
    List<DinnerGoodsListBean.GoodsListBean> localSearchData = new ArrayList<>();
    /**
     * Reused across searches and cleared at the start of each one.
     */
    List<DinnerGoodsListBean.GoodsListBean> searchResult = new ArrayList<>();

    /**
     * 本地搜索，keyWord搜索关键字
     *
     * @param keyWord
     */
    private void searchGoodsListLocal(String keyWord) {
        // With nothing loaded, only the empty message is shown and the search ends.
        if (localSearchData.size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
            return;
        }
        if (isEmpty(keyWord)) {
            return;
        }
        logE("开始搜索 = " + keyWord);
        searchResult.clear();
        //过滤原始菜品数据
        for (int i = 0; i < localSearchData.size(); i++) {
            DinnerGoodsListBean.GoodsListBean searchGoodsListBean = localSearchData.get(i);
            if (!(searchGoodsListBean.getItemType() == 1)) {
                continue;
            }
            int isMatchGoodsName = 0;
            // Pattern.quote makes the keyword match literally, so characters such as . or ( typed
            // by the user are not read as regex syntax; each find counts one occurrence.
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord + ""));
            Matcher matcher = pattern.matcher(searchGoodsListBean.getGoods_name());
            while (matcher.find()) {
                isMatchGoodsName++;
            }
            int isMatchAliasName = 0;
            // The alias is searched only when the goods name has no match.
            if (!(isMatchGoodsName <= 0)) {
            } else {
                Pattern aliasPattern = Pattern.compile(Pattern.quote(keyWord + ""));
                Matcher aliasMatcher = aliasPattern.matcher(searchGoodsListBean.getAlias_name());
                while (aliasMatcher.find()) {
                    isMatchAliasName++;
                }
            }
            // A hit keeps the row from copyObject with a similarity ratio against the field that
            // matched, the name first. These rows are what the search list shows and what
            // addShopCart and reduceShopCart update apart from the goods rows.
            if (isMatchGoodsName > 0 || isMatchAliasName > 0) {
                //生成副本数据
                DinnerGoodsListBean.GoodsListBean goodsListBean = searchGoodsListBean.copyObject();
                //匹配相似度
                goodsListBean.setSimilarityRatio(StringUtil.getSimilarityRatio((isMatchGoodsName > 0 ?
                        goodsListBean.getGoods_name() : goodsListBean.getAlias_name()), keyWord));
                searchResult.add(goodsListBean);
            }
        }
        searchLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).isShowSearchLayout = true;
        // Results are ordered by the rows' own compareTo and then shown; the empty message appears
        // when nothing matched.
        Collections.sort(searchResult);
        searchGoodsListAdapter.setNewData(searchResult);
        if (!(searchGoodsListAdapter.getData().size() <= 0)) {
            noGoodsTv.setVisibility(View.GONE);
        } else {
            noGoodsTv.setVisibility(View.VISIBLE);
        }
    }

}
