/*
 * When run, reports a result-query failure to the wrapped callback as 12005 with a prefixed
 * message. A null callback means nothing happens.
 */
package com.zeus.pay.impl.manager;

class QueryResultFailTask implements Runnable {

    final QueryResultCallback wrapper;
    final String message;

    QueryResultFailTask(QueryResultCallback wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onFailed(12005,
                    "[queryOrderResult failed] " + message);
        }
    }
}
