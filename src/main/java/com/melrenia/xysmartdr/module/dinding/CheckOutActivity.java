/*
 * Runs the checkout screen for a dine-in order: it shows the table, the total and the order's
 * dishes, and then collects payment. When membership is switched on, a second tab lets the cashier
 * look up a member by phone and apply balance, points or a coupon. Each change to those deductions
 * is kept in fields and re-posted in full to getPayMenber. The reply, checkVipInfoBean, then sets
 * the amount to pay and the payment options. Offline, scanned-code and QR-code payment all reuse
 * setVipRequestParams. The two online methods then poll checkOrder, and a generation counter lets
 * only the newest polling chain close the screen with RESULT_OK.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.JumpHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.adapter.DinnerOrderListAdapter;
import com.melrenia.xysmartdr.module.dinding.bean.CheckVipInfoBean;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerOrderInfoBean;
import com.melrenia.xysmartdr.module.vip.ChooseCouponListActivity;
import com.melrenia.xysmartdr.module.vip.bean.CouponDataBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckOutActivity extends BaseActivity {

    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tableNameTv)
    TextView tableNameTv;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.arrowIv)
    ImageView arrowIv;
    @BindView(R.id.showMoreTv)
    TextView showMoreTv;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.vipLayout)
    LinearLayout vipLayout;
    @BindView(R.id.vipNoCtl)
    CommTextLayout vipNoCtl;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.vipDiscountTv)
    TextView vipDiscountTv;
    @BindView(R.id.integralTv)
    TextView integralTv;
    @BindView(R.id.userBalanceTv)
    TextView userBalanceTv;
    @BindView(R.id.couponPayCtl)
    CommTextLayout couponPayCtl;
    @BindView(R.id.totalPayMoneyTv)
    TextView totalPayMoneyTv;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.okBtn)
    TextView okBtn;
    @BindView(R.id.rbOffLinePay)
    RadioButton rbOffLinePay;
    @BindView(R.id.rbScanCodePay)
    RadioButton rbScanCodePay;
    @BindView(R.id.vipInfoLlt)
    LinearLayout vipInfoLlt;
    @BindView(R.id.couponPayRb)
    RadioButton couponPayRb;
    @BindView(R.id.integralPayRb)
    RadioButton integralPayRb;
    @BindView(R.id.discountRadioGroup)
    RadioGroup discountRadioGroup;
    @BindView(R.id.integralPayCtl)
    CommTextLayout integralPayCtl;
    @BindView(R.id.balancePayCtl)
    CommTextLayout balancePayCtl;
    @BindView(R.id.changePriceTv)
    TextView changePriceTv;

    /**
     * totalPrice is the caller's display string for the order total. Switching back to tab 0
     * restores the amount to pay from it, and the change-price dialog starts from it.
     */
    private String tableName, totalPrice, order_id;
    private String totalPayMoney;
    private DinnerOrderInfoBean dinnerOrderInfoBean;
    /**
     * 1 means offline collection, 2 means scanning the customer's payment code, and 3 means any
     * other radio button, which shows a QR code. It is set by the radioGroup listener and by
     * showVipInfo, and checkOut dispatches on it.
     */
    private int payType = 2;
    /**
     * Holds the settlement goods plus the extra seat-fee row built in showGoods. The show-more
     * toggle switches the list between its first item and all of it.
     */
    List<DinnerOrderInfoBean.GoodsBean> allGoods = new ArrayList<>();
    private DinnerOrderListAdapter mAdapter;
    private String phone;
    private CheckVipInfoBean.CustomerBean customer;
    /**
     * The member balance from the last lookup. It is the upper limit for the balance deduction
     * entered in the balancePayCtl dialog.
     */
    private double userBalance;
    /**
     * The chosen coupon; 0 means none. It is sent to the server only when it is above 0.
     */
    private int coupon_user_id;
    /**
     * The balance to deduct. After each lookup it is replaced by the server's value, so the next
     * request sends what the server accepted.
     */
    private double balance_amount;
    /**
     * The points to deduct. When points payment is enabled, each lookup replaces it with the
     * server's figure.
     */
    private int integralCount;
    /**
     * The last member lookup reply; null means no member is checked. The deduction clicks do
     * nothing while it is null, and on tab 1 ok() refuses to proceed until a lookup has filled it.
     */
    private CheckVipInfoBean checkVipInfoBean;
    /**
     * Packs the order into extras that onCreate reads back. The order bean travels as a
     * Serializable, because onCreate casts it from getSerializableExtra.
     */
    public static void startActivityForResult(BaseActivity activity, String totalPrice, String tableName, String order_id, DinnerOrderInfoBean dinnerOrderInfoBean, int requestCode) {
        Intent intent = new Intent(activity, CheckOutActivity.class);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("tableName", tableName);
        intent.putExtra("order_id", order_id);
        intent.putExtra("dinnerOrderInfoBean", dinnerOrderInfoBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        ButterKnife.bind(this);
        totalPrice = getIntent().getStringExtra("totalPrice");
        order_id = getIntent().getStringExtra("order_id");
        tableName = getIntent().getStringExtra("tableName");
        dinnerOrderInfoBean = (DinnerOrderInfoBean) getIntent().getSerializableExtra("dinnerOrderInfoBean");
        // Before any member lookup, the amount to pay is the original total. ok() later reads the
        // amount to charge from this same view.
        tableNameTv.setText(tableName);
        totalPriceTv.setText(totalPrice);
        totalPayMoneyTv.setText(totalPrice);
        // With member_status 1, the tabs appear. Tab 0 is plain checkout and tab 1 is member
        // checkout, and the member panel stays hidden until tab 1 is chosen.
        if (UserHelper.getUser().getConfig().getMember_status() == 1) {
            tabLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 1 hides manual price changes and drops the cached dialog, so a new one
                    // is built later. Tab 0 rebuilds the plain goods list, clears all member
                    // state, shows the scan button again and restores the original total.
                    if (tab.getPosition() == 1) {
                        vipLayout.setVisibility(View.VISIBLE);
                        changePriceTv.setVisibility(View.GONE);
                        changePriceDialog = null;
                    } else {
                        vipLayout.setVisibility(View.GONE);
                        changePriceTv.setVisibility(View.VISIBLE);
                        showGoods();
                        resetVipInfo();
                        rbScanCodePay.setVisibility(View.VISIBLE);
                        totalPayMoneyTv.setText(CheckOutActivity.this.totalPrice);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Points and coupons share one slot, so only the input for the checked option is
            // visible.
            discountRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.integralPayRb) {
                        integralPayCtl.setVisibility(View.VISIBLE);
                        couponPayCtl.setVisibility(View.GONE);
                    } else {
                        integralPayCtl.setVisibility(View.GONE);
                        couponPayCtl.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            vipLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        // Cash collection status 1 shows the offline button. Otherwise only the online options are
        // offered.
        rbOffLinePay.setVisibility(UserHelper.getUser().getConfig().getCash_collection_status() == 1 ? View.VISIBLE : View.GONE);
        // Maps the checked button to payType. Any button other than offline or scan falls through
        // to 3, the QR-code flow.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbOffLinePay) {
                    payType = 1;
                } else if (checkedId == R.id.rbScanCodePay) {
                    payType = 2;
                } else {
                    payType = 3;
                }
            }
        });
        // Turns off vertical scrolling for the goods list itself.
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        orderRecyclerView.setAdapter(mAdapter = new DinnerOrderListAdapter(1));
        showGoods();
    }

    /**
     * Sums quantities, not entries. For example, entries with total_num 2 and 3 give 5. An empty
     * list gives 0.
     */
    private int getGoodsCount(List<DinnerOrderInfoBean.GoodsBean> list) {
        int i = 0;
        for (DinnerOrderInfoBean.GoodsBean goodsBean : list) {
            i += goodsBean.getTotal_num();
        }
        return i;
    }

    /**
     * Rebuilds the plain view. It clears the adapter and allGoods, shows only the first row when
     * there is more than one, and recomputes the discountable and non-discountable subtotals that
     * the change-price dialog shows.
     */
    private void showGoods() {
        mAdapter.getData().clear();
        mAdapter.setI(1);
        allGoods.clear();
        List<DinnerOrderInfoBean.GoodsBean> settlement_goods_list = dinnerOrderInfoBean.getSettlement_goods_list();
        int goodsCount = getGoodsCount(settlement_goods_list);
        allGoods.addAll(settlement_goods_list);
        // A synthetic row with id -11 adds the seat fee, as the diner count times the per-diner
        // price from the order. The header counts it as one extra dish, whatever the diner count.
        DinnerOrderInfoBean.GoodsBean goodsBean = new DinnerOrderInfoBean.GoodsBean();
        goodsBean.setGoods_name("茶位费");
        goodsBean.setGoods_id(-11);
        goodsBean.setTotal_num(dinnerOrderInfoBean.getEat_num());
        goodsBean.setGoods_price(dinnerOrderInfoBean.getEat_num_price());
        allGoods.add(goodsBean);
        tv3.setText("消费明细（ " + (goodsCount + 1) + "道菜 ）");
        // Reset before summing, because showGoods runs again each time tab 0 is chosen.
        mDiscountPrice = 0;
        mUnDiscountPrice = 0;
        // allGoods always ends with the seat-fee row, so a size above 1 means there are real
        // dishes. The list then starts collapsed to its first row, with the toggle shown.
        if (allGoods.size() > 1) {
            showMoreTv.setVisibility(View.VISIBLE);
            mAdapter.addData(allGoods.get(0));
        } else {
            showMoreTv.setVisibility(View.GONE);
            mAdapter.setNewData(allGoods);
        }
        // Weighed items use price × weight × quantity, and others use price × quantity. The
        // seat-fee row is included in this loop. For example, price 10 and quantity 3 adds 30 to
        // mDiscountPrice when is_discount is 1, and to mUnDiscountPrice otherwise.
        for (DinnerOrderInfoBean.GoodsBean bean : allGoods) {
            double price;
            if (bean.getIs_weigh() == 1) {
                price = ArithmeticUtils.mul(ArithmeticUtils.mul(bean.getGoods_price(), bean.getWeigh_num() + "", 2) + "", bean.getTotal_num() + "", 2);
            } else
                price = ArithmeticUtils.mul(bean.getGoods_price() + "", bean.getTotal_num() + "", 2);
            if (bean.getIs_discount() == 1) {
                mDiscountPrice += price;
            } else
                mUnDiscountPrice += price;
        }
    }

    /**
     * Asks the server to recompute the member bill from the phone number and the current balance,
     * points and coupon. Every deduction change calls this again, so the whole state is resent
     * each time. An empty phone stops here with a toast and sends no request.
     */
    private void getVipInfo() {
        phone = vipNoCtl.getText();
        if (isEmpty(phone)) {
            showToast("请输入会员手机");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("order_id", dinnerOrderInfoBean.getId() + "");
        params.put("balance_amount", balance_amount+"");
        params.put("integral", integralCount+"");
        // A coupon id of 0 means no coupon, so the key is left out.
        if (coupon_user_id > 0) {
            params.put("coupon_user_id", coupon_user_id + "");
        }
        showProgress();
        post(Apis.getPayMenber, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                checkVipInfoBean = GsonUtils.jsonToBean(data, CheckVipInfoBean.class);
                // The server's balance figure replaces the local one. A value of 0 shows a blank
                // field instead of a minus amount.
                balance_amount = checkVipInfoBean.getBalance_amount();
                balancePayCtl.setText(balance_amount ==0?"":"- ¥ "+balance_amount);
                // The goods list is rebuilt first. Then showVipInfo sets the payable amount and
                // the payment method from the same reply.
                showVipGoods();
                showVipInfo();
                CheckVipInfoBean.CustomerConfigBean customerConfigBean = checkVipInfoBean.getCustomer_config();
                // When points payment is enabled, the hint shows the cap only if it is positive;
                // for example, 500 appends the cap 500. The field shows the points and their money
                // value, or stays blank for 0. When it is disabled, the field is turned off and
                // the hint says why.
                if (checkVipInfoBean.getCustomer_config().getIntegral_pay_status()==1){
                    integralCount = checkVipInfoBean.getIntegral();
                    int maximu = customerConfigBean.getMaximum_pay_integral();
                    integralPayCtl.setHint("请输入抵扣积分"+(maximu>0?"上限"+maximu:""));
                    String integralPayCtlInfo = integralCount == 0 ? "" : "- " + integralCount + "积分 (" + checkVipInfoBean.getIntegral_money() + "元)";
                    integralPayCtl.setText(integralPayCtlInfo);
                    integralPayCtl.setEnabled(true);
                }else {
                    integralPayCtl.setHint("积分抵扣已关闭,请到会员配置开启");
                    integralPayCtl.setEnabled(false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Fills the member panel from the last reply. An empty discount, or the literal text null,
     * shows as no discount. The coupon field is enabled only when at least one coupon is usable.
     */
    private void showVipInfo() {
        customer = checkVipInfoBean.getCustomer();
        userNameTv.setText(customer.getName());
        userBalance = customer.getBalance();
        userBalanceTv.setText("￥" + userBalance);
        String discount = (isEmpty(customer.getDiscount()) || "null".equals(customer.getDiscount())) ? "无" : customer.getDiscount() + "折";
        vipDiscountTv.setText(discount);
        integralTv.setText(customer.getIntegral() + "");
        if(checkVipInfoBean.getCan_coupon_num() >0){
            couponPayCtl.setHint(checkVipInfoBean.getCan_coupon_num()+"张可用");
            couponPayCtl.setEnabled(true);
        }else {
            couponPayCtl.setHint("无可用");
            couponPayCtl.setEnabled(false);
        }
        totalPayMoneyTv.setText(checkVipInfoBean.getPay_price()+"");
        // If balance and discounts leave nothing to pay, offline collection is forced and the scan
        // option is hidden, so payType becomes 1. Otherwise scan becomes the default again with
        // payType 2.
        if (checkVipInfoBean.getPay_price() <=0){
            radioGroup.check(R.id.rbOffLinePay);
            radioGroup.setEnabled(false);
            rbScanCodePay.setVisibility(View.GONE);
            showToast("本单已经使用余额抵扣");
            payType = 1;
        }else {
            radioGroup.check(R.id.rbScanCodePay);
            radioGroup.setEnabled(true);
            rbScanCodePay.setVisibility(View.VISIBLE);
            payType = 2;
        }
    }

    /**
     * Builds the member goods list: discounted dishes, then a section header row (itemType 1),
     * then non-discounted dishes, then a seat-fee row with id -1. The header row is added even
     * when no non-discounted dishes exist. The dish count adds 1 for the seat fee.
     */
    private void showVipGoods() {
        mAdapter.getData().clear();
        mAdapter.setI(1);
        List<DinnerOrderInfoBean.GoodsBean> discount_goods = checkVipInfoBean.getDiscount_goods();
        int goodsCount = getGoodsCount(discount_goods);
        if (discount_goods.size() > 0)
            mAdapter.addData(discount_goods);
        List<DinnerOrderInfoBean.GoodsBean> no_discount_goods = checkVipInfoBean.getNo_discount_goods();
        int goodsCount1 = getGoodsCount(no_discount_goods);
        DinnerOrderInfoBean.GoodsBean bean = new DinnerOrderInfoBean.GoodsBean();
        bean.setItemType(1);
        bean.setTypeTitle("不参与优惠菜品");
        mAdapter.addData(bean);
        if (no_discount_goods.size() > 0)
            mAdapter.addData(no_discount_goods);
        DinnerOrderInfoBean.GoodsBean goodsBean = new DinnerOrderInfoBean.GoodsBean();
        goodsBean.setGoods_name("茶位费");
        goodsBean.setGoods_id(-1);
        goodsBean.setTotal_num(dinnerOrderInfoBean.getEat_num());
        goodsBean.setGoods_price(dinnerOrderInfoBean.getEat_num_price());
        mAdapter.addData(goodsBean);
        tv3.setText("消费明细( " + (goodsCount + goodsCount1 + 1) + "道菜)");
    }

    @OnClick({R.id.showMoreTv, R.id.vipNoCtl, R.id.okBtn,  R.id.printOrderTv, R.id.couponPayCtl, R.id.integralPayCtl, R.id.balancePayCtl, R.id.changePriceTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changePriceTv:
                // The dialog is built once with the totals current at that moment and then reused.
                // Choosing tab 1 clears it. A negative entry is rejected. An accepted value
                // changes only the displayed amount, which ok() then charges.
                if (changePriceDialog == null) {
                    changePriceDialog = DialogUtils.showChangePriceDialog(mContext, totalPrice, mDiscountPrice + "", mUnDiscountPrice + "", new DialogUtils.DialogOnInputImpl() {
                        @Override
                        public void onInput(String value) {
                            if (Double.parseDouble(value) < 0) {
                                showToast("价格不能小于0");
                                return;
                            }
                            totalPayMoneyTv.setText(value);
                        }
                    });
                } else
                    changePriceDialog.show();
                break;
            case R.id.balancePayCtl:
                // Nothing can be deducted before a member lookup, or when the member's balance is
                // zero or less.
                if (checkVipInfoBean == null) {
                    return;
                }
                if (userBalance<=0){
                    showToast("余额不足，不可抵扣");
                    return;
                }
                // The prefill is blank when no balance is deducted yet. The entry must parse as a
                // number, be at least 0 and be at most the balance. For example, with a balance of
                // 50, 60 is refused and 30 sets balance_amount before the lookup runs again.
                DialogUtils.showEditDialog(mContext, 1, "输入抵扣金额", "请输入抵扣金额，不抵扣请输入0", balance_amount==0?"":balance_amount+"", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL, new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        double dValue;
                        try {
                            dValue = Double.parseDouble(value);
                        } catch (NumberFormatException e) {
                            showToast("输入抵扣金额不能小于0");
                            return;
                        }
                        if (dValue < 0) {
                            showToast("输入抵扣金额不能小于0");
                            return;
                        }
                        if (dValue > userBalance) {
                            showToast("输入抵扣金额不能大于用户余额");
                            return;
                        }
                        balance_amount = dValue;
                        getVipInfo();
                    }
                });
                break;
            case R.id.integralPayCtl:
                if (checkVipInfoBean == null) {
                    return;
                }
                // Points and coupons cannot be combined. Choosing points clears the coupon, and
                // the coupon branch below clears points. Each branch re-queries before opening its
                // input.
                coupon_user_id = 0;
                couponPayCtl.setText("");
                getVipInfo();
                showInputIntegral();
                break;
            case R.id.couponPayCtl:
                if (checkVipInfoBean == null) {
                    return;
                }
                integralCount = 0;
                integralPayCtl.setText("");
                getVipInfo();
                showChooseCoupon();
                break;
            case R.id.printOrderTv:
                printOrder();
                break;
            case R.id.okBtn:
                ok();
                break;
            case R.id.showMoreTv:
                // One row means the list is collapsed. It then expands to a copy of allGoods and
                // turns the arrow to -90. Otherwise it collapses back to the first item and turns
                // the arrow to 90.
                mAdapter.setI(1);
                if (mAdapter.getData().size() == 1) {
                    mAdapter.setNewData(new ArrayList<>(allGoods));
                    arrowIv.setRotation(-90);
                } else {
                    List<DinnerOrderInfoBean.GoodsBean> list = new ArrayList<>();
                    list.add(allGoods.get(0));
                    mAdapter.setNewData(list);
                    arrowIv.setRotation(90);
                }
                break;
            case R.id.vipNoCtl:
                // The entered phone replaces the field's text, and a lookup starts with the
                // current deductions.
                DialogUtils.showEditDialog(mContext, 1, "查询会员", "请输入会员手机号", vipNoCtl.getText(), InputType.TYPE_CLASS_PHONE, new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        vipNoCtl.setText(value);
                        getVipInfo();
                    }
                });
                break;
        }
    }

    /**
     * Asks the server to print a ticket for this order number and shows its reply message. It does
     * not depend on the payment state.
     */
    private void printOrder() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("order_no", dinnerOrderInfoBean.getOrder_no());
        post(Apis.openTicket, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * qrCodeDialog is kept so that paySuccess can close it. changePriceDialog is cached between
     * clicks on the change-price button.
     */
    private Dialog qrCodeDialog, changePriceDialog;
    /**
     * Each new payment raises this before it starts polling. Polls that carry an older value stop.
     * It is volatile because the retry thread reads it off the main thread.
     */
    private volatile int orderStatusGeneration;
    /**
     * Subtotals from showGoods, split by is_discount, which are passed into the change-price
     * dialog.
     */
    double mDiscountPrice;
    double mUnDiscountPrice;

    /**
     * Opens the coupon list with request code 100 and passes the current coupon so it can be
     * preselected. The choice comes back in onActivityResult.
     */
    private void showChooseCoupon() {
        Intent intent = new Intent(mContext, ChooseCouponListActivity.class);
        intent.putExtra("mobile", phone);
        intent.putExtra("chooseCouponId", coupon_user_id);
        intent.putExtra("order_id", dinnerOrderInfoBean.getId());
        startActivityForResult(intent, 100);
    }

    /**
     * Points need a minimum spend after discount. For example, with a start of 100, an order price
     * of 120 and a discount of 30, the 90 left is below 100, so the dialog is blocked. The entry
     * must be a whole number of at least 0 and, when a cap above 0 is set, at most that cap. With
     * a cap of 500, 600 is refused.
     */
    private void showInputIntegral() {
        int integral_pay_start = checkVipInfoBean.getCustomer_config().getIntegral_pay_start();
        if (integral_pay_start>0&&(checkVipInfoBean.getOrder_price()-checkVipInfoBean.getDiscount_amount())<integral_pay_start){
            showHintDialog("折后消费金额不满"+integral_pay_start+"元，不可使用积分抵扣功能");
            return;
        }
        DialogUtils.showEditDialog(mContext, 1, "输入抵扣积分", "请输入抵扣积分，不抵扣请输入0", integralCount == 0 ? "" : integralCount + "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, new DialogUtils.DialogOnInputImpl() {
            @Override
            public void onInput(String value) {
                int dValue;
                try {
                    dValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    showToast("输入抵扣积分不能小于0");
                    return;
                }
                if (dValue < 0) {
                    showToast("输入抵扣积分不能小于0");
                    return;
                }
                int maximum_pay_integral = checkVipInfoBean.getCustomer_config().getMaximum_pay_integral();
                if (maximum_pay_integral>0&&dValue>maximum_pay_integral){
                    showHintDialog("输入积分不能超出上限"+maximum_pay_integral);
                    return;
                }
                integralCount = dValue;
                getVipInfo();
            }
        });
    }

    /**
     * Takes the displayed amount, which may be the server's figure or a manual change, as the sum
     * that all three payment requests send.
     */
    private void ok() {
        totalPayMoney = totalPayMoneyTv.getText().toString().trim();
        if (tabLayout.getSelectedTabPosition() == 1) {
            if (checkVipInfoBean == null) {
                showToast("请查询核对会员信息");
                return;
            }
        }
        if (payType == 0) {
            showToast("请选择收款方式");
            return;
        }
        checkOut();
    }

    /**
     * Clears the member panel and every deduction. Setting checkVipInfoBean to null turns the
     * deduction clicks into no-ops and makes ok() ask for a new lookup on tab 1.
     */
    private void resetVipInfo() {
        userNameTv.setText("");
        vipDiscountTv.setText("");
        integralTv.setText("");
        vipNoCtl.setText("");
        userBalanceTv.setText("");
        coupon_user_id = 0;
        balance_amount = 0;
        integralCount = 0;
        couponPayCtl.setHint("请选择");
        couponPayCtl.setText("");
        balancePayCtl.setText("");
        checkVipInfoBean = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 is the coupon picker. A null conditionBean means the coupon was
            // deselected. itemType 1 is an amount-off coupon shown in red with its money value.
            // Any other type is a dish coupon shown in gray with its name. Either way the lookup
            // runs again so the server applies it.
            if (requestCode == 100) {
                CouponDataBean.ListBean.ConditionBean conditionBean = (CouponDataBean.ListBean.ConditionBean) data.getSerializableExtra("conditionBean");
                if (conditionBean == null) {
                    coupon_user_id = 0;
                    couponPayCtl.setText("");
                    couponPayCtl.setHint(checkVipInfoBean.getCan_coupon_num() + "张可用");
                } else {
                    if (conditionBean.getItemType() == 1) {
                        couponPayCtl.setText("满减券 -¥" + conditionBean.getMoney());
                        couponPayCtl.setValueTextColor(ContextCompat.getColor(mContext,R.color.textRed));
                    } else {
                        couponPayCtl.setText("菜品券 抵扣 " + conditionBean.getName());
                        couponPayCtl.setValueTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                    }
                    coupon_user_id = conditionBean.getId();
                }
                getVipInfo();
            } else if (requestCode == 101) {
                String codedContent = data.getStringExtra("codedContent");
                scanCodePay(codedContent);
            }
        }
    }


    /**
     * Accepts only a code made entirely of digits; any other character shows an error and sends
     * nothing. After the server accepts the payment, a new polling generation begins, because the
     * charge is confirmed only when checkOrder succeeds.
     */
    private void scanCodePay(String authCode) {
        if (!authCode.matches("[0-9]+")) {
            showHintDialog("无效的付款码！请扫描正确付款码");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("price", totalPayMoney);
        params.put("authcode", authCode);
        setVipRequestParams(params);
        post(Apis.scanPay, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                orderStatusGeneration++;
                requestOrderStatus(order_id);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }


    /**
     * For offline payment, a plain confirmation is shown when there is no store collection code or
     * can_code is 0. Otherwise the store's collection QR code is shown before confirming. Scanning
     * needs an approved payment account and camera permission, and then opens the scanner with
     * request 101. Type 3 asks the server for a QR code.
     */
    private void checkOut() {
        if (payType == 1) {
            if (isEmpty(dinnerOrderInfoBean.getCollection_code())||UserHelper.getUser().getConfig().getCan_code()==0) {
                DialogUtils.showDialog(mContext, "确定使用线下收款吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        offLinePay();
                    }
                });
            } else {
                DialogUtils.showOffLineQrPayCodeDialog(mContext, dinnerOrderInfoBean.getCollection_code(), new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        offLinePay();
                    }
                });
            }
        } else if (payType == 2) {
            if (!checkAuth()) {
                return;
            }
            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .permission("android.permission.CAMERA")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            Intent intent = new Intent(mActivity, CaptureActivity.class);
                            startActivityForResult(intent, 101);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                LogUtil.e("devtag", "被永久拒绝授权，请手动授予");
                                ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            } else {
                                LogUtil.e("devtag", "获取权限失败");
                            }
                        }
                    });
        } else if (payType == 3) {
            qrCodePay();
        }
    }

    /**
     * Only audit status "1" lets scanning go ahead. Every other value shows its own message with a
     * button that opens the account verification screen, and returns false.
     */
    private boolean checkAuth() {
        String audit_status = UserHelper.getUser().getConfig().getAudit_status();
        boolean flag = false;
        String message = "";
        if (audit_status.equals("0")) {
            message = "收款认证中，请耐心等待";
        } else if (audit_status.equals("1")) {
            flag = true;
        } else if (audit_status.equals("2")) {
            message = "收款认证失败，请重新认证";
        } else if (audit_status.equals("3")) {
            message = "您未认证支付，不可使用扫码收款，请先提交认证";
        } else if (audit_status.equals("4")) {
            message = "收款认证待确认，确认成功后即可使用扫码收款功能，请及时确认";
        } else {
            message = "收款认证状态异常，请联系客服";
        }
        if (!flag) {
            DialogUtils.showDialog(mContext, message, "去认证", "取消", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    JumpHelper.jumpAuthStoreApplyActivity(CheckOutActivity.this, UserHelper.getUser().getConfig().getAudit_status());
                }
            });
        }
        return flag;
    }

    /**
     * Sends the order number and the amount taken in ok(), plus the member fields when on tab 1.
     * On success the screen returns RESULT_OK and closes immediately, with no polling.
     */
    private void offLinePay() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", dinnerOrderInfoBean.getOrder_no());
        params.put("pay_price", totalPayMoney);
        setVipRequestParams(params);
        post(Apis.pay_order, params, new OnRequestCallBack() {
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

    /**
     * Adds member fields only on tab 1, where ok() has already made sure a lookup exists. Coupon
     * fields go only when a coupon is chosen and points only when above 0. balance_amount is
     * always sent on that tab, even when it is 0.
     */
    private void setVipRequestParams(Map<String, String> params) {
        if (tabLayout.getSelectedTabPosition() == 1) {
            params.put("mobile", vipNoCtl.getText());
            params.put("discount", checkVipInfoBean.getCustomer().getDiscount());
            params.put("discount_amount", checkVipInfoBean.getDiscount_amount()+"");
            if (coupon_user_id>0){
                params.put("coupon_user_id",  coupon_user_id+"");
                params.put("coupon_amount", checkVipInfoBean.getCoupon_amount()+"");
            }
            if (integralCount>0){
                params.put("integral", integralCount+"");
            }
            params.put("balance_amount",balance_amount+"");
        }
    }

    /**
     * The server returns a payment url that is shown as a QR code. Polling starts at once, and
     * paySuccess closes the dialog when the order reports as paid.
     */
    private void qrCodePay() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("price", totalPayMoney);
        setVipRequestParams(params);
        post(Apis.getQrCode, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                String url = GsonUtils.getStringFromJSON(data, "url");
                qrCodeDialog = DialogUtils.showQrCodeDialog(mContext, url);
                qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                orderStatusGeneration++;
                requestOrderStatus(order_id);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Closes any QR dialog and sets RESULT_OK before showing the message. The activity finishes
     * only when that message dialog is dismissed. If no dialog is returned, the result is set but
     * the screen stays open.
     */
    private void paySuccess(String msg) {
        logE("paySuccess = " + msg);
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        setResult(RESULT_OK);
        Dialog dialog = showHintDialog(msg);
        if (dialog == null) return;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    private void requestOrderStatus(String order_id) {
        // Captured so that late callbacks can tell whether a newer chain has started. For example,
        // once a second payment raises the counter to 2, callbacks still holding 1 do nothing.
        final int generation = orderStatusGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        post(Apis.checkOrder, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (generation != orderStatusGeneration) return;
                paySuccess(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // poll the order status again after a second until paid, a newer payment starts
                // polling or the activity is gone
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Waits on a background thread, so the one-second delay does not block the
                        // screen.
                        SystemClock.sleep(1000);
                        if (!AppUtil.isDestroy(CheckOutActivity.this) && generation == orderStatusGeneration) {
                            requestOrderStatus(order_id);
                        }
                    }
                }).start();
            }
        });
    }
}
