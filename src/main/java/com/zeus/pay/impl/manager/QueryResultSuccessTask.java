/*
 * When run, passes the order-result response data unchanged to the wrapped callback, or does
 * nothing if that callback is null.
 */
package com.zeus.pay.impl.manager;

class QueryResultSuccessTask implements Runnable {

    final QueryResultCallback wrapper;
    final String data;

    QueryResultSuccessTask(QueryResultCallback wrapper, String data) {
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
