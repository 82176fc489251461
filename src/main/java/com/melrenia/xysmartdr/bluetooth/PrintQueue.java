/*
 * Holds print jobs in one shared, process-wide list and prints them on the Bluetooth printer
 * through a single background worker. add() drops a job whose id is already queued, then ensures
 * the worker runs. The worker polls the head job: it discards the job if its id is in the
 * application's cancel map, otherwise prints it and, on success, sends an acknowledgement with the
 * id over the socket before removing it. A job that fails stays at the head and is retried on the
 * next pass.
 */
package com.melrenia.xysmartdr.bluetooth;

import android.content.Context;

import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.socket.SocketManager;
import com.melrenia.xysmartdr.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打印队列
 */
public class PrintQueue {
    private static PrintQueue mInstance;
    private static Context mContext;
    private List<PrintQueueBean> mQueue;
    private Thread printThread;

    private PrintQueue() {
    }

    /**
     * Creates the instance on first call. The first non-null context passed in is kept, and later
     * contexts are ignored.
     */
    public static PrintQueue getQueue(Context context) {
        if (mInstance == null) {
            mInstance = new PrintQueue();
        }
        if (mContext == null) {
            mContext = context;
        }
        return mInstance;
    }

    /**
     * 往打印队列添加一个打印对象
     *
     * @param printQueueBean 打印对象，同 id 的任务已在队列中时不重复添加
     */
    public synchronized void add(PrintQueueBean printQueueBean) {
        // Created lazily, so print() does nothing until something has been added. The worker reads
        // and removes the head without the lock, so the list is a thread-safe one.
        if (mQueue == null) {
            mQueue = new CopyOnWriteArrayList<>();
        }
        if (printQueueBean != null && !isContains(printQueueBean)) {
            mQueue.add(printQueueBean);
        }
        print2();
    }

    //判断当前打印队列中是否已有打印任务
    private boolean isContains(PrintQueueBean printQueueBean) {
        boolean isContain = false;
        for (PrintQueueBean item : mQueue) {
            if (item.getId().equals(printQueueBean.getId())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }


    /**
     * Drains the queue on the calling thread while holding the lock. A job that fails to print
     * stays at the head, so this returns only once every job has printed.
     */
    public synchronized void print() {
        try {
            if (mQueue != null && mQueue.size() > 0) {
                while (mQueue.size() > 0) {
                    PrintQueueBean printQueueBean = mQueue.get(0);
                    LogUtil.e("frank", "printQueueBean=" + printQueueBean.toString());
                    List<XinYunPrintDataBean> contents = printQueueBean.getContents();
                    if (BluetoothPrintManager.INSTANCE.printAll(contents)) {
                        SocketManager.INSTANCE.sendMessage("{\"type\":\"1\",\"data\":{\"id\":\"" + printQueueBean.getId() + "\"}}");
                        mQueue.remove(0);
                    }
                    // Waits 100 ms per row plus one second after each attempt; for example, a
                    // 20-row job waits 3000 ms.
                    Thread.sleep(contents.size() * 100 + 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the worker only when none has been created yet, and printThread is never reset, so
     * each instance runs at most one worker.
     */
    public synchronized void print2() {
        if (printThread == null) {
            printThread = new Thread(() -> {
                try {
                    while (true) {
                        int sleepTime = 0;
                        try {
                            // An empty or not-yet-created queue leaves sleepTime at 0, so the
                            // worker polls once a second.
                            if (mQueue != null && mQueue.size() > 0) {
                                PrintQueueBean printQueueBean = mQueue.get(0);
                                String id = printQueueBean.getId();
                                //先判断该打印任务是否已被取消
                                if (MainApplication.cancelPrintIds.containsKey(id)) {
                                    LogUtil.e("frank", "取消打印=" + id);
                                    MainApplication.cancelPrintIds.remove(id);
                                    mQueue.remove(0);
                                } else {
                                    List<XinYunPrintDataBean> contents = printQueueBean.getContents();
                                    sleepTime = contents.size();
                                    if (BluetoothPrintManager.INSTANCE.printAll(contents)) {
                                        SocketManager.INSTANCE.sendMessage("{\"type\":\"1\",\"data\":{\"id\":\"" + printQueueBean.getId() + "\"}}");
                                        mQueue.remove(0);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A job that throws (a printer error, no contents) stays at the head and
                            // is tried again, like one that fails to print; the worker goes on.
                            e.printStackTrace();
                        }
                        // Waits 100 ms per row of the job just tried plus one second; for example,
                        // 20 rows give 3000 ms, and a cancelled job gives 1000 ms.
                        Thread.sleep(sleepTime * 100 + 1000);
                    }
                } catch (Exception e) {
                    // Only an interrupted sleep ends the worker loop.
                    e.printStackTrace();
                }
            });
            printThread.start();
        }
    }


}
