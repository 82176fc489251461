/*
 * Creates, edits or imports a dish record. The launching intent sets the mode and any seed data,
 * the form is filled from it, and the collected fields are posted to the add or update endpoint.
 * Each switch listener copies its checked state into a string field ("1"/"0", or "10"/"20" for
 * kitchen and goods status), and ok() reads those fields rather than the widgets. The spec-type
 * radio group decides which single-spec rows (status, stock limit, special price) and which price
 * row are shown, and which of them ok() validates and sends. A locally picked image is uploaded to
 * Aliyun OSS before submit() and its URL goes into the params; otherwise the remote URL from the
 * detail, the import or the cloud picker is sent. On success the activity returns RESULT_OK and,
 * for a newly added multi-spec dish, opens the spec manager.
 */
package com.melrenia.xysmartdr.module.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.dialog.PermissionExplainDialogFragment;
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
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCreateEditGoodsActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.goodsNameCil)
    CommInputLayout goodsNameCil;
    @BindView(R.id.classifyCcl)
    CommChooseLayout classifyCcl;
    @BindView(R.id.salesInitialCil)
    CommInputLayout salesInitialCil;
    @BindView(R.id.salesActualCil)
    CommInputLayout salesActualCil;
    @BindView(R.id.buyMinNumCil)
    CommInputLayout buyMinNumCil;
    @BindView(R.id.goodsStatusLlt)
    LinearLayout goodsStatusLlt;
    @BindView(R.id.goodsStatusSw)
    Switch goodsStatusSw;
    @BindView(R.id.kitchenStatusCclSw)
    Switch kitchenStatusCclSw;
    @BindView(R.id.specTypeRadioGroup)
    RadioGroup specTypeRadioGroup;
    @BindView(R.id.singleRb)
    RadioButton singleRb;
    @BindView(R.id.multiRb)
    RadioButton multiRb;
    @BindView(R.id.tejiaLlt)
    LinearLayout tejiaLlt;
    @BindView(R.id.numberLimitSw)
    Switch numberLimitSw;
    @BindView(R.id.hotGoodsLlt)
    LinearLayout hotGoodsLlt;
    @BindView(R.id.hotGoodsSw)
    Switch hotGoodsSw;
    @BindView(R.id.recommendLlt)
    LinearLayout recommendLlt;
    @BindView(R.id.recommendSw)
    Switch recommendSw;
    @BindView(R.id.isWeighLlt)
    LinearLayout isWeighLlt;
    @BindView(R.id.isWeighSw)
    Switch isWeighSw;
    @BindView(R.id.isTakeoutSw)
    Switch isTakeoutSw;
    @BindView(R.id.isTakeoutLlt)
    LinearLayout isTakeoutLlt;
    @BindView(R.id.isDiscountSw)
    Switch isDiscountSw;
    @BindView(R.id.isDiscountLlt)
    LinearLayout isDiscountLlt;
    @BindView(R.id.goodsAliasNameCil)
    CommInputLayout goodsAliasNameCil;
    @BindView(R.id.tejiaLltSw)
    Switch tejiaLltSw;
    @BindView(R.id.numberLimitLlt)
    LinearLayout numberLimitLlt;
    @BindView(R.id.stockNumCil)
    CommInputLayout stockNumCil;
    @BindView(R.id.tejiaLltPriceCil)
    CommInputLayout tejiaLltPriceCil;
    @BindView(R.id.goodsPriceCil)
    CommInputLayout goodsPriceCil;
    @BindView(R.id.unitCil)
    CommInputLayout unitCil;
    @BindView(R.id.packagePriceCil)
    CommInputLayout packagePriceCil;
    @BindView(R.id.goodsImageIv)
    ImageView goodsImageIv;
    @BindView(R.id.useCloudImageBtn)
    Button useCloudImageBtn;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.isIntegralLlt)
    LinearLayout isIntegralLlt;
    @BindView(R.id.isIntegralSw)
    Switch isIntegralSw;

    /**
     * Category id sent as category_id; it stays null until it is seeded from the intent or the
     * detail, or picked in the dialog, and ok() refuses to submit while it is empty.
     */
    private String chooseClassifyId;
    /**
     * "10" means single spec (singleRb) and "20" means multi spec; the value decides which fields
     * ok() validates and sends, and whether the spec manager opens after a successful add.
     */
    private String chooseSpecId = "10";
    /**
     * These defaults are what gets submitted when the matching switch never changes state and no
     * detail is loaded; a listener or updateUI overwrites them.
     */
    private String chooseGoodsStatus = "10";
    private String chooseKitchenStatus = "10";
    private String is_takeout = "1";
    private String is_discount = "1";
    private String hot_status = "0";
    private String is_recommend = "0";
    private String chooseWeighStatus = "0";
    /**
     * Taken from the detail in edit mode and sent as goods_id; submit() reassigns it from the
     * server response so the spec manager receives the new dish's id.
     */
    private String goods_id;
    private String goodsDetail;
    /**
     * Compressed local file path from the image picker; when it is non-empty ok() uploads it and
     * ignores netImageUrl. Choosing a cloud image clears it.
     */
    private String imagePath;
    /**
     * Remote image URL from the detail, the imported stock dish or the cloud picker; sent as
     * images only when no local file is pending.
     */
    private String netImageUrl;

    private String initClassifyName;
    private int initClassifyId;
    /**
     * 1 adds under a preselected category, 2 edits from JSON, and any other value imports from
     * stock; onCreate falls back to 1 when the extra is missing.
     */
    private int initType;
    private GoodsDetailBean goodsDetailBean;
    /**
     * True for add and import; it selects addGoods over updateGoods, adds is_new_edition, and
     * allows the spec manager follow-up after a multi-spec add.
     */
    private boolean isAdd;

    /**
     * 0 means the dish is not imported; a non-zero value is sent as stock_goods_id.
     */
    private int stockGoodsId;
    private String stockGoodsName;
    private String stockGoodsImage;

    private String is_special_goods = "0";
    /**
     * "1" means the stock quantity is limited and "2" means unlimited, matching numberLimitSw
     * checked or unchecked.
     */
    private String stock_status = "2";
    private String send_integral_status = "1";

    /**
     * Edit mode: the dish travels as a JSON string and is parsed in loadGoodsDetail; no category
     * extras are set, so initClassifyId reads 0.
     */
    public static void startActivityForResult(Activity activity, String goodsDetail, int requestCode) {
        Intent intent = new Intent(activity, NewCreateEditGoodsActivity.class);
        intent.putExtra("goodsDetail", goodsDetail);
        intent.putExtra("initType", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Add mode with a category already chosen; a classifyId above 0 preselects it in the chooser.
     */
    public static void startActivityForResult(Activity activity, int classifyId, String classifyName, int requestCode) {
        Intent intent = new Intent(activity, NewCreateEditGoodsActivity.class);
        intent.putExtra("classifyId", classifyId);
        intent.putExtra("classifyName", classifyName);
        intent.putExtra("initType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 导入商品 Activity
     *
     * @param activity
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, int stock_goods_id, String goodsName, String goodsImage, int requestCode) {
        Intent intent = new Intent(activity, NewCreateEditGoodsActivity.class);
        intent.putExtra("stockGoodsId", stock_goods_id);
        intent.putExtra("stockGoodsName", goodsName);
        intent.putExtra("stockGoodsImage", goodsImage);
        // Mode 3 makes onCreate prefill the name and image and save through the add endpoint with
        // stock_goods_id attached.
        intent.putExtra("initType", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create_edit_goods);
        ButterKnife.bind(this);
        // All extras are read whatever the mode; missing ints become 0 and missing strings null,
        // so the later checks compare against 0 rather than testing for presence.
        initType = getIntent().getIntExtra("initType", 1);
        goodsDetail = getIntent().getStringExtra("goodsDetail");
        initClassifyName = getIntent().getStringExtra("classifyName");
        initClassifyId = getIntent().getIntExtra("classifyId", 0);
        stockGoodsId = getIntent().getIntExtra("stockGoodsId", 0);
        stockGoodsName = getIntent().getStringExtra("stockGoodsName");
        stockGoodsImage = getIntent().getStringExtra("stockGoodsImage");

        if (initClassifyId > 0) {
            chooseClassifyId = initClassifyId + "";
            classifyCcl.setText(initClassifyName);
        }
        // Loads the category list quietly at startup: no progress indicator, and a failure shows
        // no toast.
        initClassifyChoose(0);
        // Installed before loadGoodsDetail runs, so the setChecked calls in updateUI fire these
        // listeners whenever they change a switch's state, updating the label and its backing
        // field.
        initSwitchListener();
        if (initType == 1) {
            isAdd = true;
            titleLayout.setTitle("新增菜品");
        } else if (initType == 2) {
            titleLayout.setTitle("编辑菜品");
            okBtn.setText("确认修改");
            titleLayout.setRightText("确认修改");
            // Only edit mode parses the detail; add and import keep the field defaults.
            loadGoodsDetail();
        } else {
            isAdd = true;
            titleLayout.setTitle("导入菜品");
            goodsNameCil.setText(stockGoodsName);
            // Stored as netImageUrl so the stock image is submitted unless the user picks another.
            netImageUrl = stockGoodsImage;
            GlideHelper.INSTANCE.loadImage(goodsImageIv, stockGoodsImage);
        }
        // The title bar's right action runs the same save path as okBtn.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                ok();
            }
        });

        classifyCcl.setChooseDialogTitle("选择菜品分类");
        classifyCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                // Only the first entry is used, so the chooser is treated as single-choice; its id
                // is kept as a string for the params map.
                CommChooseLayoutListBean bean = chooseList.get(0);
                chooseClassifyId = bean.getId() + "";
                classifyCcl.setText(bean.getValue());
            }

            @Override
            public void reSetItems() {
                // Reload requested by the chooser: this pass shows progress and toasts on error,
                // unlike the startup load.
                initClassifyChoose(1);
            }
        });

        // Marks the passed category as selected in the chooser; edit mode does the same in
        // updateUI using the detail's category_id.
        if (isAdd && initClassifyId > 0) {
            classifyCcl.setLastChooseListId(initClassifyId + "");
        }

        if (isAdd) {
            // This runs before the radio listener is attached below, so the initial check does not
            // fire it, and the layout's default visibility stays in place.
            singleRb.setChecked(true);
        }

        // Captured before any relabelling, so switching back to single spec in add mode restores
        // the original button text after it was changed to "下一步" (next).
        final CharSequence addOkText = okBtn.getText();
        specTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.singleRb) {
                    goodsStatusLlt.setVisibility(View.VISIBLE);
                    chooseSpecId = "10";

                    numberLimitLlt.setVisibility(View.VISIBLE);
                    tejiaLlt.setVisibility(View.VISIBLE);
                    // The stock-number and special-price inputs follow their switches' current
                    // state instead of always appearing.
                    stockNumCil.setVisibility(numberLimitSw.isChecked() ? View.VISIBLE : View.GONE);
                    tejiaLltPriceCil.setVisibility(tejiaLltSw.isChecked() ? View.VISIBLE : View.GONE);
                    goodsPriceCil.setKey("菜品价格(¥)");
                    goodsPriceCil.getEditText().setHint("请填写菜品价格");
                    goodsPriceCil.setVisibility(View.VISIBLE);
                    if (initType == 1) {
                        okBtn.setText(addOkText);
                    }
                } else {
                    goodsStatusLlt.setVisibility(View.GONE);
                    chooseSpecId = "20";

                    numberLimitLlt.setVisibility(View.GONE);
                    tejiaLlt.setVisibility(View.GONE);
                    stockNumCil.setVisibility(View.GONE);
                    tejiaLltPriceCil.setVisibility(View.GONE);
                    // The price row is relabelled as a starting price and shown only when editing
                    // a dish whose many_spec_price parses above 0; for example "12.5" shows it and
                    // "0" hides it. In add mode goodsDetailBean is null, so the row is always
                    // hidden.
                    if (goodsDetailBean != null && goodsDetailBean.getMany_spec_price() != null && Double.parseDouble(goodsDetailBean.getMany_spec_price()) > 0) {
                        goodsPriceCil.setVisibility(View.VISIBLE);
                        goodsPriceCil.setKey("起步价格(¥)");
                        goodsPriceCil.getEditText().setHint("无起步价格请输 0");
                    } else {
                        goodsPriceCil.setVisibility(View.GONE);
                    }
                    if (initType == 1) {
                        // Adding a multi-spec dish continues into the spec manager after saving,
                        // so the button reads "next".
                        okBtn.setText("下一步");
                    }
                }
            }
        });

        // The discount and integral rows are hidden when member_status is 0 or shopkeeper_model is
        // 1; is_discount and send_integral_status are still submitted with their current values.
        if (UserHelper.getUser().getConfig().getMember_status() == 0 || UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
            isDiscountLlt.setVisibility(View.GONE);
            isIntegralLlt.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the JSON passed in edit mode. If parsing yields null, a hint dialog closes the
     * activity when dismissed, and the early return keeps updateUI from reading a null bean.
     */
    private void loadGoodsDetail() {
        goodsDetailBean = GsonUtils.jsonToBean(goodsDetail, GoodsDetailBean.class);
        if (goodsDetailBean == null) {
            showHintDialog("菜品数据异常，请重试！").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }
        goods_id = goodsDetailBean.getGoods_id();
        updateUI();
    }

    /**
     * Every listener sets the switch label to "是"/"否" (yes/no) and stores the encoded value. The
     * stock-limit and special-price inputs toggle only in single-spec mode, because multi-spec
     * hides them.
     */
    private void initSwitchListener() {
        numberLimitSw.setOnCheckedChangeListener((button, check) -> {
            numberLimitSw.setText(check ? "是" : "否");
            stock_status = check ? "1" : "2";
            if ("10".equals(chooseSpecId)) {
                stockNumCil.setVisibility(check ? View.VISIBLE : View.GONE);
            }
        });

        tejiaLltSw.setOnCheckedChangeListener((button, check) -> {
            tejiaLltSw.setText(check ? "是" : "否");
            is_special_goods = check ? "1" : "0";
            if ("10".equals(chooseSpecId)) {
                tejiaLltPriceCil.setVisibility(check ? View.VISIBLE : View.GONE);
            }
        });

        recommendSw.setOnCheckedChangeListener((button, check) -> {
            recommendSw.setText(check ? "是" : "否");
            is_recommend = check ? "1" : "0";
        });

        hotGoodsSw.setOnCheckedChangeListener((button, check) -> {
            hotGoodsSw.setText(check ? "是" : "否");
            hot_status = check ? "1" : "0";
        });

        isDiscountSw.setOnCheckedChangeListener((button, check) -> {
            isDiscountSw.setText(check ? "是" : "否");
            is_discount = check ? "1" : "0";
        });

        isTakeoutSw.setOnCheckedChangeListener((button, check) -> {
            isTakeoutSw.setText(check ? "是" : "否");
            is_takeout = check ? "1" : "0";
        });

        // Kitchen printing and goods status encode on as "10" and off as "20", unlike the "1"/"0"
        // used by the other switches.
        kitchenStatusCclSw.setOnCheckedChangeListener((button, check) -> {
            kitchenStatusCclSw.setText(check ? "是" : "否");
            chooseKitchenStatus = check ? "10" : "20";
        });

        goodsStatusSw.setOnCheckedChangeListener((button, check) -> {
            goodsStatusSw.setText(check ? "是" : "否");
            chooseGoodsStatus = check ? "10" : "20";
        });

        isWeighSw.setOnCheckedChangeListener((button, check) -> {
            isWeighSw.setText(check ? "是" : "否");
            chooseWeighStatus = check ? "1" : "0";
        });

        isIntegralSw.setOnCheckedChangeListener((button, check) -> {
            isIntegralSw.setText(check ? "是" : "否");
            send_integral_status = check ? "1" : "0";
        });
    }

    /**
     * Copies the parsed detail into the widgets and fields. stock_status, is_special_goods,
     * chooseWeighStatus and send_integral_status are not assigned here; they change only through
     * the switch listeners, which fire only when setChecked changes a switch's state.
     */
    private void updateUI() {
        goodsNameCil.setText(goodsDetailBean.getGoods_name());
        classifyCcl.setText(goodsDetailBean.getClass_name());
        chooseClassifyId = goodsDetailBean.getCategory_id();
        classifyCcl.setLastChooseListId(chooseClassifyId);
        salesInitialCil.setText(goodsDetailBean.getSales_initial() + "");
        salesActualCil.setText(goodsDetailBean.getSales_actual() + "");
        buyMinNumCil.setText(goodsDetailBean.getBuy_min_num() + "");
        goodsAliasNameCil.setText(goodsDetailBean.getAlias_name());

        // Compared as strings, so a detail whose kitchen_status is not exactly "10" shows the
        // switch as off.
        chooseKitchenStatus = goodsDetailBean.getKitchen_status();
        if (chooseKitchenStatus.equals("10")) {
            kitchenStatusCclSw.setText("是");
            kitchenStatusCclSw.setChecked(true);
        } else {
            kitchenStatusCclSw.setText("否");
            kitchenStatusCclSw.setChecked(false);
        }
        // The radio listener is not attached yet, so checking a button here does not adjust
        // visibility; the branch at the end of this method does that directly.
        chooseSpecId = goodsDetailBean.getSpec_type();
        if (chooseSpecId.equals("10")) {
            singleRb.setChecked(true);
        } else {
            multiRb.setChecked(true);
        }

        chooseGoodsStatus = goodsDetailBean.getGoods_status();
        if (chooseGoodsStatus.equals("10")) {
            goodsStatusSw.setText("是");
            goodsStatusSw.setChecked(true);
        } else {
            goodsStatusSw.setText("否");
            goodsStatusSw.setChecked(false);
        }
        // These four are assigned directly and also through the listeners, so they hold the
        // detail's values even when setChecked does not change a switch's state.
        is_discount = goodsDetailBean.getIs_discount() + "";
        is_takeout = goodsDetailBean.getIs_takeout() + "";
        is_recommend = goodsDetailBean.getIs_recommend() + "";
        hot_status = goodsDetailBean.getHot_status() + "";

        recommendSw.setChecked(goodsDetailBean.getIs_recommend() == 1);
        hotGoodsSw.setChecked(goodsDetailBean.getHot_status() == 1);
        isDiscountSw.setChecked(goodsDetailBean.getIs_discount() == 1);
        isTakeoutSw.setChecked(goodsDetailBean.getIs_takeout() == 1);
        isWeighSw.setChecked(goodsDetailBean.getIs_weigh() == 1);
        tejiaLltSw.setChecked(goodsDetailBean.getIs_special_goods() == 1);
        isIntegralSw.setChecked(goodsDetailBean.getSend_integral_status() == 1);

        if (goodsDetailBean.getStock_status() == 1) {
            numberLimitSw.setChecked(true);
        } else {
            numberLimitSw.setChecked(false);
        }
        // String concatenation turns a null content into the text "null" in the description box.
        contentEt.setText(goodsDetailBean.getContent() + "");
        netImageUrl = goodsDetailBean.getImages();
        GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);
        // Single spec: shows the status and stock rows, fills stock and special price only when
        // those features are on, and puts the unit price in the price field.
        if (goodsDetailBean.getSpec_type().equals("10")) {
            numberLimitLlt.setVisibility(View.VISIBLE);
            if (goodsDetailBean.getStock_status() == 1) {
                stockNumCil.setVisibility(View.VISIBLE);
                stockNumCil.setText(goodsDetailBean.getStock_num());
            } else {
                stockNumCil.setVisibility(View.GONE);
            }
            if (goodsDetailBean.getIs_special_goods() == 1) {
                tejiaLltPriceCil.setVisibility(View.VISIBLE);
                tejiaLltPriceCil.setText(goodsDetailBean.getSpecial_price());
            } else {
                tejiaLltPriceCil.setVisibility(View.GONE);
            }
            goodsStatusLlt.setVisibility(View.VISIBLE);

            goodsPriceCil.setText(goodsDetailBean.getPrice());
        } else {
            goodsStatusLlt.setVisibility(View.GONE);
            numberLimitLlt.setVisibility(View.GONE);
            stockNumCil.setVisibility(View.GONE);
            tejiaLlt.setVisibility(View.GONE);
            tejiaLltPriceCil.setVisibility(View.GONE);
            // Same rule as the radio listener: the starting-price row is shown only when
            // many_spec_price parses above 0.
            if (goodsDetailBean.getMany_spec_price() != null && Double.parseDouble(goodsDetailBean.getMany_spec_price()) > 0) {
                goodsPriceCil.setVisibility(View.VISIBLE);
            } else {
                goodsPriceCil.setVisibility(View.GONE);
            }
            // The label and text are set even when the row is hidden, so the value is still read
            // by ok() and sent as price.
            goodsPriceCil.setKey("起步价格(¥)");
            goodsPriceCil.setText(goodsDetailBean.getMany_spec_price());
        }
        packagePriceCil.setText(goodsDetailBean.getPack_fee() + "");
    }


    @OnClick({R.id.scanIv, R.id.okBtn, R.id.goodsImageIv, R.id.useCloudImageBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.goodsImageIv:
                goodsImageIv();
                break;
            case R.id.okBtn:
                ok();
                break;
            case R.id.scanIv:
                scanAction();
                break;
            case R.id.useCloudImageBtn:
                // Request code 111 matches the cloud-image branch of onActivityResult.
                CloudGoodsActivity.startActivityForResult(mActivity, 111);
                break;
            default:
                break;
        }

    }

    /**
     * Without camera permission, an explanation dialog is shown first; after the user allows it,
     * storage management and camera are requested together and the image chooser opens once they
     * are granted. A permanent denial opens the app's system permission settings, and declining
     * the explanation does nothing. If camera permission is already granted, the chooser opens
     * directly.
     */
    private void goodsImageIv() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionExplainDialogFragment dialogFragment = PermissionExplainDialogFragment.newInstance("\u201c行云点餐App\u201d想访问您的相机和媒体",
                    "相机设备权限将用于在行云点餐中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            dialogFragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    XXPermissions.with((Context) NewCreateEditGoodsActivity.this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            ImageHelper.showImageChoose(NewCreateEditGoodsActivity.this, true);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                LogUtil.e("robin", "被永久拒绝授权，请手动授予");
                                ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            } else {
                                LogUtil.e("robin", "获取权限失败");
                            }

                        }
                    });
                }

                @Override
                public void onDeny() {

                }
            });
            dialogFragment.show(getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            ImageHelper.showImageChoose(this, true);
        }
    }

    /**
     * Same permission flow as the image picker but for the camera only; it launches the QR scanner
     * with request code 103, and the scanned text is written into the alias-name field.
     */
    private void scanAction() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionExplainDialogFragment dialogFragment = PermissionExplainDialogFragment.newInstance("\u201c行云点餐App\u201d想访问您的相机和媒体",
                    "相机设备权限将用于在行云点餐中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            dialogFragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    XXPermissions.with((Context) NewCreateEditGoodsActivity.this).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            Intent intent = new Intent(mActivity, CaptureActivity.class);
                            startActivityForResult(intent, 103);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                LogUtil.e("robin", "被永久拒绝授权，请手动授予");
                                ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            } else {
                                LogUtil.e("robin", "获取权限失败");
                            }
                        }
                    });
                }

                @Override
                public void onDeny() {

                }
            });
            dialogFragment.show(getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Validation order is name, category, kitchen status, then spec; the first failure toasts and
     * stops. Blank initial sales, actual sales and minimum purchase are sent as "0", so for
     * example an empty minimum purchase submits buy_min_num "0".
     */
    private void ok() {
        String goodsname = goodsNameCil.getText();
        String goodsaliasname = goodsAliasNameCil.getText();

        if (TextUtils.isEmpty(goodsname)) {
            showToast("请输入菜品名称");
            return;
        }
        if (TextUtils.isEmpty(chooseClassifyId)) {
            showToast("请选择菜品分类");
            return;
        }
        String sales_initial = isEmpty(salesInitialCil.getText()) ? "0" : salesInitialCil.getText();
        String sales_actual = isEmpty(salesActualCil.getText()) ? "0" : salesActualCil.getText();
        String buy_min_num = isEmpty(buyMinNumCil.getText()) ? "0" : buyMinNumCil.getText();
        if (TextUtils.isEmpty(chooseKitchenStatus)) {
            showToast("请选择厨房是否打印");
            return;
        }

        if (TextUtils.isEmpty(chooseSpecId)) {
            showToast("请选择规格");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("goods_name", goodsname);
        params.put("alias_name", goodsaliasname);
        params.put("category_id", chooseClassifyId);
        params.put("sales_initial", sales_initial);
        params.put("sales_actual", sales_actual);
        params.put("buy_min_num", buy_min_num);
        params.put("kitchen_status", chooseKitchenStatus);
        params.put("is_discount", is_discount);
        params.put("is_takeout", is_takeout);
        params.put("is_recommend", is_recommend);
        params.put("hot_status", hot_status);
        params.put("send_integral_status", send_integral_status);
        params.put("pack_fee", packagePriceCil.getText());
        params.put("stock_status", stock_status);
        params.put("spec_type", chooseSpecId);
        // Only add and import send is_new_edition.
        if (isAdd) {
            params.put("is_new_edition", "1");
        }
        // The price is read before the spec branch, so a multi-spec dish still sends whatever the
        // starting-price field holds, or "0" when it is blank.
        String price = goodsPriceCil.getText();
        // Single spec requires a price, a quantity when stock is limited, and a special price when
        // the dish is on special. Multi spec sends none of stock_num, special_price or
        // goods_status.
        if ("10".equals(chooseSpecId)) {
            if (TextUtils.isEmpty(price)) {
                showToast("请输入菜品价格");
                return;
            }
            String stock_num = stockNumCil.getText();
            // For example stock_status "2" with a blank quantity passes this check and sends
            // stock_num as an empty string.
            if (stock_status.equals("1") && TextUtils.isEmpty(stock_num)) {
                showToast("请输入限制数量");
                return;
            }
            String special_price = tejiaLltPriceCil.getText();
            if (is_special_goods.equals("1") && TextUtils.isEmpty(special_price)) {
                showToast("请输入特价价格");
                return;
            }
            params.put("stock_num", stock_num);
            params.put("special_price", special_price);
            params.put("goods_status", chooseGoodsStatus);
        }
        params.put("price", isEmpty(price) ? "0" : price);

        params.put("is_weigh", chooseWeighStatus);
        params.put("is_special_goods", is_special_goods);
        // Weighed dishes always send the unit "斤"; unitCil's text is not read here.
        if ("1".equals(chooseWeighStatus)) {
            params.put("unit", "斤");
        }

        String content = contentEt.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (stockGoodsId != 0) {
            params.put("stock_goods_id", stockGoodsId + "");
        }
        // In edit mode goods_id tells the update endpoint which dish to change.
        if (!TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }
        // A locally picked image takes precedence; its URL is added after the upload, so images is
        // not set here.
        if (!TextUtils.isEmpty(imagePath)) {
            //有本地图片选择，优先上传本地图片
            upLoadSubmit(params);
        } else {
            if (!TextUtils.isEmpty(netImageUrl)) {
                params.put("images", netImageUrl);
            }
            submit(params);
        }
    }

    /**
     * Shows progress, uploads the local file, then puts the returned fileUrl (not url) under
     * images. Both callbacks switch to the UI thread before touching views or calling submit; on
     * failure progress is hidden and the raw message is shown.
     */
    private void upLoadSubmit(Map<String, String> params) {
        showProgress();
        AliYunOssUpLoadHelper.upLoadFile(imagePath, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
            @Override
            public void onUpLoadSuccess(String url, String fileUrl) {
                params.put("images", fileUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submit(params);
                    }
                });
            }

            @Override
            public void onUpLoadFail(String ErrorCode, String RawMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        showHintDialog(RawMessage);
                    }
                });
            }
        });
    }

    /**
     * Posts to addGoods or updateGoods depending on isAdd. On success it reads goods_id from the
     * response, returns RESULT_OK so the caller can refresh, and closes; a newly added multi-spec
     * dish then opens the spec manager with that id and the stock setting. On error the form stays
     * open.
     */
    private void submit(Map<String, String> params) {
        showProgress();
        post(isAdd ? Apis.addGoods : Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                goods_id = GsonUtils.getStringFromJSON(data, "goods_id");
                hideProgress();
                showToast(msg);
                setResult(RESULT_OK);
                finish();
                if (isAdd && chooseSpecId.equals("20")) {
                    NewGoodsSpecManagerActivity.startActivity(mContext, goods_id, stock_status);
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
     * Any result other than RESULT_OK is ignored, so a cancelled scan or picker leaves the form
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    String values = data.getStringExtra("codedContent");
                    goodsAliasNameCil.setText(values);
                    break;
                case 111:
                    // Choosing a cloud image clears any pending local file, so ok() sends this URL
                    // instead of uploading an earlier pick.
                    netImageUrl = data.getStringExtra("userImagePath");
                    GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);
                    imagePath = null;
                    break;
                case 188://图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    imagePath = selectList.get(0).getCompressPath();
                    GlideHelper.INSTANCE.loadLocalImage(goodsImageIv, "file:///" + imagePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the most recent category list fetched from the server.
     */
    private List<ChooseClassifyBean> classifyList;

    /**
     * type 0 is the quiet startup load; type 1 comes from the chooser's reset and shows progress
     * and error toasts. Each category becomes an id-string and name pair that fills the chooser
     * dialog.
     */
    private void initClassifyChoose(int type) {
        if (type == 1) {
            showProgress();
        }
        post(Apis.getGoodsClassList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }
                classifyList = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> list = new ArrayList();
                for (ChooseClassifyBean bean : classifyList) {
                    list.add(new CommChooseLayoutListBean(bean.getId() + "", bean.getName()));
                }
                classifyCcl.setChooseList(list);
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
