/*
 * Backs a dish add/edit form. It fills the views in one of three ways: empty, from a JSON detail
 * string, or from a stock item's name and image. Each switch and radio choice is mirrored into a
 * string field holding the code the server expects. ok validates the input, builds a form map from
 * those fields and posts it to the add or update API chosen by isAdd. The image comes from a local
 * pick (imagePath, uploaded to Aliyun OSS first) or a network URL (netImageUrl), and
 * onActivityResult decides which is current.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.AliYunOssUpLoadHelper;
import com.melrenia.xysmartdr.helper.ImageHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.cloudgoods.CloudGoodsActivity;
import com.melrenia.xysmartdr.module.goods.bean.ChooseClassifyBean;
import com.melrenia.xysmartdr.module.goods.bean.GoodsDetailBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditGoodsInfoFragment extends BaseFragment {

    @BindView(R.id.goodsImageIv)
    ImageView goodsImageIv;
    @BindView(R.id.goodsNameCil)
    CommInputLayout goodsNameCil;
    @BindView(R.id.goodsAliasNameCil)
    CommInputLayout goodsAliasNameCil;
    @BindView(R.id.classifyCcl)
    CommChooseLayout classifyCcl;
    @BindView(R.id.salesInitialCil)
    CommInputLayout salesInitialCil;
    @BindView(R.id.salesActualCil)
    CommInputLayout salesActualCil;

    @BindView(R.id.useCloudImageBtn)
    Button useCloudImageBtn;
    @BindView(R.id.kitchenStatusCclSw)
    Switch kitchenStatusCclSw;

    @BindView(R.id.stockNumCil)
    CommInputLayout stockNumCil;
    @BindView(R.id.unitCil)
    CommInputLayout unitCil;
    @BindView(R.id.specTypeRadioGroup)
    RadioGroup specTypeRadioGroup;

    @BindView(R.id.singleRb)
    RadioButton singleRb;
    @BindView(R.id.multiRb)
    RadioButton multiRb;
    @BindView(R.id.goodsStatusLlt)
    LinearLayout goodsStatusLlt;
    @BindView(R.id.goodsPriceCil)
    CommInputLayout goodsPriceCil;
    @BindView(R.id.goodsStatusSw)
    Switch goodsStatusSw;
    @BindView(R.id.numberLimitSw)
    Switch numberLimitSw;
    @BindView(R.id.numberLimitCil)
    CommInputLayout numberLimitCil;
    @BindView(R.id.packagePriceCil)
    CommInputLayout packagePriceCil;

    @BindView(R.id.isTakeoutLlt)
    LinearLayout isTakeoutLlt;
    @BindView(R.id.isTakeoutSw)
    Switch isTakeoutSw;
    @BindView(R.id.isDiscountLlt)
    LinearLayout isDiscountLlt;
    @BindView(R.id.isDiscountSw)
    Switch isDiscountSw;
    @BindView(R.id.recommendLlt)
    LinearLayout recommendLlt;

    @BindView(R.id.recommendSw)
    Switch recommendSw;
    @BindView(R.id.hotGoodsLlt)
    LinearLayout hotGoodsLlt;
    @BindView(R.id.hotGoodsSw)
    Switch hotGoodsSw;
    @BindView(R.id.isWeighLlt)
    LinearLayout isWeighLlt;
    @BindView(R.id.isWeighSw)
    Switch isWeighSw;
    @BindView(R.id.isIntegralLlt)
    LinearLayout isIntegralLlt;
    @BindView(R.id.isIntegralSw)
    Switch isIntegralSw;

    @BindView(R.id.contentEt)
    EditText contentEt;

    private String imagePath;//值==null不需要上传阿里云
    private String netImageUrl;//网络图片地址，imagePath为空时提交此地址
    /**
     * Sent as spec_type: "10" when the single-spec radio is checked, "20" otherwise. Only "10"
     * makes ok require a price and send goods_status.
     */
    private String chooseSpecId = "10";
    /**
     * Goods status code: "10" while goodsStatusSw is on, "20" when off. ok sends it only for
     * single-spec dishes.
     */
    private String chooseGoodsStatus = "10";
    /**
     * Kitchen print code: "10" while the switch is on, "20" when off, unlike the "1"/"0" flags
     * below.
     */
    private String chooseKitchenStatus = "10";
    /**
     * These "1"/"0" flags are written by the switch listeners. The initial values are what ok
     * sends if the matching switch never changes.
     */
    private String is_takeout = "1";
    private String is_discount = "1";
    private String hot_status = "0";
    private String is_recommend = "0";
    private String chooseWeighStatus = "0";
    private String send_integral_status = "1";
    /**
     * Must be non-empty for ok to submit. It can come from initClassifyId, the chooser dialog or
     * the loaded detail's category_id.
     */
    private String chooseClassifyId;
    /**
     * Chooses Apis.addGoods when true and Apis.updateGoods when false.
     */
    private boolean isAdd;
    private List<ChooseClassifyBean> classifyList;
    private String goods_id;//编辑时存在
    private GoodsDetailBean goodsDetailBean;
    private int initClassifyId;
    private String initClassifyName;
    /**
     * JSON parsed into goodsDetailBean when initType is 2.
     */
    private String goodsDetail;

    /**
     * 1 opens a blank add form, 2 edits the dish in goodsDetail, and any other value opens an add
     * form prefilled from the stock fields below.
     */
    private int initType;
    /**
     * Sent as stock_goods_id only when non-zero.
     */
    private int stockGoodsId;
    private String stockGoodsName;
    private String stockGoodsImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_goods;
    }

    @Override
    protected void initView() {
        // Runs before the mode branch, so in edit mode updateUI later overwrites this category
        // with the detail's own.
        if (initClassifyId > 0) {
            chooseClassifyId = initClassifyId + "";
            classifyCcl.setText(initClassifyName);
        }
        // Registered before loadGoodsDetail, so the setChecked calls in updateUI fire these
        // listeners whenever they change a switch's state.
        initSwitchListener();
        if(initType==1){
            isAdd = true;
        }else if(initType==2){
            isAdd = false;
            loadGoodsDetail();
        }else {
            isAdd = true;
            goodsNameCil.setText(stockGoodsName);
            netImageUrl = stockGoodsImage;
            GlideHelper.INSTANCE.loadImage(goodsImageIv, stockGoodsImage);
        }


        classifyCcl.setChooseDialogTitle("选择菜品分类");
        classifyCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                // Only the first chosen entry is used; its id becomes the submitted category_id.
                CommChooseLayoutListBean bean = chooseList.get(0);
                chooseClassifyId = bean.getId() + "";
                classifyCcl.setText(bean.getValue());
            }

            @Override
            public void reSetItems() {
                // The category list is fetched from the server each time the chooser asks for its
                // items, with a progress indicator shown.
                initClassifyChoose(1);
            }
        });
        // In edit mode the pre-selection is set by updateUI from the detail instead.
        if (isAdd && initClassifyId > 0)
            classifyCcl.setLastChooseListId(initClassifyId + "");
        // Checked before the radio listener exists, so no callback fires; chooseSpecId keeps its
        // initial "10", which matches the checked radio.
        if (isAdd)
            singleRb.setChecked(true);
        specTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.singleRb) {// 单规格
                    goodsStatusLlt.setVisibility(View.VISIBLE);
                    goodsPriceCil.setVisibility(View.VISIBLE);
                    chooseSpecId = "10";
                } else {
                    goodsStatusLlt.setVisibility(View.GONE);
                    goodsPriceCil.setVisibility(View.GONE);
                    chooseSpecId = "20";
                }
            }
        });
        // Hides the member-discount and points rows when membership is off or shopkeeper_model is
        // 1. The related fields still keep their values and ok still sends them.
        if (UserHelper.getUser().getConfig().getMember_status() == 0 || UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
            isDiscountLlt.setVisibility(View.GONE);//是否参与会员折扣
            isIntegralLlt.setVisibility(View.GONE);//是否积分
        }
    }

    private void loadGoodsDetail() {
        goodsDetailBean = GsonUtils.jsonToBean(goodsDetail, GoodsDetailBean.class);
        // Kept so ok adds goods_id to the request, which the update call relies on.
        goods_id = goodsDetailBean.getGoods_id();
        updateUI();
    }

    private void initSwitchListener() {
        // Only toggles the limit input's visibility; ok never reads this switch or numberLimitCil.
        numberLimitSw.setOnCheckedChangeListener((compoundButton, b) -> {
            numberLimitSw.setText(b ? "是" : "否");
            numberLimitCil.setVisibility(b ? View.VISIBLE : View.GONE);
        });
        recommendSw.setOnCheckedChangeListener((compoundButton, b) -> {
            recommendSw.setText(b ? "是" : "否");
            is_recommend = b ? "1" : "0";
        });
        hotGoodsSw.setOnCheckedChangeListener((compoundButton, b) -> {
            hotGoodsSw.setText(b ? "是" : "否");
            hot_status = b ? "1" : "0";
        });
        isDiscountSw.setOnCheckedChangeListener((compoundButton, b) -> {
            isDiscountSw.setText(b ? "是" : "否");
            is_discount = b ? "1" : "0";
        });
        isTakeoutSw.setOnCheckedChangeListener((compoundButton, b) -> {
            isTakeoutSw.setText(b ? "是" : "否");
            is_takeout = b ? "1" : "0";
        });
        kitchenStatusCclSw.setOnCheckedChangeListener((compoundButton, b) -> {
            kitchenStatusCclSw.setText(b ? "是" : "否");
            chooseKitchenStatus = b ? "10" : "20";
        });
        goodsStatusSw.setOnCheckedChangeListener((compoundButton, b) -> {
            goodsStatusSw.setText(b ? "是" : "否");
            chooseGoodsStatus = b ? "10" : "20";
        });
        isWeighSw.setOnCheckedChangeListener((compoundButton, b) -> {
            isWeighSw.setText(b ? "是" : "否");
            chooseWeighStatus = b ? "1" : "0";
        });
        isIntegralSw.setOnCheckedChangeListener((compoundButton, b) -> {
            isIntegralSw.setText(b ? "是" : "否");
            send_integral_status = b ? "1" : "0";
        });
    }

    /**
     * Runs from initView before the spec radio listener is attached. For that reason it sets the
     * price and status row visibility itself rather than relying on the listener.
     */
    private void updateUI() {
        goodsNameCil.setText(goodsDetailBean.getGoods_name());//商品名称
        classifyCcl.setText(goodsDetailBean.getClass_name());//菜品分类
        chooseClassifyId = goodsDetailBean.getCategory_id();
        classifyCcl.setLastChooseListId(chooseClassifyId);
        salesInitialCil.setText(goodsDetailBean.getSales_initial() + "");//初始销量
        salesActualCil.setText(goodsDetailBean.getSales_actual() + "");//实际销量
        goodsAliasNameCil.setText(goodsDetailBean.getAlias_name());//商品别名
        // The field is assigned directly as well as through setChecked. The switch listener fires
        // only when the checked state actually changes.
        chooseKitchenStatus = goodsDetailBean.getKitchen_status();//厨房是否打印
        if (chooseKitchenStatus.equals("10")) {
            kitchenStatusCclSw.setText("是");
            kitchenStatusCclSw.setChecked(true);
        } else {
            kitchenStatusCclSw.setText("否");
            kitchenStatusCclSw.setChecked(false);
        }
        chooseSpecId = goodsDetailBean.getSpec_type();//规格
        if (chooseSpecId.equals("10"))
            singleRb.setChecked(true);
        else multiRb.setChecked(true);

        chooseGoodsStatus = goodsDetailBean.getGoods_status();//商品状态是否上架
        if (chooseGoodsStatus.equals("10")) {
            goodsStatusSw.setText("是");
            goodsStatusSw.setChecked(true);
        } else {
            goodsStatusSw.setText("否");
            goodsStatusSw.setChecked(false);
        }

        // Set directly because setChecked skips the listener when the state is unchanged. For
        // example, with is_recommend still "0" and a detail value of 0, the switch stays off, no
        // callback runs, and only this line sets the field.
        is_discount = "" + goodsDetailBean.getIs_discount();
        is_takeout = "" + goodsDetailBean.getIs_takeout();
        is_recommend = "" + goodsDetailBean.getIs_recommend();
        hot_status = "" + goodsDetailBean.getHot_status();

        // The weigh and points switches have no direct field assignment here. Their fields follow
        // the detail only when setChecked changes the switch and its listener fires.
        recommendSw.setChecked(goodsDetailBean.getIs_recommend() == 1);
        hotGoodsSw.setChecked(goodsDetailBean.getHot_status() == 1);
        isDiscountSw.setChecked(goodsDetailBean.getIs_discount() == 1);
        isTakeoutSw.setChecked(goodsDetailBean.getIs_takeout() == 1);
        isWeighSw.setChecked(goodsDetailBean.getIs_weigh() == 1);
        isIntegralSw.setChecked(goodsDetailBean.getSend_integral_status() == 1);

        contentEt.setText(goodsDetailBean.getContent() + "");
        // A loaded dish starts with no local imagePath, so ok resubmits this URL unless a new
        // image is picked.
        netImageUrl = goodsDetailBean.getImages();
        GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);
        // Price and stock are only filled for single-spec dishes; multi-spec dishes hide the price
        // and status rows.
        if (goodsDetailBean.getSpec_type().equals("10")) {//单规格
            goodsPriceCil.setText(goodsDetailBean.getPrice());//商品原价  不带规格的时候
            stockNumCil.setText(goodsDetailBean.getStock_num());//库存数量  不带规格的时候
            goodsStatusLlt.setVisibility(View.VISIBLE);
            goodsPriceCil.setVisibility(View.VISIBLE);
        } else {
            goodsStatusLlt.setVisibility(View.GONE);
            goodsPriceCil.setVisibility(View.GONE);
        }
        packagePriceCil.setText(goodsDetailBean.getPack_fee() + "");//打包费
    }

    @OnClick({R.id.goodsImageIv, R.id.useCloudImageBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.goodsImageIv:
                // The picked local image returns through onActivityResult with request code 188.
                ImageHelper.showImageChoose(this, true);
                break;
            case R.id.useCloudImageBtn:
                // The chosen cloud image returns through onActivityResult with request code 111.
                CloudGoodsActivity.startActivityForResult(mActivity, 111);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, category, kitchen
     * status, spec, then price for single spec. Empty sales counts become "0" rather than blocking
     * the submit.
     */
    private void ok() {
        String goodsName = goodsNameCil.getText();//商品名称
        String aliasName = goodsAliasNameCil.getText();//商品别名
        if (TextUtils.isEmpty(goodsName)) {
            showToast("请输入菜品名称");
            return;
        }
        if (TextUtils.isEmpty(chooseClassifyId)) {
            showToast("请选择菜品分类");
            return;
        }
        String salesInitial = isEmpty(salesInitialCil.getText()) ? "0" : salesInitialCil.getText();//初始销量
        String salesActual = isEmpty(salesActualCil.getText()) ? "0" : salesActualCil.getText();//实际销量
        if (TextUtils.isEmpty(chooseKitchenStatus)) {
            showToast("请选择厨房是否打印");
            return;
        }
        if (TextUtils.isEmpty(chooseSpecId)) {
            showToast("请选择规格");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("goods_name", goodsName);
        params.put("alias_name", aliasName);
        params.put("category_id", chooseClassifyId);
        params.put("sales_initial", salesInitial);//初始销量
        params.put("sales_actual", salesActual);//实际销量
        params.put("kitchen_status", chooseKitchenStatus);
        params.put("is_discount", is_discount);
        params.put("is_takeout", is_takeout);
        params.put("is_recommend", is_recommend);//是否推荐
        params.put("hot_status", hot_status);//是否热销 0：否，1：是
        params.put("send_integral_status", send_integral_status);//赠送积分
        // Sent as typed, even when empty.
        params.put("pack_fee", packagePriceCil.getText());//打包费
        params.put("spec_type", chooseSpecId);//是否多规格  20是        10否
        // Single spec only. A multi-spec submit carries neither price nor goods_status, so the
        // price check does not apply.
        if ("10".equals(chooseSpecId)) {//不带规格
            String price = goodsPriceCil.getText();
            if (TextUtils.isEmpty(price)) {
                showToast("请输入菜品价格");
                return;
            }
            params.put("price", price);//商品原价  不带规格的时候
            params.put("goods_status", chooseGoodsStatus);//商品状态是否上架   不带规格的时候
        }

        params.put("is_weigh", chooseWeighStatus);//是否是称重商品 0/否 1/是
        if ("1".equals(chooseWeighStatus)) {
            // Weighed dishes always get the fixed unit 斤; unitCil is not read.
            params.put("unit", "斤");//称重商品的单位
        }
        String content = contentEt.getText().toString();//商品简介
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);//商品简介
        }
        if(stockGoodsId!=0){
            params.put("stock_goods_id",stockGoodsId+"");//库存商品id
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);//编辑需要 商品编码
        }
        // A local image takes priority over netImageUrl. When there is neither, the request
        // carries no images key.
        if (!TextUtils.isEmpty(imagePath)) {
            //先上传图片到阿里云再提交
            upLoadSubmit(params);
        } else {
            if (!TextUtils.isEmpty(netImageUrl))
                params.put("images", netImageUrl);
            submit(params);
        }
    }

    /**
     * Uploads imagePath, then puts the returned URL into params as images before calling submit.
     */
    private void upLoadSubmit(Map<String, String> params) {
        showProgress();
        AliYunOssUpLoadHelper.upLoadFile(imagePath, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
            @Override
            public void onUpLoadSuccess(String fileName, String fileUrl) {
                params.put("images", fileUrl);
                // Both callbacks post their work to the UI thread before touching views or
                // dialogs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submit(params);
                    }
                });
            }

            @Override
            public void onUpLoadFail(String ErrorCode, String RawMessage) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On upload failure the progress is hidden and nothing is submitted.
                        hideProgress();
                        showHintDialog(RawMessage);
                    }
                });
            }
        });
    }

    private void submit(Map<String, String> params) {
        showProgress();
        // The same params map serves both add and update; only the API chosen by isAdd differs.
        post(isAdd ? Apis.addGoods : Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String m, String data) {
                // Stores the goods_id returned by the server, so the next ok call also sends
                // goods_id.
                goods_id = GsonUtils.getStringFromJSON(data, "goods_id");
                hideProgress();
                showToast(m);
                if (isAdd) {//如果是添加菜品的
                    chooseSpecId.equals("20");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors leave the form as it is so the user can retry.
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111://选择了云端菜品图片
                    // A cloud image clears imagePath so ok submits this URL instead of uploading.
                    netImageUrl = data.getStringExtra("userImagePath");
                    GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);
                    imagePath = null;
                    break;
                case 188://选中了本地图片
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item's compressed path is used. netImageUrl is left in
                    // place but ignored while imagePath is set.
                    imagePath = images.get(0).getCompressPath();
                    GlideHelper.INSTANCE.loadImage(goodsImageIv, "file:///" + imagePath);
                    break;
            }
        }
    }

    /**
     * type 1 is the user-triggered refresh and shows progress and error toasts. Other values fetch
     * silently.
     */
    private void initClassifyChoose(int type) {
        if (type == 1)
            showProgress();
        Map<String, String> params = new HashMap<>();
        post(Apis.getGoodsClassList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String m, String data) {
                if (type == 1)
                    hideProgress();
                // Each class is turned into a chooser entry of its id as a string and its name,
                // then replaces the chooser's list.
                classifyList = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> chooseList = new ArrayList<>();
                for (ChooseClassifyBean bean : classifyList) {
                    chooseList.add(new CommChooseLayoutListBean(bean.getId() + "", bean.getName()));
                }
                classifyCcl.setChooseList(chooseList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (type == 1) {
                    hideProgress();
                    showToast(errorMessage);
                }
            }
        });
    }
}
