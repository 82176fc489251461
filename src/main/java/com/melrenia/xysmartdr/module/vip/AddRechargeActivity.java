/*
 * Screen for adding or editing a recharge package: a recharge amount plus one of four bonus kinds
 * (none, points, coupon, cash), picked with radio buttons. A positive id extra puts it in edit
 * mode and loads the package. Checking a radio button runs the group listener, which sets the
 * shared type field and shows the matching input. A coupon picked in CouponListActivity returns
 * through onActivityResult into chooseCouponBean and is shown by updateCoupon. confirm checks the
 * fields for the current type and posts the package. delete posts after a dialog. Both set
 * RESULT_OK and finish on success, so the caller opened with request code 100 can refresh.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.module.vip.bean.RechargeListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

public class AddRechargeActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.conditionCil)
    CommInputLayout conditionCil;
    @BindView(R.id.rbNormal)
    RadioButton rbNormal;
    @BindView(R.id.rbIntegral)
    RadioButton rbIntegral;
    @BindView(R.id.rbCoupon)
    RadioButton rbCoupon;
    @BindView(R.id.rbCash)
    RadioButton rbCash;
    @BindView(R.id.userRadioGroup)
    RadioGroup userRadioGroup;
    @BindView(R.id.chooseCouponCtl)
    CommTextLayout chooseCouponCcl;
    @BindView(R.id.moneyOrIntegralCil)
    CommInputLayout moneyOrIntegralCil;
    @BindView(R.id.integralCil)
    CommInputLayout integralCil;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;
    /**
     * Only the radio group listener changes this. confirm sends it as the type parameter and uses
     * it to decide which bonus input is required and what goes into relation.
     */
    private int type = 1;//套餐类型：1普通套餐2积分套餐3优惠券套餐4现金套餐
    /**
     * Stays 0 when no id extra is passed, which means add mode. A positive value means edit mode,
     * and the same id is sent to the info, delete and update requests.
     */
    private int id;
    /**
     * Null until a coupon is picked or loaded. confirm requires it only when type is 3, and
     * updateCoupon reads it without a null check.
     */
    private CouponDataBean.ListBean.ConditionBean chooseCouponBean;

    /**
     * 添加套餐
     *
     * @param mContext 上下文
     */
    public static void startActivityForResult(BaseActivity mContext) {
        // Request code 100 must match the caller's onActivityResult check. This screen returns
        // RESULT_OK after a save or a delete.
        mContext.startActivityForResult(new Intent(mContext, AddRechargeActivity.class), 100);
    }

    /**
     * 编辑套餐
     */
    public static void startActivityForResult(BaseActivity context, int id) {
        // Edit entry point: the id travels as an extra and onCreate reads it back with a default
        // of 0.
        Intent intent = new Intent(context, AddRechargeActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recharge);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        // The else branch covers rbCash and any other checked id, so everything that is not
        // normal, points or coupon is treated as cash (type 4). The same input field is reused for
        // points and cash, and only its label changes.
        userRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbNormal) {
                    chooseCouponCcl.setVisibility(View.GONE);
                    moneyOrIntegralCil.setVisibility(View.GONE);
                    type = 1;
                } else if (checkedId == R.id.rbIntegral) {
                    chooseCouponCcl.setVisibility(View.GONE);
                    moneyOrIntegralCil.setVisibility(View.VISIBLE);
                    moneyOrIntegralCil.setKey("赠送积分");
                    type = 2;
                } else if (checkedId == R.id.rbCoupon) {
                    chooseCouponCcl.setVisibility(View.VISIBLE);
                    moneyOrIntegralCil.setVisibility(View.GONE);
                    type = 3;
                } else {
                    chooseCouponCcl.setVisibility(View.GONE);
                    moneyOrIntegralCil.setVisibility(View.VISIBLE);
                    moneyOrIntegralCil.setKey("赠送现金(¥)");
                    type = 4;
                }
            }
        });
        // Edit mode swaps the title, shows the delete button and relabels confirm before the saved
        // values arrive.
        if (id > 0) {
            titleLayout.setTitle("编辑套餐");
            deleteBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText("确定修改");
            loadDetail();
        } else {
            titleLayout.setTitle("添加套餐");
        }
    }

    /**
     * Fetches the package by id and fills the form. Each setChecked call fires the group listener
     * first, which sets type and field visibility, and only then is the relation value written
     * into the now visible input.
     */
    private void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        showProgress();
        post(Apis.getRechargeMenuInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                RechargeListBean bean = GsonUtils.jsonToBean(data, RechargeListBean.class);
                // The package's money value fills the recharge amount input, which confirm later
                // sends back as money.
                conditionCil.setText(bean.getMoney());
                if (bean.getType() == 1) {
                    rbNormal.setChecked(true);
                } else if (bean.getType() == 2) {
                    rbIntegral.setChecked(true);
                    moneyOrIntegralCil.setText(bean.getRelation() + "");
                } else if (bean.getType() == 3) {
                    rbCoupon.setChecked(true);
                    // Copies the returned coupon into a ConditionBean, so a loaded coupon passes
                    // confirm's type 3 check and prints through updateCoupon the same way as one
                    // picked from the list.
                    if (chooseCouponBean == null)
                        chooseCouponBean = new CouponDataBean.ListBean.ConditionBean();
                    RechargeListBean.CouponBean coupon = bean.getCoupon();
                    chooseCouponBean.setId(coupon.getId());
                    chooseCouponBean.setCondition(coupon.getCondition());
                    chooseCouponBean.setMoney(coupon.getMoney());
                    chooseCouponBean.setType(coupon.getType());
                    chooseCouponBean.setName(coupon.getName());
                    updateCoupon();
                } else {
                    rbCash.setChecked(true);
                    moneyOrIntegralCil.setText(bean.getRelation() + "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    @OnClick({R.id.chooseCouponCtl, R.id.confirmBtn, R.id.deleteBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseCouponCtl://选择优惠券
                Intent intent = new Intent(mContext, CouponListActivity.class);
                intent.putExtra("isChoose", true);
                // Shares request code 100 with the external launch. onActivityResult treats any
                // RESULT_OK with code 100 as a returned coupon pick.
                startActivityForResult(intent, 100);
                break;
            case R.id.confirmBtn://确定
                confirm();
                break;
            case R.id.deleteBtn://删除
                delete();
                break;
        }
    }

    /**
     * Nothing is sent unless the dialog's onOk fires. The request carries only the id, so it
     * assumes edit mode, where the delete button is visible.
     */
    private void delete() {
        DialogUtils.showDialog(mContext, "确定要删除这个套餐吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                post(Apis.delRechargeMenu, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Checks the amount first, then the bonus for the current type, and stops at the first missing
     * value with a toast. For example, type 2 with an empty bonus field shows the points prompt
     * and sends nothing.
     */
    private void confirm() {
        //充值金额
        if (isEmpty(conditionCil.getText())) {
            showToast("请输入套餐金额");
            return;
        }
        if (type == 3) {//优惠券
            if (chooseCouponBean == null) {
                showToast("请选择赠送的优惠券");
                return;
            }
        } else if (type == 2 || type == 4) {//积分或者现金
            if (isEmpty(moneyOrIntegralCil.getText())) {
                showToast(type == 2 ? "请输入赠送的积分" : "请输入赠送的现金");
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("money", "" + conditionCil.getText());//充值金额
        // Type 1 sends no relation. With type 3 and coupon id 7, relation is "7". With type 2 or 4
        // and "50" typed, relation is "50".
        if (type > 1) {
            map.put("relation", type == 3 ? "" + chooseCouponBean.getId() : moneyOrIntegralCil.getText());//积分、现金、优惠券的id
        }
        // Adding id only in edit mode lets one endpoint both create and update packages.
        if (id > 0)//为编辑状态
            map.put("id", "" + id);
        showProgress();
        post(Apis.updateRechargeMenu, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is only launched for coupon picking inside this screen, so a successful
        // result is read as the chosen ConditionBean extra.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //选择优惠券回调结果
            chooseCouponBean = (CouponDataBean.ListBean.ConditionBean) data.getSerializableExtra("ConditionBean");
            updateCoupon();
        }
    }

    private void updateCoupon() {
        // Coupon type 1 shows the discount amount and its spending threshold. For example, money
        // 10 and condition 100 give "满减券：¥10 满100可用". Any other type shows the coupon's name and
        // money.
        if (chooseCouponBean.getType() == 1) {
            chooseCouponCcl.setText("满减券：¥" + chooseCouponBean.getMoney() + " 满" + chooseCouponBean.getCondition() + "可用");
        } else {
            chooseCouponCcl.setText("菜品券：" + chooseCouponBean.getName() + " ¥" + chooseCouponBean.getMoney());
        }
    }
}
