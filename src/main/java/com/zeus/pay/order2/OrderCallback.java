/*
 * Bridges the network layer's string-based RequestCallback to a typed Callback<OrderInfo>. A
 * success pairs the locally known order id with the server's extension string, and a failure
 * passes the code and message through; both are logged under the OrderRequest tag.
 */
package com.zeus.pay.order2;

import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class OrderCallback implements RequestCallback {

    final String orderId;
    final Callback callback;

    /**
     * The order id is fixed at construction because onSuccess receives only the extension string.
     */
    OrderCallback(String orderId, Callback callback) {
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String extension) {
        OrderInfo orderInfo = new OrderInfo(orderId, extension);
        LogUtils.d(OrderRequest.TAG, "[order to server success] " + orderInfo);
        if (callback != null) {
            callback.onSuccess(orderInfo);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        LogUtils.w(OrderRequest.TAG, "[order to server failed] code="
                + errorCode + ",msg=" + errorMsg);
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }


}
