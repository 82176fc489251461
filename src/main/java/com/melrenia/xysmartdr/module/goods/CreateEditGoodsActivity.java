/*
 * Android screen for adding a dish, editing an existing one, or importing a stock item as a dish
 * for sale, and then sending the form to the server. Each of the three static starters sets an
 * "initType" extra, and onCreate uses it to pick the title, prefill the form and set isAdd. Switch
 * and radio listeners keep string code fields ("1"/"0", "10"/"20") in step with the widgets, and
 * ok() reads those fields to build the request map. If a local image was picked, it is uploaded to
 * Aliyun OSS first and its URL goes into "images"; then submit() posts to the add or update
 * endpoint and finishes with RESULT_OK. onActivityResult brings back results from the image picker
 * (188), the cloud image screen (111) and the QR scanner (103).
 */
package com.melrenia.xysmartdr.module.goods;

import android.Manifest;
import android.app.Activity;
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
import com.hjq.permissions.Permission;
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

/**
 * 新增修改菜品
 */

public class CreateEditGoodsActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.goodsImageIv)
    ImageView goodsImageIv;
    @BindView(R.id.scanIv)
    ImageView scanIv;
    @BindView(R.id.goodsNameCil)
    CommInputLayout goodsNameCil;
    @BindView(R.id.classifyCcl)
    CommChooseLayout classifyCcl;
    @BindView(R.id.kitchenStatusCclSw)
    Switch kitchenStatusCclSw;
    @BindView(R.id.goodsAliasNameCil)
    CommInputLayout goodsAliasNameCil;
    @BindView(R.id.salesInitialCil)
    CommInputLayout salesInitialCil;
    @BindView(R.id.salesActualCil)
    CommInputLayout salesActualCil;
    @BindView(R.id.goodsPriceCil)
    CommInputLayout goodsPriceCil;
    @BindView(R.id.unitCil)
    CommInputLayout unitCil;
    @BindView(R.id.goodsStatusLlt)
    LinearLayout goodsStatusLlt;
    @BindView(R.id.goodsStatusSw)
    Switch goodsStatusSw;
    @BindView(R.id.recommendLlt)
    LinearLayout recommendLlt;
    @BindView(R.id.recommendSw)
    Switch recommendSw;
    @BindView(R.id.hotGoodsLlt)
    LinearLayout hotGoodsLlt;
    @BindView(R.id.hotGoodsSw)
    Switch hotGoodsSw;
    @BindView(R.id.isDiscountLlt)
    LinearLayout isDiscountLlt;
    @BindView(R.id.isDiscountSw)
    Switch isDiscountSw;
    @BindView(R.id.isIntegralLlt)
    LinearLayout isIntegralLlt;
    @BindView(R.id.isIntegralSw)
    Switch isIntegralSw;
    @BindView(R.id.isTakeoutLlt)
    LinearLayout isTakeoutLlt;
    @BindView(R.id.isTakeoutSw)
    Switch isTakeoutSw;
    @BindView(R.id.isWeighLlt)
    LinearLayout isWeighLlt;
    @BindView(R.id.isWeighSw)
    Switch isWeighSw;
    @BindView(R.id.packagePriceCil)
    CommInputLayout packagePriceCil;
    @BindView(R.id.singleRb)
    RadioButton singleRb;
    @BindView(R.id.multiRb)
    RadioButton multiRb;
    @BindView(R.id.specTypeRadioGroup)
    RadioGroup specTypeRadioGroup;
    @BindView(R.id.numberLimitLlt)
    LinearLayout numberLimitLlt;
    @BindView(R.id.numberLimitSw)
    Switch numberLimitSw;
    @BindView(R.id.stockNumCil)
    CommInputLayout stockNumCil;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.useCloudImageBtn)
    Button useCloudImageBtn;
    @BindView(R.id.okBtn)
    Button okBtn;
    /**
     * 1 = add under a given classify, 2 = edit from a detail JSON, 3 = import from stock; onCreate
     * reads it with a default of 1.
     */
    private int initType;
    private String initClassifyName;
    private int initClassifyId;//菜品分类
    /**
     * True for initType 1 and 3. It picks Apis.addGoods over Apis.updateGoods in submit(), presets
     * single spec, and after a successful add of a multi-spec dish opens the spec manager.
     */
    private boolean isAdd;
    private List<ChooseClassifyBean> classifyList;
    /**
     * Empty or null blocks ok() with a toast. It is set from the launch extra, from the detail's
     * category_id, or from the chooser.
     */
    private String chooseClassifyId;//菜品分类id

    /**
     * "10" is single spec and "20" is multi spec. The radio group listener and updateUI switch it,
     * and it decides whether price, stock and goods_status are sent.
     */
    private String chooseSpecId = "10";//规格id
    /**
     * "10" when goodsStatusSw is checked, "20" otherwise; it is sent only for single-spec dishes.
     */
    private String chooseGoodsStatus = "10";//商品状态
    private String chooseKitchenStatus = "10";//是否打印厨房小票 10打印 20不打印

    /**
     * The code fields below start with these defaults and change only when a switch listener fires
     * or updateUI copies detail values. Each is sent to the server as it stands.
     */
    private String is_takeout = "1"; //是否支持外卖
    private String is_discount = "1"; //是否允许折扣
    private String hot_status = "0"; //是否标记为热销商品
    private String is_recommend = "0"; //是否标记为推荐商品
    private String chooseWeighStatus = "0"; //是否称重菜 0否，1 是
    /**
     * Besides being sent, "1" makes ok() require a stock number and makes stockNumCil visible for
     * single-spec dishes.
     */
    private String stock_status = "2";//是否限制数量 1是 2否
    private String send_integral_status = "1";//是否开启积分

    /**
     * Raw JSON of the dish being edited, passed in by the initType 2 starter and parsed in
     * loadGoodsDetail().
     */
    private String goodsDetail;
    private GoodsDetailBean goodsDetailBean;
    /**
     * Taken from the detail in edit mode and sent as "goods_id". submit() overwrites it with the
     * id the server returns, so the spec manager gets the id of a newly added dish.
     */
    private String goods_id;
    /**
     * The default 0 means no import; any other value is sent as "stock_goods_id".
     */
    private int stockGoodsId;//库存商品id 用于转换至在售
    private String stockGoodsName;
    private String stockGoodsImage;


    /**
     * @param activity       act
     * @param classifyId     分类id
     * @param classifyName   分类名
     * @param requestCode    请求code
     */
    public static void startActivityForResult(Activity activity, int classifyId,String classifyName,int requestCode) {
        // initType 1 marks add mode. A classifyId above 0 preselects that classify in onCreate,
        // and 0 leaves the user to choose one.
        Intent intent = new Intent(activity, CreateEditGoodsActivity.class);
        intent.putExtra("classifyId", classifyId);
        intent.putExtra("classifyName", classifyName);
        intent.putExtra("initType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改商品
     * @param goodsDetail 详情
     */
    public static void startActivityForResult(Activity activity, String goodsDetail,int requestCode) {
        // initType 2 puts the screen in edit mode. goodsDetail must be JSON that GsonUtils can map
        // to GoodsDetailBean, otherwise loadGoodsDetail closes the screen.
        Intent intent = new Intent(activity, CreateEditGoodsActivity.class);
        intent.putExtra("goodsDetail", goodsDetail);
        intent.putExtra("initType", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从仓库转入至在售
     */
    public static void startActivityForResult(Activity activity, int stockGoodsId, String goodsName,
                                                   String goodsImage,int requestCode) {
        // initType 3 is add mode prefilled with the stock item's name and image URL. The stock id
        // is forwarded in ok() so the server can link the new dish to the stock item.
        Intent intent = new Intent(activity, CreateEditGoodsActivity.class);
        intent.putExtra("stockGoodsId", stockGoodsId);
        intent.putExtra("stockGoodsName", goodsName);
        intent.putExtra("stockGoodsImage", goodsImage);
        intent.putExtra("initType", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_goods);
        ButterKnife.bind(this);
        
        // A missing initType falls back to 1, so the screen then behaves as a plain add.
        initType = getIntent().getIntExtra("initType", 1);

        goodsDetail = getIntent().getStringExtra("goodsDetail");

        initClassifyName = getIntent().getStringExtra("classifyName");
        initClassifyId = getIntent().getIntExtra("classifyId", 0);

        stockGoodsId = getIntent().getIntExtra("stockGoodsId", 0);
        stockGoodsName = getIntent().getStringExtra("stockGoodsName");
        stockGoodsImage = getIntent().getStringExtra("stockGoodsImage");


        // The classifyId extra defaults to 0, which is treated as no preselection and leaves
        // chooseClassifyId null until the user picks a classify.
        if (initClassifyId > 0) {
            chooseClassifyId = "" + initClassifyId;
            classifyCcl.setText(initClassifyName);
        }

        // Loads the classify list quietly (0 = no progress dialog, no error toast) so the chooser
        // has items before the user taps it.
        initClassifyChoose(0);
        // Switch listeners are attached before loadGoodsDetail, so each setChecked in updateUI
        // that changes a switch also updates its code field through the listener.
        initSwitchListener();

        if (initType == 1) {
            isAdd = true;

            titleLayout.setTitle("新增菜品");
        } else if (initType == 2) {
            titleLayout.setTitle("编辑菜品");
            okBtn.setText("确认修改");

            titleLayout.setRightText("确认修改");

            // Runs before the spec radio group listener below is attached, which is why updateUI
            // sets the spec-dependent visibility itself.
            loadGoodsDetail();
        }else {
            //从仓库转至在售
            isAdd = true;
            titleLayout.setTitle("导入菜品");

            goodsNameCil.setText(stockGoodsName);

            // The stock image URL is sent as "images" unless the user later picks a local image,
            // which then gets uploaded instead.
            netImageUrl = stockGoodsImage;
            GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);

        }
        
        // The title bar's right action runs the same ok() as okBtn.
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
                // Only the first chosen entry is used, so the chooser is handled as single-select;
                // its id becomes the category_id that gets submitted.
                CommChooseLayoutListBean bean = chooseList.get(0);

                chooseClassifyId = "" + bean.getId();

                classifyCcl.setText(bean.getValue());
            }

            @Override
            public void reSetItems() {
                // Called when the chooser asks for fresh items; 1 shows a progress dialog and
                // toasts any load error.
                initClassifyChoose(1);
            }
        });


        // In edit mode the previous choice is marked in updateUI from the detail's category_id
        // instead.
        if (isAdd) {
            if (initClassifyId > 0) {
                classifyCcl.setLastChooseListId("" + initClassifyId);
            }
        }


        if (isAdd) {
            // Runs before the radio group listener is attached, so no listener fires; chooseSpecId
            // already defaults to "10".
            singleRb.setChecked(true);
        }

        specTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Single spec shows the price, status and limit rows, and shows the stock count
                // only while numberLimitSw is on. Multi spec hides all of them, and ok() then
                // leaves price, stock and goods_status out of the request.
                if (checkedId == R.id.singleRb) {
                    goodsStatusLlt.setVisibility(View.VISIBLE);
                    goodsPriceCil.setVisibility(View.VISIBLE);

                    chooseSpecId = "10";
                    numberLimitLlt.setVisibility(View.VISIBLE);
                    stockNumCil.setVisibility(numberLimitSw.isChecked() ? View.VISIBLE : View.GONE);

                } else {
                    goodsStatusLlt.setVisibility(View.GONE);
                    goodsPriceCil.setVisibility(View.GONE);

                    chooseSpecId = "20";
                    stockNumCil.setVisibility(View.GONE);
                    numberLimitLlt.setVisibility(View.GONE);
                }
            }
        });


        // The discount and integral rows are hidden when member_status is 0 or shopkeeper_model is
        // 1. Their code fields are still sent with whatever value they hold.
        if (UserHelper.getUser().getConfig().getMember_status() == 0 || UserHelper.getUser().getConfig().getShopkeeper_model() == 1) {
            isDiscountLlt.setVisibility(View.GONE);
            isIntegralLlt.setVisibility(View.GONE);
        }

    }

    private void loadGoodsDetail() {
        // A null result from parsing shows a hint whose dismissal finishes the screen, and the
        // return keeps updateUI from running on a null bean.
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

    private void initSwitchListener() {
        // Every listener below writes "是"/"否" to the switch text and stores a code. The stock
        // count field is only toggled while single spec ("10") is selected.
        numberLimitSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            numberLimitSw.setText(isChecked ? "是" : "否");
            stock_status = isChecked ? "1" : "2";

            if ("10".equals(chooseSpecId)) {
                stockNumCil.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        recommendSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            recommendSw.setText(isChecked ? "是" : "否");
            is_recommend = isChecked ? "1" : "0";
        });

        hotGoodsSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hotGoodsSw.setText(isChecked ? "是" : "否");
            hot_status = isChecked ? "1" : "0";
        });

        isDiscountSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isDiscountSw.setText(isChecked ? "是" : "否");
            is_discount = isChecked ? "1" : "0";
        });

        isTakeoutSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isTakeoutSw.setText(isChecked ? "是" : "否");
            is_takeout = isChecked ? "1" : "0";
        });

        // The kitchen ticket and goods status switches use "10" for on and "20" for off, unlike
        // the "1"/"0" switches.
        kitchenStatusCclSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            kitchenStatusCclSw.setText(isChecked ? "是" : "否");
            chooseKitchenStatus = isChecked ? "10" : "20";
        });

        goodsStatusSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            goodsStatusSw.setText(isChecked ? "是" : "否");
            chooseGoodsStatus = isChecked ? "10" : "20";
        });

        isWeighSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isWeighSw.setText(isChecked ? "是" : "否");
            chooseWeighStatus = isChecked ? "1" : "0";
        });


        isIntegralSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isIntegralSw.setText(isChecked ? "是" : "否");
            send_integral_status = isChecked ? "1" : "0";
        });


    }

    private void updateUI() {

        // Expects goodsDetailBean to be non-null; loadGoodsDetail only calls it after a successful
        // parse.
        goodsNameCil.setText(goodsDetailBean.getGoods_name());
        classifyCcl.setText(goodsDetailBean.getClass_name());
        chooseClassifyId = goodsDetailBean.getCategory_id();
        // Marks the dish's current category as the selected entry in the chooser.
        classifyCcl.setLastChooseListId(chooseClassifyId);

        salesInitialCil.setText(goodsDetailBean.getSales_initial() + "");
        salesActualCil.setText(goodsDetailBean.getSales_actual() + "");
        goodsAliasNameCil.setText(goodsDetailBean.getAlias_name());


        // kitchen_status, spec_type and goods_status must be present in the detail JSON, since
        // equals is called on each of them.
        chooseKitchenStatus = goodsDetailBean.getKitchen_status();
        if (chooseKitchenStatus.equals("10")) {
            kitchenStatusCclSw.setText("是");
            kitchenStatusCclSw.setChecked(true);
        } else {
            kitchenStatusCclSw.setText("否");
            kitchenStatusCclSw.setChecked(false);
        }

        // Checking a radio button here does not reach the spec listener, which is attached later
        // in onCreate; the visibility block below covers that.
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

        // Integer flags become their string codes here, for example is_discount 1 becomes "1".
        is_discount = goodsDetailBean.getIs_discount() + "";
        is_takeout = goodsDetailBean.getIs_takeout() + "";
        is_recommend = goodsDetailBean.getIs_recommend() + "";
        hot_status = goodsDetailBean.getHot_status() + "";


        // Weigh, integral and stock limit have no direct assignment, so their code fields change
        // only when these setChecked calls flip a switch and fire its listener.
        recommendSw.setChecked(goodsDetailBean.getIs_recommend() == 1);
        hotGoodsSw.setChecked(goodsDetailBean.getHot_status() == 1);
        isDiscountSw.setChecked(goodsDetailBean.getIs_discount() == 1);
        isTakeoutSw.setChecked(goodsDetailBean.getIs_takeout() == 1);
        isWeighSw.setChecked(goodsDetailBean.getIs_weigh() == 1);
        isIntegralSw.setChecked(goodsDetailBean.getSend_integral_status() == 1);
        numberLimitSw.setChecked(goodsDetailBean.getStock_status() == 1);


        contentEt.setText(goodsDetailBean.getContent() + "");

        // The remote image URL stays in netImageUrl and is re-sent on submit unless a local image
        // or a cloud image replaces it.
        netImageUrl = goodsDetailBean.getImages();
        GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);


        // Mirrors the radio group listener. Single spec fills in the price and shows the limit
        // row, with the stock count shown only when stock_status is 1; multi spec hides all four.
        if (goodsDetailBean.getSpec_type().equals("10")) {
            goodsPriceCil.setText(goodsDetailBean.getPrice());


            numberLimitLlt.setVisibility(View.VISIBLE);
            if (goodsDetailBean.getStock_status() == 1) {
                stockNumCil.setVisibility(View.VISIBLE);
                stockNumCil.setText(goodsDetailBean.getStock_num());
            } else {
                stockNumCil.setVisibility(View.GONE);
            }

            goodsStatusLlt.setVisibility(View.VISIBLE);
            goodsPriceCil.setVisibility(View.VISIBLE);

        } else {
            goodsStatusLlt.setVisibility(View.GONE);
            goodsPriceCil.setVisibility(View.GONE);

            numberLimitLlt.setVisibility(View.GONE);
            stockNumCil.setVisibility(View.GONE);
        }

        // pack_fee is shown as its string form and sent back unchanged from the field text in
        // ok().
        packagePriceCil.setText(goodsDetailBean.getPack_fee() + "");

    }


    @OnClick({R.id.goodsImageIv, R.id.scanIv, R.id.useCloudImageBtn, R.id.okBtn})
    public void onViewClicked(View view) {
        clickQuick(view);

        switch (view.getId()) {
            case R.id.goodsImageIv:
                goodsImageIv();
                break;
            
            case R.id.scanIv:
                scanAction();
                break;
            
            case R.id.useCloudImageBtn:

                // Request code 111 is handled in onActivityResult, which reads the picked image
                // URL from the "userImagePath" extra.
                CloudGoodsActivity.startActivityForResult(mActivity, 111);
                
                break;
            
            case R.id.okBtn:
                ok();
                break;
        }
    }

    private void goodsImageIv() {
        // Only CAMERA is checked; when it is granted the image chooser opens directly. Otherwise
        // an explanation dialog comes first, and its allow button requests storage management and
        // camera through XXPermissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionExplainDialogFragment fragment = PermissionExplainDialogFragment.
                    newInstance("“行云点餐App”想访问您的相机和媒体", "相机设备权限将用于在行云点餐中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            fragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    XXPermissions.with(CreateEditGoodsActivity.this)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .permission(Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Opens the chooser even when only some of the permissions
                                    // were granted, because the "all" flag is not checked.
                                    ImageHelper.showImageChoose(CreateEditGoodsActivity.this, true);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A permanent denial opens the app's system permission
                                    // settings; a plain denial is only logged.
                                    if (never) {
                                        LogUtil.e("dev", "被永久拒绝授权，请手动授予");
                                        ToastUtil.INSTANCE.showToast(mActivity,"被永久拒绝授权，请手动授予");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        LogUtil.e("dev", "获取权限失败");
                                    }
                                }
                            });
                }

                @Override
                public void onDeny() {

                }
            });
            fragment.show(getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            ImageHelper.showImageChoose(this, true);
        }
    }

    private void scanAction() {

        // Same permission flow as the image picker but for camera only. On success it launches the
        // zxing CaptureActivity with request code 103, whose scanned text fills the alias name.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionExplainDialogFragment fragment = PermissionExplainDialogFragment.
                    newInstance("“行云点餐App”想访问您的相机和媒体", "相机设备权限将用于在行云点餐中使用扫码、拍照上传图片等功能，媒体将用于从相册上传图片。");
            fragment.setOnPermissionActionListener(new PermissionExplainDialogFragment.OnPermissionActionListener() {
                @Override
                public void onAllow() {
                    XXPermissions.with(CreateEditGoodsActivity.this)
                            .permission(Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                                    startActivityForResult(intent, 103);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        LogUtil.e("dev", "被永久拒绝授权，请手动授予");
                                        ToastUtil.INSTANCE.showToast(mActivity,"被永久拒绝授权，请手动授予");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        LogUtil.e("dev", "获取权限失败");
                                    }
                                }
                            });
                }

                @Override
                public void onDeny() {

                }
            });
            fragment.show(getSupportFragmentManager(), "PermissionExplainDialog");
        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivityForResult(intent, 103);
        }

    }

    private void ok() {
        String goodsName = goodsNameCil.getText();
        String goods_alias_name = goodsAliasNameCil.getText();

        // Validation runs in this order: name, classify, kitchen status, spec, and then price and
        // stock for single spec; the first failure shows a toast and returns without sending
        // anything.
        if (TextUtils.isEmpty(goodsName)) {
            showToast("请输入菜品名称");
            return;
        }

        if (TextUtils.isEmpty(chooseClassifyId)) {
            showToast("请选择菜品分类");
            return;
        }

        // An empty sales count is sent as "0"; any other text is sent as typed, without checking
        // that it is a number.
        String sales_initial = isEmpty(salesInitialCil.getText())?
                "0":salesInitialCil.getText();


        String sales_actual =  isEmpty(salesActualCil.getText())?
                "0":salesActualCil.getText();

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
        params.put("alias_name", goods_alias_name);
        params.put("category_id", chooseClassifyId);
        params.put("sales_initial", sales_initial);
        params.put("sales_actual", sales_actual);
        params.put("kitchen_status", chooseKitchenStatus);

        params.put("is_discount", is_discount);
        params.put("is_takeout", is_takeout);
        params.put("is_recommend", is_recommend);
        params.put("hot_status", hot_status);
        params.put("send_integral_status", send_integral_status);
        // The pack fee is sent as the raw field text, which may be empty.
        params.put("pack_fee", packagePriceCil.getText());
        params.put("stock_status", stock_status);
        params.put("spec_type", chooseSpecId);

        // Price, stock number and goods_status go into the request only for single spec;
        // multi-spec pricing is left to the spec manager screen opened after adding.
        if ("10".equals(chooseSpecId)) {
            //单规格
            String goods_price = goodsPriceCil.getText();
            if (TextUtils.isEmpty(goods_price)) {
                showToast("请输入菜品价格");
                return;
            }

            // The stock number is required only when the limit is on ("1"), but it is put into
            // params either way, possibly as an empty string.
            String stock_num = stockNumCil.getText();
            if (stock_status.equals("1")) {
                if (TextUtils.isEmpty(stock_num)) {
                    showToast("请输入限制数量");
                    return;
                }
            }

            params.put("stock_num", stock_num);

            params.put("price", goods_price);
            params.put("goods_status", chooseGoodsStatus);
        }

        params.put("is_weigh", chooseWeighStatus);
        // A weighed dish is sent with the fixed unit "斤"; otherwise no unit key is added.
        if ("1".equals(chooseWeighStatus)) {
            params.put("unit", "斤");
        }

        String contentStr = contentEt.getText().toString();
        if (!TextUtils.isEmpty(contentStr)) {
            params.put("content", contentStr);
        }

        // Only imports (initType 3) carry a nonzero stockGoodsId.
        if (stockGoodsId!=0){
            params.put("stock_goods_id", ""+stockGoodsId);
        }

        // goods_id is present only in edit mode, taken from the detail.
        if (!TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        // A local image path wins over netImageUrl: it is uploaded first and its URL replaces
        // "images". Without one, any existing remote URL is sent as it is.
        if (!TextUtils.isEmpty(imagePath)) {
            upLoadSubmit(params);
        } else {
            if (!TextUtils.isEmpty(netImageUrl)) {
                params.put("images", netImageUrl);
            }
            submit(params);
        }
    }

    /**
     * Compressed local path from the picker; it is cleared when a cloud image is chosen, so the
     * two sources do not compete.
     */
    private String imagePath;
    /**
     * Remote image URL from the stock import, the edit detail, or the cloud image screen.
     */
    private String netImageUrl;

    private void upLoadSubmit(Map<String, String> params) {
        // The upload callbacks switch back to the UI thread with runOnUiThread before touching
        // views or calling submit.
        showProgress();

        AliYunOssUpLoadHelper.upLoadFile(imagePath, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
            @Override
            public void onUpLoadSuccess(String requestId, String fileUrl) {
                // The map is filled in before submit, so the request carries the uploaded URL
                // under "images".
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
                        // On failure the progress dialog closes and the raw OSS message is shown;
                        // the user can tap save again to retry the whole upload.
                        hideProgress();
                        showHintDialog(RawMessage);
                    }
                });
            }
        });

    }

    private void submit(Map<String, String> params) {
        showProgress();
        
        // isAdd selects the endpoint: add for initType 1 and 3, update for edit.
        post(isAdd ? Apis.addGoods : Apis.updateGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {

                // Stores the id the server returns, for example a data object with goods_id "42"
                // sets goods_id to "42" for the spec manager call below.
                goods_id = GsonUtils.getStringFromJSON(data,"goods_id");
                
                hideProgress();
                showToast(msg);
                setResult(RESULT_OK);
                // finish() only schedules the close, so the spec manager below still starts from
                // this context, and the caller receives RESULT_OK.
                finish();

                if (isAdd){
                    // Only a newly added multi-spec dish ("20") goes on to spec management; edits
                    // and single-spec adds just close.
                    if (chooseSpecId.equals("20")){//多规格
                        //跳转到规格管理
                        GoodsSpecManagerActivity.startActivity(mContext,goods_id,stock_status);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current image and alias stay as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                    imagePath = localMedia.getCompressPath();
                    GlideHelper.INSTANCE.loadLocalImage(goodsImageIv, "file:///" + imagePath);
                }
                break;
                case 111:
                    // A cloud image replaces the remote URL and clears the local path, so ok()
                    // sends this URL instead of uploading a file.
                    String userImagePath = data.getStringExtra("userImagePath");
                    this.netImageUrl = userImagePath;
                    GlideHelper.INSTANCE.loadImage(goodsImageIv, netImageUrl);

                    //改用云图片，清除本地图片路径
                    imagePath = null;

                    break;
                case 103: {
                    // The scanned text from CaptureActivity's "codedContent" extra is written into
                    // the alias name field.
                    String result = data.getStringExtra("codedContent");
                    goodsAliasNameCil.setText(result);
                }
                break;
            }
        }
    }


    private void initClassifyChoose(int showDialog) {
        // 1 means a user-triggered reload with a progress dialog and an error toast; 0 is the
        // silent load from onCreate.
        if (showDialog == 1) {
            showProgress();
        }
        post(Apis.getGoodsClassList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {

                if (showDialog == 1) {
                    hideProgress();
                }

                // The classify list is kept in a field, then each item is turned into an id/name
                // pair for the chooser, for example id 12 becomes "12".
                classifyList = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> list = new ArrayList<>();

                for (ChooseClassifyBean item : classifyList) {
                    list.add(new CommChooseLayoutListBean("" + item.getId(), item.getName()));
                }

                // Replaces the chooser's items each time the load succeeds.
                classifyCcl.setChooseList(list);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors from the silent load are dropped, and the chooser keeps whatever items it
                // had before.
                if (showDialog == 1) {
                    hideProgress();

                    showToast(errorMessage);
                }
            }
        });
    }
}
