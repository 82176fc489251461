/*
 * Relays calls from page JavaScript to the app. Each bridge method builds a new Message, sets only
 * its what code to one of WebViewActivity's constants, and sends it to the Handler given at
 * construction. The work then runs on that handler's thread instead of the WebView's bridge
 * thread.
 */
package com.melrenia.xysmartdr.web;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class JavaScriptInterface {
    private Handler handler;

    public JavaScriptInterface(Handler handler) {
        this.handler = handler;
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void back() {
        Message msg = new Message();
        msg.what = WebViewActivity.BACK;
        handler.sendMessage(msg);
    }

    /**
     * 开始导入
     */
    @JavascriptInterface
    public void importStart() {
        Message msg = new Message();
        msg.what = WebViewActivity.IMPORT_START;
        handler.sendMessage(msg);
    }

    /**
     * 结束导入
     */
    @JavascriptInterface
    public void importEnd() {
        Message msg = new Message();
        msg.what = WebViewActivity.IMPORT_END;
        handler.sendMessage(msg);
    }

    /**
     * Holds a type and id pair. Being an inner class, each instance needs an enclosing
     * JavaScriptInterface.
     */
    public class MessageBean implements Serializable{
        public String type;
        public String id;

        public MessageBean(String type, String id) {
            this.type=type;
            this.id=id;
        }
    }
}
