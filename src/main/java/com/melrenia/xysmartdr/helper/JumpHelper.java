/*
 * Opens the store authorisation application screen, but first requires agreement to a text fetched
 * from the server when the status is "3".
 */
package com.melrenia.xysmartdr.helper;

import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.home.AuthStoreApplyActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class JumpHelper {
    public static void jumpAuthStoreApplyActivity(BaseActivity context, String authStatus) {
        // For status "3", the aboutUs endpoint is called with id "11" and the returned title and
        // content are shown in an HTML dialog. The screen opens only when the agree button is
        // tapped. Any other status opens the screen directly.
        if (authStatus.equals("3")) {
            context.showProgress();
            Map<String, String> map = new HashMap<>();
            map.put("id", "11");
            context.post(Apis.aboutUs, map, new OnRequestCallBack() {
                @Override
                public void onOk(int code, String msg, String data) {
                    context.hideProgress();
                    String title = GsonUtils.getStringFromJSON(data, "title");
                    String content = GsonUtils.getStringFromJSON(data, "content");
                    DialogUtils.showHtmlTextDialog(
                            context,
                            title,
                            content + "",
                            "同意",
                            "不同意",
                            false,
                            new DialogUtils.DialogImpl() {
                                @Override
                                public void onOk() {
                                    context.startActivity(AuthStoreApplyActivity.class);
                                }
                            });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // On failure, the progress indicator is hidden and the error message is shown,
                    // and the screen is not opened.
                    context.hideProgress();
                    context.showToast(errorMessage);
                }
            });
            return;
        }
        context.startActivity(AuthStoreApplyActivity.class);
    }
}
