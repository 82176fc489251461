/*
 * Lets the user find, bond and connect a Bluetooth receipt printer, and manage printing once it is
 * connected. When the shared BluetoothPrintManager reports no connection, the screen starts
 * discovery and lists each device found; a row's connect button asks the manager to bond with that
 * device. A BluetoothListener is registered in onCreate and removed in onDestroy. It turns
 * connection, bond, discovery and found-device callbacks into a switch between the search panel
 * and the connected panel. From the connected state the user can send a server-side test print,
 * disconnect after confirming, open printer management, view missed orders, or mark every pending
 * missed order as cancelled in a shared map.
 */
package com.melrenia.xysmartdr.module.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.bluetooth.BluetoothPrintManager;
import com.melrenia.xysmartdr.comm.UnPrintOrderBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.WaveView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//配置蓝牙打印机
public class ConfigBluetoothPrintDeviceActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchLlt)
    LinearLayout searchLlt;
    @BindView(R.id.connectedPrintDeviceTv)
    TextView connectedPrintDeviceTv;
    @BindView(R.id.printTestCml)
    CommMenuLayout printTestCml;
    @BindView(R.id.goPrintManageCml)
    CommMenuLayout goPrintManageCml;
    @BindView(R.id.disconnectBtn)
    Button disconnectBtn;
    @BindView(R.id.waveView)
    WaveView waveView;
    @BindView(R.id.connectedLlt)
    LinearLayout connectedLlt;
    @BindView(R.id.searchStateTv)
    TextView searchStateTv;

    /**
     * Holds the discovered devices in the order they were found. onBluetoothActionFoundPrint adds
     * to it, and the list is emptied each time a new discovery starts.
     */
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> mAdapter;
    private BluetoothListener mBluetoothListener;
    private String deviceAddress;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_bluetooth_print_device);
        ButterKnife.bind(this);

        // The listener instance is kept in mBluetoothListener so that onDestroy can unregister the
        // same object it registered here.
        BluetoothPrintManager.INSTANCE.addConnectListener(mBluetoothListener = new BluetoothListener());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, the manager no longer calls into this destroyed screen, and any
        // scan still running is cancelled.
        BluetoothPrintManager.INSTANCE.removeConnectListener(mBluetoothListener);
        BluetoothPrintManager.INSTANCE.cancelDiscovery();
    }

    private void initView() {
        waveView.setColor(ContextCompat.getColor(mContext, R.color.blue));
        // State codes match the listener: 0 not connected, 1 connected, 2 connecting, 3 failed.
        // Only a state other than 1 leads to the search panel and a new scan.
        if (BluetoothPrintManager.INSTANCE.getDeviceConnectState() == 1) {
            //已连接 显示已连接的设备和断开连接按钮
            searchLlt.setVisibility(View.GONE);
            connectedLlt.setVisibility(View.VISIBLE);
            connectedPrintDeviceTv.setText("已连接：" + BluetoothPrintManager.INSTANCE.getConnectDeviceName());

        } else {
            //未连接
            searchLlt.setVisibility(View.VISIBLE);
            connectedLlt.setVisibility(View.GONE);
            BluetoothPrintManager.INSTANCE.startDiscovery();
        }

        // The printer management entry shows only for a main account (is_main 1) or a user in
        // group 1. Any other combination hides it.
        if (UserHelper.getUser().getIs_main() == 1 || UserHelper.getUser().getGroup() == 1) {
            goPrintManageCml.setVisibility(View.VISIBLE);
        } else {
            goPrintManageCml.setVisibility(View.GONE);
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_match_bluetooth_device) {
            @Override
            protected void convert(BaseViewHolder helper, BluetoothDevice item) {
                // Each row shows the device name and, on a second line, whether it is already
                // bonded. By Java string concatenation, a device with no name shows the text null.
                helper.setText(R.id.deviceNameTv,
                        item.getName() + "\n" + (item.getBondState() == BluetoothDevice.BOND_BONDED ? "已绑定" : "未绑定"));
                // Only the connect button is registered for child clicks, so the item-child
                // listener below fires for that button and not for taps elsewhere on the row.
                helper.addOnClickListener(R.id.connectBtn);
                MaterialButton button = helper.getView(R.id.connectBtn);
                button.setText("连接");
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //连接设备
                BluetoothDevice device = mAdapter.getItem(position);
                // Tapping connect only starts bonding. Bonding progress comes back later through
                // onBluetoothBondStateChange, not as a return value.
                BluetoothPrintManager.INSTANCE.bondDevice(device);
            }
        });
    }

    /**
     * Asks the server to print a test receipt for the user's configured Bluetooth relation id,
     * sent as a string. On success the server message is shown as a toast; on failure its error
     * appears in a dialog.
     */
    private void test() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + UserHelper.getUser().getConfig().getBluetooth_relation_id());
        showProgress();
        post(Apis.testPrint, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * Returns to the search panel and restarts discovery. It is called when the connection is lost
     * (state 0) or fails (state 3).
     */
    private void scanDevice() {
        searchLlt.setVisibility(View.VISIBLE);
        connectedLlt.setVisibility(View.GONE);
        BluetoothPrintManager.INSTANCE.startDiscovery();
    }

    @OnClick({R.id.printTestCml, R.id.disconnectBtn, R.id.goPrintManageCml, R.id.searchStateTv, R.id.unPrintOrderCml, R.id.cancelUnPrintOrderCml})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.printTestCml:
                // Only state 0 blocks the test. In states 1, 2 and 3 the request is still sent.
                if (BluetoothPrintManager.INSTANCE.getDeviceConnectState() == 0) {
                    showToast("打印机未连接！无法测试出单");
                    break;
                }
                test();

                break;
            case R.id.disconnectBtn:
                DialogUtils.showDialog(mContext, "确定要断开连接吗？断开后将不能及时打印小票！", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        //断开连接
                        BluetoothPrintManager.INSTANCE.disConnect();
                        // The screen closes straight after disconnecting and does not wait for a
                        // state-0 callback.
                        finish();
                    }
                });
                break;
            case R.id.goPrintManageCml:
                startActivity(PrinterDeviceListActivity.class);
                break;
            case R.id.searchStateTv:
                // Tapping the status text starts a new scan; the discovery-started callback then
                // clears the old list.
                BluetoothPrintManager.INSTANCE.startDiscovery();
                break;
            case R.id.unPrintOrderCml:
                //查看漏打印订单
                startActivity(UnPrintOrderActivity.class);
                break;
            case R.id.cancelUnPrintOrderCml:
                DialogUtils.showDialog(mContext, "确定要停止补打单吗？停止后您可以在查看漏打单中继续补打。", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        //停止补打
                        cancelPrintUnPrintOrder();
                    }
                });
                break;
        }
    }

    //停止补打单
    private void cancelPrintUnPrintOrder() {
        showProgress();
        post(Apis.getWaitPrint, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The response data is parsed into the list of orders still waiting to print;
                // these are the orders whose reprint gets cancelled.
                List<UnPrintOrderBean> orderBeanList = GsonUtils.jsonToBeanList(data,
                        new TypeToken<List<UnPrintOrderBean>>() {
                        }.getType());
                // An empty list only shows a toast and leaves cancelPrintIds unchanged.
                if (orderBeanList.size() <= 0) {
                    showToast("当前没有漏打单数据");
                    return;
                }
                for (UnPrintOrderBean bean : orderBeanList) {
                    // Each order id is used as both key and value, so the map behaves as a set.
                    // Example: orders with ids 5, 8 and 5 leave two entries, 5 and 8.
                    MainApplication.cancelPrintIds.put(bean.getId(), bean.getId());
                }

                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // A fixed retry message replaces the server's error text.
                showHintDialog("查询数据失败，请重试");
            }
        });

    }

    /**
     * Turns manager callbacks into UI changes for this screen. State codes other than 0 to 3 only
     * get logged.
     */
    public class BluetoothListener extends BluetoothPrintManager.ConnectListener {
        @Override
        public void onBluetoothStateChange(int state) {
            switch (state) {
                case 1:
                    //已连接
                    hideProgress();
                    searchLlt.setVisibility(View.GONE);
                    connectedLlt.setVisibility(View.VISIBLE);
                    connectedPrintDeviceTv.setText("已连接：" + BluetoothPrintManager.INSTANCE.getConnectDeviceName());
                    break;
                case 2:
                    //连接中
                    showProgress("正在连接，请稍后...", false);
                    break;
                case 0:
                    //未连接
                    hideProgress();
                    scanDevice();
                    break;
                case 3:
                    //连接打印机失败
                    hideProgress();
                    scanDevice();
                    showHintDialog("连接打印机失败，请检查打印机，重启打印机后重试！");
                    break;
            }

            LogUtil.e("devlog", "onBluetoothStateChange = " + state + " -- ");
        }

        @Override
        public void onBluetoothActionFoundPrint(BluetoothDevice device) {
            // Devices already listed are skipped, because discovery can report the same device
            // more than once. BluetoothDevice equality compares hardware addresses.
            if (!mAdapter.getData().contains(device)) {
                mAdapter.addData(device);
                emptyView.setVisibility(View.GONE);
            }
        }


        @Override
        public void onBluetoothBondStateChange(BluetoothDevice device) {

            // BOND_BONDED has no case here, so this method leaves any pairing progress unchanged
            // for that state.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    //未配对
                    hideProgress();
                    break;
                case BluetoothDevice.BOND_BONDING:
                    //配对中
                    showProgress("正在配对，请稍后...");
                    break;
            }
        }

        @Override
        public void onDiscoveryStateChange(String state) {
            //搜索状态变化
            if (state == BluetoothAdapter.ACTION_DISCOVERY_STARTED) {
                //处于扫描中
                waveView.start();
                searchStateTv.setText("正在搜索蓝牙打印机...");
                // Clearing the backing list and then notifying the adapter gives each scan a fresh
                // list.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            } else {
                //扫描完成
                waveView.stop();
                searchStateTv.setText("搜索完成，点击重新搜索");

                // The empty view appears only when a finished scan found no devices.
                if (mAdapter.getData().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    //显示空布局 提醒用户
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }

    }

}
