/*
 * Binds each TableListBean to an item_table_list row and drives a two-mode management screen.
 * setModel stores the mode that convert reads on every bind: mode 1 shows each row's check icon
 * and click area, and mode 0 hides them and clears every item's select flag through checkAll. Both
 * methods end with notifyDataSetChanged so visible rows re-bind with the new state. Taps on the
 * edit, delete and check views go to the adapter's child-click listener.
 */
package com.melrenia.xysmartdr.module.table.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;

/**
 * 台位适配器
 */

public class TableListAdapter extends BaseQuickAdapter<TableListBean, BaseViewHolder> {

    private int mModel;
    private int shopkeeper_model;

    public TableListAdapter(int shopkeeper_model) {
        super(R.layout.item_table_list, null);
        this.shopkeeper_model = shopkeeper_model;
    }

    /**
     * 管理模式
     *
     * @param model 0-编辑 1-删除
     */
    public void setModel(int model) {
        mModel = model;
        if (mModel == 0) {
            checkAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void checkAll(boolean check) {
        for (TableListBean tmp : getData()) {
            tmp.setSelect(check);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final TableListBean item) {
        // Pack status 1 appends a suffix, so a table named "A1" shows as "A1 (打包)". The same flag
        // hides the tea-fee text just below.
        String name = item.getName() + (item.getSelect_pack_status() == 1 ? " (打包)" : "");// 0-堂食 1-打包

        helper.setText(R.id.tableNameTv, name)
                .itemView.findViewById(R.id.teaPriceTv)
                .setVisibility(item.getSelect_pack_status() == 1 ? View.GONE : View.VISIBLE);// 0-堂食 1-打包
        helper.setText(R.id.teaPriceTv, "茶位费：¥ " + item.getTea_position_fee());
        helper.addOnClickListener(R.id.editTv, R.id.deleteTv, R.id.clickCheckView);
        ImageView checkIv = (ImageView) helper.itemView.findViewById(R.id.checkIv);
        View clickCheckView = helper.itemView.findViewById(R.id.clickCheckView);
        checkIv.setVisibility(mModel == 1 ? View.VISIBLE : View.GONE);
        clickCheckView.setVisibility(mModel == 1 ? View.VISIBLE : View.GONE);
        checkIv.setSelected(item.isSelect());
    }
}
