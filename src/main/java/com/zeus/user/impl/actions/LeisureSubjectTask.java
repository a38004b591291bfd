/*
 * Runnable that forwards a leisure-game-subject request to the manager's user service, or does
 * nothing when service is null.
 */
package com.zeus.user.impl.actions;

class LeisureSubjectTask implements Runnable {

    final UserManager manager;

    LeisureSubjectTask(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.leisureGameSubject();
    }

}
