/*
 * Screen for managing a store's takeout settings. On create it fetches the store record once,
 * fills the address, key and secret labels, ordering QR code, delivery switch and minimum price
 * from it, and caches it in storeInfoBean for later handlers. Each edit (switch toggle, price
 * dialog, or an address picked in SetAddressActivity) posts only the changed fields to
 * Apis.updateInfo, and the screen changes only in the success callback. Address editing leaves
 * through startActivityForResult with request code 101 and returns through onActivityResult to
 * updateAddress. Sharing fetches the share text from the server, then loads the image off the main
 * thread before handing it to WeiXinApiHelper.
 */
package com.melrenia.xysmartdr.module.home;

import android.content.DialogInterface;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.material.button.MaterialButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.LocationInfoBean;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.setting.FreightActivity;
import com.melrenia.xysmartdr.module.setting.SetAddressActivity;
import com.melrenia.xysmartdr.module.setting.bean.StoreInfoBean;
import com.melrenia.xysmartdr.module.table.OrderQrCodeDetailActivity;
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
import java.util.concurrent.ExecutionException;

/**
 * 外卖管理
 */
public class TakeOutManagerActivity extends BaseActivity {

    @BindView(R.id.distributionStatusSw)
    Switch distributionStatusSw;
    @BindView(R.id.freightCml)
    CommMenuLayout freightCml;
    @BindView(R.id.ttv)
    TextView ttv;
    @BindView(R.id.iv_arrowdd1)
    ImageView ivArrowdd1;
    @BindView(R.id.dadaKeyTv)
    TextView dadaKeyTv;
    @BindView(R.id.dadaSecretTv)
    TextView dadaSecretTv;
    @BindView(R.id.dadaKeyRlt)
    RelativeLayout dadaKeyRlt;
    @BindView(R.id.waimaiCodeIv)
    ImageView waimaiCodeIv;
    @BindView(R.id.waimaiLlt)
    LinearLayout waimaiLlt;
    @BindView(R.id.addressCtl)
    CommTextLayout addressCtl;
    @BindView(R.id.minimumDistributionPriceCtl)
    CommTextLayout minimumDistributionPriceCtl;
    @BindView(R.id.downloadBtn)
    MaterialButton downloadBtn;

    /**
     * Store record from the last successful getStoreInfo call; it is null until that call
     * succeeds. The click handlers that read it (address edit, QR detail, save name) therefore
     * depend on the load having finished. updateAddress keeps its address fields in step with what
     * the server accepted.
     */
    private StoreInfoBean storeInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_manager);
        ButterKnife.bind(this);

        // The isPressed check filters out changes made by code, such as setChecked in
        // loadStoreInfo or the rollback in change. Only a user tap sends an update request.
        distributionStatusSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            distributionStatusSw.setText(isChecked ? "开" : "关");
            change("distribution_status", isChecked, distributionStatusSw);
        });
        loadStoreInfo();
    }

    /**
     * Sends one boolean setting as "1" or "0" under paramsName. The switch has already flipped
     * when this runs, so on error it is set back to the opposite of isChecked and its label is
     * restored. That setChecked call is not a press, so the listener does not fire a second
     * request.
     */
    private void change(String paramsName, boolean isChecked, Switch sw) {
        showProgress();
        Map map = new HashMap();
        map.put(paramsName, isChecked ? "1" : "0");
        post(Apis.updateInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int status, String msg, String data) {
                hideProgress();
                showToast(msg);
            }

            @Override
            public void onError(int status, String msg) {
                hideProgress();
                sw.setChecked(!isChecked);
                sw.setText(!isChecked ? "开" : "关");
                showHintDialog(msg);
            }
        });
    }

    /**
     * Fetches the store record and fills every view from it. On error, dismissing the hint dialog
     * closes the screen, because the other handlers read storeInfoBean and it would stay null.
     */
    private void loadStoreInfo() {
        showProgress();
        post(Apis.getStoreInfo, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int status, String msg, String data) {
                hideProgress();
                storeInfoBean = GsonUtils.jsonToBean(data, StoreInfoBean.class);
                // The shown address is the four parts joined with no separator (province + city +
                // district + street). updateAddress builds the same string so the label looks the
                // same after an edit.
                addressCtl.setText(storeInfoBean.getProvince() + storeInfoBean.getCity() + storeInfoBean.getDistrict() + storeInfoBean.getShop_address());
                dadaKeyTv.setText("app_key：" + storeInfoBean.getApp_key());
                dadaSecretTv.setText("app_secret：" + storeInfoBean.getApp_secret());
                showQrCode(storeInfoBean.getWaimai_url());

                // A delivery_service_status of 1 shows the takeout section and any other value
                // hides it. Only when the section is shown is an empty shop address prompted for,
                // with an offer to open the address editor.
                if (storeInfoBean.getDelivery_service_status() == 1) {
                    waimaiLlt.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(storeInfoBean.getShop_address())) {
                        DialogUtils.showDialog(mContext, "您当前店铺地址未填写，将影响外卖配送费配置，请修改店铺地址", "立即修改", "取消", false, new DialogUtils.DialogImpl() {
                            @Override
                            public void onOk() {
                                editStoreAddress();
                            }
                        });
                    }
                } else {
                    waimaiLlt.setVisibility(View.GONE);
                }
                // The listener is already attached here, but the isPressed check keeps this
                // programmatic change from posting an update.
                distributionStatusSw.setChecked(storeInfoBean.getDistribution_status() == 1);
                distributionStatusSw.setText(distributionStatusSw.isChecked() ? "开" : "关");

                minimumDistributionPriceCtl.setText(storeInfoBean.getMinimum_distribution_price());
            }

            @Override
            public void onError(int status, String msg) {
                hideProgress();
                showHintDialog(msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    private void editStoreAddress() {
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
     * Renders the URL into a 600x600 QR bitmap on the image view. An empty URL only shows a toast
     * and leaves the view unchanged, and an encoding exception is printed and otherwise ignored.
     */
    private void showQrCode(String shortUrl) {
        if (TextUtils.isEmpty(shortUrl)) {
            showToast("二维码生成失败，桌号不存在！");
            return;
        }
        try {
            Bitmap bitmap = CodeCreator.createQRCode(shortUrl, 600, 600, null);
            waimaiCodeIv.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for all-files storage access and, once granted, saves the given view as an image. The
     * file name is the store nickname plus a random UUID, so repeated saves get distinct names.
     */
    private void saveWaimaiCode(View view) {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        showProgress("正在保存文件...");
                        String shopName = storeInfoBean.getNickname() + " 外卖码-" + UUID.randomUUID();
                        SaveViewToImageUtil.saveViewToImage(mActivity, shopName, view, new SaveViewToImageUtil.SaveStateListener() {
                            @Override
                            public void saveState(boolean isOk) {
                                // The result is reported after a 500 ms delay through a new
                                // Handler. On success, a media-scan broadcast over the external
                                // storage root is sent so the saved image can be found by media
                                // browsing apps.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (isOk) {
                                            showToast("保存成功，请到相册查看！");
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        } else {
                                            showHintDialog("保存图片失败，请重试！");
                                        }
                                    }
                                }, 500);

                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A value of true for never means the request was blocked permanently, so
                        // the permission settings page is opened instead. A plain denial is only
                        // logged.
                        if (never) {
                            LogUtil.e("perm", "被永久拒绝授权，请手动授予");
                            ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");

                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            LogUtil.e("perm", "获取权限失败");
                        }
                    }
                });
    }

    /**
     * One handler serves every clickable view, and clickQuick runs before the dispatch. The QR
     * image and the download button both open the QR detail screen with the takeout URL read from
     * storeInfoBean, which relies on the store load having succeeded.
     */
    @OnClick({R.id.addressCtl, R.id.freightCml, R.id.waimaiCodeIv, R.id.minimumDistributionPriceCtl, R.id.shareUrlCml, R.id.downloadBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.addressCtl:
                editStoreAddress();
                break;
            case R.id.freightCml:
                startActivity(FreightActivity.class);
                break;
            case R.id.shareUrlCml:
                share();
                break;
            case R.id.waimaiCodeIv:
            case R.id.downloadBtn:
                OrderQrCodeDetailActivity.startActivity(mContext, storeInfoBean.getWaimai_url());
                break;
            case R.id.minimumDistributionPriceCtl:
                // Type 1 and the numeric flags let the dialog accept signed decimals such as 12.5.
                // The entered text is posted as typed.
                showEditDialog(1, "minimum_distribution_price", "输入起送价", minimumDistributionPriceCtl.getTextView(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
        }
    }

    /**
     * Fetches title, content, url and images from shareWaimai. The image URL is then loaded in a
     * new thread because FutureTarget.get blocks until Glide finishes, and the bitmap is requested
     * at 200x200. If the load fails or is interrupted, the exception is printed and nothing is
     * shared.
     */
    private void share() {
        showProgress();
        post(Apis.shareWaimai, new HashMap(), new OnRequestCallBack() {
            @Override
            public void onOk(int status, String msg, String data) {
                hideProgress();
                String title = GsonUtils.getStringFromJSON(data, "title");
                String content = GsonUtils.getStringFromJSON(data, "content");
                String url = GsonUtils.getStringFromJSON(data, "url");
                String images = GsonUtils.getStringFromJSON(data, "images");

                // 在后台线程加载分享图片，再发起微信分享
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FutureTarget<Bitmap> submit = Glide.with(getApplicationContext())
                                .asBitmap().load(images).submit(200, 200);
                        try {
                            Bitmap bitmap = submit.get();
                            WeiXinApiHelper.INSTANCE.shareWaiMaiImage(mContext, title, content, bitmap, url);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(int status, String msg) {
                hideProgress();
                showHintDialog(msg);
            }
        });
    }

    /**
     * Opens an edit dialog prefilled with the view's current text and posts the entered text under
     * paramsName. The view is updated only after the server accepts the value, so a failed request
     * leaves the old value shown. storeInfoBean is not changed here.
     */
    private void showEditDialog(int type, String paramsName, String title, TextView commTextLayout, int inputType) {
        DialogUtils.showEditDialog(mContext, type, title, commTextLayout.getText().toString(), inputType, text -> {
            showProgress();
            Map map = new HashMap();
            map.put(paramsName, text);
            post(Apis.updateInfo, map, new OnRequestCallBack() {
                @Override
                public void onOk(int status, String msg, String data) {
                    hideProgress();
                    showToast(msg);
                    commTextLayout.setText(text);
                }

                @Override
                public void onError(int status, String msg) {
                    hideProgress();
                    showHintDialog(msg);
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 101, the code editStoreAddress uses, is handled. A
        // cancelled pick leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                LocationInfoBean locationInfoBean = (LocationInfoBean) data.getSerializableExtra("locationInfoBean");
                updateAddress(locationInfoBean);
            }
        }
    }

    /**
     * Posts all six address fields in one request, with lat and lng turned into strings by
     * concatenation. On success, both the label and the cached storeInfoBean are updated, so a
     * later editStoreAddress starts from the new address.
     */
    private void updateAddress(LocationInfoBean bean) {
        showProgress();
        Map map = new HashMap();
        map.put("province", bean.province);
        map.put("city", bean.city);
        map.put("district", bean.district);
        map.put("lat", "" + bean.lat);
        map.put("lng", "" + bean.lng);
        map.put("shop_address", bean.address);
        post(Apis.updateInfo, map, new OnRequestCallBack() {
            @Override
            public void onOk(int status, String msg, String data) {
                hideProgress();
                showToast(msg);
                addressCtl.setText(bean.province + bean.city + bean.district + bean.address);
                storeInfoBean.setProvince(bean.province);
                storeInfoBean.setCity(bean.city);
                storeInfoBean.setDistrict(bean.district);
                storeInfoBean.setShop_address(bean.address);
                storeInfoBean.setLat(bean.lat);
                storeInfoBean.setLng(bean.lng);
            }

            @Override
            public void onError(int status, String msg) {
                hideProgress();
                showHintDialog(msg);
            }
        });
    }

}
