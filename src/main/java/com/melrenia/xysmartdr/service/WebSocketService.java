/*
 * Service whose lifetime owns the socket connection: onCreate starts SocketManager and onDestroy
 * disconnects it, while the other callbacks only log. onBind returns null, so the service can only
 * be started, not bound.
 */
package com.melrenia.xysmartdr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melrenia.xysmartdr.socket.SocketManager;
import com.melrenia.xysmartdr.utils.LogUtil;

public class WebSocketService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("dev", "onBind");
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("dev", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        LogUtil.e("dev", "onCreate");
        // onCreate runs once per service instance; further start requests go only to
        // onStartCommand, so this does not initialise the socket again.
        SocketManager.INSTANCE.init();
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("dev", "onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.e("dev", "on service onDestroy");
        // Disconnecting here ends the socket together with the service.
        SocketManager.INSTANCE.disconnect();
        super.onDestroy();
    }
}
