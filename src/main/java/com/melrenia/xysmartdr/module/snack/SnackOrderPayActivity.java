/*
 * Checkout screen for the cart named by the intent's code. It loads the cart and the remark tags;
 * on confirm it posts any per-item remarks one at a time, creates the order with cartPay, then
 * settles it by the payment type picked in the radio group. Type 1 calls pay_order and closes.
 * Type 2 needs payment certification and camera permission, opens a scanner under request code 101
 * and posts the scanned code to scanPay. Type 3 fetches a QR image and shows it in a dialog. Types
 * 2 and 3 then poll checkOrder once a second until it succeeds, and the screen closes with
 * RESULT_OK.
 */
package com.melrenia.xysmartdr.module.snack;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.JumpHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.OrderGoodsConfirmActivity;
import com.melrenia.xysmartdr.module.dinding.bean.RemarksListBean;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

public class SnackOrderPayActivity extends BaseActivity {

    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tableNameTv)
    TextView tableNameTv;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.remarksEt)
    EditText remarksEt;
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.setUpCb)
    CheckBox setUpCb;
    @BindView(R.id.printHallCb)
    CheckBox printHallCb;
    @BindView(R.id.setLlt)
    LinearLayout setLlt;
    @BindView(R.id.rbOffLinePay)
    RadioButton rbOffLinePay;
    @BindView(R.id.rbScanCodePay)
    RadioButton rbScanCodePay;
    @BindView(R.id.rbQrCodePay)
    RadioButton rbQrCodePay;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.totalPayMoneyTv)
    TextView totalPayMoneyTv;
    @BindView(R.id.changePriceTv)
    TextView changePriceTv;
    @BindView(R.id.shopCartLayoutRlt)
    RelativeLayout shopCartLayoutRlt;
    @BindView(R.id.okBtn)
    TextView okBtn;
    /**
     * Cart code taken from the intent; it is sent as "code" with the cart, remark and cartPay
     * requests.
     */
    private String code;
    private int actionType;
    private String tableName;
    /**
     * Set when the cart loads; its order total is the amount sent with each payment request.
     */
    private ShopCartInfoBean shopCartInfoBean;
    private BaseQuickAdapter<ShopCartInfoBean.GoodsListBean, BaseViewHolder> mAdapter;

    /**
     * Kept in step with the checked radio button by the listener set in onCreate; the default of 2
     * selects scan-code payment until the user changes it.
     */
    private int payType = 2; //1 线下支付  2扫码支付  3二维码支付

    /**
     * Raw data string returned by cartPay; pay_order, scanPay, getQrCode and checkOrder all key on
     * it.
     */
    private String order_id;

    /**
     * Kept so that order() can reach each row's view by adapter position and read its remark
     * field.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_order_pay);
        ButterKnife.bind(this);
        code = getIntent().getStringExtra("code");
        tableName = getIntent().getStringExtra("tableName");
        actionType = getIntent().getIntExtra("actionType", 1);

        // The offline option is shown only when the store config's cash collection status is 1;
        // when it is hidden, payType still starts at 2.
        int cash_collection_status = UserHelper.getUser().getConfig().getCash_collection_status();
        rbOffLinePay.setVisibility(cash_collection_status == 1 ? View.VISIBLE : View.GONE);
        // initView must run before loadShopCartInfo, because the cart callback feeds mAdapter,
        // which initView creates.
        initView();
        loadRemarks();
        loadShopCartInfo();
        // Any checked id other than the first two maps to 3, which leaves rbQrCodePay as the third
        // choice.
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
    }

    private void initView() {
        // An empty or missing table name shows the fixed quick-order title instead.
        tableNameTv.setText(isEmpty(tableName) ? "快速下单" : tableName);
        int is_select_hall = UserHelper.getUser().getConfig().getIs_select_hall();
        // Hall printing starts checked only when the config's is_select_hall is 1.
        printHallCb.setChecked(is_select_hall == 1);
        orderRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ShopCartInfoBean.GoodsListBean, BaseViewHolder>(R.layout.item_order_confirm_list) {
            @Override
            protected void convert(BaseViewHolder helper, ShopCartInfoBean.GoodsListBean item) {
                TextView view = helper.itemView.findViewById(R.id.specTv);
                // Row numbers are 1-based, so the item at adapter position 0 shows "1".
                helper.setText(R.id.noTv, "" + (helper.getAdapterPosition() + 1));
                helper.setText(R.id.numTv, "x " + item.getTotal_num());
                helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());
                // Weighed items show a per-jin price, and their name carries the weight and unit;
                // for example, name "Fish", weigh_num 2 and unit "斤" give "Fish 2斤". This
                // overwrites the price set just above.
                if (item.getIs_weigh() == 1) {
                    helper.setText(R.id.priceTv, "¥ " + item.getGoods_price() + "/斤");
                    helper.setText(R.id.nameTv, item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit());
                } else {
                    helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());
                    helper.setText(R.id.nameTv, item.getGoods_name());
                }

                // The spec line is shown only when the item has a SKU with a non-empty attribute
                // text; otherwise it is removed from the layout.
                if (item.getGoods_sku() != null && !TextUtils.isEmpty(item.getGoods_sku().getGoods_attr())) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(item.getGoods_sku().getGoods_attr());
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadRemarks() {
        // On success the remark names become tappable tags. Errors are ignored, so the tag group
        // simply stays empty.
        post(Apis.getRemarkList, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<RemarksListBean> beanList = GsonUtils.jsonToBeanList(data, new TypeToken<List<RemarksListBean>>() {
                }.getType());
                List<String> strings = new ArrayList<>();
                for (RemarksListBean bean : beanList) {
                    strings.add(bean.getName());
                }
                tagGroup.setTags(strings);
                tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        // Inserts "tag; " at the cursor. With the text "less salt; " and the
                        // cursor at the end, tapping "no ice" gives "less salt; no ice; ".
                        int position = remarksEt.getSelectionStart();
                        Editable editable = remarksEt.getText();
                        editable.insert(position, tag + "; ");
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @OnClick(R.id.okBtn)
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.okBtn:
                order();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the total, the dish count taken from the goods list size, and the item list. On error
     * it shows the server message.
     */
    private void loadShopCartInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                shopCartInfoBean = GsonUtils.jsonToBean(data, ShopCartInfoBean.class);
                totalPayMoneyTv.setText("" + shopCartInfoBean.getOrder_total_price());
                tv3.setText("消费明细（ " + shopCartInfoBean.getGoods_list().size() + "道菜 ）");
                mAdapter.setNewData(shopCartInfoBean.getGoods_list());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Collects a (cart id, remark) pair for each row whose remarkTv field is non-empty. It reads
     * the remark straight from the row's view, so each row needs an attached view for
     * findViewByPosition to return it.
     */
    private void order() {
        List<OrderGoodsConfirmActivity.RemarkListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ShopCartInfoBean.GoodsListBean bean = mAdapter.getItem(i);
            EditText editText = mLayoutManager.findViewByPosition(i).findViewById(R.id.remarkTv);
            String remark = editText.getText().toString();
            if (!isEmpty(remark)) {
                listBeans.add(new OrderGoodsConfirmActivity.RemarkListBean(bean.getId(), remark));
            }
        }

        // When there are remarks, they are saved before the order is created; with no remarks, the
        // code goes straight to cartPay.
        if (listBeans.size() > 0) {
            showProgress();
            postRemark(listBeans, 0);
        } else {
            requestOrder();
        }
    }

    /**
     * Posts one remark per call and chains to the next index on success. After the last one it
     * calls requestOrder; with three remarks the calls go 0, 1, 2, then cartPay. The first failure
     * stops the chain and asks for a retry, so requestOrder is never reached.
     */
    private void postRemark(List<OrderGoodsConfirmActivity.RemarkListBean> listBeans, int i) {
        OrderGoodsConfirmActivity.RemarkListBean bean = listBeans.get(i);
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("cart_id", bean.cartId);
        map.put("remark", bean.remark);

        // Index of this request, read by the callback to choose between the next remark and
        // creating the order.
        final int[] position = {i};
        post(Apis.setGoodsRemark, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (position[0] == listBeans.size() - 1) {
                    requestOrder();
                } else {
                    postRemark(listBeans, position[0] + 1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog("备注设置失败，请重试");
            }
        });
    }

    private void requestOrder() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);

        // The whole-order remark is trimmed and sent only if something remains.
        String s = remarksEt.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            map.put("remark", s);
        }
        post(Apis.cartPay, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                order_id = data;
                checkOut();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Dispatches on payType once order_id is set. For scan-code payment the progress is hidden
     * first, because the next step waits on the user.
     */
    private void checkOut() {
        if (payType == 1) {
            offLinePay();
        } else if (payType == 2) {
            hideProgress();

            // When payment is not certified, checkAuth shows its dialog and nothing more happens
            // here, although the order has already been created.
            if (checkAuth()) {
                // Asks for storage management and camera access. onGranted opens the scanner
                // without looking at the all flag, and the scan result comes back in
                // onActivityResult under request code 101.
                XXPermissions.with(this)
                        // 申请多个权限
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Intent intent = new Intent(mActivity, CaptureActivity.class);
                                startActivityForResult(intent, 101);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // On a permanent denial it shows a toast and opens the app's
                                // permission settings; any other denial is only logged.
                                if (never) {
                                    LogUtil.e("dev", "被永久拒绝授权，请手动授予");
                                    ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(mActivity, permissions);
                                } else {
                                    LogUtil.e("dev", "获取权限失败");
                                }
                            }
                        });
            }
        } else if (payType == 3) {
            qrCodePay();
        }
    }

    /**
     * Only audit_status "1" returns true. Every other value shows a tip dialog whose confirm
     * button opens the certification page with the status re-read from config, and any unlisted
     * value such as "5" gets the generic abnormal-status tip.
     */
    private boolean checkAuth() {
        String audit_status = UserHelper.getUser().getConfig().getAudit_status();
        String tipString = "";
        boolean isAuthenticate = false;
        if (audit_status.equals("0")) {//审核中
            tipString = "收款认证中，请耐心等待";
        } else if (audit_status.equals("1")) {
            isAuthenticate = true;
        } else if (audit_status.equals("2")) {//审核失败
            tipString = "收款认证失败，请重新认证";
        } else if (audit_status.equals("3")) {//未审核
            tipString = "您未认证支付，不可使用扫码收款，请先提交认证";
        } else if (audit_status.equals("4")) {//等待企业审核
            tipString = "收款认证待确认，确认成功后即可使用扫码收款功能，请及时确认";
        } else {
            tipString = "收款认证状态异常，请联系客服";
        }

        if (!isAuthenticate) {
            DialogUtils.showDialog(mContext, tipString, "去认证", "取消", new DialogUtils.DialogImpl() {
                @Override
                public void onOk() {
                    JumpHelper.jumpAuthStoreApplyActivity(SnackOrderPayActivity.this, UserHelper.getUser().getConfig().getAudit_status());
                }
            });
        }
        return isAuthenticate;
    }


    /**
     * Records payment of the full cart total against order_id. On success it shows the server
     * message and closes with RESULT_OK at once, without any status polling.
     */
    private void offLinePay() {
        showProgress();
        Map map = new HashMap();
        map.put("order_id", order_id);
        map.put("pay_price", "" + shopCartInfoBean.getOrder_total_price());//付款金额
        post(Apis.pay_order, map, new OnRequestCallBack() {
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
     * The scanned text must be one or more digits: "134567" passes, while "abc" or an empty string
     * shows the invalid-code hint and sends nothing.
     */
    private void scanCodePay(String content) {
        if (!content.matches("[0-9]+")) {
            showHintDialog("无效的付款码！请扫描正确付款码");
            return;
        }
        showProgress();
        Map map = new HashMap();
        map.put("order_id", order_id);
        map.put("price", "" + shopCartInfoBean.getOrder_total_price());//付款金额
        map.put("authcode", content);//付款码
        post(Apis.scanPay, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // A successful scanPay does not end the flow; completion is confirmed by polling
                // checkOrder.
                hideProgress();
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
     * Held so that paySuccess can close the QR dialog when polling reports the order paid.
     */
    private Dialog qrCodeDialog;

    private void qrCodePay() {
        showProgress();
        Map map = new HashMap();
        map.put("order_id", order_id);
        map.put("price", "" + shopCartInfoBean.getOrder_total_price());//付款金额
        post(Apis.getQrCode, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The QR image address is read from the "url" field of the response data.
                String qrImgUrl = GsonUtils.getStringFromJSON(data, "url");
                qrCodeDialog = DialogUtils.showQrCodeDialog(mContext, qrImgUrl);
                qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                // Polling starts right after the dialog opens, while the customer is still
                // scanning.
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
     * Closes any visible QR dialog, then shows the message; RESULT_OK and finish are deferred
     * until the user dismisses that hint.
     */
    private void paySuccess(String msg) {
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        showHintDialog(msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * Any error is treated as not paid yet. After sleeping one second on a new background thread,
     * it asks again for as long as the activity is not destroyed, with no cap on retries; the
     * first success calls paySuccess.
     */
    private void requestOrderStatus(final String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        post(Apis.checkOrder, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                paySuccess(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        if (!AppUtil.isDestroy(SnackOrderPayActivity.this)) {
                            requestOrderStatus(order_id);
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:// 扫码成功回调
                    scanCodePay(data.getStringExtra("codedContent"));
                    break;
            }
        }
    }

}
