/*
 * Binds each cart goods entry to a row of item_shop_cart_list. convert fills in the name, image,
 * quantity, line total and the special-price and weighed badges. It registers the minus, plus and
 * image views as child click targets, and the minus and plus views also for long clicks, so the
 * owning screen's item-child listeners receive those events.
 */
package com.melrenia.xysmartdr.module.dinding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;

public class ShopCartListAdapter extends BaseQuickAdapter<ShopCartInfoBean.GoodsListBean, BaseViewHolder>{

    /**
     * Every row inflates item_shop_cart_list.
     */
    public ShopCartListAdapter() {
        super(R.layout.item_shop_cart_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartInfoBean.GoodsListBean item) {

        helper.addOnClickListener(R.id.reduceIv);
        helper.addOnClickListener(R.id.addIv);
        helper.addOnClickListener(R.id.goodsImageIv);

        helper.addOnLongClickListener(R.id.reduceIv);
        helper.addOnLongClickListener(R.id.addIv);

        // The default title is the name plus the SKU attribute. The weighed branch below
        // overwrites it, so that branch must stay after this line.
        helper.setText(R.id.nameTv, item.getGoods_name()+"  "+item.getGoods_sku().getGoods_attr());// 名称

        ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
        GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImage());

        TextView countTv = helper.itemView.findViewById(R.id.countTv);
        countTv.setText(item.getTotal_num()+"");

        // The line total is unit price times count, both passed as strings with 2 as the scale. A
        // price of 12.5 and a count of 3 give 37.5.
        helper.setText(R.id.priceTv, "¥ "+ArithmeticUtils.mul(item.getGoods_price_buf()+"",item.getTotal_num()+"",2));


        // setGone shows the view on true and hides it with GONE on false, so the special-price
        // badge appears only when the flag is 1.
        helper.setGone(R.id.tejiaTv,item.getIs_special_goods()==1?true:false);//是否特价商品 0否 1是
        if (item.getIs_weigh()==1){ //是否是 称重 1是，0不是
            helper.setGone(R.id.weighTv,true);
            helper.setText(R.id.weighTv,"称重."+item.getUnit());//单位
            // For weighed goods, the weight and unit go right after the name. A weight of 0.5 and
            // unit kg give "name 0.5kg  attr".
            helper.setText(R.id.nameTv,item.getGoods_name()+" "+item.getWeigh_num()+item.getUnit()+"  "+item.getGoods_sku().getGoods_attr());
        }else {
            helper.setGone(R.id.weighTv,false);
        }
    }
}
