/*
 * Screen that lists the spec classifications of one goods item and lets the user add, rename or
 * delete them through server calls. The goods id comes from the launching intent, and loadClassify
 * fills the list adapter from the server. Adding a classification refetches the whole list,
 * renaming updates one row in place, and deleting removes one row locally. Any successful change
 * sets isChange, and close() then returns RESULT_OK to the caller; both the title back action and
 * the hardware back key go through close().
 */
package com.melrenia.xysmartdr.module.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.goods.bean.GoodsSpecClassifyListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:编辑商品规格分类
 */
public class EditGoodsSpecClassifyActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String goods_id;
    /**
     * Adapter for the list; the load, edit and delete callbacks all read it and write to it.
     */
    private BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder> mAdpater;
    /**
     * Turns true after any successful add, edit or delete, and stays true for the rest of the
     * screen's life.
     */
    private boolean isChange;

    /**
     * Launches the screen for a goods id; the caller's onActivityResult sees RESULT_OK only if
     * something was changed.
     */
    public static void startActivityForResult(Activity context, String id, int REQUEST_CODE) {
        Intent intent = new Intent(context, EditGoodsSpecClassifyActivity.class);
        intent.putExtra("goods_id", id);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_spec_classify);
        ButterKnife.bind(this);
        goods_id = getIntent().getStringExtra("goods_id");
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Opens an input dialog with an empty starting value, and the entered text goes
                // straight to addClassify.
                DialogUtils.showEditDialog(mContext, "新增分类", "",new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String text) {
                        addClassify(text);
                    }
                });
            }

            @Override
            public boolean onBackClick() {
                // Routes back through close() so that the change result is set before the screen
                // finishes.
                close();
                return false;
            }
        });
        loadClassify();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdpater = new BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder>(R.layout.item_spec_classify_list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSpecClassifyListBean item) {
                // Registers editTv and deleteTv as child click targets so that taps on them reach
                // the item-child listener below.
                helper.setText(R.id.nameTv, item.getSpec_name())
                        .addOnClickListener(R.id.editTv, R.id.deleteTv);
            }
        });
        mAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GoodsSpecClassifyListBean item = mAdpater.getItem(position);
                // Only two child ids are registered, so any child click that is not editTv is
                // handled as a delete.
                if (view.getId() == R.id.editTv) {
                    DialogUtils.showEditDialog(mContext, "修改分类", item.getSpec_name(), new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String text) {
                            // The position is captured at click time and is used later to update
                            // that same row.
                            edit(item.getId(), text, position);
                        }
                    });
                } else {
                    DialogUtils.showDialog(mContext, "确定要删除该分类吗？", new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            delete(item.getId(), position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets RESULT_OK only when at least one change succeeded; otherwise the caller gets the
     * default result.
     */
    private void close() {
        if (isChange) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the hardware back key so that it also passes through close(); returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes on the server and, on success, removes only the local row at position instead of
     * reloading the list.
     */
    private void delete(String id, final int position) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("goods_id", goods_id);
        post(Apis.delSpecClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String back_data, String data) {
                hideProgress();
                showToast(back_data);
                mAdpater.remove(position);
                isChange = true;
            }

            @Override
            public void onError(int errorCode, String b_msg) {
                hideProgress();
                // Failures of add, edit and delete are shown in a hint dialog, while load failures
                // are shown as a toast.
                showHintDialog(b_msg);
            }
        });
    }

    /**
     * Sends the new name, and on success updates the cached bean and refreshes only that one row.
     */
    private void edit(String id, final String text, final int position) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("goods_id", goods_id);
        map.put("spec_name", text);
        post(Apis.updateSpecClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String back_data, String data) {
                hideProgress();
                isChange = true;
                showToast(back_data);
                GoodsSpecClassifyListBean item = mAdpater.getItem(position);
                item.setSpec_name(text);
                mAdpater.notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String b_msg) {
                hideProgress();
                showHintDialog(b_msg);
            }
        });
    }

    /**
     * 获取分类
     */
    private void loadClassify() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        post(Apis.getSpecClassList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String back_data, String data) {
                hideProgress();
                // The response's data string is parsed into beans, and setNewData replaces the
                // adapter's whole contents.
                final List<GoodsSpecClassifyListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<GoodsSpecClassifyListBean>>() {
                }.getType());
                mAdpater.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String b_msg) {
                hideProgress();
                showToast(b_msg);
            }
        });
    }

    /**
     * 新增分类
     */
    private void addClassify(final String text) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("spec_name", text);
        post(Apis.addSpecClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String back_data, String data) {
                hideProgress();
                isChange = true;
                showToast(back_data);
                loadClassify();
            }

            @Override
            public void onError(int errorCode, String b_msg) {
                hideProgress();
                showHintDialog(b_msg);
            }
        });
    }

}
