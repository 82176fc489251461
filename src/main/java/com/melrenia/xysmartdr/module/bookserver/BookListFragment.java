/*
 * Shows one page of reservations for a single status, loaded from Apis.getReserveList through
 * GetRecyclerViewDataManager, with paging and swipe refresh. The status comes from the fragment
 * arguments and is sent with every list request. Tapping a row edits the reservation, but only on
 * the status 1 tab. Tapping a row's change button either opens the dining screen or, when the
 * table is occupied, offers a quick change through ChooseBookTableActivity. The table id that
 * screen returns is posted to Apis.editReserve together with the reservation's other fields.
 * clickChildItem carries the tapped reservation from the click to that result and is saved in
 * instance state so it survives recreation.
 */
package com.melrenia.xysmartdr.module.bookserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.DiningDetailActivity;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 预定fragment
 */
public class BookListFragment extends BaseFragment {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout swipeLayout;

    /**
     * Built in initView; refresh(), onActivityResult and changeTable all depend on it existing.
     */
    private GetRecyclerViewDataManager recyclerViewDataManager;
    private BaseQuickAdapter<ReserveListBean, BaseViewHolder> mAdapter;
    /**
     * Read from the arguments in initView, then used both as a request parameter and to gate row
     * clicks.
     */
    private int status;// 1：预约中， 2：就餐中，3：已完成，4：已取消

    /**
     * The framework recreates fragments through this public no-argument constructor, so the status
     * must travel in the arguments instead.
     */
    public BookListFragment() {
    }

    /**
     * Storing the status in the arguments lets it be read again after the fragment is recreated,
     * since arguments are restored with the fragment.
     */
    public static BookListFragment newInstance(int status) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }
    @Override protected int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    /**
     * Must only be called after initView has built the manager, otherwise recyclerViewDataManager
     * is still null.
     */
    public void refresh() {
        recyclerViewDataManager.startRefresh();
    }

    @Override protected void initView() {
        // getArguments() holds "status" only when the fragment came from newInstance or was
        // restored from such an instance.
        status = getArguments().getInt("status");
        mAdapter = new BaseQuickAdapter<ReserveListBean, BaseViewHolder>(R.layout.item_book_table_list) {
            @Override protected void convert(BaseViewHolder helper, ReserveListBean item) {
                helper.setText(R.id.tableNameTv, "桌号："+item.getTable_name());
                // Registers the change button so its taps reach onItemChildClick instead of the
                // row click.
                helper.addOnClickListener(R.id.changeBtn);
                helper.setText(R.id.bookTimeTv, "预约时间: " + item.getTime());
                helper.setText(R.id.userNameTv, "联系人: " + item.getContacts());
                helper.setText(R.id.phoneTv, "手机: " + item.getPhone());
                helper.setText(R.id.peopleNumTv, "人数: " + item.getNum());
                helper.setText(R.id.salesmanTv, "业务员: " + item.getSalesman());
                helper.setText(R.id.statusTv, "状态: " + item.getStatus());
                helper.setText(R.id.remarkTv, "备注： " + item.getRemarks());
                // Appending "000" multiplies the value by 1000 as text, e.g. 1234567890 becomes
                // "1234567890000", before TimeUtils formats it.
                helper.setText(R.id.createTimeTv, "创建时间：" + TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreatetime()+"000"));

                Button changeBtn = helper.itemView.findViewById(R.id.changeBtn);
                // Visibility is set in both branches because row views are recycled and may still
                // carry the previous item's state.
                if (item.getTable_status() == 0) {
                    changeBtn.setVisibility(View.GONE);
                }
                else changeBtn.setVisibility(View.VISIBLE);
            }
        };

        recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isLoadMore(true)
                .isInitData(true)
                .api(Apis.getReserveList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    // Adds this tab's status to the paging parameters the manager already filled
                    // in.
                    @Override public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        params.put("status", status + "");
                        return params;
                    }
                    @Override public List<Object> handleListData(int page, String BackCode, String BackMsg) {
                        // The list is taken from the "data" field of the response, not from the
                        // whole body.
                        String dataJson = GsonUtils.getStringFromJSON(BackMsg, "data");
                        return GsonUtils.jsonToBeanList(dataJson, new TypeToken<List<ReserveListBean>>() {}.getType());
                    }
                    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Rows on the other three status tabs ignore taps.
                        if (status != 1)
                            return;
                        ReserveListBean item = mAdapter.getItem(position);
                        // Passing this fragment makes the result arrive in this fragment's
                        // onActivityResult with request code 100, which reloads the list.
                        AddEditBookTableActivity.startActivityForResult(BookListFragment.this, item, 100);
                    }
                    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.changeBtn:
                                // Users whose group is 2 or 5 get a hint dialog and nothing else
                                // happens.
                                if (UserHelper.getUser().getGroup() == 2 || UserHelper.getUser().getGroup() == 5) {
                                    showHintDialog("没有操作权限");
                                }
                                else {
                                    // Kept in a field because the dialog's onOk and, later,
                                    // changeTable need the same reservation after this callback
                                    // has returned.
                                    clickChildItem = mAdapter.getItem(position);
                                    if (clickChildItem.getTable_status() == 1) {
                                        // 进入点餐页面
                                        TableListBean clickTable = new TableListBean();
                                        clickTable.setId(clickChildItem.getTable_id());
                                        clickTable.setUsage_state(2);
                                        clickTable.setName(clickChildItem.getTable_name());
                                        clickTable.setCode(clickChildItem.getCode());
                                        DiningDetailActivity.startActivityForResult(mActivity, clickTable, 100);
                                    }
                                    else if (clickChildItem.getTable_status() == 2){// 弹出提示框：快速换桌
                                        // Table status 2 leads to a confirm dialog; only its OK
                                        // button opens the table chooser.
                                        DialogUtils.showHintDialog(mContext, clickChildItem.getTable_name() + " 已经有客人就餐，请换桌！", "快速换桌", new DialogUtils.DialogImpl() {
                                            @Override public void onOk() {
                                                Intent intent = new Intent(mContext, ChooseBookTableActivity.class);
                                                // These extras are what ChooseBookTableActivity
                                                // reads to filter tables; time and type are passed
                                                // as the raw buffer values converted to text.
                                                intent.putExtra("timeStr", clickChildItem.getTime() + "可更换桌号列表");
                                                intent.putExtra("time", (clickChildItem.getTime_buf()) + "");
                                                intent.putExtra("timeType", (clickChildItem.getTime_type()) + "");
                                                // Started from the fragment, so request code 101 is
                                                // delivered back to this fragment's
                                                // onActivityResult.
                                                startActivityForResult(intent, 101);
                                            }
                                        });
                                    }
                                    else {
                                        showToast("桌号状态未知！");
                                    }

                                }
                                break;
                        }
                    }
                })
                .init();
    }
    /**
     * The reservation whose change button was tapped last; null until the first such tap.
     */
    private ReserveListBean clickChildItem;
    private static final String KEY_CLICK_CHILD_ITEM = "clickChildItem";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring it lets a 101 result that arrives after the fragment was recreated still find
        // its reservation.
        if (savedInstanceState != null) {
            clickChildItem = (ReserveListBean) savedInstanceState.getSerializable(KEY_CLICK_CHILD_ITEM);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable means ReserveListBean has to be Serializable for this to compile.
        outState.putSerializable(KEY_CLICK_CHILD_ITEM, clickChildItem);
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                recyclerViewDataManager.startRefresh();
            } else if (requestCode == 101) {
                // Only the table id is used here; the name and code extras in the same result are
                // ignored.
                String tableId = data.getStringExtra("tableId");
                changeTable(tableId);
            }
        }
    }

    /**
     * Copies every field of the tapped reservation and swaps in only the new table id, using the
     * raw status and time values rather than the display text.
     */
    private void changeTable(String tableId) {
        String contacts = clickChildItem.getContacts();
        String phone = clickChildItem.getPhone();
        String remarks = clickChildItem.getRemarks();

        // The progress indicator is hidden in both callbacks, so it never stays on after the
        // request ends.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", clickChildItem.getId()+"");
        params.put("status", clickChildItem.getStatus_buf() + "");
        params.put("time", clickChildItem.getTime_buf() + "");
        params.put("time_type", clickChildItem.getTime_type() + "");
        params.put("table_id", tableId);
        params.put("num", clickChildItem.getNum() + "");
        params.put("contacts", contacts);
        params.put("phone", phone);
        params.put("remarks", remarks);
        post(Apis.editReserve, params, new OnRequestCallBack() {


            @Override
            public void onOk(int backCode, String msg, String data) {
                hideProgress();
                // Reloads the list so the row shows its new table.
                recyclerViewDataManager.startRefresh();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showHintDialog(errorMsg);
            }
        });

    }

}
