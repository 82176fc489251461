package com.melrenia.xysmartdr.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙工具：开关状态、打开蓝牙、已配对的打印机、连接打印机（SPP 串口）
 */
@SuppressLint("MissingPermission")
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";
    /**
     * The Serial Port Profile, which receipt printers speak.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * False also on a device without Bluetooth.
     */
    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on (the system dialog); the result arrives as the adapter's
     * state broadcast.
     */
    public static void openBluetooth(BaseActivity activity) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            activity.showToast("当前设备不支持蓝牙");
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "打开蓝牙失败：" + e);
            activity.showToast("请在系统设置中打开蓝牙");
        }
    }

    /**
     * The bonded devices of major class IMAGING (printers); empty when Bluetooth is off or missing.
     */
    public static List<BluetoothDevice> getPairedPrinterDevices() {
        List<BluetoothDevice> printers = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return printers;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) {
            return printers;
        }
        for (BluetoothDevice device : bonded) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                printers.add(device);
            }
        }
        return printers;
    }

    /**
     * Opens an SPP socket to the device; blocks, so call it off the main thread. Null when the
     * connection fails.
     */
    public static BluetoothSocket connectDevice(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return socket;
        } catch (IOException e) {
            LogUtil.e(TAG, "连接蓝牙设备失败：" + e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
}
