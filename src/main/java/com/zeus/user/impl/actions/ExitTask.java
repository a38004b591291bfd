/*
 * Runnable that forwards an exit request to the manager's user service, doing nothing when service
 * is null.
 */
package com.zeus.user.impl.actions;

class ExitTask implements Runnable {

    final UserManager manager;

    ExitTask(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.exit();
    }

}
