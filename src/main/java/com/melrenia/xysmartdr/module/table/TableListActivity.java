/*
 * Lists a shop's tables from the server and lets the user search, add, edit and delete them.
 * onCreate reads the shopkeeper mode, then initView wires up the title bar, pull-to-refresh and
 * the list, and loadData fills mTableListData and the adapter; the area list is fetched only when
 * areas are switched on. Add, edit and delete each post one request and, on success, set isChange
 * so that close() reports RESULT_OK to the caller. Search filters mTableListData locally into
 * searchResult and sends no request.
 */
package com.melrenia.xysmartdr.module.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.table.adapter.TableListAdapter;
import com.melrenia.xysmartdr.module.table.adapter.TableQrCodeListAdapter;
import com.melrenia.xysmartdr.module.table.bean.TableAreaBean;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleSearchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Started through startActivityForResult so the caller can learn whether any table changed.
 */
public class TableListActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TitleSearchLayout titleLayout;

    /**
     * Holds the TableListAdapter set in initRecyclerView; every later list update goes through it.
     */
    private BaseQuickAdapter<TableListBean, BaseViewHolder> mAdapter;
    private View notDataView;
    /**
     * Full list from the last successful load; search reads from it, and an empty search box
     * restores it.
     */
    private List<TableListBean> mTableListData;
    /**
     * Read once in onCreate; a value of 1 makes the add button open a menu offering normal or
     * package tables, and the value is also passed to the adapter.
     */
    private int shopkeeper_model;
    /**
     * Set by any successful add, edit or delete and never cleared, so a single change is enough
     * for close() to return RESULT_OK.
     */
    private boolean isChange;
    /** The shop's areas, offered when adding a table while areas are on (region_status 1). */
    private final List<CommChooseLayoutListBean> regionItems = new ArrayList<>();

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, TableListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);
        ButterKnife.bind(this);
        shopkeeper_model = UserHelper.getUser().getConfig().getShopkeeper_model();
        initView();
    }

    private void initView() {
        titleLayout.setOnActionClickListener(new TitleSearchLayout.OnActionClickListener() {

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }

            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                view.requestFocus();
                // Only mode 1 offers a package table; any other mode goes straight to the
                // normal-table dialog with pack status 0.
                if (shopkeeper_model == 1) {
                    showAddMenu(view);
                } else {
                    DialogUtils.showTableEditDialog(mContext, "新增桌号", "", "", 0, "", regionItems, new DialogUtils.DialogTableEditImpl() {
                        @Override
                        public void onSubmit(String name, String price, String region_id, EditText nameEt, EditText priceEt) {
                            addTable(name, price, region_id, nameEt, priceEt, 0);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box puts the full loaded list back instead of running a
                // search.
                if (isEmpty(s.toString())) {
                    mAdapter.setNewData(mTableListData);
                    return;
                }
                searchLocal(s.toString());
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        initRecyclerView();
        // The spinner is started by hand for the first load, because onRefresh only fires when the
        // user pulls.
        swipeLayout.setRefreshing(true);
        loadData();
        // When areas are off, regionItems stays empty for the add dialogs.
        if (UserHelper.getUser().getConfig().getRegion_status() == 1) {
            loadRegionList();
        }
    }

    private void loadRegionList() {
        post(Apis.getRegionList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // Reads the "region" field of the response as a list and turns each area into an
                // id-as-text and name pair for the dialog. Items are appended without clearing,
                // which relies on this being called only once, from initView.
                List<TableAreaBean> beans = GsonUtils.jsonToBeanList(GsonUtils.getStringFromJSON(data, "region"), new TypeToken<List<TableAreaBean>>() {
                }.getType());
                for (TableAreaBean b : beans) {
                    regionItems.add(new CommChooseLayoutListBean(b.getId() + "", b.getName()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void showAddMenu(View view) {
        View popupView = View.inflate(mContext, R.layout.pop_addtable_menu, null);
        TextView addTableTv = popupView.findViewById(R.id.addTableTv);
        TextView addPackageTableTv = popupView.findViewById(R.id.addPackageTableTv);
        popupView.measure(0, 0);
        // The last argument makes the popup focusable, so with the background set below, a touch
        // outside dismisses it.
        PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.dialog_bg));
        mPopupWindow.setElevation(20);
        addTableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the menu first and then opens the add dialog; the two
                // choices differ only in the title and in the pack status passed to addTable, 0
                // here and 1 below.
                mPopupWindow.dismiss();
                DialogUtils.showTableEditDialog(mContext, "新增桌号", "", "", 0, "", regionItems, new DialogUtils.DialogTableEditImpl() {
                    @Override
                    public void onSubmit(String name, String price, String region_id, EditText nameEt, EditText priceEt) {
                        addTable(name, price, region_id, nameEt, priceEt, 0);
                    }
                });
            }
        });
        addPackageTableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                DialogUtils.showTableEditDialog(mContext, "新增新打包桌", "", "", 0, "", regionItems, new DialogUtils.DialogTableEditImpl() {
                    @Override
                    public void onSubmit(String name, String price, String region_id, EditText nameEt, EditText priceEt) {
                        addTable(name, price, region_id, nameEt, priceEt, 1);
                    }
                });
            }
        });
        mPopupWindow.showAsDropDown(view);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending the hardware back key through close() gives the same result code as the title
        // bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (isChange) {
            // Without a change the activity finishes with the default cancelled result.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }


    Handler handler = new Handler();
    /**
     * Reused between searches and cleared at the start of each one.
     */
    List<TableListBean> searchResult = new ArrayList<>();

    //开始搜索
    private void searchLocal(String keyWord) {
        if (mTableListData == null || mTableListData.size() <= 0) {
            return;
        }
        if (isEmpty(keyWord)) {
            return;
        }
        logE("开始搜索 = " + keyWord);
        searchResult.clear();
        for (int i = 0; i < mTableListData.size(); i++) {
            TableListBean bean = mTableListData.get(i);
            // Pattern.quote makes the keyword match literally, so dots or brackets in it are not
            // read as regex syntax. For names A1, A10 and B2, the keyword A1 finds A1 and A10. The
            // count only matters as being above zero.
            Matcher mc = Pattern.compile(Pattern.quote("" + keyWord)).matcher(bean.getName());
            int count = 0;
            while (mc.find()) {
                count++;
            }
            if (count > 0) {
                searchResult.add(bean);
            }
        }
        if (searchResult.size() > 0) {
            mAdapter.setNewData(searchResult);
        } else {
            // Passing null leaves the adapter with no rows, so the empty view set in
            // initRecyclerView is shown.
            mAdapter.setNewData(null);
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap();
        post(Apis.getTableList, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                swipeLayout.setRefreshing(false);
                // Replaces the whole list with the server's data; the adapter then shows it
                // unfiltered.
                mTableListData = GsonUtils.jsonToBeanList(data, new TypeToken<List<TableListBean>>() {
                }.getType());
                mAdapter.setNewData(mTableListData);
            }

            @Override
            public void onError(int code, String msg) {
                // The error code is put in front of the message in the toast.
                showToast(code + msg);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void initRecyclerView() {
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        mAdapter = new TableQrCodeListAdapter(shopkeeper_model);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // mAdapter ends up as this TableListAdapter, which is what the list shows and what every
        // later call uses.
        recyclerView.setAdapter(mAdapter = new TableListAdapter(shopkeeper_model));
        mAdapter.setEmptyView(notDataView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                view.requestFocus();
                // position indexes the adapter's current data, which is the search result while a
                // search is active.
                TableListBean item = mAdapter.getItem(position);
                if (view.getId() == R.id.editTv) {
                    // Table type 20 gets the package-table edit title; every other type gets the
                    // normal one.
                    String s = item.getTable_type() == 20 ? "编辑打包桌" : "编辑桌号";
                    DialogUtils.showTableEditDialog(mContext, s, item.getName(), item.getTea_position_fee(), new DialogUtils.DialogTableEditImpl() {
                        @Override
                        public void onSubmit(String name, String price, String region_id, EditText nameEt, EditText priceEt) {
                            // The dialog's area value is ignored on edit; only the name and fee
                            // are sent.
                            editTable(name, price, position);
                        }
                    });
                } else if (view.getId() == R.id.deleteTv) {
                    delete(item, position);
                }
            }
        });
    }

    private void editTable(String tableName, String tableTeaPrice, int position) {
        TableListBean item = mAdapter.getItem(position);
        if (TextUtils.isEmpty(tableName)) {
            showToast("请输入桌号");
            return;
        }
        // Nothing is sent when both the name and the fee equal the current values.
        if (item.getName().equals(tableName) && tableTeaPrice.equals(item.getTea_position_fee())) {
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap();
        params.put("id", "" + item.getId());
        params.put("name", tableName);
        params.put("tea_position_fee", tableTeaPrice);//桌位费
        post(Apis.updateTable, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                isChange = true;
                // The row is updated locally with the values that were sent, rather than reloaded
                // from the server.
                mAdapter.getItem(position).setName(tableName);
                mAdapter.getItem(position).setTea_position_fee(tableTeaPrice);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                showToast(msg);
            }
        });
    }

    private void addTable(String name, String price, String region_id, EditText nameEt, EditText priceEt, int select_pack_status) {
        showProgress(false);
        Map<String, String> params = new HashMap();
        params.put("name", name);
        params.put("region_id", region_id);
        params.put("tea_position_fee", price);//桌位费
        //select_pack_status 0 普通桌, 1 打包桌
        params.put("select_pack_status", select_pack_status + "");

        post(Apis.addTable, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg + ":已添加 " + name);
                isChange = true;
                // Clearing and refocusing the dialog's fields lets the user type the next table
                // straight away in the same dialog.
                nameEt.getText().clear();
                priceEt.getText().clear();
                nameEt.requestFocus();
                // The list is reloaded rather than the row being inserted locally, so the new row
                // carries the server's data.
                loadData();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                showToast(msg);
            }
        });
    }

    private void delete(TableListBean item, int position) {
        // Nothing is sent unless the user confirms.
        DialogUtils.showDialog(mContext, "确定删除桌号吗？删除后不可撤回，请慎重操作！", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> params = new HashMap();
                params.put("id", "" + item.getId());
                post(Apis.delTable, params, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        isChange = true;
                        // The row leaves the adapter's current data by position. The bean is also
                        // removed by object from the full list, so a cleared or new search does
                        // not bring it back.
                        mAdapter.remove(position);
                        if (mTableListData != null) {
                            mTableListData.remove(item);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgress();
                        showToast(msg);
                    }
                });
            }
        });
    }
}
