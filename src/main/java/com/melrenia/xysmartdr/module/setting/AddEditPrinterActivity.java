/*
 * Lets a user add a new printer or edit an existing one, then sends the form to the server.
 * onCreate reads the mode and an optional PrinterListBean from the Intent, fills the form in edit
 * mode, and starts three network loads (regions, goods categories, staff) that fill the pickers.
 * Picker callbacks keep the chosen ids in fields as comma-separated strings. save() validates the
 * inputs, builds a flat string map from those fields and the switches, and posts it to the add or
 * update endpoint. Delete and test both send the id of the PrinterListBean and are only shown in
 * edit mode.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.bluetooth.BluetoothPrintManager;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.goods.bean.ChooseClassifyBean;
import com.melrenia.xysmartdr.module.setting.bean.PrinterListBean;
import com.melrenia.xysmartdr.module.setting.bean.PrinterUserBean;
import com.melrenia.xysmartdr.module.table.bean.TableAreaBean;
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
 * 添加编辑打印机页面
 */
public class AddEditPrinterActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.printNameCil)
    CommInputLayout printNameCil;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.feieRb)
    RadioButton feieRb;
    @BindView(R.id.bluetoothRb)
    RadioButton bluetoothRb;
    @BindView(R.id.printSnCil)
    CommInputLayout printSnCil;
    @BindView(R.id.printKeyCil)
    CommInputLayout printKeyCil;
    @BindView(R.id.choosePrintAreaCcl)
    CommChooseLayout choosePrintAreaCcl;
    @BindView(R.id.choosePrintClassifyCcl)
    CommChooseLayout choosePrintClassifyCcl;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;
    @BindView(R.id.printUserCcl)
    CommChooseLayout printUserCcl;
    @BindView(R.id.testBtn)
    Button testBtn;
    @BindView(R.id.businessPrintHallSw)
    Switch businessPrintHallSw;
    @BindView(R.id.customerBillSw)
    Switch customerBillSw;
    @BindView(R.id.businessPayPrintStatusSw)
    Switch businessPayPrintStatusSw;
    @BindView(R.id.customerPayPrintStatusSw)
    Switch customerPayPrintStatusSw;
    @BindView(R.id.businessPayPrintStatusLlt)
    LinearLayout businessPayPrintStatusLlt;
    @BindView(R.id.businessPrintHallLlt)
    LinearLayout businessPrintHallLlt;
    @BindView(R.id.customerBillLlt)
    LinearLayout customerBillLlt;
    @BindView(R.id.customerPayPrintStatusLlt)
    LinearLayout customerPayPrintStatusLlt;
    @BindView(R.id.sideDishesStatusSw)
    Switch sideDishesStatusSw;
    @BindView(R.id.stirFryStatusSw)
    Switch stirFryStatusSw;
    @BindView(R.id.otherPrintSw)
    Switch otherPrintSw;
    @BindView(R.id.lineupStatusSw)
    Switch lineupStatusSw;
    @BindView(R.id.sideDishesStatusLlt)
    LinearLayout sideDishesStatusLlt;
    @BindView(R.id.stirFryStatusLlt)
    LinearLayout stirFryStatusLlt;
    @BindView(R.id.otherPrintLlt)
    LinearLayout otherPrintLlt;
    @BindView(R.id.lineupStatusLlt)
    LinearLayout lineupStatusLlt;

    /**
     * 类型 0-添加 1-编辑
     */
    private int type;
    /**
     * Printer being edited, read from the Intent extra and null in add mode. Its id is what save
     * (in edit mode), delete and test send.
     */
    private PrinterListBean printerListBean;
    /**
     * 选择的打印者
     */
    private String mChoosePrintUserId;
    /**
     * Comma-separated ids of the chosen regions, for example "3,7". Empty means nothing was
     * chosen, which the picker labels as all regions. save sends it as region_ids.
     */
    private String mChooseRegionIds = "";
    /**
     * Same format for goods categories, sent as category_ids. It can include the fixed entry with
     * id "0" that loadClassify puts first.
     */
    private String mChooseClassifyIds = "";
    /**
     * "1" when feieRb is checked, "2" when bluetoothRb is checked. The radio listener sets it in
     * add mode, and loadPrinterInfo copies it from the bean in edit mode.
     */
    private String deviceType;
    private boolean isChange;
    /**
     * The region picker is shown only when this is 1. The value is read from the logged-in user's
     * config.
     */
    private int region_status;
    /**
     * When this is not 2, the rows for customerBillSw and businessPrintHallSw are hidden, but save
     * still sends both switch states.
     */
    private int shopkeeper_model;

    /**
     * Overload with no bean, for type 0. If type 1 were passed here, loadPrinterInfo would take
     * its null branch.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, AddEditPrinterActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the printer as a Serializable extra, which onCreate reads back with
     * getSerializableExtra. Used with type 1.
     */
    public static void startActivityForResult(Activity activity, int type, PrinterListBean printerListBean, int requestCode) {
        Intent intent = new Intent(activity, AddEditPrinterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("printerListBean", printerListBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printer);
        ButterKnife.bind(this);
        // Defaults to 0 (add) when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        printerListBean = (PrinterListBean) getIntent().getSerializableExtra("printerListBean");
        // Both config values are read once here, and they decide which rows and pickers are
        // visible.
        region_status = UserHelper.getUser().getConfig().getRegion_status();
        shopkeeper_model = UserHelper.getUser().getConfig().getShopkeeper_model();
        if (shopkeeper_model != 2) {
            customerBillLlt.setVisibility(View.GONE);
            businessPrintHallLlt.setVisibility(View.GONE);
        }

        // The default operator is the logged-in user, labelled 本机. The operator picker or
        // loadPrinterInfo may replace it.
        mChoosePrintUserId = UserHelper.getUser().getId() + "";
        printUserCcl.setText("本机");

        // Add mode hides test and delete because both need an existing printer id. In edit mode
        // the type radios are disabled and the radio listener is never attached, so the type
        // cannot change.
        if (type == 0) {
            titleLayout.setTitle("新增打印机");
            testBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            initPrintTypeRadioGroup();
        } else {
            titleLayout.setTitle("编辑打印机");
            // Must run before initSwitchListener, because it sets the switch labels directly. The
            // listeners attached later skip changes that were not made by a press.
            loadPrinterInfo();
            feieRb.setEnabled(false);
            bluetoothRb.setEnabled(false);
        }

        // The title bar's right action saves the same way saveBtn does.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                save();
            }
        });

        // These start network loads whose results fill the picker lists later. In edit mode,
        // loadPrinterInfo has already passed the previous selections to setLastChooseListMap by
        // this point.
        initRegion();
        initPrintClassify();
        initPrintUser();
        initSwitchListener();
    }

    /**
     * 初始化打印类型单选框
     */
    private void initPrintTypeRadioGroup() {
        // Starts as type 1, which uses the sn and key inputs and has no operator.
        feieRb.setChecked(true);
        printUserCcl.setVisibility(View.GONE);
        deviceType = "1";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows the inputs that save checks for that type: sn and key for "1",
                // an operator for "2".
                if (checkedId == R.id.feieRb) {
                    deviceType = "1";
                    printUserCcl.setVisibility(View.GONE);
                    printSnCil.setVisibility(View.VISIBLE);
                    printKeyCil.setVisibility(View.VISIBLE);
                    printNameCil.getEditText().setHint("请输入名称");
                } else {
                    deviceType = "2";
                    printUserCcl.setVisibility(View.VISIBLE);
                    printSnCil.setVisibility(View.GONE);
                    printKeyCil.setVisibility(View.GONE);
                    printNameCil.getEditText().setHint("例如吧台或厨房");
                }
            }
        });
    }

    /**
     * 初始化选择打印者View
     */
    private void initPrintUser() {
        // The first load is silent (0): no progress dialog, and errors are ignored.
        loadPrintUser(0);
        //选择打印者
        printUserCcl.setChooseDialogTitle("选择打印者");
        // Passes false here, while the region and category pickers pass true. save also rejects
        // type 2 when no operator id is set.
        printUserCcl.setChooseNull(false);
        printUserCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                // Only the first chosen item is used. Choosing an operator also resets saveBtn's
                // label to 保存.
                if (chooseList.size() > 0) {
                    mChoosePrintUserId = chooseList.get(0).getId();
                    printUserCcl.setText(chooseList.get(0).getValue());
                    saveBtn.setText("保存");
                }
            }

            @Override
            public void reSetItems() {
                // reSetItems reloads with 1, so the user sees progress and any error toast.
                loadPrintUser(1);
            }
        });
    }

    /**
     * The parameter hides the field type, and the callbacks read the parameter. Here 1 means a
     * user-triggered reload with progress and error toast, and 0 a silent load.
     */
    private void loadPrintUser(int type) {
        if (type == 1) {
            showProgress();
        }

        Map<String, String> map = new HashMap<>();
        post(Apis.getPersonnel, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }
                // Staff come from the list array inside data. The entry whose id equals the
                // logged-in user is renamed 本机, matching the default label set in onCreate.
                String json = GsonUtils.getStringFromJSON(data, "list");
                List<PrinterUserBean> beans = GsonUtils.jsonToBeanList(json, new TypeToken<List<PrinterUserBean>>() {
                }.getType());
                // 替换为本机
                for (PrinterUserBean b : beans) {
                    if (UserHelper.getUser().getId() == b.getId()) {
                        b.setNickname("本机");
                        break;
                    }
                }
                // Ids become strings, because save's callback compares mChoosePrintUserId with the
                // user id as a string.
                List<CommChooseLayoutListBean> l = new ArrayList<>();
                for (PrinterUserBean b : beans) {
                    l.add(new CommChooseLayoutListBean(b.getId() + "", b.getNickname()));
                }
                printUserCcl.setChooseList(l);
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

    /**
     * 初始化打印分类
     */
    private void initPrintClassify() {
        loadClassify(0);
        //选择打印分类
        choosePrintClassifyCcl.setChooseDialogTitle("选择打印分类");
        choosePrintClassifyCcl.setChooseNull(true);
        choosePrintClassifyCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                // An empty selection means all categories: the ids become "" and the label 全部分类.
                // Otherwise names are joined with ";" and ids with ",". For A (id 3) and B (id 7),
                // the label is "A;B" and the ids are "3,7", with the trailing separator cut by
                // substring.
                String cnWdBj;
                if (chooseList.size() == 0) {
                    cnWdBj = "全部分类";
                    mChooseClassifyIds = "";
                } else {
                    StringBuilder chooseText = new StringBuilder();
                    StringBuilder chooseIds = new StringBuilder();

                    for (CommChooseLayoutListBean cn : chooseList) {
                        chooseText.append(cn.getValue() + ";");
                        chooseIds.append(cn.getId() + ",");
                    }
                    cnWdBj = chooseText.substring(0, chooseText.length() - 1);
                    mChooseClassifyIds = chooseIds.substring(0, chooseIds.length() - 1);
                }
                choosePrintClassifyCcl.setText(cnWdBj);
            }

            @Override
            public void reSetItems() {
                loadClassify(1);
            }
        });
    }

    /**
     * The parameter means the same as in loadPrintUser: 1 shows progress and errors, 0 is silent.
     */
    private void loadClassify(int type) {
        if (type == 1) {
            showProgress();
        }

        Map<String, String> map = new HashMap<>();
        post(Apis.getGoodsClassList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }
                // Unlike the region and staff loads, data itself is the array here. A fixed entry
                // with id "0" is put first, so it can be chosen alongside real categories.
                List<ChooseClassifyBean> beans = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> l = new ArrayList<>();
                l.add(new CommChooseLayoutListBean("0", "例外菜"));
                for (ChooseClassifyBean b : beans) {
                    l.add(new CommChooseLayoutListBean(b.getId() + "", b.getName()));
                }
                choosePrintClassifyCcl.setChooseList(l);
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


    /**
     * 初始化打印区域
     */
    private void initRegion() {
        // With any other region_status the picker stays hidden and mChooseRegionIds stays "",
        // which save still sends as region_ids.
        if (region_status == 1) {
            loadRegionList(0);
            choosePrintAreaCcl.setVisibility(View.VISIBLE);
            choosePrintAreaCcl.setChooseDialogTitle("选择打印区域");
            choosePrintAreaCcl.setChooseNull(true);
            choosePrintAreaCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
                @Override
                public void onChoose(List<CommChooseLayoutListBean> chooseList) {
                    // Same joining as the category picker: an empty choice gives "" and 全部区域,
                    // otherwise ";"-joined names and ","-joined ids.
                    String cnWdBj;
                    if (chooseList.size() == 0) {
                        cnWdBj = "全部区域";
                        mChooseRegionIds = "";
                    } else {
                        StringBuilder chooseText = new StringBuilder();
                        StringBuilder chooseIds = new StringBuilder();

                        for (CommChooseLayoutListBean cn : chooseList) {
                            chooseText.append(cn.getValue() + ";");
                            chooseIds.append(cn.getId() + ",");
                        }
                        cnWdBj = chooseText.substring(0, chooseText.length() - 1);
                        mChooseRegionIds = chooseIds.substring(0, chooseIds.length() - 1);
                    }
                    choosePrintAreaCcl.setText(cnWdBj);
                }

                @Override
                public void reSetItems() {
                    loadRegionList(1);
                }
            });
        } else {
            choosePrintAreaCcl.setVisibility(View.GONE);
        }
    }

    private void loadRegionList(int type) {
        if (type == 1) {
            showProgress();
        }

        Map<String, String> map = new HashMap<>();
        post(Apis.getRegionList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }
                // Regions come from the region array inside data.
                String json = GsonUtils.getStringFromJSON(data, "region");
                List<TableAreaBean> beans = GsonUtils.jsonToBeanList(json, new TypeToken<List<TableAreaBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> l = new ArrayList<>();
                for (TableAreaBean b : beans) {
                    l.add(new CommChooseLayoutListBean(b.getId() + "", b.getName()));
                }
                choosePrintAreaCcl.setChooseList(l);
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

    /**
     * 加载打印机信息
     */
    private void loadPrinterInfo() {
        // With no bean, only a toast is shown. The form stays empty and the page stays in edit
        // mode.
        if (printerListBean == null) {
            showToast("打印机数据不存在，请重试");
            return;
        }
        printNameCil.setText(printerListBean.getName());
        printSnCil.setText(printerListBean.getSn());
        printKeyCil.setText(printerListBean.getKey());
        // The type sets the same visibility as the radio listener does in add mode. Any value
        // other than "1" is treated as type 2.
        deviceType = printerListBean.getType();
        if (printerListBean.getType().equals("1")) {
            feieRb.setChecked(true);
            printUserCcl.setVisibility(View.GONE);
        } else {
            bluetoothRb.setChecked(true);
            printSnCil.setVisibility(View.GONE);
            printKeyCil.setVisibility(View.GONE);
            // 显示操作者
            PrinterListBean.PersonnelBean personnel = printerListBean.getPersonnel();
            // The stored operator becomes the current choice. It is passed to setLastChooseListMap
            // with its id string as both key and value, and it is labelled 本机 when it is the
            // logged-in user.
            Map<String, String> lastMap = new HashMap<>();
            mChoosePrintUserId = personnel.getId() + "";
            lastMap.put(personnel.getId() + "", personnel.getId() + "");
            printUserCcl.setLastChooseListMap(lastMap);
            if (UserHelper.getUser().getId() == personnel.getId()) {
                printUserCcl.setText("本机");
            } else {
                printUserCcl.setText(personnel.getNickname());
            }
        }

        // 显示操作区域
        if (region_status == 1) {
            // Here names are joined with "、" rather than the ";" used after a picker choice. Ids
            // are joined the same way, so ids 3 and 7 give "3,7".
            List<PrinterListBean.RegionIdsBean> region_ids = printerListBean.getRegion_ids();
            String cnWdBj;
            if (region_ids == null || region_ids.size() == 0) {
                cnWdBj = "全部区域";
            } else {
                StringBuilder cnName = new StringBuilder();
                StringBuilder chooseIds = new StringBuilder();
                Map<String, String> lastMap = new HashMap<>();
                for (PrinterListBean.RegionIdsBean cn : region_ids) {
                    cnName.append(cn.getName() + "、");
                    chooseIds.append(cn.getId() + ",");
                    lastMap.put(cn.getId() + "", cn.getId() + "");
                }
                cnWdBj = cnName.substring(0, cnName.length() - 1);
                // A null or empty region_ids leaves mChooseRegionIds at its initial "".
                mChooseRegionIds = chooseIds.length() <= 0 ? "" : chooseIds.substring(0, chooseIds.length() - 1);
                choosePrintAreaCcl.setLastChooseListMap(lastMap);
            }
            choosePrintAreaCcl.setText(cnWdBj);
        }

        // 显示分类
        List<PrinterListBean.CategoryIdsBean> category_ids = printerListBean.getCategory_ids();
        // Categories follow the same steps. A null or empty list leaves mChooseClassifyIds "" and
        // the label 全部分类.
        String chooseClassifyWdsj;
        if (category_ids == null || category_ids.size() == 0) {
            chooseClassifyWdsj = "全部分类";
        } else {
            StringBuilder cnWdName = new StringBuilder();
            StringBuilder chooseIds = new StringBuilder();
            Map<String, String> lastMap = new HashMap<>();
            for (PrinterListBean.CategoryIdsBean cn : category_ids) {
                cnWdName.append(cn.getName() + "、");
                chooseIds.append(cn.getId() + ",");
                lastMap.put(cn.getId() + "", cn.getId() + "");
            }
            chooseClassifyWdsj = cnWdName.substring(0, cnWdName.length() - 1);
            mChooseClassifyIds = chooseIds.length() > 0 ? chooseIds.substring(0, chooseIds.length() - 1) : "";
            choosePrintClassifyCcl.setLastChooseListMap(lastMap);
        }
        choosePrintClassifyCcl.setText(chooseClassifyWdsj);


        // 位置大厅打印开关
        businessPrintHallSw.setChecked(printerListBean.getBusiness_order_print_status() == 1);
        // Each switch is on exactly when the bean's field is 1. The 开/关 text is set here because
        // the switch listeners are not attached yet.
        businessPrintHallSw.setText(businessPrintHallSw.isChecked() ? "开" : "关");
        // 位置前台打印开关
        customerBillSw.setChecked(printerListBean.getCustomer_order_print_status() == 1);
        customerBillSw.setText(customerBillSw.isChecked() ? "开" : "关");
        // 大厅买单打印开关
        businessPayPrintStatusSw.setChecked(printerListBean.getBusiness_pay_print_status() == 1);
        businessPayPrintStatusSw.setText(businessPayPrintStatusSw.isChecked() ? "开" : "关");
        // 前台买单打印开关
        customerPayPrintStatusSw.setChecked(printerListBean.getCustomer_pay_print_status() == 1);
        customerPayPrintStatusSw.setText(customerPayPrintStatusSw.isChecked() ? "开" : "关");

        // 配菜
        sideDishesStatusSw.setChecked(printerListBean.getSide_dishes_status() == 1);
        sideDishesStatusSw.setText(sideDishesStatusSw.isChecked() ? "开" : "关");
        // 炒菜
        stirFryStatusSw.setChecked(printerListBean.getStir_fry_status() == 1);
        stirFryStatusSw.setText(stirFryStatusSw.isChecked() ? "开" : "关");
        // 其它
        otherPrintSw.setChecked(printerListBean.getTakeout_print_status() == 1);
        // otherPrintSw is tied to takeout_print_status, both here and in save.
        otherPrintSw.setText(otherPrintSw.isChecked() ? "开" : "关");
        // 取号单打印
        lineupStatusSw.setChecked(printerListBean.getLineup_status() == 1);
        lineupStatusSw.setText(lineupStatusSw.isChecked() ? "开" : "关");
    }

    /**
     * 初始化开关监听
     */
    private void initSwitchListener() {
        // 后厨前台订单打印
        customerBillSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            customerBillSw.setText(isChecked ? "开" : "关");
        });
        // 后厨大厅订单打印
        businessPrintHallSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            businessPrintHallSw.setText(isChecked ? "开" : "关");
        });
        // 大厅结账小票打印
        businessPayPrintStatusSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            businessPayPrintStatusSw.setText(isChecked ? "开" : "关");
        });
        // 前厅结账小票打印
        customerPayPrintStatusSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            customerPayPrintStatusSw.setText(isChecked ? "开" : "关");
        });

        // The remaining switches follow the same pattern: only a press by the user relabels the
        // switch as 开 or 关.
        sideDishesStatusSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            sideDishesStatusSw.setText(isChecked ? "开" : "关");
        });
        stirFryStatusSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            stirFryStatusSw.setText(isChecked ? "开" : "关");
        });
        otherPrintSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            otherPrintSw.setText(isChecked ? "开" : "关");
        });
        lineupStatusSw.setOnCheckedChangeListener((group, isChecked) -> {
            //调用isPressed()，判断是否是用户触发事件
            if (!group.isPressed()) {
                return;
            }
            lineupStatusSw.setText(isChecked ? "开" : "关");
        });
    }

    /**
     * Checks run in a fixed order and stop at the first toast: the name first, then sn and key for
     * type 1 or an operator for type 2. Nothing is posted until every check passes.
     */
    private void save() {
        Map<String, String> map = new HashMap<>();
        // Only edit mode sends id. The endpoint is chosen from type further down.
        if (type == 1) {
            // 编辑打印机
            map.put("id", printerListBean.getId() + "");
        }
        if (isEmpty(printNameCil.getText())) {
            showToast("请输入打印机名称");
            return;
        }
        map.put("name", printNameCil.getText());// 打印机名称
        map.put("type", deviceType);// 打印机类型 1 飞蛾 2 蓝牙
        // 如果是飞蛾打印机
        if (deviceType.equals("1")) {
            if (isEmpty(printSnCil.getText())) {
                showToast("请输入打印机编号");
                return;
            }
            map.put("sn", printSnCil.getText());// 设备编号
            if (isEmpty(printKeyCil.getText())) {
                showToast("请输入打印机秘钥");
                return;
            }
            map.put("key", printKeyCil.getText());// 打印机秘钥
        } else {
            // 蓝牙打印机
            map.put("operation_type", "1");
            // operation_type is always "1" for type 2. The operator id defaults to the logged-in
            // user, so this check only fails when that id is empty.
            if (isEmpty(mChoosePrintUserId)) {
                showToast("蓝牙打印机必须要选择打印者，请选择");
                return;
            }
            map.put("operation_id", mChoosePrintUserId);// 操作人id
        }
        // Switch states are sent as "1" or "0", the same encoding loadPrinterInfo reads back.
        map.put("business_order_print_status", businessPrintHallSw.isChecked() ? "1" : "0");
        map.put("customer_order_print_status", customerBillSw.isChecked() ? "1" : "0");
        map.put("business_pay_print_status", businessPayPrintStatusSw.isChecked() ? "1" : "0");
        map.put("customer_pay_print_status", customerPayPrintStatusSw.isChecked() ? "1" : "0");

        map.put("side_dishes_status", sideDishesStatusSw.isChecked() ? "1" : "0");
        map.put("stir_fry_status", stirFryStatusSw.isChecked() ? "1" : "0");
        map.put("takeout_print_status", otherPrintSw.isChecked() ? "1" : "0");
        map.put("lineup_status", lineupStatusSw.isChecked() ? "1" : "0");

        // Empty strings mean nothing was chosen, matching the labels 全部区域 and 全部分类.
        map.put("region_ids", mChooseRegionIds);
        map.put("category_ids", mChooseClassifyIds);

        showProgress();
        // type 0 posts to addPrint, and any other type posts to updatePrint.
        post((type == 0) ? Apis.addPrint : Apis.updatePrint, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                isChange = true;
                // The result is set before any navigation, so every success path returns RESULT_OK
                // to the caller.
                setResult(RESULT_OK);
                showToast(msg);
                // For type 2 with the logged-in user as operator: if BluetoothPrintManager reports
                // a state other than 1, all non-main activities are closed and the bluetooth setup
                // screen opens; otherwise the page just closes. For another operator, a dialog
                // tells them to log in and set up the printer, and the page closes when it is
                // dismissed.
                if (deviceType.equals("2")) {
                    // 蓝牙添加
                    if ((UserHelper.getUser().getId() + "").equals(mChoosePrintUserId)) {
                        // 如果是本机
                        if (BluetoothPrintManager.INSTANCE.getDeviceConnectState() != 1) {
                            // 如果当前没有连接设备，直接跳到添加蓝牙设备页
                            MainApplication.finishAllNoMainActivity();
                            startActivity(ConfigBluetoothPrintDeviceActivity.class);
                        } else {
                            finish();
                        }
                    } else {
                        showHintDialog("保存成功，请通知【" + printUserCcl.getText() + "】登录App 配置蓝牙打印机").setOnDismissListener(dialog -> finish());
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // Errors are shown in a dialog and the page stays open, so the form can be
                // corrected and saved again.
                showHintDialog(errorMessage);
            }
        });

    }

    /**
     * One handler serves all three buttons. test and delete are only reachable in edit mode,
     * because onCreate hides them in add mode.
     */
    @OnClick({R.id.saveBtn, R.id.deleteBtn, R.id.testBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.saveBtn:
                save();
                break;
            case R.id.deleteBtn:
                delete();
                break;
            case R.id.testBtn:
                test();
                break;
        }
    }

    /**
     * 删除打印机
     */
    private void delete() {
        // The delete request is sent only after the user confirms in this dialog.
        DialogUtils.showDialog(mContext, "删除打印机会影响您的订单打印，请谨慎操作！\n确定要删除吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                Map<String, String> map = new HashMap<>();
                map.put("id", printerListBean.getId() + "");

                showProgress();
                post(Apis.delPrint, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // The caller gets RESULT_OK, as it does after a save.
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

    /**
     * 测试打印
     */
    private void test() {
        // Only the stored printer's id is sent, so unsaved changes in the form are not part of the
        // test.
        Map<String, String> map = new HashMap<>();
        map.put("id", printerListBean.getId() + "");

        showProgress();
        post(Apis.testPrint, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // Success only shows the server message, and the page stays open.
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

}
