// Stand-in for the QR library com.yzq.zxinglibrary (not served by the registry).
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/** Scan screen settings, passed to CaptureActivity as the "zxingConfig" extra. */
public class ZxingConfig implements Serializable {

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
