/*
 * Runnable whose only action is calling IndulgenceManager.refreshConfig.
 */
package com.zeus.core.indulgence;

final class DelayedRefreshTask implements Runnable {

    @Override
    public void run() {
        IndulgenceManager.refreshConfig();
    }
}
