/*
 * Keeps only resultStatus from the raw result map and ignores other entries; a null map, or one
 * without the key, leaves the status null.
 */
package com.melrenia.xysmartdr.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的结果；resultStatus 如 "9000" 成功、"6001" 取消
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
