/*
 * Loads the tickets the server reports as not yet printed, lists them, and lets the user re-queue
 * one ticket, re-queue all of them, preview one as text, or clear them on the server. Each
 * ticket's content is serialized back to JSON and turned by PrintDataHandle into
 * XinYunPrintDataBean lines. The converter is picked by the ticket's type string, and the
 * resulting lines are wrapped with the ticket id in a PrintQueueBean for PrintQueue. The adapter
 * field is the shared state: checkUnPrintOrder replaces its whole list, and single prints remove
 * rows from it. onCreate must bind views and create the adapter before the first load runs.
 */
package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.bluetooth.PrintDataHandle;
import com.melrenia.xysmartdr.bluetooth.PrintQueue;
import com.melrenia.xysmartdr.bluetooth.PrintQueueBean;
import com.melrenia.xysmartdr.bluetooth.XinYunPrintDataBean;
import com.melrenia.xysmartdr.comm.UnPrintOrderBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen hosting the unprinted-ticket list; its views are injected by ButterKnife from the fields
 * below.
 */
public class UnPrintOrderActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.printAllBtn)
    MaterialButton printAllBtn;
    @BindView(R.id.clearBtn)
    MaterialButton clearBtn;
    /**
     * Backs the list: checkUnPrintOrder replaces its data wholesale, while print removes one row
     * locally without asking the server.
     */
    private BaseQuickAdapter<UnPrintOrderBean, BaseViewHolder> mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_print_order);
        // Binding has to happen before any injected view is touched, or title and recyclerView are
        // still null below.
        ButterKnife.bind(this);

        // The title bar's right action opens the same clear confirmation as the clear button.
        title.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clear();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is assigned inside the setAdapter call, so the listeners registered below
        // can read rows through mAdapter.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<UnPrintOrderBean, BaseViewHolder>(R.layout.item_un_print_order_list) {
            @Override
            protected void convert(BaseViewHolder helper, UnPrintOrderBean item) {
                // Joins title and table number, so title "A" with table "5" shows as "A 【5】".
                helper.setText(R.id.nameTv, item.getContent().getTitle() + " 【" + item.getContent().getTable_number() + "】");
                // The type string picks the second line: "10" shows the trade number, "11" the
                // category name, "12" nothing, and "14" the queue number.
                if (item.getType().equals("10")) {
                    helper.setText(R.id.orderNoTv, "订单号：" + item.getContent().getOut_trade_no());
                } else if (item.getType().equals("11")) {
                    helper.setText(R.id.orderNoTv, "分类：" + item.getContent().getCategory_name());
                } else if(item.getType().equals("12")){
                    // change-table tickets show no extra line
                    helper.setText(R.id.orderNoTv, "");
                } else if(item.getType().equals("14")){
                    helper.setText(R.id.orderNoTv, "排队单：" + item.getContent().getNumber());
                }
                // Concatenating with an empty string gives setText a String whatever type
                // createtime has.
                helper.setText(R.id.timeTv, "" + item.getCreatetime());
                // Without this registration, taps on printBtn never reach the item-child listener
                // below.
                helper.addOnClickListener(R.id.printBtn);
            }
        });

        // The print button on a row re-queues only that row, at the position the adapter reports.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UnPrintOrderBean item = mAdapter.getItem(position);
                print(item, position);
            }
        });

        // Tapping the row body previews the ticket as text instead of printing it.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnPrintOrderBean item = mAdapter.getItem(position);
                // The type-based conversion runs on a new background thread, so building a large
                // ticket does not block the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<XinYunPrintDataBean> printData = null;
                        if (item.getType().equals("10")) {
                            //订单
                            printData = PrintDataHandle.getPrintOrderData(GsonUtils.serializedToJson(item.getContent()));
                        } else if (item.getType().equals("11")) {
                            printData = PrintDataHandle.getPrintKitchenData(GsonUtils.serializedToJson(item.getContent()));
                        } else if(item.getType().equals("12")){
                            printData = PrintDataHandle.getChangeTableData(GsonUtils.serializedToJson(item.getContent()));
                        } else if(item.getType().equals("14")){
                            printData = PrintDataHandle.getLineupData(GsonUtils.serializedToJson(item.getContent()));
                        }

                        StringBuilder sb = new StringBuilder();
                        for (XinYunPrintDataBean bean : printData) {
                            // Each preview line holds the bean's three text fields separated by
                            // three tabs, for example "Tea", "x2" and "10" become
                            // "Tea\t\t\tx2\t\t\t10".
                            sb.append(bean.getText1() + "\t\t\t" + bean.getText2() + "\t\t\t" + bean.getText3() + "\n");
                        }

                        // The dialog is a UI call, so the text built on the worker thread is
                        // handed back to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHintDialog(sb.toString());
                            }
                        });
                    }
                }).start();
            }
        });


        // The first load runs last, because its callback writes into mAdapter and title, which
        // exist only from this point.
        checkUnPrintOrder();
    }

    /**
     * Converts one ticket with the same type mapping the preview uses, hands it to the print queue
     * under the ticket's id, and then drops the row from the list. Being synchronized, two rapid
     * button taps on this activity run one after another rather than interleaved.
     */
    private synchronized void print(UnPrintOrderBean item, int position) {
        List<XinYunPrintDataBean> printData = null;
        if (item.getType().equals("10")) {
            //订单
            printData = PrintDataHandle.getPrintOrderData(GsonUtils.serializedToJson(item.getContent()));
        } else if (item.getType().equals("11")) {
            printData = PrintDataHandle.getPrintKitchenData(GsonUtils.serializedToJson(item.getContent()));
        } else if(item.getType().equals("12")){
            printData = PrintDataHandle.getChangeTableData(GsonUtils.serializedToJson(item.getContent()));
        } else if(item.getType().equals("14")){
            printData = PrintDataHandle.getLineupData(GsonUtils.serializedToJson(item.getContent()));
        }

        // The queue is fetched by context on each call; the ticket id travels with the lines so
        // that queued job stays tied to that ticket.
        PrintQueue.getQueue(mContext).add(new PrintQueueBean(item.getId(), printData));
        showToast("已加入补打队列。。。");
        // Removing the row shifts every later position down by one, which is why position is taken
        // fresh from each click.
        mAdapter.remove(position);
    }


    /**
     * Asks for confirmation, then posts the user's bluetooth_relation_id to the clear endpoint. On
     * success it reloads the list; on error it only shows the message and leaves the list
     * unchanged.
     */
    private void clear() {
        DialogUtils.showDialog(mContext, "确定清空漏打单吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Appending an empty string turns the relation id into the String value the params
                // map requires.
                params.put("id", UserHelper.getUser().getConfig().getBluetooth_relation_id() + "");
                post(Apis.clearPrint, params, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Reloading right after the clear makes the list and the title count match
                        // what the server now holds.
                        checkUnPrintOrder();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showToast(errorMessage);
                    }
                });
            }
        });
    }


    /**
     * 检测是否有未打印的小票
     */
    private void checkUnPrintOrder() {
        // Fetches the pending list with no parameters. On success it replaces all adapter data and
        // updates the title count; on error it only hides the progress indicator, so the previous
        // rows stay visible.
        showProgress();
        post(Apis.getWaitPrint, new HashMap<String, String>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<UnPrintOrderBean> dataList = GsonUtils.jsonToBeanList(data, new TypeToken<List<UnPrintOrderBean>>() {
                }.getType());
                mAdapter.setNewData(dataList);
                // The count comes from the fetched list, so three pending tickets make the title
                // "漏打单 3".
                title.setTitle("漏打单 " + dataList.size());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
            }
        });
    }


    /**
     * 补打所有单
     */
    private void printAllOrder() {
        // After confirmation it fetches the pending list from the server again instead of using
        // the rows currently shown, so it queues whatever the server reports at that moment.
        DialogUtils.showDialog(mContext, "确定要补打所有小票吗?", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                post(Apis.getWaitPrint, new HashMap<String, String>(), new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        List<UnPrintOrderBean> dataList = GsonUtils.jsonToBeanList(data, new TypeToken<List<UnPrintOrderBean>>() {
                        }.getType());
                        for (UnPrintOrderBean item : dataList) {
                            List<XinYunPrintDataBean> printData = null;
                            if (item.getType().equals("10")) {
                                //订单
                                printData = PrintDataHandle.getPrintOrderData(GsonUtils.serializedToJson(item.getContent()));
                            } else if (item.getType().equals("11")) {
                                printData = PrintDataHandle.getPrintKitchenData(GsonUtils.serializedToJson(item.getContent()));
                            } else if(item.getType().equals("12")){
                                printData = PrintDataHandle.getChangeTableData(GsonUtils.serializedToJson(item.getContent()));
                            } else if(item.getType().equals("14")){
                                printData = PrintDataHandle.getLineupData(GsonUtils.serializedToJson(item.getContent()));
                            }
                            // Tickets are queued one by one in the order the server returned them,
                            // each under its own id.
                            PrintQueue.getQueue(mContext).add(new PrintQueueBean(item.getId(), printData));
                        }
                        showToast("已加入补打队列。。。");
                        // The activity closes once everything is queued, so this path does not
                        // refresh the list.
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        // Unlike the single-ticket load, a failure here shows the server's message
                        // in a dialog.
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * ButterKnife routes both bottom buttons to this method, which dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.printAllBtn, R.id.clearBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.printAllBtn:
                printAllOrder();
                break;
            case R.id.clearBtn:
                clear();
                break;
        }
    }
}
