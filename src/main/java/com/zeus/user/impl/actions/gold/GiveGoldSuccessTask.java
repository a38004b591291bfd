package com.zeus.user.impl.actions.gold;

import com.zeus.user.api.activities.OnGiveGoldListener;

/**
 * Delivers a give-gold success to the game's listener, posted to the main thread by
 * GiveGoldResultListener.
 */
class GiveGoldSuccessTask implements Runnable {
    final GiveGoldResultListener callback;

    GiveGoldSuccessTask(GiveGoldResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OnGiveGoldListener listener = callback.request.listener;
        // The listener may be null, in which case the result is dropped.
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
