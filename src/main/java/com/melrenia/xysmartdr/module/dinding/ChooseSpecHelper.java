/*
 * Shows a full-screen dialog in which the user picks one option from each spec group of a dish,
 * sets a quantity or a weight, and confirms a priced choice back to the caller. showSpecDialog
 * builds the views and listeners and then calls loadGoodsDetail, whose response fills the adapter;
 * each radio check calls updateChoose, which turns the full set of picks into a sku id and unit
 * price, and updateChoosePrice turns that into totalPrice. As an enum singleton, all selection
 * state lives in shared fields that each showSpecDialog call overwrites, so only one dialog's
 * state exists at a time.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsDetailBean;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ChooseSpecHelper {
    INSTANCE;
    /**
     * Sent as the "code" parameter of the goods detail request.
     */
    private String code;
    /**
     * Latest goods detail response; it stays null until a response parses, and updateChoose
     * refuses to work while it is null.
     */
    DinnerGoodsDetailBean dinnerGoodsDetailBean = null;
    BaseQuickAdapter<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean, BaseViewHolder> specAdapter;
    private BaseActivity mActivity;
    /**
     * Underscore-joined item ids of the current full selection; empty means no complete spec has
     * been picked yet, which blocks add, reduce and confirm.
     */
    String chooseSkuId = "";
    /**
     * Unit price string of the chosen sku; it is reset to "0" per dialog and is only updated when
     * a matching sku is found.
     */
    String chooseSkuPrice;
    int chooseSkuGoodsNum = 1;
    /**
     * Last computed total, recomputed by updateChoosePrice and passed to OnChooseImpl on confirm.
     */
    private double totalPrice;

    private LinearLayout numLlt;
    private RelativeLayout weighRlt;
    private EditText editEt;
    private TextView unitTv;
    private TextView goodsNameTv;
    private RecyclerView recyclerView;
    private TextView chooseSpecStrTv;
    private TextView priceTv;
    private Button okBtn;
    private TextView countTv;


    private DinnerGoodsListBean.GoodsListBean goodsListBeanItem;

    /**
     * Resets the selection state first, because the singleton keeps values from any earlier
     * dialog; onChoose may be null, in which case confirming does nothing.
     */
    public void showSpecDialog(final BaseActivity activity, String codeVal, final DinnerGoodsListBean.GoodsListBean goodsListBeanItemClick, final OnChooseImpl onChoose) {
        this.mActivity = activity;
        this.code = codeVal;
        this.goodsListBeanItem = goodsListBeanItemClick;
        chooseSkuId = "";
        chooseSkuGoodsNum = 1;
        chooseSkuPrice = "0";
        View view = View.inflate(mActivity, R.layout.dialog_order_goods_spec, null);
        weighRlt = view.findViewById(R.id.weighRlt);
        editEt = view.findViewById(R.id.editEt);
        unitTv = view.findViewById(R.id.unitTv);
        numLlt = view.findViewById(R.id.numLlt);
        goodsNameTv = view.findViewById(R.id.goodsNameTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        chooseSpecStrTv = view.findViewById(R.id.chooseSpecStrTv);
        priceTv = view.findViewById(R.id.priceTv);
        okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        ImageView reduceIv = view.findViewById(R.id.reduceIv);
        ImageView addIv = view.findViewById(R.id.addIv);
        countTv = view.findViewById(R.id.countTv);

        // An is_weigh value of 1 means the dish is priced by typed weight, so the weight field
        // replaces the plus/minus quantity controls.
        if (goodsListBeanItem.getIs_weigh() == 1) {
            weighRlt.setVisibility(View.VISIBLE);
            numLlt.setVisibility(View.GONE);

            //输入时延迟更新价格
            final Handler handler = new Handler();
            editEt.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Prefixes a leading dot with a zero, so ".5" becomes "0.5" before parsing;
                    // the insert re-enters this listener, but the text no longer starts with a
                    // dot.
                    if (s.toString().startsWith(".")) {
                        s.insert(0, "0");
                    }
                    // Cancels any pending update so that only the last edit within 200 ms
                    // recomputes the price.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateChoosePrice();
                        }
                    }, 200);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } else {
            weighRlt.setVisibility(View.GONE);
            numLlt.setVisibility(View.VISIBLE);
        }
        goodsNameTv.setText(goodsListBeanItem.getGoods_name());

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(specAdapter = new BaseQuickAdapter<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean, BaseViewHolder>(R.layout.item_choose_spec) {
            @Override
            protected void convert(BaseViewHolder helper, final DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean item) {
                helper.setText(R.id.specNameTv, item.getGroup_name());
                RadioGroup radioGroup = helper.itemView.findViewById(R.id.radioGroup);
                final List<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean> spec_items = item.getSpec_items();
                // The listener is detached before the group is rebuilt, because clearCheck and
                // check would otherwise fire it on a recycled row, and clearCheck reports -1,
                // which is not a valid list index.
                radioGroup.setOnCheckedChangeListener(null);
                radioGroup.clearCheck();
                radioGroup.removeAllViews();
                addRadioButton(radioGroup, spec_items);
                // Restores the saved pick; addRadioButton gives each button its list position as
                // id, so the index doubles as the button id.
                int chosenIndex = item.getClickChooseItem() == null ? -1 : spec_items.indexOf(item.getClickChooseItem());
                if (chosenIndex >= 0) {
                    radioGroup.check(chosenIndex);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the list position assigned in addRadioButton, so it indexes
                        // spec_items directly.
                        DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean specItemsBean = spec_items.get(checkedId);
                        //记录
                        item.setClickChooseItem(specItemsBean);
                        //选好了吗?
                        updateChoose();
                    }
                });
            }

        });

        final Dialog dialog = DialogUtils.showFullScreenViewDialog(mActivity, view, true);
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Reduce and add read the current count from countTv, so both stay in step with what is
        // shown.
        reduceIv.setOnClickListener(view1 -> {
            reduce(1);
        });
        reduceIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press at a count of 1 is consumed without opening the batch dialog.
                if (chooseSkuGoodsNum == 1) {
                    return true;
                }
                // chooseSkuGoodsNum - 1 is passed as the dialog's count, e.g. 4 when the count is
                // 5.
                DialogUtils.showChooseCountDialog(mActivity, "批量减少", "请选择数量", chooseSkuGoodsNum - 1, "确定减少", new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String content) {
                        reduce(Integer.parseInt(content));
                    }
                });
                return true;
            }
        });
        addIv.setOnClickListener(view1 -> {
            add(1);
        });

        addIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The batch increase dialog always gets 80 as its count argument.
                DialogUtils.showChooseCountDialog(mActivity, "批量增加", "请选择数量", 80, "确定增加", new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String content) {
                        add(Integer.parseInt(content));
                    }
                });
                return true;
            }
        });

        okBtn.setOnClickListener(view1 -> {
            if (TextUtils.isEmpty(chooseSkuId)) {
                mActivity.showToast("请选择规格");
                return;
            }

            // Stays 0 for goods not sold by weight, and that is the weight passed to the callback.
            double chooseWeightVal = 0;
            if (goodsListBeanItemClick.getIs_weigh() == 1) {
                String weightStr = editEt.getText().toString().trim();
                if (TextUtils.isEmpty(weightStr)) {
                    mActivity.showToast("请输入重量");
                    return;
                }
                // Weights below 0.1 are rejected; a text that is not a number would make
                // parseDouble throw here.
                if (Double.parseDouble(weightStr) < 0.1) {
                    mActivity.showToast("重量不能低于0.1");
                    return;
                }
                chooseWeightVal = Double.parseDouble(weightStr);
            }

            // With no callback the dialog stays open.
            if (onChoose == null) {
                return;
            }
            // Recomputes now, because a weight typed in the last 200 ms may not have reached the
            // delayed update yet.
            updateChoosePrice();
            onChoose.onChoose(totalPrice, chooseSkuId, chooseSkuGoodsNum, chooseWeightVal);
            dialog.dismiss();
        });

        loadGoodsDetail();
    }

    private void add(int add) {
        if (TextUtils.isEmpty(chooseSkuId)) {
            mActivity.showToast("请选择规格");
            return;
        }
        // The new count is the displayed count plus the step, e.g. 3 shown and a batch of 5 gives
        // 8.
        chooseSkuGoodsNum = Integer.parseInt(countTv.getText().toString().trim()) + add;
        countTv.setText("" + chooseSkuGoodsNum);
        updateChoosePrice();
    }

    private void reduce(int reduce) {
        if (TextUtils.isEmpty(chooseSkuId)) {
            mActivity.showToast("请选择规格");
            return;
        }
        String countStr = countTv.getText().toString().trim();
        // Only the exact text "1" stops a decrease; a batch value is subtracted from the displayed
        // count as given.
        if (countStr.equals("1")) {
            mActivity.showToast("不能再少了");
            return;
        }
        chooseSkuGoodsNum = Integer.parseInt(countStr) - reduce;
        countTv.setText("" + chooseSkuGoodsNum);
        updateChoosePrice();
    }


    /**
     * Inflates one layout per item and gives its radio button the item's list position as id,
     * which convert and its listener rely on.
     */
    private void addRadioButton(RadioGroup radioGroup, List<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean specItemsBean = list.get(i);
            View view = View.inflate(mActivity, R.layout.item_goods_detail_spec, null);
            RadioButton rb = (RadioButton) view.findViewById(R.id.radioButton);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.topMargin = UIUtil.dp2px(8);
            params.rightMargin = UIUtil.dp2px(15);
            rb.setLayoutParams(params);
            rb.setText(specItemsBean.getSpec_value());
            rb.setId(i);

            radioGroup.addView(view);
        }
        radioGroup.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.requestLayout();
    }

    /**
     * Sends goods_id and code; a usable response replaces the adapter data, which rebuilds the
     * spec rows through convert, and both outcomes hide the progress view.
     */
    private void loadGoodsDetail() {
        mActivity.showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", "" + goodsListBeanItem.getGoods_id());
        map.put("code", code);
        mActivity.post(Apis.goodsDetail, map, new OnRequestCallBack() {
            @Override
            public void onOk(int status, String msg, String data) {
                mActivity.hideProgress();
                dinnerGoodsDetailBean = GsonUtils.jsonToBean(data, DinnerGoodsDetailBean.class);
                // Each level is checked because any of the detail, specData or spec_attr may be
                // missing, and all three are needed to fill the list.
                if (dinnerGoodsDetailBean != null && dinnerGoodsDetailBean.getSpecData() != null && dinnerGoodsDetailBean.getSpecData().getSpec_attr() != null) {
                    specAdapter.setNewData(dinnerGoodsDetailBean.getSpecData().getSpec_attr());
                } else {
                    mActivity.showHintDialog("菜品规格详细有误，请重试");
                }

            }

            @Override
            public void onError(int status, String msg) {
                mActivity.hideProgress();
                mActivity.showHintDialog(msg);
            }
        });
    }

    /**
     * Builds the sku id only after every group has a pick; if any group is still unpicked it
     * returns early and keeps the previous sku and price.
     */
    private void updateChoose() {
        if (dinnerGoodsDetailBean == null || dinnerGoodsDetailBean.getSpecData() == null) {
            mActivity.showToast("数据不存在");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder skuIdBuilder = new StringBuilder();
        stringBuilder.append("已选：");
        List<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean> data = specAdapter.getData();
        for (DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean datum : data) {
            if (datum.getClickChooseItem() == null) {
                return;
            }
            stringBuilder.append(datum.getClickChooseItem().getSpec_value() + " + ");
            // Item ids are joined with underscores, e.g. picks 12 and 34 give "12_34_", and the
            // trailing underscore is cut off below to give "12_34".
            skuIdBuilder.append(datum.getClickChooseItem().getItem_id() + "_");
        }
        String skuId = skuIdBuilder.substring(0, skuIdBuilder.length() - 1);
        // A different sku resets the quantity to 1; it is compared before chooseSkuId is
        // overwritten below.
        if (!skuId.equals(chooseSkuId)) {
            chooseSkuGoodsNum = 1;
            countTv.setText("" + chooseSkuGoodsNum);
        }
        List<DinnerGoodsDetailBean.DetailBean.SpecBean> spec = dinnerGoodsDetailBean.getDetail().getSpec();
        for (DinnerGoodsDetailBean.DetailBean.SpecBean specBean : spec) {
            // The unit price comes from the detail spec entry whose spec_sku_id equals the built
            // id; with no match the earlier price stays.
            if (specBean.getSpec_sku_id().equals(skuId)) {
                chooseSkuPrice = specBean.getGoods_price();
                updateChoosePrice();
                break;
            }
        }
        chooseSkuId = skuId;

        if (goodsListBeanItem.getIs_weigh() == 1) {
            stringBuilder.append("单价:¥" + chooseSkuPrice + "/" + goodsListBeanItem.getUnit() + "  ");
        }


        // Cuts the last two characters, which drops most of the trailing " + " separator or the
        // two spaces after the unit price.
        chooseSpecStrTv.setText(stringBuilder.substring(0, stringBuilder.length() - 2));
    }

    /**
     * For weighed goods the total is weight times unit price, with an empty weight counted as "0";
     * otherwise it is unit price times quantity, e.g. "12.5" and 3 give 37.5; each product comes
     * from ArithmeticUtils.mul with 2 as its last argument.
     */
    private void updateChoosePrice() {
        if (goodsListBeanItem.getIs_weigh() == 1) {
            String weightStr = editEt.getText().toString().trim();
            if (TextUtils.isEmpty(weightStr)) {
                totalPrice = ArithmeticUtils.mul("0", chooseSkuPrice, 2);
            } else {
                totalPrice = ArithmeticUtils.mul(weightStr, chooseSkuPrice, 2);
            }
        } else {
            totalPrice = ArithmeticUtils.mul(chooseSkuPrice, "" + chooseSkuGoodsNum, 2);
        }

        priceTv.setText("¥ " + totalPrice);
    }

    /**
     * Receives the confirmed choice; weight is 0 for goods not sold by weight.
     */
    public interface OnChooseImpl {
        void onChoose(double totalPrice, String skuId, int goodsNums, double weight);
    }
}
