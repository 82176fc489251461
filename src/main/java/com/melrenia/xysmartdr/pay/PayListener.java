/*
 * Callbacks a payment flow uses to report start, success, cancellation or failure, tagged with a
 * payment type.
 */
package com.melrenia.xysmartdr.pay;

public interface PayListener {

    void payStart(final String payType, final String orderId);

    void paySuccess(final String payType);

    void payCancel(final String payType);

    void payFail(final String payType, final String msg);

}
