/*
 * Renders coupons in a selection list using two layouts: type 1 shows a money value with a
 * condition amount, and type 2 shows a goods image, name and price. convert fills the fields of
 * the matching layout, then applies status. Status 0 greys the text and hides the choose mark. Any
 * other status uses normal colours and shows the mark, selected according to isChoose.
 */
package com.melrenia.xysmartdr.module.vip.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.ArrayList;

public class CouponChooseListAdapter
    extends BaseMultiItemQuickAdapter<CouponDataBean.ListBean.ConditionBean, BaseViewHolder> {

  public CouponChooseListAdapter() {
    // Starts empty; rows are supplied later through the adapter's data methods.
    super(new ArrayList<>());
    // Each item's getItemType picks the layout, so only types 1 and 2 have a layout registered
    // here.
    addItemType(1, R.layout.item_coupon_choose_codition_list);
    addItemType(2, R.layout.item_coupon_choose_goods_list);
  }

  @Override protected void convert(BaseViewHolder helper, CouponDataBean.ListBean.ConditionBean item) {
    // Filled before the type split because both layouts hold this view. Three zeros are appended,
    // so 1700000000 becomes "1700000000000" before date formatting.
    helper.setText(R.id.validityDateTv, "有效期至" + TimeUtils.dateFormat("yyyy-MM-dd", item.getUse_end_time() +"000"));
    // Looked up directly because its visibility and selected state are changed below, so both
    // layouts must contain this id.
    ImageView chooseIv = helper.itemView.findViewById(R.id.chooseIv);
    if (item.getItemType() == 1) {
      helper.setText(R.id.moneyTv, item.getMoney());
      helper.setText(R.id.conditionMoneyTv, "满" + item.getCondition() + "可用");
      // Status 0 greys all three texts; any other status uses red for the amount and tv1, and gray
      // for the condition.
      if (item.getStatus() == 0) {
        helper.setTextColor(R.id.moneyTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
        helper.setTextColor(R.id.conditionMoneyTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
        helper.setTextColor(R.id.tv1, ContextCompat.getColor(mContext, R.color.textGrayAss));
      } else {
        helper.setTextColor(R.id.moneyTv, ContextCompat.getColor(mContext, R.color.textRed));
        helper.setTextColor(R.id.conditionMoneyTv, ContextCompat.getColor(mContext, R.color.textGray));
        helper.setTextColor(R.id.tv1, ContextCompat.getColor(mContext, R.color.textRed));
      }
    } else {
      ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
      // The image path is prefixed with the application's CDN base URL.
      GlideHelper.INSTANCE.loadImage(goodsImageIv, MainApplication.cdnUrl + item.getImages());

      helper.setText(R.id.goodsNameTv, item.getName());
      helper.setText(R.id.priceTv, "¥ " + item.getMoney());

      if (item.getStatus() == 0) {
        helper.setTextColor(R.id.goodsNameTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
        helper.setTextColor(R.id.priceTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
      } else {
        helper.setTextColor(R.id.goodsNameTv, ContextCompat.getColor(mContext, R.color.textBlack));
        helper.setTextColor(R.id.priceTv, ContextCompat.getColor(mContext, R.color.textRed));
      }
    }
    // Runs after the type-specific branch so both layouts share the same status handling for the
    // choose mark and the validity date.
    if (item.getStatus() == 0) {
      chooseIv.setVisibility(View.GONE);
      helper.setTextColor(R.id.validityDateTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
    } else {
      chooseIv.setVisibility(View.VISIBLE);
      helper.setTextColor(R.id.validityDateTv, ContextCompat.getColor(mContext, R.color.textGray));

      // The selected state is reset from isChoose on each bind, so a recycled row shows the
      // current item's choice whenever the mark is visible.
      if (item.isChoose()) {
        chooseIv.setSelected(true);
      } else {
        chooseIv.setSelected(false);
      }
    }
  }
}
