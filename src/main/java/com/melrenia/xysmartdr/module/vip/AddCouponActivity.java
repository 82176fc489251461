/*
 * Screen for creating, editing or deleting a coupon. It has two layouts: type 1 uses condition and
 * money inputs, and any other type uses a goods picked in ChooseGoodsActivity. A nonzero couponId
 * from the intent switches to edit mode, loads the existing coupon into the form and shows the
 * delete button. confirm validates the form and posts one map to the update endpoint, and the date
 * picker and radio group feed mTime and send_type into it. Saving or deleting returns RESULT_OK to
 * the caller.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.vip.bean.CouponDetailBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 添加优惠券
 */

public class AddCouponActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.chooseGoodsCcl)
    CommTextLayout chooseGoodsCcl;
    @BindView(R.id.goodsImageIv)
    ImageView goodsImageIv;
    @BindView(R.id.goodsNameTv)
    TextView goodsNameTv;
    @BindView(R.id.goodsPriceTv)
    TextView goodsPriceTv;
    @BindView(R.id.goodsInfoRlt)
    RelativeLayout goodsInfoRlt;
    @BindView(R.id.conditionCil)
    CommInputLayout conditionCil;
    @BindView(R.id.moneyCil)
    CommInputLayout moneyCil;
    @BindView(R.id.rbNormalUser)
    RadioButton rbNormalUser;
    @BindView(R.id.rbVipUser)
    RadioButton rbVipUser;
    @BindView(R.id.userRadioGroup)
    RadioGroup userRadioGroup;
    @BindView(R.id.countCil)
    CommInputLayout countCil;
    @BindView(R.id.validityDateCcl)
    CommTextLayout validityDateCcl;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;
    @BindView(R.id.integralCil)
    CommInputLayout integralCil;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;

    /**
     * 1 gives the condition and money layout; any other value gives the goods layout.
     */
    private int type;
    /**
     * 0 means a new coupon; any other value loads that coupon and adds the delete action.
     */
    private int couponId;
    private CouponDetailBean bean;
    /**
     * Stays 0 until a goods is loaded or chosen, and confirm rejects goods coupons while it is 0.
     */
    private int chooseGoodsId;
    /**
     * 1 is the normal-user option and 2 the VIP option, which also requires an integral value.
     */
    private int send_type = 1;

    /**
     * Both launchers use request code 100, so the caller's onActivityResult gets RESULT_OK after a
     * save or delete.
     */
    public static void startActivityForResult(BaseActivity context, int type) {
        Intent intent = new Intent(context, AddCouponActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, 100);
    }

    public static void startActivityForResult(BaseActivity context, int type, int couponId) {
        Intent intent = new Intent(context, AddCouponActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("couponId", couponId);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        ButterKnife.bind(this);
        // A missing extra falls back to type 1.
        type = getIntent().getIntExtra("type", 1);
        couponId = getIntent().getIntExtra("couponId", 0);
        if (couponId != 0) {
            loadDetail();
            deleteBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText("确定修改");
        }
        // The title picks "edit" or "add" from couponId, and the branch hides the inputs that the
        // other coupon type needs.
        if (type == 1) {
            titleLayout.setTitle(couponId > 0 ? "编辑满减券" : "添加满减券");
            chooseGoodsCcl.setVisibility(View.GONE);
            goodsInfoRlt.setVisibility(View.GONE);
        } else {
            titleLayout.setTitle(couponId > 0 ? "编辑菜品券" : "添加菜品券");
            conditionCil.setVisibility(View.GONE);
            moneyCil.setVisibility(View.GONE);
        }

        // Keeps send_type in step with the checked button and shows the integral input only for
        // the VIP option.
        userRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbNormalUser) {
                    integralCil.setVisibility(View.GONE);
                    send_type = 1;
                } else {
                    integralCil.setVisibility(View.VISIBLE);
                    send_type = 2;
                }
            }
        });
    }

    private void loadDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + couponId);
        post(Apis.getCouponInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Fills every field whatever the type; only the goods block is re-shown, and only
                // for goods coupons.
                bean = GsonUtils.jsonToBean(data, CouponDetailBean.class);
                chooseGoodsCcl.setText(bean.getName());
                chooseGoodsId = bean.getGoods_id();
                GlideHelper.INSTANCE.loadImage(goodsImageIv, bean.getImages());
                goodsNameTv.setText(bean.getName());
                goodsPriceTv.setText("¥" + bean.getMoney());
                if (type == 2) {
                    goodsInfoRlt.setVisibility(View.VISIBLE);
                }
                if (bean.getSend_type() == 2) {
                    // Checking the button fires the group listener above, which also sets
                    // send_type to 2.
                    rbVipUser.setChecked(true);
                    integralCil.setVisibility(View.VISIBLE);
                    integralCil.setText(bean.getPush_integral() + "");
                } else {
                    rbNormalUser.setChecked(true);
                }
                conditionCil.setText(bean.getCondition());
                moneyCil.setText(bean.getMoney());
                // A count of 0 is shown as blank, and confirm then leaves createnum out.
                countCil.setText(bean.getCreatenum() == 0 ? "" : "" + bean.getCreatenum());
                // use_end_time is in seconds, and appending "000" turns it into millisecond text
                // before formatting.
                mTime = bean.getUse_end_time();
                String string = TimeUtils.dateFormat("yyyy-MM-dd", bean.getUse_end_time() + "000");
                validityDateCcl.setText(string);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    @OnClick({R.id.confirmBtn,
            R.id.validityDateCcl, R.id.chooseGoodsCcl, R.id.deleteBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseGoodsCcl:
                startActivityForResult(ChooseGoodsActivity.class, 100);
                break;
            case R.id.confirmBtn:
                confirm();
                break;
            case R.id.validityDateCcl:
                showDatePicker();
                break;
            case R.id.deleteBtn://删除
                delete();
                break;
        }
    }

    private void delete() {
        // The request is sent only after the user confirms the dialog.
        DialogUtils.showDialog(mContext, "确定要删除该优惠券吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + couponId);
                post(Apis.delCoupon, map, new OnRequestCallBack() {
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
     * Checks run in order, and the first failure shows a toast and stops the save.
     */
    private void confirm() {
        if (type == 1) {
            if (isEmpty(conditionCil.getText())) {
                showToast("请输入满减金额");
                return;
            }
            if (isEmpty(moneyCil.getText())) {
                showToast("请输入优惠金额");
                return;
            }
        } else {
            if (chooseGoodsId == 0) {
                showToast("请选择商品");
                return;
            }
        }

        if (send_type == 2) {
            if (isEmpty(integralCil.getText())) {
                showToast("请输入所需积分");
                return;
            }
        }
        // mTime is 0 until a date is loaded or picked.
        if (mTime == 0) {
            showToast("请选择截至有效期");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The id is sent only when editing, so the same endpoint both creates and updates.
        if (couponId > 0) {
            map.put("id", "" + couponId);
        }
        if (type == 1) {
            map.put("condition", conditionCil.getText());
            map.put("money", moneyCil.getText());
        } else {
            map.put("goods_id", "" + chooseGoodsId);
        }

        if (send_type == 2) {
            map.put("push_integral", "" + integralCil.getText());
        }
        if (!isEmpty(countCil.getText())) {
            map.put("createnum", countCil.getText());
        }

        map.put("type", "" + type);
        map.put("send_type", "" + send_type);
        map.put("use_end_time", "" + mTime);
        showProgress();
        post(Apis.updateCoupon, map, new OnRequestCallBack() {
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
                showToast(errorMessage);
            }
        });
    }

    private long mTime;
    private TimePickerView pvCustomTime;

    /**
     * Lets the user pick a day from today through 1 January of the year after next.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        // Adding 1 here and subtracting it below cancels out, keeping Calendar's zero-based month.
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month - 1, day);
        //设置结束时间。
        Calendar endDate = Calendar.getInstance();
        endDate.set((year + 2), 0, 1);

        //时间选择器
        pvCustomTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {


            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                validityDateCcl.setText(sdf.format(date));
                // Stored in seconds to match the loaded use_end_time.
                mTime = date.getTime() / 1000;
            }
        })
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(3F)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.themeColor))
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvCustomTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 here is the ChooseGoodsActivity result started from chooseGoodsCcl, which
        // returns the goods id, name, price and image.
        if (resultCode == RESULT_OK && requestCode == 100) {
            goodsInfoRlt.setVisibility(View.VISIBLE);
            chooseGoodsId = data.getIntExtra("goodsId", 0);
            String goodsName = data.getStringExtra("goodsName");
            String goodsPrice = data.getStringExtra("goodsPrice");
            String goodsImage = data.getStringExtra("goodsImage");
            chooseGoodsCcl.setText(goodsName);
            GlideHelper.INSTANCE.loadImage(goodsImageIv, goodsImage);
            goodsNameTv.setText(goodsName);
            goodsPriceTv.setText("¥" + goodsPrice);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
