package com.zeus.user.impl.actions.gold;

import com.zeus.user.api.activities.OnQueryGoldListener;

/**
 * Sends a query-gold failure to the listener of the request inside QueryGoldResultListener. It
 * always uses code -2 and folds the upstream values into the text, e.g. "code=5,msg=timeout"; a
 * null listener drops the report.
 */
class QueryGoldFailTask implements Runnable {
    final QueryGoldResultListener callback;
    final int code;
    final String msg;

    QueryGoldFailTask(QueryGoldResultListener callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        OnQueryGoldListener listener = callback.request.listener;
        if (listener != null) {
            listener.onFailed(-2, "[query gold failed] code=" + code + ",msg=" + msg);
        }
    }
}
