/*
 * Renders search results as dish rows using the same layout and clickable ids as the menu's dish
 * rows, so the caller can handle taps through the child click listeners just as it does there.
 * Unlike the menu adapter it has no mode switch: it always uses image and goods_min_price. Its
 * weighTv shows only for weighed dishes, and the text "称重." plus the unit is set even when that
 * view is hidden.
 */
package com.melrenia.xysmartdr.module.dinding.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;

public class SearchGoodsListAdapter extends BaseQuickAdapter<DinnerGoodsListBean.GoodsListBean, BaseViewHolder> {

    public SearchGoodsListAdapter() {
        super(R.layout.item_order_goods_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DinnerGoodsListBean.GoodsListBean item) {
        helper.addOnClickListener(R.id.reduceIv, R.id.addIv, R.id.goodsImageIv);
        helper.addOnLongClickListener(R.id.reduceIv, R.id.addIv);

        helper.setText(R.id.nameTv, item.getGoods_name());

        ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
        GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImage());

        TextView countTv = helper.itemView.findViewById(R.id.countTv);
        ImageView addIv = helper.itemView.findViewById(R.id.addIv);
        ImageView reduceIv = helper.itemView.findViewById(R.id.reduceIv);

        // Here weighTv depends only on is_weigh; spec type never changes it.
        helper.setGone(R.id.weighTv, item.getIs_weigh() == 1);
        helper.setGone(R.id.tejiaTv, item.getIs_special_goods() == 1);
        helper.setText(R.id.weighTv, "称重." + item.getUnit());
        helper.setText(R.id.goodsAliasNameTv, "" + item.getAlias_name());

        // Both branches set the state because rows are recycled; leaving one out would let a
        // disabled add button carry over to another dish.
        if (item.getIs_special_goods() == 1 && item.getSpecial_add_dish_status() == 0) {//1:特价商品 0：不可加菜
            helper.setEnabled(R.id.addIv, false);
        } else {
            helper.setEnabled(R.id.addIv, true);
        }

        // Only spec type "10" counts as a single spec; null or any other value shows the "from"
        // price, e.g. "¥ 8起".
        if ("10".equals(item.getSpec_type())) {
            helper.setText(R.id.typeTv, "类型：单规格");
            helper.setText(R.id.priceTv, "¥ " + item.getGoods_min_price() + (item.getIs_weigh() == 1 ? "/" + item.getUnit() : ""));
        } else {
            helper.setText(R.id.typeTv, "类型：多规格");
            helper.setText(R.id.priceTv, "¥ " + item.getGoods_min_price() + "起");
        }
        helper.setText(R.id.sellCountTv, "销量：" + item.getSales_actual());
        // A positive total_num shows the reduce button and the count, and zero or less hides both.
        if (item.getTotal_num() > 0) {
            reduceIv.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(item.getTotal_num() + "");
        } else {
            reduceIv.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        }
    }
}
