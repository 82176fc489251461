/*
 * Upload callback: integer progress updates, onOk with a message, onError with code.
 */
package com.melrenia.xysmartdr.net;

public interface OnUpLoadCallBack {


    void upProgress(int progress);

    void onOk(String msg);

    void onError(int code ,String msg);
}
