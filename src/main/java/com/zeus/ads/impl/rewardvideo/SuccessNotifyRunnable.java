/*
 * Posted after the last load succeeds; it passes both result lists to the loader's callback and
 * nulls it, so a timeout that fires later finds nothing to call.
 */
package com.zeus.ads.impl.rewardvideo;

class SuccessNotifyRunnable implements Runnable {

    final AdLoadCallback owner;

    SuccessNotifyRunnable(AdLoadCallback owner) {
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
