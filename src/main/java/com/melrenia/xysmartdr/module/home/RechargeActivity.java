/*
 * Lets the user buy account time: a two-column grid lists recharge packages from
 * Apis.getTimeRechargeList, a tap selects one package, and the OK button places an order and
 * starts WeChat Pay or Alipay. clickOk posts Apis.recharge to get an order number. getPayParams
 * then posts that number with the chosen pay type to Apis.getPayParameter and hands the returned
 * "code" to PayHelper. Payment outcomes arrive through the PayListener methods. For WeChat they
 * also arrive as a WechatPayEvent on the EventBus, which onEvent maps onto the same methods; the
 * activity stays registered from onCreate to onDestroy.
 */
package com.melrenia.xysmartdr.module.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.bean.RechargeTimeBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.pay.PayHelper;
import com.melrenia.xysmartdr.pay.PayListener;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;
import com.melrenia.xysmartdr.wxapi.WechatPayEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements PayListener {

    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.dateTv)
    TextView dateTv;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbWeChatPay)
    RadioButton rbWeChatPay;
    @BindView(R.id.rbAliPay)
    RadioButton rbAliPay;
    @BindView(R.id.totalPayMoneyTv)
    TextView totalPayMoneyTv;
    @BindView(R.id.okBtn)
    TextView okBtn;


    private BaseQuickAdapter<RechargeTimeBean, BaseViewHolder> mAdapter;

    /**
     * The selected package; it is null until the first grid tap, and clickOk checks for that
     * before ordering.
     */
    private RechargeTimeBean mItem;
    /**
     * Pay type sent as "pay_code"; it stays "wechat" until the radio group changes it.
     */
    private String mPayType = "wechat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        // Registering before any order is placed lets the WeChat result event reach onEvent.
        EventBus.getDefault().register(this);

        initView();
        loadData();
    }

    private void loadData() {
        showProgress();
        post(Apis.getTimeRechargeList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();

                List<RechargeTimeBean> list = (List<RechargeTimeBean>) GsonUtils.jsonToBeanList(data, new TypeToken<List<RechargeTimeBean>>() {
                }.getType());
                // Replaces the adapter data with the parsed list; on error only the progress
                // indicator is hidden.
                mAdapter.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
            }
        });
    }

    private void initView() {
        // expiration time is in seconds; append "000" to get milliseconds
        String expirationDate = TimeUtils.dateFormat("yyyy-MM-dd", UserHelper.getUser().getConfig().getExpiration_time().longValue() + "000");
        dateTv.setText("过期时间：" + expirationDate);
        ((TitleLayout) findViewById(R.id.titleLayout)).setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                startActivity(GetTimeActivity.class);
            }
        });

        // Any checked id other than rbWeChatPay counts as Alipay.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            mPayType = i == R.id.rbWeChatPay ? "wechat" : "alipay";
        });

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new BaseQuickAdapter<RechargeTimeBean, BaseViewHolder>(R.layout.item_recharge_time_list) {
            @Override
            protected void convert(BaseViewHolder helper, RechargeTimeBean item) {
                if (!TextUtils.isEmpty(item.getLabel())) {
                    helper.setText(R.id.remarkTv, item.getLabel());
                    helper.setVisible(R.id.remarkTv, true);
                } else {
                    helper.setVisible(R.id.remarkTv, false);
                }

                helper.setText(R.id.titleTv, item.getName());

                TextView originalPriceTv = helper.itemView.findViewById(R.id.originalPriceTv);
                // The struck-through original price is shown only when it differs from the current
                // price.
                if (item.getOriginal_price() == item.getPrice()) {
                    originalPriceTv.setVisibility(View.GONE);
                } else {
                    originalPriceTv.setVisibility(View.VISIBLE);
                    originalPriceTv.setText("¥" + item.getOriginal_price());
                    originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                // Packages with activity_type 1 that were already bought (purchase_count above 0)
                // show the original price and lose their label. For example, original 30, price 20
                // and purchase_count 1 shows ¥30 with no label. Otherwise the current price is
                // shown, and the label appears only when it is non-empty, which overrides the
                // visibility set above.
                if (item.getActivity_type() == 1 && item.getPurchase_count() > 0) {
                    helper.setText(R.id.priceTv, "¥" + item.getOriginal_price());
                    helper.setVisible(R.id.remarkTv, false);
                } else {
                    helper.setText(R.id.priceTv, "¥" + item.getPrice());
                    helper.setVisible(R.id.remarkTv, !TextUtils.isEmpty(item.getLabel()));
                }

                // The selected state comes from the bean's check flag, so the selection survives
                // rebinding and recycling.
                helper.itemView.setSelected(item.isCheck());
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mItem = mAdapter.getItem(position);
                // Clears the flag on every item except the one whose id matches, keeping a single
                // selection; notifyDataSetChanged then rebinds all rows so the highlight moves.
                for (RechargeTimeBean item : mAdapter.getData()) {
                    item.setCheck(mItem.getId() == item.getId() ? true : false);
                }
                mAdapter.notifyDataSetChanged();

                // Uses the same price rule as convert, so the total matches the price on the
                // tapped card.
                if (mItem.getActivity_type() == 1 && mItem.getPurchase_count() > 0) {
                    totalPayMoneyTv.setText("" + mItem.getOriginal_price());
                } else {
                    totalPayMoneyTv.setText("" + mItem.getPrice());
                }
            }
        });
    }

    @OnClick({R.id.okBtn, R.id.serviceIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serviceIv:
                startActivity(ServiceListActivity.class);
                break;
            case R.id.okBtn:
                clickOk();
                break;
        }
    }

    private void clickOk() {
        if (mItem == null) {
            showToast("请选择时长");
            return;
        }
        // Progress stays up across both requests; it is hidden on each failure path and when the
        // pay parameters come back.
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("id", "" + mItem.getId());
        post(Apis.recharge, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The order number is required to continue; an empty or missing order_no ends the
                // flow with a hint dialog.
                String orderNo = GsonUtils.getStringFromJSON(data, "order_no");
                String orderId = GsonUtils.getStringFromJSON(data, "order_id");

                if (TextUtils.isEmpty(orderNo)) {
                    hideProgress();
                    showHintDialog("下单失败，订单号不存在");
                } else {
                    getPayParams(orderId, orderNo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    private void getPayParams(String order_id, String order_no) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        map.put("pay_code", mPayType);

        post(Apis.getPayParameter, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Both pay types read the "code" field; only the PayHelper method differs, and
                // this activity receives the outcome as the PayListener.
                if (mPayType.equals("wechat")) {
                    String payCode = GsonUtils.getStringFromJSON(data, "code");
                    PayHelper.INSTANCE.weChatPay(mActivity, payCode, RechargeActivity.this);
                } else {
                    PayHelper.INSTANCE.aliPay(mActivity, GsonUtils.getStringFromJSON(data, "code"), RechargeActivity.this);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog("获取支付失败：" + errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep holding, and delivering events to, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void payStart(String payType, String orderId) {

    }

    //微信支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatPayEvent event) {
        // Maps the WeChat result string onto the PayListener callbacks; any other type string is
        // ignored.
        switch (event.getType()) {
            case "ok":
                paySuccess("wechat");
                break;
            case "error":
                payFail("wechat", "微信支付失败");
                break;
            case "cancel":
                payCancel("wechat");
                break;
        }

    }

    @Override
    public void paySuccess(String payType) {
        hideProgress();
        // The activity finishes only when the success dialog is dismissed, so the user sees the
        // message first.
        Dialog dialog = showHintDialog("支付成功！");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    @Override
    public void payFail(String payType, String message) {
        hideProgress();
        showHintDialog("支付失败:" + message);
    }

    @Override
    public void payCancel(String payType) {
        hideProgress();
        showHintDialog("支付取消");
    }
}
