/*
 * Lets the user pick one table that is free at a given time and returns it to the caller. The time
 * and time type extras are sent as parameters to Apis.getNoBookTableList, and the tables are shown
 * in a three-column grid. Exactly one table is marked selected through its select flag, with its
 * index kept in mClickPosition. The first table is selected automatically after the first page
 * loads. The confirm button returns the table's name, id and code as text with RESULT_OK.
 */
package com.melrenia.xysmartdr.module.bookserver;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 选择预定台号界面
 */
public class ChooseBookTableActivity extends BaseActivity {

    @BindView(R.id.titleLayout) TitleLayout titleLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.changeBtn) Button changeBtn;
    private GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;
    /**
     * Passed straight into the list request as "time"; a missing extra leaves it null.
     */
    private String time;
    private String timeStr;
    private String timeType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_book_table);
        ButterKnife.bind(this);
        time = getIntent().getStringExtra("time");
        timeType = getIntent().getStringExtra("timeType");
        timeStr = getIntent().getStringExtra("timeStr");
        titleLayout.setTitle("选择预定桌号");
        initView();
    }

    private void initView() {

        mAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_choose_table_list) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {

                helper.setText(R.id.tableNameTv, "" + item.getName());

                ImageView imageView = helper.itemView.findViewById(R.id.iconIv);
                // Saturation 0 turns every icon grey, whether or not it is selected; selection is
                // shown through the item's selected state and the check mark instead.
                ColorMatrix cm = new ColorMatrix();    // 创建颜色变换矩阵
                cm.setSaturation(0);   // 设置饱和度
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);   // 颜色过滤器
                imageView.setColorFilter(grayColorFilter);

                // Both the selected state and the check mark are set for every row because
                // recycled views keep their last state.
                helper.itemView.setSelected(item.isSelect());

                if (item.isSelect())
                    helper.setVisible(R.id.checkIv, true);
                else helper.setVisible(R.id.checkIv, false);
            }

        };
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(null)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setAdapter(mAdapter)
                .isLoadMore(true)
                .isInitData(true)
                .api(Apis.getNoBookTableList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        params.put("time", time);
                        params.put("time_type", timeType);
                        return params;
                    }
                    @Override public List<Object> handleListData(int page, String BackCode, String BackMsg) {
                        // Unlike the reservation list, the whole response body is parsed as the
                        // table array.
                        return GsonUtils.jsonToBeanList(BackMsg, new TypeToken<List<TableListBean>>() {}.getType());
                    }
                    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickSelect(position);
                    }
                    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onLoadComplete(int loadIndex, int totalSize) {
                        // After the first load of a non-empty list, the first table is
                        // preselected, so confirming works without a tap.
                        if (loadIndex == 1) {
                            if (totalSize > 0) {
                                clickSelect(0);
                            }
                        }

                    }
                })
                .init();

    }

    /**
     * Defaults to 0, matching the automatic selection of the first table.
     */
    private int mClickPosition;
    private void clickSelect(int position) {
        // Sets every flag in one pass so at most one is true; selecting position 2 of 5 leaves
        // only index 2 selected.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            mAdapter.getItem(i).setSelect(i==position);
        }
        mClickPosition = position;

        // The button label names the current choice, so it changes with every selection.
        changeBtn.setText("确定选择 " + mAdapter.getItem(position).getName());
        // A full refresh is used because both the old and the new selected rows must redraw.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.changeBtn) public void onClick(View view) {
        clickQuick(view);
        TableListBean item = mAdapter.getItem(mClickPosition);
        // 列表为空时没有可选的桌号
        if (item == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("tableName", item.getName());
        // The id and code are sent as text; BookListActivity turns tableId back into a number with
        // Integer.parseInt.
        intent.putExtra("tableId", item.getId() + "");
        intent.putExtra("code", item.getCode() + "");
        setResult(RESULT_OK, intent);
        finish();
    }
}
