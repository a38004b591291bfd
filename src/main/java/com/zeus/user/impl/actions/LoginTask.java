/*
 * Runnable that starts the channel login through the manager's user service with the caller's
 * listener; UserManager.login posts it only after its own null and network checks pass.
 */
package com.zeus.user.impl.actions;

import com.zeus.user.impl.ifc.OnChannelLoginListener;

class LoginTask implements Runnable {

    final UserManager manager;
    final OnChannelLoginListener listener;

    LoginTask(UserManager manager, OnChannelLoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.service == null) {
            return;
        }
        manager.service.login(listener);
    }

}
