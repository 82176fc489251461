/*
 * Manages a store's goods by category: it fetches categories with their goods, lists the
 * categories on one side and the chosen category's goods on the other, and sends each edit to the
 * server. A load rebuilds the category list and the goods list, and it flattens every category's
 * goods into a local pool that the search box filters in memory. Row buttons change a goods item's
 * order, put it on or off sale, or open its detail screen, and the results of opened screens
 * decide whether to patch the list or reload it. Two mutually exclusive modes, sort (adapter model
 * 1) and alias edit (model 2), are switched by label-driven buttons and turn pull-to-refresh off
 * while active.
 */
package com.melrenia.xysmartdr.module.goods;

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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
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
import com.melrenia.xysmartdr.module.goods.adapter.GoodsListAdapter;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.classifyRecyclerView)
    RecyclerView classifyRecyclerView;  //分类的列表
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sortBtn)
    Button sortBtn;
    @BindView(R.id.editAliasNameBtn)
    Button editAliasNameBtn;
    @BindView(R.id.rlt1)
    RelativeLayout rlt1;

    /**
     * Adapter for the category column; each bean's select flag decides which row is drawn as
     * selected.
     */
    private BaseQuickAdapter<ClassifyBean, BaseViewHolder> mClassifyAdapter;
    /**
     * Adapter for the chosen category's goods; its model value (0 normal, 1 sort, 2 alias edit) is
     * set by onViewClicked.
     */
    private GoodsListAdapter mAdapter;

    /**
     * Its id is what a reload matches to keep the same category selected, and its id and name are
     * passed to the create screen.
     */
    private ClassifyBean chooseItem;    //选择的分类

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.goodsEt)
    EditText goodsEt;
    @BindView(R.id.clearIv)
    ImageView clearIv;
    @BindView(R.id.searchGoodsRv)
    RecyclerView searchGoodsRv;
    @BindView(R.id.noGoodsTv)
    TextView noGoodsTv;

    /**
     * Used only for the search debounce, so clearing all of its callbacks cancels nothing else.
     */
    Handler handler = new Handler();
    /**
     * Rebuilt after each successful load from every category, not just the chosen one.
     */
    List<ClassifyBean.GoodsListBean> localSearchData = new ArrayList<>();     //本地的数据，用于搜索
    private GoodsListAdapter searchGoodsListAdapter;
    /**
     * One list reused for each search; it is cleared before being refilled and handed to the
     * search adapter.
     */
    List<ClassifyBean.GoodsListBean> searchResult = new ArrayList<>();


    @Override
    public boolean isNeedShowKeyBoardAlways() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);
        initView();
        loadClassify(0);
    }

    /**
     * s is 0 for a normal load, which shows the progress dialog, and 1 for pull-to-refresh, where
     * the swipe spinner is already showing.
     */
    private void loadClassify(int s) {
        if (s == 0) {
            showProgress();
        }

        // The category request takes no parameters; each returned category carries its own goods
        // list.
        post(Apis.getGoodsClassList, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // Called for both values of s, including refreshes where no progress dialog was
                // shown.
                hideProgress();
                List<ClassifyBean> classifyBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<ClassifyBean>>() {
                }.getType());
                // An empty response clears chooseItem and the goods list with the category list.
                if (classifyBeans.size() > 0) {
                    if (chooseItem != null) {   //刷新的情况：要在新的里面核对，如果存在相同的分类，那就不改变；如果分类已经没有了或者删掉了才默认为第一
                        boolean isHave = false;

                        // The reload delivers new objects, so the old choice is matched by id. For
                        // example, if id 7 was chosen and is still returned, that new bean is
                        // marked selected and its goods are shown.
                        for (int i = 0; i < classifyBeans.size(); i++) {
                            ClassifyBean oldClassifyBean = classifyBeans.get(i);

                            if (oldClassifyBean.getId() == chooseItem.getId()) {
                                isHave = true;
                                oldClassifyBean.setSelect(true);
                                mAdapter.setNewData(classifyBeans.get(i).getGoods_list());
                                break;
                            }
                        }

                        // The chosen category is gone, so selection falls back to the first one
                        // returned.
                        if (!isHave) {
                            chooseItem = classifyBeans.get(0);
                            classifyBeans.get(0).setSelect(true);
                            mAdapter.setNewData(classifyBeans.get(0).getGoods_list());
                        }

                    } else {
                        chooseItem = classifyBeans.get(0);
                        classifyBeans.get(0).setSelect(true);
                        mAdapter.setNewData(classifyBeans.get(0).getGoods_list());
                    }
                } else {
                    chooseItem = null;
                    mAdapter.setNewData(null);
                }

                // The category adapter gets the new list after the select flags are set, so the
                // first bind already shows the right highlight.
                mClassifyAdapter.setNewData(classifyBeans);
                swipeLayout.setRefreshing(false);

                // The search pool is refreshed on every successful load, so searches only see
                // goods from the latest response.
                initSearchData(classifyBeans);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Copies each category's goods into one flat list; an empty category list leaves the pool
     * empty, which makes any search show the no-goods text.
     */
    private void initSearchData(List<ClassifyBean> classifyBeans) {
        localSearchData.clear();
        for (ClassifyBean bean : classifyBeans) {
            localSearchData.addAll(bean.getGoods_list());
        }
    }

    /**
     * The hardware back key goes through close instead of the default finish, so an open search
     * panel is closed first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two-step back: the first press hides the search panel, and only a press while it is hidden
     * leaves the screen.
     */
    private void close() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            finish();
        }
    }

    private void initView() {
        // The title's back action shares close with the hardware back key.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                clickQuick(v);
                if (chooseItem != null) {
                    // With a category chosen, the create screen gets its id and name; otherwise it
                    // opens without them. Both use request 101, which triggers a reload on
                    // success.
                    NewCreateEditGoodsActivity.startActivityForResult(mActivity, chooseItem.getId(), chooseItem.getName(), 101);
                } else {
                    startActivityForResult(NewCreateEditGoodsActivity.class, 101);
                }
            }

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is hidden.
        searchGoodsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(goodsEt);
                return false;
            }
        });

        // The Next key clears the search box instead of moving focus; returning true marks the
        // action as handled.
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
                // Empty text does not start a search, so clearing the box never triggers a search
                // of its own.
                if (isEmpty(s.toString())) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);   //清空所有的回调或消息
                // s is read again when the runnable runs, so the search uses the text as it is 300
                // ms after the last change.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchGoodsListLocal(s.toString());
                    }
                }, 300); //这里采用的是300ms内的延时搜索。也就是说，对于我们连续输入的搜索与上一个输入间隔小于300ms的，是不会开始搜索的，直到超过设定的时间才会搜索
            }
        });


        swipeLayout.setColorSchemeColors(Color.rgb(0xf2, 0x98, 0x39));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing 1 skips the progress dialog because the swipe spinner already shows that
                // loading is in progress.
                loadClassify(1);
            }
        });


        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turning off change animations stops the fade when notifyItemChanged moves the highlight
        // between rows.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) classifyRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        classifyRecyclerView.setAdapter(mClassifyAdapter = new BaseQuickAdapter<ClassifyBean, BaseViewHolder>(R.layout.item_goods_classify) {

            @Override
            protected void convert(BaseViewHolder helper, ClassifyBean item) {
                // The item layout's root view is cast straight to TextView, and its selected state
                // draws the highlight.
                TextView v = (TextView) helper.itemView;
                v.setSelected(item.isSelect());
                v.setText(item.getName());
            }
        });

        // Switching category moves the highlight and swaps in that category's goods without a
        // request.
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the category already chosen does nothing.
                if (chooseItem.getId() == mClassifyAdapter.getItem(position).getId()) {
                    return;
                }

                // Switching is refused during alias edit, since the focused alias field belongs to
                // a row of the current list.
                if (mAdapter.getModel() == 2) {
                    showHintDialog("请先完成修改");
                    return;
                }

                chooseItem = mClassifyAdapter.getItem(position);

                List<ClassifyBean> classifyBeans = mClassifyAdapter.getData();

                // Only one row is selected at a time, so the loop stops at the first selected row
                // it finds and redraws it unselected.
                for (int i = 0; i < classifyBeans.size(); i++) {

                    if (classifyBeans.get(i).isSelect()) {
                        mClassifyAdapter.getItem(i).setSelect(false);
                        mClassifyAdapter.notifyItemChanged(i);
                        break;
                    }
                }

                chooseItem.setSelect(true);
                mClassifyAdapter.notifyItemChanged(position);

                // The goods list is replaced by the new category's goods; sort mode, if active,
                // stays on.
                mAdapter.setNewData(chooseItem.getGoods_list());
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new GoodsListAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter's isItemClick flag blocks opening details; when it is false the tap
                // does nothing.
                if (!mAdapter.isItemClick()) {
                    return;
                }

                clickQuick(view);
                ClassifyBean.GoodsListBean item = mAdapter.getItem(position);
                // The position is passed along so that a delete reported back with request 100 can
                // remove this row without a reload.
                GoodsDetailActivity.startActivityForResult(GoodsListActivity.this, item.getGoods_id() + "", item.getGoods_price(), position, 100);
            }
        });


        // Child views of a row are dispatched by id: the action button toggles sale status and the
        // three sort buttons reorder.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                ClassifyBean.GoodsListBean item = mAdapter.getItem(position);

                if (view.getId() == R.id.actionTv) {

                    if (!mAdapter.isItemClick()) {
                        return;
                    }

                    // 1 marks the call as coming from the main list, so only the main adapter is
                    // refreshed afterwards.
                    upGoods(item, 1);

                } else if (view.getId() == R.id.upTv) {   //上移
                    if (position == 0) {
                        return;
                    }
                    // Up uses type 2 and is skipped on the first row, where there is no neighbour
                    // above.
                    moveSort(item, position, 2);
                } else if (view.getId() == R.id.downTv) { //下移
                    if (position == mAdapter.getData().size() - 1) {
                        return;
                    }
                    // Down uses type 1 and is skipped on the last row; with three rows, position 2
                    // is refused.
                    moveSort(item, position, 1);
                } else if (view.getId() == R.id.topTv) {   //置顶

                    if (position == 0) {
                        return;
                    }

                    // Topping the first row would change nothing, so it is skipped.
                    topSort(item, position);
                }

            }
        });


        // Alias edits are saved when the field loses focus, and only if the trimmed text differs
        // from the stored alias.
        mAdapter.setOnAliasNameEditTextFocusChangeListener(new GoodsListAdapter.OnAliasNameEditTextFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus, EditText et, ClassifyBean.GoodsListBean item, int position) {
                String trim = et.getText().toString().trim();
                if (!hasFocus) {    //失去焦点
                    if (item.getAlias_name().equals(trim)) {
                        return;
                    }
                    // The position recorded when the field gained focus is used, not the position
                    // passed with this loss of focus.
                    submitAliasName(item.getGoods_id(), trim, lastHasFocusGoodsPosition);
                } else {
                    // Stored so that the later loss of focus can update the same row.
                    lastHasFocusGoodsPosition = position;
                }
            }
        });

        initSearchGoodsView();
    }

    /**
     * The search list uses the same adapter class but only supports opening details and toggling
     * sale status.
     */
    private void initSearchGoodsView() {
        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) searchGoodsRv.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        searchGoodsRv.setAdapter(searchGoodsListAdapter = new GoodsListAdapter());

        searchGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!searchGoodsListAdapter.isItemClick()) {
                    return;
                }
                ClassifyBean.GoodsListBean item = searchGoodsListAdapter.getItem(position);
                // Request 102 only triggers a full reload, since positions in the search list do
                // not match the main list.
                GoodsDetailActivity.startActivityForResult(GoodsListActivity.this, item.getGoods_id() + "", item.getGoods_price(), position, 102);
            }
        });

        searchGoodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.actionTv) {
                    if (!searchGoodsListAdapter.isItemClick()) {
                        return;
                    }
                    // 2 tells upGoods to refresh the search list as well as the main one.
                    upGoods(searchGoodsListAdapter.getItem(position), 2);
                }
            }
        });
    }

    /**
     * Closing the panel also empties the box; the empty text is ignored by the watcher, so no
     * search starts.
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
     * position points into the main adapter; the row's alias is changed locally only after the
     * server accepts it.
     */
    private void submitAliasName(int goods_id, String aliasName, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", "" + goods_id);
        params.put("alias_name", aliasName);

        post(Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The local value is the trimmed text that was sent, so the row matches the
                // server.
                mAdapter.getItem(position).setAlias_name(aliasName);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Row of the alias field that last gained focus, read when that field loses focus.
     */
    private int lastHasFocusGoodsPosition;

    /**
     * Swaps the goods_sort values of a row and its neighbour with two separate updateGoods
     * requests. Type 1 moves the row down and type 2 moves it up; callers have already refused the
     * first row for up and the last row for down. Only the first request's success changes the
     * local list; a failure of the second request is reported and the list reloaded.
     */
    private void moveSort(ClassifyBean.GoodsListBean thisItem, int position, int type) {  //1：下移  2：上移
        // Type 1 takes the row below and type 2 the row above.
        int nextPosition = type == 1 ? (position + 1) : (position - 1);
        ClassifyBean.GoodsListBean nextItem = mAdapter.getItem(nextPosition);

        // The two sort values are swapped. For example, if row 2 has 50 and row 3 has 40, moving
        // row 2 down sends 40 for row 2 and 50 for row 3.
        int thisNewWeigh = nextItem.getGoods_sort();
        int nexNewWeigh = thisItem.getGoods_sort();

        Map<String, String> params = new HashMap<>();
        params.put("goods_id", thisItem.getGoods_id() + "");
        params.put("goods_sort", thisNewWeigh + "");

        // This request and the next one are sent one after the other without waiting, so their
        // replies may arrive in either order.
        post(Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();

                thisItem.setGoods_sort(thisNewWeigh);
                // The instance just removed is inserted again, so the search data keeps pointing
                // at the shown row. Removing at position and then adding at next swaps the two rows
                // for either direction. For example, moving row 3 down removes it, the neighbour
                // slides to 3, and the row lands at 4.
                int next = type == 1 ? (position + 1) : (position - 1);
                mAdapter.getItem(next).setGoods_sort(nexNewWeigh);  //将相邻那条的权重设置为触发的那条数据的权重
                mAdapter.remove(position);
                mAdapter.addData(next, thisItem);
                // After the swap, the neighbour is the row at position, so it is rebound to show
                // its new place.
                mAdapter.notifyItemChanged(position);

                //判断是否是第一条，如果是，那就需要滚动到第一条
                if (next == 0) {
                    // A row moved to position 0 is scrolled into view smoothly.
                    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext);
                    linearSmoothScroller.setTargetPosition(next);
                    recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });

        Map<String, String> params2 = new HashMap<>();
        params2.put("goods_id", nextItem.getGoods_id() + "");
        params2.put("goods_sort", nexNewWeigh + "");

        // The neighbour's update changes no local state on success; on failure a full reload
        // brings the order back from the server.
        post(Apis.updateGoods, params2, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
                // Reloading with 0 shows the progress dialog while the server order is fetched
                // again.
                loadClassify(0);
            }
        });
    }


    /**
     * Puts a row first by giving it a sort value one above the current first row, which implies
     * that higher values come first.
     */
    private void topSort(ClassifyBean.GoodsListBean item, int position) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Read before the request, so the later check uses the scroll state at the time of the
        // tap.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // For example, if the first row has 80, the topped row is sent 81.
        int changeWeigh = mAdapter.getItem(0).getGoods_sort() + 1;   //将现在的权重设置为第一条权重+1

        Map<String, String> params = new HashMap<>();
        params.put("goods_id", item.getGoods_id() + "");
        params.put("goods_sort", changeWeigh + "");

        post(Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                item.setGoods_sort(changeWeigh);

                mAdapter.remove(position);
                mAdapter.addData(0, item);

                // When the list was at the top, scrolling to 0 brings the inserted first row into
                // view, where the layout would otherwise keep showing the previous first row.
                if (firstVisibleItemPosition == 0) {
                    recyclerView.scrollToPosition(0);
                }

                // The full rebind waits 500 ms so that the remove and insert animations can finish
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Status 10 and 20 are toggled. The request sends only the id, and the local row is flipped
     * once to match (the search data holds the same objects). i is 1 from the main list and 2 from
     * the search list; only 2 also refreshes the search list.
     */
    private void upGoods(ClassifyBean.GoodsListBean item, int i) {
        // The confirm text depends on the current status: 10 asks to take the item off sale and
        // any other value asks to put it on sale.
        DialogUtils.showDialog(mContext, "确定要" + (item.getGoods_status() == 10 ? "下架" : "上架") + "该菜品吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();

                Map<String, String> params = new HashMap<>();
                // Only the id is sent under the ids key, so the server decides the new status.
                params.put("ids", item.getGoods_id() + "");

                post(Apis.updatetGoodsStatus, params, new OnRequestCallBack() {
                    @Override
                    public void onOk(int c, String msg, String data) {
                        hideProgress();
                        showToast(msg);

                        // The item is found through its category id and goods id in the category
                        // adapter's data, not through a list position.
                        List<ClassifyBean> classifyBeans = mClassifyAdapter.getData();
                        for (ClassifyBean bean : classifyBeans) {
                            if (bean.getId() == item.getCategory_id()) {
                                for (ClassifyBean.GoodsListBean goodsListBean : bean.getGoods_list()) {
                                    if (goodsListBean.getGoods_id() == item.getGoods_id()) {
                                        if (goodsListBean.getGoods_status() == 10) {
                                            goodsListBean.setGoods_status(20);
                                        } else {
                                            goodsListBean.setGoods_status(10);
                                        }
                                    }
                                }
                                // The loop stops after the matching category; goods in other
                                // categories are not checked.
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                        // The search list is redrawn only for calls from it; the main list is
                        // redrawn for both.
                        if (i == 2) {
                            searchGoodsListAdapter.notifyDataSetChanged();
                        }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes from GoodsDetailActivity opened from the main list, 102 from the
        // search list, and 101 from NewCreateEditGoodsActivity. Any other result only triggers a
        // full reload.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 100) {


                // A delete reported with a valid position is removed locally; without a position
                // nothing changes, and a result that is not a delete reloads everything.
                if (data.getBooleanExtra("isDelete", false)) {
                    // -1 is the fallback when the detail screen sent no position.
                    int itemPosition = data.getIntExtra("itemPosition", -1);
                    if (itemPosition != -1) {
                        mAdapter.remove(itemPosition);
                    }
                } else {
                    //更新列表数据
                    loadClassify(0);
                }
            } else if (requestCode == 101 || requestCode == 102) {
                //更新列表数据
                loadClassify(0);
            }
        }
    }


    /**
     * The two mode buttons switch by reading their own labels, so the label text doubles as the
     * mode state.
     */
    @OnClick({R.id.clearIv, R.id.editAliasNameBtn, R.id.sortBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearIv:
                goodsEt.setText("");
                // The search panel stays open; only the text, results and no-goods text are
                // cleared.
                searchGoodsListAdapter.getData().clear();
                searchGoodsListAdapter.notifyDataSetChanged();
                noGoodsTv.setVisibility(View.GONE);
                break;
            case R.id.editAliasNameBtn:
                // Entering alias edit hides the sort button, so both modes cannot be active at
                // once.
                if (editAliasNameBtn.getText().toString().equals("修改编号")) {
                    swipeLayout.setEnabled(false);
                    editAliasNameBtn.setText("完成修改");
                    sortBtn.setVisibility(View.GONE);
                    // Model 2 also blocks category switching in the category click handler.
                    mAdapter.changeModel(2);
                } else {
                    InputMethodUtils.hideSoftInput(this);
                    swipeLayout.setEnabled(true);
                    editAliasNameBtn.setText("修改编号");
                    mAdapter.changeModel(0);
                    sortBtn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sortBtn:
                // Entering sort mode hides the alias button and sets model 1; finishing either
                // mode sets model 0 and shows the other button again.
                if (sortBtn.getText().toString().equals("排序")) {
                    swipeLayout.setEnabled(false);
                    sortBtn.setText("完成排序");
                    editAliasNameBtn.setVisibility(View.GONE);
                    mAdapter.changeModel(1);
                } else {
                    swipeLayout.setEnabled(true);
                    sortBtn.setText("排序");
                    mAdapter.changeModel(0);
                    editAliasNameBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Matches the text as a literal, case-sensitive substring against each goods name and, when
     * the name has no match, against its alias.
     */
    private void searchGoodsListLocal(String str) {

        // With no goods loaded, the no-goods text is shown without opening the search panel.
        if (localSearchData.size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
            return;
        }

        // Called only after the debounce, where empty text has already been filtered out, so this
        // check guards direct calls.
        if (isEmpty(str)) {
            return;
        }

        logE("开始搜索 = " + str);

        searchResult.clear();

        for (int i = 0; i < localSearchData.size(); i++) {

            ClassifyBean.GoodsListBean item = localSearchData.get(i);

            // Pattern.quote treats the typed text literally, so typing a+b matches the characters
            // a+b and not a pattern.
            Pattern p = Pattern.compile(Pattern.quote("" + str));
            Matcher m = p.matcher(item.getGoods_name());
            int count = 0, aliascount = 0;
            while (m.find()) {
                count++;
            }

            // The alias is only searched when the name has no match; either count above zero is
            // enough to include the item.
            if (count <= 0) {   //如果商品名没有搜索到，看看别名有没有搜索到

                Pattern p2 = Pattern.compile(Pattern.quote("" + str));
                Matcher m2 = p2.matcher(item.getAlias_name());
                while (m2.find()) {
                    aliascount++;
                }
            }

            // Each goods item is added at most once, in pool order, which follows the category
            // order.
            if (count > 0 || aliascount > 0) {
                searchResult.add(item);
            }
        }

        // The panel opens on the first search and stays open until close or hideSearchView hides
        // it.
        searchLayout.setVisibility(View.VISIBLE);
        // The same searchResult list is passed each time, so the next search clears what this
        // adapter shows.
        searchGoodsListAdapter.setNewData(searchResult);

        // The no-goods text is switched to match the result count each time.
        if (searchGoodsListAdapter.getData().size() <= 0) {
            noGoodsTv.setVisibility(View.VISIBLE);
        } else {
            noGoodsTv.setVisibility(View.GONE);
        }
    }
}
