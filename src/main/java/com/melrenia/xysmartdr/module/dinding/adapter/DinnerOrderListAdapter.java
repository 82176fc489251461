/*
 * Renders an order's goods list as numbered goods rows (type 0) split by section title rows (type
 * 1). A goods row shows a running number, name, quantity, price, spec text and refund info, and
 * its colours follow the item's status. The type passed to the constructor only decides whether
 * status 1 rows show lineView. Row numbers are worked out from the adapter's data on every bind,
 * so they stay in step when rows are recycled.
 */
package com.melrenia.xysmartdr.module.dinding.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.ArrayList;

public class DinnerOrderListAdapter extends BaseMultiItemQuickAdapter<DinnerOrderInfoBean.GoodsBean, BaseViewHolder> {

    /**
     * Defaults to 0 with the no-argument constructor, which makes status 1 rows show lineView.
     */
    private int type;

    public DinnerOrderListAdapter() {
        super(new ArrayList<>());
        initType();
    }

    public DinnerOrderListAdapter(int type) {
        super(new ArrayList<>());
        initType();
        this.type = type;
    }

    private void initType() {
        addItemType(0, R.layout.item_dinner_order_list);
        addItemType(1, R.layout.item_dinner_order_list_type);
    }

    /**
     * Supplies the number shown in noTv. The first goods row shows this value and each later
     * goods row one more; setI sets the starting value.
     */
    int index = 1;

    public void setI(int i) {
        index = i;
    }

    /**
     * Counts goods rows (type 0) in the data before the given data position, skipping title rows,
     * and stops at the end of the list if position is too large. The cost grows with position
     * because it rescans from the start on each bind.
     */
    private int goodsCountBefore(int position) {
        int count = 0;
        for (int i = 0; i < position && i < getData().size(); i++) {
            if (getData().get(i).getItemType() == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void convert(BaseViewHolder helper, DinnerOrderInfoBean.GoodsBean item) {
        if (item.getItemType() == 0) {
            ImageView otherFoodIv = helper.itemView.findViewById(R.id.otherFoodIv);

            ImageView reasonIvIv = helper.itemView.findViewById(R.id.isRefundIv);

            // The same params object is changed in place with no setLayoutParams call, so the new
            // margin depends on a layout pass that happens anyway.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherFoodIv.getLayoutParams();
            if (MainApplication.isPad) {
                params.leftMargin = UIUtil.dp2px(65);
            } else {
                params.leftMargin = UIUtil.dp2px(45);
            }


            // goods_id 0 marks the rows that show otherFoodIv; any other id hides it.
            if (item.getGoods_id() == 0) {
                otherFoodIv.setVisibility(View.VISIBLE);
            } else {
                otherFoodIv.setVisibility(View.GONE);
            }

            if (item.getIs_refund() == 1) {
                reasonIvIv.setVisibility(View.VISIBLE);
                //退菜数量
                helper.setGone(R.id.refundNumIv, true);
                helper.setText(R.id.refundNumIv, "已退 x" + item.getRefund_total_num());
            } else {
                reasonIvIv.setVisibility(View.GONE);
                helper.setGone(R.id.refundNumIv, false);
            }

            TextView specTv = helper.itemView.findViewById(R.id.specTv);
            View lineView = helper.itemView.findViewById(R.id.lineView);
            // The layout position minus the header count gives the data position. Example: index 1
            // and data [title, goods, goods, title, goods]; the last goods row has two goods rows
            // before it, so it shows 3.
            helper.setText(R.id.noTv, "" + (index + goodsCountBefore(helper.getLayoutPosition() - getHeaderLayoutCount())));
            helper.setText(R.id.numTv, "x " + item.getTotal_num());
            if (item.getIs_weigh() == 1) {
                helper.setText(R.id.nameTv, item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit());
                // A weighed item's price is goods_price times weigh_num, and that result times
                // total_num, with 2 passed as the last argument at each step. For example, 12.5 ×
                // 0.4 = 5 and 5 × 3 = 15.
                helper.setText(R.id.priceTv, "¥ " + ArithmeticUtils
                        .mul("" + ArithmeticUtils.mul(item.getGoods_price(), "" + item.getWeigh_num(), 2), "" + item.getTotal_num(), 2));
            } else {
                helper.setText(R.id.nameTv, item.getGoods_name());
                helper.setText(R.id.priceTv, "¥ " + ArithmeticUtils.mul(item.getGoods_price(), "" + item.getTotal_num(), 2));
            }

            // Status 0 uses black text, status 1 gray text, and any other status a lighter gray,
            // always without lineView.
            if (item.getStatus() == 0) {
                helper.setTextColor(R.id.noTv, ContextCompat.getColor(mContext, R.color.textBlack));
                helper.setTextColor(R.id.nameTv, ContextCompat.getColor(mContext, R.color.textBlack));
                helper.setTextColor(R.id.numTv, ContextCompat.getColor(mContext, R.color.textBlack));
                helper.setTextColor(R.id.priceTv, ContextCompat.getColor(mContext, R.color.textBlack));
                lineView.setVisibility(View.GONE);
            } else if (item.getStatus() == 1) {
                if (type == 0) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
                helper.setTextColor(R.id.noTv, ContextCompat.getColor(mContext, R.color.textGray));
                helper.setTextColor(R.id.nameTv, ContextCompat.getColor(mContext, R.color.textGray));
                helper.setTextColor(R.id.numTv, ContextCompat.getColor(mContext, R.color.textGray));
                helper.setTextColor(R.id.priceTv, ContextCompat.getColor(mContext, R.color.textGray));
            } else {
                lineView.setVisibility(View.GONE);
                helper.setTextColor(R.id.noTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
                helper.setTextColor(R.id.nameTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
                helper.setTextColor(R.id.numTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
                helper.setTextColor(R.id.priceTv, ContextCompat.getColor(mContext, R.color.textGrayAss));
            }

            // TextUtils.isEmpty treats a null attribute as empty, so specTv is hidden for both
            // null and "".
            if (TextUtils.isEmpty(item.getGoods_attr())) {
                specTv.setVisibility(View.GONE);
            } else {
                specTv.setVisibility(View.VISIBLE);
                specTv.setText(item.getGoods_attr());
            }
        } else {
            // Title rows only display the item's type title.
            helper.setText(R.id.titleTv, item.getTypeTitle());
        }
    }
}
