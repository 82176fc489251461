/*
 * Shows the goods categories loaded in one request from Apis.getGoodsClassList and lets the user
 * create, edit, delete, move up or down, or pin a category to the top. Reordering posts new
 * "weigh" values to Apis.updateGoodsClass and, on success, rearranges the adapter rows locally
 * instead of reloading. The list is fetched again in onStart and after a create, while an edit
 * result patches its row in place. A successful delete or any RESULT_OK from a child screen sets
 * isChange, and close() then reports RESULT_OK to the caller.
 */
package com.melrenia.xysmartdr.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.goods.adapter.ClassifyListAdapter;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 商品分类
 */
public class GoodsClassifyActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sortBtn)
    Button sortBtn;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ClassifyListAdapter mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;
    /**
     * Becomes true after a confirmed delete succeeds or any child screen returns RESULT_OK, and is
     * never cleared; close() reads it to decide whether to set RESULT_OK.
     */
    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_classify);
        ButterKnife.bind(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Request code 2 marks a create, and onActivityResult answers it with a full list
                // reload.
                CreateEditClassifyActivity.startActivity(GoodsClassifyActivity.this, 2);
            }

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
        mAdapter = new ClassifyListAdapter();
        // Paging is off and isInitData is on, so the whole category list arrives in one response,
        // which handleListData turns into ClassifyBean rows.
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isInitData(true)
                .isLoadMore(false)
                .api(Apis.getGoodsClassList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<ClassifyBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) throws JSONException {
                        clickQuick(view);
                        ClassifyBean item = mAdapter.getItem(position);
                        if (view.getId() == R.id.editTv) {
                            // The row position goes along so that the request code 1 branch of
                            // onActivityResult can read it back as "itemPosition" and patch this
                            // row.
                            CreateEditClassifyActivity.startActivity(GoodsClassifyActivity.this,
                                    position,
                                    item
                                            .getId(), item.getName(), item.getPrinter_status(), item.getKitchen_sn(), item.getKitchen_key(), 1, item.getIs_required()
                                    , item.getSupply_date_range(), item.getSupply_time_type(), item.getSupply_time());
                        } else if (view.getId() == R.id.deleteTv) {
                            delete(item, position);
                        } else if (view.getId() == R.id.upTv) {
                            // The first row cannot move up, and further down the last row cannot
                            // move down; type 2 means up and type 1 means down.
                            if (position == 0) {
                                return;
                            }
                            moveSort(item, position, 2);
                        } else if (view.getId() == R.id.downTv) {
                            if (position == mAdapter.getData().size() - 1) {
                                return;
                            }
                            moveSort(item, position, 1);
                        } else if (view.getId() == R.id.topTv) {
                            if (position == 0) {
                                return;
                            }
                            topSort(item, position);
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        return params;
                    }
                })
                .init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        recyclerViewDataManager.startRefresh();
    }

    /**
     * Swaps weigh values between the item and its neighbour with two separate posts. For example,
     * moving row 3 (weigh 5) up past row 2 (weigh 8) sends weigh 8 for the item and weigh 5 for
     * the neighbour. The rows are rearranged only when the item's own post succeeds.
     */
    private void moveSort(final ClassifyBean thisItem, final int position, final int
            type) {
        // The neighbour is the next row (position + 1) for a move down and the previous row
        // (position - 1) for a move up.
        ClassifyBean item = mAdapter.getItem(type == 1 ? position + 1 : position - 1);
        final int thisNewWeigh = item.getWeigh();
        // Both weighs are captured before posting because onOk overwrites thisItem's weigh, and
        // the neighbour's post needs its old value.
        final int nexNewWeigh = thisItem.getWeigh();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + thisItem.getId());
        map.put("weigh", "" + thisNewWeigh);
        post(Apis.updateGoodsClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                thisItem.setWeigh(thisNewWeigh);
                // A JSON round trip makes a separate copy of the updated bean, and that copy is
                // what gets inserted at the new index.
                ClassifyBean bean = GsonUtils.deSerializedFromJson(GsonUtils.serializedToJson(thisItem),
                        new TypeToken<ClassifyBean>() {
                        }.getType());
                int i = type == 1 ? position + 1 : position - 1;
                mAdapter.getItem(i).setWeigh(nexNewWeigh);
                // Removing and then inserting at i swaps the two rows. Moving row 3 up removes it,
                // inserts the copy at 2 and pushes the neighbour to 3. Moving row 3 down removes
                // it, the neighbour slides to 3, and the copy goes in at 4.
                mAdapter.remove(position);
                mAdapter.addData(i, bean);
                // The old position now holds the neighbour, whose weigh changed, so that row is
                // rebound.
                mAdapter.notifyItemChanged(position);
                // When the item becomes the first row, a smooth scroll brings it into view.
                if (i == 0) {
                    LinearSmoothScroller scroller = new LinearSmoothScroller(mContext);
                    scroller.setTargetPosition(i);
                    recyclerView.getLayoutManager().startSmoothScroll(scroller);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });

        // The neighbour's update is sent separately; if it fails the list is reloaded so it shows
        // the order actually saved.
        Map<String, String> map1 = new HashMap<>();
        map1.put("id", "" + item.getId());
        map1.put("weigh", "" + nexNewWeigh);
        post(Apis.updateGoodsClass, map1, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
                recyclerViewDataManager.startRefresh();
            }
        });
    }

    /**
     * Pins the item above every other row by giving it the first row's weigh plus one. For
     * example, if the first row has weigh 20, the item is saved with weigh 21. Locally the item is
     * moved to index 0.
     */
    private void topSort(final ClassifyBean item, final int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The scroll position is taken before the change, so the list jumps to the new head row
        // only if the user was already looking at the top.
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int changeWeigh = mAdapter.getItem(0).getWeigh() + 1;
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + item.getId());
        map.put("weigh", "" + changeWeigh);
        post(Apis.updateGoodsClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                item.setWeigh(changeWeigh);
                ClassifyBean bean = GsonUtils.deSerializedFromJson(GsonUtils.serializedToJson(item),
                        new TypeToken<ClassifyBean>() {
                        }.getType());
                mAdapter.remove(position);
                mAdapter.addData(0, bean);
                if (firstVisibleItemPosition == 0) {
                    recyclerView.scrollToPosition(0);
                }
                // Half a second after the move, every row is rebound, so all visible rows reflect
                // the new order.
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

    private void delete(final ClassifyBean item, final int position) {
        // The delete request is posted only after the user confirms. The warning says that
        // removing a category also removes its linked dishes and cannot be undone.
        DialogUtils.showDialog(mContext, "确定删除吗？删除分类将会删除关联的菜品，删除后不可撤回，请慎重操作！", new DialogUtils
                .DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + item.getId());
                post(Apis.delGoodsClass, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        isChange = true;
                        showToast(msg);
                        // The row is removed at the position captured when it was clicked, so no
                        // reload is needed.
                        mAdapter.remove(position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showToast(errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through close() so the result is set, and returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title bar back action and the hardware back key both finish the screen here, so the
     * result code is decided in one place.
     */
    private void close() {
        if (isChange) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from either an edit or a create, marks the list as changed for the
        // caller.
        if (resultCode == RESULT_OK) {
            isChange = true;
            if (requestCode == 1) {
                String stringExtra = data.getStringExtra("changeName");
                // The default of -1 means no row position came back, and then no row is touched.
                int intExtra = data.getIntExtra("itemPosition", -1);
                int intExtra1 = data.getIntExtra("printer_status", 0);
                String stringExtra1 = data.getStringExtra("kitchen_sn");
                String stringExtra2 = data.getStringExtra("kitchen_key");
                if (intExtra >= 0) {
                    // Only the name, printer status, kitchen sn and kitchen key are patched
                    // locally. Other fields on the bean keep their old values until the next
                    // reload.
                    mAdapter.getItem(intExtra).setName(stringExtra);
                    mAdapter.getItem(intExtra).setPrinter_status(intExtra1);
                    mAdapter.getItem(intExtra).setKitchen_key(stringExtra2);
                    mAdapter.getItem(intExtra).setKitchen_sn(stringExtra1);
                    mAdapter.notifyItemChanged(intExtra);
                }
            } else if (requestCode == 2) {
                // A new category's id and weigh are known only to the server, so the list is
                // fetched again.
                recyclerViewDataManager.startRefresh();
            }
        }

    }

    @OnClick(R.id.sortBtn)
    public void onViewClicked() {
        // The button's label also serves as the state: "排序" switches the adapter to mode 1 and
        // shows "完成排序", and any other label switches back to mode 0.
        if (sortBtn.getText().toString().equals("排序")) {
            sortBtn.setText("完成排序");
            mAdapter.changeModel(1);
        } else {
            sortBtn.setText("排序");
            mAdapter.changeModel(0);
        }
    }

}
