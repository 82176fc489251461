/*
 * Lists the table types so they can be edited or deleted, and opens the create screen from the
 * title action or the create button. isChange records whether anything was created, edited or
 * deleted while this screen was open. close() turns that flag into RESULT_OK so the caller
 * reloads, and both the title back action and the hardware back key go through close(). Before the
 * create/edit screen opens, the names of all listed types are gathered into tableTypeNameMaps and
 * passed as "nameMaps".
 */
package com.melrenia.xysmartdr.module.queue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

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
import com.melrenia.xysmartdr.module.queue.bean.QueueTableTypeListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐桌类型列表
 */
public class QueueTableTypeListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.createBtn)
    Button createBtn;
    private BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder> mAdapter;

    /**
     * Becomes true after a successful delete or when a child screen returns RESULT_OK. It is never
     * reset, so once it is set the result stays RESULT_OK.
     */
    private boolean isChange;
    /**
     * Maps each type name to itself, so it acts as a set of the names in use. goCreateEdit
     * rebuilds it from the full adapter data before sending it.
     */
    Map<String, String> tableTypeNameMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_type_list);
        ButterKnife.bind(this);
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                goCreateEdit();
            }

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder>(R.layout.item_queue_table_type_list) {
            @Override
            protected void convert(BaseViewHolder helper, QueueTableTypeListBean item) {
                helper.setText(R.id.titleTv, item.getName() + "-" + item.getAlias_name() + "\n" + "(" + item.getRemark() + ")");
                // Registers the edit and delete texts so that taps on them reach the child-click
                // listener below instead of the row's own click.
                helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
                // Only rows bound so far are added here, which is why goCreateEdit rebuilds the
                // map from the whole list instead of relying on this.
                if (!tableTypeNameMaps.containsKey(item.getName())) {
                    tableTypeNameMaps.put(item.getName(), item.getName());
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QueueTableTypeListBean item = mAdapter.getItem(position);
                // Any registered child other than editTv is treated as the delete text.
                if (view.getId() == R.id.editTv) {
                    goCreateEdit(item);
                } else {
                    deleteTableType(item, position);
                }
            }
        });

        loadData();
    }

    private void close() {
        if (isChange) {
            // Setting the result before finish lets QueueMainActivity see RESULT_OK and reload;
            // with no change the result stays RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            // Returning true consumes the back key, so the default back handling cannot finish the
            // screen without setting the result first.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deleteTableType(QueueTableTypeListBean item, int position) {
        // The delete request is sent only after the user confirms in the dialog.
        DialogUtils.showDialog(mContext, "确定要删除该餐桌类型吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", item.getId() + "");
                post(Apis.delLineupCode, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        showToast(msg);
                        hideProgress();
                        isChange = true;
                        // Removes the row at the position captured when it was tapped; the list is
                        // not fetched again after a delete.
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

    private void loadData() {
        showProgress();
        post(Apis.getLineupCodeList, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<QueueTableTypeListBean> datas = GsonUtils.jsonToBeanList(data, new TypeToken<List<QueueTableTypeListBean>>() {
                }.getType());
                mAdapter.setNewData(datas);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    @OnClick(R.id.createBtn)
    public void onViewClicked() {
        goCreateEdit();
    }


    private void goCreateEdit() {
        goCreateEdit(null);
    }

    private void goCreateEdit(QueueTableTypeListBean bean) {
        Intent intent = new Intent(mContext, QueueCreateEditTableTypeActivity.class);
        if (bean != null) {
            // For a create, bean is null and no "bean" extra is sent, which is how the intent
            // tells a create from an edit.
            intent.putExtra("bean", bean);
        }
        // Clears first so the names of deleted types do not stay in the set. For example, if the
        // list held A and B and B was deleted, the rebuilt map is just {A=A}.
        tableTypeNameMaps.clear();
        for (QueueTableTypeListBean b : mAdapter.getData()) {
            tableTypeNameMaps.put(b.getName(), b.getName());
        }
        intent.putExtra("nameMaps", (Serializable) tableTypeNameMaps);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts here because every screen started from this activity uses 100. A
        // RESULT_OK marks a change and refreshes the list.
        if (resultCode == RESULT_OK) {
            isChange = true;
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
