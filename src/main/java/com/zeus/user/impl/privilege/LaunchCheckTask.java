/*
 * Delayed launch check that sends either a game-center launch, with its URI-match flag, or a
 * normal launch to the listener. It clears the shared flags so each recorded launch is reported at
 * most once.
 */
package com.zeus.user.impl.privilege;

import com.zeus.log.api.LogUtils;

final class LaunchCheckTask implements Runnable {
    LaunchCheckTask() {
    }

    @Override
    public void run() {
        LogUtils.d(GameCenterLaunch.TAG, "[checkPrivilegeLaunch] ");
        // A game-center launch wins over a normal launch, because both flags are set for that
        // intent.
        if (GameCenterLaunch.fromGameCenter) {
            GameCenterLaunch.fromGameCenter = false;
            LogUtils.d(GameCenterLaunch.TAG, "[onGameCenterLaunch] ");
            if (GameCenterLaunch.listener != null) {
                GameCenterLaunch.listener.onGameCenterLaunch(GameCenterLaunch.gameCenterUriMatched);
            }
            GameCenterLaunch.gameCenterUriMatched = false;
        } else if (GameCenterLaunch.normalLaunchPending) {
            LogUtils.d(GameCenterLaunch.TAG, "[onNormalLaunch] ");
            if (GameCenterLaunch.listener != null) {
                GameCenterLaunch.listener.onNormalLaunch();
            }
        }
        // Cleared on every path, even when no listener is set.
        GameCenterLaunch.normalLaunchPending = false;
    }
}
