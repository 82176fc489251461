/*
 * Runs the store settings screen: it loads the store's record from the server once, fills the text
 * rows, switches, images and a generated QR code, and lets the user edit each value. Which
 * sections are visible depends on the logged-in user's config, checked once in onCreate. Every
 * edit posts only the changed field or fields to Apis.updateInfo, and the screen is updated only
 * after the server accepts the change. storeInfoBean is the shared state: loadStoreInfo sets it,
 * and the address, key and QR-code handlers read it, so they need a finished load. Picked images
 * come back through onActivityResult, go to OSS, and then their URL is posted.
 */
package com.melrenia.xysmartdr.module.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.LocationInfoBean;
import com.melrenia.xysmartdr.helper.AliYunOssUpLoadHelper;
import com.melrenia.xysmartdr.helper.ImageHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.setting.bean.StoreInfoBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SaveViewToImageUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StoreManagerActivity extends BaseActivity
{

    @BindView(R.id.teaPriceCtl)
    CommTextLayout teaPriceCtl;
    @BindView(R.id.defaultPrintHallLlt)
    LinearLayout   defaultPrintHallLlt;
    @BindView(R.id.offlinePayCodeIv)
    ImageView      offlinePayCodeIv;
    @BindView(R.id.offlinePayCodeLlt)
    RelativeLayout offlinePayCodeLlt;
    @BindView(R.id.iv1)
    ImageView      iv1;
    @BindView(R.id.dadaKeyRlt)
    RelativeLayout dadaKeyRlt;
    @BindView(R.id.dadaKeyTv)
    TextView       dadaKeyTv;
    @BindView(R.id.dadaSecretTv)
    TextView       dadaSecretTv;
    @BindView(R.id.iv2)
    ImageView      iv2;
    @BindView(R.id.waimaiCodeIv)
    ImageView      waimaiCodeIv;
    @BindView(R.id.iv_arrowdd1)
    ImageView      ivArrowdd1;
    @BindView(R.id.orderMessageSw)
    Switch         orderMessageSw;
    @BindView(R.id.orderMessageLlt)
    LinearLayout   orderMessageLlt;
    @BindView(R.id.storeNameCtl)
    CommTextLayout storeNameCtl;
    @BindView(R.id.mobileCtl)
    CommTextLayout mobileCtl;
    @BindView(R.id.addressCtl)
    CommTextLayout addressCtl;
    @BindView(R.id.storeImageIv)
    ImageView      storeImageIv;
    @BindView(R.id.storeImageLlt)
    RelativeLayout storeImageLlt;
    @BindView(R.id.storeDescTv)
    TextView       storeDescTv;
    @BindView(R.id.storeDescLlt)
    LinearLayout   storeDescLlt;
    @BindView(R.id.storeStateSw)
    Switch         storeStateSw;
    @BindView(R.id.distributionStatusSw)
    Switch         distributionStatusSw;
    @BindView(R.id.freightCml)
    CommMenuLayout freightCml;
    @BindView(R.id.waimaiLlt)
    LinearLayout   waimaiLlt;
    @BindView(R.id.defaultPrintHallSw)
    Switch         defaultPrintHallSw;
    /**
     * Null until loadStoreInfo succeeds; if that load fails, the screen finishes when its error
     * dialog is dismissed.
     */
    private StoreInfoBean         storeInfoBean;
    Map<String, String>           params = new HashMap<>();
    @BindView(R.id.ttv)
    TextView                      ttv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        ButterKnife.bind(this);
        //        shopkeeper_model为1时，隐藏默认打印开关、茶位费和收款码
        if (UserHelper.getUser().getConfig().getShopkeeper_model() == 1)
        {
            // Shopkeeper mode 1 hides the print-hall switch, tea fee row and pay-code row whatever
            // can_code says; can_code decides the pay-code row only in the other branches.
            defaultPrintHallLlt.setVisibility(View.GONE);
            teaPriceCtl.setVisibility(View.GONE);
            offlinePayCodeLlt.setVisibility(View.GONE);
        }
        else if (UserHelper.getUser().getConfig().getCan_code() == 1)
        {
            offlinePayCodeLlt.setVisibility(View.VISIBLE);
        }
        else
        {
            offlinePayCodeLlt.setVisibility(View.GONE);
        }
        //订单消息 只能主账号操作
        //        主账号显示订单消息
        if (UserHelper.getUser().getIs_main() == 1)
        {
            orderMessageLlt.setVisibility(View.VISIBLE);
        }
        else
        {
            orderMessageLlt.setVisibility(View.GONE);
        }

        // Listeners are attached before the asynchronous load, and the isPressed guard inside them
        // keeps the setChecked calls in loadStoreInfo's onOk from posting anything.
        initSwitchListener();
        loadStoreInfo();
        // Long-pressing the pay-code row asks for confirmation before clearing. Returning true
        // consumes the long press, so the row's normal click, which opens the image chooser, does
        // not also fire.
        offlinePayCodeLlt.setOnLongClickListener(v -> {
            DialogUtils.showDialog(mContext, "确定清除吗？", new DialogUtils.DialogImpl() {
                @Override
                public void onOk () {
                    clearOfflinePayCode();
                }
            });
            return true;
        });
    }

    /**
     * Encodes the delivery URL as a 600x600 QR bitmap into waimaiCodeIv. An empty URL shows a
     * toast and leaves the previous image; encoding exceptions are only printed.
     */
    private void showQrCode (String waimai_url) {
        if (TextUtils.isEmpty(waimai_url))
        {
            showToast("二维码生成失败，桌号不存在！");
            return;
        }
        //生成二维码
        try
        {
            Bitmap bitmap2 = CodeCreator.createQRCode(waimai_url, 600, 600, null);
            waimaiCodeIv.setImageBitmap(bitmap2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the given view, which is the content of the QR dialog, as an image after XXPermissions
     * grants MANAGE_EXTERNAL_STORAGE. The progress indicator stays up until the save listener
     * reports back.
     */
    private void saveWaimaiCode (View view) {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted (List<String> permissions, boolean all) {
                        showProgress("正在保存文件...");
                        // The file name is the store nickname, the fixed label and a random UUID,
                        // so saving the same store's code twice gives two distinct names.
                        String name = storeInfoBean.getNickname() + " 外卖码-" + UUID.randomUUID();
                        SaveViewToImageUtil.saveViewToImage(mActivity, name, view, (SaveViewToImageUtil.SaveStateListener) isOk -> {
                            // The result is shown 500 ms after the save listener fires, on a
                            // Handler bound to the looper of the thread running that listener.
                            new Handler().postDelayed(() -> {
                                hideProgress();
                                if (isOk)
                                {
                                    showToast("保存成功，请到相册查看！");
                                    // Asks the media scanner to scan the external storage root so
                                    // the new image appears in the gallery.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                }
                                else
                                {
                                    showHintDialog("保存图片失败，请重试！");
                                }
                            }, 500);
                        });
                    }

                    @Override
                    public void onDenied (List<String> permissions, boolean never) {
                        // never is true when the permission was permanently denied; only then does
                        // the user get a toast and the system permission page. An ordinary denial
                        // is only logged.
                        if (never)
                        {
                            LogUtil.e("harlow", "被永久拒绝授权，请手动授予");
                            ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        }
                        else
                        {
                            LogUtil.e("harlow", "获取权限失败");
                        }
                    }
                });

    }

    /**
     * Posts an empty parameter map to fetch the store record. On success it parses the data into
     * storeInfoBean and fills every field from it.
     */
    private void loadStoreInfo () {
        showProgress();
        post(Apis.getStoreInfo, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk (int code, String msg, String data) {
                hideProgress();
                // From here on, storeInfoBean is the copy that editStoreAddress, the key dialog
                // and the QR dialog read.
                storeInfoBean = GsonUtils.jsonToBean(data, StoreInfoBean.class);

                storeNameCtl.setText(storeInfoBean.getNickname());
                mobileCtl.setText(storeInfoBean.getMobile());
                // The address parts are joined with no separator; for example province "A", city
                // "B", district "C" and street "D" show as "ABCD".
                addressCtl.setText(storeInfoBean.getProvince()
                        + storeInfoBean.getCity()
                        + storeInfoBean.getDistrict()
                        + storeInfoBean.getShop_address());
                // The tea fee is displayed as received and is later edited through the text dialog
                // under the field tea_position_fee.
                teaPriceCtl.setText(storeInfoBean.getTea_position_fee());

                // The same "app_key：" and "app_secret：" prefixes are used again when
                // showEditDadaKey updates these labels.
                dadaKeyTv.setText("app_key：" + storeInfoBean.getApp_key());
                dadaSecretTv.setText("app_secret：" + storeInfoBean.getApp_secret());

                showQrCode(storeInfoBean.getWaimai_url());

                GlideHelper.INSTANCE.loadImage(storeImageIv, storeInfoBean.getMain_images());
                GlideHelper.INSTANCE.loadImage(offlinePayCodeIv, storeInfoBean.getCollection_code());
                storeDescTv.setText(storeInfoBean.getContent());

                // A server value of 1 means on; any other value shows the switch off. Each label
                // mirrors its switch as 开 or 关.
                storeStateSw.setChecked(storeInfoBean.getState() == 1);
                storeStateSw.setText(storeStateSw.isChecked() ? "开" : "关");

                distributionStatusSw.setChecked(storeInfoBean.getDistribution_status() == 1);
                distributionStatusSw.setText(distributionStatusSw.isChecked() ? "开" : "关");

                defaultPrintHallSw.setChecked(storeInfoBean.getIs_select_hall() == 1);
                defaultPrintHallSw.setText(defaultPrintHallSw.isChecked() ? "开" : "关");

                orderMessageSw.setChecked(storeInfoBean.getOrder_broadcast() == 1);
                orderMessageSw.setText(orderMessageSw.isChecked() ? "开" : "关");

            }

            @Override
            public void onError (int errorCode, String errorMessage) {
                hideProgress();
                // Without store data the screen cannot work, so the activity finishes once the
                // error dialog is dismissed.
                showHintDialog(errorMessage).setOnDismissListener(dialog -> {
                    finish();
                });
            }
        });
    }

    /**
     * Copies the current address and coordinates from storeInfoBean into a LocationInfoBean that
     * prefills SetAddressActivity. Request code 101 routes the chosen location back to
     * updateAddress through onActivityResult.
     */
    private void editStoreAddress () {
        LocationInfoBean locationInfoBean = new LocationInfoBean();
        locationInfoBean.province = storeInfoBean.getProvince();
        locationInfoBean.city = storeInfoBean.getCity();
        locationInfoBean.district = storeInfoBean.getDistrict();
        locationInfoBean.address = storeInfoBean.getShop_address();
        locationInfoBean.lat = storeInfoBean.getLat();
        locationInfoBean.lng = storeInfoBean.getLng();
        SetAddressActivity.startActivityForResult(mActivity, locationInfoBean, 101);
    }

    /**
     * Each switch refreshes its own 开/关 label and posts "1" or "0" under its server field name.
     */
    private void initSwitchListener () {
        storeStateSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is false when setChecked is called from code, so only real taps post. This
            // also stops the rollback in change() from posting again.
            if (!buttonView.isPressed()) return;
            storeStateSw.setText(isChecked ? "开" : "关");
            change("state", isChecked, storeStateSw);
        });
        distributionStatusSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            distributionStatusSw.setText(isChecked ? "开" : "关");
            change("distribution_status", isChecked, distributionStatusSw);
        });
        defaultPrintHallSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            defaultPrintHallSw.setText(isChecked ? "开" : "关");
            change("is_select_hall", isChecked, defaultPrintHallSw);
        });
        orderMessageSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            orderMessageSw.setText(isChecked ? "开" : "关");
            change("order_broadcast", isChecked, orderMessageSw);
        });
    }

    /**
     * Dispatches taps on the bound rows. Text rows open showEditDialog with the server field name
     * to post under; the picture rows start an image picker; the time and freight rows open their
     * own screens.
     */
    @OnClick({R.id.offlinePayCodeLlt, R.id.waimaiCodeIv, R.id.storeImageLlt, R.id.storeStateTimeCml, R.id.storeDescLlt, R.id.freightCml, R.id.teaPriceCtl, R.id.storeNameCtl, R.id.mobileCtl, R.id.addressCtl, R.id.dadaKeyRlt})
    public void onViewClicked (View view) {
        // clickQuick receives every tap before the switch runs.
        clickQuick(view);
        switch (view.getId())
        {
            case R.id.addressCtl:
                editStoreAddress();
                break;
            case R.id.dadaKeyRlt:
                // The key and secret are edited together and prefilled from the loaded
                // storeInfoBean values.
                showEditDadaKey("key：", "secret：", "配置达达配送key", storeInfoBean.getApp_key(), storeInfoBean.getApp_secret());
                break;
            case R.id.freightCml:
                startActivity(FreightActivity.class);
                break;
            case R.id.mobileCtl:
                showEditDialog(1, "mobile", "输入店铺电话", mobileCtl.getTextView(), InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.offlinePayCodeLlt:
                // Pay-code picks use request code 100. The store image below uses the chooser's
                // other overload and is handled under PictureConfig.CHOOSE_REQUEST.
                ImageHelper.showImageChoose(mActivity, false, 100);
                break;
            case R.id.storeDescLlt:
                showEditDialog(2, "content", "编辑店铺介绍", storeDescTv, InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.storeImageLlt:
                ImageHelper.showImageChoose(mActivity, true);
                break;
            case R.id.storeNameCtl:
                showEditDialog(1, "nickname", "输入店铺名称", storeNameCtl.getTextView(), InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.storeStateTimeCml:
                startActivity(StoreStateTimeActivity.class);
                break;
            case R.id.teaPriceCtl:
                // The tea fee input accepts decimal and signed numbers, for example 2.5.
                showEditDialog(1, "tea_position_fee", "输入茶位费", teaPriceCtl.getTextView(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case R.id.waimaiCodeIv:

                // The dialog builds its QR from the same waimai_url as the inline code, and its
                // save callback passes the dialog's content view to saveWaimaiCode.
                DialogUtils.showWaimaiQrCodeDialog(mContext, storeInfoBean.getNickname(), storeInfoBean.getWaimai_url(), new DialogUtils.DialogSaveViewImpl() {
                    @Override
                    public void onSave (View contentView) {
                        saveWaimaiCode(contentView);
                    }
                });
                break;
        }
    }

    /**
     * Opens a two-field dialog. On confirm it posts app_key and app_secret in one request, and
     * only a successful reply rewrites both labels.
     */
    private void showEditDadaKey (String titleLeft, String titleRight, String title, String leftText, String rightText) {
        DialogUtils.showEditTwoText(mContext, titleLeft, titleRight, title, leftText, rightText, new DialogUtils.DialogTwoTextEditImpl() {
            @Override
            public void onEdit (String key, String secret) {
                Map<String, String> params = new HashMap<>();
                params.put("app_key", key);
                params.put("app_secret", secret);
                showProgress();
                post(Apis.updateInfo, params, new OnRequestCallBack() {
                    @Override
                    public void onOk (int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        dadaKeyTv.setText("app_key：" + key);
                        dadaSecretTv.setText("app_secret：" + secret);
                    }

                    @Override
                    public void onError (int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Handles only RESULT_OK results. For both image codes it takes the first selected item's
     * compressed path and shows that local file at once. It then uploads the file, so the preview
     * appears before the server has the new image.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String newPath = selectList.get(0).getCompressPath();
                    GlideHelper.INSTANCE.loadImage(storeImageIv, "file:///" + newPath);
                    // The field name chosen here decides which store property the uploaded URL is
                    // saved to.
                    upLoadImage("main_images", newPath);
                    break;
                case 100:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    String newPath1 = selectList1.get(0).getCompressPath();
                    GlideHelper.INSTANCE.loadImage(offlinePayCodeIv, "file:///" + newPath1);
                    upLoadImage("collection_code", newPath1);
                    break;
                case 101:
                    // Result 101 carries the chosen location as the serializable extra
                    // "locationInfoBean".
                    LocationInfoBean locationInfoBean = (LocationInfoBean) data.getSerializableExtra("locationInfoBean");
                    updateAddress(locationInfoBean);
                    break;
            }
        }
    }

    /**
     * Posts all six address fields together; lat and lng are turned into strings by appending "".
     * On success it refreshes the address row and copies the values into storeInfoBean, so the
     * next address edit starts from the saved location.
     */
    private void updateAddress (LocationInfoBean locationInfoBean) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("province", locationInfoBean.province);
        params.put("city", locationInfoBean.city);
        params.put("district", locationInfoBean.district);
        params.put("lat", locationInfoBean.lat + "");
        params.put("lng", locationInfoBean.lng + "");
        params.put("shop_address", locationInfoBean.address);
        post(Apis.updateInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk (int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                addressCtl.setText(locationInfoBean.province
                        + locationInfoBean.city
                        + locationInfoBean.district
                        + locationInfoBean.address);
                storeInfoBean.setProvince(locationInfoBean.province);
                storeInfoBean.setCity(locationInfoBean.city);
                storeInfoBean.setDistrict(locationInfoBean.district);
                storeInfoBean.setShop_address(locationInfoBean.address);
                storeInfoBean.setLat(locationInfoBean.lat);
                storeInfoBean.setLng(locationInfoBean.lng);
            }

            @Override
            public void onError (int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Works in two steps: the local file goes to Aliyun OSS, and the returned file URL is posted
     * under paramsName. The progress indicator stays up until the second step answers or the
     * upload fails.
     */
    private void upLoadImage (String paramsName, String imgPath) {
        showProgress();
        AliYunOssUpLoadHelper.upLoadFile(imgPath, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
            @Override
            public void onUpLoadSuccess (String requestId, String fileUrl) {
                Map<String, String> params = new HashMap<>();
                params.put(paramsName, fileUrl);
                post(Apis.updateInfo, params, new OnRequestCallBack() {
                    @Override
                    public void onOk (int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                    }

                    @Override
                    public void onError (int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }

            @Override
            public void onUpLoadFail (String ErrorCode, String RawMessage) {
                // The upload failure callback switches to the UI thread through runOnUiThread
                // before it touches the progress indicator or the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        hideProgress();
                        showHintDialog(RawMessage);
                    }
                });
            }
        });
    }

    /**
     * Posts a switch's new state as "1" or "0". The switch already shows the new state, so success
     * only needs a toast.
     */
    private void change (String paramsName, boolean value, Switch switchh) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put(paramsName, value ? "1" : "0");
        post(Apis.updateInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk (int code, String msg, String data) {
                hideProgress();
                showToast(msg);
            }

            @Override
            public void onError (int errorCode, String errorMessage) {
                hideProgress();
                // On failure the switch and its label go back to the previous state; for example,
                // a failed attempt to turn it on sets it unchecked with the label 关. This
                // setChecked does not post again because the switch is not pressed.
                switchh.setChecked(!value);
                switchh.setText(!value ? "开" : "关");
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Posting an empty collection_code clears the pay code on the server; on success the image
     * shows the add_photos placeholder again.
     */
    private void clearOfflinePayCode () {
        Map<String, String> params = new HashMap<>();
        params.put("collection_code", "");
        post(Apis.updateInfo, params, new OnRequestCallBack() {
            @Override
            public void onOk (int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                offlinePayCodeIv.setImageResource(R.mipmap.add_photos);
            }

            @Override
            public void onError (int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Prefills the dialog with the target TextView's current text and posts the confirmed text
     * under paramsName. The same TextView is rewritten only after the server accepts the change.
     * Callers with a CommTextLayout pass its inner TextView, and editType is passed straight
     * through to DialogUtils.
     */
    private void showEditDialog (int editType, String paramsName, String title, TextView commTextLayout, int inputType) {
        DialogUtils.showEditDialog(mContext, editType, title, commTextLayout.getText().toString(), inputType,
                (text) -> {
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(paramsName, text);
                    post(Apis.updateInfo, params, new OnRequestCallBack() {
                        @Override
                        public void onOk (int code, String msg, String data) {
                            hideProgress();
                            showToast(msg);
                            commTextLayout.setText(text);
                        }

                        @Override
                        public void onError (int errorCode, String errorMessage) {
                            hideProgress();
                            showHintDialog(errorMessage);
                        }
                    });
                });
    }

}
