/*
 * Runnable that checks a give-gold request before handing it on. A non-empty aid and a positive
 * num forward the call to UserManager with a GiveGoldCallback wrapping this request. Otherwise the
 * listener, if there is one, receives failure code -2, so a num of 0 never reaches UserManager.
 */
package com.zeus.user.gold;

import android.text.TextUtils;

import com.zeus.sdk.facade.UserManager;
import com.zeus.user.api.activities.OnGiveGoldListener;

final class GiveGoldRequest implements Runnable {
    final OnGiveGoldListener listener;
    final String aid;
    final int num;

    GiveGoldRequest(String aid, int num, OnGiveGoldListener listener) {
        this.aid = aid;
        this.num = num;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(aid) && num > 0) {
            UserManager.getInstance().giveGold(aid, num, new GiveGoldCallback(this));
            return;
        }
        if (listener != null) {
            listener.onFailed(-2, "[give gold failed] aid is null or num <= 0");
        }
    }
}
