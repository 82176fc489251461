/*
 * Shows the cart for the intent's code as a confirmation list with remark tags, then places the
 * order. On start it fires two requests, one for the remark names and one for the cart contents.
 * Pressing the order button collects the remarks typed into each row and posts them one at a time,
 * each request started from the previous one's success. Only after the last remark succeeds does
 * it send the pay request; with no row remarks it sends the pay request at once. The actionType
 * extra decides which options are shown and sent. A successful order closes the screen and returns
 * the new order id as its result.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.melrenia.xysmartdr.module.dinding.bean.RemarksListBean;
import com.melrenia.xysmartdr.module.dinding.bean.ShopCartInfoBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

public class OrderGoodsConfirmActivity extends BaseActivity {


    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.totalPriceTv)
    TextView totalPriceTv;
    @BindView(R.id.remarksEt)
    EditText remarksEt;
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.setUpCb)
    CheckBox setUpCb;
    @BindView(R.id.setPackageCb)
    CheckBox setPackageCb;
    @BindView(R.id.orderBtn)
    TextView orderBtn;
    @BindView(R.id.setLlt)
    LinearLayout setLlt;
    @BindView(R.id.printHallCb)
    CheckBox printHallCb;

    private BaseQuickAdapter<ShopCartInfoBean.GoodsListBean, BaseViewHolder> mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cart code from the intent. It is sent with the cart, remark and pay requests, so all of them
     * act on the same cart.
     */
    private String code;
    private String order_id;
    /**
     * Defaults to 1 when the extra is absent. Only the value 2 changes behaviour: it hides the
     * wait and pack checkboxes, and the pay request then carries order_id instead of is_wait and
     * is_pull.
     */
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods_confirm);
        ButterKnife.bind(this);
        this.code = getIntent().getStringExtra("code");
        this.order_id = getIntent().getStringExtra("order_id");
        this.actionType = getIntent().getIntExtra("actionType", 1);
        initView();
        loadRemarks();
        loadShopCartInfo();
    }

    private void initView() {
        if (this.actionType == 2) {
            setUpCb.setVisibility(View.GONE);
            setPackageCb.setVisibility(View.GONE);
        }
        // The print-hall box starts checked only when the user's config value is exactly 1; any
        // other value leaves it unchecked.
        int is_select_hall = UserHelper.getUser().getConfig().getIs_select_hall();
        printHallCb.setChecked(is_select_hall == 1);
        //初始化RecyclerView
        mLayoutManager = new LinearLayoutManager(mContext) {
            // Vertical scrolling is turned off for this list. order() later reads each row's
            // remark field through this manager's findViewByPosition, which only returns rows that
            // are currently laid out.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<ShopCartInfoBean.GoodsListBean, BaseViewHolder>(R.layout.item_order_confirm_list) {
            @Override
            protected void convert(BaseViewHolder helper, ShopCartInfoBean.GoodsListBean item) {
                TextView view1 = helper.getView(R.id.specTv);
                // Row numbers are 1-based, so the item at adapter position 0 shows "1".
                helper.setText(R.id.noTv, helper.getAdapterPosition() + 1 + "");
                helper.setText(R.id.numTv, "x " + item.getTotal_num());
                helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());
                // Weighed goods show a per-斤 price, and their name gets the weighed amount and
                // unit appended. For example, a name of A with weigh_num 2 and a unit of g shows
                // "A 2g". Both branches set the price and name because row views are recycled.
                if (item.getIs_weigh() == 1) {
                    helper.setText(R.id.priceTv, "¥ " + item.getGoods_price() + "/斤");
                    helper.setText(R.id.nameTv, item.getGoods_name() + " " + item.getWeigh_num() + item.getUnit());
                } else {
                    helper.setText(R.id.priceTv, "¥ " + item.getGoods_price());
                    helper.setText(R.id.nameTv, item.getGoods_name());
                }
                // The spec line is shown only when a SKU exists and has non-empty attributes;
                // otherwise it is hidden, so a recycled row never keeps an old spec.
                if (item.getGoods_sku() != null && !TextUtils.isEmpty(item.getGoods_sku().getGoods_attr())) {
                    view1.setVisibility(View.VISIBLE);
                    view1.setText(item.getGoods_sku().getGoods_attr());
                } else {
                    view1.setVisibility(View.GONE);
                }
            }
        };
        orderRecyclerView.setAdapter(mAdapter);
    }

    private void loadRemarks() {
        HashMap<String, String> map = new HashMap<>();
        post(Apis.getRemarkList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<RemarksListBean> remarksListBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<RemarksListBean>>() {
                }.getType());
                List<String> remarkNameList = new ArrayList<>();
                for (RemarksListBean bean : remarksListBeans) {
                    remarkNameList.add(bean.getName());
                }
                // Each remark name becomes one tag, in the order the server returned them.
                tagGroup.setTags(remarkNameList);
                tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        int selectionStart = remarksEt.getSelectionStart();
                        // Tapping a tag inserts its text plus "; " at the cursor rather than
                        // replacing the field, so several tags can be combined with typed text.
                        remarksEt.getText().insert(selectionStart, tag + "; ");
                    }
                });

            }

            // Failures are ignored here; the tag group simply stays empty and the order can still
            // be placed.
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @OnClick({R.id.orderBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.orderBtn:
                order();
                break;
            default:
                break;
        }
    }

    private void loadShopCartInfo() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", this.code);
        post(Apis.getCartList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                ShopCartInfoBean shopCartInfoBean = GsonUtils.jsonToBean(data, ShopCartInfoBean.class);
                totalPriceTv.setText("¥ " + shopCartInfoBean.getOrder_total_price());
                // The returned goods list replaces the adapter's data, and this is the list
                // order() walks when collecting row remarks.
                mAdapter.setNewData(shopCartInfoBean.getGoods_list());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    private void order() {
        List<RemarkListBean> remarkList = new ArrayList<>();
        // Adapter positions and layout positions line up one to one, so the item at index i and
        // the row view at i describe the same cart line.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ShopCartInfoBean.GoodsListBean goodsListBean = mAdapter.getItem(i);
            View view = mLayoutManager.findViewByPosition(i);
            EditText remarkTv = view.findViewById(R.id.remarkTv);
            String remark = remarkTv.getText().toString();
            // Rows with an empty remark are skipped, so only cart lines with text produce a remark
            // request.
            if (!isEmpty(remark)) {
                remarkList.add(new RemarkListBean(goodsListBean.getId(), remark));
            }
        }
        if (remarkList.size() > 0) {
            showProgress();
            // The progress indicator is shown once here and stays up across the whole remark chain
            // until the pay request ends or a remark fails.
            postRemark(remarkList, 0);
        } else {
            requestOrder();
        }
    }

    private void postRemark(List<RemarkListBean> listBeans, final int position) {
        RemarkListBean bean = listBeans.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", this.code);
        map.put("cart_id", bean.cartId);
        map.put("remark", bean.remark);
        // The index is held in an array so the anonymous callback can read it after this call
        // returns.
        final int[] pos = {position};
        post(Apis.setGoodsRemark, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The chain ends after the last index. With three remarks, requests go out for
                // indices 0, 1 and 2, and only the success at index 2 calls requestOrder().
                if (pos[0] == listBeans.size() - 1) {
                    requestOrder();
                } else {
                    postRemark(listBeans, pos[0] + 1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed remark stops the chain. Later remarks are not sent and no order is
                // placed; pressing order again restarts from index 0.
                hideProgress();
                showHintDialog("备注设置失败，请重试");
            }
        });
    }

    private void requestOrder() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", this.code);
        // The order-level remark is trimmed and sent only when something is left, so
        // whitespace-only input sends no remark key.
        String remark = remarksEt.getText().toString().trim();
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        // For actionType 2, order_id is added only if the intent supplied a non-empty one.
        if (this.actionType == 2) {
            if (!TextUtils.isEmpty(this.order_id)) {
                map.put("order_id", this.order_id);
            }
        } else {
            map.put("is_wait", setUpCb.isChecked() ? "1" : "0");
            map.put("is_pull", setPackageCb.isChecked() ? "1" : "0");
        }
        // The print-hall flag is sent for every action type, as "1" or "0".
        map.put("is_select_hall", printHallCb.isChecked() ? "1" : "0");

        post(Apis.cartPay, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                Intent intent = new Intent();
                // The response data is parsed as an integer order id. Non-numeric data would throw
                // NumberFormatException before the result is set.
                intent.putExtra("order_id", Integer.parseInt(data));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Makes the order button clickable again so the user can retry after the error
                // dialog.
                orderBtn.setClickable(true);
                showHintDialog(errorMessage);
            }
        });
    }


    /**
     * Pairs a cart line id with the remark typed into its row; order() collects these and
     * postRemark() sends them.
     */
    public static class RemarkListBean {
        public String cartId;
        public String remark;

        public RemarkListBean(String cartId, String remark) {
            this.cartId = cartId;
            this.remark = remark;
        }
    }
}
