/*
 * Runnable that carries one game state value to the manager's user service, dropping it silently
 * when service is null.
 */
package com.zeus.user.impl.actions;

class ReportGameStateTask implements Runnable {

    final UserManager manager;
    final int state;

    ReportGameStateTask(UserManager manager, int state) {
        this.manager = manager;
        this.state = state;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.reportGameState(state);
    }

}
