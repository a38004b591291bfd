/*
 * Fails a result query that had no order id by calling onFailed with 12005 and a fixed message. A
 * null callback makes it a no-op.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.base.net.RequestCallback;

class QueryNullOrderTask implements Runnable {

    final PayManager manager;
    final RequestCallback callback;

    QueryNullOrderTask(PayManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFailed(12005, "[queryOrderResult failed] order id is null");
        }
    }
}
