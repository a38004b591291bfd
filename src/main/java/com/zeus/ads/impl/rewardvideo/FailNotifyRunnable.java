/*
 * Posted after the last load fails; it hands both result lists to the loader's callback and nulls
 * it so only the first notifier reaches it.
 */
package com.zeus.ads.impl.rewardvideo;

class FailNotifyRunnable implements Runnable {

    final AdLoadCallback owner;

    FailNotifyRunnable(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.loader.callback != null) {
            owner.loader.callback.onLoadFinished(owner.loader.successList, owner.loader.failedList);
            owner.loader.callback = null;
        }
    }
}
