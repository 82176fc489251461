/*
 * Manages dining areas: lists them from the server and adds, renames or deletes them through
 * dialogs, reloading after each change. A successful change sets RESULT_OK, so a caller that
 * opened the screen with startActivityForResult can tell that areas changed. A button opens the
 * table list screen.
 */
package com.melrenia.xysmartdr.module.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.table.bean.TableAreaBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域管理页面
 */
public class TableAreaListActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<TableAreaBean, BaseViewHolder> mAdapter;

    /**
     * Opening through this method is what lets the RESULT_OK from saveRegion reach the caller's
     * onActivityResult.
     */
    public static void startActivityForResult(Activity mActivity,int requestCode) {
        Intent starter = new Intent(mActivity, TableAreaListActivity.class);
        mActivity.startActivityForResult(starter,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablearea_list);
        ButterKnife.bind(this);

        title.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                // The entered name goes to saveRegion with no item, so no id is sent and the
                // server creates a new area.
                DialogUtils.showAddDialog(mContext, "添加区域", "请输入区域名称", value -> saveRegion(Apis.addRegion, null, value));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<TableAreaBean, BaseViewHolder>(R.layout.item_area_list) {
            @Override
            protected void convert(BaseViewHolder helper, TableAreaBean item) {
                helper.setText(R.id.tv1, item.getName());
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TableAreaBean item = mAdapter.getItem(position);
            // Menu index 0 renames; any other index asks for confirmation and then deletes.
            DialogUtils.showListMenuDialog(mContext, item.getName(), Arrays.asList("修改名称", "删除区域"), index -> {
                if (index == 0) {
                    // The edit dialog starts filled with the current name; the area's id and the
                    // new name are both sent.
                    DialogUtils.showEditDialog(mContext, "修改区域", item.getName(), value -> saveRegion(Apis.updateRegion, item, value));
                } else {
                    DialogUtils.showDialog(mContext, "确定删除区域「" + item.getName() + "」吗？", new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            // A null name means only the id is sent, which is what a delete needs.
                            saveRegion(Apis.delRegion, item, null);
                        }
                    });
                }
            });
        });
        loadData();
    }

    /** The tables of every area, each added with its area. */
    @OnClick(R.id.tableBtn)
    public void onViewClicked() {
        // Opens the table list screen, which does not report back to this screen.
        startActivity(TableListActivity.class);
    }

    private void loadData() {
        post(Apis.getRegionList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // Area list is read from the "region" field of the response data, not from the
                // data itself.
                List<TableAreaBean> beans = GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data, "region"), new TypeToken<List<TableAreaBean>>() {
                }.getType());
                mAdapter.setNewData(beans);
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /** Adds (item null), renames (name given) or deletes an area, then reloads the list. */
    private void saveRegion(String api, TableAreaBean item, String name) {
        // Progress is shown before the request and hidden in both callbacks.
        showProgress();
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.put("id", item.getId() + "");
        }
        if (name != null) {
            // The name is trimmed, so "  Hall  " is sent as "Hall".
            params.put("name", name.trim());
        }
        post(api, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // Marks the screen as changed for the caller; set on every successful add, rename
                // or delete, and never cleared.
                setResult(RESULT_OK);
                loadData();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                showToast(msg);
            }
        });
    }
}
