/*
 * Creates, edits or deletes a kitchen display account: a name, login and password, plus the dish
 * categories it shows. Mode comes from the launch Intent in onCreate: add mode hides delete, edit
 * mode prefills the form from the passed bean. The category chooser is fed by loadClassify, whose
 * request depends on the mode, and its selection is kept as a comma-joined id string in
 * mChooseClassifyIds. Save and delete post to the server and, on success, finish with RESULT_OK
 * for the launching screen.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.module.goods.bean.ChooseClassifyBean;
import com.melrenia.xysmartdr.module.setting.bean.BattleScreenBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/编辑厨显屏：厨显屏是一个登录账号（名称、账号、密码）和它显示的菜品分类，
 * 平板或手机上的厨显端用这个账号登录
 */
public class AddBattleScreenActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.nameCil)
    CommInputLayout nameCil;
    @BindView(R.id.accountCil)
    CommInputLayout accountCil;
    @BindView(R.id.passwordCil)
    CommInputLayout passwordCil;
    @BindView(R.id.chooseClassifyCcl)
    CommChooseLayout chooseClassifyCcl;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;

    /**
     * 类型 0-添加 1-编辑
     */
    private int type;
    /**
     * Only the edit launcher passes one; null in add mode.
     */
    private BattleScreenBean battleScreenBean;
    /**
     * Comma-joined category ids; "" means all categories.
     */
    private String mChooseClassifyIds = "";

    /**
     * Add mode: no device is passed, so type should be 0.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, AddBattleScreenActivity.class);
        // Even a type of 1 sent through this overload opens add mode, since onCreate drops to 0
        // when no bean arrives.
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, int type, BattleScreenBean battleScreenBean, int requestCode) {
        Intent intent = new Intent(activity, AddBattleScreenActivity.class);
        intent.putExtra("type", type);
        // The bean goes in as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("battleScreenBean", battleScreenBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_battle_screen);
        ButterKnife.bind(this);
        // Read before type, since the bean's presence decides whether the passed type is honoured.
        battleScreenBean = (BattleScreenBean) getIntent().getSerializableExtra("battleScreenBean");
        // Edit mode needs the device, so a missing bean falls back to add mode.
        type = battleScreenBean == null ? 0 : getIntent().getIntExtra("type", 0);

        // Add mode starts with an empty form and the all-categories label, matching the initial ""
        // id string.
        if (type == 0) {
            titleLayout.setTitle("添加厨显屏");
            deleteBtn.setVisibility(View.GONE);
            chooseClassifyCcl.setText("全部分类");
        } else {
            titleLayout.setTitle("编辑厨显屏");
            // showInfo can dereference battleScreenBean here because type 1 is only possible with
            // a bean.
            showInfo();
        }
        // Runs after type is settled, because loadClassify picks its request body from type and
        // battleScreenBean.
        initClassify();
    }

    /**
     * Prefills the edit form from battleScreenBean; the password field stays empty so save can
     * tell a change from none.
     */
    private void showInfo() {
        nameCil.setText(battleScreenBean.getName());
        accountCil.setText(battleScreenBean.getUsername());
        // Editing keeps the old password unless a new one is typed.
        passwordCil.getEditText().setHint("不修改请留空");

        List<BattleScreenBean.CategoryIdsBean> category_ids = battleScreenBean.getCategory_ids();
        // No stored categories means the device shows all of them, matching the "" id string that
        // save sends.
        if (category_ids == null || category_ids.size() == 0) {
            chooseClassifyCcl.setText("全部分类");
            mChooseClassifyIds = "";
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            Map<String, String> lastMap = new HashMap<>();
            // Each name gets a trailing 、 and each id a trailing comma, trimmed once after the
            // loop; for example ids 3 and 5 named 凉菜 and 热菜 give "凉菜、热菜" and "3,5".
            for (BattleScreenBean.CategoryIdsBean bean : category_ids) {
                names.append(bean.getName()).append("、");
                ids.append(bean.getId()).append(",");
                // Each current id maps to itself, and the chooser gets this map as its last
                // selection.
                lastMap.put(bean.getId() + "", bean.getId() + "");
            }
            chooseClassifyCcl.setText(names.substring(0, names.length() - 1));
            mChooseClassifyIds = ids.substring(0, ids.length() - 1);
            chooseClassifyCcl.setLastChooseListMap(lastMap);
        }
    }

    /**
     * 初始化显示分类
     */
    private void initClassify() {
        // Silent preload, so the chooser is ready when tapped.
        loadClassify(0);
        chooseClassifyCcl.setChooseDialogTitle("选择显示分类");
        chooseClassifyCcl.setChooseNull(true);
        chooseClassifyCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                // An empty choice means all categories and sends "".
                if (chooseList.size() == 0) {
                    chooseClassifyCcl.setText("全部分类");
                    mChooseClassifyIds = "";
                    return;
                }
                StringBuilder chooseText = new StringBuilder();
                StringBuilder chooseIds = new StringBuilder();
                for (CommChooseLayoutListBean cn : chooseList) {
                    chooseText.append(cn.getValue()).append("、");
                    chooseIds.append(cn.getId()).append(",");
                }
                chooseClassifyCcl.setText(chooseText.substring(0, chooseText.length() - 1));
                mChooseClassifyIds = chooseIds.substring(0, chooseIds.length() - 1);
            }

            @Override
            public void reSetItems() {
                // A reload asked for from the chooser uses mode 1, so the user sees progress and
                // any error.
                loadClassify(1);
            }
        });
    }

    /**
     * The categories this device may show (those no other screen shows yet, plus its own). 0 is a
     * silent preload, 1 a reload asked for from the chooser with progress and error toast.
     */
    private void loadClassify(int loadType) {
        // Mode 0 shows no progress and swallows errors, so a failed preload leaves the chooser
        // with whatever list it had.
        if (loadType == 1) {
            showProgress();
        }
        Map<String, String> map = new HashMap<>();
        // Only edit mode sends the device id; add mode posts an empty body.
        if (type == 1) {
            map.put("id", battleScreenBean.getId() + "");
        }
        post(Apis.canCategory, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (loadType == 1) {
                    hideProgress();
                }
                // The reply is a JSON array of categories, turned into chooser items from each
                // category's id as a string and its name.
                List<ChooseClassifyBean> beans = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> l = new ArrayList<>();
                for (ChooseClassifyBean b : beans) {
                    l.add(new CommChooseLayoutListBean(b.getId() + "", b.getName()));
                }
                // Replaces the chooser's item list; a reload from reSetItems lands here too.
                chooseClassifyCcl.setChooseList(l);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (loadType == 1) {
                    hideProgress();
                    showToast(errorMessage);
                }
            }
        });
    }

    @OnClick({R.id.saveBtn, R.id.deleteBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.saveBtn:
                save();
                break;
            case R.id.deleteBtn:
                delete();
                break;
            default:
                break;
        }
    }

    /**
     * Validates name, account and, in add mode, password in that order, stopping at the first gap
     * with a toast, then posts to the add or update API picked by type.
     */
    private void save() {
        String name = nameCil.getText();
        if (isEmpty(name)) {
            showToast("请输入厨显屏名称");
            return;
        }
        String account = accountCil.getText();
        if (isEmpty(account)) {
            showToast("请输入登录账号");
            return;
        }
        String password = passwordCil.getText();
        // A new device needs a password; editing may leave it empty to keep the old one.
        if (type == 0 && isEmpty(password)) {
            showToast("请输入登录密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Edit requests name the device by id.
        if (type == 1) {
            map.put("id", battleScreenBean.getId() + "");
        }
        map.put("name", name);
        map.put("username", account);
        // An empty password is left out of the map entirely, so an edit without one sends no
        // password key.
        if (!isEmpty(password)) {
            map.put("password", password);
        }
        // Always sent, even as "", which the chooser logic uses for all categories.
        map.put("category_ids", mChooseClassifyIds);
        // Progress starts only once every check passed, so a failed check never leaves a dialog
        // up.
        showProgress();
        post(type == 0 ? Apis.addKitchenMonitor : Apis.updateKitchenMonitor, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // RESULT_OK tells the launching screen that the device was saved on the server.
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

    /**
     * 删除厨显屏
     */
    private void delete() {
        // Reachable only in edit mode, since add mode hides deleteBtn, so battleScreenBean is
        // non-null here.
        DialogUtils.showDialog(mContext, "删除后该厨显屏将无法登录使用，确定要删除吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                Map<String, String> map = new HashMap<>();
                // The request carries only the device id.
                map.put("id", battleScreenBean.getId() + "");
                showProgress();
                post(Apis.delKitchenMonitor, map, new OnRequestCallBack() {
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
        });
    }
}
