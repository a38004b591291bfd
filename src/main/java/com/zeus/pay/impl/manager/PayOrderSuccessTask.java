/*
 * When run, passes the upload response data unchanged to the wrapped callback, and does nothing if
 * that callback is null.
 */
package com.zeus.pay.impl.manager;

class PayOrderSuccessTask implements Runnable {

    final PayOrderUploadCallback wrapper;
    final String data;

    PayOrderSuccessTask(PayOrderUploadCallback wrapper, String data) {
        this.wrapper = wrapper;
        this.data = data;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onSuccess(data);
        }
    }
}
