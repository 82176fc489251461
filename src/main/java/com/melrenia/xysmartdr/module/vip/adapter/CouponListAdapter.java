/*
 * Renders coupons in a management list using two layouts: type 1 shows a money value and a
 * condition, and type 2 shows a goods image, name and price. Quantity, validity and issue-type
 * lines are filled for both types.
 */
package com.melrenia.xysmartdr.module.vip.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.ArrayList;

public class CouponListAdapter
    extends BaseMultiItemQuickAdapter<CouponDataBean.ListBean.ConditionBean, BaseViewHolder> {

  public CouponListAdapter() {
    super(new ArrayList<>());
    addItemType(1, R.layout.item_coupon_codition_list);
    addItemType(2, R.layout.item_coupon_goods_list);
  }

  @Override protected void convert(BaseViewHolder helper, CouponDataBean.ListBean.ConditionBean item) {
    // A createnum of 0 shows a fixed label in place of the number, and the send_num count is shown
    // after it in both cases.
    helper.setText(R.id.countTv, "数量:" + (item.getCreatenum() == 0 ? "不限" : item.getCreatenum() + "") + " / 已领:" + item.getSend_num());
    // Three zeros are appended to the end time, so 1700000000 becomes "1700000000000" before date
    // formatting.
    helper.setText(R.id.validityDateTv, "有效期至" + TimeUtils.dateFormat("yyyy-MM-dd", item.getUse_end_time() +"000"));
    // Send type 1 shows a fixed label; any other value shows push_integral followed by a suffix.
    helper.setText(R.id.typeTv, item.getSend_type() == 1 ? "普通领券" : (item.getPush_integral() + " 积分兑换"));
    if (item.getItemType() == 1) {
      helper.setText(R.id.moneyTv, item.getMoney());
      helper.setText(R.id.conditionMoneyTv, "满" + item.getCondition() + "可用");
    } else {
      ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
      // The image value is passed to the loader without a prefix, while the selection adapter adds
      // the CDN base URL.
      GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());

      helper.setText(R.id.goodsNameTv, item.getName());
      helper.setText(R.id.priceTv, "¥ " + item.getMoney());
    }
  }
}
