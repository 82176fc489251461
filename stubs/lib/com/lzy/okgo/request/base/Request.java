// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve; hands the calls on to OkHttp 4.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/** A request being built: tag, params, then execute(callback) runs it asynchronously. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Nothing here cancels calls by this tag, while OkGo itself offers cancelTag for that.
     */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null) params.put(key, value == null ? "" : value);
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onError(Response.<T>error(-1, e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(Response.<T>error(-1, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                try {
                    // Every non-2xx status goes to onError here, with no conversion of the body;
                    // OkGo itself sends only 404 and 5xx statuses to onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(Response.success(code, body)));
                } catch (Throwable e) {
                    main.post(() -> callback.onError(Response.<T>error(code, e)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
