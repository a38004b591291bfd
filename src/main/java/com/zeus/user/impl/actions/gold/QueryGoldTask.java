/*
 * Validates a query-gold request and forwards it to UserManager.queryGold, whose gsign parameter
 * receives this task's type, with the result routed through a QueryGoldResultListener built around
 * this task.
 */
package com.zeus.user.impl.actions.gold;

import android.text.TextUtils;

import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.impl.actions.UserManager;

final class QueryGoldTask implements Runnable {

    final String aid;
    final String type;
    final OnQueryGoldListener listener;

    QueryGoldTask(String aid, String type, OnQueryGoldListener listener) {
        this.aid = aid;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        // If either aid or type is null or empty, the request fails with -2 before the manager is
        // reached.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(type)) {
            if (listener != null) {
                listener.onFailed(-2, "[query gold failed] aid is null or type is null");
            }
            return;
        }

        UserManager.getInstance().queryGold(aid, type, new QueryGoldResultListener(this));
    }

}
