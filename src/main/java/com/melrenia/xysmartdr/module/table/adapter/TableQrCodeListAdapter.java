/*
 * Binds each TableListBean to an item_table_qr_code_list row showing the table name and tea-seat
 * fee. The fee text is hidden for every row when the constructor's shopkeeper_model is 1. setModel
 * and checkAll keep the same mode and select-flag handling as the table list adapter and refresh
 * the list after each change.
 */
package com.melrenia.xysmartdr.module.table.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;

/**
 * 台位适配器
 */

public class TableQrCodeListAdapter extends BaseQuickAdapter<TableListBean, BaseViewHolder> {

    private int mModel;
    private int shopkeeper_model;

    public TableQrCodeListAdapter(int shopkeeper_model) {
        super(R.layout.item_table_qr_code_list, null);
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
        // Visibility here depends on one adapter-wide value, so all rows show or hide the fee
        // together rather than per item.
        helper.setText(R.id.tableNameTv, item.getName())
                .itemView.findViewById(R.id.teaPriceTv)
                .setVisibility(shopkeeper_model == 1 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.teaPriceTv, "茶位费：¥ " + item.getTea_position_fee());
    }
}
