package com.zeus.core.impl.update;

import com.zeus.core.api.ZeusPlatform;

/**
 * Shows the update dialog for a validated update on the game's activity.
 */
final class ForceUpdateRunnable implements Runnable {
    final UpdateResult result;

    ForceUpdateRunnable(UpdateResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (ZeusPlatform.getInstance().getActivity() != null) {
            UpdateManager.showUpdateDialog(ZeusPlatform.getInstance().getActivity(), result, null);
        }
    }
}
