// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve; hands the calls on to OkHttp 4.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/** Callback of a request. convertResponse runs on a worker thread, the on... methods on the main thread. */
public abstract class AbsCallback<T> {

    /** Turns the HTTP response into the result; runs on OkHttp's worker thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
