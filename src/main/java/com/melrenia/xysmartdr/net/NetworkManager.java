/*
 * One enum instance shares a single OkHttpClient and a main-thread Handler across all requests.
 * post, get and postPayImage each build a request against the host read at call time and hand it
 * to execute. execute reads the body and passes it to handleReply, which decodes the envelope with
 * dataText. handleReply or deliverError then posts the matching callback to the main thread.
 */
package com.melrenia.xysmartdr.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's requests to the shop server (host + an Apis path), over OkHttp.
 * Every request carries the form/query field token (the stored user's, if any).
 * The reply envelope {"code", "msg", "data"} is read here: code 200 gives onOk(code, msg, data as text),
 * 401 ends the session (MainApplication.showTokenInvalidHint) and gives onError, any other code gives onError,
 * a failed connection or a reply that is no envelope gives onError(-1, ...). Callbacks run on the main thread.
 */
public enum NetworkManager {
    /**
     * The enum constant is the single instance; its client and handler are created once, when the
     * enum is first used.
     */
    INSTANCE;

    private static final String TAG = "NetworkManager";
    private static final int CODE_OK = 200;
    private static final int CODE_TOKEN_INVALID = 401;
    private static final int CODE_NETWORK_ERROR = -1;
    private static final String MSG_NETWORK_ERROR = "网络连接失败";
    private static final String MSG_BAD_REPLY = "服务器数据异常";

    /**
     * Sharing one client pools connections and threads for every request; a connect over 15 s, or
     * a read or write stall over 30 s, fails into onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp calls back on its own threads; posting through this handler lets callbacks touch
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The server address ending with '/': R.string.host_release for HOST_TYPE 1 (default), R.string.host_test for 2.
     */
    public String getHost() {
        // Read on every call, so a changed HOST_TYPE applies to the next request without restart;
        // any value other than 2, such as 0 or 3, gives the release host.
        int type = MMKV.defaultMMKV().decodeInt("HOST_TYPE", 1);
        int res = type == 2 ? R.string.host_test : R.string.host_release;
        return MainApplication.getAppContext().getString(res);
    }

    /**
     * Form-urlencoded POST of params (plus token) to host + api.
     */
    public void post(String api, Map<?, ?> params, OnRequestCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // A caller's own token entry and null keys are skipped, so the body carries
                // exactly one token, the one added below; a null value is sent empty, so
                // {name=null} becomes name=.
                if (entry.getKey() == null || "token".equals(String.valueOf(entry.getKey()))) {
                    continue;
                }
                form.add(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        form.add("token", UserHelper.getToken());
        // The api path is appended to the host as-is.
        Request request = new Request.Builder().url(getHost() + api).post(form.build()).build();
        execute(request, callBack);
    }

    /**
     * GET of host + api with params (plus token) as the query string.
     */
    public void get(String api, Map<?, ?> params, OnRequestCallBack callBack) {
        // HttpUrl.parse returns null for a malformed address; the caller then gets the
        // network-error callback instead of an exception.
        HttpUrl base = HttpUrl.parse(getHost() + api);
        if (base == null) {
            deliverError(callBack, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR);
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // The same skipping as in post keeps a single token in the query.
                if (entry.getKey() == null || "token".equals(String.valueOf(entry.getKey()))) {
                    continue;
                }
                url.addQueryParameter(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // addQueryParameter percent-encodes names and values.
        url.addQueryParameter("token", UserHelper.getToken());
        Request request = new Request.Builder().url(url.build()).get().build();
        execute(request, callBack);
    }

    /**
     * Multipart POST to host + api with the fields type and token and the image at path as the file field "file".
     */
    public void postPayImage(String api, String type, String path, OnRequestCallBack callBack) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory fails before any request is made.
        if (file == null || !file.isFile()) {
            deliverError(callBack, CODE_NETWORK_ERROR, "图片不存在");
            return;
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type == null ? "" : type)
                .addFormDataPart("token", UserHelper.getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse(imageType(file.getName()))))
                .build();
        Request request = new Request.Builder().url(getHost() + api).post(body).build();
        execute(request, callBack);
    }

    private static String imageType(String name) {
        // Case-insensitive suffix check: "A.PNG" gives image/png, while "photo.jpeg" or a name
        // without an extension gives image/jpeg.
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    private void execute(Request request, OnRequestCallBack callBack) {
        // enqueue runs the call asynchronously; both callbacks arrive on OkHttp threads, which is
        // why every callback path below goes through mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, request.url() + " failed: " + e);
                deliverError(callBack, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                // try-with-resources closes the body and releases the connection; a null body
                // becomes "", which then fails envelope parsing.
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverError(callBack, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR);
                    return;
                }
                // The HTTP status is not checked; any reply body is judged by its envelope code
                // alone.
                handleReply(request, text, callBack);
            }
        });
    }

    private void handleReply(Request request, String text, OnRequestCallBack callBack) {
        int code;
        String msg;
        String data;
        try {
            // Anything that is not a JSON object, or has a missing or non-numeric code, throws and
            // becomes onError(-1, MSG_BAD_REPLY); "" and "[1]" both end there.
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            JsonElement msgElement = envelope.get("msg");
            // A missing or JSON-null msg becomes "".
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            data = dataText(envelope.get("data"));
        } catch (Exception e) {
            LogUtil.e(TAG, request.url() + " bad reply: " + text);
            deliverError(callBack, CODE_NETWORK_ERROR, MSG_BAD_REPLY);
            return;
        }
        // code, msg and data are assigned once, so the lambdas below can capture them.
        if (code == CODE_OK) {
            mainHandler.post(() -> {
                if (callBack != null) {
                    callBack.onOk(code, msg, data);
                }
            });
        } else if (code == CODE_TOKEN_INVALID) {
            mainHandler.post(() -> {
                // The session-expired hint runs before the caller's onError, both on the main
                // thread.
                MainApplication.showTokenInvalidHint();
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            });
        } else {
            // The server's own code and msg pass through: {"code":500,"msg":"x"} gives
            // onError(500, "x").
            deliverError(callBack, code, msg);
        }
    }

    /**
     * data as the callers read it: a JSON string unquoted, null or missing as "", anything else as its JSON text.
     */
    private static String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return "";
        }
        // Examples: "data":"abc" gives abc, {"a":1} gives {"a":1}, 5 gives "5", and true gives
        // "true".
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        return data.toString();
    }

    private void deliverError(OnRequestCallBack callBack, int code, String msg) {
        mainHandler.post(() -> {
            // A null callback is allowed; the request still runs and its result is dropped.
            if (callBack != null) {
                callBack.onError(code, msg);
            }
        });
    }
}
