/*
 * When run, reports a query failure to the proxied listener as 12001 and folds the original code
 * into the message: code 500 with message "timeout" becomes "code=500,msg=timeout".
 */
package com.zeus.pay.impl.manager;

class QueryFailTask implements Runnable {

    final QueryListenerProxy proxy;
    final int code;
    final String message;

    QueryFailTask(QueryListenerProxy proxy, int code, String message) {
        this.proxy = proxy;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (proxy.listener != null) {
            proxy.listener.onQueryFailed(12001, "code=" + code + ",msg=" + message);
        }
    }
}
