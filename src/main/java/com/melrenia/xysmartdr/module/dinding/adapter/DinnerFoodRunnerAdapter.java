/*
 * Renders order goods as two kinds of row, chosen by each item's getItemType. Type 0 is a goods
 * row with a name, a quantity and a status indicator, and type 1 is a section title row. Clicks on
 * a goods row's checkBtn are reported through the adapter's child-click listener.
 */
package com.melrenia.xysmartdr.module.dinding.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;

import java.util.ArrayList;

public class DinnerFoodRunnerAdapter extends BaseMultiItemQuickAdapter<DinnerOrderInfoBean.GoodsBean, BaseViewHolder> {

    public DinnerFoodRunnerAdapter() {
        super(new ArrayList<>());
        // Type 0 rows use the goods layout and type 1 rows the title layout; an item with any
        // other type has no layout here.
        addItemType(0, R.layout.item_food_runner_list);
        addItemType(1, R.layout.item_dinner_order_list_type);
    }

    int index = 1;

    public void setI(int i) {
        index = i;
    }

    @Override
    protected void convert(BaseViewHolder helper, DinnerOrderInfoBean.GoodsBean item) {
        if (item.getItemType() == 0) {
            ImageView statusIv = helper.itemView.findViewById(R.id.statusIv);
            Button reasonBtn = helper.itemView.findViewById(R.id.checkBtn);

            // Weighed goods get the weight and unit appended: name "Fish", weigh_num 0.5, unit
            // "kg" gives "Fish 0.5kg".
            if (item.getIs_weigh() == 1) {
                helper.setText(R.id.goodsNameTv, item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit());
            } else {
                helper.setText(R.id.goodsNameTv, item.getGoods_name());
            }
            helper.setText(R.id.countTv, "x " + item.getTotal_num());

            helper.addOnClickListener(R.id.checkBtn);

            // For status 0 the check button shows only when goods_id > 0 and otherFoodIv only when
            // goods_id is 0, so a negative id shows neither. For status 1 the ok image is shown,
            // and for any other status the back image.
            if (item.getStatus() == 0) {
                statusIv.setVisibility(View.GONE);
                reasonBtn.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.checkBtn, item.getGoods_id() > 0);
                helper.setVisible(R.id.otherFoodIv, item.getGoods_id() == 0 ? true : false);
            } else {
                statusIv.setVisibility(View.VISIBLE);
                reasonBtn.setVisibility(View.GONE);
                helper.setVisible(R.id.otherFoodIv, false);
                if (item.getStatus() == 1) {
                    statusIv.setImageResource(R.mipmap.status_ok);
                } else {
                    statusIv.setImageResource(R.mipmap.status_back);
                }
            }

        } else {
            helper.setText(R.id.titleTv, item.getTypeTitle());
        }
    }
}
