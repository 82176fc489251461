/*
 * Binds freight tiers as list rows: the price gets a ¥ prefix, the distance range is shown in km,
 * and taps on each row's edit and delete views reach the adapter's item-child click listener.
 */
package com.melrenia.xysmartdr.module.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.setting.bean.FreightListBean;

public class FreightListAdapter extends BaseQuickAdapter<FreightListBean, BaseViewHolder> {

    public FreightListAdapter() {
        // Starts with no data; rows arrive later through the adapter's data methods.
        super(R.layout.item_freight_list, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, FreightListBean item) {
        helper.setText(R.id.priceTv, "¥" + item.getPrice());
        helper.setText(R.id.distanceTv, "范围： " + item.getStart_distance() + " - " + item.getEnd_distance() + "km");
        helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
    }
}
