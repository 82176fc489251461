/*
 * Shows one goods item fetched from the server by id, lets the user flip five yes/no flags, open
 * the edit or spec screens, or delete the item, and reports back to the caller whether anything
 * changed. onCreate reads the launch extras, sizes the image, installs the switch listeners and
 * calls loadGoodsDetail, whose success fills goodsDetailBean before updateUI renders it. Each
 * switch toggle posts a single-field update through change, which copies the new value into
 * goodsDetailBean on success and reverts the switch on error. A successful delete, or RESULT_OK
 * from a child screen, sets isChange, so close() returns isDelete and the list position to the
 * caller.
 */
package com.melrenia.xysmartdr.module.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.goods.bean.GoodsDetailBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.RichTextUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.goodsImageIv)
    ImageView goodsImageIv;
    @BindView(R.id.goodsNameTv)
    TextView goodsNameTv;
    @BindView(R.id.goodsAliasNameTv)
    TextView goodsAliasNameTv;
    @BindView(R.id.goodsClassifyTv)
    TextView goodsClassifyTv;
    @BindView(R.id.goodsSpecTypeTv)
    TextView goodsSpecTypeTv;
    @BindView(R.id.goodsPriceTv)
    TextView goodsPriceTv;
    @BindView(R.id.goodsStockNumTv)
    TextView goodsStockNumTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.specTypeEditBtn)
    MaterialButton specTypeEditBtn;
    @BindView(R.id.updateBtn)
    MaterialButton updateBtn;
    @BindView(R.id.deleteGoodsBtn)
    MaterialButton deleteGoodsBtn;
    @BindView(R.id.isTakeoutSw)
    Switch isTakeoutSw;
    @BindView(R.id.closeIv)
    ImageView closeIv;
    @BindView(R.id.hotGoodsSw)
    Switch hotGoodsSw;
    @BindView(R.id.recommendSw)
    Switch recommendSw;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.isDiscountSw)
    Switch isDiscountSw;
    @BindView(R.id.isIntegralSw)
    Switch isIntegralSw;
    @BindView(R.id.recommendLlt)
    LinearLayout recommendLlt;
    @BindView(R.id.hotGoodsLlt)
    LinearLayout hotGoodsLlt;
    @BindView(R.id.isTakeoutLlt)
    LinearLayout isTakeoutLlt;
    @BindView(R.id.isDiscountLlt)
    LinearLayout isDiscountLlt;
    @BindView(R.id.isIntegralLlt)
    LinearLayout isIntegralLlt;
    @BindView(R.id.tejiaTv)
    TextView tejiaTv;
    @BindView(R.id.packagePriceTv)
    TextView packagePriceTv;
    @BindView(R.id.goodsPriceLlt)
    LinearLayout goodsPriceLlt;
    @BindView(R.id.goodsSalesNumTv)
    TextView goodsSalesNumTv;
    @BindView(R.id.ivBlur)
    ImageView ivBlur;
    @BindView(R.id.weighTv)
    TextView weighTv;

    /**
     * List launch: the position is passed back by close() as "itemPosition" so the caller can find
     * the row. The price extra decides in updateUI whether a multi-spec price is shown.
     */
    public static void startActivityForResult(Activity context, String goods_id,String price,int goodsListItemPosition, int requestCode) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("goods_price", price);
        intent.putExtra("goodsListItemPosition", goodsListItemPosition);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment launch passes no price, so for multi-spec goods goods_price is null and the price
     * view is hidden. The position stays -1.
     */
    public static void startActivityForResult(Fragment context, String goods_id, int requestCode) {
        Intent intent = new Intent(context.getContext(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses plain startActivity, so the result set in close() never reaches the caller; type 1
     * makes updateUI hide every editing control.
     */
    public static void startActivity(Activity context, String goods_id, int type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private String goods_id;
    private String goods_price;
    private int type;//type=1只用于查询商品信息，不显示任何按钮
    /**
     * -1 marks a launch that supplied no list position; close() returns it unchanged.
     */
    private int goodsListItemPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        goods_id = getIntent().getStringExtra("goods_id");
        goods_price = getIntent().getStringExtra("goods_price");
        type = getIntent().getIntExtra("type", 0);
        goodsListItemPosition = getIntent().getIntExtra("goodsListItemPosition", -1);
        // On a pad the image becomes a square of half the window width; on a phone only the height
        // is set, equal to the window width, e.g. 1080 px wide gives a 1080 px tall image.
        if (MainApplication.isPad) {
            updateImageUI();
        } else {
            int windowWidth = UIUtil.getWindowWidth(mContext);
            ViewGroup.LayoutParams layoutParams = goodsImageIv.getLayoutParams();
            layoutParams.height = windowWidth ;
            goodsImageIv.setLayoutParams(layoutParams);
        }
        initSwitchListener();
        loadGoodsDetail();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the half-width sizing with the window width after the configuration change.
        updateImageUI();
    }

    private void updateImageUI() {
        // For example, a 1600 px window gives an 800 x 800 image; the blurred background gets the
        // same 800 px height but keeps its own width.
        int widthImage = UIUtil.getWindowWidth(mContext) / 2 ;
        ViewGroup.LayoutParams layoutParams = goodsImageIv.getLayoutParams();
        layoutParams.width = widthImage;
        layoutParams.height = widthImage;
        goodsImageIv.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = ivBlur.getLayoutParams();
        layoutParams2.height = widthImage  ;
        ivBlur.setLayoutParams(layoutParams2);
    }

    private void initSwitchListener() {
        //推荐
        recommendSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls from updateUI and from the error rollback in change also fire this
            // listener; returning when the view is not pressed keeps those from posting another
            // update.
            if (!buttonView.isPressed()) return;
            recommendSw.setText(isChecked ? "是" : "否");
            change("is_recommend", isChecked, recommendSw);
        });
        //热销
        hotGoodsSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            hotGoodsSw.setText(isChecked ? "是" : "否");
            change("hot_status", isChecked, hotGoodsSw);
        });
        //会员折扣
        isDiscountSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            isDiscountSw.setText(isChecked ? "是" : "否");
            change("is_discount", isChecked, isDiscountSw);
        });
        //外卖商品
        isTakeoutSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            isTakeoutSw.setText(isChecked ? "是" : "否");
            change("is_takeout", isChecked, isTakeoutSw);
        });
        //会员积分
        isIntegralSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            isIntegralSw.setText(isChecked ? "是" : "否");
            change("send_integral_status", isChecked, isIntegralSw);
        });

    }

    /**
     * Posts goods_id plus one field as "1" or "0". goodsDetailBean is updated only after the
     * server accepts, so a later edit screen receives the confirmed state.
     */
    private void change(final String paramsName, final boolean value, Switch switchView) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put(paramsName, value ? "1" : "0");
        post(Apis.updateGoods, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // The keys match the five used in initSwitchListener; any other key would leave
                // the bean unchanged.
                switch (paramsName) {
                    case "is_recommend":
                        goodsDetailBean.setIs_recommend(value ? 1 : 0);
                        break;
                    case "is_takeout":
                        goodsDetailBean.setIs_takeout(value ? 1 : 0);
                        break;
                    case "is_discount":
                        goodsDetailBean.setIs_discount(value ? 1 : 0);
                        break;
                    case "send_integral_status":
                        goodsDetailBean.setSend_integral_status(value ? 1 : 0);
                        break;
                    case "hot_status":
                        goodsDetailBean.setHot_status(value ? 1 : 0);
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Restores the switch to its previous state; this setChecked is not a press, so
                // the listener returns early and no second request is sent.
                switchView.setChecked(!value);
                switchView.setText(!value ? "是" : "否");
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Called from onCreate, from the retry button in showError and from onActivityResult; each
     * success replaces goodsDetailBean with a fresh parse.
     */
    private void loadGoodsDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        showProgress();
        post(Apis.getGoodsInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // A null result from parsing opens the retry dialog instead of updateUI, which
                // reads the bean's fields without null checks.
                goodsDetailBean = GsonUtils.jsonToBean(data, GoodsDetailBean.class);
                if (goodsDetailBean == null) {
                    showError("数据格式错误！");
                } else {
                    updateUI();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showError(errorMessage);
            }
        });
    }

    private void updateUI() {
        goodsNameTv.setText(goodsDetailBean.getGoods_name());
        goodsAliasNameTv.setText("编号：" + goodsDetailBean.getAlias_name());
        GlideHelper.INSTANCE.loadImage(goodsImageIv, goodsDetailBean.getImages());
        GlideHelper.INSTANCE.loadBlurImage(mContext,ivBlur, goodsDetailBean.getImages());

        goodsClassifyTv.setText("菜品分类：" + goodsDetailBean.getClass_name());
        // A spec_type of "10" is treated as single-spec and any other value as multi-spec, both
        // here and in the price branch below.
        goodsSpecTypeTv.setText("菜品类型：" + (goodsDetailBean.getSpec_type().equals("10") ?
                "单规格" : "多规格"));

        packagePriceTv.setText("打包费：¥"+goodsDetailBean.getPack_fee());
        goodsSalesNumTv.setText("销量："+goodsDetailBean.getSales_actual());

        //多规格和单规格菜品的显示不一样
        if (goodsDetailBean.getSpec_type().equals("10")) {
            // Single-spec price: the special price when is_special_goods is 1; otherwise price,
            // with empty shown as "0" and "/unit" appended when weighed, e.g. price "12" and unit
            // "kg" give "¥ 12/kg".
            if(goodsDetailBean.getIs_special_goods()==1){
                goodsPriceTv.setText("¥ " + goodsDetailBean.getSpecial_price());
            }else{
                String priceContent = TextUtils.isEmpty(goodsDetailBean.getPrice()) ? "0" : goodsDetailBean.getPrice();
                goodsPriceTv.setText("¥ " + priceContent + (goodsDetailBean.getIs_weigh() == 1 ? "/" + goodsDetailBean.getUnit() : ""));
            }

            goodsStockNumTv.setText("库存：" + goodsDetailBean.getStock_num());
            // Spec editing applies only to multi-spec goods, so the button is hidden here.
            specTypeEditBtn.setVisibility(View.GONE);
        } else {
            // Multi-spec: visibility depends on the goods_price launch extra, not the bean; a
            // missing value or the literal text "null" hides the price, otherwise many_spec_price
            // is shown with the "起" suffix.
            if (TextUtils.isEmpty(goods_price)||"null".equals(goods_price)) {
                goodsPriceTv.setVisibility(View.GONE);
            } else {
                goodsPriceTv.setText("¥ " + goodsDetailBean.getMany_spec_price() + "起");
            }
            /**多规格*/
            specTypeEditBtn.setVisibility(View.VISIBLE);
        }

        loadHtmlContent();

        // These setChecked calls fire the listeners, but isPressed is false so nothing is posted;
        // the labels below are then derived from the resulting checked state.
        recommendSw.setChecked(goodsDetailBean.getIs_recommend() == 1);
        hotGoodsSw.setChecked(goodsDetailBean.getHot_status() == 1);
        isDiscountSw.setChecked(goodsDetailBean.getIs_discount() == 1);
        isTakeoutSw.setChecked(goodsDetailBean.getIs_takeout() == 1);
        isIntegralSw.setChecked(goodsDetailBean.getSend_integral_status() == 1);
        recommendSw.setText(recommendSw.isChecked() ? "是" : "否");
        hotGoodsSw.setText(hotGoodsSw.isChecked() ? "是" : "否");
        isDiscountSw.setText(isDiscountSw.isChecked() ? "是" : "否");
        isTakeoutSw.setText(isTakeoutSw.isChecked() ? "是" : "否");
        isIntegralSw.setText(isIntegralSw.isChecked() ? "是" : "否");
        // Read-only mode hides every edit button and switch row, leaving only the close icon as an
        // action.
        if (type == 1) {
            specTypeEditBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);
            recommendLlt.setVisibility(View.GONE);
            hotGoodsLlt.setVisibility(View.GONE);
            deleteGoodsBtn.setVisibility(View.GONE);
            isTakeoutLlt.setVisibility(View.GONE);
            isDiscountLlt.setVisibility(View.GONE);
            isIntegralLlt.setVisibility(View.GONE);
            isDiscountLlt.setVisibility(View.GONE);
        }else{
            //如果没开启会员模块，则把会员折扣开关给隐藏了
            int isOpen = UserHelper.getUser().getConfig().getMember_status();
            // A member_status of 0 hides the discount and points rows; this check runs only
            // outside read-only mode.
            if(isOpen==0){
                isDiscountLlt.setVisibility(View.GONE);
                isIntegralLlt.setVisibility(View.GONE);
            }
        }

        // The special-price tag follows the same is_special_goods flag used for the single-spec
        // price.
        tejiaTv.setVisibility(goodsDetailBean.getIs_special_goods()==1?View.VISIBLE:View.GONE);

        // Weighed goods show the unit in a tag, e.g. "称重.kg"; others hide the tag.
        if(goodsDetailBean.getIs_weigh()==1){
            weighTv.setVisibility(View.VISIBLE);
            weighTv.setText("称重."+goodsDetailBean.getUnit());
        }else{
            weighTv.setVisibility(View.GONE);
        }

    }

    private void loadHtmlContent() {
        // Empty content skips rendering, so after a reload contentTv keeps whatever text it had
        // before.
        if (!TextUtils.isEmpty(goodsDetailBean.getContent())) {
            RichTextUtils.showRichHtmlWithImageContent(contentTv, goodsDetailBean.getContent());
        }
    }

    private void showError(String errorMessage) {
        // Retry reloads the details; cancel finishes directly, so no result is set even if
        // isChange is true.
        DialogUtils.showDialog(mContext, errorMessage, "重试", "返回上个界面"
                , new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        loadGoodsDetail();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * Null until the first successful load; the update and spec cases in onViewClicked read it
     * without checking.
     */
    private GoodsDetailBean goodsDetailBean;

    @OnClick({R.id.closeIv, R.id.deleteGoodsBtn, R.id.specTypeEditBtn, R.id.updateBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.closeIv:
                close();
                break;
            case R.id.updateBtn:
                // is_new_edition 1 selects the newer editor. The bean is serialized to JSON, and
                // request code 100 brings the result back through onActivityResult.
                if (goodsDetailBean.getIs_new_edition() == 1) {
                    NewCreateEditGoodsActivity.startActivityForResult(this, GsonUtils.serializedToJson(goodsDetailBean), 100);
                }else{
                    CreateEditGoodsActivity.startActivityForResult(this, GsonUtils.serializedToJson(goodsDetailBean), 100);
                }
                break;
            case R.id.deleteGoodsBtn:
                delete();
                break;
            case R.id.specTypeEditBtn:
                if (goodsDetailBean.getIs_new_edition() == 1) {
                    // The spec screens start without a result, so changes made there do not set
                    // isChange; stock_status is passed as a string.
                    NewGoodsSpecManagerActivity.startActivity(mContext, goods_id, goodsDetailBean.getStock_status() + "");
                }else{
                    GoodsSpecManagerActivity.startActivity(mContext, goods_id, goodsDetailBean.getStock_status() + "");
                }

                break;
        }
    }

    private void delete() {
        // Asks for confirmation first; only the dialog's OK path sends the delete request.
        DialogUtils.showDialog(mContext, "确定删除该菜品吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                Map map = new HashMap();
                map.put("goods_id", goods_id + "");
                showProgress();
                post(Apis.delGoods, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Both flags are set before close() so the caller receives isDelete true
                        // with the item position.
                        isChange = true;
                        isDelete = true;
                        close();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showHintDialog(errorMessage);
                        hideProgress();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through close() so a pending change is reported instead of being dropped
        // by the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // A result is set only when isChange is true; otherwise finish() leaves the caller with
        // the default canceled result. itemPosition may be -1.
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("isDelete", isDelete);
            intent.putExtra("itemPosition", goodsListItemPosition);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Set by a successful delete and by any RESULT_OK from a child screen; switch toggles do not
     * set it.
     */
    private boolean isChange;
    private boolean isDelete;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, marks the item changed and reloads the details
        // so the screen shows the edited values.
        if (resultCode == RESULT_OK) {
            isChange = true;
            loadGoodsDetail();
        }
    }

}
