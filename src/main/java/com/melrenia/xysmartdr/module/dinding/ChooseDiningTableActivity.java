/*
 * Lets the user pick a new table from a paged three-column grid and hands the choice back to the
 * caller. GetRecyclerViewDataManager loads pages from the table-list API with replace=1 and parses
 * each page into TableListBean items. It calls back here for item clicks and load completion.
 * clickSelect marks only the chosen item selected, remembers its position and relabels the confirm
 * button, and the first non-empty page selects item 0 automatically. Confirming finishes with
 * RESULT_OK and the table's name, id and code as extras.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.app.Activity;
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

// 换台
public class ChooseDiningTableActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.changeBtn)
    Button changeBtn;

    private GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;
    /**
     * Read by onClick to pick the result; stays 0 until clickSelect runs.
     */
    private int mClickPosition; // 点击项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dining_table);
        ButterKnife.bind(this);
        // If the caller passes no tableName, string concatenation puts "null" in the title.
        String tableName = getIntent().getStringExtra("tableName");

        titleLayout.setTitle(tableName + " - 换桌");
        initView();
    }

    private void initView() {
        mAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_choose_table_list) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {
                helper.setText(R.id.tableNameTv, "" + item.getName());
                ImageView iconIv = helper.itemView.findViewById(R.id.iconIv);
                // 设置图片去色
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 draws the icon in grayscale on every row, selected or not;
                // selection shows through setSelected and the check mark.
                matrix.setSaturation(0f);
                iconIv.setColorFilter(new ColorMatrixColorFilter(matrix));
                // Selected state and check visibility are set on every bind because recycled rows
                // would otherwise keep an earlier item's state.
                helper.itemView.setSelected(item.isSelect());
                if (item.isSelect()) {
                    helper.setVisible(R.id.checkIv, true);
                } else {
                    helper.setVisible(R.id.checkIv, false);
                }
            }
        };
        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity).recyclerView(recyclerView)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setAdapter(mAdapter).isInitData(true).isLoadMore(true).api(Apis.getTableList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // Adds replace=1 to whatever parameters the manager already put in the map
                        // before returning it.
                        params.put("replace", "" + 1);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int check, String responseContent, String dataStr) {
                        // dataStr is parsed as a JSON array of TableListBean, and the manager
                        // receives the list as List<Object>.
                        return GsonUtils.jsonToBeanList(dataStr, new TypeToken<List<TableListBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickSelect(position);
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onLoadComplete(int page, int totalElements) {
                        // Only a first page with at least one element selects a default, so later
                        // pages keep the user's choice; with zero tables nothing is selected and
                        // the button text stays unchanged.
                        if (page == 1 && totalElements > 0) {
                            clickSelect(0);
                        }
                    }
                }).init();
    }

    // 处理点击选择
    private void clickSelect(int position) {
        // Visits every loaded item so the old selection is cleared along with the new one set; for
        // example, clicking 2 after 0 leaves item 0 false and item 2 true.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            mAdapter.getItem(i).setSelect(i == position);
        }
        mClickPosition = position;
        // position must be a loaded index, because the item's name is read without a null check.
        changeBtn.setText("确定换成 " + mAdapter.getItem(position).getName());
        // A full refresh repaints both the previously selected row and the new one.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.changeBtn)
    public void onClick(View view) {
        clickQuick(view);
        // The null check makes the tap return without a result when no item comes back for the
        // stored position.
        TableListBean tableListBean = mAdapter.getItem(mClickPosition);
        if (tableListBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tableName", tableListBean.getName());
        intent.putExtra("tableId", tableListBean.getId());
        intent.putExtra("code", tableListBean.getCode());
        // setResult must come before finish so the caller gets RESULT_OK along with the three
        // extras.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
