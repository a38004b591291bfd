/*
 * Runnable that checks a query-gold request before handing it on. When both aid and type are
 * non-empty, UserManager is queried with a QueryGoldCallback wrapping this request. If either is
 * empty, the listener, if present, receives failure code -2 instead.
 */
package com.zeus.user.gold;

import android.text.TextUtils;

import com.zeus.sdk.facade.UserManager;
import com.zeus.user.api.activities.OnQueryGoldListener;

final class QueryGoldRequest implements Runnable {
    final OnQueryGoldListener listener;
    final String aid;
    final String type;

    QueryGoldRequest(String aid, String type, OnQueryGoldListener listener) {
        this.aid = aid;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(type)) {
            UserManager.getInstance().queryGold(aid, type, new QueryGoldCallback(this));
            return;
        }
        if (listener != null) {
            listener.onFailed(-2, "[query gold failed] aid is null or type is null");
        }
    }
}
