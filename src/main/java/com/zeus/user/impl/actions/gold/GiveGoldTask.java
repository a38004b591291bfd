/*
 * Validates a give-gold request before passing it to UserManager.giveGold, with the result routed
 * through a GiveGoldResultListener built around this task.
 */
package com.zeus.user.impl.actions.gold;

import android.text.TextUtils;

import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.impl.actions.UserManager;

final class GiveGoldTask implements Runnable {

    final String aid;
    final int number;
    final OnGiveGoldListener listener;

    GiveGoldTask(String aid, int number, OnGiveGoldListener listener) {
        this.aid = aid;
        this.number = number;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null or empty aid, or a number of zero or below, fails with -2 and the manager is
        // never called; for example, number 0 fails here even with a valid aid.
        if (TextUtils.isEmpty(aid) || number <= 0) {
            if (listener != null) {
                listener.onFailed(-2, "[give gold failed] aid is null or num <= 0");
            }
            return;
        }

        UserManager.getInstance().giveGold(aid, number, new GiveGoldResultListener(this));
    }

}
