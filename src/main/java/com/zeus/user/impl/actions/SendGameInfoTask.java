/*
 * Runnable that forwards a typed game info string to the manager's user service unchanged; when
 * service is null, the type and data are discarded.
 */
package com.zeus.user.impl.actions;

class SendGameInfoTask implements Runnable {

    final UserManager manager;
    final int type;
    final String data;

    SendGameInfoTask(UserManager manager, int type, String data) {
        this.manager = manager;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.sendGameInfo(type, data);
    }

}
