/*
 * Request outcome callback: onError gets code and message; onOk also gets result.
 */
package com.melrenia.xysmartdr.net;

public interface OnRequestCallBack {

    void onError(int code ,String msg);

    void onOk(int code ,String msg,String result);



}
