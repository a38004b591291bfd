/*
 * Runnable that hands an ExtraPlayerInfo to the manager's user service as is; when service is
 * null, nothing is sent and no error is raised.
 */
package com.zeus.user.impl.actions;

import com.zeus.user.api.entity.ExtraPlayerInfo;

class SubmitPlayerInfoTask implements Runnable {

    final UserManager manager;
    final ExtraPlayerInfo info;

    SubmitPlayerInfoTask(UserManager manager, ExtraPlayerInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.submitPlayerInfo(info);
    }

}
