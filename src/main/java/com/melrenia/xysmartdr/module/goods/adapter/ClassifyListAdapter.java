/*
 * Binds category rows into a list through BaseQuickAdapter and switches every row between two sets
 * of controls according to one mode flag held by the adapter. In mode 0 a row shows edit and
 * delete; in any other mode it shows up, down, top and a one-based position number. changeModel
 * stores the flag and rebinds every row, so rows on screen and rows bound later show the same
 * mode. Each bind also sets the required and time markers, the name and the independent-print
 * label, and routes taps on the five action views to the adapter's child-click listener.
 */
package com.melrenia.xysmartdr.module.goods.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;

public class ClassifyListAdapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {
    public ClassifyListAdapter() {
        // Null initial data, so the list starts empty until data is supplied.
        super(R.layout.item_classify_list, null);
    }

    /**
     * Starts at 0. Only 0 is tested, so any other value, such as 2, falls into the sort branch.
     */
    private int mModel;//mModel=0的时候是正常模式，因为还要增删改查，=1的时候就是排序模式
    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        TextView editTv = helper.itemView.findViewById(R.id.editTv);
        TextView deleteTv = helper.itemView.findViewById(R.id.deleteTv);
        TextView positionTv = helper.itemView.findViewById(R.id.positionTv);
        TextView upTv = helper.itemView.findViewById(R.id.upTv);
        TextView downTv = helper.itemView.findViewById(R.id.downTv);
        TextView topTv = helper.itemView.findViewById(R.id.topTv);

        TextView requiredTv = helper.itemView.findViewById(R.id.required);
        TextView timeTv = helper.itemView.findViewById(R.id.time);
        if (mModel == 0) {
            editTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.VISIBLE);
            upTv.setVisibility(View.GONE);
            downTv.setVisibility(View.GONE);
            topTv.setVisibility(View.GONE);
            positionTv.setVisibility(View.GONE);
        } else {
            editTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            upTv.setVisibility(View.VISIBLE);
            downTv.setVisibility(View.VISIBLE);
            topTv.setVisibility(View.VISIBLE);
            positionTv.setVisibility(View.VISIBLE);
        }

        requiredTv.setVisibility(item.getIs_required() == 1 ? View.VISIBLE : View.GONE);
        // getSupply_time() is dereferenced directly, so a row whose list is null throws here. An
        // empty list hides the time marker.
        timeTv.setVisibility(item.getSupply_time().size() > 0 ? View.VISIBLE : View.GONE);
        // One-based number, so the row at adapter position 0 shows "1".
        positionTv.setText((helper.getAdapterPosition() + 1) + "");

        helper.setText(R.id.tableNameTv, item.getName());
        // setGone shows the label only when printer_status is 1. The next line also clears its
        // text in every other case.
        helper.setGone(R.id.printStatusTv,item.getPrinter_status()==1);
        helper.setText(R.id.printStatusTv,item.getPrinter_status()==1?"(独立打印)":"");

        // All five views are registered in both modes. A hidden (GONE) view cannot be tapped, so
        // only the mode's visible controls produce clicks.
        helper.addOnClickListener(R.id.editTv, R.id.deleteTv, R.id.upTv, R.id.downTv, R.id.topTv);
    }

    public void changeModel(int model) {
        mModel = model;
        this.notifyDataSetChanged();
    }
}
