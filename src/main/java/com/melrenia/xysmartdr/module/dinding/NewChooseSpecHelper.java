/*
 * Shows a full-screen dialog where the user picks specification options and either a count or a
 * weight for one dish, then reports the resulting total price to a callback. showSpecDialog resets
 * the selection state, inflates the layout, and shows either the weight entry or the quantity
 * stepper depending on getIs_weigh. It then shows a starting price, wires the buttons and requests
 * the goods detail, whose sku groups fill the adapter. Each tag selection stores ids, values and
 * price on its group bean and calls updateChoose, which rebuilds the id string, unit price and
 * summary before updateChoosePrice recomputes totalPrice. All state lives on the single enum
 * instance, so opening the dialog again overwrites the fields the earlier dialog's listeners read.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.FlowMultiChooseTag;

import java.util.HashMap;
import java.util.Map;

public enum NewChooseSpecHelper {
    INSTANCE;
    private TextView chooseSpecStrTv; //已选规格字符串
    private TextView priceTv;
    private Button okBtn;//确定
    private TextView goodsNameTv;
    private RecyclerView newRecyclerView;//规格

    private TextView unitTv;
    private EditText editEt;
    private RelativeLayout weighRlt;

    private LinearLayout numLlt;//数量区域

    /**
     * Unit price: the goods minimum price plus the price of every selected option, kept to 2
     * decimals; it starts as the bare minimum price when the dialog opens.
     */
    private double chooseSkuPrice;//选择的单价
    DinnerGoodsDetailBean dinnerGoodsDetailBean = null;
    private BaseQuickAdapter<DinnerGoodsDetailBean.SkuDataBean, BaseViewHolder> newSpecAdapter;
    /**
     * Underscore-joined ids of the groups that have a selection, e.g. "12_34". While it is empty,
     * add and reduce refuse to change the count.
     */
    String chooseSkuIds = "";//选择的规格id
    int chooseSkuGoodsNum = 1; //选择的数量
    private DinnerGoodsListBean.GoodsListBean goodsListBeanItem;

    /**
     * Unit price times weight or count, rewritten by every updateChoosePrice call and handed to
     * the callback on confirm.
     */
    private double totalPrice;//选择规格的总价
    private TextView countTv;

    private BaseActivity mActivity;
    private String code;
    /**
     * For goods that are not weighed, the weight argument is always 0.
     */
    public interface  OnChooseImpl{

        /**
         * 选择
         * @param allPrice  选择规格后的总价
         * @param chooseSkuIds  选择的规格id串
         * @param chooseSkuGoodsNum 选择的数量
         */
        void onChoose(double allPrice,String chooseSkuIds,int chooseSkuGoodsNum,double weight);
    }

    /**
     * Resets ids and count before reading the item, so nothing carries over from an earlier
     * dialog; activity and goodsListBeanItem must be non-null.
     */
    public void showSpecDialog(BaseActivity activity, String code, DinnerGoodsListBean.GoodsListBean goodsListBeanItem, OnChooseImpl onDialogImpl) {
        mActivity = activity;
        this.code = code;
        this.goodsListBeanItem = goodsListBeanItem;
        this.chooseSkuIds = "";
        this.chooseSkuGoodsNum = 1;

        View view = View.inflate(activity, R.layout.dialog_new_goods_spec, null);
        weighRlt = view.findViewById(R.id.weighRlt);
        editEt = view.findViewById(R.id.editEt);
        unitTv = view.findViewById(R.id.unitTv);
        numLlt = view.findViewById(R.id.numLlt);
        goodsNameTv = view.findViewById(R.id.goodsNameTv);
        newRecyclerView = view.findViewById(R.id.recyclerView);
        chooseSpecStrTv = view.findViewById(R.id.chooseSpecStrTv);
        priceTv = view.findViewById(R.id.priceTv);
        okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        ImageView deleteIv = view.findViewById(R.id.reduceIv);
        ImageView addIv = view.findViewById(R.id.addIv);
        countTv = view.findViewById(R.id.countTv);

        if (goodsListBeanItem.getIs_weigh() == 1) { // 有称菜品
            weighRlt.setVisibility(View.VISIBLE);
            numLlt.setVisibility(View.GONE);
            // The Handler binds to the calling thread's looper, so the delayed price update runs
            // on the same thread that touches the views.
            final Handler handler = new Handler();
            editEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Turns ".5" into "0.5" so the weight parses. The insert fires
                    // afterTextChanged again, but the new text no longer starts with ".", so it
                    // does not repeat.
                    if (s.toString().startsWith(".")) {
                        s.insert(0, "0");
                    }
                    // Debounce: each edit cancels the pending recalculation and schedules a new
                    // one 200 ms later, so typing "1.25" quickly recomputes once.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateChoosePrice();
                        }
                    }, 200);
                }
            });
        }else {
            weighRlt.setVisibility(View.GONE);
            numLlt.setVisibility(View.VISIBLE);
        }
        goodsNameTv.setText(goodsListBeanItem.getGoods_name());

        // Starting count is 1, or, when a minimum purchase is set, the larger of total_num and
        // that minimum; e.g. minimum 3 and total 1 gives 3.
        int choose = 1;
        if (goodsListBeanItem.getBuy_min_num() > 0) {
            choose = Math.max(goodsListBeanItem.getTotal_num(), goodsListBeanItem.getBuy_min_num());
        }
        chooseSkuGoodsNum = choose;
        // Until options are chosen the price uses the goods minimum, so the first total shown is
        // that price times the starting count.
        chooseSkuPrice = goodsListBeanItem.getGoods_min_price();

        countTv.setText("" + choose);
        updateChoosePrice();

        // The adapter must exist before loadGoodsDetail and the OK listener use it, because both
        // call into newSpecAdapter.
        initNewRecyclerView();
        Dialog mDialog = DialogUtils.showFullScreenViewDialog(mActivity,view,true);
        initDialogListener(goodsListBeanItem,onDialogImpl,cancelBtn,deleteIv,addIv,mDialog);

        // The request is asynchronous; until it answers, the adapter is empty and the
        // required-option check on OK finds no groups.
        loadGoodsDetail();
    }

    private void initDialogListener(DinnerGoodsListBean.GoodsListBean goodsListBeanItem,OnChooseImpl onDialogImpl,Button cancelBtn,ImageView deleteIv,ImageView addIv,Dialog mDialog) {
        /**
         * 取消
         */
        cancelBtn.setOnClickListener(view -> {
            mDialog.dismiss();
        });
        /**
         * 减
         */
        deleteIv.setOnClickListener(view -> {
            reduce(1);
        });
        deleteIv.setOnLongClickListener(new View.OnLongClickListener() { //批量减少
            @Override
            public boolean onLongClick(View v) {
                // At a count of 1 there is nothing to remove, so no batch dialog opens, and
                // returning true still consumes the long click.
                if (chooseSkuGoodsNum == 1) {
                    return true;
                }
                // Passes count − 1 to the count dialog (count 5 gives 4); whatever value comes
                // back still goes through reduce's own clamping.
                DialogUtils.showChooseCountDialog(mActivity, "批量减少", "请选择数量", chooseSkuGoodsNum - 1, "确定减少", new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        reduce(Integer.parseInt(value));
                    }
                });
                return true;
            }
        });
        /**
         * 加
         */
        addIv.setOnClickListener(view -> {
            add(1);
        });
        addIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The chosen value goes to add, which clamps only against the minimum purchase,
                // not against any upper limit.
                DialogUtils.showChooseCountDialog(mActivity, "批量增加", "请选择数量", 80, "确定增加", new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        add(Integer.parseInt(value));
                    }
                });
                return true;
            }
        });
        /**
         * 确定
         * 对单选多选进行判定
         */
        okBtn.setOnClickListener(view -> {
            // Every single-choice group is required: the first one without a selection aborts
            // confirmation with a toast naming it.
            for (DinnerGoodsDetailBean.SkuDataBean bean : newSpecAdapter.getData()) {
                if (bean.getType() == 1) { // 1: 单选 2：多选
                    if (TextUtils.isEmpty(bean.getChooseIds())) { // 必选
                        ToastUtil.INSTANCE.showToast(mActivity,"请选择必填项 " + bean.getName());
                        return;
                    }
                }
            }
            ///----------------判断重量--------------
            double weight = 0;
            if (goodsListBeanItem.getIs_weigh() == 1) {
                String weiStr = editEt.getText().toString().trim();
                if (TextUtils.isEmpty(weiStr)) {
                    mActivity.showToast("请输入重量");
                    return;
                }else if(Double.parseDouble(weiStr) < 0.1){
                    mActivity.showToast("重量不能低于0.1");
                    return;
                }
                weight = Double.parseDouble(weiStr);
            }
            if (onDialogImpl == null) {
                return;
            }
            // Recomputes now, because the debounced update from the last keystroke may still be
            // pending and totalPrice could lag the entered weight.
            updateChoosePrice();
            onDialogImpl.onChoose(totalPrice, chooseSkuIds, chooseSkuGoodsNum, weight);
            mDialog.dismiss();
        });
    }

    private void initNewRecyclerView() {
        newRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        newSpecAdapter = new BaseQuickAdapter<DinnerGoodsDetailBean.SkuDataBean, BaseViewHolder>(R.layout.item_new_choose_spec) {
            @Override
            protected void convert(BaseViewHolder helper, DinnerGoodsDetailBean.SkuDataBean item) {

                StringBuilder titleStr = new StringBuilder();
                titleStr.append(item.getName());
                if (item.getType() == 1) { // 1: 单选 2：多选
                    titleStr.append(" （单选 必填项）");
                }else {
                    titleStr.append(" （多选 上限" + item.getMax_select() + " 选填）");
                }

                helper.setText(R.id.specNameTv, titleStr.toString());
                FlowMultiChooseTag flowMultiChooseTag = helper.itemView.findViewById(R.id.flowMultiChooseTag);
                flowMultiChooseTag.setChooseModel(item.getType());
                flowMultiChooseTag.setMaxChooseCount(item.getMax_select());
                flowMultiChooseTag.addData(item.getSku());
                // The tag view reports joined ids, values and price; storing them on the group
                // bean lets updateChoose rebuild the summary from all groups at once.
                flowMultiChooseTag.setOnSelectListener((idsChoose, valueChoose, totalPrice) -> {
                    item.setChooseIds(idsChoose);
                    item.setChooseValues(valueChoose);
                    item.setChooseTotalPrice(totalPrice);

                    updateChoose();
                });
            }
        };

        newRecyclerView.setAdapter(newSpecAdapter);
    }

    /**
     * 加
     */
    private void add(int num) {
        if (TextUtils.isEmpty(chooseSkuIds)) {
            mActivity.showToast("请选择规格");
            return;
        }

        // The current count is read back from countTv rather than the field, so the text and
        // chooseSkuGoodsNum must stay in step.
        int cur = Integer.parseInt(countTv.getText().toString().trim()) + num;
        // With minimum 3: a count of 2 plus 1 gives 3, which is at or below the minimum and stays
        // 3; a count of 3 plus 1 gives 4.
        chooseSkuGoodsNum = goodsListBeanItem.getBuy_min_num() > 0 && cur <= goodsListBeanItem.getBuy_min_num() ? goodsListBeanItem.getBuy_min_num() : cur; // 如果小于最低购买数量，则变为最低购买数量
        countTv.setText("" + chooseSkuGoodsNum);
        updateChoosePrice();
    }

    /**
     * 减
     */
    private void reduce(int num) {
        if (TextUtils.isEmpty(chooseSkuIds)) {
            mActivity.showToast("请选择规格");
            return;
        }
        int cur = Integer.parseInt(countTv.getText().toString().trim()) - num;

        // With minimum 3, a count of 3 minus 1 gives 2, which is clamped back to 3, so the count
        // never drops below the minimum. The cur < 1 branch below is only reachable when no
        // minimum is set.
        cur = goodsListBeanItem.getBuy_min_num() > 0 &&  cur <= goodsListBeanItem.getBuy_min_num() ? goodsListBeanItem.getBuy_min_num() : cur; // 如果小于最低购买数量，则变为最低购买数量
        if (cur < 1) { // 小于1 则说明 原本可购买数量已经为1个
            mActivity.showToast("不能再少了");
            return;
        }

        chooseSkuGoodsNum = cur;
        countTv.setText("" + chooseSkuGoodsNum);

        updateChoosePrice();
    }
    /**
     * 商品详情 规格数据
     */
    private void loadGoodsDetail() {
        // Progress is hidden again in both callbacks, whether the request succeeds or fails.
        mActivity.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", "" + goodsListBeanItem.getGoods_id());
        params.put("code", code);
        mActivity.post(Apis.goodsDetail, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                mActivity.hideProgress();
                // A body that does not parse gives null and a hint dialog instead of new sku
                // groups.
                dinnerGoodsDetailBean = GsonUtils.jsonToBean(data, DinnerGoodsDetailBean.class);
                if (dinnerGoodsDetailBean != null) {
                    newSpecAdapter.setNewData(dinnerGoodsDetailBean.getSkuData());
                }
                else
                    mActivity.showHintDialog("菜品规格详细有误，请重试");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgress();
                mActivity.showHintDialog(errorMessage);
            }
        });
    }

    // 根据规格选择后 变化
    private void updateChoose() {
        StringBuilder choosedSpecStr = new StringBuilder();
        StringBuilder choosedIdsStr = new StringBuilder();
        choosedSpecStr.append("已选：");

        // Both values are reset before the loop, so a group whose selection was cleared no longer
        // contributes to the ids or the price.
        chooseSkuPrice = 0;
        chooseSkuIds = "";

        for (DinnerGoodsDetailBean.SkuDataBean bean : newSpecAdapter.getData()) {
            if (!TextUtils.isEmpty(bean.getChooseIds())) {
                choosedSpecStr.append(bean.getChooseValues() + " + ");
                choosedIdsStr.append(bean.getChooseIds() + "_");

                // Options priced 2.00 and 1.50 sum to 3.50 here; adding a base of 10.00 below
                // gives a unit price of 13.50.
                chooseSkuPrice = ArithmeticUtils.add(bean.getChooseTotalPrice(), chooseSkuPrice, 2);
            }
        }

        chooseSkuPrice = ArithmeticUtils.add(chooseSkuPrice, goodsListBeanItem.getGoods_min_price(), 2);

        if (choosedIdsStr.length() > 0) {
            // Drops the trailing underscore, so "12_34_" becomes "12_34".
            chooseSkuIds = choosedIdsStr.substring(0, choosedIdsStr.length() - 1);
        }

        // 设置单价仅有称重菜品才有
        if (goodsListBeanItem.getIs_weigh() == 1) {
            choosedSpecStr.append(" 单价:¥" +  chooseSkuPrice + "/" + goodsListBeanItem.getUnit() + "  ");
        }

        // Always true because of the prefix. The two characters cut are the trailing spaces for
        // weighed goods, otherwise "+ " of the last separator when there is a selection.
        if (choosedSpecStr.length() > 0) {
            chooseSpecStrTv.setText(choosedIdsStr.length() > 0 || goodsListBeanItem.getIs_weigh() == 1
                    ? choosedSpecStr.substring(0, choosedSpecStr.length() - 2) : choosedSpecStr.toString());
        }

        // The price must follow every selection change, because chooseSkuPrice has just been
        // replaced.
        updateChoosePrice();
    }

    // 当前商品总价
    private void updateChoosePrice() {
        // Weighed goods: weight × unit price, so 0.5 × 13.50 gives 6.75; an empty field counts as
        // 0. Otherwise count × unit price, so 2 × 13.50 gives 27.00.
        if (goodsListBeanItem.getIs_weigh() == 1) { // 有称 算总价
            String weiStr = editEt.getText().toString().trim();
            if (TextUtils.isEmpty(weiStr)) {
                totalPrice = ArithmeticUtils.mul("0", "" + chooseSkuPrice, 2);
            }else {
                totalPrice = ArithmeticUtils.mul(weiStr, "" + chooseSkuPrice, 2);
            }
        }else {
            totalPrice = ArithmeticUtils.mul(chooseSkuPrice, chooseSkuGoodsNum, 2);
        }

        priceTv.setText("¥ " + totalPrice);
    }
}
