/*
 * Shows one user's points balance, frozen points, avatar and name with a group label, and links to
 * withdrawal, income and withdrawal-record screens. The "type" extra picks the source: with 1, the
 * WaiterListBean passed in the intent is shown under a staff title with the withdrawal entry
 * hidden; otherwise loadDetail fetches the logged-in user's record from the server. Both paths end
 * in updateUi, and the click handlers read the same waiterListBean field. A RESULT_OK from any
 * screen started for a result reloads the logged-in user's record.
 */
package com.melrenia.xysmartdr.module.integration;

import android.content.DialogInterface;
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
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.waiter.bean.WaiterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommMenuLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：我的积分 页面 *
 */
public class MyIntegrationActivity extends BaseActivity {

    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.userAvatarIv)
    ImageView userAvatarIv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.applyWhitdrawalCml)
    CommMenuLayout applyWhitdrawalCml;
    @BindView(R.id.integralInComeDetailCml)
    CommMenuLayout integralInComeDetailCml;
    @BindView(R.id.whitdrawalRecordCml)
    CommMenuLayout whitdrawalRecordCml;
    @BindView(R.id.integralTv)
    TextView integralTv;
    @BindView(R.id.frozenIntegralTv)
    TextView frozenIntegralTv;

    /**
     * Shared state for the whole page, filled from the intent or from the getUserInfo response and
     * read by updateUi and the three menu click targets.
     */
    private WaiterListBean waiterListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integration);
        ButterKnife.bind(this);

        //从哪里里进入
        int from = getIntent().getIntExtra("type", 0);
        // Read in both modes but used directly only when type is 1; in the other mode loadDetail
        // replaces it.
        waiterListBean = (WaiterListBean) getIntent().getSerializableExtra("waiterListBean");
        if (from == 1) {
            titleTv.setText("员工积分详情");
            // In type-1 mode only the record and income entries stay reachable.
            applyWhitdrawalCml.setVisibility(View.GONE);
            updateUi();
        } else {
            loadDetail();
        }
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        // The request always uses the logged-in user's id, so this path shows the current user and
        // not any bean passed in.
        params.put("id", UserHelper.getUser().getId() + "");
        post(Apis.getUserInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                waiterListBean = GsonUtils.jsonToBean(data, WaiterListBean.class);
                // A response that yields no bean shows a hint and closes the page when the hint is
                // dismissed, so the page never stays open without data.
                if (waiterListBean == null) {
                    showHintDialog("查询员工信息有误")
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                } else {
                    updateUi();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Request errors close the page the same way after the server or network message
                // is dismissed.
                showHintDialog(errorMessage)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
        });
    }

    private void updateUi() {
        // The group code is looked up in AppConstants.groups and an unmapped code falls back to
        // "未知身份", e.g. username "u1" gives "u1 【 未知身份】 ".
        String group = AppConstants.groups.get(waiterListBean.getGroup());
        if (group == null) {
            group = "未知身份";
        }

        GlideHelper.INSTANCE.loadCircleImage(userAvatarIv, waiterListBean.getAvatar());
        userNameTv.setText(waiterListBean.getUsername() + " 【 " + group + "】 ");
        integralTv.setText("积分余额：" + waiterListBean.getPoints());
        frozenIntegralTv.setText("冻结积分：" + waiterListBean.getFrozen_points());
    }

    @OnClick({R.id.whitdrawalRecordCml, R.id.backIv, R.id.applyWhitdrawalCml, R.id.integralInComeDetailCml})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.whitdrawalRecordCml:
                IntegralWhitdrawalRecordActivity.startActivity(mContext, waiterListBean.getId());
                break;

            case R.id.backIv:
                finish();
                break;
            case R.id.applyWhitdrawalCml:
                // Passes the current balance and id; request code 100 lets the result come back
                // through onActivityResult.
                ApplyIntegralWhitdrawalActivity.startActivity(mActivity, waiterListBean.getPoints(), waiterListBean.getId(), 100);
                break;

            case R.id.integralInComeDetailCml:
                IntegralInComeRecordActivity.startActivity(mContext, waiterListBean.getId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK refetches and refreshes the balance
        // and frozen points.
        if (RESULT_OK == resultCode) {
            loadDetail();
        }
    }
}
