/*
 * Runnable that opens the channel's game forum through the manager's user service, skipping the
 * call when service is null.
 */
package com.zeus.user.impl.actions;

class GameForumTask implements Runnable {

    final UserManager manager;

    GameForumTask(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.gameForum();
    }

}
