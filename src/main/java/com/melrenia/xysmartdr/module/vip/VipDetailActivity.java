/*
 * Shows one member's details from a VipListBean passed as the serializable "vipListBean" extra,
 * and links to mobile change, purchase records and recharge records. The mobile change screen is
 * opened for a result with request code 100. When it returns RESULT_OK, onActivityResult shows the
 * new number from its "mobile" extra. The two record screens receive only the member id.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.vip.bean.VipListBean;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;

/**
 * VIP信息详情
 *
 */
public class VipDetailActivity extends BaseActivity {

    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    @BindView(R.id.changeMobileCml)
    CommMenuLayout changeMobileCml;
    @BindView(R.id.rechargeRecordCml)
    CommMenuLayout rechargeRecordCml;
    @BindView(R.id.buyRecordCml)
    CommMenuLayout buyRecordCml;
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.integralTv)
    TextView integralTv;
    @BindView(R.id.accumulatedAmountTv)
    TextView accumulatedAmountTv;
    @BindView(R.id.registerTimeCtl)
    CommTextLayout registerTimeCtl;

    /**
     * Set once in onCreate from the Intent; every navigation case reads its id.
     */
    private VipListBean vipListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        ButterKnife.bind(this);

        // Precondition: the starting Intent carries this extra, since the lines below read it
        // without a null check.
        vipListBean = (VipListBean) getIntent().getSerializableExtra("vipListBean");
        userNameTv.setText(vipListBean.getName());
        mobileTv.setText(vipListBean.getMobile());
        balanceTv.setText("" + vipListBean.getBalance());
        integralTv.setText("" + vipListBean.getIntegral());
        accumulatedAmountTv.setText("" + vipListBean.getAccumulated_amount());
        // createtime gets the same "000" suffix, scaling it by 1000 as text before formatting.
        registerTimeCtl.setText(TimeUtils.dateFormat("yyyy-MM-dd HH:mm", vipListBean.getCreatetime() + "000"));
    }

    @OnClick({R.id.backIv, R.id.buyRecordCml, R.id.rechargeRecordCml, R.id.changeMobileCml})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.changeMobileCml:
                Intent intent = new Intent(mContext, ChangeMobileActivity.class);
                intent.putExtra("id", vipListBean.getId());
                // 100 must match the request code checked in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.buyRecordCml:
                VipBuyRecordListActivity.startActivity(mContext, vipListBean.getId());
                break;
            case R.id.rechargeRecordCml:
                RechargeRecordListActivity.startActivity(mContext, vipListBean.getId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the mobile text view is updated and vipListBean keeps the old number; a cancelled
        // result leaves the display unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String mobile = data.getStringExtra("mobile");
            mobileTv.setText(mobile);
        }
    }
}
