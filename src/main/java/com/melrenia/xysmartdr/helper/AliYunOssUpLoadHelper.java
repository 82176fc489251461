/*
 * Uploads a local file to Alibaba Cloud OSS using temporary STS credentials fetched from the app
 * server. upLoadFile first posts to the upload-config API, stores the bucket, key prefix, public
 * URL and endpoint in static fields, then builds an OSSClient on a new thread and calls
 * uploadDocFile. uploadDocFile reads those static fields, so it only works after upLoadFile has
 * filled them. The outcome reaches the caller through FileUpLoadImpl: the object key and full URL
 * on success, or an error code and message on failure.
 */
package com.melrenia.xysmartdr.helper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.MD5;

import java.util.HashMap;

/**
 * 描述 阿里云Oss上传文件
 */
public class AliYunOssUpLoadHelper {
    /**
     * Rebuilt on every upload from fresh credentials; the other static fields are overwritten by
     * each upLoadFile response, so concurrent uploads share whichever values arrived last.
     */
    private static OSSClient oss;
    private static String endpoint;
    private static String bucket;
    private static String objectPath;
    private static String ossUrl;

    public static void upLoadFile(String path, FileUpLoadImpl impl) {
        NetworkManager.INSTANCE.post(Apis.getUploadConfigBuf, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                String accessKeyId = GsonUtils.getStringFromJSON(data, "AccessKeyId");
                String accessKeySecret = GsonUtils.getStringFromJSON(data, "AccessKeySecret");
                String securityToken = GsonUtils.getStringFromJSON(data, "SecurityToken");
                bucket = GsonUtils.getStringFromJSON(data, "BucketName");
                ossUrl = GsonUtils.getStringFromJSON(data, "OssUrl");
                objectPath = GsonUtils.getStringFromJSON(data, "ObjectPath");
                // The endpoint comes from the server response, like the bucket, key prefix and
                // public URL.
                endpoint = GsonUtils.getStringFromJSON(data, "Endpoint");
                // The client is built and the upload started off the network callback's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                        oss = new OSSClient(MainApplication.getAppContext(), endpoint, credentialProvider);

                        uploadDocFile(path, impl);
                    }
                }).start();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The numeric network error code is turned into a string to match the OSS error
                // path.
                impl.onUpLoadFail(errorCode + "", errorMessage);
            }
        });
    }

    private static void uploadDocFile(String path, FileUpLoadImpl impl) {
        LogUtil.e("zjw", "上传路径：" + path);
        // The object key is the server prefix plus the MD5 of the local path plus the text after
        // the last dot, e.g. "/sdcard/a.jpg" gives prefix + md5 + ".jpg"; with no dot, lastIndexOf
        // is -1 and the whole path becomes the suffix. The same path always maps to the same key.
        PutObjectRequest request = new PutObjectRequest(bucket,
                objectPath + MD5.getStringMD5(path) + "." + path.substring(path.lastIndexOf(".") + 1),
                path);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This must rebuild exactly the key used in the request. A slash joins
                // it to ossUrl; callers get the key first and the file's address (what they store) second.
                String ossPath = objectPath+ MD5.getStringMD5(path) + "." + path.substring(path.lastIndexOf(".") + 1);
                String url = AliYunOssUpLoadHelper.ossUrl + "/" + ossPath;
                LogUtil.e("zjw", "上传成功:" + url);
                impl.onUpLoadSuccess(ossPath, url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client and service exceptions are checked separately, so if both are non-null
                // the failure callback runs twice.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    impl.onUpLoadFail("-111", "本地异常如网络异常");
                }
                if (serviceException != null) {
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                    impl.onUpLoadFail(serviceException.getErrorCode(), serviceException.getRawMessage());
                } else if (clientExcepion == null) {
                    // Reached only when both exceptions are null.
                    impl.onUpLoadFail("-1122", "服务器异常");
                }
            }
        });
    }

    /**
     * Callback for upload results; the OSS success and failure paths run on the SDK's callback
     * thread.
     */
    public interface FileUpLoadImpl {
        void onUpLoadFail(String errorCode, String errorMessage);

        void onUpLoadSuccess(String objectKey, String url);
    }
}
