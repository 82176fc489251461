/*
 * Shows the recharge offers fetched from the server as a list, and opens AddRechargeActivity to
 * create or edit them. onCreate binds the views and sets up two paths into AddRechargeActivity,
 * both with request code 100. The title's right action opens it with no extra, and a row tap opens
 * it with the row's id. onCreate then calls loadData, which posts an empty parameter map and
 * replaces the adapter's rows with the parsed list. onActivityResult reloads the list whenever a
 * result comes back as RESULT_OK.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.vip.bean.RechargeListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 充值送礼列表
 */
public class RechargeListActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Assigned in onCreate before loadData is called, so the request callback and the row-tap
     * handler can both rely on it.
     */
    private BaseQuickAdapter<RechargeListBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        ButterKnife.bind(this);

        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Unlike the row tap, this starts the edit screen with no id extra.
                startActivityForResult(AddRechargeActivity.class, 100);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The assignment inside setAdapter keeps the reference that loadData and the click handler
        // use later.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<RechargeListBean, BaseViewHolder>(R.layout.item_recharge_list) {
            @Override
            protected void convert(BaseViewHolder helper, RechargeListBean item) {
                helper.setText(R.id.moneyTv, "¥" + item.getMoney());

                // The offer type picks the label. Type 1 has no gift, type 2 gives points equal to
                // relation, and type 3 reads the nested coupon. Any other value falls to the cash
                // branch. For example, type 2 with relation 50 shows points 50.
                if (item.getType() == 1) {
                    helper.setText(R.id.giftTv, "优惠：无");
                } else if (item.getType() == 2) {
                    helper.setText(R.id.giftTv, "优惠：送积分" + item.getRelation());
                } else if (item.getType() == 3) {
                    // In the type 3 branch the coupon object is dereferenced directly, so a type 3
                    // row is expected to carry one.
                    RechargeListBean.CouponBean coupon = item.getCoupon();
                    // Coupon type 1 shows money and the spend condition on two lines. Every other
                    // coupon type shows the coupon's name and money on one line.
                    if (coupon.getType() == 1) {
                        helper.setText(R.id.giftTv, "优惠：送满减券：¥" + coupon.getMoney() + "\n满" + coupon.getCondition() + "可用");
                    } else {
                        helper.setText(R.id.giftTv, "优惠：送菜品券：" + coupon.getName() + " ¥" + coupon.getMoney());
                    }
                } else {
                    helper.setText(R.id.giftTv, "优惠：送现金 ¥" + item.getRelation());
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, AddRechargeActivity.class);
                // The position given by the listener maps directly to the adapter's item, whose id
                // tells the edit screen which offer to load.
                intent.putExtra("id", mAdapter.getItem(position).getId());
                startActivityForResult(intent, 100);
            }
        });

        loadData();
    }

    private void loadData() {
        // The progress shown here is hidden in both the success and the error callback.
        showProgress();
        post(Apis.getRechargeMenuList, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<RechargeListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<RechargeListBean>>() {
                }.getType());
                // setNewData replaces the whole list rather than appending, so a reload after
                // editing does not duplicate rows.
                mAdapter.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result triggers a reload, not only one
        // from request 100.
        if (resultCode == RESULT_OK) {
            // 成功值
            loadData();
        }
    }
}
