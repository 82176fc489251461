/*
 * Shows the list of remark entries from the server and lets the user add, rename and delete them.
 * Adding starts from the title bar's right action and an input dialog, then reloads the list.
 * Renaming and deleting start from each row's buttons and, on success, change only that row
 * locally instead of reloading.
 */
package com.melrenia.xysmartdr.module.goods;

import android.os.Bundle;
import android.view.View;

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
import com.melrenia.xysmartdr.module.dinding.bean.RemarksListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemarksListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the rows. Edit and delete change it in place after the server confirms.
     */
    private BaseQuickAdapter<RemarksListBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks_list);
        ButterKnife.bind(this);
        // The title bar's right action opens the add dialog.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                add();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<RemarksListBean, BaseViewHolder>(R.layout.item_remarks_list) {
            @Override
            protected void convert(BaseViewHolder helper, RemarksListBean item) {
                helper.setText(R.id.nameTv, item.getName());
                helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                // The item is taken at tap time and captured by the dialog callbacks, so its id
                // goes with the request.
                RemarksListBean item = mAdapter.getItem(position);
                // editTv opens the rename dialog. Any other registered child view, which is
                // deleteTv, asks to delete.
                if (view.getId() == R.id.editTv) {
                    edit(item, position);
                } else {
                    delete(item, position);
                }
            }
        });
        loadData();
    }

    private void add() {
        // Opens with empty text. The entered value is posted as the new remark name.
        DialogUtils.showEditDialog(mContext, "新增备注", "", new DialogUtils.DialogOnInputImpl() {
            @Override
            public void onInput(String value) {
                showProgress();
                Map map = new HashMap<>();
                map.put("name", "" + value);
                post(Apis.addRemark, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Reloads the list so the new entry appears as the server stores it.
                        loadData();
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

    private void delete(RemarksListBean item, int position) {
        DialogUtils.showDialog(mContext, "确定要删除吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map map = new HashMap<>();
                map.put("id", "" + item.getId());
                post(Apis.delRemark, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Removes the row at the position captured when it was tapped, without
                        // reloading.
                        mAdapter.remove(position);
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

    private void edit(RemarksListBean item, int position) {
        DialogUtils.showEditDialog(mContext, "修改备注", item.getName(), new DialogUtils.DialogOnInputImpl() {
            @Override
            public void onInput(String value) {
                showProgress();
                Map map = new HashMap<>();
                map.put("id", "" + item.getId());
                map.put("name", "" + value);
                post(Apis.updateRemark, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Writes the new name into the local bean and redraws only that row,
                        // instead of fetching the list again.
                        mAdapter.getItem(position).setName(value);
                        mAdapter.notifyItemChanged(position);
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
     * Posts an empty parameter map and replaces all rows with the parsed result. Errors are shown
     * in a hint dialog.
     */
    private void loadData() {
        showProgress();
        post(Apis.getRemarkList, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<RemarksListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<RemarksListBean>>() {
                }.getType());
                mAdapter.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
