package com.zeus.user.impl.actions.gold;

import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.activities.entity.GoldInfo;

/**
 * Passes the GoldInfo from a successful query, unchanged, to the listener of the request inside
 * QueryGoldResultListener, and does nothing when that listener is null.
 */
class QueryGoldSuccessTask implements Runnable {
    final QueryGoldResultListener callback;
    final GoldInfo info;

    QueryGoldSuccessTask(QueryGoldResultListener callback, GoldInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        OnQueryGoldListener listener = callback.request.listener;
        if (listener != null) {
            listener.onSuccess(info);
        }
    }
}
