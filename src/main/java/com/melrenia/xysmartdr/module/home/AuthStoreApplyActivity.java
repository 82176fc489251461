/*
 * Drives a store certification form: it fetches the store's audit record, sets the screen to a
 * read-only, confirm or editable state by audit_status, and lets the user pick and upload each
 * required photo before submitting. One AuthInfoBean held in authInfoBean is the shared state. The
 * phone watcher, the merchant-mode radios, the bank event, the address dialog and the picture
 * uploads each write into it and save it as JSON under the preference key "authInfoBean" as a
 * draft. loadAuthInfo replaces the bean with the server copy, or with that draft when the store
 * was never certified. It then checks a merchant-mode radio and calls setData to fill the views.
 * Each picture upload returns a file id and an image URL for its picture type; submit checks the
 * fields in a fixed order, posts the ids and URLs, and then reloads the audit record.
 */
package com.melrenia.xysmartdr.module.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.dialog.ChooseAuthPicDialog;
import com.melrenia.xysmartdr.event.ChooseBankEvent;
import com.melrenia.xysmartdr.helper.AliYunOssUpLoadHelper;
import com.melrenia.xysmartdr.helper.ImageHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.home.bean.AuthInfoBean;
import com.melrenia.xysmartdr.module.home.bean.BankCodeBean;
import com.melrenia.xysmartdr.module.setting.bean.StoreInfoBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SPUtil;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthStoreApplyActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.storeNameCtl)
    CommTextLayout storeNameCtl;
    @BindView(R.id.storeAddressCtl)
    CommTextLayout storeAddressCtl;
    @BindView(R.id.licenseTv)
    TextView licenseTv;
    @BindView(R.id.licenseIv)
    ImageView licenseIv;
    @BindView(R.id.licenseLlt)
    LinearLayout licenseLlt;
    @BindView(R.id.faceImageIv)
    ImageView faceImageIv;
    @BindView(R.id.faceImageTv)
    TextView faceImageTv;
    @BindView(R.id.faceImageLlt)
    LinearLayout faceImageLlt;
    @BindView(R.id.bankCodeCtl)
    CommTextLayout bankCodeCtl;
    @BindView(R.id.foodBusinessIv)
    ImageView foodBusinessIv;
    @BindView(R.id.foodBusinessTv)
    TextView foodBusinessTv;
    @BindView(R.id.foodBusinessLlt)
    LinearLayout foodBusinessLlt;
    @BindView(R.id.idCardFrontLlt)
    LinearLayout idCardFrontLlt;
    @BindView(R.id.idCardBackLlt)
    LinearLayout idCardBackLlt;
    @BindView(R.id.idCardHoldLlt)
    LinearLayout idCardHoldLlt;
    @BindView(R.id.environmentLlt)
    LinearLayout environmentLlt;
    @BindView(R.id.phoneCil)
    CommInputLayout phoneCil;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.idCardFrontTv)
    TextView idCardFrontTv;
    @BindView(R.id.idCardFrontIv)
    ImageView idCardFrontIv;
    @BindView(R.id.idCardBackTv)
    TextView idCardBackTv;
    @BindView(R.id.idCardBackIv)
    ImageView idCardBackIv;
    @BindView(R.id.idCardHoldTv)
    TextView idCardHoldTv;
    @BindView(R.id.idCardHoldIv)
    ImageView idCardHoldIv;
    @BindView(R.id.environmentIv)
    ImageView environmentIv;
    @BindView(R.id.environmentTv)
    TextView environmentTv;
    @BindView(R.id.bankIv)
    ImageView bankIv;
    @BindView(R.id.bankTv)
    TextView bankTv;
    @BindView(R.id.remarksTv)
    TextView remarksTv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Working copy of the application. Each loadAuthInfo response replaces the whole object, or
     * the saved draft does for status "3", so listeners and callbacks must read this field when
     * they run rather than hold an older instance.
     */
    private AuthInfoBean authInfoBean;
    @BindView(R.id.locationPicIv)
    ImageView locationPicIv;
    @BindView(R.id.locationPicLlt)
    LinearLayout locationPicLlt;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;

    @BindView(R.id.merModeRadioGroup)
    RadioGroup merModeRadioGroup;
    @BindView(R.id.licenseRb)
    RadioButton licenseRb;
    @BindView(R.id.noLicenseRb)
    RadioButton noLicenseRb;
    @BindView(R.id.bankLlt)
    LinearLayout bankLlt;

    /**
     * Order matters here. Views are bound before the listeners are attached, and the listeners
     * exist before loadAuthInfo runs, so the setChecked calls in its response already relabel the
     * form and set merMode. The EventBus registration pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_store_apply);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        authInfoBean = new AuthInfoBean();

        phoneCil.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each keystroke drops the pending save and schedules a new one. Typing
                // three digits in quick succession writes the draft once, 300 ms after the last
                // key. removeCallbacksAndMessages(null) clears everything queued on this handler,
                // which is used only for this save.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Editable is the field's live text, so it holds whatever was typed by
                        // the time the delayed task runs.
                        String phone = editable.toString();
                        authInfoBean.setPhone(phone);
                        SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
                    }
                }, 300);
            }
        });

        merModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No-licence mode (merMode "2") shows the hand-held ID card section, hides the
                // licence section and relabels the photo captions for the payee. Licence mode
                // (merMode "1") does the reverse. The else branch does not touch the phone label
                // or the tv5 and tv8 captions, so they keep whatever text they last had.
                if (checkedId == R.id.noLicenseRb) {
                    //无证状态
                    idCardHoldLlt.setVisibility(View.VISIBLE);
                    licenseLlt.setVisibility(View.GONE);

                    phoneCil.setKey("收款人手机号");
                    tv3.setText("收款人身份证人像面");
                    tv4.setText("收款人身份证国徽面");
                    tv8.setText("收款人手持身份证照");
                    tv5.setText("收款人银行卡照");
                    tv7.setText("收款人和店内经营场景合照");
                    authInfoBean.setMerMode("2");
                } else {
                    idCardHoldLlt.setVisibility(View.GONE);
                    licenseLlt.setVisibility(View.VISIBLE);

                    tv3.setText("法人身份证人像面");
                    tv4.setText("法人身份证国徽面");
                    tv7.setText("店内经营场景照");
                    authInfoBean.setMerMode("1");
                }
                // isPressed is true when the change comes from the user's touch and false for the
                // setChecked calls in loadAuthInfo. Only a user's choice is therefore saved to the
                // draft, and a reload relabels the form without rewriting it.
                if (noLicenseRb.isPressed() || licenseRb.isPressed()) {
                    SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
                }
            }
        });

        loadAuthInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created when the activity is constructed, so the debounced phone save runs on the thread
     * whose looper was current then, which for an activity is the main thread.
     */
    Handler handler = new Handler();

    /**
     * Last bank branch received through ChooseBankEvent; only its branch name and union code are
     * copied into authInfoBean.
     */
    private BankCodeBean bankCodeBean;

    /**
     * Delivered on the main thread because it writes to bankCodeCtl. The union code is stored as
     * bankCode, which submit checks, and the branch name as bankCodeName, which is shown and sent.
     * The draft is then saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseBankEvent event) {
        bankCodeBean = event.getBankCodeBean();
        bankCodeCtl.setText(bankCodeBean.getBranchName());
        authInfoBean.setBankCode(bankCodeBean.getUnionCode());
        authInfoBean.setBankCodeName(bankCodeBean.getBranchName());
        SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
    }

    /**
     * Fetches the audit record and maps audit_status to a screen state. "0" locks the form and
     * disables submit. "4" locks the form but leaves submit enabled to open the confirmation page.
     * "1" locks the form and hides submit. "2" unlocks it and shows the server's remarks. "3"
     * unlocks it and restores the saved draft. Any failure shows the message and closes the
     * activity once the dialog is dismissed.
     */
    private void loadAuthInfo() {
        showProgress();
        post(Apis.getAudit, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                authInfoBean = GsonUtils.jsonToBean(data, AuthInfoBean.class);
                switch (authInfoBean.getAudit_status()) {
                    case "0":
                        //待审核
                        titleLayout.setTitle("认证中");
                        isClick(false);
                        submitBtn.setEnabled(false);
                        submitBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_gray_bg_r4));
                        submitBtn.setText("认证中，请耐心等候");
                        remarksTv.setText("");

                        break;
                    case "4":
                        //待确认
                        isClick(false);
                        submitBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue_bg_r4));
                        submitBtn.setText("点击确认");
                        titleLayout.setTitle("认证待确认");
                        submitBtn.setEnabled(true);

                        showToast("资料已经审核完毕，请点击确认，根据提示使用微信扫码确认");
                        break;
                    case "1":
                        //审核成功
                        isClick(false);
                        titleLayout.setTitle("店铺已认证");
                        submitBtn.setVisibility(View.GONE);
                        remarksTv.setText("审核意见：店铺已通过认证！");
                        remarksTv.setTextColor(ContextCompat.getColor(mContext, R.color.textBlack));
                        break;
                    case "2":
                        //审核失败，可以修改
                        titleLayout.setTitle("认证不通过");
                        isClick(true);
                        remarksTv.setText("审核意见：认证不通过。" + authInfoBean.getRemarks());
                        submitBtn.setText("重新提交审核");
                        remarksTv.setTextColor(ContextCompat.getColor(mContext, R.color.textRed));
                        break;
                    case "3":
                        //未认证
                        isClick(true);
                        // Only a never-certified store gets the draft. The server copy is dropped
                        // in favour of the saved JSON, and it stays whenever deserialization
                        // returns null.
                        AuthInfoBean authInfoBean_sp = GsonUtils.deSerializedFromJson(SPUtil.getString("authInfoBean", ""), AuthInfoBean.class);
                        if (authInfoBean_sp != null) {
                            authInfoBean = authInfoBean_sp;
                        }
                        break;
                }
                LogUtil.e("tester", "authInfoBean.getMerMode()=" + authInfoBean.getMerMode());
                // Checking a radio fires the checked-change listener when the selection changes,
                // and the listener relabels the form and writes merMode back. An unknown or
                // missing merMode selects the licence button.
                if ("1".equals(authInfoBean.getMerMode())) {
                    licenseRb.setChecked(true);

                } else if ("2".equals(authInfoBean.getMerMode())) {
                    noLicenseRb.setChecked(true);
                } else {
                    licenseRb.setChecked(true);
                }


                // setData runs after the radio is checked, so the views are filled from the bean
                // after any merMode update.
                setData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Closing on dismiss means the form is never left open without a loaded record.
                hideProgress();
                showHintDialog(errorMessage).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Copies the bean into the views. A missing store name is taken from the logged-in user's shop
     * config and written into the bean, while a missing address is fetched from the store profile
     * instead. For status "3" it stops before the photos, so the image views are not filled from
     * the bean even when a restored draft holds URLs.
     */
    private void setData() {
        if (isEmpty(authInfoBean.getName())) {
            authInfoBean.setName(UserHelper.getUser().getConfig().getShop_name());
        }
        storeNameCtl.setText(authInfoBean.getName());
        if (TextUtils.isEmpty(authInfoBean.getAddress())) {
            loadStoreInfo();
        } else {
            storeAddressCtl.setText(authInfoBean.getAddress());
        }

        phoneCil.setText(authInfoBean.getPhone());
        bankCodeCtl.setText(authInfoBean.getBankCodeName());

        if (authInfoBean.getAudit_status().equals("3")) {
            return;
        }

        loadImage(idCardFrontIv, authInfoBean.getIdCardFront_url());
        loadImage(idCardBackIv, authInfoBean.getIdCardBack_url());
        loadImage(idCardHoldIv, authInfoBean.getIdCardHold_url());
        loadImage(licenseIv, authInfoBean.getBusiness_license_images());
        loadImage(environmentIv, authInfoBean.getEnvironment_url());
        loadImage(faceImageIv, authInfoBean.getFacade_images());
        loadImage(bankIv, authInfoBean.getBank_url());
        loadImage(foodBusinessIv, authInfoBean.getFood_business_license());
        loadImage(locationPicIv, authInfoBean.getMapLocal_url());
    }

    /**
     * Builds the address as province + city + district + street with no separators, and only when
     * the street part is non-empty. The text goes to the view only, not to authInfoBean; submit
     * reads the address from storeAddressCtl, so it is still sent. A failure closes the activity,
     * as in loadAuthInfo.
     */
    private void loadStoreInfo() {
        showProgress();
        post(Apis.getStoreInfo, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();

                StoreInfoBean storeInfoBean = GsonUtils.jsonToBean(data, StoreInfoBean.class);
                if (!TextUtils.isEmpty(storeInfoBean.getShop_address())) {
                    storeAddressCtl.setText(storeInfoBean.getProvince() + storeInfoBean.getCity() + storeInfoBean.getDistrict() + storeInfoBean.getShop_address());
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * A null URL leaves the image view as it is; any other value, including an empty one, goes to
     * Glide.
     */
    private void loadImage(ImageView iv, String url) {
        if (url == null) {
            return;
        }
        GlideHelper.INSTANCE.loadImage(iv, url);
    }

    /**
     * Enables or disables the form's inputs together: true for statuses "2" and "3", false for
     * "0", "1" and "4". The store name view is not in the list.
     */
    private void isClick(boolean isClick) {
        storeAddressCtl.setEnabled(isClick);
        licenseLlt.setEnabled(isClick);
        faceImageLlt.setEnabled(isClick);
        bankCodeCtl.setEnabled(isClick);
        foodBusinessLlt.setEnabled(isClick);
        idCardFrontLlt.setEnabled(isClick);
        idCardBackLlt.setEnabled(isClick);
        idCardHoldLlt.setEnabled(isClick);
        environmentLlt.setEnabled(isClick);
        phoneCil.getEditText().setEnabled(isClick);
        licenseRb.setEnabled(isClick);
        noLicenseRb.setEnabled(isClick);
        bankLlt.setEnabled(isClick);
        locationPicLlt.setEnabled(isClick);
    }


    /**
     * Each picture area opens the example dialog with its picture type as the request code: 1 ID
     * front, 2 ID back, 5 licence, 7 environment, 8 storefront, 14 bank card, 16 location
     * screenshot, 17 hand-held ID. onActivityResult pads that code and upLoadPayImage maps it back
     * to bean fields. Ids listed in the annotation that have no case here do nothing when clicked.
     */
    @OnClick({R.id.licenseIv, R.id.faceImageIv, R.id.bankCodeCtl, R.id.foodBusinessIv, R.id.idCardFrontIv, R.id.idCardBackIv, R.id.idCardHoldIv, R.id.idCardHoldLlt, R.id.storeAddressCtl, R.id.environmentIv, R.id.locationPicLlt, R.id.bankIv, R.id.submitBtn, R.id.licenseLlt, R.id.foodBusinessLlt, R.id.idCardFrontLlt, R.id.idCardBackLlt, R.id.bankLlt, R.id.faceImageLlt, R.id.environmentLlt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.licenseLlt:
                clearEditTextFocus();
                showPic(5, "营业执照示例", "请确保营业执照照片清晰完整，无任何遮挡，同时避免照片反光，可参考上图");
                break;
            case R.id.faceImageLlt:
                clearEditTextFocus();
                showPic(8, "门头照片示例", "请勿上传无关照片，可参考上图");
                break;
            case R.id.foodBusinessLlt:
                clearEditTextFocus();
                // The food business licence uses its own picker with code 202 and is uploaded
                // through upLoadImage to object storage, not through upLoadPayImage.
                ImageHelper.showImageChoose(mActivity, 202);
                break;
            case R.id.idCardFrontLlt:
                clearEditTextFocus();
                showPic(1, "身份证人像面示例", "请确保身份证照片清晰完整，无任何遮挡，同时避免照片反光，可参考上图");

                break;
            case R.id.bankCodeCtl:
                clearEditTextFocus();
                // Nothing is read from the 201 result; bankCodeCtl and the bean are updated in
                // onEvent.
                startActivityForResult(ChooseBankClassActivity.class, 201);
                break;
            case R.id.locationPicLlt:
                clearEditTextFocus();
                showPic(16, "定位截图示例", "请勿上传无关照片，可参考上图");
                break;
            case R.id.idCardBackLlt:
                clearEditTextFocus();
                showPic(2, "身份证国徽面示例", "请确保身份证照片清晰完整，无任何遮挡，同时避免照片反光，可参考上图");

                break;
            case R.id.idCardHoldLlt:
                clearEditTextFocus();
                showPic(17, "手持身份证示例", "请保持人像和身份证清晰，可参考上图");
                break;
            case R.id.environmentLlt:
                clearEditTextFocus();
                // The example title follows merMode: "1" gives the interior example and anything
                // else the owner-with-scene example. merMode must be non-null by now, as equals is
                // called on it.
                String title7 = authInfoBean.getMerMode().equals("1") ? "内部环境照示例" : "法人和场景合照示例";
                showPic(7, title7, "请勿上传无关照片，可参考上图");
                break;
            case R.id.storeAddressCtl:
                clearEditTextFocus();
                // The view's current text is offered for editing, and only the street part from
                // the dialog is kept; province, city and district are ignored.
                DialogUtils.showEditAddressDialog(mContext, "填写店铺地址", "请输入", storeAddressCtl.getText(), new DialogUtils.DialogOnInputAddressImpl() {
                    @Override
                    public void onInput(String province, String city, String district, String address) {
                        storeAddressCtl.setText(address);
                        authInfoBean.setAddress(address);
                        SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
                    }
                });
                break;
            case R.id.submitBtn:
                // In status "4" the button opens the confirmation page with the zhifu_img image
                // under request code 203, and that result reloads the status. In every other
                // enabled state the button submits.
                if (authInfoBean.getAudit_status().equals("4")) {
                    ConfirmAuthActivity.startActivityForResult(mActivity, authInfoBean.getZhifu_img(), 203);
                } else {
                    submit();
                }
                break;
            case R.id.bankLlt:
                clearEditTextFocus();
                showPic(14, "银行卡照片示例", "请确保银行卡照片清晰完整，无任何遮挡，同时避免照片反光，可参考上图");

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The picker branches take the compressed path of the
        // first selected item only.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    break;
                case 202:

                    List<LocalMedia> selectList202 = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectList202.get(0);
                    String path = media.getCompressPath();
                    upLoadImage(path);
                    break;
                case 203:
                    loadAuthInfo();
                    break;
                default:
                    // the request code is the two-digit picture type sent to the server
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path2 = localMedia.getCompressPath();
                    // Example: request code 7 becomes "07" and 14 stays "14", matching the case
                    // labels in upLoadPayImage.
                    upLoadPayImage((requestCode < 10 ? "0" : "") + requestCode, path2);
                    break;
            }
        }
    }

    /**
     * 展示模版示例
     */
    private void showPic(int requestCode, String title, String hint) {
        // The request code is the picture type that the default branch of onActivityResult expects
        // back.
        ChooseAuthPicDialog.show(mActivity, title, hint, requestCode);

    }

    /**
     * Builds a full-screen tips dialog from auth_tips_dialog with a title, a sample image resource
     * and the hint after a "注意事项：" prefix. Tapping the content or the OK button dismisses it.
     */
    private void showTipsDialog(String titleStr, int img, String hintStr) {
        View view = View.inflate(mContext, R.layout.auth_tips_dialog, null);

        TextView titleTv = view.findViewById(R.id.titleTv);
        ImageView imageIv = view.findViewById(R.id.imageIv);
        TextView hintTv = view.findViewById(R.id.hintTv);
        Button okBtn = view.findViewById(R.id.okBtn);

        titleTv.setText(titleStr);
        imageIv.setImageResource(img);
        hintTv.setText("注意事项：" + hintStr);

        Dialog showFullScreenDialog = DialogUtils.showFullScreenViewDialog(mContext, view, true);
        view.setOnClickListener(v -> showFullScreenDialog.dismiss());
        okBtn.setOnClickListener(v -> showFullScreenDialog.dismiss());
    }

    /**
     * 清除输入框焦点
     */
    private void clearEditTextFocus() {
        phoneCil.getEditText().clearFocus();
    }


    /**
     * Checks the form in a fixed order and stops at the first gap with a toast: name, address,
     * phone, licence (licence mode only), ID front and back, hand-held ID (no-licence mode only),
     * bank branch, bank card, storefront, environment, location. The picture checks test the file
     * ids that upLoadPayImage stores, not the URLs.
     */
    private void submit() {
        String name = storeNameCtl.getText();//门店名称
        if (checkParamsIsEmpty(name, "店铺名称不能为空，请到店铺设置完善")) return;

        String address = storeAddressCtl.getText();
        if (checkParamsIsEmpty(address, "请输入店铺地址")) return;

        String phone = phoneCil.getText();
        if (checkParamsIsEmpty(phone, "请输入手机号")) return;

        boolean hasLicense = authInfoBean.getMerMode().equals("1");

        if (hasLicense) {
            if (checkParamsIsEmpty(authInfoBean.getBusinessLicense(), "请上传营业执照")) {
                return;
            }
        }
        if (checkParamsIsEmpty(authInfoBean.getIdCardFront(), hasLicense ? "请上传法人身份证人像面" : "请上传收款人身份证人像面")) return;
        if (checkParamsIsEmpty(authInfoBean.getIdCardBack(), hasLicense ? "请上传法人身份证国徽面" : "请上传收款人身份证国徽面")) return;

        if (!hasLicense) {
            if (checkParamsIsEmpty(authInfoBean.getIdCardHold(), "请上传收款人手持身份证照")) return;
        }
        if (checkParamsIsEmpty(authInfoBean.getBankCode(), "请选择开户行")) return;

        if (checkParamsIsEmpty(authInfoBean.getBank(), "请上传收款人银行卡照片")) return;
        if (checkParamsIsEmpty(authInfoBean.getHouse(), "请上传门面全景照")) return;
        if (checkParamsIsEmpty(authInfoBean.getEnvironment(), hasLicense ? "请上店内经营场景照" : "请上传收款人和店内经营场景合照")) return;
        if (checkParamsIsEmpty(authInfoBean.getMapLocal(), "请上传定位截图")) return;

        showProgress();
        // Name and address come from the views; every other value comes from the bean. The phone
        // is checked on the view but sent from the bean, which the text watcher updates 300 ms
        // after the last edit. Licence mode sends the licence id and URL, and the other mode sends
        // the hand-held ID id and URL instead.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("address", address);
        params.put("merMode", authInfoBean.getMerMode());
        if (authInfoBean.getMerMode().equals("1")) {
            params.put("businessLicense", authInfoBean.getBusinessLicense());
            params.put("business_license_images", authInfoBean.getBusiness_license_images());
        } else {
            params.put("idCardHold", authInfoBean.getIdCardHold());
            params.put("idCardHold_url", authInfoBean.getIdCardHold_url());
        }

        params.put("idCardFront", authInfoBean.getIdCardFront());
        params.put("idCardFront_url", authInfoBean.getIdCardFront_url());

        params.put("idCardBack", authInfoBean.getIdCardBack());
        params.put("idCardBack_url", authInfoBean.getIdCardBack_url());

        params.put("environment", authInfoBean.getEnvironment());
        params.put("environment_url", authInfoBean.getEnvironment_url());

        params.put("house", authInfoBean.getHouse());
        params.put("facade_images", authInfoBean.getFacade_images());

        params.put("bank", authInfoBean.getBank());
        params.put("bank_url", authInfoBean.getBank_url());

        params.put("phone", authInfoBean.getPhone());
        params.put("bankCode", authInfoBean.getBankCode());
        params.put("bankCodeName", authInfoBean.getBankCodeName());
        params.put("mapLocal", authInfoBean.getMapLocal());
        params.put("mapLocal_url", authInfoBean.getMapLocal_url());

        requestPost(params);
    }

    /**
     * Returns true after showing the message when BaseActivity's isEmpty reports the text empty,
     * so callers can return at once.
     */
    private boolean checkParamsIsEmpty(String text, String message) {
        if (isEmpty(text)) {
            showToast(message);
            return true;
        }
        return false;
    }

    /**
     * On success the server message is shown and the record is reloaded, which moves the screen to
     * the new audit state; the progress shown by submit is hidden in loadAuthInfo's callbacks. On
     * failure the form stays open for another attempt, unlike the load requests, which close the
     * activity.
     */
    private void requestPost(Map<String, String> params) {
        post(Apis.submitAudit, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                showToast(msg);
                loadAuthInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 上传图片
     */
    private void upLoadImage(String path) {
        // Both callbacks go through runOnUiThread before touching views or the bean. Success
        // stores the returned URL as food_business_license and saves the draft; no file id is kept
        // for this picture.
        AliYunOssUpLoadHelper.upLoadFile(path, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
            @Override
            public void onUpLoadSuccess(String bucketName, String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        GlideHelper.INSTANCE.loadImage(foodBusinessIv, fileUrl);
                        authInfoBean.setFood_business_license(fileUrl);
                        SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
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
     * 上传图片
     */
    private void upLoadPayImage(String type, String path) {
        // Sends the picture with its two-digit type and reads images_url and fileId from the
        // response. For each known type, the file id goes into the field that submit checks and
        // sends, and the URL into the matching _url or images field used for previews. Type "08"
        // fills house and facade_images. An unknown type stores nothing, but the draft is still
        // saved.
        showProgress();
        NetworkManager.INSTANCE.postPayImage(Apis.getImgString, type, path, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                String imgUrl = GsonUtils.getStringFromJSON(data, "images_url");
                String fileId = GsonUtils.getStringFromJSON(data, "fileId");
                switch (type) {
                    case "01":
                        authInfoBean.setIdCardFront(fileId);
                        authInfoBean.setIdCardFront_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(idCardFrontIv, imgUrl);
                        break;
                    case "02":
                        authInfoBean.setIdCardBack(fileId);
                        authInfoBean.setIdCardBack_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(idCardBackIv, imgUrl);
                        break;
                    case "05":
                        authInfoBean.setBusinessLicense(fileId);
                        authInfoBean.setBusiness_license_images(imgUrl);
                        GlideHelper.INSTANCE.loadImage(licenseIv, imgUrl);
                        break;
                    case "07":
                        authInfoBean.setEnvironment(fileId);
                        authInfoBean.setEnvironment_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(environmentIv, imgUrl);
                        break;
                    case "08":
                        authInfoBean.setHouse(fileId);
                        authInfoBean.setFacade_images(imgUrl);
                        GlideHelper.INSTANCE.loadImage(faceImageIv, imgUrl);
                        break;
                    case "14":
                        authInfoBean.setBank(fileId);
                        authInfoBean.setBank_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(bankIv, imgUrl);
                        break;
                    case "16":
                        authInfoBean.setMapLocal(fileId);
                        authInfoBean.setMapLocal_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(locationPicIv, imgUrl);
                        break;
                    case "17":
                        authInfoBean.setIdCardHold(fileId);
                        authInfoBean.setIdCardHold_url(imgUrl);
                        GlideHelper.INSTANCE.loadImage(idCardHoldIv, imgUrl);
                        break;
                }
                // Saving after every upload lets a never-certified store reopen with its uploads,
                // because loadAuthInfo restores this draft for status "3".
                SPUtil.setString("authInfoBean", GsonUtils.serializedToJson(authInfoBean));
                hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });


    }


}
