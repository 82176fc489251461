// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: an
// ad service that starts and reports ready but never has an ad to show.
package com.bytedance.sdk.openadsdk;

/** Progress of an app download started from an ad. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
