package com.zeus.user.gold;

import com.zeus.user.api.activities.OnGiveGoldListener;

/**
 * Delivers a give-gold success to the game's listener, posted to the main thread by
 * GiveGoldCallback.
 */
class GiveGoldSuccessTask implements Runnable {
    final GiveGoldCallback callback;

    GiveGoldSuccessTask(GiveGoldCallback callback) {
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
