/*
 * Renders a bill list that mixes month header rows with single payment rows, choosing each row's
 * layout from the item's type.
 */
package com.melrenia.xysmartdr.module.statistics.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.statistics.bean.BillBean;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.List;

public class BillListAdapter extends BaseMultiItemQuickAdapter<BillBean.ListBean, BaseViewHolder> {

    public BillListAdapter(List<BillBean.ListBean> data) {
        super(data);
        // 1: month title row, 0: single payment row
        addItemType(1, R.layout.item_bill_title);
        addItemType(0, R.layout.item_bill_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean.ListBean item) {
        // Any type other than 0 falls into the header branch, which fills in the month and the
        // totals line.
        if (item.getItemType() == 0) {
            loadItem(helper, item);
        } else {
            helper.setText(R.id.dateTv, item.getMonth());
            // Reads as total income, then WeChat, Alipay and cash; totals 30.0, 10.0, 15.0 and 5.0
            // give 总收入￥30.0 微信:10.0 支付宝:15.0 现金:5.0, and a null total prints as null.
            helper.setText(R.id.totalTv, "总收入￥" + item.getAll_amount() + " 微信:" + item.getWechat_amount() + " 支付宝:" + item.getAlipay_amount() + " 现金:" + item.getOffline_amount());
        }
    }

    private void loadItem(BaseViewHolder helper, BillBean.ListBean item) {
        // Icon and label follow pay_code; because the constant is on the left of equals, a null
        // pay_code falls to the other-payment branch instead of throwing.
        String payType;
        if ("wechat".equals(item.getPay_code())) {
            helper.setImageResource(R.id.iv, R.mipmap.wechat);
            payType = "微信收款";
        } else if ("alipay".equals(item.getPay_code())) {
            helper.setImageResource(R.id.iv, R.mipmap.alipay);
            payType = "支付宝收款";
        } else if ("offline".equals(item.getPay_code())) {
            helper.setImageResource(R.id.iv, R.mipmap.offline_pay);
            payType = "现金收款";
        } else {
            helper.setImageResource(R.id.iv, R.mipmap.code_logo);
            payType = "其他收款";
        }
        helper.setText(R.id.payTypeTv, payType);
        // amount is a String, so it is shown exactly as received, after a plus sign.
        helper.setText(R.id.moneyTv, "+" + item.getAmount());
        // pay_time is turned into text before formatting, and a null Integer becomes the text
        // null; the pattern gives month, day and time, for example 03月05日 14:30.
        helper.setText(R.id.dateTv, TimeUtils.timeStamp2Date(item.getPay_time() + "", "MM月dd日 HH:mm"));
    }

}
