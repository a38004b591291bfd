/*
 * Runnable that asks the manager's user service for game recommendations, passing the caller's
 * callback straight through; when service is null it returns without ever invoking the callback.
 */
package com.zeus.user.impl.actions;

import com.zeus.user.impl.ifc.OnGameRecommendCallback;

class GameRecommendTask implements Runnable {

    final UserManager manager;
    final OnGameRecommendCallback callback;

    GameRecommendTask(UserManager manager, OnGameRecommendCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.gameRecommend(callback);
    }

}
