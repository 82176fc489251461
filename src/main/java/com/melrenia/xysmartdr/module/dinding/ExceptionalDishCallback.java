/*
 * Forwards a submitted exceptional dish to DiningDetailActivity.submit, which posts it to the
 * current order and reloads the order.
 */
package com.melrenia.xysmartdr.module.dinding;

import com.melrenia.xysmartdr.utils.DialogUtils;

/**
 * 异常菜品提交回调
 */
class ExceptionalDishCallback implements DialogUtils.DialogExceptionalDishImpl {
    private final DiningDetailActivity activity;

    ExceptionalDishCallback(DiningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String goodsName, String goodsPrice, String totalNum) {
        activity.submit(goodsName, goodsPrice, totalNum);
    }
}
