// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: an
// ad service that starts and reports ready but never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded template (express) ad (this stand-in never loads one). */
public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void destroy();
}
