/*
 * Fails a pay-order upload that had no order info by calling onFailed with -1 and a fixed message.
 * A null callback makes it a no-op.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.base.net.RequestCallback;

class UploadNullOrderTask implements Runnable {

    final PayManager manager;
    final RequestCallback callback;

    UploadNullOrderTask(PayManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFailed(-1, "[uploadPayOrderInfo failed] order info is null");
        }
    }
}
