/*
 * Renders a dish menu where type 0 items are section titles and types 1 and 2 are dish rows bound
 * the same way, each with its own layout. The type given to the constructor switches the dish
 * source data: 1 uses images and goods_price and keeps addIv disabled, while anything else uses
 * image and goods_min_price. Taps on the reduce, add and image views, and long presses on reduce
 * and add, go to the adapter's child listeners, and the caller tells them apart by view id.
 */
package com.melrenia.xysmartdr.module.dinding.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;

import java.util.List;

public class OrderGoodsListAdapter extends BaseMultiItemQuickAdapter<DinnerGoodsListBean.GoodsListBean, BaseViewHolder> {

    /**
     * Defaults to 0 with the one-argument constructor, which gives the normal menu mode.
     */
    private int type;

    public OrderGoodsListAdapter(List<DinnerGoodsListBean.GoodsListBean> data) {
        super(data);
        addItemType(0, R.layout.item_order_goods_type_title);
        addItemType(1, R.layout.item_order_goods_list);
        addItemType(2, R.layout.item_order_goods_recommend_list);
    }


    public OrderGoodsListAdapter(List<DinnerGoodsListBean.GoodsListBean> data, int type) {
        super(data);
        addItemType(0, R.layout.item_order_goods_type_title);
        addItemType(1, R.layout.item_order_goods_list);
        addItemType(2, R.layout.item_order_goods_recommend_list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DinnerGoodsListBean.GoodsListBean item) {
        if (item.getItemType() == 1) {
            loadItem(helper, item);
        } else if (item.getItemType() == 2) {
            loadItem(helper, item);
        } else {
            helper.setText(R.id.titleTv, item.getTitle());
        }
    }

    /**
     * 加载菜品数据
     */
    private void loadItem(BaseViewHolder helper, DinnerGoodsListBean.GoodsListBean item) {
        // The caller receives these as child click events carrying the row position, and must tell
        // them apart by view id.
        helper.addOnClickListener(R.id.reduceIv, R.id.addIv, R.id.goodsImageIv);
        helper.addOnLongClickListener(R.id.reduceIv, R.id.addIv);
        helper.setText(R.id.nameTv, item.getGoods_name());
        ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
        TextView countTv = helper.itemView.findViewById(R.id.countTv);

        ImageView addIv = helper.itemView.findViewById(R.id.addIv);
        ImageView reduceIv = helper.itemView.findViewById(R.id.reduceIv);

        helper.setText(R.id.goodsAliasNameTv, "" + item.getAlias_name());

        // Builds the weighTv badge. A weighed dish starts with "称." plus its unit, and multi-spec
        // adds "多", so a weighed multi-spec dish in kg shows "称.kg多". Only a non-weighed
        // single-spec dish leaves it empty and hidden.
        String weight = "";
        if (item.getIs_weigh() == 1) {//1:称重
            weight = "称." + item.getUnit();
        }

        String price;
        if (type == 1) {
            GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());
            price = item.getGoods_price() + "";
            helper.setEnabled(R.id.addIv, false);
        } else {
            GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImage());
            price = item.getGoods_min_price() + "";
        }

        // Spec type "10" shows the plain price, with "/unit" added when weighed, e.g. "¥ 8/kg".
        // Any other spec type, including null, shows a "from" price such as "¥ 8起".
        if ("10".equals(item.getSpec_type())) {
            helper.setText(R.id.typeTv, "类型:单规格");
            helper.setText(R.id.priceTv, "¥ " + price + (item.getIs_weigh() == 1 ? "/" + item.getUnit() : ""));
        } else {
            helper.setText(R.id.typeTv, "类型:多规格");
            helper.setText(R.id.priceTv, "¥ " + price + "起");
            weight += "多";
        }

        helper.setGone(R.id.weighTv, weight.length() > 0);
        helper.setGone(R.id.tejiaTv, item.getIs_special_goods() == 1);
        helper.setText(R.id.weighTv, weight);

        // A special-price dish with special_add_dish_status 0 cannot be added, nor can any dish of a
        // type 1 list. Every other row is re-enabled because rows are recycled.
        if (type == 1 || item.getIs_special_goods() == 1 && item.getSpecial_add_dish_status() == 0) {//1:特价商品 0：不可加菜
            helper.setEnabled(R.id.addIv, false);
        } else {
            helper.setEnabled(R.id.addIv, true);
        }

        helper.setText(R.id.sellCountTv, "销量：" + item.getSales_actual());

        // The reduce button and count show only for a positive quantity; zero or a negative count
        // hides both.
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
