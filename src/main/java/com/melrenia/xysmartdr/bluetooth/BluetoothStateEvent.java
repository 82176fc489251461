/*
 * Event holding either a Bluetooth state or a type with a socket, depending on which constructor
 * built it.
 */
package com.melrenia.xysmartdr.bluetooth;

import android.bluetooth.BluetoothSocket;

public class BluetoothStateEvent {
    public int bluetoothState;
    public int type;
    public BluetoothSocket socket;

    public BluetoothStateEvent(int state) {
        this.bluetoothState = state;
    }

    public BluetoothStateEvent(int type, BluetoothSocket socket) {
        this.type = type;
        this.socket = socket;
    }
}
