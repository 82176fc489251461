/*
 * Shows the queue home screen. It fetches the table types from the getLineupCodeList endpoint and
 * shows each type's name, alias, remark and waiting count, and from here it opens the type's
 * queue, the type editor and the take-number screen. loadData keeps the parsed list in datas and
 * hands that same list object to the adapter, so the take-number button sends exactly what is on
 * screen. Every child screen is started with request code 100, and onActivityResult reloads only
 * when one comes back with RESULT_OK, so the counts stay current after a change.
 */
package com.melrenia.xysmartdr.module.queue;

import android.content.Intent;
import android.os.Bundle;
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
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 排队
 */
public class QueueMainActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tableTypeEditBtn)
    Button tableTypeEditBtn;
    @BindView(R.id.takeQueueNumberBtn)
    Button takeQueueNumberBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder> mAdapter;
    /**
     * Set by each successful load and null until the first one finishes; the take-number button
     * will not open its screen while this is null or empty.
     */
    private List<QueueTableTypeListBean> datas;    //点击取号的时候用来保存的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_main);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows "name-alias" above "(remark)", plus the waiting count, which the + ""
        // turns into text.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder>(R.layout.item_queue_list) {
            @Override
            protected void convert(BaseViewHolder helper, QueueTableTypeListBean item) {
                helper.setText(R.id.titleTv, item.getName() + "-" + item.getAlias_name() + "\n" + "(" + item.getRemark() + ")");
                helper.setText(R.id.waitNumberTv, item.getNum() + "");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the queue for the tapped type and passes its "name-alias" label and id;
                // request code 100 lets onActivityResult reload the counts when that screen
                // returns RESULT_OK.
                QueueTableTypeListBean item = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, QueueListActivity.class);
                intent.putExtra("tableTypeName", item.getName() + "-" + item.getAlias_name());
                intent.putExtra("id", item.getId());
                startActivityForResult(intent, 100);
            }
        });
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // The right title action works as a manual refresh of the type list and counts.
                loadData();
            }
        });

        loadData();
    }


    private void loadData() {
        showProgress();
        post(Apis.getLineupCodeList, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The same list object backs both the adapter and the take-number extra, and each
                // success replaces it with a new one.
                datas = GsonUtils.jsonToBeanList(data, new TypeToken<List<QueueTableTypeListBean>>() {
                }.getType());
                mAdapter.setNewData(datas);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure datas keeps its previous value, so the take-number button still uses
                // the last list that loaded.
                hideProgress();
                showToast(errorMessage);
            }
        });
    }


    @OnClick({R.id.tableTypeEditBtn, R.id.takeQueueNumberBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tableTypeEditBtn:
                startActivityForResult(QueueTableTypeListActivity.class, 100);
                break;
            case R.id.takeQueueNumberBtn:
                // The take-number screen needs at least one table type to choose from, so it does
                // not open without one.
                if (datas == null || datas.size() <= 0) {
                    showToast("当前没有餐桌类型，请先添加");
                    return;
                }
                Intent intent = new Intent(mContext, TakeQueueNumberActivity.class);
                // The cast works only if the list that GsonUtils returned is Serializable at
                // runtime.
                intent.putExtra("datas", (Serializable) datas);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK triggers a reload; a cancelled screen leaves the
        // list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
