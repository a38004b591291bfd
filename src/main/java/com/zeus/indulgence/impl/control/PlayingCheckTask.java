/*
 * Timer task run every 30 s once play checks start. It skips the check while the game says it is
 * playing, and otherwise runs isPlayAllowed only while an activity of the app is current.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.core.impl.lifecycle.ActivityRegistry;
import com.zeus.log.api.LogUtils;

import java.util.TimerTask;

/**
 * 防沉迷游玩定时检查任务
 */
final class PlayingCheckTask extends TimerTask {

    @Override
    public void run() {
        // Catching here keeps the Timer alive: an exception escaping a TimerTask ends the Timer's
        // thread.
        try {
            if (IndulgenceManager.playingGame) {
                LogUtils.d(IndulgenceManager.logTag, "[playing game] ");
            } else if (ActivityRegistry.isCurrentActivity()) {
                // The result is ignored; the call is made for its side effect of posting the limit
                // dialog.
                IndulgenceManager.isPlayAllowed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
