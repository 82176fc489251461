/*
 * Shows cloud goods grouped by category, with a keyword-search overlay on top. The category list
 * loads first, then the goods of the selected category load page by page. Goods in either list can
 * be added to a to-do set held by AppHelper, opened in the create/edit goods screen, or returned
 * to the caller as an image path. The single page counter is shared by the category list and the
 * search list. mTodoClassifyCloudGoodsMap is the snapshot used to mark which loaded goods are
 * already added.
 */
package com.melrenia.xysmartdr.module.cloudgoods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.module.cloudgoods.adapter.CloudGoodsListAdapter;
import com.melrenia.xysmartdr.module.cloudgoods.bean.CloudGoodsBean;
import com.melrenia.xysmartdr.module.goods.CreateEditGoodsActivity;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.widget.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CloudGoodsActivity extends BaseActivity {
    @BindView(R.id.goodsEt)
    EditText goodsEt;
    @BindView(R.id.clearIv)
    ImageView clearIv;
    @BindView(R.id.rlt1)
    RelativeLayout rlt1;

    @BindView(R.id.classifyRecyclerView)
    RecyclerView classifyRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.searchGoodsRv)
    RecyclerView searchGoodsRv;

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;

    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.allTotalNum2Tv)
    TextView allTotalNum2Tv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.titleRightLlt)
    RelativeLayout titleRightLlt;

    private CloudGoodsListAdapter mAdapter;
    private CloudGoodsListAdapter searchGoodsListAdapter;

    /**
     * Used only to debounce the search box: each text change removes every pending callback before
     * posting a new one.
     */
    Handler handler = new Handler();
    /**
     * Next page to request. The category list and the search list share it, setListData increments
     * it after each success, and a new category, a new keyword or a category reload resets it to
     * 1.
     */
    private int page = 1;
    private String keyWord = "";

    private View listNoDataView;
    private View listErrorView;

    private View searchNoDataView;
    private View searchErrorView;

    private BaseQuickAdapter<ClassifyBean, BaseViewHolder> mClassifyAdapter;

    /**
     * Index of the selected category. It starts at 0, so the first category is selected after the
     * first load, and the same index is selected again after a pull-to-refresh reload.
     */
    private int lastChooseClassifyPosition;
    private ClassifyBean chooseItem;

    /**
     * 1 when opened through startActivityForResult below, otherwise 0. It hides the title's right
     * button and is passed to both goods adapters.
     */
    private int initType;

    /**
     * Goods ids already in the to-do set, mapped to their beans. It is reloaded from AppHelper
     * after every change so the isAdd flags can be recomputed.
     */
    private TreeMap<Integer, CloudGoodsBean> mTodoClassifyCloudGoodsMap;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CloudGoodsActivity.class);
        intent.putExtra("initType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_goods);
        ButterKnife.bind(this);
        // Setting initType must come before initView, because the adapters created there take
        // initType.
        initType = getIntent().getIntExtra("initType", 0);
        if (initType == 1) {
            titleRightLlt.setVisibility(View.GONE);
        }
        // Pull-to-refresh stays disabled unless the category load fails. setRefreshing(true) below only shows the spinner during
        // the first category load.
        swipeLayout.setEnabled(false);
        initView();
        // The category request is asynchronous, so the spinner stays until loadClassify's callback
        // calls setRefreshing(false).
        swipeLayout.setRefreshing(true);
        mTodoClassifyCloudGoodsMap = AppHelper.INSTANCE.getTodoClassifyCloudGoods();
        loadClassify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTotalNum();
    }

    private void initView() {
        // Each list gets its own empty and error views, inflated once and reused as the adapter's
        // empty view on every page-1 result.
        listNoDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        listErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);

        searchNoDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) searchGoodsRv.getParent(), false);
        searchErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) searchGoodsRv.getParent(), false);

        searchGoodsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(goodsEt);
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard hides.
                return false;
            }
        });

        goodsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The "next" IME action clears the query instead of moving focus. Returning true
                // consumes every editor action.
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
                // Clearing the text only cancels a pending search. The overlay and its results
                // stay until hideSearchView runs.
                if (isEmpty(s.toString())) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                // Each keystroke restarts a 300 ms timer, so typing "ab" quickly sends a single
                // request for "ab", with page reset to 1.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyWord = s.toString();
                        page = 1;
                        searchGoods(2);
                    }
                }, 300);
            }
        });

        swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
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
                TextView titleTv = (TextView) helper.itemView;
                titleTv.setSelected(item.isSelect());
                titleTv.setText(item.getName());
            }
        });
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category that is already selected does nothing, which avoids
                // reloading the same goods.
                if (chooseItem.getId() == mClassifyAdapter.getItem(position).getId()) {
                    return;
                }

                // The previous row is deselected and redrawn before the new one is selected, so
                // only one row shows as selected.
                mClassifyAdapter.getItem(lastChooseClassifyPosition).setSelect(false);
                mClassifyAdapter.notifyItemChanged(lastChooseClassifyPosition);

                chooseItem = mClassifyAdapter.getItem(position);
                chooseItem.setSelect(true);
                lastChooseClassifyPosition = position;
                mClassifyAdapter.notifyItemChanged(position);
                page = 1;
                // The data is cleared without notifying the adapter; the page-1 result in
                // setListData replaces it through setNewData.
                mAdapter.getData().clear();
                searchGoods(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new CloudGoodsListAdapter(initType));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            itemChildClick(1, view, mAdapter, position);
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // The page is derived from the item count rather than the counter. For example, if
            // PAGE_SIZE were 10 and 20 items were loaded, it requests page 3.
            page = mAdapter.getData().size() / AppConstants.PAGE_SIZE + 1;
            searchGoods(1);
        }, recyclerView);
        initSearchGoodsView();
    }

    /**
     * The count comes from AppHelper's stored set, so it updates on resume and after each add.
     */
    private void updateTotalNum() {
        int todoClassifyCloudGoodsSize = AppHelper.INSTANCE.getTodoClassifyCloudGoodsSize();
        allTotalNum2Tv.setText("" + todoClassifyCloudGoodsSize);
    }

    /**
     * type is 1 for the category list and 2 for the search list. addCacheBtn ignores goods already
     * added, saves the item, reloads the id map and redraws the row. importBtn opens the
     * create/edit goods screen with request code 100. Any other child view returns the item's
     * images as "userImagePath" and finishes.
     */
    private void itemChildClick(int type, View view, CloudGoodsListAdapter mAdapter, int position) {
        clickQuick(view);
        CloudGoodsBean item = mAdapter.getItem(position);
        if (view.getId() == R.id.addCacheBtn) {
            if (item.isAdd()) {
                return;
            }
            AppHelper.INSTANCE.saveTodoClassifyCloudGoods(item);
            mTodoClassifyCloudGoodsMap = AppHelper.INSTANCE.getTodoClassifyCloudGoods();
            mAdapter.getItem(position).setAdd(true);
            mAdapter.notifyItemChanged(position);
            updateTotalNum();

            // An add from the search overlay also re-marks the category list behind it, so the
            // same goods shows as added there.
            if (type == 2) {
                refreshCurrentList();
            }
        } else if (view.getId() == R.id.importBtn) {
            CreateEditGoodsActivity.startActivityForResult(mActivity, item.getId(), item.getGoods_name(),
                    item.getImages(), 100);
        } else {
            Intent intent = new Intent();
            intent.putExtra("userImagePath", item.getImages());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The search list uses the same child-click handling with type 2. It has no load-more
     * listener, so only the requested page is shown.
     */
    private void initSearchGoodsView() {
        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) searchGoodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchGoodsRv.setAdapter(searchGoodsListAdapter = new CloudGoodsListAdapter(initType));
        ((DefaultItemAnimator) searchGoodsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchGoodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                itemChildClick(2, view, searchGoodsListAdapter, position);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through close so that it dismisses the search overlay before leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            finish();
        }
    }

    /**
     * Setting empty text triggers afterTextChanged, which cancels any pending search. Clearing the
     * adapter keeps old results from showing when the overlay reopens.
     */
    private void hideSearchView() {
        goodsEt.setText("");
        searchLayout.setVisibility(View.GONE);
        InputMethodUtils.hideSoftInput(goodsEt);
        searchGoodsListAdapter.getData().clear();
        searchGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * type 1 requests the selected category by category_id, and type 2 requests by keyword without
     * a category. Both send p=page. A progress dialog is shown only for page 1 of a category
     * request.
     */
    private void searchGoods(final int type) {
        Map<String, String> map = new HashMap<>();
        if (type == 1) {
            if (page == 1) {
                showProgress();
            }
            map.put("category_id", "" + chooseItem.getId());
        }
        if (type == 2) {
            map.put("keyword", "" + keyWord);
        }
        map.put("p", "" + page);
        post(Apis.getCloudGoodsList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int errorCode, String msg, String data) {
                // The goods list is read from the response's "data" field. Each item is marked
                // added when its id is in the to-do map, so the add buttons reflect saved state.
                List<CloudGoodsBean> list = GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data, "data"), new TypeToken<List<CloudGoodsBean>>() {
                }.getType());
                for (CloudGoodsBean item : list) {
                    item.setAdd(mTodoClassifyCloudGoodsMap.containsKey(item.getId()));
                }
                if (type == 1) {
                    if (page == 1) {
                        hideProgress();
                    }
                    setListData(list, mAdapter, listNoDataView);
                } else {
                    // Results of a search make the overlay visible, even when the result is empty.
                    searchLayout.setVisibility(View.VISIBLE);
                    setListData(list, searchGoodsListAdapter, searchNoDataView);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (type == 1) {
                    if (page == 1) {
                        hideProgress();
                    }
                    setListFail(mAdapter, listErrorView);
                } else {
                    setListFail(searchGoodsListAdapter, searchErrorView);
                }
            }
        });
    }

    /**
     * A page-1 failure stops the spinner, shows the error view and clears the list. A later page
     * only marks load-more as failed, which keeps the rows already loaded.
     */
    private void setListFail(BaseQuickAdapter mAdapter, View noDataView) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            mAdapter.setEmptyView(noDataView);
            mAdapter.setNewData(null);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * On page 1 the data is replaced, or the empty view is shown when nothing came back. Later
     * pages append. page advances after either case. A short page ends load-more: with PAGE_SIZE
     * 10, a result of 10 keeps loading while a result of 7 stops it.
     */
    private void setListData(List<CloudGoodsBean> data, BaseQuickAdapter mAdapter, View noDataView) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (data.size() <= 0) {
                mAdapter.setEmptyView(noDataView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(data);
            }
        } else {
            if (data.size() > 0) {
                mAdapter.addData(data);
            }
        }
        page++;
        if (data.size() < AppConstants.PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * The category request sends no parameters. On success, pull-to-refresh is disabled again and
     * the categories are replaced. On failure, the error shows in the goods list and
     * pull-to-refresh is enabled so the user can retry.
     */
    private void loadClassify() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        post(Apis.getCloudGoodsCategoryList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int errorCode, String msg, String data) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(false);
                List<ClassifyBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<ClassifyBean>>() {
                }.getType());
                mClassifyAdapter.setNewData(list);
                // getItem returns null for an empty category list, in which case no goods are
                // requested. After a reload, whichever category now sits at the old index is
                // selected.
                chooseItem = mClassifyAdapter.getItem(lastChooseClassifyPosition);
                if (chooseItem == null) {
                    return;
                }
                chooseItem.setSelect(true);
                searchGoods(1);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                swipeLayout.setRefreshing(false);
                setListFail(mAdapter, listErrorView);
                swipeLayout.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.backIv, R.id.clearIv, R.id.titleRightLlt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                close();
                break;
            case R.id.clearIv:
                goodsEt.getText().clear();
                break;
            case R.id.titleRightLlt:
                // Request code 100, like the import button, so either screen's OK result reaches
                // onActivityResult.
                startActivityForResult(InputCloudGoodsActivity.class, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result re-marks the category list from stored state, whatever the request code.
        if (resultCode == RESULT_OK) {
            refreshCurrentList();
        }
    }

    /**
     * Only the category list's flags are recomputed; the search list is left as it is.
     */
    private void refreshCurrentList() {
        mTodoClassifyCloudGoodsMap = AppHelper.INSTANCE.getTodoClassifyCloudGoods();
        for (CloudGoodsBean item : mAdapter.getData()) {
            item.setAdd(mTodoClassifyCloudGoodsMap.containsKey(item.getId()));
        }
        mAdapter.notifyDataSetChanged();
    }
}
