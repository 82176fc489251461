/*
 * Shows the shop's tables with how many ordering QR codes each has bound, and lets staff bind or
 * unbind a code by scanning it, filter the list by name, download all codes, or open a mini
 * program to get stickers. The table list is fetched from the server into mTableListData, and the
 * search box only swaps which list the adapter shows. Binding is a two-step exchange: clickBind
 * remembers the chosen table in mBindItem and starts the scanner with request code 200 (bind) or
 * 201 (unbind), and onActivityResult then hands the scanned text to bindHandle, which posts it and
 * reloads the list.
 */
package com.melrenia.xysmartdr.module.table;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.table.adapter.TableQrCodeListAdapter;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SoftKeyBoardListener;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.TitleSearchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二维码绑定列表
 */
public class OrderQrCodeListActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleSearchLayout title;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.downloadBtn)
    MaterialButton downloadBtn;
    @BindView(R.id.getStickersBtn)
    MaterialButton getStickersBtn;

    /**
     * Read from the user config in onCreate before initView, because initRecyclerView passes it to
     * the adapter.
     */
    private int shopkeeper_model;

    /**
     * Full list from the last successful load; the search shows a subset of it, and clearing the
     * search restores it.
     */
    private List<TableListBean> mTableListData;

    private View notDataView;
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;


    /**
     * Table chosen for the scan in progress; set in clickBind before the scanner starts and read
     * by bindHandle when the scan result returns.
     */
    private TableListBean mBindItem;
    private int mBindItemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_qr_code_list);
        ButterKnife.bind(this);
        // Must come before initView, since the adapter is built with this value.
        shopkeeper_model = UserHelper.getUser().getConfig().getShopkeeper_model();

        initView();
    }

    private void initView() {

        title.setOnActionClickListener(new TitleSearchLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                // Request code 100 makes onActivityResult reload the table list when the table
                // screen returns RESULT_OK.
                clickQuick(v);
                TableListActivity.startActivityForResult(mActivity, 100);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("devlog", "s==" + s.length());
                // An empty box restores the full list; any text filters it locally without a
                // server call.
                if (isEmpty(s.toString())) {
                    mAdapter.setNewData(mTableListData);
                } else {
                    searchLocal(s.toString());
                }
            }
        });
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Hides the bottom buttons while the keyboard is open so they do not sit over the
                // list.
                downloadBtn.setVisibility(View.GONE);
                getStickersBtn.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                // Waits 300 ms before showing the buttons again, so they reappear after the
                // keyboard has closed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadBtn.setVisibility(View.VISIBLE);
                        getStickersBtn.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        initRecyclerView();
        // Shows the spinner for the first load; loadData turns it off in both callbacks.
        swipeLayout.setRefreshing(true);
        loadData();


    }

    Handler handler = new Handler();

    /**
     * Reused across searches and cleared at the start of each one, so the adapter may hold this
     * same list while it is refilled.
     */
    List<TableListBean> searchResult = new ArrayList<>();

    private void searchLocal(String keyWord) {
        // Before the first load or with no tables, the search does nothing and the shown list is
        // left as it is.
        if (mTableListData == null || mTableListData.size() <= 0) {
            return;
        }
        if (isEmpty(keyWord)) {
            return;
        }
        logE("开始搜索 = " + keyWord);
        searchResult.clear();
        for (int i = 0; i < mTableListData.size(); i++) {
            TableListBean sBean = mTableListData.get(i);
            // Pattern.quote makes the keyword a literal, so characters such as "." or "(" match
            // themselves; for keyword "1", names "A1" and "10" match and "B2" does not.
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord + ""));
            Matcher matcher = pattern.matcher(sBean.getName());
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            // One occurrence is enough to include the table; the count itself is not used beyond
            // this test.
            if (count > 0) {
                searchResult.add(sBean);
            }
        }

        if (searchResult.size() > 0) {
            mAdapter.setNewData(searchResult);
        } else {
            // No matches empties the list so the empty view appears instead of stale results.
            mAdapter.setNewData(null);
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        post(Apis.getTableList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                swipeLayout.setRefreshing(false);
                // Replaces the full list and shows all of it, so a reload drops any filter that
                // was active.
                mTableListData = GsonUtils.jsonToBeanList(data, new TypeToken<List<TableListBean>>() {
                }.getType());
                mAdapter.setNewData(mTableListData);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code and message are joined with no separator; code 500 with "fail" shows
                // "500fail".
                showToast(errorCode + errorMessage);
                swipeLayout.setRefreshing(false);

            }
        });
    }

    private void initRecyclerView() {
        // Inflated against the RecyclerView's parent without attaching, then set as the adapter's
        // empty view.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        mAdapter = new TableQrCodeListAdapter(shopkeeper_model);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<TableListBean, BaseViewHolder>(R.layout.item_order_qr_code) {
            @Override
            protected void convert(BaseViewHolder helper, TableListBean item) {
                Button bindBtn = helper.itemView.findViewById(R.id.bindBtn);
                Button unBindBtn = helper.itemView.findViewById(R.id.unBindBtn);
                // A table with codes shows its count and an "add" label with unbind available;
                // with none, only bind is offered. Both branches set every view because rows are
                // recycled; for name "A1", pack status 1 and 2 codes the title reads "A1
                // (打包)(2张)".
                if (item.getTable_code_num() > 0) {
                    unBindBtn.setVisibility(View.VISIBLE);
                    bindBtn.setText("增加");
                    helper.setText(R.id.tableNameTv, item.getName() + (item.getSelect_pack_status() == 1 ? " (打包)" : "") + "(" + item.getTable_code_num() + "张)");
                } else {//绑定
                    helper.setText(R.id.tableNameTv, item.getName() + (item.getSelect_pack_status() == 1 ? " (打包)" : ""));
                    bindBtn.setText("绑定");
                    unBindBtn.setVisibility(View.GONE);
                }
                // Registers the two buttons so taps reach onItemChildClick rather than the row's
                // item click.
                helper.addOnClickListener(R.id.bindBtn, R.id.unBindBtn);
            }
        });
        mAdapter.setEmptyView(notDataView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TableListBean item = mAdapter.getItem(position);
                // A tap on the row itself, not on its buttons, opens the detail screen for that
                // one table.
                OrderQrCodeDetailActivity.startActivity(mContext, item);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                switch (view.getId()) {
                    case R.id.bindBtn:
                        // Type 1 means bind and 2 unbind; the same value picks the scan request
                        // code and the "type" sent to the server.
                        clickBind(position, 1);
                        break;
                    case R.id.unBindBtn://解绑
                        clickBind(position, 2);
                        break;
                }
            }
        });

    }

    private void clickBind(int position, int type) {

        // Storage and camera permission must both be granted before the scanner opens.
        XXPermissions.with(this).permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .permission(android.Manifest.permission.CAMERA).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Position is taken against the list currently shown, so during a search it refers
                // to the filtered list.
                TableListBean mBean = mAdapter.getItem(position);
                mBindItemPosition = position;
                mBindItem = mBean;
                Intent intent = new Intent(mContext, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setTips((type == 2 ? "正在解绑 " : "正在绑定 ") + mBean.getName() + "\n请扫描对应的点餐码");
                intent.putExtra("zxingConfig", config);
                // 201 marks an unbind scan and 200 a bind scan; onActivityResult routes each back
                // to bindHandle with the matching type.
                startActivityForResult(intent, type == 2 ? 201 : 200);

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial sends the user to the system permission settings; a normal
                // denial is only logged.
                if (never) {
                    LogUtil.e("devlog", "被永久拒绝授权，请手动授予");
                    ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(mActivity, permissions);
                } else {
                    LogUtil.e("devlog", "获取权限失败");
                }
            }
        });


    }

    @OnClick({R.id.clearIv, R.id.downloadBtn, R.id.getStickersBtn})
    public void onViewClicked(View v) {
        clickQuick(v);
        switch (v.getId()) {
            case R.id.getStickersBtn://获取餐码

                UserBean.ConfigBean mConfig = UserHelper.getUser().getConfig();
                // Opens the mini program named by the account config at the configured table-code
                // path.
                WeiXinApiHelper.INSTANCE.launchMiniProgram(mContext, mConfig.getReq_username(), mConfig.getReq_path_table_code());
                break;

            case R.id.downloadBtn:
                XXPermissions.with(this).permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        DialogUtils.showDialog(mContext, "您好！\n\n1.免费下载点餐码成功后会保存到手机相册中。(如果相册不显示，可能有延迟，多打开几次即可)\n\n2.此处为下载全部，如果需要单个下载请点击列表进入下载。\n\n3.我司有专门制作防水耐刮桌贴，每张需要收取一定费用，桌贴需要绑定后才能使用。\n\n4.如有疑问，请联系客服解答。", "确定下载", "取消", new DialogUtils.DialogImpl() {
                            @Override
                            public void onOk() {
                                // Checks the list currently shown, so with a search active only
                                // the filtered tables are passed on for download.
                                if (mAdapter.getData().size() <= 0) {
                                    showHintDialog("当前没有桌号");
                                    return;
                                }
                                OrderQrCodeDetailActivity.startActivity(mContext, mAdapter.getData());

                            }
                        });

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            LogUtil.e("devlog", "被永久拒绝授权，请手动授予");
                            ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            LogUtil.e("devlog", "获取权限失败");
                        }
                    }
                });
                break;

            case R.id.clearIv:
                // Restores the full list; this does not alter the search text itself.
                mAdapter.setNewData(mTableListData);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; super is still called in every case.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Code 100 comes back from the table list screen, where tables may have changed.
                loadData();
            } else {
                if (requestCode == 200) {//绑定
                    bindHandle(data, 1);

                } else if (requestCode == 201) {//解绑
                    bindHandle(data, 2);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindHandle(Intent data, int type) {
        // A null result intent does nothing, with no message shown.
        if (data != null) {
            String content = data.getStringExtra("codedContent");
            if (isEmpty(content)) {
                showToast("二维码无效，请重新扫码！");
                return;
            }
            // Guards against a scan result with no table chosen, such as when the field was not
            // set before the scan.
            if (mBindItem == null) {
                showToast("桌号操作失败，请重试！");
                return;
            }

            Map<String, String> params = new HashMap<>();
            // Server expects "1" for bind and "2" for unbind, alongside the scanned text, the
            // table's type and its id.
            params.put("type", (type == 2 ? "2" : "1"));
            params.put("t_code", content);
            params.put("table_type", mBindItem.getTable_type() + "");
            params.put("id", mBindItem.getId() + "");
            showProgress();
            post(Apis.updateTableCodeInfo, params, new OnRequestCallBack() {
                @Override
                public void onOk(int code, String msg, String data) {
                    hideProgress();
                    showToast(msg);
                    // Reloads so the row's code count and button labels reflect the change.
                    loadData();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    hideProgress();
                    // Errors appear in a dialog that must be dismissed, unlike the toast shown on
                    // success.
                    showHintDialog(errorMessage);
                }
            });

        }

    }
}
