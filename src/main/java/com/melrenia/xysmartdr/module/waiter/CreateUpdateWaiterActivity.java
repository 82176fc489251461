/*
 * Screen that creates a new staff account or edits an existing one and posts the form to the
 * server. Callers launch it through one of the two static helpers, which set the type extra (0 for
 * create, 1 for edit with a WaiterListBean). onCreate reads that extra and builds the role
 * spinner. In edit mode it then fills the form, and when the shop's region_status is 1 it loads
 * the region list. On confirm, ok() validates the form and gathers parameters, first uploading a
 * newly picked avatar if there is one; submit() then posts to the add or update endpoint and
 * returns RESULT_OK to the caller on success.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.AliYunOssUpLoadHelper;
import com.melrenia.xysmartdr.helper.ImageHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.table.bean.TableAreaBean;
import com.melrenia.xysmartdr.module.waiter.bean.UserGroupBean;
import com.melrenia.xysmartdr.module.waiter.bean.WaiterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommSpinnerLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建或修改员工信息
 */
public class CreateUpdateWaiterActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.accountCil)
    CommInputLayout accountCil;
    @BindView(R.id.userNameCil)
    CommInputLayout userNameCil;
    @BindView(R.id.passwordCil)
    CommInputLayout passwordCil;
    @BindView(R.id.spinner)
    CommSpinnerLayout spinner;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.userAvatarIv)
    ImageView userAvatarIv;
    @BindView(R.id.regionCcl)
    CommChooseLayout regionCcl;
    @BindView(R.id.orderMessageSw)
    Switch orderMessageSw;
    @BindView(R.id.orderMessageLlt)
    LinearLayout orderMessageLlt;

    /**
     * Role options in spinner order. Positions shift with the shop config, so lookups go by code,
     * not by index.
     */
    List<UserGroupBean> userGroupBeanList = new ArrayList<>();

    /**
     * 0 creates and 1 edits. It decides whether a password is required, the id parameter,
     * order_broadcast and the endpoint.
     */
    private int type;
    private int id;
    /**
     * Copied from the logged-in user's config in onCreate. A value of 1 enables the region chooser
     * and region loading.
     */
    private int region_status;

    /**
     * Role code of the current spinner item, written only by onItemSelected. 0 is the placeholder
     * and blocks submit.
     */
    private int choosesGroupId;
    //选择头像
    private String imagePath;
    /**
     * Staff member being edited. It is absent in create mode, so it is read only on paths where
     * type is 1.
     */
    private WaiterListBean detailBean;
    /**
     * Comma-separated region ids sent as seller_region_ids. When empty or null, the parameter is
     * left out.
     */
    private String mChooseRegionIds;

    /**
     * Opens the screen in edit mode for the given staff entry. The bean travels through the Intent
     * as a Serializable extra.
     */
    public static void startActivityForResult(BaseActivity activity, WaiterListBean userInfoBean, int requestCode) {
        Intent intent = new Intent(activity, CreateUpdateWaiterActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("bean", userInfoBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in create mode, with no bean.
     */
    public static void startActivityForResult(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateUpdateWaiterActivity.class);
        intent.putExtra("type", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_update_waiter);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 0);
        detailBean = (WaiterListBean) getIntent().getSerializableExtra("bean");
        region_status = UserHelper.getUser().getConfig().getRegion_status();

        // Must run before updateUserInfo, which searches userGroupBeanList to preselect the staff
        // member's role.
        initSpinner();

        if (type == 1) {
            titleLayout.setTitle("修改员工信息");
            updateUserInfo();
            // The order-message row is hidden when editing, which matches ok(): it sends
            // order_broadcast only when creating.
            orderMessageLlt.setVisibility(View.GONE);
        }


        if (region_status == 1) {
            // Initial load, with no progress dialog and no error toast.
            loadRegionList(0);
            regionCcl.setChooseDialogTitle("选择员工所属区域");
            regionCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
                @Override
                public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder idsBuilder = new StringBuilder();
                    // Example: picking ids 2 and 5 named A and B builds "2,5" for mChooseRegionIds
                    // and "A，B" for the label. The substrings drop the one trailing separator;
                    // labels use a full-width comma, ids an ASCII one.
                    for (CommChooseLayoutListBean item : chooseList) {
                        stringBuilder.append(item.getValue() + "，");
                        idsBuilder.append(item.getId() + ",");
                    }

                    mChooseRegionIds = idsBuilder.substring(0, idsBuilder.length() - 1);
                    regionCcl.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
                }

                @Override
                public void reSetItems() {
                    // Reloads the region list, this time with a progress dialog and an error
                    // toast.
                    loadRegionList(1);
                }
            });
        } else {
            regionCcl.setVisibility(View.GONE);
        }

        orderMessageSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes not made by a touch, so programmatic setChecked calls leave the
            // label untouched.
            if (!buttonView.isPressed()) return;
            orderMessageSw.setText(isChecked ? "开" : "关");
        });
    }

    /**
     * Fetches regions and hands them to regionCcl as id/name items. The parameter shadows the type
     * field: here 1 means a user-triggered reload that shows progress and reports errors, and 0
     * means a silent load.
     */
    private void loadRegionList(int type) {
        if (type == 1) {
            showProgress();
        }
        HashMap<String, String> params = new HashMap<>();
        post(Apis.getRegionList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }
                // Reads the array under the region key of the response data and turns each entry
                // into an item keyed by its id as a string.
                List<TableAreaBean> tableAreaBeans = GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data, "region"), new TypeToken<List<TableAreaBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> list = new ArrayList<>();
                for (TableAreaBean item : tableAreaBeans) {
                    list.add(new CommChooseLayoutListBean(item.getId() + "", item.getName()));
                }
                regionCcl.setChooseList(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Failures of the initial load (mode 0) are not shown to the user.
                if (type == 1) {
                    hideProgress();
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Copies detailBean into the form: avatar, account, name and role, plus the region selection
     * for role code 3.
     */
    private void updateUserInfo() {
        GlideHelper.INSTANCE.loadCircleImage(userAvatarIv, detailBean.getAvatar());
        accountCil.setText(detailBean.getUsername());
        userNameCil.setText(detailBean.getNickname());

        // Matches by role code because optional roles change item positions. With no match, the
        // spinner selection is left unchanged.
        for (int i = 0; i < userGroupBeanList.size(); i++) {
            UserGroupBean item = userGroupBeanList.get(i);
            if (detailBean.getGroup() == item.getCode()) {
                spinner.setSelection(i);
                break;
            }
        }

        if (region_status == 1 && detailBean.getGroup() == 3) {
            List<WaiterListBean.SellerRegionIdsBean> seller_region_ids = detailBean.getSeller_region_ids();
            // With no region ids, the label shows 全部区域 and the id string is set to empty, so ok()
            // omits seller_region_ids.
            if (seller_region_ids == null || seller_region_ids.size() == 0) {
                mChooseRegionIds = "";
                regionCcl.setText("全部区域");
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder idsBuilder = new StringBuilder();
                // Keys and values are both the region id; the map is passed to regionCcl as the
                // previous choice.
                Map<String, String> map = new HashMap<>();
                for (WaiterListBean.SellerRegionIdsBean item : detailBean.getSeller_region_ids()) {
                    stringBuilder.append(item.getName() + "，");
                    idsBuilder.append(item.getTable_region_id() + ",");
                    map.put(item.getTable_region_id() + "", item.getTable_region_id() + "");
                }
                regionCcl.setLastChooseListMap(map);
                mChooseRegionIds = idsBuilder.substring(0, idsBuilder.length() - 1);
                regionCcl.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
            }
        }

        // The login account can't be changed when editing.
        accountCil.getEditText().setEnabled(false);
    }

    /**
     * Builds the role list from fixed codes: 0 (placeholder), 1, 3, 5 and 6 always; 2 only when
     * reserve_status is 1; and 4 only when shopkeeper_model is 2. Clearing first keeps repeated
     * calls from adding duplicate items.
     */
    private void initSpinner() {
        userGroupBeanList.clear();
        userGroupBeanList.add(new UserGroupBean(0, "请选择角色"));
        userGroupBeanList.add(new UserGroupBean(1, "店长"));

        if (UserHelper.getUser().getConfig().getReserve_status() == 1) {
            userGroupBeanList.add(new UserGroupBean(2, "带客运营"));
        }

        userGroupBeanList.add(new UserGroupBean(3, "服务员"));

        if (UserHelper.getUser().getConfig().getShopkeeper_model() == 2) {
            userGroupBeanList.add(new UserGroupBean(4, "传菜员"));
        }
        userGroupBeanList.add(new UserGroupBean(5, "财务"));
        userGroupBeanList.add(new UserGroupBean(6, "菜单"));
        spinner.setAdapter(R.layout.item_user_group_add, userGroupBeanList, new CommSpinnerLayout.OnConvertView() {
            @Override
            public void onConvertView(int position, View view) {
                TextView valueTv = view.findViewById(R.id.valueTv);
                valueTv.setText(userGroupBeanList.get(position).getValue());
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logE("onItemSelected=" + id + "-" + position);
                UserGroupBean bean = userGroupBeanList.get(position);
                // The only place choosesGroupId is set. ok() sends this value as group.
                choosesGroupId = bean.getCode();

                if (region_status == 1) {
                    // The region chooser appears only for role code 3.
                    regionCcl.setVisibility(bean.getCode() == 3 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.okBtn, R.id.userAvatarIv})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.userAvatarIv:
                //选择照片
                ImageHelper.showImageChoose(mActivity);
                break;
            case R.id.okBtn:
                ok();
                break;
            default:
                break;
        }


    }

    /**
     * Validates in order — account, name, password (create only), role — showing a toast and
     * stopping at the first gap. The password is sent whenever it is filled in, so in edit mode a
     * blank field sends no password parameter.
     */
    private void ok() {
        final Map<String, String> params = new HashMap<>();
        if (isEmpty(accountCil.getText())) {
            showToast("请输入登录账号");
            return;
        }

        if (isEmpty(userNameCil.getText())) {
            showToast("请输入员工姓名");
            return;
        }

        if (type == 0) {
            if (isEmpty(passwordCil.getText())) {
                showToast("请输入登录密码");
                return;
            }
        } else {
            // In edit mode the record is identified by the bean's id.
            params.put("id", detailBean.getId() + "");
        }

        if (choosesGroupId == 0) {
            showToast("请选择员工角色");
            return;
        }


        params.put("username", accountCil.getText());
        params.put("nickname", userNameCil.getText());

        if (!isEmpty(passwordCil.getText())) {
            params.put("password", passwordCil.getText());
        }

        params.put("group", choosesGroupId + "");

        // Sent only when regions were chosen in the dialog or loaded from the edited bean.
        if (!isEmpty(mChooseRegionIds)) {
            params.put("seller_region_ids", mChooseRegionIds);
        }

        if (type == 0) {
            params.put("order_broadcast", orderMessageSw.isChecked() ? "1" : "0");
        }
        //上传图片
        if (!isEmpty(imagePath)) {
            // When a new avatar was picked, the file is uploaded first and the returned URL is
            // added as avatar before submitting. Both upload callbacks move to the UI thread
            // before they touch params, views or dialogs.
            showProgress();
            AliYunOssUpLoadHelper.upLoadFile(imagePath, new AliYunOssUpLoadHelper.FileUpLoadImpl() {
                @Override
                public void onUpLoadSuccess(String filePath, String httpUrl) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            params.put("avatar", httpUrl);
                            submit(params);
                        }
                    });
                }

                @Override
                public void onUpLoadFail(String eCode, String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            showHintDialog(errMsg);
                        }
                    });
                }
            });
        } else {
            // Without a newly picked avatar, no avatar parameter is sent.
            showProgress();
            submit(params);
        }
    }

    /**
     * Posts to addUser when creating and updateUser when editing. On success it returns RESULT_OK
     * and closes; on error it keeps the screen open with a hint dialog. Both paths hide the
     * progress dialog that ok() showed.
     */
    private void submit(Map<String, String> params) {
        post(type == 0 ? Apis.addUser : Apis.updateUser, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                setResult(RESULT_OK);
                finish();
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
        //选择图片
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Takes the compressed path of the first selected item; ok() later uploads this file.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            imagePath = selectList.get(0).getCompressPath();
            // Only previews the picked image. The upload waits until the form is submitted.
            GlideHelper.INSTANCE.loadLocalImage(userAvatarIv, "file:///" + imagePath);
        }
    }
}
