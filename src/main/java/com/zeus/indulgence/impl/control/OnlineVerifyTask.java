/*
 * Re-runs the play check and reports the online real-name state only when play is allowed. When
 * play is refused, isPlayAllowed has already posted the limit dialog.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.realname.impl.certification.ReportMode;

/**
 * 防沉迷在线校验任务
 */
final class OnlineVerifyTask implements Runnable {

    @Override
    public void run() {
        if (IndulgenceManager.isPlayAllowed()) {
            RealNameManager.reportRealNameState(ReportMode.ONLINE);
        }
    }

}
