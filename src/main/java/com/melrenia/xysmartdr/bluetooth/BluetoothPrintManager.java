/*
 * Keeps one app-wide Bluetooth printer connection and prints to it. init registers a receiver on
 * the given activity, adds the first listener and tries to reconnect to the address saved in
 * preferences when the user config marks a printer as bound. Adapter, discovery, bond and link
 * broadcasts flow through the inner receiver. It keeps only imaging-class devices, starts a
 * connect once bonding completes and records success when a link comes up. Connecting runs on an
 * AsyncTask that replaces the shared socket, and the print methods write to that socket's output
 * stream in GBK. State changes fan out to every listener through sendConnectState, and onDestroy
 * undoes init.
 */
package com.melrenia.xysmartdr.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.PrintType;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SPUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum BluetoothPrintManager {
    /**
     * The single enum constant is the only instance, so every field below is process-wide state
     * shared by the receiver, the connect task and the print methods.
     */
    INSTANCE;

    /**
     * Connection states are stored in deviceConnectState and passed to
     * ConnectListener.onBluetoothStateChange; the numbers carry no ordering.
     */
    public static final int UN_CONNECT = 0;
    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_ING = 2;
    public static final int CONNECT_FAIL = 3;

    /**
     * Registered by initReceiver. Each broadcast goes through both handleState and handleAction,
     * whatever its action.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only adapter state-change intents carry EXTRA_STATE. For the other actions this
            // yields -1, which matches no case in handleState, so in effect only handleAction
            // reacts to them.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            final String action = intent.getAction();
            handleState(state);
            handleAction(intent, action);
        }

        private void handleAction(Intent intent, String action) {
            if (action == null) {
                return;
            }
            // Discovery intents carry no device, so device is null there; it is only dereferenced
            // in the device-specific cases.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    for (ConnectListener mConnectListener : mConnectListeners) {
                        mConnectListener.onDiscoveryStateChange(action);
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    // Found devices whose major class is not imaging are logged and dropped, so
                    // listeners only ever see printers.
                    if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                        LogUtil.e("BtPrint", "发现非打印机类型设备： " + device.getName() + ":" + device.getAddress());
                        return;
                    }
                    for (ConnectListener mConnectListener : mConnectListeners) {
                        mConnectListener.onBluetoothActionFoundPrint(device);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    handleBond(intent);
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                        LogUtil.e("BtPrint", "收到非打印机类型设备 连接成功： " + device.getName() + ":" + device.getAddress());
                        return;
                    }
                    // A link to an imaging device counts as a successful connection even if
                    // ConnectBluetoothTask did not start it; bind records it and reports it to the
                    // server.
                    bind(device);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                        LogUtil.e("BtPrint", "发现非打印机类型设备 断开连接： " + device.getName() + ":" + device.getAddress());
                        return;
                    }
                    LogUtil.e("BtPrint", "打印机设备断开连接");
                    // Only the state is reported here; mSocket is left open until the next
                    // ConnectBluetoothTask or closeSocket closes it.
                    sendConnectState(UN_CONNECT);
                    break;
            }

        }

        private void handleBond(Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                LogUtil.e("BtPrint", "发现非蓝牙打印设备状态改变：配对 " + device.getName() + ":" + device.getAddress());
                return;
            }
            LogUtil.e("BtPrint", "蓝牙打印设备状态改变：配对 " + device.getBondState());
            // A completed bond chains straight into connectDevice, which is how a pairing started
            // by bondDevice ends up connected; losing the bond only shows a toast.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDED:
                    connectDevice(device);
                    break;
                case BluetoothDevice.BOND_NONE:
                    ToastUtil.INSTANCE.showToast(mActivity, "蓝牙取消配对");
                    break;
            }
            // Listeners are told about every bond change of a printer, including the intermediate
            // BOND_BONDING state, which has no case above.
            for (ConnectListener mConnectListener : mConnectListeners) {
                mConnectListener.onBluetoothBondStateChange(device);
            }
        }

        private void handleState(int state) {
            LogUtil.e("BtPrint", "handleState 蓝牙卡关状态改变：" + state);
            switch (state) {
                // Turning the adapter off drops everything: listeners see UN_CONNECT, any pending
                // connect is cancelled and the socket closed.
                case BluetoothAdapter.STATE_OFF:
                    sendConnectState(UN_CONNECT);
                    cancelConnectTask();
                    closeSocket();
                    break;
                case BluetoothAdapter.STATE_ON:
                    // Turning the adapter back on retries the last saved printer.
                    connectLast();
                    break;
            }
        }
    }

    /**
     * Seconds elapsed in the current scan, counted by the timer thread in startDiscovery;
     * cancelDiscovery sets it to 10 so that thread stops early.
     */
    private int scanCount = 0;

    /**
     * When Bluetooth is off this only prompts to enable it and returns. A scan already in progress
     * is left alone and gets no second timer.
     */
    public void startDiscovery() {
        if (!checkBluetoothState()) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isDiscovering()) {
            adapter.startDiscovery();
            scanCount = 0;
            // 扫描约 10 秒后自动停止
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // If cancelDiscovery has set scanCount to 10, the next increment makes it 11,
                    // which still passes the >= 10 check, so the thread ends within a second.
                    while (true) {
                        SystemClock.sleep(1000);
                        scanCount++;
                        if (scanCount >= 10) {
                            break;
                        }
                    }
                    cancelDiscovery();
                }
            }).start();
        }
    }

    /**
     * Acts only while a scan is running, so the timer's own call after a manual cancel does
     * nothing.
     */
    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            scanCount = 10;
            adapter.cancelDiscovery();
        }
    }

    /**
     * The state is set directly rather than through sendConnectState, so listeners are not
     * notified of this disconnect.
     */
    public void disConnect() {
        cancelConnectTask();
        closeSocket();
        deviceConnectState = UN_CONNECT;
    }

    private BluetoothStateReceiver mBluetoothStateReceiver;
    private BluetoothSocket mSocket;
    private AsyncTask mConnectTask;
    private String mConnectDeviceName;
    private BaseActivity mActivity;
    /**
     * A plain list: adding the same listener twice makes it fire twice, and listeners are called
     * in the order they were added.
     */
    private List<ConnectListener> mConnectListeners = new ArrayList<>();
    private int deviceConnectState;

    public void removeConnectListener(ConnectListener mConnectStateListener) {
        mConnectListeners.remove(mConnectStateListener);
    }

    public void addConnectListener(ConnectListener mConnectStateListener) {
        mConnectListeners.add(mConnectStateListener);
    }
    /**
     * Callback base with empty defaults, so callers override only the events they care about.
     */
    public static class ConnectListener {
        public void onBluetoothStateChange(int connectState) {
        }

        public void onBluetoothActionFoundPrint(BluetoothDevice device) {
        }

        public void onBluetoothBondStateChange(BluetoothDevice device) {
        }

        public void onDiscoveryStateChange(String action) {
        }
    }

    /**
     * Last value set by sendConnectState or disConnect; it starts at 0, which is UN_CONNECT.
     */
    public int getDeviceConnectState() {
        return deviceConnectState;
    }

    public String getConnectDeviceName() {
        return mConnectDeviceName;
    }

    /**
     * 初始化
     *
     * @param activity              上下文
     * @param mConnectStateListener 连接状态回调
     */
    public void init(BaseActivity activity, ConnectListener mConnectStateListener) {
        // The activity is used to register the receiver, show toasts and prompt for enabling
        // Bluetooth, so init must run before any of those paths.
        this.mActivity = activity;
        initReceiver();
        addConnectListener(mConnectStateListener);
        // connectLast runs after the listener is added, so that listener receives CONNECT_ING and
        // the connect result.
        connectLast();
    }

    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. It is rethrown, so in that case the cleanup below does not run.
            mActivity.unregisterReceiver(mBluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        cancelDiscovery();
        cancelConnectTask();
        closeSocket();
        // After clearing, a later init starts with only the listener it passes in.
        mConnectListeners.clear();
    }

    private void initReceiver() {
        mBluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mActivity.registerReceiver(mBluetoothStateReceiver, intentFilter);
    }

    /**
     * 检测蓝牙是否开启
     */
    public boolean checkBluetoothState() {
        // Returns false after launching the enable prompt, so callers abort. Only the automatic
        // reconnect retries, through the STATE_ON broadcast.
        if (!BluetoothUtil.isBluetoothOn()) {
            BluetoothUtil.openBluetooth(mActivity);
            return false;
        } else {
            return true;
        }
    }

    public void bondDevice(BluetoothDevice device) {
        try {
            cancelDiscovery();
            // An already bonded device is connected at once. Otherwise createBond is called by
            // reflection, and the connect follows from the BOND_BONDED broadcast in handleBond.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                connectDevice(device);
            } else {
                BluetoothDevice.class.getMethod("createBond").invoke(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendConnectState(CONNECT_FAIL);
            ToastUtil.INSTANCE.showToast(mActivity, "蓝牙绑定失败,请重试");
        }
    }

    private void sendConnectState(int state) {
        // The state is stored before notifying, so a listener that reads getDeviceConnectState
        // sees the new value.
        deviceConnectState = state;
        for (ConnectListener mConnectListener : mConnectListeners) {
            mConnectListener.onBluetoothStateChange(state);
        }
    }

    /**
     * 尝试连接上次使用的设备
     */
    private void connectLast() {
        // Reconnects only when the config flag equals 1 and bind has saved an address; the device
        // must also be in the paired printer list.
        int isBind = UserHelper.getUser().getConfig().getBluetooth_relation_status();
        String address = SPUtil.getString(AppConstants.bluetooth_device_address, "");
        LogUtil.e("BtPrint", "是否绑定=" + isBind + " : 上次连接的蓝牙设备=" + address);
        if (isBind == 1 && !TextUtils.isEmpty(address)) {
            for (BluetoothDevice pairedDevice : BluetoothUtil.getPairedPrinterDevices()) {
                LogUtil.e("BtPrint", "初始化 显示已配对列表：" + pairedDevice.getName() + " : " + pairedDevice.getAddress());
                // Addresses are compared exactly as stored, so a matching paired printer starts a
                // connect.
                if (pairedDevice.getAddress().equals(address)) {
                    connectDevice(pairedDevice);
                }
            }
        }
    }

    /**
     * 连接设备
     */
    public void connectDevice(BluetoothDevice device) {
        LogUtil.e("BtPrint", "connectDevice=" + device.getAddress() + " :" + device.getName());
        if (!checkBluetoothState()) {
            return;
        }
        // Non-imaging devices and requests made while CONNECT_SUCCESS are ignored. A request
        // during CONNECT_ING is not blocked and replaces mConnectTask with a new task.
        if (device == null || device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING || deviceConnectState == CONNECT_SUCCESS) {
            return;
        }
        // execute uses AsyncTask's serial executor, so a second connect task only starts after the
        // previous one has finished.
        mConnectTask = new ConnectBluetoothTask().execute(device);
    }

    protected void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                mSocket = null;
                e.printStackTrace();
            }
        }
    }

    protected void cancelConnectTask() {
        if (mConnectTask != null) {
            // cancel(true) interrupts the worker thread; a cancelled task skips onPostExecute, so
            // no CONNECT_FAIL follows.
            mConnectTask.cancel(true);
            mConnectTask = null;
        }
    }

    private void bind(BluetoothDevice device) {
        // Reached from both the ACL_CONNECTED broadcast and ConnectBluetoothTask.onPostExecute;
        // each call saves the address and posts it to the server.
        mConnectDeviceName = device.getName();
        sendConnectState(CONNECT_SUCCESS);
        // This saved address is what connectLast looks for on the next init or when the adapter
        // turns on.
        SPUtil.setString(AppConstants.bluetooth_device_address, device.getAddress());

        Map<String, String> map = new HashMap<>();
        map.put("sn", device.getAddress());
        // The printer address is sent as sn. On success the store config is fetched again, and
        // errors are ignored.
        NetworkManager.INSTANCE.post(Apis.updateRelationPrint, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                getStoreConfigInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });

    }

    private void getStoreConfigInfo() {
        AppHelper.INSTANCE.getStoreConfigInfo(new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // The response data is parsed into a ConfigBean and saved through UserHelper; a
                // failed request changes nothing.
                UserHelper.saveStoreConfig(GsonUtils.jsonToBean(data, UserBean.ConfigBean.class));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * onPreExecute reports CONNECT_ING on the main thread. doInBackground swaps the socket on a
     * worker thread, and onPostExecute turns the result into bind or CONNECT_FAIL.
     */
    class ConnectBluetoothTask extends AsyncTask<BluetoothDevice, Integer, BluetoothSocket> {

        @Override
        protected void onPreExecute() {
            sendConnectState(CONNECT_ING);
        }

        @Override
        protected BluetoothSocket doInBackground(BluetoothDevice... params) {
            // The previous socket is closed before a new one is opened, so only one socket is held
            // at a time.
            if (mSocket != null) {
                try {
                    mSocket.close();
                    mSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // mSocket is assigned whatever BluetoothUtil returns, so after a failed attempt the
            // print methods may see null and return early.
            mSocket = BluetoothUtil.connectDevice(params[0]);
            return mSocket;
        }

        @Override
        protected void onPostExecute(BluetoothSocket result) {
            // Only a connected socket counts; bind takes the device from the socket rather than
            // from the request.
            if (result != null && result.isConnected()) {
                bind(result.getRemoteDevice());
            } else {
                sendConnectState(CONNECT_FAIL);
            }
        }
    }

    /**
     * Returns false when there is no socket or any write throws; items written before the error
     * have already gone to the printer.
     */
    public boolean printAll(List<XinYunPrintDataBean> list) {
        if (mSocket == null) {
            return false;
        }
        try {
            // Each call wraps the socket's stream in a new PrintUtil using GBK encoding.
            PrintUtil mPrintUtil = new PrintUtil(mSocket.getOutputStream(), "GBK");
            for (XinYunPrintDataBean data : list) {
                printContent(data, mPrintUtil);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same path as printAll for one item, but failures are only logged, so the caller gets no
     * result.
     */
    public void print(XinYunPrintDataBean data) {
        if (mSocket == null) {
            return;
        }
        try {
            PrintUtil mPrintUtil = new PrintUtil(mSocket.getOutputStream(), "GBK");
            printContent(data, mPrintUtil);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each PrintType to an alignment, a text size and trailing line feeds. Alignment 0 is
     * used for left types and 1 for centre types; L1 titles use the default large size and L2
     * titles size 24. A type not listed here prints nothing.
     */
    private void printContent(XinYunPrintDataBean data, PrintUtil mPrintUtil) throws IOException {
        PrintType type = data.getType();
        String text1 = data.getText1();
        String text2 = data.getText2();
        String text3 = data.getText3();
        if (type == PrintType.title_L1_Center) {
            mPrintUtil.printAlignment(1);
            mPrintUtil.printLargeText(text1);
            mPrintUtil.printLine(2);
        } else if (type == PrintType.title_L1_left) {
            mPrintUtil.printAlignment(0);
            mPrintUtil.printLargeText(text1);
            mPrintUtil.printLine(2);
        } else if (type == PrintType.title_L2_Left) {
            mPrintUtil.printAlignment(0);
            mPrintUtil.printLargeText(text1, 24);
            mPrintUtil.printLine(1);
        } else if (type == PrintType.title_L2_center) {
            mPrintUtil.printAlignment(1);
            mPrintUtil.printLargeText(text1, 24);
            mPrintUtil.printLine(2);
        } else if (type == PrintType.text_c1) {
            mPrintUtil.printAlignment(0);
            mPrintUtil.printText(text1);
            mPrintUtil.printLine();
        } else if (type == PrintType.text_c2) {
            mPrintUtil.printAlignment(0);
            mPrintUtil.printTwoColumn(text1, text2);
            mPrintUtil.printLine();
        } else if (type == PrintType.text_c3) {
            mPrintUtil.printAlignment(0);
            mPrintUtil.printThreeColumn(text1, text2, text3);
            mPrintUtil.printLine();
        } else if (type == PrintType.dividing_line) {
            // The dash line needs its own line feed so the next item starts on a new row.
            mPrintUtil.printDashLine();
            mPrintUtil.printLine();
        } else if (type == PrintType.empty_line) {
            mPrintUtil.printLine();
        }
    }

    /**
     * Prints a fixed sample receipt using the same PrintUtil calls as printContent, ending with
     * four line feeds.
     */
    public void printTest(String orderNo) {
        if (mSocket == null) {
            return;
        }
        try {
            PrintUtil mPrintUtil = new PrintUtil(mSocket.getOutputStream(), "GBK");
            mPrintUtil.printAlignment(1);
            mPrintUtil.printLargeText("吧台底单");
            mPrintUtil.printLine(2);
            mPrintUtil.printLargeText("客家味道");
            mPrintUtil.printLine(2);
            mPrintUtil.printAlignment(0);
            mPrintUtil.printLargeText("台号：二号桌", 24);
            mPrintUtil.printLine(2);
            mPrintUtil.printTwoColumn("订单号", "2021061050545698");
            mPrintUtil.printLine();
            mPrintUtil.printTwoColumn("时间", "2021-07-08 11:20:48");
            mPrintUtil.printLine();
            mPrintUtil.printDashLine();
            mPrintUtil.printLine();
            mPrintUtil.printThreeColumn("菜名", "数量", "金额");
            mPrintUtil.printDashLine();
            mPrintUtil.printLine();
            mPrintUtil.printThreeColumn("君不见黄河之水天上来，奔流到海不复回。君不见高堂", "2", "30.00");
            mPrintUtil.printThreeColumn("小米粥", "1", "1.00");
            mPrintUtil.printThreeColumn("酸辣粉", "1", "3.00");
            mPrintUtil.printThreeColumn("5斤烤羊腿", "1", "250.00");
            mPrintUtil.printDashLine();
            mPrintUtil.printLine();
            mPrintUtil.printTwoColumn("合计数量", "1");
            mPrintUtil.printLine();
            mPrintUtil.printTwoColumn("合计金额", "250");
            mPrintUtil.printLine();
            mPrintUtil.printText("服务员：张三的歌");
            mPrintUtil.printLine();
            mPrintUtil.printDashLine();
            mPrintUtil.printLine();
            mPrintUtil.printText("商家电话13800000000");
            mPrintUtil.printLine();
            mPrintUtil.printText("商家地址：示例路1号示例路1号示例路1号");
            mPrintUtil.printLine();
            mPrintUtil.printText("行云点餐APP");
            mPrintUtil.printLine();
            mPrintUtil.printLine();
            mPrintUtil.printLine();
            mPrintUtil.printLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
