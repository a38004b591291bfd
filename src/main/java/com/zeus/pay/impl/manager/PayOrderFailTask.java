/*
 * When run, reports an upload failure to the wrapped callback with code -2 and a prefixed message,
 * dropping the original code. It does nothing if the callback is null.
 */
package com.zeus.pay.impl.manager;

class PayOrderFailTask implements Runnable {

    final PayOrderUploadCallback wrapper;
    final String message;

    PayOrderFailTask(PayOrderUploadCallback wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onFailed(-2,
                    "[uploadPayOrderInfo failed] " + message);
        }
    }
}
