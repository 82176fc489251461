// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve; hands the calls on to OkHttp 4.
package com.lzy.okgo.model;

/** Download progress: bytes so far and in all (totalSize is -1 while the server has not said). */
public class Progress {
    public long currentSize;
    public long totalSize = -1;
}
