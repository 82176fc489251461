/*
 * Shows the store's printers in a pull-to-refresh list and sends the user off to add, edit or buy
 * one. `loadData` posts to `Apis.getPrintList` and fills `mAdapter` with the parsed
 * `PrinterListBean` list. It runs on create, on swipe, on a tap of the empty or error view, and
 * whenever an add/edit screen returns `RESULT_OK`. Each row's `convert` builds its icon,
 * printer-user line, region text and category text from one bean. Opening and adding both go
 * through `AddEditPrinterActivity` with request code 100, which `onActivityResult` uses as its
 * refresh trigger.
 */
package com.melrenia.xysmartdr.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.setting.bean.PrinterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.StringUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterDeviceListActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.buyPrinterLlt)
    LinearLayout buyPrinterLlt;
    @BindView(R.id.buyPrinterTv)
    TextView buyPrinterTv;
    @BindView(R.id.addPrinterTv)
    TextView addPrinterTv;
    /**
     * Holds the current printer list; `loadData` swaps its whole contents and never appends.
     */
    private BaseQuickAdapter<PrinterListBean, BaseViewHolder> mAdapter;
    /**
     * Placeholder views the adapter shows instead of rows: `notDataView` after an empty result,
     * `errorView` after a failed request.
     */
    private View notDataView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_device_list);
        ButterKnife.bind(this);
        // The title bar's right action opens the print text size screen and does not touch the
        // list.
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                startActivity(PrintTextSizeActivity.class);
            }
        });
        swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
        // A swipe only starts a reload; the refresh spinner is turned off in both callbacks of
        // `loadData`.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<PrinterListBean, BaseViewHolder>(R.layout.item_printer_list) {
            @Override
            protected void convert(BaseViewHolder helper, PrinterListBean bean) {
                ImageView imageIv = helper.itemView.findViewById(R.id.imageIv);
                // Type "1" gets the printer icon and hides the printer-user line; any other type
                // gets the Bluetooth device icon and shows who prints.
                if (bean.getType().equals("1")) {
                    imageIv.setImageResource(R.mipmap.printer);
                    helper.setVisible(R.id.printUserTv, false);
                } else {
                    imageIv.setImageResource(R.mipmap.bluetooth_device_icon);
                    helper.setVisible(R.id.printUserTv, true);
                    PrinterListBean.PersonnelBean personnel = bean.getPersonnel();
                    // Stays empty when the bean has no personnel, so the line then shows only its
                    // label.
                    String nickname = "";
                    if(personnel != null){
                        // When the assigned person's id matches the logged-in user's id, the line
                        // shows the fixed self label instead of their nickname.
                        if(UserHelper.getUser().getId() == personnel.getId()){
                            nickname = "自己";
                        }else {
                            nickname = personnel.getNickname();
                        }
                    }

                    helper.setText(R.id.printUserTv, StringUtil.changeColor("打印者：" + nickname, "打印者：", R.color.textGray));

                }
                helper.setText(R.id.nameTv, bean.getName());
                List<PrinterListBean.RegionIdsBean> areaList = bean.getRegion_ids();
                String areaStr = "";
                // A null or empty region list means the printer covers all regions, so a fixed
                // all-regions text is used.
                if (areaList == null || areaList.size() == 0) {
                    areaStr = "区域：全部区域";
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (PrinterListBean.RegionIdsBean areaBean : areaList) {
                        sb.append(areaBean.getName() + "、");
                    }
                    // Each name is followed by "、", so dropping the last char removes the trailing
                    // separator: regions A and B build "A、B、", which becomes "A、B".
                    areaStr = "区域：" + sb.substring(0, sb.length() - 1);
                }
                helper.setText(R.id.areaTv, StringUtil.changeColor(areaStr, "区域：", R.color.textGray));


                List<PrinterListBean.CategoryIdsBean> classifyList = bean.getCategory_ids();
                String classifyStr = "";
                // Categories follow the same rule as regions: no list gives the all-categories
                // text, otherwise the names are joined with "、".
                if (classifyList == null || classifyList.size() == 0) {
                    classifyStr = "分类：全部分类";
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (PrinterListBean.CategoryIdsBean bean1 : classifyList) {
                        sb.append(bean1.getName() + "、");
                    }
                    classifyStr = "分类：" + sb.substring(0, sb.length() - 1);
                }
                helper.setText(R.id.printClassifyTv, StringUtil.changeColor(classifyStr, "分类：", R.color.textGray));
            }

        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                PrinterListBean bean = mAdapter.getItem(position);
                // Mode 1 opens the edit screen for the tapped bean; the add button uses mode 0,
                // and both use request code 100.
                AddEditPrinterActivity.startActivityForResult(mActivity, 1, bean, 100);
            }
        });

        // Inflated against the RecyclerView's parent for layout params but not attached, so the
        // adapter can attach it as its empty view later.
        notDataView = getLayoutInflater().inflate(R.layout.printer_list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(view -> loadData());
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(view -> loadData());

        loadData();
    }


    /**
     * Both buy views share one branch; the add button opens the add screen with no bean.
     */
    @OnClick({R.id.buyPrinterLlt, R.id.buyPrinterTv, R.id.addPrinterTv})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.buyPrinterLlt:
            case R.id.buyPrinterTv:
                UserBean.ConfigBean config = UserHelper.getUser().getConfig();
                // The mini program's user name and path come from the logged-in user's config.
                WeiXinApiHelper.INSTANCE.launchMiniProgram(mContext, config.getReq_username(), config.getReq_path());
                break;
            case R.id.addPrinterTv:
                AddEditPrinterActivity.startActivityForResult(mActivity, 0, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that finishes with `RESULT_OK` triggers a reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK) loadData();
    }

    private void loadData() {
        // A progress indicator is shown on every call, and both callbacks hide it again.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The request sends an empty parameter map.
        post(Apis.getPrintList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String message, String data) {
                swipeLayout.setRefreshing(false);
                hideProgress();
                List<PrinterListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<PrinterListBean>>() {
                }.getType());
                // An empty result clears the old rows before showing the empty view, so stale
                // printers don't stay visible.
                if (list.size() <= 0) {
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(notDataView);
                } else {
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                swipeLayout.setRefreshing(false);
                showToast(errorMessage);
                // On failure the current data is left in place; only the toast and the error view
                // are set.
                mAdapter.setEmptyView(errorView);
            }
        });
    }


}
